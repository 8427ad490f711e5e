/*
 * Removes image and video records whose file no longer exists on disk, together with their
 * featured entries, and then reports every removed item. Images are checked through labelCache's
 * repository and videos through recentCache's dataSource, in two concurrent child coroutines that
 * both append to one shared list. Only after both finish is that list, if it is not empty, handed
 * to onImagesAdded while mutex is held.
 */
package com.fenvaro.photos.gallery.data

import android.util.Log
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * 文件处理器
 */
suspend fun DataSourceSync.processMediaExist() {
    coroutineScope {
        // Collects removals from both branches and is read only after both awaits below.
        val removeMediaItems = ArrayList<MediaItem>()
        val deferredImageMediaExists = async {
            val processor = labelCache
            val removeImageItems = ArrayList<ImageItem>()
            try {
                val images = processor.repository.getLocalImages()
                val featuredImageItems = ArrayList<FeaturedImageItem>()
                for (item in images) {
                    val path = item.path3
                    // Items with a null path are kept, so only a non-null path with no file behind
                    // it marks an item as missing.
                    if (path != null && !File(path).exists()) {
                        removeImageItems.add(item)
                        // A featured entry is looked up by mediaId and queued for deletion only
                        // when one exists.
                        val featuredItem = processor.repository.getFeaturedImageAt(item.mediaId)
                        if (featuredItem != null) {
                            featuredImageItems.add(featuredItem)
                        }
                    }
                }
                // Records are deleted in one batch after the scan, before their featured entries
                // are deleted.
                processor.repository.deleteImages(removeImageItems)
                featuredImageItems.forEach { processor.repository.deleteFeaturedImage(it) }
            } catch (e: IllegalStateException) {
                // ignored; images found missing so far are still reported
            }
            removeMediaItems.addAll(removeImageItems)
        }
        val deferredVideoMediaExists = async {
            val processor = recentCache
            val removeVideoItems = ArrayList<VideoItem>()
            try {
                val videos = processor.dataSource.getLocalVideos()
                val featuredVideoItems = ArrayList<FeaturedVideoItem>()
                for (item in videos) {
                    val path = item.path3
                    if (path != null && !File(path).exists()) {
                        removeVideoItems.add(item)
                        val featuredItem = processor.dataSource.getFeaturedVideoAt(item.mediaId)
                        if (featuredItem != null) {
                            featuredVideoItems.add(featuredItem)
                        }
                    }
                }
                processor.dataSource.deleteVideos(removeVideoItems)
                featuredVideoItems.forEach { processor.dataSource.deleteFeaturedVideo(it) }
            } catch (e: IllegalStateException) {
                Log.e("VideoExistsProcessor", "getAllVideo error: $e")
            }
            // As with images, videos found missing before an IllegalStateException are still
            // reported, even if deleteVideos did not run.
            removeMediaItems.addAll(removeVideoItems)
        }
        deferredImageMediaExists.await()
        deferredVideoMediaExists.await()
        // When nothing was removed, onImagesAdded is not called and the lock is never taken.
        if (removeMediaItems.isEmpty()) return@coroutineScope
        mutex.withLock {
            onImagesAdded(removeMediaItems)
        }
    }
}
