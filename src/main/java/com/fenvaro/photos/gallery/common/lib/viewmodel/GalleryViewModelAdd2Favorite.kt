/*
 * Adds or removes favorite status on the given media through the shared repository, passing
 * progress to the caller's listener, and does nothing while data is preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.add2Favorite(
    mUpdatedMediaItems: List<MediaItem>,
    isAddFavorite: Boolean,
    listener: ProgressListener
) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    data.add2Favorite(mUpdatedMediaItems, isAddFavorite, listener)
}
