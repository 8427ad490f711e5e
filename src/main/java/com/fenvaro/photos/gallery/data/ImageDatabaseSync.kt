package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import app.media.util.DateFormatter
import java.util.Collections

internal fun DataSourceSync.syncImageDatabase(): List<ImageItem> {
    val data: List<ImageItem> = this.imageItems
    // Holding the syncing lock serializes syncs; each run clears the cancelled flag.
    synchronized(this.syncing) {
        this.syncing.cancelled = false
        if (this.syncing.forceRefresh) {
            this.syncing.cleanUp()
        }
        val trashList = this.syncing.mediaDao.getTrashList()
        // No stored rows: the fresh data is restored as-is.
        if (trashList.isEmpty()) {
            this.syncing.cleanUp()
            this.syncing.mediaDao.restoreTrashedFeatureItems(data)
        } else {
            val updatedItems = arrayListOf<ImageItem>()
            val updateFeathedImages = arrayListOf<FeaturedImageItem>()
            var verifyFeatureImages: MutableList<FeaturedImageItem>? = null
            val it = data.listIterator()
            while (it.hasNext()) {
                val mediaItem = it.next()
                var storedItem: ImageItem? = null
                // binarySearch requires trashList sorted by searchComparator; a negative result
                // means the item is not stored.
                val binarySearch = Collections.binarySearch(trashList, mediaItem, this.syncing.searchComparator)
                if (binarySearch >= 0) {
                    storedItem = trashList[binarySearch]
                }
                if (storedItem != null) {
                    // Carries stored location and address fields onto the fresh item so a rescan
                    // does not lose them.
                    mediaItem.let {
                        it.hiddenTime = storedItem.hiddenTime
                        it.type = storedItem.type
                        it.longitude = storedItem.longitude
                        it.latitude = storedItem.latitude

                        it.cameraMake = storedItem.cameraMake
                        it.cameraModel = storedItem.cameraModel
                        it.exposure = storedItem.exposure
                        it.description = storedItem.description
                        it.tags = storedItem.tags
                        it.checksum = storedItem.checksum
                    }

                    // Names and paths are kept only when the date taken is unchanged and no
                    // refresh is forced.
                    if (!this.syncing.forceRefresh && mediaItem.dateTaken == storedItem.dateTaken) {
                        mediaItem.let {
                            it.title3 = storedItem.title3
                            it.displayName = storedItem.displayName
                            it.tag = storedItem.tag
                            it.path3 = storedItem.path3
                        }
                    }

                    // Only items unequal to their stored copy are written back.
                    if (storedItem != mediaItem) {
                        updatedItems.add(mediaItem)
                        val verifyFeatureImage = this.syncing.mediaDao.getFeaturedImageAt(mediaItem.mediaId)
                        if (verifyFeatureImage != null) {
                            updateFeathedImages.add(verifyFeatureImage)
                            var label = verifyFeatureImage.label
                            // A missing label or title3 becomes the formatted date taken.
                            if (label == null) {
                                label = DateFormatter.format(verifyFeatureImage.dateTaken)
                            }
                            var title3 = mediaItem.title3
                            if (title3 == null) {
                                title3 = DateFormatter.format(mediaItem.dateTaken)
                            }
                            mediaItem.title3 = title3
                            // A matching label yields a new featured item from the current media
                            // item, inserted below.
                            if (TextUtils.equals(label, title3)) {
                                val verifyFeatureImage = FeaturedImageItem(mediaItem)
                                label?.let { verifyFeatureImage.label = it }
                                if (verifyFeatureImages == null) {
                                    verifyFeatureImages = arrayListOf<FeaturedImageItem>()
                                }
                                verifyFeatureImages!!.add(verifyFeatureImage)
                            }
                        }
                    }
                }
            }
            // A forced refresh already cleaned up before the loop.
            if (!this.syncing.forceRefresh) {
                this.syncing.cleanUp()
            }

            if (updatedItems.size > 0) {
                this.syncing.mediaDao.setVideoCacheList(updatedItems)
            }
            if (updateFeathedImages.isNotEmpty()) {
                this.syncing.mediaDao.setFeaturedList(updateFeathedImages)
            }
            if (true == verifyFeatureImages?.isNotEmpty()) {
                this.syncing.mediaDao.insertFeaturedImage(verifyFeatureImages)
            }

            // The force flag applies to one sync only.
            this.syncing.forceRefresh = false
            Collections.sort(trashList, this.syncing.sortComparator)
        }
    }
    // Returns the same list, with items updated in place.
    return data
}
