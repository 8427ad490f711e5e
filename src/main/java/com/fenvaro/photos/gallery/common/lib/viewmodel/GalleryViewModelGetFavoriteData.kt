/*
 * Loads favorite media of one type and publishes it to albumChildrenData, counting media types on
 * each result. When ads are wanted and the list is non-empty, it publishes a second result with
 * ads inserted.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.util.CoroutineScopes
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import model.MediaListResult

suspend fun GalleryViewModel.getFavoriteData(
    mediaType: Int,
    containAd: Boolean,
    stepLength: Int,
    spanCount: Int
) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    val mediaItems = data.provideFavoriteData(mediaType)

    val mediaItemsNoAd = mutableListOf<MediaItem>()
    // A separate list is what gets displayed and passed to insertAds, while mediaItems stays the
    // second argument of both results.
    mediaItemsNoAd.addAll(mediaItems)
    val holderNoAd = MediaListResult(mediaItemsNoAd, mediaItems, 3)
    countMediaTypes(mediaItemsNoAd, holderNoAd)
    albumChildrenData.value = holderNoAd

    //插入广告
    if (containAd && mediaItemsNoAd.size > 0) {
        val newList = CoroutineScopes.insertAds(stepLength, spanCount, mediaItemsNoAd)
        val holderAd = MediaListResult(newList, mediaItems, 3)
        countMediaTypes(newList, holderAd)
        // Overwrites the ad-free result set above, so the final value includes the ads.
        albumChildrenData.value = holderAd
    }
}
