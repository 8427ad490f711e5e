/*
 * Event pairing a selected MediaItem with its integer position.
 */
package app.gallery.event

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaItemSelectedEvent(val position:Int,
                             val mediaItem: MediaItem)
