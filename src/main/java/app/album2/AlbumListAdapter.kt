/*
 * Turns album list entries into four kinds of rows and binds them: an empty slot, a create-album
 * button, a card with up to four thumbnails, and a selectable album row. getItemViewType maps each
 * entry's type to a view type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then fills the holder by checking its class. The holders' callbacks are asked
 * whether selection is on, which disables album cards and the create button.
 */
package app.album2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseListAdapter
import app.gallery.callbacks2.AlbumSelectionCallback
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.album.holder.AlbumItemViewHolder
import gallery.album.holder.CreateAlbumViewHolder
import gallery.album.holder.PlaceholderViewHolder
import gallery.album.holder.SelectableAlbumViewHolder

class AlbumListAdapter(val inflater: LayoutInflater, val holderCallback: AlbumSelectionCallback) : BaseListAdapter() {
    /**
     * A null entry gives 0, which has no case in onCreateViewHolder and so gets the empty
     * placeholder. Type 5 gives 10 (thumbnail card), 7 gives 1 (create button), and any other type
     * gives 2 (selectable row).
     */
    override fun getItemViewType(position: Int): Int {
        val otherAlbumItem = getItem(position)
        return when (otherAlbumItem?.type) {
            null -> 0
            5 -> 10
            7 -> 1
            else -> 2
        }
    }

    /**
     * Dispatch goes by holder class, not by view type. A PlaceholderViewHolder matches no branch
     * and is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectableAlbumViewHolder) {
            getItem(position)?.let { holder.bind(it, position) }
            return
        }
        if (holder !is CreateAlbumViewHolder) {
            if (holder is AlbumItemViewHolder) {
                val album = getItem(position)
                if (album is OtherAlbumItem) {
                    val context = holder.itemView.context
                    holder.titleView.text = album.getTitle(context)
                    holder.countView.text = album.nameBuffer
                    val items = album.items
                    val size = album.count
                    if (size > 0) {
                        holder.thumbBottomRight.setText(size)
                    } else {
                        holder.thumbBottomRight.setText(0)
                    }
                    // All four thumbnails are cleared first. Otherwise a recycled card for an
                    // album with fewer than four media items would keep images from its previous
                    // album.
                    holder.thumbTopLeft.setImageResource(0)
                    holder.thumbTopRight.setImageResource(0)
                    holder.thumbBottomLeft.setImageResource(0)
                    holder.thumbBottomRight.setImageResource(0)
                    var index = 0
                    // Slots fill in the order top-left, top-right, bottom-left, bottom-right from
                    // the first four MediaItem entries. Entries of other types are filtered out
                    // and take no slot, and the loop stops after the fourth load. With two media
                    // items only the top row gets images.
                    for (albumItem in items.filterIsInstance<MediaItem>()) {
                        when (index) {
                            0 -> {
                                holder.requestBuilder.load(albumItem.thumbnailUri).into(holder.thumbTopLeft)
                            }
                            1 -> {
                                holder.requestBuilder.load(albumItem.thumbnailUri).into(holder.thumbTopRight)
                            }
                            2 -> {
                                holder.requestBuilder.load(albumItem.thumbnailUri).into(holder.thumbBottomLeft)
                            }
                            3 -> {
                                holder.requestBuilder.load(albumItem.thumbnailUri).into(holder.thumbBottomRight)
                                break
                            }
                            else -> {}
                        }
                        index++
                    }
                    // While selection is enabled the card is disabled and drawn at 40% opacity.
                    // The early return skips re-enabling, so each branch must set both enabled and
                    // alpha, because holders are reused.
                    if (holder.mCallback.isSelectionEnabled()) {
                        holder.itemView.setEnabled(false)
                        holder.itemView.setAlpha(0.4f)
                        return
                    }
                    holder.itemView.setEnabled(true)
                    holder.itemView.setAlpha(1.0f)
                }
            }
            return
        }
        holder.createAlbumView.setOnClickListener(holder.clickListener)
        holder.createAlbumView.setEnabled(!holder.mAlbumCallback.isSelectionEnabled())
    }

    /**
     * Cases 10, 1 and 2 mirror getItemViewType. Any other value, in practice 0 for a null entry,
     * inflates the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10 -> {
                val inflate = inflater.inflate(R.layout.holder_album_other, parent, false)
                AlbumItemViewHolder(inflate, holderCallback)
            }
            1 -> {
                val inflate = inflater.inflate(R.layout.holder_create_album, parent, false)
                CreateAlbumViewHolder(inflate, holderCallback)
            }
            2 -> {
                val inflate = inflater.inflate(R.layout.holder_album_item, parent, false)
                SelectableAlbumViewHolder(inflate, holderCallback)
            }
            else -> {
                val inflate = inflater.inflate(R.layout.holder_album_empty, parent, false)
                PlaceholderViewHolder(inflate)
            }
        }
    }
}
