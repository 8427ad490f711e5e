package container

import android.view.View

/** A loaded ad's view, released when its host lets it go. */
interface AdsContainer {
    fun getAdView(): View?
    fun release()
}
