/*
 * Notifies when the banner in the given container is hidden or shown.
 */
package app.dialog

import android.widget.FrameLayout

interface BannerAdListener {
    fun onBannerHidden(adContainer: FrameLayout)
    fun onBannerShown(adContainer: FrameLayout)
}
