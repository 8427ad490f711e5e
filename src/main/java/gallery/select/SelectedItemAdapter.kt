/*
 * Shows the already selected MediaItems in a single-layout list, one row per entry. Video items
 * also show their formatted duration. Clicks go back to the ItemClickListener with the row's
 * current adapter position. The adapter reads the caller's list directly, so the caller has to
 * notify it after changing that list.
 */
package gallery.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import app.media.util.DateFormatter
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import collage.photocollage.editor.collagemaker.R

class SelectedItemAdapter(
    private val inflater: LayoutInflater,
    private val selectedList: ArrayList<MediaItem>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return selectedList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SelectedItemHolder
        // The tag keeps the position from bind time. onClick reports bindingAdapterPosition
        // instead.
        holder.itemView.tag = position
        val item = selectedList[position]
        holder.itemView.setOnClickListener(holder)
        if (item is VideoItem) {
            // Visibility is set in both branches because one holder can be recycled between video
            // and non-video rows.
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = DateFormatter.formatDuration(item.duration)
            // Video thumbnails load without Glide's transition animation; other items keep the
            // default.
            Glide.with(holder.thumbnail).load(item.thumbnailUri).dontAnimate().into(holder.thumbnail)
        } else {
            holder.duration.visibility = View.GONE
            Glide.with(holder.thumbnail).load(item.thumbnailUri).into(holder.thumbnail)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.cgallery_selected_item, parent, false)
        return SelectedItemHolder(view)
    }

    inner class SelectedItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val thumbnail: ImageView
        val duration: TextView

        init {
            thumbnail = itemView.findViewById(R.id.cgallery_multi_picker_thumb)
            duration = itemView.findViewById(R.id.cgallery_multi_picker_duration)
        }

        override fun onClick(v: View?) {
            // bindingAdapterPosition is taken at click time. It can be RecyclerView.NO_POSITION
            // while an update is pending, and it is passed on unchecked.
            v?.let { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
