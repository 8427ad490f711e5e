/*
 * Builds the year, month and day groupings for images and videos as six concurrent child
 * coroutines, and suspends until all of them finish.
 */
package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun DataSourceSync.processDate() {
    coroutineScope {
        val deferredImageYearAlbum = async { processDateImageYearSync() }
        val deferredImageMonthAlbum = async { processDateImageMonthSync() }
        val deferredImageDayAlbum = async { processDateImageDaySync() }

        // Video years go straight through featureLoader.sortByYear on videoItems, unlike the other
        // five, which call helpers.
        val deferredVideoYearAlbum = async { featureLoader.sortByYear(videoItems) }
        val deferredVideoMonthAlbum = async { processDateVideoMonthSync() }
        val deferredVideoDayAlbum = async { processDateVideoDaySync() }

        // Awaiting rethrows a child's failure, and that failure also cancels the remaining
        // children.
        deferredImageYearAlbum.await()
        deferredImageMonthAlbum.await()
        deferredImageDayAlbum.await()

        deferredVideoYearAlbum.await()
        deferredVideoMonthAlbum.await()
        deferredVideoDayAlbum.await()
    }
}
