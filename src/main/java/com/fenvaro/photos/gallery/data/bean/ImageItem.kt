/*
 * Represents one MediaStore image. fromCursor turns a query row into an ImageItem and fills gaps
 * from the file: a zero modification date, a non-positive size or a missing taken date. It also
 * swaps width and height for sideways orientations. toContentValues writes the same fields back
 * under the same columns. Column positions are cached in companion fields, PROJECTION lists the
 * columns the reader expects, isAvailable deletes both the row and the file, and the Uris depend
 * on whether the item is trashed, hidden or ordinary.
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
import androidx.core.content.FileProvider
import media.MediaKey
import app.media.util.StoragePaths
import java.io.File
import kotlin.math.abs
import kotlin.math.pow

open class ImageItem : MediaItem {

    /**
     * Rotation in degrees from the orientation column. It decides the width and height swap in
     * fromCursor and is part of equals, the parcel and dataType.
     */
    @JvmField
    var orientation2 = 0

    constructor(id: Int) : super(id)

    constructor(item: ImageItem) : super(item) {
        orientation2 = item.orientation2
    }

    constructor(parcel: Parcel) : super(parcel) {
        orientation2 = parcel.readInt()
    }

    class ImageParcelCreator : Parcelable.Creator<ImageItem> {

        override fun createFromParcel(parcel: Parcel): ImageItem? {
            return ImageItem(parcel)
        }

        override fun newArray(size: Int): Array<ImageItem?>? {
            return arrayOfNulls(size)
        }

        companion object {

            /**
             * Every cursor passed must share the first one's column layout, because the indices
             * are resolved once and then reused. Fields are set under the receiver's names as they
             * stand: the mime_type column goes to folderName, bucket_display_name to mimeType2,
             * and the size to orientation.
             */
            @JvmStatic
            fun fromCursor(cursor: Cursor, isHidden: Boolean): ImageItem? {
                try {
                    initColumnIndices(cursor, isHidden)
                    val mediaId = cursor.getInt(idColumn)
                    val displayName = cursor.getString(titleColumn)
                    val displayName2 = cursor.getString(displayNameColumn)
                    val folderName = cursor.getString(mimeTypeColumn)
                    val path = cursor.getString(dataColumn)
                    val bucketId = cursor.getInt(bucketIdColumn)
                    val mimeType2 = cursor.getString(bucketDisplayNameColumn)
                    val dateTaken = cursor.getLong(dateTakenColumn)
                    val dateAdded2 = cursor.getLong(dateAddedColumn)
                    val dateModified2 = cursor.getLong(dateModifiedColumn)
                    var size = cursor.getInt(sizeColumn)
                    val width = cursor.getInt(widthColumn)
                    val height = cursor.getInt(heightColumn)
                    val orientationColumn2 = cursor.getInt(orientationColumn)

                    var dateTaken2 = dateTaken
                    var dateModified3 = dateModified2
                    // date_modified is in seconds, so the file's millisecond timestamp is divided
                    // by 1000. File.length gives 0 for a missing file.
                    if (path != null) {
                        val file = File(path)
                        if (dateModified2 == 0L && file.exists()) {
                            dateModified3 = file.lastModified() / 1000
                        }
                        if (size <= 0) {
                            size = file.length().toInt()
                        }
                    }
                    // Builds a 13-digit millisecond value from the seconds value by appending
                    // zeros. 1234567890 has 10 digits, so it is multiplied by 10^3 to give
                    // 1234567890000. A zero date stays 0, and a value longer than 13 digits leaves
                    // the non-positive taken date unchanged.
                    if (dateTaken <= 0) {
                        val len = 13 - dateModified3.toString().length
                        if (len > 0) {
                            dateTaken2 = dateModified3 * 10.0.pow(len).toLong()
                        } else if (len == 0) {
                            dateTaken2 = dateModified3
                        }
                    }
                    var rw: Int
                    var rh: Int
                    // Quarter turns modulo 2: 90 and 270 give 1 and swap the sides, while 0 and
                    // 180 give 0 and keep them, so width and height describe the upright image.
                    val comp = orientationColumn2 / 90 % 2
                    if (comp == 1) {
                        rw = height
                        rh = width
                    } else {
                        rw = width
                        rh = height
                    }
                    return ImageItem(mediaId).apply {
                        displayTitle = displayName
                        this.displayName = displayName2
                        this.folderName = folderName
                        this.bucketId = bucketId
                        this.mimeType2 = mimeType2
                        path3 = path
                        this.dateTaken = dateTaken2
                        this.dateAdded = dateAdded2
                        this.dateModified = dateModified3
                        this.width = rw
                        this.height = rh
                        orientation2 = orientationColumn2
                        // The byte size is kept in orientation; toContentValues writes it back
                        // under _size.
                        this.orientation = size
                        // Location is read only below API level 29, the only case in which
                        // initColumnIndices resolves the latitude and longitude columns.
                        if (Build.VERSION.SDK_INT < 29) {
                            val latitude2 = cursor.getDouble(latitudeColumn)
                            val longitude2 = cursor.getDouble(longitudeColumn)
                            latitude = latitude2
                            longitude = longitude2
                        }
                        // date_expires is in seconds. hiddenTime holds it in milliseconds and
                        // orderIndex holds the raw value, so 1000 becomes 1000000 and 1000.
                        if (isHidden) {
                            this.isHidden = true
                            val expires = cursor.getInt(dateExpiresColumn)
                            hiddenTime = expires * 1000L
                            orderIndex = expires
                        }
                    }
                } catch (e: IllegalStateException) {
                } catch (e3: CursorIndexOutOfBoundsException) {
                } catch (e4: NullPointerException) {
                } catch (e5: ArrayIndexOutOfBoundsException) {
                }
                // A row that cannot be read yields no item
                return null
            }

            /**
             * getColumnIndex returns -1 for an absent column, so a missing column is looked up
             * again on the next call. An index once found is kept for every later cursor.
             */
            private fun initColumnIndices(cursor: Cursor, isHidden: Boolean) {
                if (idColumn == -1) {
                    idColumn = cursor.getColumnIndex("_id")
                }
                if (titleColumn == -1) {
                    titleColumn = cursor.getColumnIndex("title")
                }
                if (displayNameColumn == -1) {
                    displayNameColumn = cursor.getColumnIndex("_display_name")
                }
                if (mimeTypeColumn == -1) {
                    mimeTypeColumn = cursor.getColumnIndex("mime_type")
                }
                if (dataColumn == -1) {
                    dataColumn = cursor.getColumnIndex("_data")
                }
                if (bucketIdColumn == -1) {
                    bucketIdColumn = cursor.getColumnIndex("bucket_id")
                }
                if (bucketDisplayNameColumn == -1) {
                    bucketDisplayNameColumn = cursor.getColumnIndex("bucket_display_name")
                }
                if (dateTakenColumn == -1) {
                    dateTakenColumn = cursor.getColumnIndex("datetaken")
                }
                if (dateAddedColumn == -1) {
                    dateAddedColumn = cursor.getColumnIndex("date_added")
                }
                if (dateModifiedColumn == -1) {
                    dateModifiedColumn = cursor.getColumnIndex("date_modified")
                }
                if (sizeColumn == -1) {
                    sizeColumn = cursor.getColumnIndex("_size")
                }
                if (widthColumn == -1) {
                    widthColumn = cursor.getColumnIndex("width")
                }
                if (heightColumn == -1) {
                    heightColumn = cursor.getColumnIndex("height")
                }
                if (orientationColumn == -1) {
                    orientationColumn = cursor.getColumnIndex("orientation")
                }
                if (Build.VERSION.SDK_INT < 29) {
                    if (latitudeColumn == -1) {
                        latitudeColumn = cursor.getColumnIndex("latitude")
                    }
                    if (longitudeColumn == -1) {
                        longitudeColumn = cursor.getColumnIndex("longitude")
                    }
                }
                // Looked up only for hidden rows, the only case in which fromCursor reads it.
                if (isHidden && dateExpiresColumn == -1) {
                    dateExpiresColumn = cursor.getColumnIndex("date_expires")
                }
            }
        }
    }

    /**
     * The result is a plain ImageItem even when called on a subclass such as FeaturedImageItem, so
     * subclass fields like label are not carried over.
     */
    public final override fun clone(): Any {
        val clone = ImageItem(this)
        return clone
    }

    /**
     * Adds orientation2 to the superclass equality when the other object is an ImageItem; against
     * any other type, the superclass result alone decides.
     */
    final override fun equals(obj: Any?): Boolean {
        return super.equals(obj) && (obj !is ImageItem || obj.orientation2 == orientation2)
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Appends orientation2 after MediaItem's fields; the Parcel constructor reads it back from
     * that position.
     */
    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(orientation2)
    }

    final override val dataType: MediaKey
        get() = MediaKey(dateModified, folderName, orientation2)

    /**
     * Removes the MediaStore row matching mediaId, then the file at path3. A failed row delete is
     * swallowed, so the result reflects only the file: true when the file is gone or never
     * existed, false when path3 is null or File.delete fails.
     */
    override fun isAvailable(contentResolver: ContentResolver): Boolean {
        try {
            contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", arrayOf(mediaId.toString())
            )
        } catch (e: Exception) {
            // The file itself is still removed below
        }
        path3?.let {
            val file = File(it)
            if (file.exists() && !file.delete()) {
                return false
            }
            return true
        }
        return false
    }

    final override fun duplicate(): MediaItem {
        return ImageItem(this)
    }

    /**
     * Writes each field under the column fromCursor reads it from, so a row read and written back
     * keeps the same mapping. With a bucketId of 0, neither bucket_id nor _id is written.
     */
    final override fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("_id", mediaId)
        contentValues.put("title", displayTitle)
        contentValues.put("_display_name", displayName)
        contentValues.put("mime_type", folderName)
        if (abs(bucketId) > 0) {
            contentValues.put("bucket_id", bucketId)
        } else {
            contentValues.remove("_id")
        }
        contentValues.put("bucket_display_name", mimeType2)
        contentValues.put("datetaken", dateTaken)
        contentValues.put("date_added", dateAdded)
        contentValues.put("date_modified", dateModified)
        contentValues.put("width", width)
        contentValues.put("height", height)
        // Location is written only below API 29, mirroring fromCursor.
        if (Build.VERSION.SDK_INT < 29) {
            contentValues.put("latitude", latitude)
            contentValues.put("longitude", longitude)
        }
        contentValues.put("orientation", orientation2)
        contentValues.put("_size", orientation)
        return contentValues
    }

    /**
     * The row's own Uri: the images collection Uri with mediaId appended as the last path segment.
     */
    final override val queryUri: Uri?
        get() = Uri.withAppendedPath(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId.toString()
        )

    final override val contentUri: Uri?
        get() = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    /**
     * A trashed item points at its trash file. A hidden item points at its hidden file unless
     * StoragePaths.isAndroid11OrLater() is true, in which case it uses queryUri like an ordinary
     * item. A null trashPath or hiddenPath gives a null Uri.
     */
    override val thumbnailUri: Uri?
        get() = when {
            this.isTrashed -> {
                this.trashPath?.let {
                    Uri.fromFile(File(it))
                }
            }
            this.isHidden -> {
                if (StoragePaths.isAndroid11OrLater()) {
                    this.queryUri
                } else {
                    // isHidden has just tested true here, so hiddenPath is the path taken.
                    val path =
                        if (isHidden) this.hiddenPath else this.trashPath ?: return null
                    path?.let {
                        Uri.fromFile(File(it))
                    }
                }
            }
            else -> {
                this.queryUri
            }
        }

    /**
     * Trashed files, and hidden files when isAndroid11OrLater() is false, are shared through
     * FileProvider under the authority packageName plus ".fileprovider". That authority must match
     * a provider the app declares with the file's folder in its paths, or getUriForFile throws.
     * The trashed branch requires trashPath to be set.
     */
    override fun getPreviewUri(context: Context): Uri? = when {
        this.isTrashed -> {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(this.trashPath!!))
        }
        this.isHidden -> {
            if (StoragePaths.isAndroid11OrLater()) {
                this.queryUri
            } else {
                val path =
                    if (isHidden) {
                        this.hiddenPath
                    } else {
                        return null
                    }
                path?.let {
                    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(it))
                }
            }
        }
        else -> {
            this.queryUri
        }
    }

    companion object {

        @JvmField
        val CREATOR: ImageParcelCreator = ImageParcelCreator()

        /**
         * Delegates to the companion of ImageParcelCreator, where the reading logic lives.
         */
        @JvmStatic
        fun fromCursor(cursor: Cursor, isHidden: Boolean): ImageItem? = ImageParcelCreator.fromCursor(cursor, isHidden)

        /**
         * The columns fromCursor expects in the query. date_expires is added when
         * StoragePaths.isAndroid11OrLater() is true, and latitude and longitude are added
         * otherwise.
         */
        val PROJECTION: Array<String>

        /**
         * Cached column positions, -1 until initColumnIndices finds the column; shared by every
         * call to fromCursor.
         */
        var idColumn = -1

        var titleColumn = -1

        var displayNameColumn = -1

        var mimeTypeColumn = -1

        var dataColumn = -1

        var bucketIdColumn = -1

        var bucketDisplayNameColumn = -1

        var dateTakenColumn = -1

        var dateAddedColumn = -1

        var dateModifiedColumn = -1

        var sizeColumn = -1

        var widthColumn = -1

        var heightColumn = -1

        var orientationColumn = -1

        var latitudeColumn = -1

        var longitudeColumn = -1

        var dateExpiresColumn = -1

        init {
            val arrayList =
                arrayListOf<String>(
                    "_id",
                    "title",
                    "_display_name",
                    "mime_type",
                    "bucket_id",
                    "bucket_display_name",
                    "datetaken",
                    "date_added",
                    "date_modified",
                    "width",
                    "height",
                    "orientation",
                    "_size",
                    "_data"
                )
            PROJECTION =
                if (StoragePaths.isAndroid11OrLater()) {
                    arrayList.add("date_expires")
                    arrayList.toArray(emptyArray())
                } else {
                    if (!StoragePaths.isAndroid11OrLater()) {
                        arrayList.add("latitude")
                        arrayList.add("longitude")
                    }
                    arrayList.toTypedArray()
                }
        }
    }

}
