// Stand-in for the cross-promotion SDK's full-screen promotion of another app (not served by any
// registry): the promotion stand-in (promo.sdk.android.core.PromotionManager) loads no product, so
// nothing starts it; the gallery home's image callback reads its companion only.
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;

import db.InterstitialCompanion;

public class PromotionInterstitialActivity extends Activity {
    public static final InterstitialCompanion COMPANION = new InterstitialCompanion();
}
