package app.ads

import androidx.lifecycle.MutableLiveData
import container.AdsContainer

/**
 * The native ads that the gallery grids show, loaded once for all of them (see AdsLoadCallback);
 * isLoading is set before the request and isLoaded when an ad arrives.
 */
class AdsCache {
    @Volatile
    var isLoading = false

    @Volatile
    var isLoaded = false

    val adsLiveData = MutableLiveData<List<AdsContainer>>()

    companion object {
        @JvmField
        val lock = Any()

        @JvmStatic
        var instance: AdsCache? = null
    }
}
