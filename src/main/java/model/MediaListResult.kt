package model

import app.model2.MediaEntry
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One page of a media grid as the gallery view model publishes it: the rows to show (media,
 * headers and ad slots), the plain media behind them, the page type, and the image and video
 * counts (headerCount and footerCount).
 */
class MediaListResult(
    @JvmField var mediaList: List<MediaEntry>,
    @JvmField val items: List<MediaItem>?,
    @JvmField val type: Int
) {
    @JvmField
    var headerCount: Int = 0

    @JvmField
    var footerCount: Int = 0
}
