/*
 * Reconciles the freshly loaded imageItems with what mediaDao already stores. syncImageDatabase
 * holds the imageCache lock and matches each loaded image against the stored list by binary
 * search. It copies the saved hidden, type, location, address and checksum fields onto each match
 * and writes back the items that still differ, together with any featured entries whose year label
 * matches. imageDatabaseSync instead diffs the stored local images against the loaded ones as two
 * sequences and lets MediaSyncVisitor sort the edit steps into lists, which are then written to
 * the repository.
 */
package com.fenvaro.photos.gallery.data

import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import app.media.util.DateFormatter
import java.util.Collections
import com.fenvaro.photos.gallery.data.bean.MediaItem
import org.apache.commons.collections4.functors.DefaultEquator
import app.gallery.diff.MediaSyncVisitor
import org.apache.commons.collections4.sequence.SequencesComparator

/**
 * Returns the loaded list itself, with stored fields merged into its items in place.
 */
internal fun DataSourceSync.syncImageDatabase(): List<ImageItem> {
    val data: List<ImageItem> = this.imageItems
    synchronized(this.imageCache) {
        this.imageCache.cancelled = false
        if (this.imageCache.forceRefresh) {
            this.imageCache.cleanUp()
        }
        val trashList = this.imageCache.mediaDao.getTrashList()
        // With nothing stored, the whole loaded list is written as is and no merging happens.
        if (trashList.isEmpty()) {
            this.imageCache.cleanUp()
            this.imageCache.mediaDao.setImageList(data)
        } else {
            val updatedItems = arrayListOf<ImageItem>()
            val updateFeathedImages = arrayListOf<FeaturedImageItem>()
            var verifyFeatureImages: MutableList<FeaturedImageItem>? = null
            val it = data.listIterator()
            while (it.hasNext()) {
                val mediaItem = it.next()
                var storedItem: ImageItem? = null
                // Collections.binarySearch gives a defined result only if trashList is already
                // sorted by searchComparator; a negative index means no stored match, and such an
                // item is left unchanged.
                val binarySearch = Collections.binarySearch(trashList, mediaItem, this.imageCache.searchComparator)
                if (binarySearch >= 0) {
                    storedItem = trashList[binarySearch]
                }
                if (storedItem != null) {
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

                    // Stored title3, displayName, tag and path3 are kept only when no refresh is
                    // forced and the date taken is unchanged, so a changed date lets the loaded
                    // values stand.
                    if (!this.imageCache.forceRefresh && mediaItem.dateTaken == storedItem.dateTaken) {
                        mediaItem.let {
                            it.title3 = storedItem.title3
                            it.displayName = storedItem.displayName
                            it.tag = storedItem.tag
                            it.path3 = storedItem.path3
                        }
                    }

                    // This uses equals after the copy above, so only items that still differ in
                    // some other field are written and checked for a featured entry.
                    if (storedItem != mediaItem) {
                        updatedItems.add(mediaItem)
                        val verifyFeatureImage = this.imageCache.mediaDao.getFeaturedImageAt(mediaItem.mediaId)
                        if (verifyFeatureImage != null) {
                            updateFeathedImages.add(verifyFeatureImage)
                            var label = verifyFeatureImage.label
                            if (label == null) {
                                // A missing label or title3 is replaced by the year of its own
                                // date taken, and the featured entry is rebuilt from this item
                                // only when the two match.
                                label = DateFormatter.formatYear(verifyFeatureImage.dateTaken)
                            }
                            var title3 = mediaItem.title3
                            if (title3 == null) {
                                title3 = DateFormatter.formatYear(mediaItem.dateTaken)
                            }
                            mediaItem.title3 = title3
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
            // Together with the call at the top, cleanUp runs once on this path whether or not a
            // refresh was forced.
            if (!this.imageCache.forceRefresh) {
                this.imageCache.cleanUp()
            }

            if (updatedItems.size > 0) {
                this.imageCache.mediaDao.setVideoCacheList(updatedItems)
            }
            if (updateFeathedImages.isNotEmpty()) {
                this.imageCache.mediaDao.setFeaturedList(updateFeathedImages)
            }
            if (true == verifyFeatureImages?.isNotEmpty()) {
                this.imageCache.mediaDao.setFeaturedList(verifyFeatureImages)
            }

            this.imageCache.forceRefresh = false
            Collections.sort(trashList, this.imageCache.sortComparator)
        }
    }
    return data
}

/**
 * Returns only the images the visitor put in changedImageList, which are also saved through
 * setImageList.
 */
internal suspend fun DataSourceSync.imageDatabaseSync(): List<ImageItem> {
    val dataSource = videoCache
    val result = imageItems

    val changedImageList = ArrayList<ImageItem>()
    val videoCacheList = ArrayList<ImageItem>()
    val removeVideoCacheList = ArrayList<ImageItem>()
    val featuredList = ArrayList<FeaturedImageItem>()
    try {
        // The stored list is sorted with MediaItem.REVERSE_ORDER, the same order loadImagesAsync
        // gives imageItems, so matching items line up in the diff.
        val trashList = dataSource.repository.getLocalImages().apply {
            sortWith(MediaItem.REVERSE_ORDER)
        }
        // DefaultEquator compares with equals, so an item whose fields changed counts as deleted
        // from one sequence and inserted in the other.
        val comparator = SequencesComparator(trashList, result, DefaultEquator.defaultEquator())

        val script = comparator.script
        val visitor = MediaSyncVisitor(
            insertedItems = changedImageList,
            existingItems = result,
            keptItems = videoCacheList,
            deletedItems = removeVideoCacheList,
            callback = dataSource,
            featuredDeletedItems = featuredList
        )
        script.visit(visitor)
    } catch (e: Exception) {
        // a failed comparison only applies what was collected so far
    }
    if (videoCacheList.size > 0) {
        dataSource.repository.setVideoCacheList(videoCacheList)
    }
    if (removeVideoCacheList.size > 0) {
        dataSource.repository.removeImages(removeVideoCacheList)
    }
    if (featuredList.isNotEmpty()) {
        featuredList.forEach { dataSource.repository.deleteFeaturedImage(it) }
    }

    if (changedImageList.size > 0) {
        dataSource.repository.setImageList(changedImageList)
    }
    return changedImageList
}
