/*
 * Fills in missing pixel dimensions for images, reading EXIF tags first and falling back to a
 * bounds-only bitmap decode, and swaps width and height for rotated images. Updated items and
 * their featured images are gathered into two lists and handed to the repository after the loop.
 * The input list is returned with its items changed in place.
 */
package app.gallery.diff

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import app.dao.GalleryDataSource
import app.gallery.data.DataSourceBase
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

class ImageExifLoader(
    private val repository: GalleryDataSource
) : DataSourceBase<ImageItem>() {

    fun loadExifSizes(data: List<ImageItem>): List<ImageItem> {
        val list = ArrayList<ImageItem>()
        val list2 = ArrayList<FeaturedImageItem>()
        val listIterator = data.listIterator()
        // An image that fails is skipped; the other items are still saved
        while (listIterator.hasNext()) {
            val imageItem = listIterator.next()
            try {
                // Only items with a zero width or height are measured; items already sized are
                // neither changed nor passed to the repository.
                if(imageItem.width ==0 || imageItem.height ==0 ){
                    val path = imageItem.path3
                    if (path!==null){

                        val folderName = imageItem.folderName
                        var option = 0
                        var parse = 0
                        var parse2 = 0
                        // folderName is tested as a MIME type; if it is null or unsupported, EXIF
                        // is skipped and parse2 stays 0. A non-numeric size tag makes toInt throw,
                        // dropping the item.
                        if (folderName != null && ExifInterface.isSupportedMimeType(folderName)) {
                            val exifInterface = ExifInterface(path)
                            exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.let {
                                option = it.toInt()
                            }
                            exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.let {
                                parse = it.toInt()
                            }
                            exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION)?.let {
                                parse2 = exifInterface.rotationDegrees
                            }
                        }
                        if (option == 0 || parse == 0) {
                            val options = BitmapFactory.Options()
                            // Decodes only the header, so no pixel memory is allocated; on failure
                            // outWidth and outHeight are not positive and the sizes stay as they
                            // were.
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(path, options)
                            if (options.outWidth > 0 && options.outHeight > 0) {
                                option = options.outWidth
                                parse = options.outHeight
                            }
                        }
                        // Swaps only when both rotations are odd multiples of 90. For example,
                        // orientation2 90 and parse2 270 give 1 and 3, so a 4000x3000 read becomes
                        // width 3000, height 4000.
                        if ((imageItem.orientation2 / 90 % 2 == 0 || parse2 / 90 % 2 == 0)){
                            imageItem.width = option
                            imageItem.height = parse
                        }else{
                            imageItem.width = parse
                            imageItem.height = option
                        }
                        list.add(imageItem)
                        // A null lookup adds nothing to the featured list.
                        repository.getFeaturedImageAt(imageItem.mediaId)?.apply {
                            width = imageItem.width
                            height = imageItem.height
                            list2.add(this)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        // These run after the loop; items that failed are left out of the stored results.
        repository.setVideoCacheList(list)
        repository.setHiddenItems(list2)
        return data
    }
}
