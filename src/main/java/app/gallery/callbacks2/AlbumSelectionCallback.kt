/*
 * Album click listener that also reports selection state, clears the selection and decides which
 * albums are selectable.
 */
package app.gallery.callbacks2

import app.gallery.callbacks.ItemClickListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem

interface AlbumSelectionCallback : ItemClickListener {
    fun isSelectionEnabled(): Boolean
    fun clearSelection()
    fun isAlbumSelectable(albumItem: AlbumItem): Boolean
}
