/*
 * Extends the base media holder so that a selected item shows its 1-based place in the selection
 * instead of a checkbox. The constructor loads the zoom icon drawable into zoomIcon with Glide.
 * updateSelectionState runs the base update first, then hides the checkbox and rewrites the
 * overlay text.
 */
package holder

import android.view.View
import android.widget.TextView
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.media.BaseMediaViewHolder

open class IndexedMediaHolder(view: View, mediaHoldListener: MediaGridAdapter, private val selectable: ProgressControl?) : BaseMediaViewHolder(view, mediaHoldListener) {

    private val mediaHoldListener: MediaGridAdapter = mediaHoldListener

    init {
        val options = Glide.with(itemView.context).load(R.drawable.ic_select_zoom)
        options.into(zoomIcon)
    }

    override fun updateSelectionState(item: MediaItem) {
        super.updateSelectionState(item)
        selectCheckbox.visibility = View.GONE

        if (selectOverlay is TextView && mediaHoldListener.isSelectedPosition(
                bindingAdapterPosition
            )
        ) {
            if (selectable == null || selectable.isSeeking()) {
                selectOverlay.visibility = View.GONE
            } else {
                // An index of 0 is shown as "1", and -1 gives empty text. Visibility is left as
                // the base update set it.
                val index: Int = mediaHoldListener.indexOfItem(item)
                (selectOverlay as TextView?)?.text =
                    if (index == -1) "" else (index + 1).toString()
            }
        }
    }
}
