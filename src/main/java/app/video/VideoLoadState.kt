package app.video

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import pending.PendingRequest
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoLoadState(val dataSource: GalleryDataSource) : DataSourceBase<VideoItem>() {
    val listeners: ArrayList<PendingRequest> = ArrayList()
    val processors get() = listeners
    /** The stored videos, read when the gallery starts so that the database is open and warm. */
    var cached: List<VideoItem> = emptyList()

    fun loadFromCache() {
        cached = dataSource.getAllVideos()
    }
    var pending = false
    var released = false
    /**
     * Runs only once: later calls do nothing. The first call marks every registered listener
     * inactive.
     */
    fun release() {
        if (!released) {
            released = true
            for (loadListener in listeners) {
                loadListener.active = false
            }
        }
    }
}
