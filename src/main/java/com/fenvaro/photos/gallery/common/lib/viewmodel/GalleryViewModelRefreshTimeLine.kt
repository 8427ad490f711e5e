/*
 * Rebuilds the timeline entries for the given timeline type and publishes them to mediaListData.
 * When a header is requested, a header entry can be placed at index 0. Nothing is published while
 * the repository is preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.model2.MediaEntry
import app.model2.SizedMediaEntry
import model.MediaListResult

suspend inline fun GalleryViewModel.refreshTimeLine(
    containHeader: Boolean,
    showHeaderSearch: Boolean,
    timeLineType: Int,
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    val timeLines = arrayListOf<MediaEntry>()
    timeLines.addAll(repository.provideTimeLineData(timeLineType))
    val albumPage = MediaListResult(timeLines, null, 11)
    // Counting runs before the header is inserted, so it covers only repository entries. The
    // header then reads headerCount and footerCount from this result.
    countMediaTypes(timeLines, albumPage)
    // Header entry goes in front and takes the date of the first item
    if (containHeader && !timeLines.isNullOrEmpty()) {
        val timeLineDetailEntry = SizedMediaEntry(
            albumPage.headerCount,
            albumPage.footerCount,
            showHeaderSearch
        )
        timeLineDetailEntry.dateAdded = (timeLines[0] as MediaEntry).dateAdded
        timeLines.add(0, timeLineDetailEntry)
    }
    mediaListData.value = albumPage
}
