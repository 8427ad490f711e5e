/*
 * When the scale view's state changes, calls onSelectAllItems only if a callback exists and
 * reports no active selection.
 */
package app.detail

import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class DetailImageStateListener(private val fragment: DetailItemFragment) : SubsamplingScaleImageView.OnImageStateListener {

    override fun onStateChanged() {
        val callback = fragment.callback
        if (callback != null && !callback.isSelectionActive()) {
            fragment.callback?.onSelectAllItems()
        }
    }
}
