package app.ads

import android.os.Handler
import android.os.Looper
import com.fenvaro.promotion.ads.helper.AdsHelper
import container.AdsContainer

/** Hands the native ads of a gallery grid's load to the cache, each ad added to those it holds. */
class AdsLoadCallback(private val cache: AdsCache) : AdsHelper.PreloadListener {
    override fun onAdReady(container: Any?) {
        if (container is AdsContainer) {
            cache.isLoaded = true
            cache.isLoading = false
            Handler(Looper.getMainLooper()).post {
                cache.adsLiveData.value = (cache.adsLiveData.value ?: emptyList()) + container
            }
        }
    }

    override fun onError(message: String) {
        cache.isLoading = false
    }

    override fun onAdClicked() {}

    override fun shouldShow(): Boolean = true
}
