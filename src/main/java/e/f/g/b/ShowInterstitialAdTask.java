package e.f.g.b;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotiongame.ui.GameListActivity;

/** The game center page asks for an interstitial between games. */
public final class ShowInterstitialAdTask implements Runnable {
    public final GameListActivity activity;

    public ShowInterstitialAdTask(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, "", true, null);
    }
}
