/*
 * Applies the same dim-outside-selection rule as SelectHolder to video cells, building on
 * VideoHolder instead. If either adapter check passes for the bound position, the dim layer is
 * hidden and VideoHolder's numbering and overlay logic runs. Otherwise the checkbox and overlay
 * are hidden and the dim layer is shown. The zoom icon is enabled only when one of the two checks
 * passes, after the parent's own zoom update.
 */
package holder

import android.view.View
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem

class SelectVideoHolder(view: View, mediaHoldListener: MediaGridAdapter, selectable: ProgressControl?) : VideoHolder(view, mediaHoldListener, selectable) {

    private val mediaHoldListener: MediaGridAdapter = mediaHoldListener

    private val dimOverlay = itemView.findViewById<View>(R.id.select_overlay2)

    override fun updateSelectionState(item: MediaItem) {
        val removable = mediaHoldListener.isItemSelected(bindingAdapterPosition)
        val overlappable = mediaHoldListener.isSelectedPosition(bindingAdapterPosition)

        // The parent is called only in the selected branch, so unselected cells never reach
        // VideoHolder's rule that forces the overlay visible.
        if (removable || overlappable) {
            if (dimOverlay.visibility == View.VISIBLE) {
                dimOverlay.visibility = View.GONE
            }
            super.updateSelectionState(item)
        } else {
            // Outside selection: hide the selection widgets and dim the item
            if (selectCheckbox.visibility == View.VISIBLE) {
                selectCheckbox.visibility = View.GONE
            }
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
            if (dimOverlay.visibility != View.VISIBLE) {
                dimOverlay.visibility = View.VISIBLE
            }
        }
    }

    override fun updateZoomVisibility() {
        super.updateZoomVisibility()
        zoomIcon.isEnabled = mediaHoldListener.isItemSelected(
            bindingAdapterPosition
        ) || mediaHoldListener.isSelectedPosition(bindingAdapterPosition)
    }
}
