// Stand-in for Google Mobile Ads' RewardedAd (the SDK is not served). No ad network stands behind
// it, so every load ends in the callback's onAdFailedToLoad and no RewardedAd exists.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdLoadCallback.failLater(callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    /** Shows the ad; the listener hears when the user earned the reward. */
    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    /** The older way to show: the callback hears the reward and the closing. */
    public abstract void show(Activity activity, RewardedAdCallback callback);

    public interface OnUserEarnedRewardListener {
        void onUserEarnedReward();
    }
}
