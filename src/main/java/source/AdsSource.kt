package source

import android.util.SparseArray
import ads.router.AdLifecycle

/** One ad network's routers, keyed 0 banner, 1 interstitial, 2 native, 3 app open. */
open class AdsSource {
    @JvmField
    val routers = SparseArray<AdLifecycle>()

    fun getAd(type: Int): AdLifecycle? = routers[type]
}
