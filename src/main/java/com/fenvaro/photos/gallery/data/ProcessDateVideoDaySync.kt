/*
 * Passes videoItems to featureRemover's sortByDay; nothing else happens here.
 */
package com.fenvaro.photos.gallery.data

internal suspend fun DataSourceSync.processDateVideoDaySync() {
    featureRemover.sortByDay(videoItems)
}
