/*
 * Passes imageItems to mediaSorter's sortByDay; nothing else happens here.
 */
package com.fenvaro.photos.gallery.data

internal suspend fun DataSourceSync.processDateImageDaySync() {
    mediaSorter.sortByDay(imageItems)
}
