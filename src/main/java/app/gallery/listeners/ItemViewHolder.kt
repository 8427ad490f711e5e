package app.gallery.listeners

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * An album tile: its title, its count and its cover (position is the tile's place in the grid). A tap goes to the callback with the tile's
 * position (a long press selects it); the subclass draws the rest (marks, the icon of an album without a cover).
 */
abstract class ItemViewHolder(view: View, private val clickListener: ItemClickListener) :
    RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.album_item_title)
    val countView: TextView = view.findViewById(R.id.album_item_count)
    /** A caption over the thumbnail of an album without a cover. */
    val labelView: TextView = view.findViewById(R.id.album_item_label)
    val thumbView: ImageView = view.findViewById(R.id.album_item_thumb)

    init {
        view.setOnClickListener(ViewClickListener(clickListener, this, 0))
        view.setOnLongClickListener(ItemLongClickListener(clickListener, this))
    }

    fun bind(albumItem: AlbumItem, position: Int) {
        val context = itemView.context
        titleView.text = albumItem.getTitle(context)
        if (albumItem.primaryCount != null && albumItem.secondaryCount != null) {
            countView.text = albumItem.totalCount.toString()
        } else {
            countView.text = ""
        }
        labelView.visibility = View.GONE
        val placeholder = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
        val cover = albumItem.cover
        if (cover != null) {
            Glide.with(thumbView).load(cover.thumbnailUri).placeholder(placeholder).centerCrop().into(thumbView)
        }
        bind(albumItem, placeholder)
    }

    abstract fun bind(albumItem: AlbumItem, thumb: Drawable?)
}
