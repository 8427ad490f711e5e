/*
 * Single-method listener that previews a media list from a start position.
 */
package app.gallery.callbacks2

import com.fenvaro.photos.gallery.data.bean.MediaItem

fun interface MediaPreviewListener {
    fun onMediaPreview(list: List<MediaItem>, startPosition: Int)
}
