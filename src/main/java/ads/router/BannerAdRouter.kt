/*
 * Forwards banner load and show requests to the provider registered under the given placement ID
 * in a SparseArray. Both calls do nothing when no provider is registered for that ID, and in that
 * case the load listener is never called.
 */
package ads.router

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import ads.AdListener
import provider.BannerAdProvider

abstract class BannerAdRouter : BannerAdApi {
    @JvmField
    val providers = SparseArray<BannerAdProvider>()

    override fun load(
        context: Context, placementId: Int, loadPosition: Int,
        warpContainer: ViewGroup,
        scenario: String,
        width: Int,
        height: Int, styleType: Int, callback: AdListener
    ) {
        providers[placementId]?.loadBanner(
            context,
            loadPosition,
            warpContainer,
            scenario,
            width,
            height,
            styleType,
            callback
        )
    }

    override fun showIn(placementId: Int, warpContainer: ViewGroup) {
        providers[placementId]?.showIn(warpContainer)
    }

    override fun clearProviders() {
        for (i in 0 until providers.size()) {
            // Each provider is cleared without being removed from the array.
            providers.valueAt(i).clear()
        }
    }
}
