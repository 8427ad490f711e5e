/*
 * Passes newly inserted videos to trashCache.loadMetadata and returns its result.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.VideoItem

fun DataSourceSync.loadVideoMetadata(insertVideoItems: List<VideoItem>): List<VideoItem> {
    return trashCache.loadMetadata(insertVideoItems)
}
