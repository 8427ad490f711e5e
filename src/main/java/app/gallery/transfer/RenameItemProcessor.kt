/*
 * Renames one image or video. It finds both the plain library record and its featured counterpart,
 * updates the media store row, renames the file on disk and then rewrites the local records.
 * renameItem returns the renamed copy. It returns null when no plain record is found, when path3
 * is null, when the store updates no rows or when an exception is thrown.
 * MediaStoreObserver.selfChange is true only while the store update runs.
 */
package app.gallery.transfer

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.util.Log
import app.dao.GalleryDataSource
import app.gallery.data.MediaStoreObserver
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

class RenameItemProcessor(
    private val contentResolver: ContentResolver,
    private val mediaDao: GalleryDataSource
) {
    fun renameItem(mediaItemImpl: MediaItem, newName: String, newPath: String): MediaItem? {
        var newMI: MediaItem? = null

        // For featured input, originImage is the plain record with the same mediaId and
        // originFeaturedItem is the input; for plain input it is the reverse, and any other type
        // gets a null featured item.
        val originImage: MediaItem?
        val originFeaturedItem = when {
            (mediaItemImpl is FeaturedImageItem) -> {
                originImage = mediaDao.getImageAt(mediaItemImpl.mediaId)
                mediaItemImpl
            }
            (mediaItemImpl is FeaturedVideoItem) -> {
                originImage = mediaDao.getVideoAt(mediaItemImpl.mediaId)
                mediaItemImpl
            }
            else -> {
                originImage = mediaItemImpl
                if (mediaItemImpl is ImageItem) {
                    mediaDao.getFeaturedImageAt(mediaItemImpl.mediaId)
                } else if (mediaItemImpl is VideoItem) {
                    mediaDao.getFeaturedVideoAt(mediaItemImpl.mediaId)
                } else {
                    null
                }
            }
        }

        // return@run leaves only this block, so a null path3 still reaches the final return of
        // null.
        originImage?.run {
            val oldFile = File(this.path3 ?: return@run)
            val newFile = File(newPath)
            // The duplicate carries the new path and name; the original objects are not touched
            // unless the update succeeds.
            val newValue = this.duplicate()!!.also {
                it.path3 = newPath
                it.displayName = newName
            }

            val values = ContentValues()
            // The duplicate's type picks the image or the video column for the name.
            if (newValue is ImageItem) {
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newName)
            } else {
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, newName)
            }

            // The DATA path column is sent only below Android 11; from 11 on, only the display
            // name is written.
            if (!StoragePaths.isAndroid11OrLater()) {
                if (newValue is ImageItem) {
                    values.put(MediaStore.Images.ImageColumns.DATA, newPath)
                } else {
                    values.put(MediaStore.Video.VideoColumns.DATA, newPath)
                }
            }

            try {
                // Reset after the catch, so the flag is false again even when an exception was
                // caught.
                MediaStoreObserver.selfChange = true
                val updated = contentResolver.update(newValue.thumbnailUri!!, values, null, null)
                // The file rename and the local record writes happen only when the store update
                // touched at least one row.
                if (updated > 0) {
                    oldFile.renameTo(newFile)
                    // Chosen by the type of the item passed in, not of the looked-up copy; images
                    // are inserted, videos updated.
                    if (mediaItemImpl is ImageItem) {
                        mediaDao.insertImage(newValue as ImageItem)
                    } else if (mediaItemImpl is VideoItem) {
                        mediaDao.updateVideo(newValue as VideoItem)
                    }

                    // The featured counterpart, whichever side it came from, takes the new path
                    // and name and is saved through its own update method.
                    originFeaturedItem?.let {
                        it.path3 = newValue.path3
                        it.displayName = newValue.displayName

                        if (it is FeaturedImageItem) {
                            mediaDao.updateFeaturedImage(it)
                        } else if (it is FeaturedVideoItem) {
                            mediaDao.updateFeaturedVideo(it)
                        }
                    }

                    // Set only here; every other path returns null.
                    newMI = newValue
                }
            } catch (e: Exception) {
                // Any exception leaves newMI null and is only logged.
                Log.i("RenameItemProcessor", "renameItem " + e.message)
            }
            MediaStoreObserver.selfChange = false
        }

        return newMI
    }
}
