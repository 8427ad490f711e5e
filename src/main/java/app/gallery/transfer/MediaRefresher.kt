/*
 * Runs two batch passes over media items and keeps featured entries in line with their plain
 * entries: refreshItems sends each item to the trash with moveToTrash, and syncItems brings each
 * back with restore. Both passes resolve the featured counterpart through mediaDao and update it
 * only when the item's call returns true. Both report onProgress with the count, onError with each
 * index and onComplete at the end, and return the items that changed. syncItems also sets
 * MediaStoreObserver.selfChange before Android 11 and clears it when done.
 */
package app.gallery.transfer

import android.content.ContentResolver
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.dao.GalleryDataSource
import app.media.util.StoragePaths
import app.gallery.data.MediaStoreObserver
import app.gallery.data.ProgressListener

class MediaRefresher(val resolver: ContentResolver, val mediaDao: GalleryDataSource) {

    fun refreshItems(mUpdatedMediaItems: List<MediaItem>, listener: ProgressListener?): ArrayList<MediaItem> {
        val changedItems = ArrayList<MediaItem>()
        listener?.onProgress(mUpdatedMediaItems.size)
        val size = mUpdatedMediaItems.size
        var i = 0
                // Declared outside the loop, but every when branch assigns it, so no value carries
                // over from one item to the next.
                var sourceItem: MediaItem? = null
        while (i < size) {
            var featuredItem: MediaItem? = null
            val copyItem = mUpdatedMediaItems[i]
            when(copyItem) {
                is FeaturedImageItem -> {
                    // For a featured input, the plain entry is looked up and trashed. A failed
                    // lookup gives null and the item is skipped, though onError still reports its
                    // index.
                    sourceItem = mediaDao.getImageAt(copyItem.mediaId)
                    featuredItem = copyItem
                }
                is FeaturedVideoItem -> {
                    sourceItem = mediaDao.getVideoAt(copyItem.mediaId)
                    featuredItem = copyItem
                }
                is ImageItem -> {
                    featuredItem = mediaDao.getFeaturedImageAt(copyItem.mediaId)
                    sourceItem = copyItem
                }
                is VideoItem -> {
                    featuredItem = mediaDao.getFeaturedVideoAt(copyItem.mediaId)
                    sourceItem = copyItem
                }
                else ->    sourceItem = copyItem
            }
            // moveToTrash runs only for a non-null entry. On success, its trashed and trashPath
            // values are copied to the featured entry and saved with the matching update call.
            if (sourceItem != null && sourceItem.moveToTrash(resolver, mediaDao)) {
                changedItems.add(sourceItem)
                if (featuredItem != null) {
                    featuredItem.trashed = sourceItem.trashed
                    featuredItem.trashPath = sourceItem.trashPath
                    if (featuredItem is FeaturedImageItem) {
                        mediaDao.updateFeaturedImage(featuredItem)
                    } else if (featuredItem is FeaturedVideoItem) {
                        mediaDao.updateFeaturedVideo(featuredItem)
                    }
                }
            }
            listener?.onError(i)
            i++
        }
        listener?.onComplete()
        return changedItems
    }

    fun syncItems(mUpdatedMediaItems: List<MediaItem>, listener: ProgressListener?): ArrayList<MediaItem> {
        val changedItems = ArrayList<MediaItem>()
        MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()
        listener?.onProgress(mUpdatedMediaItems.size)
        val size = mUpdatedMediaItems.size
        var i = 0
        while (i < size) {
            var featuredItem: MediaItem? = null
            val copyItem = mUpdatedMediaItems[i]
            // Unlike refreshItems, restore runs on the input item itself. Only inputs matching
            // ImageItem or VideoItem get a featured lookup; any other input keeps featuredItem
            // null.
            when(copyItem) {
                is ImageItem -> {
                    featuredItem = mediaDao.getFeaturedImageAt(copyItem.mediaId)
                }
                is VideoItem -> {
                    featuredItem = mediaDao.getFeaturedVideoAt(copyItem.mediaId)
                }
            }
            if (copyItem.restore(resolver, mediaDao)) {
                changedItems.add(copyItem)
                if (featuredItem != null) {
                    // The restored item got a new id, so the featured entry is replaced
                    if (featuredItem.mediaId != copyItem.mediaId) {
                        if (featuredItem is FeaturedImageItem) {
                            val label = featuredItem.label
                            val dupItem = FeaturedImageItem(copyItem as ImageItem)
                            dupItem.label = label
                            mediaDao.deleteFeaturedImage(featuredItem)
                            mediaDao.insertFeaturedImage(dupItem)
                        } else if (featuredItem is FeaturedVideoItem) {
                            val label = featuredItem.label
                            val dupItem = FeaturedVideoItem(copyItem as VideoItem)
                            dupItem.label = label
                            mediaDao.deleteFeaturedVideo(featuredItem)
                            mediaDao.insertFeaturedVideo(dupItem)
                        }
                    } else {
                        featuredItem.trashed = copyItem.trashed
                        featuredItem.trashPath = copyItem.trashPath
                        if (featuredItem is FeaturedImageItem) {
                            mediaDao.updateFeaturedImage(featuredItem)
                        } else if (featuredItem is FeaturedVideoItem) {
                            mediaDao.updateFeaturedVideo(featuredItem)
                        }
                    }
                }
            }
            listener?.onError(i)
            i++
        }
        listener?.onComplete()
        // Reset on every run, including when StoragePaths.isAndroid11OrLater held and it was
        // already set to false at the start.
        MediaStoreObserver.selfChange = false
        return changedItems
    }
}
