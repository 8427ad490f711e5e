/*
 * Routes app-open ad calls to providers kept in a SparseArray keyed by placement ID. Loading goes
 * to whichever placement the caller names, but isLoaded and show always consult placement 400, so
 * an ad loaded under any other ID is not seen by them.
 */
package ads.router

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import app.ads2.AdCompletionListener
import com.fenvaro.promotion.ads.helper.AdsHelper
import provider.AppOpenAdProvider

abstract class AppOpenAdRouter : AppOpenAdApi {
    // 应用打开广告的查询与展示使用 400 广告位
    @JvmField
    val providers = SparseArray<AppOpenAdProvider>()
    override fun load(context: Context, placementId: Int, loadPosition: Int, callback: AdsHelper.AppOpenLoadCallback?) {
        providers[placementId]?.load(context, loadPosition, callback)
    }

    override fun isLoaded(): Boolean {
        return providers[400]?.isLoaded() ?: false
    }

    override fun show(activity: Activity?, callback: AdCompletionListener?): Boolean {
        return providers[400]?.show(activity, callback) ?: false
    }

    override fun clearProviders() {
        for (i in 0 until providers.size()) {
            // Each provider is cleared but stays in the array, so later loads still reach it.
            providers.valueAt(i).clear()
        }
    }
}
