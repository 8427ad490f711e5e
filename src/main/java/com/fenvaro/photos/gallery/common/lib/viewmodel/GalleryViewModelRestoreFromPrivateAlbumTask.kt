/*
 * Restores media items from the private album through the repository, then hands the items the
 * repository returns to callback.onRestoreItems; while data is preloading it returns early and
 * never invokes the callback.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import app.gallery.callbacks2.MediaListActions
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.restoreFromPrivateAlbumTask(
    mediaItems: MutableList<MediaItem>,
    progressListener: ProgressListener,
    callback: MediaListActions,
) {
    val galleryRepository = GalleryRepository.get(getApplication())
    if (galleryRepository.isDataPreloading()) {
        return
    }
    val items = galleryRepository.restoreFromPrivateAlbum(
        mediaItems, progressListener
    )
    callback.onRestoreItems(items)
}
