/*
 * Binds a video cell. The thumbnail and base state come from BaseMediaViewHolder, and this class
 * adds a duration label and its own overlay rules. updateSelectionState runs the base update and
 * hides the checkbox. It then numbers the overlay for items in the selected-position set, or
 * forces the overlay visible for items that pass neither selection check. bind fills the duration
 * after the base bind.
 */
package holder

import android.view.View
import android.widget.TextView
import app.gallery.callbacks.MediaGridAdapter
import app.gallery.callbacks.ProgressControl
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.media.BaseMediaViewHolder
import app.media.util.DateFormatter

open class VideoHolder(view: View, private val mediaHoldListener: MediaGridAdapter, private val selectable: ProgressControl?) : BaseMediaViewHolder(view, mediaHoldListener) {

    private val durationText = itemView.findViewById<TextView>(R.id.cgallery_video_duration)

    init {
        val options = Glide.with(itemView.context).load(R.drawable.ic_select_zoom)
        options.into(zoomIcon)
    }

    override fun updateSelectionState(item: MediaItem) {
        super.updateSelectionState(item)
        selectCheckbox.visibility = View.GONE
        val removable = mediaHoldListener.isItemSelected(bindingAdapterPosition)
        val overlappable = mediaHoldListener.isSelectedPosition(bindingAdapterPosition)
        if (removable || overlappable) {
            // Items that pass only isItemSelected keep the overlay as the base update left it.
            // Numbering needs both a TextView overlay and isSelectedPosition.
            if (selectOverlay is TextView && overlappable) {
                if (selectable == null || selectable.isSeeking()) {
                    selectOverlay.visibility = View.GONE
                } else {
                    // Index 0 is shown as "1" and -1 leaves the text empty. In both cases the
                    // overlay is then made visible.
                    val index: Int = mediaHoldListener.indexOfItem(item)
                    (selectOverlay as TextView?)?.text =
                        if (index == -1) "" else (index + 1).toString()
                    selectOverlay.visibility = View.VISIBLE
                }
            }
        } else {
            if (selectCheckbox.visibility == View.VISIBLE) {
                selectCheckbox.visibility = View.GONE
            }
            // Unlike SelectHolder, this class shows the overlay rather than hiding it for items
            // outside the selection.
            if (selectOverlay.visibility != View.VISIBLE) {
                selectOverlay.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(item: MediaItem) {
        super.bind(item)
        if (item is VideoItem) {
            // The duration is written only for a VideoItem and only while not loading. Otherwise
            // durationText is cleared so a recycled holder does not show an earlier duration.
            if (!mediaHoldListener.isLoading()) {
                durationText.text =
                    DateFormatter.formatDuration(item.duration)
            } else {
                durationText.text = ""
            }
        }
    }
}
