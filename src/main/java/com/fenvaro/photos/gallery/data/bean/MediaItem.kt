/*
 * Models one gallery media entry: media store columns, display and camera metadata, and gallery
 * state (favorite, trashed, hidden) with the paths where a moved file now lives. Items can be
 * copied, sent through a Parcel, compared for sorting and checked for equality. moveToTrash and
 * moveToHidden copy the file into an app directory and record trashPath or hiddenPath. restore
 * later reads those paths to put the file back and to register it in the media store again.
 * Subclasses supply the URIs, the Glide key and the ContentValues that restore inserts, while
 * GalleryDataSource gets the updated record after each move.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import app.dao.GalleryDataSource
import com.bumptech.glide.load.Key
import app.model2.ContentFilter
import app.model2.MediaEntry
import app.media.util.MediaFiles
import app.media.util.StoragePaths
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Comparator
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

abstract class MediaItem : MediaEntry, Cloneable, ContentFilter, Parcelable {
    companion object {
        /**
         * Shared instance of the reversing comparator declared at the end of this class;
         * DEFAULT_COMPARATOR points to the same object.
         */
        @JvmField
        val REVERSE_ORDER = MediaItemReverseComparator()
        /** The order of the loaded lists: newest first. */
        @JvmField
        val DEFAULT_COMPARATOR = REVERSE_ORDER
        /**
         * Compares the paths with o2 first, so they sort in descending text order: "/a/2.jpg"
         * comes before "/a/1.jpg". A null item or null path on either side returns -1.
         */
        @JvmField
        val PATH_ORDER = object : Comparator<MediaItem?> {
            override fun compare(o1: MediaItem?, o2: MediaItem?): Int {
                return if (o2?.path3 == null || o1?.path3 == null) -1 else o2.path3!!.compareTo(o1.path3!!)
            }
        }
    }

    /**
     * Media store row id; restore replaces it with the id parsed from the newly inserted content
     * URI.
     */
    @JvmField
    var mediaId = 0
    /**
     * The id and copy constructors set this from mediaId, so a copy takes other.mediaId, not
     * other.originalId.
     */
    @JvmField
    var originalId = 0
    @JvmField
    var displayTitle: String? = null
    @JvmField
    var displayName: String? = null
    @JvmField
    var folderName: String? = null
    @JvmField
    var width = 0
    @JvmField
    var height = 0
    @JvmField
    var orientation = 0
    /**
     * File path behind `path`; restore can rewrite it with a " (n)" suffix or with the _data value
     * read back from the media store.
     */
    @JvmField
    var path3: String? = null
    @JvmField
    var bucketId = 0
    @JvmField
    var mimeType2: String? = null
    @JvmField
    var latitude = 0.0
    @JvmField
    var longitude = 0.0
    @JvmField
    var favorite = false
    @JvmField
    var trashed = false
    /**
     * Set by moveToTrash to the copied file and cleared by restore; restore reads it when the item
     * is trashed but not hidden.
     */
    @JvmField
    var trashPath: String? = null
    @JvmField
    var hidden = false
    /**
     * Starts at -1; moveToHidden sets it to System.currentTimeMillis() and restore sets it to 0.
     */
    @JvmField
    var hiddenTime: Long = -1
    @JvmField
    var hiddenPath: String? = null
    @JvmField
    var cameraMake: String? = null
    @JvmField
    var cameraModel: String? = null
    @JvmField
    var exposure: String? = null
    @JvmField
    var description: String? = null
    @JvmField
    var tags: String? = null
    @JvmField
    var type = 0
    @JvmField
    var orderIndex = -1
    @JvmField
    var checksum: String? = null
    /** MediaEntry's file fields are the media store columns that this item keeps. */
    override var path: String?
        get() = path3
        set(value) { path3 = value }
    override var title: String?
        get() = displayTitle
        set(value) { displayTitle = value }
    override var name: String?
        get() = displayName
        set(value) { displayName = value }
    override var mimeType: String?
        get() = folderName
        set(value) { folderName = value }
    /**
     * Each alias reads and writes the same plain field as the one above it, so both spellings
     * always agree.
     */
    var isTrashed: Boolean
        get() = trashed
        set(value) { trashed = value }
    var isHidden: Boolean
        get() = hidden
        set(value) { hidden = value }
    var isFavorite: Boolean
        get() = favorite
        set(value) { favorite = value }

    constructor(): super()

    /**
     * Both ids start equal, so an item built this way has originalId == mediaId.
     */
    constructor(mediaId: Int): super() {
        this.mediaId = mediaId
        originalId = mediaId
    }

    /**
     * Copies the same set of fields that writeToParcel writes, including the date, title, address,
     * location and tag fields inherited from MediaEntry.
     */
    constructor(other: MediaItem): super() {
        mediaId = other.mediaId
        originalId = other.mediaId
        displayTitle = other.displayTitle
        displayName = other.displayName
        folderName = other.folderName
        dateTaken = other.dateTaken
        dateAdded2 = other.dateAdded2
        dateModified2 = other.dateModified2
        title3 = other.title3
        address = other.address
        location = other.location
        tag = other.tag
        width = other.width
        height = other.height
        orientation = other.orientation
        path3 = other.path3
        bucketId = other.bucketId
        mimeType2 = other.mimeType2
        latitude = other.latitude
        longitude = other.longitude
        favorite = other.favorite
        trashed = other.trashed
        trashPath = other.trashPath
        hidden = other.hidden
        hiddenTime = other.hiddenTime
        hiddenPath = other.hiddenPath
        cameraMake = other.cameraMake
        cameraModel = other.cameraModel
        exposure = other.exposure
        description = other.description
        tags = other.tags
        type = other.type
        orderIndex = other.orderIndex
        checksum = other.checksum
    }

    /**
     * Tells the media store's observers that this item's collection changed, so the gallery
     * reloads it.
     */
    fun notifyMediaScanning(resolver: ContentResolver) {
        // A null contentUri means no observer is notified.
        contentUri?.let { resolver.notifyChange(it, null) }
    }

    abstract fun duplicate(): MediaItem
    abstract val dataType: Key


    /**
     * restore either passes toContentValues() to MediaFiles, or inserts it into contentUri after
     * removing _ID and bucket_id.
     */
    abstract val queryUri: Uri?
    abstract val contentUri: Uri?
    abstract val thumbnailUri: Uri?
    abstract fun getPreviewUri(context: Context): Uri?
    abstract fun toContentValues(): ContentValues
    /**
     * Two items are equal only if they have the same mediaId, the same dates, the same checksum
     * and the same favorite, trashed and hidden flags; the path is compared only when the
     * argument's path is not null. For example, the same photo before and after it is favorited
     * compares unequal, while titles and sizes are ignored.
     */
    override fun equals(`object`: Any?): Boolean {
        if (`object` !is MediaItem) {
            return false
        }
        val item = `object`
        if (item.mediaId != mediaId) {
            return false
        } else if (item.path3 != null && item.path3 != path3) {
            return false
        } else if (item.dateModified2 != dateModified2
            || item.dateTaken != dateTaken
            || item.dateAdded2 != dateAdded2
            || item.favorite != favorite
            || item.trashed != trashed
            || item.checksum != checksum
            || item.hidden != hidden
        ) {
            return false
        }
        return true
    }

    /**
     * Final and taken from MediaEntry, so no subclass changes the hash that collections see.
     */
    final override fun hashCode(): Int {
        return super.hashCode()
    }

    /**
     * The MediaEntry order comes first. Ties are broken by ascending mediaId: ids 12 and 5 give 12
     * - 5 = 7, so the item with id 12 sorts after the one with id 5. A tie against a non-MediaItem
     * entry ranks this item after it.
     */
    final override fun compareTo(other: MediaEntry): Int {
        var res = super.compareTo(other)
        if (res == 0) {
            if (other is MediaItem) {
                res = mediaId - other.mediaId
            } else {
                res = 1
            }
        }
        return res
    }

    /**
     * Returns false when path3 is null, when the file is missing or when the copy throws.
     * Otherwise it copies the file into StoragePaths.externalDir under displayName and records the
     * copy in trashPath.
     */
    fun moveToTrash(mContentResolver: ContentResolver, mAppMediaDao: GalleryDataSource): Boolean {
        if (path3 == null) return false
        val oldFile = File(path3)
        if (!oldFile.exists()) return false
        var targetPath = StoragePaths.externalDir + File.separatorChar + displayName
        var targetFile = File(targetPath)
        // On a name clash it tries numbered names until one is free: when "IMG.jpg" is taken it
        // tries "IMG(1).jpg", then "IMG(2).jpg", and so on.
        if (targetFile.exists()) {
            var count = 1
            do {
                targetPath = (StoragePaths.externalDir + File.separatorChar
                        + FilenameUtils.getBaseName(displayName)
                        + "(" + count + ")." + FilenameUtils.getExtension(displayName))
                targetFile = File(targetPath)
                count++
            } while (targetFile.exists())
        }
        try {
            // On API 30 and above the file is only copied and the original stays; below that the
            // copy is followed by a quiet delete of the original.
            if (StoragePaths.isAndroid11OrLater()) {
                Files.copy(oldFile.toPath(), targetFile.toPath())
            } else if (Build.VERSION.SDK_INT >= 30) {
                Files.copy(oldFile.toPath(), targetFile.toPath())
            } else {
                FileUtils.copyFile(oldFile, targetFile)
                FileUtils.deleteQuietly(oldFile)
            }
        } catch (e: IOException) {
            e.message!!
            return false
        } catch (e: NullPointerException) {
            e.message!!
            return false
        }
        trashPath = targetPath
        // On Android 11 or later only trashPath changes here. The trashed flag, the DAO write and
        // the change notification happen only on older releases.
        if (!StoragePaths.isAndroid11OrLater()) {
            trashed = true
            // Images are written with insertImage and videos with updateVideo.
            if (this is ImageItem) {
                mAppMediaDao.insertImage(this)
            } else if (this is VideoItem) {
                mAppMediaDao.updateVideo(this)
            }
            notifyMediaScanning(mContentResolver)
        }
        return true
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and booleans as single bytes
     * (non-zero means true), so any field added to one must be added to the other at the same
     * position.
     */
    constructor(parcel: Parcel) {
        dateTaken = parcel.readLong()
        dateAdded2 = parcel.readLong()
        dateModified2 = parcel.readLong()
        title3 = parcel.readString()
        address = parcel.readString()
        location = parcel.readString()
        tag = parcel.readString()
        mediaId = parcel.readInt()
        originalId = parcel.readInt()
        displayTitle = parcel.readString()
        displayName = parcel.readString()
        folderName = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        orientation = parcel.readInt()
        path3 = parcel.readString()
        bucketId = parcel.readInt()
        mimeType2 = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        favorite = parcel.readByte().toInt() != 0
        trashed = parcel.readByte().toInt() != 0
        trashPath = parcel.readString()
        hidden = parcel.readByte().toInt() != 0
        hiddenTime = parcel.readLong()
        hiddenPath = parcel.readString()
        cameraMake = parcel.readString()
        cameraModel = parcel.readString()
        exposure = parcel.readString()
        description = parcel.readString()
        tags = parcel.readString()
        type = parcel.readInt()
        orderIndex = parcel.readInt()
        checksum = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dateTaken)
        parcel.writeLong(dateAdded2)
        parcel.writeLong(dateModified2)
        parcel.writeString(title3)
        parcel.writeString(address)
        parcel.writeString(location)
        parcel.writeString(tag)
        parcel.writeInt(mediaId)
        parcel.writeInt(originalId)
        parcel.writeString(displayTitle)
        parcel.writeString(displayName)
        parcel.writeString(folderName)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(orientation)
        parcel.writeString(path3)
        parcel.writeInt(bucketId)
        parcel.writeString(mimeType2)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeByte(if (favorite) 1.toByte() else 0.toByte())
        parcel.writeByte(if (trashed) 1.toByte() else 0.toByte())
        parcel.writeString(trashPath)
        parcel.writeByte(if (hidden) 1.toByte() else 0.toByte())
        parcel.writeLong(hiddenTime)
        parcel.writeString(hiddenPath)
        parcel.writeString(cameraMake)
        parcel.writeString(cameraModel)
        parcel.writeString(exposure)
        parcel.writeString(description)
        parcel.writeString(tags)
        parcel.writeInt(type)
        parcel.writeInt(orderIndex)
        parcel.writeString(checksum)
    }

    /**
     * The source is hiddenPath when hidden, else trashPath when trashed; an item that is neither
     * returns false without touching anything.
     */
    fun restore(contentResolver: ContentResolver, mAppMediaDao: GalleryDataSource): Boolean {
        // On Android 11 or later the old copy is inserted into the media store through MediaFiles,
        // instead of being copied back to path3 first.
        if (StoragePaths.isAndroid11OrLater()) {
            var isTrash = false
            var isHide = false
            val oldPath: String?
            if (hidden) {
                oldPath = hiddenPath
                isHide = true
            } else if (trashed) {
                oldPath = trashPath
                isTrash = true
            } else {
                return false
            }
            if (oldPath == null || path3 == null) {
                return false
            }
            val oldFile = File(oldPath)
            // The target directory is resolved from the item's former path. When none is resolved,
            // images and videos both fall back to Environment.DIRECTORY_PICTURES.
            val baseDir = MediaFiles.resolveMediaDir(
                File(path3!!),
                "",
                this is ImageItem
            )
            val uri: Uri?
            if (this is ImageItem) {
                uri = MediaFiles.insertImage(
                    contentResolver, oldPath,
                    baseDir ?: Environment.DIRECTORY_PICTURES,
                    toContentValues()
                )
            } else {
                uri = MediaFiles.insertVideo(
                    contentResolver, oldPath,
                    baseDir ?: Environment.DIRECTORY_PICTURES,
                    toContentValues()
                )
            }
            // A null URI returns false and leaves the flags and paths as they were; they are
            // cleared only after the insert succeeded.
            if (uri == null) {
                return false
            } else {
                if (isTrash) {
                    trashed = false
                    trashPath = null
                }
                if (isHide) {
                    hidden = false
                    hiddenPath = null
                    hiddenTime = 0
                }
            }
            FileUtils.deleteQuietly(oldFile)
            // deleteImage/deleteVideo run while mediaId still holds the old id, then the record is
            // inserted again under the id of the new row.
            val newId = ContentUris.parseId(uri).toInt()
            if (newId != mediaId) {
                if (this is ImageItem) {
                    mAppMediaDao.deleteImage(this)
                    mediaId = newId
                    mAppMediaDao.insertImage(this)
                } else if (this is VideoItem) {
                    mAppMediaDao.deleteVideo(this)
                    mediaId = newId
                    mAppMediaDao.insertVideo(this)
                }
            }
            // Reads bucket_id, _data and datetaken from the new row so that the bucket, path and
            // date match where the media store put the file.
            val cursor = contentResolver.query(
                uri,
                arrayOf("bucket_id", MediaStore.MediaColumns.DATA, "datetaken"),
                null,
                null,
                null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                    val date = cursor.getLong(cursor.getColumnIndex("datetaken"))
                    this.bucketId = bucketId
                    this.path3 = path
                    dateTaken = date
                }
                cursor.close()
            }
            // A final DAO write stores the refreshed bucket, path and date.
            if (this is ImageItem) {
                mAppMediaDao.insertImage(this)
            } else if (this is VideoItem) {
                mAppMediaDao.updateVideo(this)
            }
        } else {
            // On older releases the file is copied back to path3 itself, so the old copy must
            // still exist.
            val oldPath: String?
            var isTrash = false
            var isHide = false
            if (hidden) {
                oldPath = hiddenPath
                isHide = true
            } else if (trashed) {
                oldPath = trashPath
                isTrash = true
            } else {
                return false
            }
            if (oldPath == null) return false
            val oldFile = File(oldPath)
            if (!oldFile.exists()) return false
            var newFile = File(path3)
            // On a clash, the displayName part at the end of path3 is replaced by a numbered name:
            // "/DCIM/a.jpg" with displayName "a.jpg" becomes "/DCIM/a (1).jpg", then "/DCIM/a
            // (2).jpg".
            if (newFile.exists()) {
                var postfix = 1
                do {
                    val name = displayName
                    if (name != null) {
                        val oldName = FilenameUtils.getBaseName(name)
                            .toString() + " (" + postfix + ")." + FilenameUtils.getExtension(name)
                        val path = path3
                        if (path != null) {
                            val newPath = path.replaceRange(path.length - name.length, path.length, oldName)
                            newFile = File(newPath)
                            postfix++
                        }
                    }
                } while (newFile.exists())
            }
            // path3 takes the chosen name before the copy, so the ContentValues built below carry
            // the new path.
            path3 = newFile.path
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    Files.copy(oldFile.toPath(), newFile.toPath())
                } else {
                    FileUtils.copyFile(oldFile, newFile)
                    FileUtils.deleteQuietly(oldFile)
                }
            } catch (e: IOException) {
                e.message!!
                return false
            }
            if (isTrash) {
                trashed = false
                trashPath = null
            }
            if (isHide) {
                hidden = false
                hiddenPath = null
                hiddenTime = 0
            }
            // _ID and bucket_id are removed so that the media store assigns them. An
            // IllegalArgumentException leaves uri null; the id and bucket then stay unchanged, but
            // the DAO is still written below.
            var uri: Uri? = null
            val values = toContentValues()
            values.remove(MediaStore.MediaColumns._ID)
            values.remove("bucket_id")
            try {
                uri = contentResolver.insert(contentUri, values)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            if (uri != null) {
                val newId = ContentUris.parseId(uri).toInt()
                if (newId != mediaId) {
                    if (this is ImageItem) {
                        mAppMediaDao.deleteImage(this)
                        mediaId = newId
                        mAppMediaDao.insertImage(this)
                    } else if (this is VideoItem) {
                        mAppMediaDao.deleteVideo(this)
                        mediaId = newId
                        mAppMediaDao.insertVideo(this)
                    }
                }
                val cursor =
                    contentResolver.query(uri, arrayOf("bucket_id"), null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                    }
                    cursor.close()
                }
            }
            if (this is ImageItem) {
                mAppMediaDao.insertImage(this)
            } else if (this is VideoItem) {
                mAppMediaDao.updateVideo(this)
            }
        }
        // In the older-release branch, true means the file copy succeeded, whether or not the
        // media store insert did.
        return true
    }

    /**
     * Hides the current file: the trash copy when trashed, else path3. It copies that file into
     * StoragePaths.rootDir with the same "(n)" naming as moveToTrash and returns false when the
     * path is null, the file is missing or the copy throws.
     */
    fun moveToHidden(
        mContentResolver: ContentResolver,
        mAppMediaDao: GalleryDataSource
    ): Boolean {
        val oldPath: String?
        oldPath = if (trashed) {
            trashPath
        } else {
            path3
        }
        if (oldPath == null) return false
        val oldFile = File(oldPath)
        if (!oldFile.exists()) return false
        var targetPath = StoragePaths.rootDir + File.separatorChar + displayName
        var targetFile = File(targetPath)
        if (targetFile.exists()) {
            var count = 1
            do {
                targetPath = (StoragePaths.rootDir + File.separatorChar
                        + FilenameUtils.getBaseName(displayName)
                        + "(" + count + ")." + FilenameUtils.getExtension(displayName))
                targetFile = File(targetPath)
                count++
            } while (targetFile.exists())
        }
        try {
            if (StoragePaths.isAndroid11OrLater()) {
                Files.copy(oldFile.toPath(), targetFile.toPath())
            } else if (Build.VERSION.SDK_INT >= 30) {
                Files.copy(oldFile.toPath(), targetFile.toPath())
            } else {
                FileUtils.copyFile(oldFile, targetFile)
                FileUtils.deleteQuietly(oldFile)
            }
        } catch (e: IOException) {
            return false
        }
        // hiddenPath is always recorded. Only on releases before Android 11 does the item also
        // leave the trash, become hidden, get the current time as hiddenTime, reach the DAO and
        // notify observers.
        hiddenPath = targetFile.path
        if (!StoragePaths.isAndroid11OrLater()) {
            trashed = false
            hidden = true
            hiddenTime = System.currentTimeMillis()
            if (this is ImageItem) {
                mAppMediaDao.insertImage(this)
            } else if (this is VideoItem) {
                mAppMediaDao.updateVideo(this)
            }
            notifyMediaScanning(mContentResolver)
        }
        return true
    }

    /**
     * Reverses the natural order by calling o2.compareTo(o1), so the larger item sorts first; a
     * null on either side returns -1.
     */
    class MediaItemReverseComparator : Comparator<MediaItem?> {
        override fun compare(o1: MediaItem?, o2: MediaItem?): Int {
            return if (o2 == null || o1 == null) -1 else o2.compareTo(o1)
        }
    }
}
