/*
 * Tracks PendingRequests for an image commit using two backing flags: committed, aliased as
 * cancelled and released, and changed, aliased as pending and forceRefresh. release, also reached
 * through cleanUp, deactivates the requests.
 */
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
    val processors get() = pendingItems
    var pending: Boolean
        get() = changed
        set(value) { changed = value }
    val mediaDao get() = repository
    var cancelled: Boolean
        get() = committed
        set(value) { committed = value }
    var forceRefresh: Boolean
        get() = changed
        set(value) { changed = value }

    fun cleanUp() = release()

    var released: Boolean
        get() = committed
        set(value) { committed = value }

    /**
     * Runs only while committed is false, so repeat calls, or a prior released = true, skip
     * deactivation.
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
