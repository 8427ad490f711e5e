/*
 * Loads the private media for a media type and publishes the result to albumChildrenData. When ads
 * are requested and the list is non-empty, it then publishes a second result built from insertAds
 * output, which replaces the first. Nothing is published while the repository is preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import model.MediaListResult
import app.util.CoroutineScopes

suspend inline fun GalleryViewModel.loadPrivateData(
    mediaType: Int,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int,
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    val privateList = repository.providePrivateData(mediaType)
    val list = arrayListOf<MediaItem>()
    list.addAll(privateList)
    // Both results take privateList as their second argument, so only the displayed list differs
    // between the plain and ad versions.
    val albumPage = MediaListResult(list, privateList, 3)
    countMediaTypes(list, albumPage)
    albumChildrenData.value = albumPage
    // Publish a second page with ad slots inserted into the grid
    if (containAd && list.size > 0) {
        val insertAds =
            CoroutineScopes.insertAds(stepLength, spanCount, list)
        val albumPage1 = MediaListResult(insertAds, privateList, 3)
        countMediaTypes(insertAds, albumPage1)
        albumChildrenData.value = albumPage1
    }
}
