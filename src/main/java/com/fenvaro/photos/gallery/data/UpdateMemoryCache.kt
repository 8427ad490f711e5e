/*
 * Replaces cached image and video entries in place with updated copies while holding the mutex,
 * then notifies the change listener. Each item is located by binary search with
 * MediaItem.REVERSE_ORDER, so imageItems and videoItems must already be sorted by that comparator.
 * Items that are not found are skipped, not inserted.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import kotlinx.coroutines.sync.withLock

internal suspend fun DataSourceSync.updateMemoryCache(mediaList: List<MediaItem>) {
    mutex.withLock {
        var dateIndex: Int
        for (i in mediaList.indices) {
            val item = mediaList[i]
            if (item is ImageItem) {
                dateIndex = Collections.binarySearch(
                    imageItems,
                    item,
                    MediaItem.REVERSE_ORDER
                )
                if (dateIndex >= 0) {
                    imageItems[dateIndex] = item
                }
            } else if (item is VideoItem) {
                dateIndex = Collections.binarySearch(
                    videoItems,
                    item,
                    MediaItem.REVERSE_ORDER
                )
                if (dateIndex >= 0) {
                    videoItems[dateIndex] = item
                }
            }
        }
        // Posted even when no item matched, including for an empty mediaList.
        changeListener?.postUpdate()
    }
}
