/*
 * Holds a titled group of media with image, video and byte counts and a cover item, and writes it
 * to a Parcel field by field. createFromParcel must read the values in exactly the order
 * writeToParcel writes them.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

data class TimeLocationItem(
    var title: String? = null,
    var count: Int = 0,
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    var type: Int = 0,
    var cover: MediaItem? = null,
    var mediaList: MutableList<MediaItem> = mutableListOf(),
    var fileSize: Long = 0L,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(title)
            writeInt(count)
            writeInt(imageCount)
            writeInt(videoCount)
            writeInt(type)
            // A 0/1 flag comes before the cover so the reader knows whether a cover follows.
            // mediaList is not written, so a recreated item starts with an empty list.
            this.writeInt(if (cover == null) 0 else 1)
            cover?.let {
                this.writeParcelable(it, flags)
            }
            writeLong(fileSize)
        }
    }

    override fun describeContents(): Int = 0

    class ItemCreator : Parcelable.Creator<TimeLocationItem> {
        override fun createFromParcel(parcel: Parcel): TimeLocationItem = with(parcel) {
            TimeLocationItem().apply {
                title = readString()
                count = readInt()
                imageCount = readInt()
                videoCount = readInt()
                type = readInt()
                if (readInt() == 1) {
                    cover = readParcelable(MediaItem::class.java.classLoader)
                }
                fileSize = readLong()
            }

        }

        override fun newArray(size: Int): Array<TimeLocationItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * CREATOR is a JvmField so that Android's Parcelable lookup finds it as a static field.
         */
        @JvmField
        val CREATOR = ItemCreator()
    }
}
