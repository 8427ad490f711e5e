/*
 * Passes imageItems to imageSorter's sortByYear; nothing else happens here.
 */
package com.fenvaro.photos.gallery.data

internal suspend fun DataSourceSync.processDateImageYearSync() {
    imageSorter.sortByYear(imageItems)
}
