package com.fenvaro.photos.gallery.data

private suspend fun DataSourceSync.processDateVideoDaySync() {
    // Groups videoItems by day through featureRemover.
    featureRemover.sortByDay(videoItems)
}
