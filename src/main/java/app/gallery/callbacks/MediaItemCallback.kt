/*
 * Single-method callback that hands a chosen MediaItem to its implementer.
 */
package app.gallery.callbacks

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaItemCallback {
    fun onMediaItemSelected(mediaItem: MediaItem)
}
