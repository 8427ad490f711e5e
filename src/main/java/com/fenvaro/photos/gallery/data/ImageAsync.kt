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
    // The column indexes are cached for all readers: one reader at a time, or another one's
    // reset below makes a row unreadable (a picture missing from the list).
    synchronized(ImageItem::class.java) {
    while (query.moveToNext()) {
        ImageItem.fromCursor(query, false)?.let { list.add(it) }
    }
    // reset the column indexes cached while reading the cursor
    ImageItem.idColumn = -1
    ImageItem.titleColumn = -1
    ImageItem.displayNameColumn = -1
    ImageItem.mimeTypeColumn = -1
    ImageItem.dataColumn = -1
    ImageItem.bucketIdColumn = -1
    ImageItem.bucketDisplayNameColumn = -1
    ImageItem.dateTakenColumn = -1
    ImageItem.dateAddedColumn = -1
    ImageItem.dateModifiedColumn = -1
    ImageItem.sizeColumn = -1
    ImageItem.widthColumn = -1
    ImageItem.heightColumn = -1
    ImageItem.orientationColumn = -1
    }
    // The final order is REVERSE_ORDER, whatever order the query returned.
    list.sortWith(MediaItem.REVERSE_ORDER)
    imageItems = list
    query.close()
}
