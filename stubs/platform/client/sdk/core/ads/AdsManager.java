// Stand-in for the game platform SDK's ads manager (not served by any registry): its banner is the
// ad SDK stand-in's AdView, which never fills; no interstitial or rewarded video is ever ready, so
// a rewarded request ends at once in the callback's closing, with no reward.
package platform.client.sdk.core.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    private Object callback;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public AdView loadBanner(Activity activity, FrameLayout container, ConsentStatus consentStatus) {
        container.removeAllViews();
        AdView adView = new AdView(activity);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public boolean showInterstitialAd(Activity activity) {
        return false;
    }

    public void showRewardedVideo(Activity activity, RewardedAdCallback rewardedAdCallback) {
        if (rewardedAdCallback != null) {
            rewardedAdCallback.onRewardedAdClosed();
        }
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }
}
