/*
 * Moves the given media items into a new album named newAlbumName through the repository,
 * reporting progress to listener, and does nothing while the repository is preloading data.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.renameAlbumAfterAndroidRTask(
    newAlbumName: String,
    mediaItems: MutableList<MediaItem>,
    listener: ProgressListener,) {

    val galleryRepository = GalleryRepository.get(getApplication())
    if (galleryRepository.isDataPreloading()) {
        return
    }
    galleryRepository.move2NewAlbum(newAlbumName, mediaItems, listener)
}
