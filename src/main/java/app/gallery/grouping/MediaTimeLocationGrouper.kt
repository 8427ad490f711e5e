/*
 * At construction, merges the image and video items into one list sorted by
 * MediaItem.REVERSE_ORDER. groupByTimeLocation then groups that list by title3 into
 * TimeLocationItem entries, building fresh groups from items on each call.
 */
package app.gallery.grouping

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class MediaTimeLocationGrouper(mImageItems: List<ImageItem>, mVideoItems: List<VideoItem>) {

    val items: ArrayList<MediaItem> = ArrayList()

    init {
        items.addAll(mImageItems)
        items.addAll(mVideoItems)
        items.sortWith(MediaItem.REVERSE_ORDER)
    }

    fun groupByTimeLocation(): ArrayList<TimeLocationItem> {
        val groupItems = ArrayList<TimeLocationItem>()
        // Groups keep the order in which their first item appears, and that first item becomes the
        // group's cover.
        val groupCache = HashMap<String, TimeLocationItem>()
        for (mediaItem in items) {
            // Items without a title3 are skipped and belong to no group.
            val title3 = mediaItem.title3 ?: continue
            val groupItem = groupCache[title3] ?: TimeLocationItem(title = title3, type = 0, cover = mediaItem).apply {
                groupItems.add(this)
                groupCache[title3] = this
            }
            // count and the matching image or video counter each rise once for every item added.
            groupItem.mediaList.add(mediaItem)
            groupItem.count++
            when (mediaItem) {
                is ImageItem -> groupItem.imageCount++
                is VideoItem -> groupItem.videoCount++
                else -> {}
            }
            groupItem.fileSize += mediaItem.orientation
        }
        return groupItems
    }
}
