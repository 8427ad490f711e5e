/*
 * Routes splash ad calls to providers in a SparseArray keyed by placement ID. Load uses the
 * caller's ID, while isLoaded, isReady and show always use placement 100 and return false when
 * nothing is registered there.
 */
package ads.router

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import com.fenvaro.promotion.ads.helper.AdsHelper
import provider.SplashAdProvider

abstract class SplashAdRouter : SplashAdApi {
    // 开屏广告的查询与展示使用 100 广告位
    @JvmField
    val providers = SparseArray<SplashAdProvider>()

    override fun load(context: Context, placementId: Int, loadPosition: Int, callback: AdsHelper.SplashLoadCallback?) {
        providers[placementId]?.load(context, loadPosition, callback)
    }

    override fun isLoaded(): Boolean {
        return providers[100]?.isLoaded() ?: false
    }

    override fun isReady(): Boolean {
        return providers[100]?.isReady() ?: false
    }

    override fun show(activity: Activity, scenario: String, callback: AdsHelper.SplashShowCallback?): Boolean {
        return providers[100]?.show(activity, scenario, callback) ?: false
    }

    override fun clearProviders() {
        for (i in 0 until providers.size()) {
            // Each provider is cleared but left in the array, so later loads still reach it.
            providers.valueAt(i).clear()
        }
    }
}
