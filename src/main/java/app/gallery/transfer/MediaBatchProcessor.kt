/*
 * Runs three batch operations over media items: hiding through moveToHidden, permanent deletion,
 * and restoring. All three work through the shared GalleryDataSource and ContentResolver, and each
 * keeps the matching featured row in step with the plain image or video row. Every method calls
 * its optional ProgressListener in the same order: onProgress with the total, onError after each
 * item, then onComplete. Each returns only the items it actually acted on. updateMediaItems sets
 * MediaStoreObserver.selfChange to true for its whole loop, while syncFeaturedItems raises it only
 * before Android 11.
 */
package app.gallery.transfer

import android.content.ContentResolver
import android.util.Log
import app.dao.GalleryDataSource
import app.gallery.data.MediaStoreObserver
import app.gallery.data.ProgressListener
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.ConcurrentModificationException

/**
 * Keeps no mutable state of its own, only the resolver and repository it is given, so one instance
 * can serve repeated calls.
 */
internal class MediaBatchProcessor(
        private val contentResolver: ContentResolver,
        private val repository: GalleryDataSource
) {
    
    /**
     * Always moves the plain row. A featured input is swapped for its image or video row, found by
     * mediaId, and a plain input looks up its featured counterpart. The featured row is changed
     * only after moveToHidden reports success.
     */
    fun updateMediaItems(mUpdatedMediaItems: List<MediaItem>,
                                 listener: ProgressListener?): java.util.ArrayList<MediaItem> {
        val updatedItems = java.util.ArrayList<MediaItem>()
        listener?.onProgress(mUpdatedMediaItems.size)
        MediaStoreObserver.selfChange = true
        for (index in 0 until mUpdatedMediaItems.size) {
            // Nullable because it may be replaced by the repository lookup. A null result skips
            // the move, but the per-item callback still fires for this index.
            var item: MediaItem? = mUpdatedMediaItems[index]
            var featuredItem: MediaItem? = null

            // Example: a FeaturedImageItem with mediaId 42 is replaced by image row 42 from the
            // repository, and the featured item is kept aside to be updated once the move
            // succeeds.
            if (item is FeaturedImageItem) {
                featuredItem = item
                item = repository.getImageAt(item.mediaId)
            } else if (item is FeaturedVideoItem) {
                featuredItem = item
                item = repository.getVideoAt(item.mediaId)
            } else if (item is ImageItem) {
                featuredItem = repository.getFeaturedImageAt(item.mediaId)
            } else if (item is VideoItem) {
                featuredItem = repository.getFeaturedVideoAt(item.mediaId)
            }

            // moveToHidden does the move against the resolver and repository. If it returns false,
            // the item is neither returned nor mirrored onto its featured row.
            if (item != null && item.moveToHidden(contentResolver, repository)) {
                updatedItems.add(item)

                if (featuredItem != null) {

                    // Mirrors trashed, hidden, hiddenTime and hiddenPath from the moved item, so
                    // the featured row agrees with the plain row.
                    featuredItem.trashed = item.trashed
                    featuredItem.hidden = item.hidden
                    featuredItem.hiddenTime = item.hiddenTime
                    featuredItem.hiddenPath = item.hiddenPath

                    if (featuredItem is FeaturedImageItem) {
                        repository.updateFeaturedImage(featuredItem)
                    } else if (featuredItem is FeaturedVideoItem) {
                        repository.updateFeaturedVideo(featuredItem)
                    }
                }
            }
            // Sent after every item, moved or not, with the zero-based index.
            listener?.onError(index)
        }
        // Listener completion comes before the flag is lowered.
        listener?.onComplete()
        MediaStoreObserver.selfChange = false
        return updatedItems
    }


    /**
     * Fetches the featured row first, then removes the plain and featured rows only when
     * isAvailable returns true for the item. Unavailable items are skipped and left out of the
     * result. The contentResolver argument shadows the constructor property and is the one used
     * for the availability check.
     */
    fun deleteMediaForever(deletingMediaItems: List<MediaItem>,
                                   listener: ProgressListener?,
                                   contentResolver: ContentResolver
    ): java.util.ArrayList<MediaItem> {
        val deletedItems = java.util.ArrayList<MediaItem>()
        listener?.onProgress(deletingMediaItems.size)
        try {
            for ((index, deletingMediaItem) in deletingMediaItems.withIndex()) {
                // An item that is neither an ImageItem nor a VideoItem gets null here, so no
                // featured row is deleted for it.
                val featuredItem: MediaItem? =
                        if (deletingMediaItem is ImageItem) {
                            repository.getFeaturedImageAt(deletingMediaItem.mediaId)
                        } else if (deletingMediaItem is VideoItem) {
                            repository.getFeaturedVideoAt(deletingMediaItem.mediaId)
                        } else
                            null

                if (deletingMediaItem.isAvailable(contentResolver)) {
                    if (deletingMediaItem is ImageItem) {
                        repository.deleteImage(deletingMediaItem)
                    } else if (deletingMediaItem is VideoItem) {
                        repository.deleteVideo(deletingMediaItem)
                    }
                    if (featuredItem != null) {
                        if (featuredItem is FeaturedImageItem) {
                            repository.deleteFeaturedImage(featuredItem)
                        } else if (featuredItem is FeaturedVideoItem) {
                            repository.deleteFeaturedVideo(featuredItem)
                        }
                    }
                    deletedItems.add(deletingMediaItem)
                }
                // Reports index + 1, so three items report 1, 2, 3 and the last call equals the
                // total. The other two methods send zero-based indexes.
                listener?.onError(index + 1)
            }
        } catch (e: ConcurrentModificationException) {
            // The exception ends the loop early. Items already deleted are still returned, and
            // onComplete still runs.
            Log.e("DeleteProcessor", "deleteMediaForever: $e")
        }
        listener?.onComplete()
        return deletedItems
    }


    /**
     * Restores each item, then reconciles its featured row. If the featured row's mediaId no
     * longer matches the restored item's, the old row is deleted and a new one is built from the
     * item with the old label. Otherwise the hide fields are copied and the row is updated.
     * Example: featured row 42 and restored item 57 lead to deleting featured row 42 and inserting
     * a featured row built from item 57.
     */
    fun syncFeaturedItems(mUpdatedMediaItems: List<MediaItem>,
                                  listener: ProgressListener?
    ): java.util.ArrayList<MediaItem> {
        val updatedItems = java.util.ArrayList<MediaItem>()
        listener?.onProgress(mUpdatedMediaItems.size)
        val selfChangeState = MediaStoreObserver.selfChange
        // Set to true only before Android 11, and reset only there. On Android 11 or later it is
        // set to false and left unchanged.
        MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()
        for ((index, updatedMediaItem) in mUpdatedMediaItems.withIndex()) {
            // Fetched before restore, so the lookup uses the item's mediaId as it stood before;
            // the comparison below spots a different id afterwards.
            val featuredItem: MediaItem? = if (updatedMediaItem is ImageItem) {
                repository.getFeaturedImageAt(updatedMediaItem.mediaId)
            } else if (updatedMediaItem is VideoItem) {
                repository.getFeaturedVideoAt(updatedMediaItem.mediaId)
            } else {
                null
            }

            if (updatedMediaItem.restore(contentResolver, repository)) {
                updatedItems.add(updatedMediaItem)
                if (featuredItem != null) {
                    if (featuredItem.mediaId != updatedMediaItem.mediaId) {
                        when (featuredItem) {
                            is FeaturedImageItem -> {
                                // The label is read before the old row is deleted, then set on the
                                // replacement.
                                val label = featuredItem.label
                                val newFeaturedItem =
                                        FeaturedImageItem(updatedMediaItem as ImageItem)
                                newFeaturedItem.label = label
                                repository.deleteFeaturedImage(featuredItem)
                                repository.insertFeaturedImage(newFeaturedItem)
                            }
                            is FeaturedVideoItem -> {
                                val label = featuredItem.label
                                val newFeaturedItem = FeaturedVideoItem(updatedMediaItem as VideoItem)
                                newFeaturedItem.label = label
                                repository.deleteFeaturedVideo(featuredItem)
                                repository.insertFeaturedVideo(newFeaturedItem)
                            }
                        }
                    } else {
                        // Same mediaId, so the existing featured row is updated in place with the
                        // restored item's hide fields.
                        featuredItem.trashed = updatedMediaItem.trashed
                        featuredItem.hidden = updatedMediaItem.hidden
                        featuredItem.hiddenTime = updatedMediaItem.hiddenTime
                        featuredItem.hiddenPath = updatedMediaItem.hiddenPath
                        when (featuredItem) {
                            is FeaturedImageItem -> {
                                repository.updateFeaturedImage(featuredItem)
                            }
                            is FeaturedVideoItem -> {
                                repository.updateFeaturedVideo(featuredItem)
                            }
                        }
                    }
                }
            }
            // Zero-based index, sent whether or not restore succeeded.
            listener?.onError(index)
        }
        listener?.onComplete()
        if (!StoragePaths.isAndroid11OrLater()) {
            MediaStoreObserver.selfChange = false
        }
        return updatedItems
    }

}
