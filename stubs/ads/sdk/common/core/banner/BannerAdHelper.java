// Stand-in for the ad SDK's banner helper (not served by any registry): it puts a banner view into
// the container; the ad SDK stand-in behind it never fills.
package ads.sdk.common.core.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdHelper {
    private static final BannerAdHelper INSTANCE = new BannerAdHelper();

    public static BannerAdHelper getInstance() {
        return INSTANCE;
    }

    public AdView createBannerAdView(Context context, ViewGroup container, String adUnitId, AdListener listener) {
        AdView adView = new AdView(context);
        if (adUnitId != null) {
            adView.setAdUnitId(adUnitId);
        }
        adView.setAdListener(listener);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
