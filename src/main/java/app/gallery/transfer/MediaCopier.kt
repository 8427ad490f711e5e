/*
 * Copies media items into an album folder or a named folder under StoragePaths.picturesDir, then
 * removes the source and rewrites the gallery records. copyToAlbum and copyToNamedAlbum are the
 * entry points. They clear the shared copiedItems and sourceItems, walk the batch with progress
 * callbacks, and call copyItemIntoAlbum or copyItemToFolder, which pick an unused file name and
 * hand off to copyMediaFile. copyMediaFile takes one of two paths chosen by
 * StoragePaths.isAndroid11OrLater: a new MediaStore row filled from a stream, or a file copy
 * followed by a MediaStore insert or update.
 */
package app.gallery.transfer

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.provider.MediaStore
import cleanup.MediaCleanup
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.dao.GalleryDataSource
import app.media.util.MediaFiles
import app.media.util.StoragePaths
import app.gallery.data.MediaStoreObserver
import app.gallery.data.ProgressListener
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Collections
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

class MediaCopier(val resolver: ContentResolver, val mediaDao: GalleryDataSource) {

    /**
     * Shared by every method here. The two lists grow in step, so index n of each refers to the
     * same transfer. They are the very objects the batch methods return, so the next batch call
     * clears what an earlier caller received.
     */
    val copiedItems = ArrayList<MediaItem>()
    val sourceItems = ArrayList<MediaItem>()

