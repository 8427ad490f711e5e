/*
 * Configures BaseNativeAdRenderer for the first medium layout, using the same three getAdsKey type
 * codes as AdMobRule and ExitStyle, with the class name as the tag.
 */
package ads.nativelayout

import android.content.Context
import collage.photocollage.editor.collagemaker.R

class MediumStyleOne : BaseNativeAdRenderer() {
    val className: String = MediumStyleOne::class.java.simpleName
    override fun getCommonAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6319)
    }

    override fun getHighAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6320)
    }

    override fun getLowAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6318)
    }

    override fun getTag(): String? {
        return className
    }

    /**
     * The rating is ignored, and medium layout type 1 is always returned.
     */
    override fun getLayoutForRating(starRating: Float): Int {
       return R.layout.promotion_ads_layout_native_content_medium_type_1
    }

}
