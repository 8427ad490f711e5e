/*
 * Lets albumCache load EXIF sizes for the given images, then returns that same list.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem

fun DataSourceSync.syncImageExif(insertImageItems: List<ImageItem>): List<ImageItem> {
    albumCache.loadExifSizes(insertImageItems)
    return insertImageItems
}
