/*
 * Builds location groups from all local images and videos. It merges both lists, sorts them with
 * MediaItem.REVERSE_ORDER, and groups the items by their exposure string, which GeoProcessor fills
 * with the locality. Each group records its media list, total, image and video counts, and a
 * running fileSize.
 */
package app.geo

import android.util.Log
import app.dao.GalleryDataSource
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections

class AddressProcessor(
    @JvmField val mAppMediaDao: GalleryDataSource,
) {
    fun buildLocationItems(): ArrayList<TimeLocationItem> {
        val items = ArrayList<TimeLocationItem>()
        try {
            val images = mAppMediaDao.getLocalImages()
            val videos = mAppMediaDao.getLocalVideos()
            val mediaItems = ArrayList<MediaItem>()
            mediaItems.addAll(images)
            mediaItems.addAll(videos)
            // Sorting before grouping makes each group's cover and mediaList follow REVERSE_ORDER.
            Collections.sort(mediaItems, MediaItem.REVERSE_ORDER)

            // 按位置分组
            val tempMap = HashMap<String, TimeLocationItem>()
            for (item in mediaItems) {
                // Items with a null exposure are skipped and join no group.
                val locationKey = item.exposure ?: continue
                // The first item seen for a key creates the group and becomes its cover. The map
                // gives fast lookup, while items keeps groups in first-appearance order. For
                // example, keys A, B, A yield [A with count 2, B with count 1].
                val timeLocationItem = tempMap[locationKey] ?: run {
                    val newItem = TimeLocationItem(title = locationKey, type = 1, cover = item)
                    items.add(newItem)
                    tempMap[locationKey] = newItem
                    newItem
                }
                timeLocationItem.mediaList.add(item)
                timeLocationItem.count++
                when (item) {
                    is ImageItem -> timeLocationItem.imageCount++
                    is VideoItem -> timeLocationItem.videoCount++
                }
                timeLocationItem.fileSize += item.orientation.toLong()
            }
        } catch (e: IllegalStateException) {
            Log.e("AddressProcessor", "getLocationImage error: $e")
        }
        return items
    }
}
