/*
 * Holds a timeline group header built on GroupItem, adding a style value, a position and checked
 * and selected flags. It is parcelled after GroupItem's own data.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

class TimeLineGroupItem : GroupItem {
    @JvmField
    var style = 2
    @JvmField
    var position = 0
    @JvmField
    var checked = false
    @JvmField
    var selected = false
    constructor() : super()

    /**
     * Goes through the copy constructor, which runs only GroupItem's copy, so style, position,
     * checked and selected start from their defaults in the clone.
     */
    override fun clone(): Any {
        return TimeLineGroupItem(this)
    }

    /**
     * The added fields follow GroupItem's data, and booleans are stored as ints 1 or 0; the Parcel
     * constructor reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(style)
        parcel.writeInt(position)
        parcel.writeInt(if (checked) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
    }

    constructor(parcel: Parcel) : super(parcel) {
        style = parcel.readInt()
        position = parcel.readInt()
        checked = parcel.readInt() == 1
        selected = parcel.readInt() == 1
    }

    constructor(other: TimeLineGroupItem) : super(other) {}
    /**
     * After GroupItem's setup from the cover, the cover's date, title, address, location and tag
     * fields are copied onto this group.
     */
    constructor(cover: MediaItem) : super(cover) {
        dateTaken = cover.dateTaken
        dateAdded2 = cover.dateAdded2
        dateModified2 = cover.dateModified2
        title3 = cover.title3
        address = cover.address
        location = cover.location
        tag = cover.tag
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeLineGroupItem> =
            object : Parcelable.Creator<TimeLineGroupItem> {
                override fun createFromParcel(parcel: Parcel): TimeLineGroupItem {
                    return TimeLineGroupItem(parcel)
                }

                override fun newArray(size: Int): Array<TimeLineGroupItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
