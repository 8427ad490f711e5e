/*
 * Copies media into an existing album through the repository, returning early while data is
 * preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    // Progress goes to the view model's own mProgressUpdateListener, not to a caller-supplied
    // listener.
    data.copy2ExistAlbum(target, mediaItems,mProgressUpdateListener)
}
