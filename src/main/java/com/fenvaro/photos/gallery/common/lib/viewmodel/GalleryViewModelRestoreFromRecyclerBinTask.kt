/*
 * Recovers the given media items from the trash through the repository, sending progress to
 * listener; nothing happens while the repository is still preloading its data.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend fun GalleryViewModel.restoreFromRecyclerBinTask(
    mUpdatedMediaItems: MutableList<MediaItem>,
    listener: ProgressListener,
) {

    val galleryRepository = GalleryRepository.get(getApplication())
    if (galleryRepository.isDataPreloading()) {
        return
    }
    galleryRepository.recoverMediaFromTrash(mUpdatedMediaItems, listener)
}
