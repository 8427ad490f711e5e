/*
 * Sets or clears the favorite flag on a batch of media items and keeps each item's plain and
 * featured entries in step. processItem resolves the plain entry and its featured counterpart
 * through mAppMediaDao, changes the flag only where it differs from favorite, and sorts the
 * changed entries into per-type lists. finish must run after all items are processed, since it
 * only reads those lists: it writes each non-empty list through mAppMediaDao in one call and
 * passes every changed entry to dataSync.
 */
package app.gallery.transfer

import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.dao.GalleryDataSource
import app.gallery.data.MediaDataSourceContract
import app.gallery.data.ProgressListener

class FlagUpdateTask(
    val mAppMediaDao: GalleryDataSource, mUpdatedMediaItems: List<MediaItem>,
    val favorite: Boolean, dataSync: DataSourceSync, listener: ProgressListener?
) : MediaItemsTask(mUpdatedMediaItems, listener) {

    val dataSync: MediaDataSourceContract = dataSync
    /**
     * Filled by processItem and read by finish. Every changed plain entry lands here, including
     * one of a type outside ImageItem and VideoItem, which goes into no typed list.
     */
    val changedItems = ArrayList<MediaItem>()
    val changedImages = ArrayList<ImageItem>()
    val changedVideos = ArrayList<VideoItem>()
    val featuredImages = ArrayList<FeaturedImageItem>()
    val featuredVideos = ArrayList<FeaturedVideoItem>()

    override fun finish() {
        if (changedImages.isNotEmpty()) {
            mAppMediaDao.setVideoCacheList(changedImages)
        }
        if (changedVideos.isNotEmpty()) {
            mAppMediaDao.setPrivateItems(changedVideos)
        }
        if (featuredImages.isNotEmpty()) {
            mAppMediaDao.setHiddenItems(featuredImages)
        }
        if (featuredVideos.isNotEmpty()) {
            mAppMediaDao.setAlbumList(featuredVideos)
        }
        if (changedItems.size > 0) {
            dataSync.onVideosUpdated(changedItems)
        }
    }

    override fun processItem(mediaItem: MediaItem) {
        var altItem: MediaItem? = null
        // The counterpart entry (featured or plain) that gets the same flag
        var featuredItem: MediaItem? = mediaItem
        // A featured input has its plain entry fetched by mediaId, and the input itself is flagged
        // as the featured side. A plain input is not flagged itself: the result of duplicate() is
        // flagged instead, and its featured entry is looked up, which may give null.
        when (mediaItem) {
            is FeaturedImageItem -> {
                altItem = mAppMediaDao.getImageAt(mediaItem.mediaId)
            }
            is FeaturedVideoItem -> {
                altItem = mAppMediaDao.getVideoAt(mediaItem.mediaId)
            }
            is ImageItem -> {
                featuredItem = mAppMediaDao.getFeaturedImageAt(mediaItem.mediaId)
                altItem = mediaItem.duplicate()
            }
            is VideoItem -> {
                featuredItem = mAppMediaDao.getFeaturedVideoAt(mediaItem.mediaId)
                altItem = mediaItem.duplicate()
            }
            else -> {
                featuredItem = null
                altItem = mediaItem.duplicate()
            }
        }
        // A null plain entry, as from a failed lookup for a featured input, skips the item
        // entirely.
        if (altItem != null) {
            var changed = false
            // Only a real change is recorded. For example, with favorite true and an entry already
            // marked, nothing is added to any list.
            if (favorite && !altItem.favorite) {
                altItem.favorite = true
                featuredItem?.favorite = true
                changed = true
            } else if (!favorite && altItem.favorite) {
                altItem.favorite = false
                featuredItem?.favorite = false
                changed = true
            }
            if (changed) {
                changedItems.add(altItem)
                when(altItem) {
                    is ImageItem -> {
                        changedImages.add(altItem as ImageItem)
                        if (featuredItem is FeaturedImageItem) {
                            featuredImages.add(featuredItem)
                        }
                    }
                    is VideoItem -> {
                        changedVideos.add(altItem as VideoItem)
                        if (featuredItem is FeaturedVideoItem) {
                            featuredVideos.add(featuredItem)
                        }
                    }
                }
            }
        }
    }
}
