/*
 * Passes videoItems to featureUpdater's sortByMonth; nothing else happens here.
 */
package com.fenvaro.photos.gallery.data

internal suspend fun DataSourceSync.processDateVideoMonthSync() {
    featureUpdater.sortByMonth(videoItems)
}
