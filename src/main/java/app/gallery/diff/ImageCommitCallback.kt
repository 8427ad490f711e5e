package app.gallery.diff

import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import com.fenvaro.photos.gallery.data.bean.ImageItem
import pending.PendingRequest

class ImageCommitCallback(
    val repository: GalleryDataSource
): DataSourceBase<ImageItem>() {
    var committed: Boolean = false
    var changed: Boolean = false
    val pendingItems = ArrayList<PendingRequest>()

    /**
     * Runs only once. Later calls see committed set and leave pending requests untouched.
     */
    fun release() {
        if (!committed) {
            committed = true
            pendingItems.forEach {
                it.active = false
            }
        }
    }
}
