/*
 * Purges expired images and videos from mediaDao, then runs the image and video database syncs
 * concurrently and waits for both results. Address decoding and media-existence checks are
 * launched on the owner's own coroutineScope, so they are not awaited here. The first run loads
 * metadata for all items, and later runs load it only for newly found items. A listener update is
 * posted only when metadata work ran, and syncLoading is cleared before trash locations are
 * resolved.
 */
package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.media.util.DateFormatter

internal suspend fun DataSourceSync.syncDataBody() = coroutineScope {
    mediaDao.getExpiredImages(DateFormatter.getCutoffTime())
        .apply {
            mediaDao.removeImages(this)
        }
    mediaDao.getExpiredVideos(DateFormatter.getCutoffTime())
        .apply {
            mediaDao.deleteVideos(this)
        }

    val imageResultDeferred = async {
        imageDatabaseSync()
    }

    val videoResultDeferred = async {
        videoDatabaseSync()
    }

    val imageResult = imageResultDeferred.await()
    val videoResult = videoResultDeferred.await()

    // The old solveDate is captured before the reset below, so the launched decodeAddress sees the
    // value from before this run.
    val oldSolveDateStatus = solveDate
    this@syncDataBody.coroutineScope.launch {
        decodeAddress(oldSolveDateStatus)
    }

    solveDate = false

    this@syncDataBody.coroutineScope.launch {
        processMediaExist()
    }


    var isSyncCompleted = false
    // First run: the video metadata sync is launched without waiting, and exif sizes are loaded
    // for every cached image. The flag is then set so later runs take the incremental branch.
    if (!syncLoadData) {
        this@syncDataBody.coroutineScope.launch {
            syncVideoMetadata()
        }
        albumCache.loadExifSizes(imageItems)
        syncLoadData = true
        isSyncCompleted = true
    } else {
        val visible = imageResult.isNotEmpty()
        val imageSync = if (visible) async { syncImageExif(imageResult) } else null
        val videoSync = if (videoResult.isNotEmpty()) async { loadVideoMetadata(videoResult) } else null
        // True when at least one result list is non-empty; for example, 0 new images and 2 new
        // videos still posts an update.
        if (imageSync != null || videoSync != null) {
            isSyncCompleted = true
        }
        imageSync?.await()
        videoSync?.await()
    }

    if (isSyncCompleted) {
        changeListener?.postUpdate()
    }

    syncLoading = false

    trashManager.resolveLocations(imageResult, videoResult)
}
