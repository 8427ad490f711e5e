// Stand-in for the cross-promotion SDK's banner manager (not served by any registry): it puts an
// ad view into the container; the ad SDK stand-in behind it never fills.
package promo.sdk.android.core.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public AdView createBanner(Context context, LinearLayout container) {
        AdView adView = new AdView(context);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
