/*
 * Reads each video file with MediaMetadataRetriever to fill in its duration, missing GPS
 * coordinates, and rotation-aware width, height and resolution. Items are changed in place. The
 * returned list holds those that got new coordinates or had a rotation tag, and these, with their
 * featured copies, are passed to the GalleryDataSource. Videos with newly found coordinates are
 * also reported through onImagesUpdated.
 */
package app.video

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import app.gallery.data.MediaDataSourceContract
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoMetadataLoader(val dataSource: GalleryDataSource, val dataSourceContract: MediaDataSourceContract) : DataSourceBase<VideoItem>() {
    fun loadMetadata(list: List<VideoItem>): List<VideoItem> {
        val posterList: ArrayList<VideoItem> = ArrayList()
        val featuredVideoItems: ArrayList<FeaturedVideoItem> = ArrayList()
        val iterator = list.listIterator()
        val changeList: ArrayList<VideoItem> = ArrayList()
        while (iterator.hasNext()) {
            // A new retriever is made for each video. Any exception drops that item from the
            // results, though fields already set on it stay set.
            val retriever = MediaMetadataRetriever()
            try {
                val item = iterator.next()
                retriever.setDataSource(item.path3)
                val rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                val widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.let {
                    // The duration text is parsed as milliseconds. A non-numeric value throws, and
                    // the catch drops the item.
                    item.duration = java.lang.Long.decode(it)
                }
                // Location is read only while latitude or longitude is still 0.0. The result is
                // true only if both are non-zero after parsing.
                var changed = if (!(item.longitude != 0.0 && item.latitude != 0.0)) {
                    val location = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION)
                    if (location != null && !TextUtils.isEmpty(location)) {
                        var latitudeText: String? = null
                        var longitudeText: String? = null
                        // the second coordinate starts at the first sign after the beginning
                        for (i in location.toCharArray().indices) {
                            // Splits at the first '+' or '-' after index 0 and drops the last
                            // character. For example, "+37.5-122.1/" gives latitude "+37.5" and
                            // longitude "-122.1". With no such sign, neither coordinate is set.
                            if ((location.elementAt(i) == '+' || location.elementAt(i) == '-') && i > 0) {
                                latitudeText = location.substring(0, i)
                                longitudeText = location.substring(i, location.length - 1)
                                break
                            }
                        }
                        if (latitudeText != null) {
                            item.latitude = latitudeText.toDouble()
                        }
                        if (longitudeText != null) {
                            item.longitude = longitudeText.toDouble()
                        }
                        if (item.latitude != 0.0 && item.longitude != 0.0) {
                            changeList.add(item)
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
                retriever.release()
                rotationText?.let {
                    // A rotation of 90 or 270 swaps the stored width and height, since 90/90 % 2
                    // == 1, while 0 or 180 keeps them. Any rotation tag marks the item changed.
                    if ((rotationText.toInt() / 90) % 2 == 1) {
                        widthText?.let { item.height = widthText.toInt() }
                        heightText?.let { item.width = heightText.toInt() }
                    } else {
                        widthText?.let { item.width = widthText.toInt() }
                        heightText?.let { item.height = heightText.toInt() }
                    }
                    item.resolution = item.width.toString() + " x " + item.height
                    changed = true
                }
                if (changed) {
                    posterList.add(item)
                    // A changed item also updates the featured copy with the same mediaId, if the
                    // data source has one.
                    val featuredVideo = dataSource.getFeaturedVideoAt(item.mediaId)
                    if (featuredVideo != null) {
                        featuredVideo.width = item.width
                        featuredVideo.height = item.height
                        featuredVideo.resolution = item.resolution
                        featuredVideo.duration = item.duration
                        featuredVideoItems.add(featuredVideo)
                    }
                }
            } catch (e: Exception) {
                retriever.release()
            }
        }
        // Both lists are passed even when empty; only the location callback is skipped when no new
        // coordinates were found.
        dataSource.setPrivateItems(posterList)
        dataSource.setAlbumList(featuredVideoItems)
        if (changeList.isNotEmpty()) dataSourceContract.onImagesUpdated(changeList)
        return posterList
    }
}
