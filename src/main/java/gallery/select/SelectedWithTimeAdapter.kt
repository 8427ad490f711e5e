/*
 * Lists selection slots and highlights one current slot. Each slot is a SelectedItem with a time
 * label and may or may not hold a media item. setCurrentIndex moves the highlight, redraws the
 * affected rows and reports the new index through SelectionCallback.onSelected; onBindViewHolder
 * reads currentIndex to set the selected state. Delete-icon and time-label clicks go to listener
 * objects that receive this adapter and the holder.
 */
package gallery.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.detail.DetailClickListener
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import media.selection.SelectedItem
import collage.photocollage.editor.collagemaker.R

class SelectedWithTimeAdapter(
    private val inflater: LayoutInflater,
    private val mSelectedItems: ArrayList<SelectedItem>,
    val mCallback: SelectedWithTimeAdapter.SelectionCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted slot. It starts at 0 even when the list is empty.
     */
    private var currentIndex = 0

    fun getCurrentIndex(): Int = currentIndex

    /**
     * Example with 3 slots and currentIndex 0: setCurrentIndex(2) redraws row 0, calls
     * onSelected(2), then redraws row 2. setCurrentIndex(0) or setCurrentIndex(5) leaves the index
     * and callback alone and only redraws row 0.
     */
    fun setCurrentIndex(index: Int) {
        if (currentIndex != index && index in 0 until mSelectedItems.size) {
            val oldIndex = currentIndex
            currentIndex = index
            notifyItemChanged(oldIndex)
            mCallback.onSelected(index)
        }
        notifyItemChanged(currentIndex)
    }

    /**
     * Returns null for indexes outside 0 until size instead of throwing.
     */
    fun getItem(index: Int): SelectedItem? {
        return if (index in 0 until mSelectedItems.size) {
            mSelectedItems[index]
        } else null
    }

    override fun getItemCount(): Int {
        return mSelectedItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as SelectedWithTimeAdapter.SelectedWithTimeHolder
        val item = getItem(position)
        if (item != null) {
            myHolder.timeText.text = item.videoTimeStr
            val mediaItem = item.mediaItem
            // Empty slots hide the time background, thumbnail and delete icon but still show the
            // time text and index.
            myHolder.timeBg.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            myHolder.thumb.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            myHolder.deleteIcon.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            if(mediaItem != null) {
                Glide.with(myHolder.thumb).load(mediaItem.thumbnailUri).dontAnimate()
                    .into(myHolder.thumb)
                myHolder.thumb.visibility = View.VISIBLE
                myHolder.deleteIcon.visibility = View.VISIBLE
            }
        }
        // The index label is 1-based, so position 0 shows 1.
        myHolder.indexText.text = (position + 1).toString()
        // Only the row equal to currentIndex gets the selected background. This is why
        // setCurrentIndex redraws both the old and the new row.
        myHolder.background.isSelected = currentIndex == position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.holder_selected_with_time, parent, false)
        return SelectedWithTimeHolder(view)
    }

    /**
     * Implemented by whoever owns the slots. Within this adapter, only onSelected is called.
     */
    interface SelectionCallback {
        fun canSelect(index: Int): Boolean
        fun onSelected(index: Int)
        fun onItemRemoved(mediaItem: MediaItem)
    }

    inner class SelectedWithTimeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val background: View = itemView.findViewById(R.id.background)
        val timeText: TextView = itemView.findViewById(R.id.selected_time_text)
        val thumb: ImageView = itemView.findViewById(R.id.cgallery_multi_picker_thumb)
        val deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)
        val indexText: TextView = itemView.findViewById(R.id.selected_index)
        val timeBg: View = itemView.findViewById(R.id.select_video_time_bg)

        init {
            deleteIcon.setOnClickListener(DetailClickListener(this@SelectedWithTimeAdapter, this, 1))
            timeText.setOnClickListener(ContextUtils(this@SelectedWithTimeAdapter, this))
        }

    }
}
