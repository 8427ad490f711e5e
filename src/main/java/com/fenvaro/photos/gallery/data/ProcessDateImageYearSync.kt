package com.fenvaro.photos.gallery.data

private suspend fun DataSourceSync.processDateImageYearSync() {
    // Groups imageItems by year through imageSorter.
    imageSorter.sortByYear(imageItems)
}
