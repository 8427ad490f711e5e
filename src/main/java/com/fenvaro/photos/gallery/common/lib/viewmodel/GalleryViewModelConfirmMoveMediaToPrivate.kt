/*
 * Confirms moving media to private through the repository, unless it is preloading, then evicts
 * those same items from the view model's memory cache.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.confirmMoveMediaToPrivate(mediaItems: MutableList<MediaItem>) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    data.confirmMoveMediaToPrivate(mediaItems)
    removeFromMemoryCache(mediaItems)
}
