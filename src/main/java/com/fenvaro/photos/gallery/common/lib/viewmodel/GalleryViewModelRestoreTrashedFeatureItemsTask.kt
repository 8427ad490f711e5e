/*
 * Clears the hidden flag on each given item in place, then passes the list to the repository, with
 * no check for preloading before it runs.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.restoreTrashedFeatureItemsTask(
    mediaItems: MutableList<MediaItem>,
) {
    mediaItems.forEach {
        it.hidden = false
    }

    val galleryRepository = GalleryRepository.get(getApplication())
    galleryRepository.restoreTrashedFeatureItems(
        mediaItems
    )
}
