// Stand-in for the cross-promotion SDK's promotion dialog (not served by any registry): the
// promotion stand-in (promo.sdk.android.core.PromotionManager) loads no product, so it never shows;
// the file manager home's image callback reads its tag only.
package net.fenvaro.android.xmlparser.widget.dialog;

public class PromotionDialog {
    public static final String TAG = "PromotionDialog";
}
