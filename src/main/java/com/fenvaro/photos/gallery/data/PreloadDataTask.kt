/*
 * Preloads images and videos from the media store, then merges them with the copies already stored
 * in the local database. An image loader and a video cursor query run as two concurrent child
 * jobs, and both are awaited before anything reads imageItems or videoItems. A system language
 * that differs from the saved language code marks the caches, sorters and feature jobs for
 * refresh, and stops location fields from being carried over. Two more jobs then reconcile image
 * and video rows with the database, and processDate runs between their launch and their await.
 * pendingChange and reloadPending are set only after every child job has finished.
 */
package com.fenvaro.photos.gallery.data

import android.provider.MediaStore
import android.text.TextUtils
import app.media.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 合并协程，预加载数据
 */
internal suspend fun DataSourceSync.preloadDataTask(startTime: Long) {
    // coroutineScope returns only after all async children finish. If any child throws, the others
    // are cancelled and the exception propagates, so the flags at the end are not set.
    coroutineScope {

        val imageAsync = async {
            loadImagesAsync()
        }
        val videoAsync = async {
            val contentResolver = contentResolver
            // A failed query is printed and becomes a null cursor, so this call then leaves
            // videoItems unassigned.
            val cursor = try {
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VideoItem.PROJECTION,
                    null,
                    null,
                    "datetaken DESC, _id DESC"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (cursor != null) {
                val videoItems = ArrayList<VideoItem>()
                while (cursor.moveToNext()) {
                    // Rows that fromCursor cannot turn into an item are skipped, and the loop goes
                    // on.
                    val videoItem = VideoItem.fromCursor(cursor, false) ?: continue
                    videoItems.add(videoItem)
                }
                // Reset the column indices cached while reading the cursor
                VideoItem.idColumnIndex = -1
                VideoItem.dataColumnIndex = -1
                VideoItem.displayNameColumnIndex = -1
                VideoItem.mimeTypeColumnIndex = -1
                VideoItem.sizeColumnIndex = -1
                VideoItem.widthColumnIndex = -1
                VideoItem.heightColumnIndex = -1
                VideoItem.dateTakenColumnIndex = -1
                VideoItem.dateAddedColumnIndex = -1
                VideoItem.dateModifiedColumnIndex = -1
                VideoItem.bucketIdColumnIndex = -1
                VideoItem.bucketDisplayNameColumnIndex = -1
                VideoItem.dateExpiresColumnIndex = -1
                VideoItem.latitudeColumnIndex = -1
                VideoItem.longitudeColumnIndex = -1
                VideoItem.durationColumnIndex = -1
                VideoItem.resolutionColumnIndex = -1
                VideoItem.titleColumnIndex = -1
                // Collections.sort is stable, so items that DEFAULT_COMPARATOR treats as equal
                // keep the query's datetaken DESC, _id DESC order.
                Collections.sort(videoItems, MediaItem.DEFAULT_COMPARATOR)
                this@preloadDataTask.videoItems = videoItems
                cursor.close()
            }
        }

        // Both loads must finish first, because the sync jobs below read imageItems and videoItems
        // with !!.
        imageAsync.await()
        videoAsync.await()
        // Missing preferences count as no change. Otherwise any mismatch counts as a change,
        // including no saved code at all: null compared with "en" is unequal.
        val languageChanged =
            preferences?.let {
                it.defaultPrefs.getString("key_prefs_current_language", null) !=
                    Locale.getDefault().language
            } ?: false
        // paused mirrors languageChanged, so a run with no change also clears it.
        paused = languageChanged
        if (languageChanged) {
            imageCache.pending = languageChanged
            favoriteCache.pending = languageChanged

            imageSorter.needsRefresh = languageChanged
            videoSorter.needsRefresh = languageChanged
            mediaSorter.needsRefresh = languageChanged

            featureLoader.needsRefresh = languageChanged
            featureUpdater.needsRefresh = languageChanged
            featureRemover.needsRefresh = languageChanged
            // The new code is saved with apply(), so the next run sees no change unless the locale
            // switches again.
            preferences?.let {
                val editor = it.defaultPrefs.edit()
                editor.putString("key_prefs_current_language", Locale.getDefault().language)
                editor.apply()
            }
        }
        "preloadData ---> Load media store success  ${System.currentTimeMillis() - startTime}"

        val imageDatabaseSync = async {
            // Throws if imageItems is still null after the load. The list is returned as this
            // job's result.
            val changed = imageItems!!
            imageCache.released = false
            val currentTimeMillis = System.currentTimeMillis()
            // When pending, the cache is released before the read. Otherwise it is released after
            // the merge loop, so in the else branch release runs exactly once either way.
            if (imageCache.pending) {
                imageCache.release()
            }
            val dataBaseAll = imageCache.repository.getAllImages()
            "ImageMediaStoreProcessor.QueryTime ---> ${System.currentTimeMillis() - currentTimeMillis}"
            // An empty database gets the whole media store list written directly, with no field
            // carry-over and no featured-row handling.
            if (dataBaseAll.isEmpty()) {
                imageCache.release()
                imageCache.repository.setImageList(changed)
                "ImageMediaStoreProcessor.insertAll ---> ${System.currentTimeMillis() - currentTimeMillis}"
            } else {
                val pendingUpdate: MutableList<ImageItem> = ArrayList()
                val pendingInsert: MutableList<FeaturedImageItem> = ArrayList()
                val pendingRemove: MutableList<FeaturedImageItem> = ArrayList()
                for (imageItem in changed) {
                    // binarySearch needs dataBaseAll sorted by searchComparator. A miss returns a
                    // negative value, such as -3 for insertion point 2, so the item counts as new
                    // and is left untouched here.
                    val index = Collections.binarySearch(
                        dataBaseAll, imageItem, imageCache.searchComparator
                    )
                    val oldImageItem = if (index in 0 until dataBaseAll.size) {
                        dataBaseAll[index]
                    } else {
                        null
                    }
                    if (oldImageItem != null) {
                        // Favorite is only ever switched on from the stored row. It is never
                        // cleared here.
                        if (oldImageItem.isFavorite) {
                            imageItem.isFavorite = true
                        }
                        imageItem.checksum = oldImageItem.checksum
                        imageItem.type = oldImageItem.type
                        imageItem.cameraMake = oldImageItem.cameraMake
                        imageItem.cameraModel = oldImageItem.cameraModel
                        imageItem.exposure = oldImageItem.exposure
                        imageItem.description = oldImageItem.description
                        imageItem.tags = oldImageItem.tags
                        imageItem.latitude = oldImageItem.latitude
                        imageItem.longitude = oldImageItem.longitude
                        // When pending after a language change, title3, address, location and tag
                        // are not copied and keep the values that were just loaded.
                        if (!imageCache.pending) {
                            imageItem.title3 = oldImageItem.title3
                            imageItem.address = oldImageItem.address
                            imageItem.location = oldImageItem.location
                            imageItem.tag = oldImageItem.tag
                        }
                        // The stored values are copied in first. An item is then updated only if
                        // it is still unequal to the stored row and its dateTaken has not changed.
                        if (oldImageItem != imageItem && imageItem.dateTaken == oldImageItem.dateTaken) {
                            pendingUpdate.add(imageItem)
                            val favoriteAlbumItem =
                                imageCache.repository.getFeaturedImageAt(imageItem.mediaId)
                            // An existing featured row is always removed, and it is re-added with
                            // its old label only if that label equals the new one. For example,
                            // with no stored label and no title3, both labels are the year of the
                            // same dateTaken, so the row is reinserted.
                            if (favoriteAlbumItem != null) {
                                pendingRemove.add(favoriteAlbumItem)
                                val oldLabel =
                                    favoriteAlbumItem.label ?: DateFormatter.formatYear(favoriteAlbumItem.dateTaken)
                                val newLabel = imageItem.title3 ?: DateFormatter.formatYear(imageItem.dateTaken)
                                imageItem.title3 = newLabel
                                if (TextUtils.equals(oldLabel, newLabel)) {
                                    val insert = FeaturedImageItem(imageItem)
                                    insert.label = oldLabel
                                    pendingInsert.add(insert)
                                }
                            }
                        }
                    }
                }
                if (!imageCache.pending) {
                    imageCache.release()
                }
                // Writes happen after the loop in this order: updates as one batch, then removals
                // one by one, then inserts. A featured row removed and re-added for the same item
                // is therefore deleted before it is inserted again.
                if (pendingUpdate.isNotEmpty()) {
                    imageCache.repository.updateImages(pendingUpdate)
                }
                if (pendingRemove.isNotEmpty()) {
                    pendingRemove.forEach { imageCache.repository.deleteFeaturedImage(it) }
                }
                if (pendingInsert.isNotEmpty()) {
                    imageCache.repository.setFeaturedList(pendingInsert)
                }
                "ImageMediaStoreProcessor ---> ${System.currentTimeMillis() - currentTimeMillis}"
                // pending is cleared only on this branch. After an empty-database run it keeps its
                // value.
                imageCache.pending = false
                // The in-place re-sort with sortComparator must wait until all lookups are done,
                // because binarySearch relies on searchComparator order.
                Collections.sort(dataBaseAll, imageCache.sortComparator)
            }
            changed
        }
        // Follows the same steps as the image job, using favoriteCache and its dataSource, but
        // writes updates and featured inserts one row at a time.
        val videoDatabaseSync = async {
            // videoItems is assigned above only when the query returned a cursor, so it must
            // already be non-null here or this line throws.
            val changed = videoItems!!
            favoriteCache.released = false
            val currentTimeMillis = System.currentTimeMillis()
            if (favoriteCache.pending) {
                favoriteCache.release()
            }
            val dataBaseAll = favoriteCache.dataSource.getAllVideos()
            "VideoMediaStoreProcessor.QueryTime ---> ${System.currentTimeMillis() - currentTimeMillis}"
            if (dataBaseAll.isEmpty()) {
                favoriteCache.release()
                favoriteCache.dataSource.setVideoList(changed)
                "VideoMediaStoreProcessor.insertAll ---> ${System.currentTimeMillis() - currentTimeMillis}"
            } else {
                val pendingUpdate: MutableList<VideoItem> = ArrayList()
                val pendingInsert: MutableList<FeaturedVideoItem> = ArrayList()
                val pendingRemove: MutableList<FeaturedVideoItem> = ArrayList()
                for (videoItem in changed) {
                    val index = Collections.binarySearch(
                        dataBaseAll, videoItem, favoriteCache.searchComparator
                    )
                    val oldVideoItem = if (index in 0 until dataBaseAll.size) {
                        dataBaseAll[index]
                    } else {
                        null
                    }
                    if (oldVideoItem != null) {
                        if (oldVideoItem.isFavorite) {
                            videoItem.isFavorite = true
                        }
                        videoItem.checksum = oldVideoItem.checksum
                        videoItem.type = oldVideoItem.type
                        videoItem.cameraMake = oldVideoItem.cameraMake
                        videoItem.cameraModel = oldVideoItem.cameraModel
                        videoItem.exposure = oldVideoItem.exposure
                        videoItem.description = oldVideoItem.description
                        videoItem.tags = oldVideoItem.tags
                        videoItem.latitude = oldVideoItem.latitude
                        videoItem.longitude = oldVideoItem.longitude
                        if (!favoriteCache.pending) {
                            videoItem.title3 = oldVideoItem.title3
                            videoItem.address = oldVideoItem.address
                            videoItem.location = oldVideoItem.location
                            videoItem.tag = oldVideoItem.tag
                        }
                        if (oldVideoItem != videoItem && videoItem.dateTaken == oldVideoItem.dateTaken) {
                            pendingUpdate.add(videoItem)
                            val featuredVideoItem =
                                favoriteCache.dataSource.getFeaturedVideoAt(videoItem.mediaId)
                            if (featuredVideoItem != null) {
                                pendingRemove.add(featuredVideoItem)
                                val oldLabel =
                                    featuredVideoItem.label ?: DateFormatter.formatYear(featuredVideoItem.dateTaken)
                                val newLabel = videoItem.title3 ?: DateFormatter.formatYear(videoItem.dateTaken)
                                videoItem.title3 = newLabel
                                if (TextUtils.equals(oldLabel, newLabel)) {
                                    val insert = FeaturedVideoItem(videoItem)
                                    insert.label = oldLabel
                                    pendingInsert.add(insert)
                                }
                            }
                        }
                    }
                }
                if (!favoriteCache.pending) {
                    favoriteCache.release()
                }
                if (pendingUpdate.isNotEmpty()) {
                    pendingUpdate.forEach { favoriteCache.dataSource.updateVideo(it) }
                }
                if (pendingRemove.isNotEmpty()) {
                    // Removed featured rows are deleted.
                    pendingRemove.forEach { favoriteCache.dataSource.deleteFeaturedVideo(it) }
                }
                if (pendingInsert.isNotEmpty()) {
                    pendingInsert.forEach { favoriteCache.dataSource.insertFeaturedVideo(it) }
                }
                "VideoMediaStoreProcessor ---> ${System.currentTimeMillis() - currentTimeMillis}"
                favoriteCache.pending = false
                Collections.sort(dataBaseAll, favoriteCache.sortComparator)
            }
            changed
        }

        // processDate runs while the two database jobs may still be in progress. They are awaited
        // only afterwards.
        processDate()

        imageDatabaseSync.await()
        videoDatabaseSync.await()
    }
    // Reached only after coroutineScope has completed every child without an exception.
    pendingChange = true
    reloadPending = true
}
