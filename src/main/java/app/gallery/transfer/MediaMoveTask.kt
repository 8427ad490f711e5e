/*
 * Moves each media file into a sibling folder named albumName and registers the moved file with
 * the content resolver and the local gallery store. processItem builds the target folder from the
 * album's path2, copies and then deletes the file, and inserts a duplicate record into the
 * resolver. It then reads back the bucket_id and writes the copy through mediaDao. Each successful
 * move records both the new and the old item, and finish passes both lists to dataSourceSync. A
 * failed copy only removes the partial target, and that item is skipped.
 */
package app.gallery.transfer

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import app.dao.GalleryDataSource
import app.gallery.data.MediaDataSourceContract
import app.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

/**
 * 处理 移动到相册的任务
 */
class MediaMoveTask(
    private val albumItem: AlbumItem,
    private val albumName: String,
    private val contentResolver: ContentResolver,
    dataSourceSync: DataSourceSync?,
    updatedMediaItems: List<MediaItem>,
    private val mediaDao: GalleryDataSource,
    listener: ProgressListener?
) : MediaItemsTask(updatedMediaItems, listener) {

    /**
     * Must be non-null whenever at least one item moves, since finish dereferences it with !!.
     */
    private val dataSourceSync: MediaDataSourceContract? = dataSourceSync
    /**
     * Holds successful moves only, in the same order as their originals in oldItems.
     */
    private val newItems = ArrayList<MediaItem>()
    private val oldItems = ArrayList<MediaItem>()

    override fun processItem(mediaItem: MediaItem) {
        // A missing path2 skips the item without touching any file.
        val path1: String = albumItem.path2 ?: return
        val head = StringBuilder(path1)

        // The suffix cut from path1 is the album's title2, falling back to the item's mimeType2;
        // with neither, the item is skipped.
        val delimiter = albumItem.title2 ?: mediaItem.mimeType2 ?: return

        // Only delimiter's length is used, e.g. /sdcard/DCIM/Camera with delimiter Camera and
        // albumName Trips gives /sdcard/DCIM/Trips.
        head.replace(path1.length - delimiter.length, path1.length, albumName)
        val newPath = head.toString()
        val oldFile = File(mediaItem.path3 ?: return)
        val newFilePath = "$newPath${File.separator}${mediaItem.displayName}"
        val newFile = File(newFilePath)
        try {
            // Copy comes before delete, so the source is removed only after copyFile returns
            // without throwing.
            FileUtils.copyFile(oldFile, newFile)
            //删除原文件
            FileUtils.deleteQuietly(oldFile)
            // The copy gets albumName as mimeType2 and the new full path as path3; the original
            // item stays unchanged for the old-record operations below.
            val newMediaItem = mediaItem.duplicate()!!.also {
                it.mimeType2 = albumName
                it.path3 = newFilePath
            }
            // _id and bucket_id are dropped so the resolver assigns its own.
            val values = newMediaItem.toContentValues().also {
                it.remove("_id")
                it.remove("bucket_id")
            }
            // A null URI sends the item down the else branch, which updates the existing row at
            // thumbnailUri instead.
            val insertedUri = contentResolver.insert(newMediaItem.contentUri, values)
            if (insertedUri != null) {
                newMediaItem.mediaId = ContentUris.parseId(insertedUri).toInt()
                // oldMediaId holds the new row's id just parsed from insertedUri, and is compared
                // with the original's id below.
                val oldMediaId = newMediaItem.mediaId
                var cursor: Cursor? = contentResolver.query(
                    insertedUri,
                    arrayOf("bucket_id"),
                    null,
                    null,
                    null
                )
                cursor?.run {
                    if (this.moveToFirst()) {
                        val columnIndex = this.getColumnIndex("bucket_id")
                        newMediaItem.bucketId = this.getInt(columnIndex)
                        this.close()
                    }
                }

                // A different id means the stale local record is deleted before the copy is
                // stored; with the same id, images are inserted and videos updated.
                if (oldMediaId != mediaItem.mediaId) {
                    if (mediaItem is ImageItem) {
                        mediaDao.deleteImage(mediaItem)
                        mediaDao.insertImage(newMediaItem as ImageItem)
                    } else if (mediaItem is VideoItem) {
                        mediaDao.deleteVideo(mediaItem)
                        mediaDao.insertVideo(newMediaItem as VideoItem)
                    }
                } else {
                    if (mediaItem is ImageItem) {
                        mediaDao.insertImage(newMediaItem as ImageItem)
                    } else if (mediaItem is VideoItem) {
                        mediaDao.updateVideo(newMediaItem as VideoItem)
                    }
                }
                // The result of isAvailable on the original is not used here.
                mediaItem.isAvailable(this.contentResolver)
            } else {
                // With no inserted row, the move is written onto the existing row at thumbnailUri,
                // and that row's bucket_id is read back the same way.
                contentResolver.update(newMediaItem.thumbnailUri!!, values, null, null)
                var cursor: Cursor? = this.contentResolver.query(
                    newMediaItem.thumbnailUri!!,
                    arrayOf("bucket_id"),
                    null,
                    null,
                    null
                )
                cursor?.run {
                    if (this.moveToFirst()) {
                        val columnIndex = this.getColumnIndex("bucket_id")
                        newMediaItem.bucketId = this.getInt(columnIndex)
                        this.close()
                    }
                }

                if (mediaItem is ImageItem) {
                    mediaDao.insertImage(newMediaItem as ImageItem)
                } else if (mediaItem is VideoItem) {
                    mediaDao.updateVideo(newMediaItem as VideoItem)
                }
            }

            // Reached only when nothing threw, so both lists grow together.
            newItems.add(newMediaItem)
            oldItems.add(mediaItem)

        } catch (e: IOException) { // 异常处理，查询是否复制成功，如果没成功则删除
            // Removes whatever part of the target copyFile managed to write.
            if (newFile.exists()) {
                FileUtils.deleteQuietly(newFile)
            }
        }
    }

    /**
     * Each callback is skipped when its list is empty; oldItems goes to onImagesAdded and newItems
     * to onVideosAdded.
     */
    override fun finish() {
        if (this.oldItems.size > 0) {
            dataSourceSync!!.onImagesAdded(oldItems)
        }
        if (this.newItems.size > 0) {
            dataSourceSync!!.onVideosAdded(newItems)
        }
    }
}
