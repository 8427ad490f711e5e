// Stand-in for Google Mobile Ads' RewardItem (the SDK is not served): what a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
