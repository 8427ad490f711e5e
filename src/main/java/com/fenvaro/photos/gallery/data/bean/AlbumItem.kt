/*
 * Models a photo album as a GroupItem built from a cover MediaItem. It keeps two item counters
 * whose sum is its size, and picks a display title from its type or its folder. clone goes through
 * the copy constructor, and the Parcel constructor reads fields in the order writeToParcel writes
 * them after GroupItem's own fields. The counters stay null after the no-arg constructor, while
 * totalCount, equals, cloning and parceling all dereference them with !!, so the counters must be
 * set first.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentResolver
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import collage.photocollage.editor.collagemaker.R
import app.model2.ContentFilter
import app.model2.MediaEntry
import app.media.util.StoragePaths
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

open class AlbumItem : GroupItem, ContentFilter {
    /**
     * Album kind tested by getTitle and used as the tie-breaker in compareTo; the cover
     * constructor fills it with the cover's bucketId.
     */
    var type = 0

    var title2: String? = null

    var path2: String? = null

    /**
     * Summed with secondaryCount by totalCount; hashCode treats a null counter as 0.
     */
    var primaryCount: AtomicInteger? = null

    var secondaryCount: AtomicInteger? = null

    var selected = false

    var number = 0L

    var flag = false

    var otherNumber = 0L

    /** Pinned to the top: the flag under the name its callers use. */
    var checked: Boolean
        get() = flag
        set(value) { flag = value }

    /** When the album was pinned: the number under the name its callers use. */
    var lastUpdate: Long
        get() = number
        set(value) { number = value }

    /** The summed byte size of the album's items: the other number under the name its callers use. */
    var lastModified: Long
        get() = otherNumber
        set(value) { otherNumber = value }

    class AlbumParcelCreator : Parcelable.Creator<AlbumItem> {
        override fun createFromParcel(parcel: Parcel): AlbumItem {
            return AlbumItem(parcel)
        }

        override fun newArray(size: Int): Array<AlbumItem?> {
            return arrayOfNulls(size)
        }
    }

    constructor()

    /**
     * title2 takes the cover's mimeType2, which ImageItem.fromCursor fills from the
     * bucket_display_name column. path2 is the parent folder of the cover's path3, or null when
     * path3 is null. Both counters start at 0.
     */
    constructor(cover: MediaItem) : super(cover) {
        type = cover.bucketId
        title2 = cover.mimeType2
        path2 = cover.path3?.let {
            File(it).parent
        }
        primaryCount = AtomicInteger(0)
        secondaryCount = AtomicInteger(0)
    }

    /**
     * Gives the copy new AtomicIntegers holding the source's current counts, so later changes to
     * one album's counters do not show on the other.
     */
    constructor(item: AlbumItem) : super(item) {
        type = item.type
        title2 = item.title2
        path2 = item.path2
        primaryCount = AtomicInteger(item.primaryCount!!.get())
        secondaryCount = AtomicInteger(item.secondaryCount!!.get())
    }

    /**
     * The counters are stored as passed, so this album shares them with anyone else holding the
     * same AtomicInteger objects.
     */
    constructor(
        type: Int,
        title2: String?,
        path2: String?,
        primaryCount: AtomicInteger?,
        secondaryCount: AtomicInteger?
    ) : this() {
        this.type = type
        this.title2 = title2
        this.path2 = path2
        this.primaryCount = primaryCount
        this.secondaryCount = secondaryCount
    }

    /**
     * Reads after GroupItem's fields, in writeToParcel's order: type, title2, path2, the two
     * counts, then selected.
     */
    constructor(parcel: Parcel) : super(parcel) {
        type = parcel.readInt()
        title2 = parcel.readString()
        path2 = parcel.readString()
        primaryCount =
            AtomicInteger(parcel.readInt())
        secondaryCount =
            AtomicInteger(parcel.readInt())
        selected = parcel.readInt() == 1
    }

    /**
     * Checks run from top to bottom and the first match wins. For example, a type 3 album whose
     * path2 is StoragePaths.cameraDir gets the camera title, not favorites. Type 18 replaces a
     * title2 equal to the text "null" with the clean string, and any album that matches nothing
     * falls back to title2.
     */
    fun getTitle(context: Context): String? {
        return when {
            this.type == 1 -> {
                context.resources.getString(R.string.cgallery_album_top_all_images)
            }
            this.type == 2 -> {
                context.resources.getString(R.string.cgallery_album_top_video)
            }
            this.type == 4 -> {
                context.resources.getString(R.string.cgallery_action_recyclebin)
            }
            this.type == 5 -> {
                context.resources.getString(R.string.cgallery_album_more_album)
            }
            this.path2 == StoragePaths.screenshotsDir -> {
                context.resources.getString(R.string.cgallery_album_top_screenshot)
            }
            this.path2 == StoragePaths.cameraDir -> {
                context.resources.getString(R.string.cgallery_album_top_camera)
            }
            this.type == 3 -> {
                context.resources.getString(R.string.cgallery_action_favorites)
            }
            this.type == 6 -> {
                context.resources.getString(R.string.fenvaro_recent)
            }
            this.type == 8 -> {
                context.resources.getString(R.string.cloud_share_private)
            }
            TextUtils.equals(this.path2, "/storage/emulated/0") -> {
                context.resources.getString(R.string.cgallery_sdcard)
            }
            this.type == 18 -> {
                if (TextUtils.equals("null", title2)) context.resources.getString(R.string.cgallery_clean) else title2
            }
            else -> {
                title2
            }
        }
    }

    val totalCount: Int
        get() {
            return primaryCount!!.get() + secondaryCount!!.get()
        }

    final override fun clone(): Any {
        return AlbumItem(this)
    }

    /**
     * Deletes the album's folder once it holds nothing. True when no folder remains, false when
     * path2 is null or the folder is not empty.
     */
    override fun isAvailable(resolver: ContentResolver): Boolean {
        val dir = File(path2 ?: return false)
        return !dir.exists() || dir.delete()
    }

    /**
     * Equal when the types match and the totals match, whatever the split between the counters.
     * Two type 7 albums with counts (3, 2) and (1, 4) both total 5 and are equal, and hashCode
     * gives both 7 * 31 + 5 = 222. An argument of type 5 is never equal.
     */
    final override fun equals(other: Any?): Boolean =
        other is AlbumItem && other.type != 5 && other.type == type && other.totalCount == totalCount

    /**
     * Ties left by the superclass order are broken by the difference in type, so type 2 against
     * type 6 gives -4. A tie with an entry that is not an album returns 1.
     */
    final override fun compareTo(other: MediaEntry): Int {
        val compareTo: Int = super.compareTo(other)
        return if (compareTo != 0) compareTo
        else if (other is AlbumItem) type - other.type else 1
    }

    final override fun hashCode(): Int {
        return type * 31 + (primaryCount?.get() ?: 0) + (secondaryCount?.get() ?: 0)
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(type)
        parcel.writeString(title2)
        parcel.writeString(path2)
        parcel.writeInt(primaryCount!!.get())
        parcel.writeInt(secondaryCount!!.get())
        parcel.writeByte(selected.let { if (it) 1.toByte() else 0.toByte() })
    }

    companion object {
        @JvmField
        val CREATOR: AlbumParcelCreator = AlbumParcelCreator()
    }

}
