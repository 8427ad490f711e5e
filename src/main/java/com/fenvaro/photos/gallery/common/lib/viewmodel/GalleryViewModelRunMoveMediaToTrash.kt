/*
 * Sends items to the repository's moveMediaToTrash with the caller's progress listener, unless the
 * repository is still preloading. No result or callback comes out of this function.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.gallery.data.ProgressListener

suspend inline fun GalleryViewModel.runMoveMediaToTrash(
    mUpdatedMediaItems: List<MediaItem>,
    listener: ProgressListener,
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    repository.moveMediaToTrash(mUpdatedMediaItems, listener)
}
