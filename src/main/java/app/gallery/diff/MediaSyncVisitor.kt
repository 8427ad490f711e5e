/*
 * Receives the insert, keep and delete steps of a commons-collections edit script over ImageItems
 * and sorts them into caller-owned lists. Kept items are matched against existingItems to copy
 * over location fields. Deleted items also collect their featured image from the delete callback's
 * repository.
 */
package app.gallery.diff

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import org.apache.commons.collections4.sequence.CommandVisitor
import java.util.Collections

class MediaSyncVisitor constructor(
    private val insertedItems: ArrayList<ImageItem>,
    private val existingItems: List<ImageItem>,
    private val keptItems: ArrayList<ImageItem>,
    private val deletedItems: ArrayList<ImageItem>,
    private val callback: ImageDeleteCallback,
    private val featuredDeletedItems: ArrayList<FeaturedImageItem>
) : CommandVisitor<ImageItem> {
    override fun visitInsertCommand(imageItem: ImageItem) {
        insertedItems.add(imageItem)
    }

    override fun visitKeepCommand(imageItem: ImageItem) {
        val newItem = imageItem
        // Requires existingItems to be sorted by MediaItem.REVERSE_ORDER; a negative index means
        // no match and the item is ignored.
        val oldItemIndex = Collections.binarySearch(
            existingItems,
            newItem,
            MediaItem.REVERSE_ORDER
        )
        if(oldItemIndex>=0){
            val oldItem = existingItems[oldItemIndex]
            // Copies path, name, mimeType and title onto the visited item and records it only when
            // the locations differ.
            if (!oldItem.isSameLocation(newItem)) {
                oldItem.also {
                    newItem.path = it.path
                    newItem.name = it.name
                    newItem.mimeType = it.mimeType
                    newItem.title = it.title
                    keptItems.add(newItem)
                }
            }
        }
    }

    override fun visitDeleteCommand(item: ImageItem) {
        deletedItems.add(item)
        val featuredImageItem =
            callback.repository.getFeaturedImageAt(item.mediaId)
        featuredImageItem?.let {
            featuredDeletedItems.add(it)
        }
    }
}
