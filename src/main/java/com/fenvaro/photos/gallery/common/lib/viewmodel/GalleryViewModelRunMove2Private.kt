/*
 * Moves media into the private album through the repository with the caller's progress listener.
 * It then passes the items the repository returns to onDeleteItems, and preloading skips both
 * steps.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.callbacks2.MediaListActions
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.gallery.data.ProgressListener

suspend inline fun GalleryViewModel.runMove2Private(
    mediaItems: List<MediaItem>,
    listener: ProgressListener,
    itemChangeCallback: MediaListActions,
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    val outputItems = repository.move2PrivateAlbum(mediaItems, listener)
    itemChangeCallback.onDeleteItems(outputItems)
}
