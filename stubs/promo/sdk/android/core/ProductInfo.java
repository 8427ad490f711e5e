// Stand-in for the cross-promotion SDK's product entry (see PromotionManager).
package promo.sdk.android.core;

public class ProductInfo {
    public String packageName;
    public String title;
}
