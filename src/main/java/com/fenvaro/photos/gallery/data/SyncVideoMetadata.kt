/*
 * Reloads metadata for every video from trashCache's dataSource and passes the results to
 * dataSourceContract.onVideosUpdated.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

fun DataSourceSync.syncVideoMetadata() {
    val loader = trashCache
    val videoItems = ArrayList<VideoItem>()
    videoItems.addAll(loader.dataSource.getAllVideos())
    val results = loader.loadMetadata(videoItems)
    loader.dataSourceContract.onVideosUpdated(results as ArrayList<VideoItem>)
}
