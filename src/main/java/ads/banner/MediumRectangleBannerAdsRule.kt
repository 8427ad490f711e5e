/*
 * Supplies the fixed medium-rectangle size and passes each quality level to prepareAdPair with its
 * own type code.
 */
package ads.banner

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class MediumRectangleBannerAdsRule:BaseBannerAdsRule() {
    private val className = MediumRectangleBannerAdsRule::class.java.simpleName

    /**
     * Shares type codes 4321 to 4323 with FixedBanner250KeyedAdsRule; only the returned AdSize
     * differs.
     */
    override fun getLowQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4321)
    }

    /**
     * Banner with AdSize MEDIUM_RECTANGLE.
     */
    override fun getAdSize(context: Context, widthSize: Int): AdSize {
        // widthSize is ignored, so the size is the same on every screen.
        return AdSize.MEDIUM_RECTANGLE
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
