/*
 * Callbacks for reporting added or updated images and videos, plus a general data-change signal.
 */
package app.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

interface MediaDataSourceContract {
    fun onImagesAdded(images: List<MediaItem>)
    fun onVideosAdded(videos: List<MediaItem>)
    fun onDataChanged()
    /**
     * Only this update list is nullable, so implementers must accept null here.
     */
    fun onImagesUpdated(images: List<MediaItem>?)
    fun onVideosUpdated(videos: List<MediaItem>)
}
