/*
 * Routes full-screen ad calls to providers in a SparseArray keyed by placement ID. Only load uses
 * the caller's placement; every query and show call goes to placement 500, so an ad loaded under
 * another ID is not visible to them. A missing provider makes the queries return false and the
 * other calls do nothing.
 */
package ads.router

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.widget.FrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import callback.AdShowCallback
import provider.FullScreenAdProvider

abstract class FullScreenAdRouter : FullScreenAdApi {
    // 全屏广告的查询与展示使用 500 广告位
    @JvmField
    val providers = SparseArray<FullScreenAdProvider>()

    override fun load(
        context: Context,
        placementId: Int,
        loadPosition: Int,
        callback: AdsHelper.FullScreenLoadCallback?
    ) {
        val provider = providers[placementId]
        provider?.load(context, loadPosition, callback)
    }

    override fun canLoad(context: Context): Boolean {
        return providers[500]?.canLoad(context) ?: false
    }

    override fun isLoaded(): Boolean {
        return providers[500]?.isLoaded() ?: false
    }

    override fun isReady(): Boolean {
        return providers[500]?.isReady() ?: false
    }

    override fun show(): Boolean {
        val provider = providers[500] ?: return false
        // The provider's own result is not checked, so true means only that a provider exists at
        // 500.
        provider.show()
        return true
    }

    override fun showInLayout(
        activity: Activity,
        container: FrameLayout?,
        callback: AdShowCallback?
    ) {
        providers[500]
            ?.showInLayout(activity, callback)
    }

    override fun clearProviders() {
        for (i in 0 until providers.size()) {
            providers.valueAt(i).clear()
        }
    }
}
