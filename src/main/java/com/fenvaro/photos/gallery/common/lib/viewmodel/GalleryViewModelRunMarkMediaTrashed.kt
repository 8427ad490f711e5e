/*
 * Passes the items straight to the repository's markMediaTrashed, without the preloading check the
 * sibling functions make.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend inline fun GalleryViewModel.runMarkMediaTrashed(
    mediaItems: List<MediaItem>,
) {
    val repository = GalleryRepository.get(getApplication())
    repository.markMediaTrashed(mediaItems)
}
