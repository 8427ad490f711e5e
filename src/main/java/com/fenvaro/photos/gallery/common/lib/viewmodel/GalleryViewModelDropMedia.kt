/*
 * Calls the repository's deleteMediaForever on the given media and reports progress to the
 * caller's listener; it returns without deleting while data is preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.dropMedia(
    mUpdatedMediaItems: MutableList<MediaItem>,
    listener: ProgressListener
) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    data.deleteMediaForever(mUpdatedMediaItems, listener)
}
