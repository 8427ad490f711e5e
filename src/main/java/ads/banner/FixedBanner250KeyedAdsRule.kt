/*
 * Supplies a full-width banner 250 high and passes each quality level to prepareAdPair with its
 * own type code.
 */
package ads.banner

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class FixedBanner250KeyedAdsRule : BaseBannerAdsRule() {

    private val className = FixedBanner250KeyedAdsRule::class.java.simpleName

    /**
     * Uses type codes 4321 to 4323, the same as MediumRectangleBannerAdsRule, while its size
     * matches FixedBanner250AdsRule.
     */
    override fun getLowQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4321)
    }

    /**
     * Full-width banner with a height of 250.
     */
    override fun getAdSize(context: Context, widthSize: Int): AdSize {
        // widthSize is ignored, so the size never depends on the screen.
        return AdSize(AdSize.FULL_WIDTH, 250)
    }

    override fun getTag(): String {
        return className
    }

    override fun getCommonQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4322)
    }

    override fun getHighQualityAdUnit(context: Context, adView: AdView, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4323)
    }
}
