/*
 * Loads the recycle-bin media for a media type and publishes the result to albumChildrenData. With
 * ads enabled and a non-empty list, it then publishes a second result built from insertAds output,
 * which replaces the first. Preloading skips everything.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import model.MediaListResult
import app.util.CoroutineScopes

suspend inline fun GalleryViewModel.loadRecyclerBinList(
    mediaType: Int,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int,
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    val trashList = repository.provideRecycleBinData(mediaType)
    val list = arrayListOf<MediaItem>()
    list.addAll(trashList)
    val albumPage = MediaListResult(list, trashList, 3)
    countMediaTypes(list, albumPage)
    albumChildrenData.value = albumPage
    // Publish a second page with ad slots inserted into the grid
    if (containAd && list.size > 0) {
        val insertAds =
            CoroutineScopes.insertAds(stepLength, spanCount, list)
        val albumPage1 = MediaListResult(insertAds, trashList, 3)
        countMediaTypes(insertAds, albumPage1)
        albumChildrenData.value = albumPage1
    }
}
