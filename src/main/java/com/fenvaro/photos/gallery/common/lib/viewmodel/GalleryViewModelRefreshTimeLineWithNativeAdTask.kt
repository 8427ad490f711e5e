/*
 * Builds the timeline list and posts it to mediaListData. It loads repository entries and counts
 * media types into the result. It can add an add-more entry and a header, and can insert ads.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.model2.AddMoreEntry
import app.model2.MediaEntry
import app.model2.SizedMediaEntry
import app.util.CoroutineScopes
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import model.MediaListResult

suspend fun GalleryViewModel.refreshTimeLineWithNativeAdTask(hasAddMoreItem: Boolean,
                                                             containHeader: Boolean,
                                                             showHeaderSearch: Boolean,
                                                             containAd: Boolean,
                                                             stepLength: Int,
                                                             spanCount: Int,
                                                             timeLineType: Int) {

    val galleryRepository = GalleryRepository.get(getApplication())
    // While the repository is preloading, nothing is posted and observers keep their previous
    // list.
    if (galleryRepository.isDataPreloading()) {
        return
    }
    val allMediaItems = mutableListOf<MediaEntry>()

    val timeLineData = MediaListResult(allMediaItems, null, 11)

    allMediaItems.addAll(galleryRepository.provideTimeLineData(timeLineType))

    // The header below reads headerCount and footerCount from timeLineData, so this call must come
    // first.
    countMediaTypes(allMediaItems, timeLineData)

    if (hasAddMoreItem && allMediaItems.isNotEmpty()) {
        // the entry goes in front of the first media item
        val index = allMediaItems.indexOfFirst { entry -> entry is MediaItem }
        allMediaItems.add(index, AddMoreEntry())
    }

    if (containHeader && allMediaItems.isNotEmpty()) {
        val headerEntry = SizedMediaEntry(
            timeLineData.headerCount,
            timeLineData.footerCount,
            showHeaderSearch
        )
        // This is read before the insert, so the header takes the date of the entry it will
        // precede.
        headerEntry.dateAdded = allMediaItems[0].dateAdded
        allMediaItems.add(0, headerEntry)
    }

    if (containAd) {
        if (allMediaItems.size > 0) {
            // The returned list replaces mediaList, and ad spacing counts the header and add-more
            // entries already inserted.
            timeLineData.mediaList = CoroutineScopes.insertAdItems(stepLength, spanCount, allMediaItems)
        }
    }

    mediaListData.postValue(timeLineData)
}
