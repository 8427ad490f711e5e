/*
 * Keeps its own copy of the albums passed to setAlbums and binds each row from that copy. The
 * holder reports each tap with its binding position to the shared ItemClickListener, and getAlbum
 * turns that position back into an album, giving null when the position is out of range.
 */
package album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import collage.photocollage.editor.collagemaker.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** The picker's album list: a row per album with its cover, title and count; a tap picks it. */
class AlbumAdapter(
    private val inflater: LayoutInflater,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {
    private val albums = ArrayList<AlbumItem>()

    fun setAlbums(list: List<AlbumItem>) {
        albums.clear()
        albums.addAll(list)
        notifyDataSetChanged()
    }

    fun getAlbum(position: Int): AlbumItem? = albums.getOrNull(position)

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder =
        AlbumHolder(inflater.inflate(R.layout.holder_select_album, parent, false))

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        val album = albums[position]
        holder.title.text = album.getTitle(holder.itemView.context)
        holder.count.text = album.totalCount.toString()
        // cover may be null, and then the safe call hands Glide a null model.
        Glide.with(holder.cover).load(album.cover?.thumbnailUri).placeholder(R.drawable.ic_photo_default).into(holder.cover)
    }

    inner class AlbumHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val cover: ImageView = view.findViewById(R.id.select_album_cover)
        val title: TextView = view.findViewById(R.id.select_album_title)
        val count: TextView = view.findViewById(R.id.select_album_count)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is NO_POSITION, which is -1, once the row is no longer bound,
            // and it is passed on unchecked; getAlbum returns null for it.
            listener.onItemClick(v, bindingAdapterPosition)
        }
    }
}
