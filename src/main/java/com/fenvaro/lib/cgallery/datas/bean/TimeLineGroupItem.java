/*
 * Timeline group entry that pairs a representative MediaItem with a counter. Unlike AlbumItem, its
 * copies keep the same AtomicInteger, so a count update made through one copy is seen by all of
 * them. The counter travels through a Parcel as a serialized object.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.os.Parcel;

import java.util.concurrent.atomic.AtomicInteger;

public class TimeLineGroupItem extends GroupItem {
    public static final Creator<TimeLineGroupItem> CREATOR = new Creator<TimeLineGroupItem>() {
        public TimeLineGroupItem createFromParcel(Parcel source) {
            return new TimeLineGroupItem(source);
        }

        public TimeLineGroupItem[] newArray(int size) {
            return new TimeLineGroupItem[size];
        }
    };
    public final AtomicInteger count;

    public TimeLineGroupItem(MediaItem mediaItem) {
        super(mediaItem);
        this.count = new AtomicInteger(0);
    }

    public TimeLineGroupItem(TimeLineGroupItem copy) {
        super(copy);
        this.count = copy.count;
    }

    /**
     * Lets a caller attach a different counter while reusing the copy's dates and MediaItem.
     */
    public TimeLineGroupItem(TimeLineGroupItem copy, AtomicInteger count) {
        super(copy);
        this.count = count;
    }

    public TimeLineGroupItem(Parcel in) {
        super(in);
        // Mirrors writeToParcel, which stores the counter with writeSerializable after the
        // GroupItem fields.
        this.count = (AtomicInteger) in.readSerializable();
    }

    @Override
    public GroupItem duplicate() {
        return new TimeLineGroupItem(this);
    }

    public Object clone() {
        return new TimeLineGroupItem(this);
    }

    public int getCount() {
        return this.count.get();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.count);
    }
}
