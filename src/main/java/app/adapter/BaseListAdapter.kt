package app.adapter

import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** A list of albums for a grid; setAlbums replaces it and redraws. */
abstract class BaseListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val albums = ArrayList<AlbumItem>()

    fun setAlbums(list: List<AlbumItem>) {
        albums.clear()
        albums.addAll(list)
        notifyDataSetChanged()
    }

    fun getAlbums(): List<AlbumItem> = albums

    fun getItem(position: Int): AlbumItem? = albums.getOrNull(position)

    override fun getItemCount() = albums.size
}