    /**
     * Precondition: mediaItem.path3 is non-null; otherwise nothing happens and neither list
     * changes. destFile and destPath name the same target, and destFile's parent directory name
     * becomes mimeType2 of the new entry.
     */
    fun copyMediaFile(destFile: File, mediaItem: MediaItem, destPath: String) {
        val sourcePath = mediaItem.path3
        if (sourcePath != null) {
            val sourceFile = File(sourcePath)
            // mediaItem2 is the plain entry. A featured input looks up its plain entry by mediaId,
            // and a plain input looks up its featured entry, which may be null. If the plain
            // lookup gives null, the item is skipped.
            val mediaItem2: MediaItem?
            val featuredItem: MediaItem?
            when(mediaItem) {
                is FeaturedImageItem -> {
                    mediaItem2 = mediaDao.getImageAt(mediaItem.mediaId)
                    featuredItem = mediaItem
                }
                is FeaturedVideoItem -> {
                    mediaItem2 = mediaDao.getVideoAt(mediaItem.mediaId)
                    featuredItem = mediaItem
                }
                is ImageItem -> {
                    featuredItem = mediaDao.getFeaturedImageAt(mediaItem.mediaId)
                    mediaItem2 = mediaItem
                }
                is VideoItem -> {
                    featuredItem = mediaDao.getFeaturedVideoAt(mediaItem.mediaId)
                    mediaItem2 = mediaItem
                }
                else -> {
                    featuredItem = null
                    mediaItem2 = mediaItem
                }
            }
            if (mediaItem2 != null) {
                // The new entry starts from duplicate() of the plain entry, then takes the target
                // directory name, file name and path.
                val newItem = mediaItem2.duplicate()
                newItem.mimeType2 = destFile.parentFile?.name
                newItem.displayName = destFile.name
                newItem.path3 = destPath
                val cv = newItem.toContentValues()
                // _id and bucket_id are dropped so an insert gets them from the provider;
                // bucket_id is read back by query after the insert.
                cv.remove("_id")
                cv.remove("bucket_id")
                if (StoragePaths.isAndroid11OrLater()) {
                    // Copy through a new MediaStore entry instead of the file system
                    val cv2 = ContentValues()
                    val isImage = newItem is ImageItem
                    val relativePath = MediaFiles.resolveMediaDir(destFile, "", isImage)
                    if (isImage) {
                        cv2.put("datetaken", newItem.dateTaken)
                        cv2.put("_display_name", newItem.displayName)
                        cv2.put("title", newItem.displayTitle)
                        // A null relativePath inserts no row and leaves the item out of both
                        // lists.
                        if (relativePath != null) {
                            cv2.put("relative_path", relativePath)
                            val insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv2)
                            if (insertUri != null) {
                                // The bytes are read from newItem.queryUri and written into the
                                // new row by MediaFiles.copyStreamToUri; a false result records
                                // nothing.
                                resolver.openInputStream(newItem.queryUri).use { inputStream ->
                                    if (MediaFiles.copyStreamToUri(resolver, insertUri, inputStream)) {
                                        val cursor = resolver.query(insertUri, ImageItem.PROJECTION, null, null, null)
                                        // exists is 1 only when the new row can be read back. An
                                        // empty cursor is closed here, and a non-empty one stays
                                        // open for fromCursor below.
                                        val exists = if (cursor != null) {
                                            if (cursor.moveToFirst()) 1 else { cursor.close(); 0 }
                                        } else {
                                            0
                                        }
                                        if (exists != 0) {
                                            // The source's plain record is removed from the DAO
                                            // before the new entry is written with updateImage.
                                            mediaDao.deleteImage(mediaItem2 as ImageItem)
                                            val newINItem = ImageItem.ImageParcelCreator.fromCursor(cursor, false)
                                            cursor?.close()
                                            if (newINItem != null) {
                                                // These app-side fields are taken from newItem,
                                                // because the new row received only the four columns
                                                // written above.
                                                newINItem.favorite = newItem.favorite
                                                newINItem.cameraMake = newItem.cameraMake
                                                newINItem.cameraModel = newItem.cameraModel
                                                newINItem.exposure = newItem.exposure
                                                newINItem.description = newItem.description
                                                newINItem.tags = newItem.tags
                                                newINItem.checksum = newItem.checksum
                                                mediaDao.updateImage(newINItem)
                                                // Deleting the source's MediaStore entry makes this
                                                // a move. The source is recorded only after this
                                                // point.
                                                MediaCleanup.deleteUri(resolver, mediaItem2.queryUri)
                                                copiedItems.add(newINItem)
                                                sourceItems.add(mediaItem2)
                                                // The featured entry is written back with
                                                // insertFeaturedImage. A featured entry built from
                                                // the new item is then deleted, but only when the
                                                // stored label equals the new item's title3.
                                                if (featuredItem is FeaturedImageItem) {
                                                    mediaDao.insertFeaturedImage(featuredItem)
                                                    val label = featuredItem.label
                                                    if (label == newINItem.title3) {
                                                        val removeItem = FeaturedImageItem(newINItem)
                                                        removeItem.label = label
                                                        mediaDao.deleteFeaturedImage(removeItem)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (newItem is VideoItem) {
                        cv2.put("datetaken", newItem.dateTaken)
                        cv2.put("_display_name", newItem.displayName)
                        cv2.put("title", newItem.displayTitle)
                        if (relativePath != null) {
                            cv2.put("relative_path", relativePath)
                            val insertUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv2)
                            if (insertUri != null) {
                                resolver.openInputStream(newItem.queryUri).use { inputStream ->
                                    if (MediaFiles.copyStreamToUri(resolver, insertUri, inputStream)) {
                                        // Same flow as the image path. On a fresh cursor,
                                        // moveToNext lands on the first row just as moveToFirst
                                        // does.
                                        val queryCursor = resolver.query(insertUri, VideoItem.PROJECTION, null, null, null)
                                        val exists = if (queryCursor != null) {
                                            if (queryCursor.moveToNext()) 1 else { queryCursor.close(); 0 }
                                        } else {
                                            0
                                        }
                                        if (exists != 0) {
                                            val newVItem = VideoItem.fromCursor(queryCursor, false)
                                            queryCursor?.close()
                                            if (newVItem != null) {
                                                newVItem.favorite = newItem.favorite
                                                newVItem.cameraMake = newItem.cameraMake
                                                newVItem.cameraModel = newItem.cameraModel
                                                newVItem.exposure = newItem.exposure
                                                newVItem.description = newItem.description
                                                newVItem.tags = newItem.tags
                                                newVItem.checksum = newItem.checksum
                                                // The video path uses different DAO calls from the
                                                // image path: insertVideo on the source, deleteVideo
                                                // on the new entry, and updateFeaturedVideo followed
                                                // by insertFeaturedVideo for the featured entry.
                                                mediaDao.insertVideo(mediaItem2 as VideoItem)
                                                mediaDao.deleteVideo(newVItem)
                                                MediaCleanup.deleteUri(resolver, mediaItem2.queryUri)
                                                copiedItems.add(newVItem)
                                                sourceItems.add(mediaItem2)
                                                if (featuredItem is FeaturedVideoItem) {
                                                    mediaDao.updateFeaturedVideo(featuredItem)
                                                    val label = featuredItem.label
                                                    if (label == newVItem.title3) {
                                                        val removeItem = FeaturedVideoItem(newVItem)
                                                        removeItem.label = label
                                                        mediaDao.insertFeaturedVideo(removeItem)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    try {
                        // File copy path. At SDK 30 or above, Files.copy is tried first and
                        // FileUtils.copyFile is the fallback on IOException; below that,
                        // FileUtils.copyFile is used directly. An IOException from the fallback
                        // lands in the catch at the bottom, which removes a partly written
                        // destFile.
                        if (Build.VERSION.SDK_INT >= 30) {
                            try {
                                Files.copy(sourceFile.toPath(), destFile.toPath())
                            } catch (e: IOException) {
                                FileUtils.copyFile(sourceFile, destFile)
                            }
                        } else {
                            FileUtils.copyFile(sourceFile, destFile)
                        }
                        val insertN = resolver.insert(newItem.contentUri, cv)
                        if (insertN != null) {
                            // The provider's new row id becomes the entry's mediaId.
                            // ContentUris.parseId reads the last path segment as a long, which is
                            // narrowed to Int here.
                            val mid = ContentUris.parseId(insertN).toInt()
                            newItem.mediaId = mid
                            // A null thumbnailUri throws here. That is not an IOException, so it
                            // escapes to the batch loop, which then stops the remaining items.
                            val queryc = resolver.query(newItem.thumbnailUri!!, arrayOf("bucket_id"), null, null, null)
                            if (queryc != null && queryc.moveToFirst()) {
                                newItem.bucketId = queryc.getInt(queryc.getColumnIndex("bucket_id"))
                                queryc.close()
                            }
                            // The DAO calls depend on whether the provider assigned a new id.
                            // Source id 10 with new id 25 takes the first branch, while equal ids
                            // take the insertImage or updateVideo branch.
                            if (mid != mediaItem2.mediaId) {
                                if (mediaItem2 is ImageItem) {
                                    mediaDao.deleteImage(mediaItem2)
                                    mediaDao.updateImage(newItem as ImageItem)
                                } else if (mediaItem2 is VideoItem) {
                                    mediaDao.insertVideo(mediaItem2)
                                    mediaDao.deleteVideo(newItem as VideoItem)
                                }
                            } else if (mediaItem2 is ImageItem) {
                                mediaDao.insertImage(newItem as ImageItem)
                            } else if (mediaItem2 is VideoItem) {
                                mediaDao.updateVideo(newItem as VideoItem)
                            }
                            copiedItems.add(newItem)
                            sourceItems.add(mediaItem2)
                            // Once the copy is recorded, the source's MediaStore row and, if still
                            // present, its file are deleted, so this path also moves rather than
                            // copies.
                            resolver.delete(mediaItem2.thumbnailUri!!, null, null)
                            if (sourceFile.exists()) {
                                FileUtils.deleteQuietly(sourceFile)
                            }
                        } else {
                            // When insert returned null, the existing row at newItem.thumbnailUri
                            // is updated in place with cv, and the source file is not deleted. A
                            // constraint violation is only logged, and the item is left out of
                            // both lists.
                            try {
                                resolver.update(newItem.thumbnailUri!!, cv, null, null)
                                val queryc = resolver.query(newItem.thumbnailUri!!, arrayOf("bucket_id"), null, null, null)
                                if (queryc != null && queryc.moveToFirst()) {
                                    newItem.bucketId =
                                            queryc.getInt(queryc.getColumnIndex("bucket_id"))
                                    queryc.close()
                                }
                                if (mediaItem2 is ImageItem) {
                                    mediaDao.insertImage(newItem as ImageItem)
                                } else if (mediaItem2 is VideoItem) {
                                    mediaDao.updateVideo(newItem as VideoItem)
                                }
                                copiedItems.add(newItem)
                                sourceItems.add(mediaItem2)
                            } catch (e: SQLiteConstraintException) {
                                e.printStackTrace()
                            }
                        }
                        // Runs after either the insert or the update branch, even when the update
                        // hit a constraint violation. The featured image is re-inserted, and a
                        // featured entry built from the new item with the same label is deleted.
                        // For videos, updateFeaturedVideo is followed by insertFeaturedVideo.
                        if (featuredItem != null) {
                            if (featuredItem is FeaturedImageItem) {
                                val label = featuredItem.label
                                val dupItem = FeaturedImageItem(newItem as ImageItem)
                                dupItem.label = label
                                mediaDao.insertFeaturedImage(featuredItem)
                                mediaDao.deleteFeaturedImage(dupItem)
                            } else if (featuredItem is FeaturedVideoItem) {
                                val label = featuredItem.label
                                val dupItem = FeaturedVideoItem(newItem as VideoItem)
                                dupItem.label = label
                                mediaDao.updateFeaturedVideo(featuredItem)
                                mediaDao.insertFeaturedVideo(dupItem)
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        if (destFile.exists()) {
                            FileUtils.deleteQuietly(destFile)
                        }
                    }
                }
            }
        }
    }

    fun copyToAlbum(
        mUpdatedMediaItems: MutableList<MediaItem>,
        mAlbumItem: AlbumItem,
        listener: ProgressListener?
    ): MutableList<MutableList<MediaItem>> {
        // Both lists are cleared first so the result covers only this batch.
        copiedItems.clear()
        sourceItems.clear()
        if (mUpdatedMediaItems.isNotEmpty()) {
            // selfChange is true during the batch only before Android 11, and is reset to false
            // afterwards even when the batch was empty.
            MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()
            if (StoragePaths.isAndroid11OrLater()) {
                // Collections.reverse reorders the caller's list in place, so the caller sees the
                // reversed order afterwards.
                Collections.reverse(mUpdatedMediaItems)
            }
            val size = mUpdatedMediaItems.size
            // Listener order: onProgress with the item count, then onError with each finished
            // index, then onComplete from finally, so it fires even when an item throws. An
            // exception ends the loop, and items already handled stay in the lists.
            listener?.onProgress(size)
            var i = 0
            try {
                while (i < size) {
                    copyItemIntoAlbum(mAlbumItem, mUpdatedMediaItems[i])
                    listener?.onError(i)
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                listener?.onComplete()
            }
        }
        if (!StoragePaths.isAndroid11OrLater()) MediaStoreObserver.selfChange = false
        // Index 0 holds the sources and index 1 the copies.
        return arrayListOf(sourceItems, copiedItems)
    }

    fun copyItemIntoAlbum(album: AlbumItem, copyItem: MediaItem) {
        var destPath: String
        var destFile: File
        // Item is already in the target album
        if (album.type == copyItem.bucketId) {
            copiedItems.add(copyItem)
            sourceItems.add(copyItem)
            return
        }
        destPath = album.path2 + File.separator + copyItem.displayName
        destFile = File(destPath)
        // Example: with IMG.jpg present, the loop tries IMG(1).jpg, then IMG(2).jpg, and so on,
        // and keeps the first name that does not exist.
        if (destFile.exists()) {
            // Append "(n)" to the base name until the name is free
            val name = copyItem.displayName
            var i = 1
            do {
                destPath = album.path2 + File.separator + FilenameUtils.getBaseName(name) + "(" + i + ")." + FilenameUtils.getExtension(name)
                destFile = File(destPath)
                i++
            } while (destFile.exists())
        }
        copyMediaFile(destFile, copyItem, destPath)
    }

    fun copyToNamedAlbum(
            listener: ProgressListener?, mAlbumName: String,
            mUpdatedMediaItems: MutableList<MediaItem>
    ): MutableList<MutableList<MediaItem>> {
        // Same batch flow as copyToAlbum, but selfChange is reset only when the batch is
        // non-empty.
        copiedItems.clear()
        sourceItems.clear()
        if (mUpdatedMediaItems.isNotEmpty()) {
            val selfChange = MediaStoreObserver.selfChange
            MediaStoreObserver.selfChange = !StoragePaths.isAndroid11OrLater()
            if (StoragePaths.isAndroid11OrLater()) {
                Collections.reverse(mUpdatedMediaItems)
            }
            val size = mUpdatedMediaItems.size
            listener?.onProgress(size)
            var i = 0
            try {
                while (i < size) {
                    copyItemToFolder(mUpdatedMediaItems[i], mAlbumName)
                    listener?.onError(i)
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                listener?.onComplete()
            }
            if (!StoragePaths.isAndroid11OrLater()) MediaStoreObserver.selfChange = false
        }
        return arrayListOf(sourceItems, copiedItems)
    }

    fun copyItemToFolder(copyItem: MediaItem, label: String) {
        var destPath: String
        var destFile: File
        // Unlike copyItemIntoAlbum, there is no same-bucket shortcut: every item is copied, and
        // the folder path is built from label alone.
        destPath = StoragePaths.picturesDir + File.separator + label + File.separator + copyItem.displayName
        destFile = File(destPath)
        if (destFile.exists()) {
            // Append "(n)" to the base name until the name is free
            val name = copyItem.displayName
            var i = 1
            do {
                destPath = StoragePaths.picturesDir + File.separator + label + File.separator + FilenameUtils.getBaseName(name) + "(" + i + ")." + FilenameUtils.getExtension(name)
                destFile = File(destPath)
                i++
            } while (destFile.exists())
        }
        copyMediaFile(destFile, copyItem, destPath)
    }
}
