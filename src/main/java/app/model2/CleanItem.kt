/*
 * Holds one cleanup group: image and video counts, total size in bytes, its media and a size text
 * with unit, "MB" by default.
 */
package app.model2

import com.fenvaro.photos.gallery.data.bean.MediaItem

data class CleanItem(
    val mId: Int = 1,
    var imageSize: Int = 0,
    var videoSize: Int = 0,
    var totalFileSize: Long = 0L,
    val mediaList: ArrayList<MediaItem> = ArrayList(),
    var fileSizeStr: String = "",
    var unit: String = "MB"
)
