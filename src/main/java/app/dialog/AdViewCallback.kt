/*
 * Reports when the content of an ad container is hidden or shown.
 */
package app.dialog

import android.widget.FrameLayout

interface AdViewCallback {
    fun onAdHidden(adContainer: FrameLayout)
    fun onAdShown(adContainer: FrameLayout)
}
