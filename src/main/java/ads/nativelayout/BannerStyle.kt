/*
 * Configures BaseNativeAdRenderer for a banner layout: each of the three ad unit tiers resolves
 * through getAdsKey with its own type code, and the tag is the class name.
 */
package ads.nativelayout

import android.content.Context
import collage.photocollage.editor.collagemaker.R

class BannerStyle : BaseNativeAdRenderer() {
    val className: String = BannerStyle::class.java.simpleName
    override fun getCommonAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6325)
    }

    override fun getHighAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6326)
    }

    override fun getLowAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6324)
    }

    override fun getTag(): String {
        return className
    }

    /**
     * The rating is ignored, and the banner layout is always returned.
     */
    override fun getLayoutForRating(starRating: Float): Int {
        return R.layout.promotion_ads_layout_native_content_banner_type
    }

}
