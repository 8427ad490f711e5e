/*
 * Supplies an adaptive banner whose height is derived from its width and capped by the screen
 * height. Each of the three quality levels goes through the shared prepareAdPair with its own type
 * code.
 */
package ads.banner

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdaptiveBannerAdsRule:BaseBannerAdsRule() {
    private val className = AdaptiveBannerAdsRule::class.java.simpleName
    override fun getLowQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4318)
    }

    /**
     * Computes the adaptive banner size for [widthSize] in dp; Int.MIN_VALUE stands for the screen width.
     */
    override fun getAdSize(context: Context, widthSize: Int): AdSize {
        // Int.MIN_VALUE takes the screen width in dp. For example, 1080 px at density 3.0 gives
        // 360.
        val adWidth = if (widthSize == Int.MIN_VALUE) {
            val displayMetrics = context.resources.displayMetrics
            (displayMetrics.widthPixels / displayMetrics.density).toInt()
        } else widthSize
        val application = context.applicationContext ?: context
        // Stays -1 when the resources, their display metrics or the configuration are null, and
        // the result is then AdSize.INVALID.
        var maxHeight = -1
        val resources = application.resources
        if (resources != null) {
            val displayMetrics = resources.displayMetrics
            if (displayMetrics != null) {
                val configuration = resources.configuration
                if (configuration != null) {
                    val displayHeight = displayMetrics.heightPixels
                    maxHeight = Math.round(displayHeight / displayMetrics.density)
                }
            }
        }
        val adSize = if (maxHeight != -1) {
            // Height follows the width, capped at 15% of the screen height (at most 90) and at least 50
            val heightLimit = Math.min(90, Math.round(maxHeight * 0.15f))
            // Example: width 360 takes the last branch, 360/320*50 = 56.25, which rounds to 56.
            // Width 500 falls between 432 and 526 and gets 68. Width 700 gives 700/728*90 ≈ 86.5,
            // which rounds to 87.
            val adaptiveHeight = when {
                adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320.0f * 50.0f)
            }
            // On a screen 740 dp high the limit is min(90, 111) = 90, so width 360 keeps 56. On a
            // landscape height of 360 dp the limit is 54, so width 800 (≈99) is cut to 54. The
            // floor of 50 wins over both.
            AdSize(
                adWidth,
                Math.max(Math.min(adaptiveHeight, heightLimit), 50)
            )
        } else AdSize.INVALID
        adSize.d = true
        return adSize
    }

    override fun getTag(): String {
        return className
    }

    override fun getCommonQualityAdUnit(context: Context, adView: View, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4319)
    }

    override fun getHighQualityAdUnit(context: Context, adView: AdView, requestFlag: Int): Pair<String, View> {
        return prepareAdPair(context, adView, requestFlag, 4320)
    }
}
