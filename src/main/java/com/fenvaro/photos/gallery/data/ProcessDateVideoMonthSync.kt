package com.fenvaro.photos.gallery.data

private suspend fun DataSourceSync.processDateVideoMonthSync() {
    // Groups videoItems by month through featureUpdater.
    featureUpdater.sortByMonth(videoItems)
}
