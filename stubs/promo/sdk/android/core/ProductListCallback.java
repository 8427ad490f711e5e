// Stand-in for the cross-promotion SDK's list callback (see PromotionManager).
package promo.sdk.android.core;

import java.util.ArrayList;

public interface ProductListCallback {
    boolean onProductListLoaded(ArrayList<ProductInfo> productList);
}
