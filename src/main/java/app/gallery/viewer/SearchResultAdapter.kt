/*
 * Binds each search group to a card. The card shows the thumbnail of the group's first media item,
 * its title and its count. A tap passes the card's view and current adapter position to the click
 * listener. The adapter reads the caller's list directly, so changes to that list must be notified
 * to the adapter by the caller.
 */
package app.gallery.viewer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import app.model2.SearchResultItem
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide

/** The groups a search found: the first picture of each, its title and how many it holds. */
class SearchResultAdapter(
    val inflater: LayoutInflater,
    val items: ArrayList<SearchResultItem>,
    val clickListener: ItemClickListener
) : RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SearchResultViewHolder(inflater.inflate(R.layout.cgallery_item_search_result, parent, false))

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        val item = items[position]
        // A group with no media loads no cover.
        item.mediaList.firstOrNull()?.let {
            Glide.with(holder.itemView).load(it.thumbnailUri).centerCrop().into(holder.coverImage)
        }
        holder.titleText.text = item.title
        holder.subtitleText.text = item.count.toString()
    }

    inner class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.img_cover)
        val titleText: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val subtitleText: AppCompatTextView = itemView.findViewById(R.id.tv_subtitle)

        init {
            // The position is read at tap time, so it follows moves; it is -1 if the card is
            // tapped while being removed.
            itemView.setOnClickListener { clickListener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
