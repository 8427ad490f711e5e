/*
 * Hands the media list to the repository's onVideosAdded, with no preloading check, unlike its
 * sibling extensions.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.addToMemory(mediaList: MutableList<MediaItem>) {
    val data = GalleryRepository.get(getApplication())
    data.onVideosAdded(mediaList)
}
