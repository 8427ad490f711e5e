package com.fenvaro.photos.gallery.data

private suspend fun DataSourceSync.processDateImageMonthSync() {
    // Groups imageItems by month through videoSorter.
    videoSorter.sortByMonth(imageItems)
}
