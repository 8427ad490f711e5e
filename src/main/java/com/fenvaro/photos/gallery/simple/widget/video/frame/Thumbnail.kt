/*
 * Pairs a video URI with a frame position and a fixed 200-pixel square size.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

class Thumbnail(
    var uri: Uri,
    var position: Long
) {
    val width: Int
    val height: Int

    init {

        width = 200
        height = 200
    }
}
