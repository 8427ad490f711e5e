package app.video

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import app.load.LoadListener
import com.fenvaro.photos.gallery.data.bean.VideoItem

class VideoLoadState(val dataSource: GalleryDataSource) : DataSourceBase<VideoItem>() {
    val listeners: ArrayList<LoadListener> = ArrayList()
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
