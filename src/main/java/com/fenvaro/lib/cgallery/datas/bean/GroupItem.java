/*
 * Abstract base for grouped gallery entries. It holds an optional representative MediaItem plus
 * the inherited date fields, and defines how these are copied and parceled. Subclasses supply
 * duplicate, which clone delegates to, and append their own fields after this class's parcel data.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lib.media.gallery.core.data.model.SelectableItem;

public abstract class GroupItem extends SelectableItem implements Cloneable, Parcelable {
    public MediaItem mediaItem;


    public GroupItem() {
    }

    public GroupItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Copies the three dates and shares the same MediaItem object rather than duplicating it.
     */
    public GroupItem(GroupItem copy) {
        this.dateTaken = copy.dateTaken;
        this.dateAdded = copy.dateAdded;
        this.dateModified = copy.dateModified;
        this.mediaItem = copy.mediaItem;
    }

    public GroupItem(Parcel in) {
        this.dateTaken = in.readLong();
        this.dateAdded = in.readLong();
        this.dateModified = in.readLong();
        int tmpParcelable = in.readInt();
        if (tmpParcelable > 0) {
            this.mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        }
    }

    public abstract GroupItem duplicate();

    public Object clone() {
        return duplicate();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);
        // A 1 or 0 flag comes before the item so that a null mediaItem can be parceled. The Parcel
        // constructor loads the item only when the flag it reads is positive.
        dest.writeInt(this.mediaItem != null ? 1 : 0);
        if (this.mediaItem != null) {
            dest.writeParcelable(this.mediaItem, flags);
        }
    }
}
