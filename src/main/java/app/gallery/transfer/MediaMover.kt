/*
 * Places media into an album folder under a free file name. On Android 11 or later it registers
 * the file through MediaFiles; before that it copies the file, inserts a MediaStore row and stores
 * the item in the repository. The batch methods call moveMediaItem or copyMediaItem per item, and
 * both hand off to importMediaItem. importMediaItem collects new items in addedItems, which the
 * batch then passes to dataSource.onVideosAdded.
 */
package app.gallery.transfer

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import app.dao.GalleryDataSource
import app.gallery.data.MediaDataSourceContract
import app.gallery.data.MediaStoreObserver
import app.gallery.data.ProgressListener
import app.media.util.MediaFiles
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Collections
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

internal class MediaMover(
        private val repository: GalleryDataSource,
        private val contentResolver: ContentResolver,
        private val dataSource: MediaDataSourceContract
) {

    /**
     * Shared by both batch methods and cleared at the start of each. It is filled only on the
     * pre-Android-11 path of importMediaItem, and as a plain ArrayList it has no synchronization.
     */
    private val addedItems =
            java.util.ArrayList<MediaItem>()

    fun moveMediaItemsToAlbum(mUpdatedMediaItems: MutableList<MediaItem>,
                                      mAlbumItem: AlbumItem, listener: ProgressListener?) {
        if (mUpdatedMediaItems.isNotEmpty()) {
            val selfChangeState = MediaStoreObserver.selfChange
            MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()

            // Reverses the caller's list in place, so items are processed from last to first and
            // the caller sees the reversed order afterwards.
            if (StoragePaths.isAndroid11OrLater()) {
                Collections.reverse(mUpdatedMediaItems)
            }

            val count = mUpdatedMediaItems.size
            listener?.onProgress(count)

            addedItems.clear()

            try {
                for (index in 0 until count) {
                    moveMediaItem(mAlbumItem, mUpdatedMediaItems[index])
                    // Zero-based progress index after each item.
                    listener?.onError(index)
                }
                // Gets images as well as videos. On Android 11 or later nothing is collected, so
                // the call is skipped.
                if (addedItems.size > 0)
                    dataSource.onVideosAdded(addedItems)
            } catch (e: Exception) {
                // Any exception other than an IOException caught in importMediaItem stops the
                // remaining items and skips onVideosAdded. Files already copied stay in place.
                e.printStackTrace()
            } finally {
                listener?.onComplete()
            }

            if (!StoragePaths.isAndroid11OrLater()) {

                MediaStoreObserver.selfChange = false
            }
        }
    }

    /**
     * An item with a null path3 is skipped silently. The source file is not deleted here. The
     * target is album.path2 plus the display name, and on a clash a counter is inserted before the
     * extension.
     */
    fun moveMediaItem(album: AlbumItem, mediaItem: MediaItem) {
        mediaItem.path3?.let {
            val source = File(it)
            var targetPath = album.path2 + File.separator + mediaItem.displayName
            var target = File(targetPath)

            if (target.exists()) {
                val displayName = mediaItem.displayName
                var i = 1
                do {
                    // Post-increment, so the first attempt uses 1. Example: photo.jpg clashes, so
                    // photo(1).jpg is tried, then photo(2).jpg, until no file exists.
                    targetPath = album.path2 + File.separator + FilenameUtils.getBaseName(displayName) + "(" + i++ + ")." +
                            FilenameUtils.getExtension(displayName)
                    target = File(targetPath)
                } while (target.exists())
            }

            importMediaItem(mediaItem, target, source, targetPath)
        }
    }

    /**
     * Same flow as moveMediaItemsToAlbum, including the in-place reversal and the flag handling.
     * The destination comes from picturesDir and an album name rather than an AlbumItem.
     */
    fun copyMediaItemsToAlbum(
            listener: ProgressListener?,
            mAlbumName: String,
            mUpdatedMediaItems: MutableList<MediaItem>
    ) {
        if (mUpdatedMediaItems.isNotEmpty()) {
            val selfChangeState = MediaStoreObserver.selfChange
            MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()

            if (StoragePaths.isAndroid11OrLater()) {
                Collections.reverse(mUpdatedMediaItems)
            }

            val count = mUpdatedMediaItems.size
            listener?.onProgress(count)

            addedItems.clear()

            try {
                for (index in 0 until count) {
                    copyMediaItem(mUpdatedMediaItems[index], mAlbumName)
                    listener?.onError(index)
                }
                if (addedItems.size > 0)
                    dataSource.onVideosAdded(addedItems)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {

                listener?.onComplete()
            }


            if (!StoragePaths.isAndroid11OrLater()) {

                MediaStoreObserver.selfChange = false
            }
        }
    }

    fun copyMediaItem(item: MediaItem, albumName: String) {
        item.path3?.let {
            val source = File(it)
            var targetPath =
                    StoragePaths.picturesDir + File.separator + albumName + File.separator + item.displayName
            var target = File(targetPath)

            if (target.exists()) {
                val displayName = item.displayName
                var i = 1
                do {
                    targetPath = StoragePaths.picturesDir + File.separator + albumName + File.separator +
                            FilenameUtils.getBaseName(displayName) + "(" + i++ + ")." + FilenameUtils.getExtension(
                            displayName
                    )
                    target = File(targetPath)
                } while (target.exists())
            }

            importMediaItem(item, target, source, targetPath)
        }
    }


    /**
     * Builds a duplicate for the target and strips the id, bucket and title columns from its
     * ContentValues, so the new row does not carry those source values.
     */
    fun importMediaItem(item: MediaItem, target: File, source: File, path: String) {
        try {

            val newItem = item.duplicate().apply {
                // Takes the target folder's name, e.g. "Trips" for .../Trips/a.jpg. After a
                // successful insert it is replaced by the bucket display name read back from the
                // MediaStore.
                mimeType2 = target.parentFile?.name
                path3 = path
                displayName = target.name
                checksum = null
            }

            val values = newItem.toContentValues()

            values.remove(MediaStore.MediaColumns._ID)
            values.remove(MediaStore.MediaColumns.BUCKET_ID)
            values.remove(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            values.remove(MediaStore.MediaColumns.TITLE)

            // Passes only date taken, display name and title, with the original path3 as the
            // source. The method then returns without touching addedItems or the repository. If
            // resolveMediaDir gives null, nothing is inserted.
            if (StoragePaths.isAndroid11OrLater()) {
                val value = ContentValues()
                val dir = MediaFiles.resolveMediaDir(target,"", newItem is ImageItem)
                when {
                    newItem is ImageItem -> {

                        value.put(MediaStore.MediaColumns.DATE_TAKEN,newItem.dateTaken)
                        value.put(MediaStore.MediaColumns.DISPLAY_NAME,newItem.displayName)
                        value.put(MediaStore.MediaColumns.TITLE,newItem.displayTitle)
                        dir?.let {

                            MediaFiles.insertImage(contentResolver, item.path3!!,
                                    it,value)
                        }
                        return
                    }
                    newItem is VideoItem -> {
                        value.put(MediaStore.MediaColumns.DATE_TAKEN,newItem.dateTaken)
                        value.put(MediaStore.MediaColumns.DISPLAY_NAME,newItem.displayName)
                        value.put(MediaStore.MediaColumns.TITLE,newItem.displayTitle)

                        dir?.let {

                            MediaFiles.insertVideo(contentResolver, item.path3!!,
                                    it, value)
                        }
                        return
                    }
                    else -> {
                        return
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // Files.copy without options throws an IOException when the target exists.
                    // That failure falls through to the commons-io copy.
                    Files.copy(source.toPath(), target.toPath())
                } catch (e: IOException) {
                    FileUtils.copyFile(source, target)
                }
            } else {
                FileUtils.copyFile(source, target)
            }
            // Inserts into the source item's content URI. A null result skips the id and bucket
            // lookup, but the item is still collected and stored in the repository.
            val insertUri = contentResolver.insert(item.contentUri, values)

            insertUri?.let {
                // The long row id is narrowed to Int.
                newItem.mediaId = ContentUris.parseId(insertUri).toInt()
                try {
                    val thumbUri = newItem.thumbnailUri
                    // Reads back the bucket id and display name the MediaStore holds for the new
                    // row, since those columns were removed from the inserted values. Query
                    // failures are printed and ignored.
                    val cursor = thumbUri?.let { uri ->
                        contentResolver.query(
                                uri, arrayOf(
                                MediaStore.MediaColumns.BUCKET_ID,
                                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
                        ), null, null, null
                        )
                    }
                    cursor.use {
                    if (cursor != null && cursor.moveToFirst()) {
                        val bid = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
                        val bucketDisplayName =
                                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME))
                        newItem.bucketId = bid
                        newItem.mimeType2 = bucketDisplayName

                        cursor.close()


                    }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Collected for onVideosAdded and saved as an image or video row by its runtime type.
            addedItems.add(newItem)
            if (newItem is ImageItem) {
                repository.insertImage(newItem)
            } else if (newItem is VideoItem) {
                repository.insertVideo(newItem)
            }
        } catch (e: IOException) {
            // An IOException from the copy leaves no item recorded and deletes any partly written
            // target.
            e.printStackTrace()
            if (target.exists()) {

                FileUtils.deleteQuietly(target)
            }
        }
    }

}
