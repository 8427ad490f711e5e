package com.fenvaro.photos.gallery.data

import android.provider.MediaStore
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun DataSourceSync.loadImagesAsync() {
    // A failed query or null cursor returns and leaves imageItems unchanged.
    var query = try {
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ImageItem.PROJECTION, null, null,
            MediaStore.Images.Media.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " DESC"
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } ?: return
    val list = mutableListOf<ImageItem>()
    while (query.moveToNext()) {
        ImageItem.fromCursor(query, false)?.let { list.add(it) }
    }
    // reset the column indexes cached while reading the cursor
    ImageItem.cachedColumnIndex0 = -1
    ImageItem.cachedColumnIndex1 = -1
    ImageItem.cachedColumnIndex2 = -1
    ImageItem.cachedColumnIndex3 = -1
    ImageItem.cachedColumnIndex4 = -1
    ImageItem.cachedColumnIndex5 = -1
    ImageItem.cachedColumnIndex6 = -1
    ImageItem.cachedColumnIndex7 = -1
    ImageItem.cachedColumnIndex8 = -1
    ImageItem.cachedColumnIndex9 = -1
    ImageItem.cachedColumnIndex10 = -1
    ImageItem.cachedColumnIndex11 = -1
    ImageItem.cachedColumnIndex12 = -1
    ImageItem.cachedColumnIndex13 = -1
    // The final order is REVERSE_ORDER, whatever order the query returned.
    list.sortWith(MediaItem.REVERSE_ORDER)
    imageItems = list
    query.close()
}
