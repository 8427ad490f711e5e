package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * All six caches run concurrently. If any one throws, coroutineScope cancels the others and the
 * exception propagates once every child has stopped.
 */
suspend fun DataSourceSync.processDate() {
    coroutineScope {
        val deferredImageYearAlbum = async { imageYearCache.cacheImageByYear(imageItems) }
        val deferredImageMonthAlbum = async { cacheImageByMonthSync() }
        val deferredImageDayAlbum = async { cacheImageByDaySync() }

        val deferredVideoYearAlbum = async { timeSyncPipeline.cacheVideoByYear(videoItems) }
        val deferredVideoMonthAlbum = async { cacheVideoByMonthSync() }
        val deferredVideoDayAlbum = async { cacheVideoByDaySync() }

        // Waits for all six before returning, so callers see every year, month and day cache
        // complete.
        deferredImageYearAlbum.await()
        deferredImageMonthAlbum.await()
        deferredImageDayAlbum.await()

        deferredVideoYearAlbum.await()
        deferredVideoMonthAlbum.await()
        deferredVideoDayAlbum.await()
    }
}
