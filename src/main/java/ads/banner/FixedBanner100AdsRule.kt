/*
 * Supplies a full-width banner 100 high and passes each quality level to prepareAdPair with its
 * own type code.
 */
package ads.banner

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class FixedBanner100AdsRule : BaseBannerAdsRule() {

    private val className = FixedBanner100AdsRule::class.java.simpleName

    /**
     * Uses the same type codes, 4324 to 4326, as FixedBanner250AdsRule, so both call getAdsKey
     * with identical arguments for the same request flag.
     */
    override fun getLowQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4324)
    }

    /**
     * Full-width banner with a height of 100.
     */
    override fun getAdSize(context: Context, widthSize: Int): AdSize {
        // widthSize is ignored.
        return AdSize(AdSize.FULL_WIDTH, 100)
    }

    override fun getTag(): String {
        return className
    }

    override fun getCommonQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4325)
    }

    override fun getHighQualityAdUnit(context: Context, adView: AdView, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4326)
    }
}
