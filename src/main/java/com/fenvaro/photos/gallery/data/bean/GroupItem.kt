/*
 * Base for date-keyed groups of media. It holds three dates and an optional cover, copies them
 * field by field, and parcels them in a fixed layout. Subclasses extend that layout by writing
 * their own fields after calling super.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable
import app.model2.MediaEntry

/**
 * 分组
 *
 */
abstract class GroupItem: MediaEntry, Parcelable, Cloneable {

    constructor()

    /**
     * The cover reference is shared with the source, not copied.
     */
    constructor(item: GroupItem) {
        dateTaken = item.dateTaken
        dateAdded = item.dateAdded
        dateModified = item.dateModified
        cover = item.cover
    }

    constructor(cover: MediaItem) {
        this.cover = cover
    }

    /**
     * Each date comes after an int flag and is read only when the flag is positive; writeToParcel
     * always writes 1, so both longs are present. The cover follows only when its flag is 1.
     */
    constructor(parcel: Parcel) {
        val readInt = parcel.readInt()
        if (readInt > 0) {
            dateTaken = parcel.readLong()
        }
        val readInt2 = parcel.readInt()
        if (readInt2 > 0) {
            dateAdded = parcel.readLong()
        }
        dateModified = parcel.readLong()
        if (parcel.readInt() > 0) {
            cover = parcel.readParcelable<MediaItem>(MediaItem::class.java.classLoader)
        }
    }

    var cover: MediaItem? = null

    /** A group is told apart by its date. */
    val groupId: Long
        get() = dateTaken

    /**
     * Delegates to the superclass clone; AlbumItem overrides this with its copy constructor.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeLong(dateTaken)
        parcel.writeInt(1)
        parcel.writeLong(dateAdded)
        parcel.writeLong(dateModified)
        parcel.writeInt(if (cover == null) 0 else 1)
        cover?.let {
            parcel.writeParcelable(it, flags)
        }
    }
}
