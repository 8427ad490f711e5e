package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import page.AlbumPage
import app.util.CoroutineScopes

suspend inline fun GalleryViewModel.loadPrivateData(
    mediaType: Int,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int,
) {
    val repository = GalleryRepository.getInstance(mApplication)
    // While data is preloading nothing is published, and albumChildrenData keeps its previous
    // page.
    if (repository.isDataPreloading()) return
    val privateList = repository.providePrivateData(mediaType)
    val list = arrayListOf<MediaItem>()
    list.addAll(privateList)
    val albumPage = AlbumPage(list, privateList, 3)
    GalleryViewModel.countMediaTypes(list, albumPage)
    // The ad-free page goes out first, so observers get it even when an ad page follows.
    albumChildrenData.value = albumPage
    // Publish a second page with ad slots inserted into the grid
    if (containAd && list.size > 0) {
        val insertAds =
            CoroutineScopes.insertAds(stepLength, spanCount, list)
        // The ad page still gets privateList, without ad slots, as its second argument.
        val albumPage1 = AlbumPage(insertAds, privateList, 3)
        GalleryViewModel.countMediaTypes(insertAds, albumPage1)
        albumChildrenData.value = albumPage1
    }
}
