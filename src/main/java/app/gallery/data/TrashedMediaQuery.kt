/*
 * Lists the images and videos MediaStore holds in the trash. Each method queries its collection
 * with the match-trashed argument set to MATCH_ONLY and builds beans with fromCursor. It keeps
 * only those whose hiddenTime has not passed by a whole day, and stores the formatted dateTaken in
 * location. A failed query gives an empty list.
 */
package app.gallery.data

import android.content.ContentResolver
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log

import app.media.util.DateFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * 垃圾箱图片和视频查询
 */
object TrashedMediaQuery {
    /**
     * Returns trashed images in cursor order; rows for which fromCursor returns null are skipped.
     */
    fun getTrashedImages(contentResolver: ContentResolver): ArrayList<ImageItem> {
        val images: ArrayList<ImageItem> = ArrayList()
        var cursor: Cursor? = null
        val queryArgs = Bundle()
        // Match only items that are currently in the trash.
        queryArgs.putInt(
            "android:query-arg-match-trashed",
            MediaStore.MATCH_ONLY
        )
        try {
            cursor =
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ImageItem.PROJECTION,
                    queryArgs,
                    null
                )
        } catch (e: Exception) {
            // The cursor stays null, so nothing is read or closed and an empty list is returned; a
            // null query result takes the same path.
            Log.i("getTrashedImage", "Exception " + e.message)
        }
        // The image loop holds the ImageItem class monitor, so it waits for, and blocks, other
        // code synchronized on that class.
        if (cursor != null) synchronized(ImageItem::class.java) {
            while (cursor.moveToNext()) {
                val imageItem = ImageItem.fromCursor(cursor, true)
                imageItem?.apply {
                    // Whole days until hiddenTime, from milliseconds, with Long division
                    // truncating toward zero. An item 12 hours past gives -43,200,000 / 86,400,000
                    // = 0 and is kept, while one 36 hours past gives -1 and is dropped.
                    val countDay =
                        (this.hiddenTime - System.currentTimeMillis()) / 1000 / 3600 / 24
                    if (countDay.toInt() >= 0) {
                        this.location =
                            DateFormatter.formatDate(this.dateTaken)
                        images.add(this)
                    }
                }
            }
        }
        cursor?.close()
        return images
    }

    /**
     * Same steps as getTrashedImages on the video collection, but without taking a class lock.
     */
    fun getTrashedVideos(contentResolver: ContentResolver): ArrayList<VideoItem> {
        val videoItems = ArrayList<VideoItem>()
        var cursor: Cursor? = null
        val queryArgs = Bundle()
        // Match only items that are currently in the trash.
        queryArgs.putInt(
            "android:query-arg-match-trashed",
            MediaStore.MATCH_ONLY
        )
        try {
            cursor =
                contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VideoItem.PROJECTION,
                    queryArgs,
                    null
                )
        } catch (e: Exception) {
            Log.i("getTrashedVideo", "Exception " + e.message)
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val videoItem = VideoItem.fromCursor(cursor, true)
                videoItem?.apply {
                    val countDay =
                        (this.hiddenTime - System.currentTimeMillis()) / 1000 / 3600 / 24
                    if (countDay.toInt() >= 0) {
                        location =
                            DateFormatter.formatDate(this.dateTaken)
                        videoItems.add(this)
                    }
                }
            }
        }
        cursor?.close()
        return videoItems
    }
}
