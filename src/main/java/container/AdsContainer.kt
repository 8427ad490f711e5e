package container

import android.view.View

/** A loaded ad (banner or native) and its view, released when its host lets it go. */
interface AdsContainer {
    fun getAd(): Any?
    fun getAdView(): View?
    fun release()
}
