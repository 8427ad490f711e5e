/*
 * Loads the sorted timeline for mediaType and publishes it to DetailDataHub, posting clickItem's
 * index first; inSelect chooses the selection position and list LiveData instead of the normal
 * pair.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.detail.DetailDataHub

suspend fun GalleryViewModel.viewTimeLineDetailListTask(
    mediaType: Int,
    clickItem: MediaItem?,
    inSelect: Boolean,
) {


    val galleryRepository = GalleryRepository.get(getApplication())
    if (galleryRepository.isDataPreloading()) {
        return
    }
    val allMediaItems = galleryRepository.provideSortedTimeLineData(mediaType)

    // binarySearch only works because the list is sorted in REVERSE_ORDER; a negative result means
    // the item was not found, so no position is posted.
    clickItem?.let { mediaItem ->
        val index = allMediaItems.binarySearch(
            element = mediaItem,
            comparator = MediaItem.REVERSE_ORDER
        )
        if (index >= 0) {
            if (inSelect) {
                DetailDataHub.selectTimeLinePosition.postValue(index)
            } else {
                DetailDataHub.timeLinePosition.postValue(index)
            }
        }
    }

    if (inSelect) {
        DetailDataHub.selectTimeLineDetail.postValue(allMediaItems)
    } else {
        DetailDataHub.timeLineDetail.postValue(allMediaItems)
    }
}
