package e.f.g.b;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotiongame.ui.GameListActivity;

/** The game center page asks for an interstitial between games. */
public final class k_2 implements Runnable {
    public final GameListActivity activity;

    public k_2(GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, "", true, null);
    }
}
