/*
 * Fills in location data for stored media in two steps. On API 29 and up it reads latitude and
 * longitude from the EXIF data of the items returned by getTrashList. It then turns the stored
 * coordinates of images and videos into address fields through AppUtils.geocodeLocation. Results
 * go back through mediaDao, and a success flag in the default preferences stops later runs unless
 * languageChange asks for addresses in a new language. Listeners get one onImagesAdded call with
 * every item that received an address.
 */
package com.fenvaro.photos.gallery.data

import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.settings2.PrefsManager
import app.util.AppUtils

internal suspend fun DataSourceSync.decodeAddress(languageChange: Boolean) {
    val geoProcessor = trashManager
    var success: Boolean
    var imageItems: MutableList<ImageItem>
    val preferences = this.preferences
    // A null preferences reads as not yet done, so the pass runs.
    val geoProcessSuccess = preferences != null && preferences.defaultPrefs.getBoolean(
        "key_geo_process_success",
        false
    )
    if (geoProcessSuccess && !languageChange) return
    if (Build.VERSION.SDK_INT >= 29) try {
        var cnt = 0
        imageItems = ArrayList()
        for (item in geoProcessor.mediaDao.getTrashList()) {
            // Items are skipped when folderName is null or not a type ExifInterface can parse, or
            // when thumbnailUri is null.
            success = ExifInterface.isSupportedMimeType(item.folderName ?: continue)
            val uri = if (success) {
                val data = item.thumbnailUri ?: continue
                data
            } else continue
            try {
                // setRequireOriginal asks for the unredacted file, so location tags are kept in
                // what is read.
                val originUri = MediaStore.setRequireOriginal(uri)
                val inputStream = geoProcessor.contentResolver.openInputStream(originUri) ?: continue

                inputStream.use {
                    val exifInterface = ExifInterface(it, ExifInterface.STREAM_TYPE_EXIF_DATA_ONLY)
                    val latLong = exifInterface.latLong
                    if (latLong != null) {
                        item.let {
                            it.latitude = latLong[0]
                            it.longitude = latLong[1]
                        }
                        imageItems.add(item)
                        cnt++
                    }
                }
            } catch (e: Exception) {
                // Returning here also drops the current batch of fewer than 100 items, while
                // batches written earlier stay stored.
                if (e is UnsupportedOperationException) {
                    Log.i("GeoProcessor", "\u6ca1\u6709\u540e\u53f0\u8bfb\u53d6\u4f4d\u7f6e\u7684\u6743\u9650")
                    // Without the media location permission no item can be read: the pass ends
                    // unmarked, so the next sync runs it again.
                    return
                }
                // Any other failure skips only this item; the remaining items are still read.
                continue
            }
            // Writes are batched: 250 located items give writes of 100 and 100 here and 50 after
            // the loop.
            if (cnt == 100) {
                geoProcessor.mediaDao.setVideoCacheList(imageItems)
                imageItems.clear()
                cnt = 0
            }
        }
        if (cnt > 0) {
            geoProcessor.mediaDao.setVideoCacheList(imageItems)
            imageItems.clear()
        }
    } catch (e: IllegalStateException) {
        // reading locations from EXIF data is skipped
    }
    // On a language change every image is geocoded again; otherwise only the set getLocalImages
    // returns.
    imageItems = ArrayList(
        if (languageChange) geoProcessor.mediaDao.getAllImages()
        else geoProcessor.mediaDao.getLocalImages()
    )
    val updatedList = ArrayList<ImageItem>()
    val restoreList = ArrayList<MediaItem>()
    for (mediaItem in imageItems) {
        val addressLocation = AppUtils.geocodeLocation(geoProcessor.context, mediaItem.latitude, mediaItem.longitude)
        success = addressLocation != null
        if (success) {
            addressLocation?.let { address ->
                mediaItem.let {
                    it.cameraMake = address.getAddressLine(0)
                    it.cameraModel = address.adminArea
                    // A missing locality falls back to the admin area just stored; the video loop
                    // below stores locality as is.
                    it.exposure = address.locality ?: it.cameraModel
                    it.description = address.thoroughfare
                    it.tags = address.countryName
                }
            }
            updatedList.add(mediaItem)
        }
    }

    if (updatedList.isNotEmpty()) {
        geoProcessor.mediaDao.setVideoCacheList(updatedList)
        restoreList.addAll(updatedList)
    }

    val videoItems = ArrayList(
        if (languageChange) geoProcessor.mediaDao.getAllVideos()
        else geoProcessor.mediaDao.getLocalVideos()
    )

    val updatedVideoList = ArrayList<VideoItem>()
    for (mediaItem in videoItems) {
        val addressLocation = AppUtils.geocodeLocation(geoProcessor.context, mediaItem.latitude, mediaItem.longitude)
        success = addressLocation != null
        if (success) {
            mediaItem.let {
                it.cameraMake = addressLocation!!.getAddressLine(0)
                it.cameraModel = addressLocation!!.adminArea
                it.exposure = addressLocation!!.locality
                it.description = addressLocation!!.thoroughfare
                it.tags = addressLocation!!.countryName
            }
            updatedVideoList.add(mediaItem)
        }
    }

    if (updatedVideoList.isNotEmpty()) {
        // Videos are stored through setPrivateItems, while images above go through
        // setVideoCacheList.
        geoProcessor.mediaDao.setPrivateItems(updatedVideoList)
        restoreList.addAll(updatedVideoList)
    }

    // The flag is set even when no item got an address, so the next run without a language change
    // returns at once.
    PrefsManager.getInstance(geoProcessor.context).defaultPrefs.edit().apply {
        putBoolean("key_geo_process_success", true)
        apply()
    }
    if (restoreList.isNotEmpty()) {
        geoProcessor.dataSourceContract.onImagesAdded(restoreList)
    }
}
