/*
 * Extends IndexedMediaHolder for a picker where only items that pass either of the adapter's two
 * selection checks stay active. Selected items lose the dim layer and get the numbered overlay
 * from the parent. All other items hide the checkbox and overlay and are covered by the dim layer.
 * updateZoomVisibility runs the parent step, then enables the zoom icon by the same two checks.
 */
package holder

import android.view.View
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem

class SelectHolder(view: View, mediaHoldListener: MediaGridAdapter, selectable: ProgressControl?) : IndexedMediaHolder(view, mediaHoldListener, selectable) {

    private val mediaHoldListener: MediaGridAdapter = mediaHoldListener

    private val dimOverlay = itemView.findViewById<View>(R.id.select_overlay2)

    override fun updateSelectionState(item: MediaItem) {
        val removable = mediaHoldListener.isItemSelected(bindingAdapterPosition)
        val overlappable = mediaHoldListener.isSelectedPosition(bindingAdapterPosition)

        if (removable || overlappable) {
            // Visibility is written only when it differs, so rebinding an unchanged row sets
            // nothing.
            if (dimOverlay.visibility == View.VISIBLE) {
                dimOverlay.visibility = View.GONE
            }

            super.updateSelectionState(item)
        }
        else {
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
        zoomIcon.isEnabled = mediaHoldListener.isItemSelected(bindingAdapterPosition) || mediaHoldListener.isSelectedPosition(bindingAdapterPosition)
    }

}
