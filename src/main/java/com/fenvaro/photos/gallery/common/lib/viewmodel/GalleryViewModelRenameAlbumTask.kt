/*
 * Renames albumItem to newAlbumName through the repository, with progress reported to listener;
 * while the repository is preloading data, the call returns at once and nothing changes.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.renameAlbumTask(
    albumItem: AlbumItem,
    newAlbumName: String,
    listener: ProgressListener,
){
    val galleryRepository = GalleryRepository.get(getApplication())
    if (galleryRepository.isDataPreloading()) {
        return
    }
    galleryRepository.renameAlbum(albumItem, newAlbumName, listener)
}
