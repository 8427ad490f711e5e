/*
 * Configures BaseNativeAdRenderer for a fullscreen native ad. The ad fills its parent, a fixed
 * AdChoices placement is used, and one of two layouts is picked by star rating.
 */
package ads.nativelayout

import android.content.Context
import android.view.ViewGroup
import collage.photocollage.editor.collagemaker.R

class FullscreenStyle : BaseNativeAdRenderer() {
    val className: String = FullscreenStyle::class.java.simpleName
    /**
     * All three tiers pass the same type code, so the chosen tier does not change the unit id.
     */
    override fun getCommonAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6327)
    }

    override fun getHighAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6327)
    }

    override fun getLowAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6327)
    }

    override fun getTag(): String {
        return className
    }

    override fun getLayoutForRating(starRating: Float): Int {
        // A rating of 1 or more, or exactly 0, picks type_1; any other value picks type_2. For
        // example, 4.5 or 0 gives type_1, while 0.5 gives type_2.
        return if (starRating >= 1) {
            R.layout.promotion_ads_layout_native_content_fullscreen_type_1
        } else 0.let {
            if (starRating == it.toFloat()) R.layout.promotion_ads_layout_native_content_fullscreen_type_1 else R.layout.promotion_ads_layout_native_content_fullscreen_type_2
        }
    }

    /**
     * Both dimensions use MATCH_PARENT, so the ad view fills its container.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Overrides the inherited AdChoices placement with the fixed value 1.
     */
    override fun getAdChoicesPlacement(): Int {
        return 1
    }
}
