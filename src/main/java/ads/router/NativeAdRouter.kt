/*
 * Dispatches native ad calls to the provider registered in a SparseArray under the caller's
 * placement ID, and an unknown ID makes load, preload and destroy do nothing. Showing works
 * differently: it ignores placement and always asks the provider at 305 whether the given
 * container can be recycled into the wrapper.
 */
package ads.router

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import com.fenvaro.promotion.ads.helper.AdsHelper
import container.AdsContainer
import provider.NativeAdProvider

abstract class NativeAdRouter : NativeAdApi {
    @JvmField
    val providers = SparseArray<NativeAdProvider>()

    override fun load(
        placementId: Int, loadPosition: Int, loadType: Int, styleType: Int,
        context: Context,
        warpContainer: ViewGroup,
        callback: AdsHelper.LoadListener?, scenario: String
    ) {
        // The provider takes the arguments in a different order, with styleType before loadType.
        providers[placementId]?.loadAd(
            context, loadPosition, warpContainer, scenario,
            styleType, loadType, callback
        )
    }

    override fun destroy(placementId: Int, warpContainer: ViewGroup?) {
        providers[placementId]?.release(warpContainer)
    }

    override fun loadWithScenario(
        context: Context,
        placementId: Int,
        loadPosition: Int,
        num: Int,
        scenario: String,
        nativeStyleType: Int,
        callback: AdsHelper.PreloadListener?
    ) {
        providers[placementId]?.preload(context, loadPosition, nativeStyleType, scenario, num, callback)
    }

    /**
     * Returns false for a null container or when no provider is registered at 305.
     */
    override fun showInView(container: AdsContainer?, warpContainer: ViewGroup?): Boolean {
        // 自定义布局展示固定使用 305 广告位
        return container != null && providers[305]?.canRecycle(container, warpContainer) ?: false
    }

    override fun clearProviders() {
        for (i in 0 until providers.size()) {
            providers.valueAt(i).clear()
        }
    }
}
