/*
 * Hands the given videos, with no images, to trashManager.resolveLocations.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

internal suspend fun DataSourceSync.decodeVideoAddress(videoList: List<VideoItem>) {
    trashManager.resolveLocations(emptyList(), videoList)
}
