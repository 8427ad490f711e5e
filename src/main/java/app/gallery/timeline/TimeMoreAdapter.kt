package app.gallery.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

/**
 * List thời gian
 */
class TimeMoreAdapter(
    val inflater: LayoutInflater,
    val items: ArrayList<TimeLocationItem>,
    val clickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which only builds TimeMoreViewHolder, so this cast holds; any
        // other holder type would throw ClassCastException.
        holder as TimeMoreViewHolder
        val item = items[position]
        // Glide is asked for a cover only when the count is non-zero; for an empty entry its load is
        // cleared and the layout's default cover is shown again.
        if (item.count != 0) {
            Glide.with(holder.itemView).load(item.cover?.thumbnailUri).centerCrop().into(
                holder.coverImage
            )
        } else {
            Glide.with(holder.itemView).clear(holder.coverImage)
            holder.coverImage.setImageResource(R.drawable.cgallery_search_cover)
        }
        holder.titleText.text = item.title
        // The subtitle is the bare count, so 12 items shows "12".
        holder.subtitleText.text = item.count.toString()
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TimeMoreViewHolder(
            inflater.inflate(
                R.layout.cgallery_item_time_more,
                parent,
                false
            )
        )
    }

    inner class TimeMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val coverImage: ImageView = itemView.findViewById(R.id.img_cover)
        val titleText: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val subtitleText: AppCompatTextView = itemView.findViewById(R.id.tv_subtitle)
        override fun onClick(v: View?) {
            // A null view is dropped, so the listener never gets a null view.
            v?.let { clickListener.onItemClick(it, bindingAdapterPosition) }
        }

        init {
            // The whole row is the click target, not only the cover.
            itemView.setOnClickListener(this)
        }
    }
}
