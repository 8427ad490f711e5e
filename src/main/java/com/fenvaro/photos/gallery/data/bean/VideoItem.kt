/*
 * Models a video from the MediaStore video collection on top of MediaItem, adding a duration and a
 * resolution string. Rows come in through fromCursor, which reads the columns named in PROJECTION
 * using indexes cached once in the companion object, fills gaps from the file on disk and builds
 * an item. toContentValues writes the same fields back out with the same column pairings. Parcel
 * support appends duration and resolution after the MediaItem fields, so the parcel constructor
 * and writeToParcel must keep that order. The URI properties choose between trash, hidden and
 * MediaStore locations from the trashed and hidden flags.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log

import androidx.core.content.FileProvider

import app.media.util.StoragePaths

import cache.CacheKey

import java.io.File

import kotlin.math.abs

import org.apache.commons.io.FilenameUtils

open class VideoItem : MediaItem {

    constructor(id: Int) : super(id)

    /**
     * Reads duration and then resolution after the MediaItem fields, the same order writeToParcel
     * writes them; changing one side without the other misreads every later value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    /**
     * Copy constructor used by clone and duplicate: MediaItem copies the base fields, then the two
     * video fields are copied here.
     */
    constructor(item: VideoItem) : super(item) {
        duration = item.duration
        resolution = item.resolution
    }

    @JvmField
    var duration = 0L
    @JvmField
    var resolution: String? = null

    override fun clone(): Any {
        return VideoItem(this)
    }

    /**
     * Two VideoItems with different durations are never equal; otherwise, and for any other type,
     * the result is MediaItem's comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (other is VideoItem) {
            if (other.duration != duration) {
                return false
            }
        }
        return super.equals(other)
    }

    /**
     * Despite its name, this deletes the MediaStore row matching mediaId and then the file at
     * path3, which must be non-null. A failed row delete is only logged as count -1 and does not
     * change the result. False comes only when the file exists and cannot be deleted, so a file
     * that is already gone counts as success.
     */
    override fun isAvailable(contentResolver: ContentResolver): Boolean {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        var count: Int
        try {
            count = contentResolver.delete(uri, MediaStore.Video.Media._ID + "=?", arrayOf(mediaId.toString()))
        } catch (e: Exception) {
            Log.e("msg", e.message!!)
            count = -1
        }
        if (count == -1) {
            Log.e("msg", "RemoteException 2 delete : $path3")
        }

        val f = File(path3!!)
        if (f.exists() && !f.delete()) {
            Log.e("msg", "File.delete failed : $path3")
            return false
        }
        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(duration)
        parcel.writeString(resolution)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun duplicate(): MediaItem {
        return VideoItem(this)
    }

    /**
     * Fields go into columns in the same pairings fromCursor reads them: MIME_TYPE from
     * folderName, BUCKET_DISPLAY_NAME from mimeType2 and SIZE from orientation. A row that is read
     * and written back therefore keeps each value under its own column.
     */
    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media._ID, mediaId)
        values.put(MediaStore.Video.Media.TITLE, displayTitle)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Video.Media.MIME_TYPE, folderName)
        // With bucketId 0, the _ID put above is taken out again, so the values carry no row id;
        // any nonzero bucketId, negative included, keeps it.
        if (abs(bucketId) > 0) {
            values.put(MediaStore.Video.Media.BUCKET_ID, bucketId)
        } else {
            values.remove(MediaStore.Video.Media._ID)
        }
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, mimeType2)
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded2)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateModified2)
        values.put(MediaStore.Video.Media.WIDTH, width)
        values.put(MediaStore.Video.Media.HEIGHT, height)
        values.put(MediaStore.Video.Media.RESOLUTION, resolution)
        // Latitude and longitude are written only below Android Q, the only case in which
        // fromCursor reads them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.LATITUDE, latitude)
            values.put(MediaStore.Video.Media.LONGITUDE, longitude)
        }
        values.put(MediaStore.Video.Media.DURATION, duration)
        values.put(MediaStore.Video.Media.SIZE, orientation)
        return values
    }

    private var cachedKey: CacheKey? = null

    /**
     * Builds a fresh key from dateModified2 and folderName on every access, so the key changes
     * whenever either field does; the stored copy is overwritten each time.
     */
    override val dataType: CacheKey get() {
        if (cachedKey != null) {
            cachedKey = null
        }
        val key = CacheKey(dateModified2, folderName, 0)
        cachedKey = key
        return key
    }

    /**
     * Points at this one row: the video collection URI with mediaId appended, so id 42 gives a URI
     * ending in /42.
     */
    override val queryUri: Uri? get() {
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, java.lang.String.valueOf(mediaId))
    }

    override val contentUri: Uri? get() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * Trashed items resolve to a file URI of trashPath, and hidden ones before Android 11 to a
     * file URI of hiddenPath; a missing path gives null. Everything else, hidden items on Android
     * 11 and later included, uses the MediaStore row URI.
     */
    override val thumbnailUri: Uri? get() {
        return if (trashed) {
            val trashPath = trashPath ?: return null
            Uri.fromFile(File(trashPath))
        } else if (hidden) {
            if (StoragePaths.isAndroid11OrLater()) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
            } else {
                val hiddenPath = hiddenPath ?: return null
                Uri.fromFile(File(hiddenPath))
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    /**
     * Follows the same branches as thumbnailUri, but wraps trash and hidden files in a
     * FileProvider content URI under the authority packageName plus ".fileprovider", so the file
     * is handed out as content rather than as a file URI.
     */
    override fun getPreviewUri(context: Context): Uri? {
        return if (trashed) {
            val trashPath = trashPath ?: return null
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(trashPath))
        } else if (hidden) {
            if (StoragePaths.isAndroid11OrLater()) {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
            } else {
                val hiddenPath = hiddenPath ?: return null
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(hiddenPath))
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    /**
     * Parcelable creator that also turns MediaStore cursor rows into items through fromCursor.
     */
    class VideoItemCreator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(parcel: Parcel): VideoItem = VideoItem(parcel)

        override fun newArray(size: Int): Array<VideoItem?> = arrayOfNulls(size)


        /**
         * Reads the cursor's current row into a VideoItem. It returns null when the row is an MPEG
         * program stream or when reading a column throws IllegalStateException or
         * CursorIndexOutOfBoundsException. Column indexes come from the shared companion cache, so
         * every cursor passed here must have the same column layout, such as the one PROJECTION
         * gives.
         */
        fun fromCursor(cursor: Cursor, isHidden: Boolean): VideoItem? {
            var videoItem: VideoItem? = null
            try {
                cacheColumnIndexes(cursor, isHidden)
                val itemMimeType = cursor.getString(mimeTypeColumnIndex)
                val itemDisplayName = cursor.getString(displayNameColumnIndex)
                // MPEG program stream videos are skipped
                if ("video/mp2p" == itemMimeType || "mpg" == FilenameUtils.getExtension(itemDisplayName)) {
                    return null
                }
                val itemMediaId = cursor.getInt(idColumnIndex)
                val itemPath = cursor.getString(dataColumnIndex)
                val itemTitle = cursor.getString(titleColumnIndex)
                val itemBucketId = cursor.getInt(bucketIdColumnIndex)
                val mimeType2 = cursor.getString(bucketDisplayNameColumnIndex)
                var itemDateTaken = cursor.getLong(dateTakenColumnIndex)
                val itemDateAdded = cursor.getLong(dateAddedColumnIndex)
                var itemDateModified = cursor.getLong(dateModifiedColumnIndex)
                var itemSize = cursor.getInt(sizeColumnIndex)
                val itemWidth = cursor.getInt(widthColumnIndex)
                val itemHeight = cursor.getInt(heightColumnIndex)
                val resolution = cursor.getString(resolutionColumnIndex)
                val duration = cursor.getLong(durationColumnIndex)

                // When the store has no modified date, the file's lastModified milliseconds are
                // divided by 1000 to give seconds. A size of 0 or less is replaced by the file
                // length, cast to Int.
                if (itemPath != null) {
                    val df = File(itemPath)
                    if (itemDateModified == 0L && df.exists()) {
                        itemDateModified = df.lastModified() / 1000
                    }
                    if (itemSize <= 0) {
                        itemSize = df.length().toInt()
                    }
                }
                if (itemDateTaken <= 0) {
                    // Scale the modification date up to a 13-digit value
                    val zeroes = 13 - itemDateModified.toString().length
                    // zeroes is how many digits dateModified lacks of 13. Example: 1600000000 has
                    // 10 digits, so zeroes is 3 and dateTaken becomes 1000 * 1600000000 =
                    // 1600000000000. A value of 0 gives 12 zeroes and a result of 0. A value of
                    // exactly 13 digits is used as is, and a longer one keeps the original
                    // dateTaken.
                    itemDateTaken = if (zeroes > 0) {
                        Math.pow(10.0, zeroes.toDouble()).toLong() * itemDateModified
                    } else if (zeroes == 0) {
                        itemDateModified
                    } else {
                        itemDateTaken
                    }
                }

                videoItem = VideoItem(itemMediaId).apply {
                    displayTitle = itemTitle
                    displayName = itemDisplayName
                    folderName = itemMimeType
                    bucketId = itemBucketId
                    this.mimeType2 = mimeType2
                    dateTaken = itemDateTaken
                    dateAdded2 = itemDateAdded
                    dateModified2 = itemDateModified
                    width = itemWidth
                    height = itemHeight
                    this.resolution = resolution
                    // Location columns are read only below Android Q, the only case in which
                    // cacheColumnIndexes looks up their indexes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val latitude = cursor.getDouble(latitudeColumnIndex)
                        val longitude = cursor.getDouble(longitudeColumnIndex)
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                    this.duration = duration
                    orientation = itemSize
                    path3 = itemPath
                }
                // Hidden rows take orderIndex from DATE_EXPIRES and set hiddenTime to that value
                // times 1000, so 1700000000 becomes 1700000000000. The DATE_EXPIRES index is only
                // looked up when isHidden is true.
                if (isHidden) {
                    videoItem.hidden = true
                    videoItem.orderIndex = cursor.getInt(dateExpiresColumnIndex)
                    videoItem.hiddenTime = videoItem.orderIndex * 1000L
                }
                return videoItem
            } catch (e: IllegalStateException) {
                Log.e("msg", "IllegalStateException ${e.message}")
            } catch (e: CursorIndexOutOfBoundsException) {
                Log.e("msg", "CursorIndexOutOfBoundsException  ${e.message}")
            }

            return null
        }

        /**
         * Fills each shared index only while it is still -1, so the first cursor fixes the indexes
         * for all later calls. A column the cursor lacks stays -1 and is looked up again on the
         * next call.
         */
        private fun cacheColumnIndexes(cursor: Cursor, isHidden: Boolean) {
            if (idColumnIndex == -1) {
                idColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
            }
            if (titleColumnIndex == -1) {
                titleColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.TITLE)
            }
            if (displayNameColumnIndex == -1) {
                displayNameColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
            }
            if (mimeTypeColumnIndex == -1) {
                mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)
            }
            if (dataColumnIndex == -1) {
                dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            }

            if (bucketIdColumnIndex == -1) {
                bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            }
            if (bucketDisplayNameColumnIndex == -1) {
                bucketDisplayNameColumnIndex =
                    cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            }
            if (dateTakenColumnIndex == -1) {
                dateTakenColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)
            }
            if (dateAddedColumnIndex == -1) {
                dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
            }
            if (dateModifiedColumnIndex == -1) {
                dateModifiedColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
            }
            if (sizeColumnIndex == -1) {
                sizeColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)
            }

            if (widthColumnIndex == -1) {
                widthColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)
            }
            if (heightColumnIndex == -1) {
                heightColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)
            }
            if (resolutionColumnIndex == -1) {
                resolutionColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)
            }

            if (durationColumnIndex == -1) {
                durationColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (latitudeColumnIndex == -1) {
                    latitudeColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE)
                }
                if (longitudeColumnIndex == -1) {
                    longitudeColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE)
                }
            }

            if (isHidden) {
                if (dateExpiresColumnIndex == -1) {
                    dateExpiresColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_EXPIRES)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = VideoItemCreator()

        /**
         * Static entry point that delegates to the shared creator, so all callers share one index
         * cache.
         */
        @JvmStatic
        fun fromCursor(cursor: Cursor, isHidden: Boolean): VideoItem? = CREATOR.fromCursor(cursor, isHidden)

        /**
         * Base columns for every query, plus DATE_EXPIRES when StoragePaths.isAndroid11OrLater()
         * is true, or LATITUDE and LONGITUDE below Android Q. fromCursor reads DATE_EXPIRES only
         * for hidden rows and location only below Q.
         */
        @JvmField
        val PROJECTION: Array<String> = mutableListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA
        ).run {
            if (StoragePaths.isAndroid11OrLater()) {
                add(MediaStore.Video.Media.DATE_EXPIRES)
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    add(MediaStore.Video.Media.LATITUDE)
                    add(MediaStore.Video.Media.LONGITUDE)
                }
            }
            toTypedArray()
        }

        /**
         * Column indexes shared by every call to fromCursor, where -1 means not yet looked up.
         * They are public mutable statics, so they hold whichever cursor layout was seen first.
         */
        @JvmField
        var idColumnIndex = -1

        @JvmField
        var dataColumnIndex = -1

        @JvmField
        var titleColumnIndex = -1

        @JvmField
        var displayNameColumnIndex = -1

        @JvmField
        var mimeTypeColumnIndex = -1

        @JvmField
        var bucketIdColumnIndex = -1

        @JvmField
        var bucketDisplayNameColumnIndex = -1

        @JvmField
        var dateTakenColumnIndex = -1

        @JvmField
        var dateAddedColumnIndex = -1

        @JvmField
        var dateModifiedColumnIndex = -1

        @JvmField
        var sizeColumnIndex = -1

        @JvmField
        var widthColumnIndex = -1

        @JvmField
        var heightColumnIndex = -1

        @JvmField
        var resolutionColumnIndex = -1

        @JvmField
        var durationColumnIndex = -1

        @JvmField
        var latitudeColumnIndex = -1

        @JvmField
        var longitudeColumnIndex = -1

        @JvmField
        var dateExpiresColumnIndex = -1
    }
}
