/*
 * Passes imageItems to videoSorter's sortByMonth; nothing else happens here.
 */
package com.fenvaro.photos.gallery.data

internal suspend fun DataSourceSync.processDateImageMonthSync() {
    videoSorter.sortByMonth(imageItems)
}
