/*
 * Fills in location and address fields for images and videos and saves the changed items. On
 * Android Q and later, each image whose folderName passes ExifInterface.isSupportedMimeType has
 * its EXIF latitude and longitude read from the original file and stored. Then every image or
 * video with nonzero coordinates and no cameraMake is reverse-geocoded through
 * AppUtils.geocodeLocation. The address parts are written into cameraMake, cameraModel, exposure,
 * description and tags. Geocoded images go to setVideoCacheList, geocoded videos to
 * setPrivateItems, and both together to onVideosUpdated.
 */
package app.geo

import android.content.ContentResolver
import android.content.Context
import android.location.Address
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import app.dao.GalleryDataSource
import app.gallery.data.MediaDataSourceContract
import app.util.AppUtils
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class GeoProcessor(
    @JvmField val context: Context,
    @JvmField val mediaDao: GalleryDataSource,
    @JvmField val contentResolver: ContentResolver,
    @JvmField val dataSourceContract: MediaDataSourceContract,
) {
    /**
     * 解析图片/视频的经纬度信息，补充地址信息。
     * @param imageItems 图片列表
     * @param videoItems 视频列表
     */
    fun resolveLocations(
        imageItems: List<ImageItem>,
        videoItems: List<VideoItem>
    ) {
        val images = ArrayList<ImageItem>()
        val videos = ArrayList<MediaItem>()
        // Cleared on the first UnsupportedOperationException. After that, EXIF reading is skipped
        // for the remaining images, but geocoding still runs for them.
        var hasPermission = true
        for (item in imageItems) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && hasPermission) {
                val folderName = item.folderName
                if (folderName != null && ExifInterface.isSupportedMimeType(folderName)) {
                    val mediaUri = item.thumbnailUri
                    if (mediaUri != null) {
                        try {
                            // setRequireOriginal asks MediaStore for the unredacted file so EXIF
                            // location is present. Without location access the open throws
                            // UnsupportedOperationException, which is handled below.
                            contentResolver.openInputStream(
                                MediaStore.setRequireOriginal(mediaUri)
                            )?.use { inputStream ->
                                val exifInterface = ExifInterface(inputStream)
                                val location = exifInterface.latLong
                                inputStream.close()
                                if (location != null) {
                                    item.latitude = location[0]
                                    item.longitude = location[1]
                                    // Coordinates found in EXIF are saved immediately, before and
                                    // independent of geocoding.
                                    mediaDao.insertImage(item)
                                }
                            }
                        } catch (e: Exception) {
                            // Any other exception is ignored for this item, which then goes on to
                            // the coordinate check with the values it already had.
                            if (e is UnsupportedOperationException) {
                                hasPermission = false
                                Log.i("GeoProcessor", "没有后台读取位置的权限")
                            }
                        }
                    }
                }
            }
            val latitude = item.latitude
            val longitude = item.longitude
            // A zero latitude or longitude counts as missing, so such points are never geocoded. A
            // non-null cameraMake is treated as already resolved.
            if (latitude != 0.0 && longitude != 0.0 && item.cameraMake == null) {
                val address: Address? = AppUtils.geocodeLocation(context, latitude, longitude)
                if (address != null) {
                    item.cameraMake = address.getAddressLine(0)
                    item.cameraModel = address.adminArea
                    // Falls back to adminArea when locality is null. The video branch below stores
                    // locality as is.
                    item.exposure = if (address.locality == null) address.adminArea else address.locality
                    item.description = address.thoroughfare
                    item.tags = address.countryName
                    images.add(item)
                }
            }
        }
        // videos collects both geocoded images and geocoded videos as MediaItem for the single
        // callback at the end.
        if (images.isNotEmpty()) {
            mediaDao.setVideoCacheList(images)
            videos.addAll(images)
        }
        // 处理视频的地址解析
        val privateVideoUpdates = ArrayList<VideoItem>()
        for (item in videoItems) {
            val latitude = item.latitude
            val longitude = item.longitude
            if (latitude != 0.0 && longitude != 0.0 && item.cameraMake == null) {
                val address: Address? = AppUtils.geocodeLocation(context, latitude, longitude)
                if (address != null) {
                    item.cameraMake = address.getAddressLine(0)
                    item.cameraModel = address.adminArea
                    item.exposure = address.locality
                    item.description = address.thoroughfare
                    item.tags = address.countryName
                    privateVideoUpdates.add(item)
                }
            }
        }
        if (privateVideoUpdates.isNotEmpty()) {
            mediaDao.setPrivateItems(privateVideoUpdates)
            videos.addAll(privateVideoUpdates)
        }
        if (videos.isNotEmpty()) {
            // Called once with all geocoded items, or not at all if none were geocoded.
            dataSourceContract.onVideosUpdated(videos)
        }
    }
}
