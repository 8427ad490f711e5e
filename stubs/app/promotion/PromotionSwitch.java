// Stand-in for the cross-promotion SDK's on switch (not served by any registry): on while the SDK
// holds a product list, which its stand-in (promo.sdk.android.core.PromotionManager) never loads, so
// the album screens' gift stays hidden.
package app.promotion;

import promo.sdk.android.core.PromotionManager;

public final class PromotionSwitch {
    public static boolean isEnabled() {
        return !PromotionManager.productList.isEmpty();
    }
}
