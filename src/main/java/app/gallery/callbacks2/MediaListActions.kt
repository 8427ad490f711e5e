/*
 * Extends the media item callback with delete, restore and move actions over lists of media items;
 * the move action also receives target folders.
 */
package app.gallery.callbacks2

import app.gallery.callbacks.MediaItemCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem

@JvmSuppressWildcards
interface MediaListActions : MediaItemCallback {
    fun onDeleteItems(itemList: List<MediaItem>)
    fun onRestoreItems(itemList: List<MediaItem>)
    fun onMoveItems(
        itemList: List<MediaItem>, targetFolderList: List<MediaItem>
    )
}
