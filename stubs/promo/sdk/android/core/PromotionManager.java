// Stand-in for the cross-promotion SDK (not served by any registry): like an ad network that never
// fills, it loads no product, so no promotion ever shows; the exit promotion just closes the screen.
package promo.sdk.android.core;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import net.fenvaro.android.xmlparser.update.UpdateManager;

import java.util.ArrayList;

public class PromotionManager {
    public static UpdateManager updateManager;
    public static boolean resumePending;
    public static ArrayList<ProductInfo> pendingPromotion;
    public static ArrayList<ProductInfo> productList = new ArrayList<>();

    public static void init(Context context, String listPath) {
    }

    /** No product list is ever served, so the callback is not called. */
    public static void loadProductList(Context context, ProductListCallback callback) {
    }

    public static void setProductList(ArrayList<ProductInfo> list) {
        productList = list;
    }

    public static void showPromotion(Activity activity) {
        pendingPromotion = null;
    }

    public static void handleResume(Activity activity) {
        resumePending = false;
    }

    public static void release() {
        productList = new ArrayList<>();
        pendingPromotion = null;
    }

    /** No exit promotion to show: the screen closes. */
    public static void handleExit(Activity activity) {
        activity.finish();
    }

    /** No purchase is made through this stand-in: the user is never premium. */
    public static boolean isPremium() {
        return false;
    }

    /** Ads are hidden for premium users only. */
    public static boolean shouldHideAds(Activity activity) {
        return isPremium();
    }

    /** The promoted apps of the loaded list; none is ever loaded. */
    public static int getNewAppCount() {
        return productList.size();
    }

    public static void setupGiftMenu(Activity activity, MenuItem item, GiftSwitchView giftView) {
        item.setActionView(giftView);
    }

    public static void updateGiftView(Activity activity, GiftSwitchView giftView) {
    }
}
