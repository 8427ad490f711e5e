/*
 * Models a gallery album as a group entry with a numeric album type, a name, a folder path and two
 * live counters. An album is built either from raw values or from a representative MediaItem. In
 * the second case the item's bucket id becomes the type, its bucket name becomes the name, and its
 * parent folder becomes the path. The counters are AtomicIntegers: an album keeps the counters it
 * is given, while copying and parceling read the current values into new counters. Parceling
 * writes the GroupItem fields first and this class's fields after them, and the Parcel constructor
 * reads them back in that same order.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.Context;
import android.os.Parcel;

import collage.photocollage.editor.collagemaker.R;

import lib.media.gallery.core.data.model.MediaInfo;
import lib.media.gallery.core.data.model.SelectableItem;
import lib.media.gallery.core.util.FilePaths;

import org.apache.commons.io.FilenameUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AlbumItem extends GroupItem implements MediaInfo {
    /**
     * Always rebuilds through the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        public AlbumItem createFromParcel(Parcel source) {
            return new AlbumItem(source);
        }

        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };
    /**
     * Numeric kind of album. getDisplayName, equals and hashCode all depend on it, and the values
     * 1 to 6 each select a built-in localized name.
     */
    public final int albumType;
    public final String albumName;
    public final String path;
    public final AtomicInteger mediaCount;
    public final AtomicInteger subCount;

    /**
     * Keeps the given counters by reference, so whoever created them can keep updating the counts
     * this album reports. The inherited mediaItem is left unset.
     */
    public AlbumItem(int albumType, String name, String path, AtomicInteger mediaCount, AtomicInteger subCount) {
        this.albumType = albumType;
        this.albumName = name;
        this.path = path;
        this.mediaCount = mediaCount;
        this.subCount = subCount;
    }

    /**
     * The path is the media file's folder without a trailing separator; for example,
     * /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. Both counters start at zero.
     */
    public AlbumItem(MediaItem mediaItem) {
        super(mediaItem);
        this.albumType = mediaItem.albumId;
        this.albumName = mediaItem.bucketName;
        this.path = FilenameUtils.getFullPathNoEndSeparator(mediaItem.path);
        this.mediaCount = new AtomicInteger(0);
        this.subCount = new AtomicInteger(0);
    }

    public AlbumItem(MediaItem mediaItem, int mediaCount, int subCount) {
        super(mediaItem);
        this.albumType = mediaItem.albumId;
        this.albumName = mediaItem.bucketName;
        this.path = FilenameUtils.getFullPathNoEndSeparator(mediaItem.path);
        this.mediaCount = new AtomicInteger(mediaCount);
        this.subCount = new AtomicInteger(subCount);
    }

    /**
     * Copies the current counter values into new AtomicIntegers, so later changes to the copy or
     * to the original do not reach the other. The MediaItem reference itself is shared through the
     * GroupItem copy constructor.
     */
    public AlbumItem(AlbumItem copy) {
        super(copy);
        this.albumType = copy.albumType;
        this.albumName = copy.albumName;
        this.path = copy.path;
        this.mediaCount = new AtomicInteger(copy.mediaCount.intValue());
        this.subCount = new AtomicInteger(copy.subCount.intValue());
    }

    public AlbumItem(Parcel in) {
        super(in);
        this.albumType = in.readInt();
        this.albumName = in.readString();
        this.path = in.readString();
        this.mediaCount = new AtomicInteger(in.readInt());
        this.subCount = new AtomicInteger(in.readInt());
    }

    @Override
    public GroupItem duplicate() {
        return new AlbumItem(this);
    }

    public Object clone() {
        return new AlbumItem(this);
    }

    public int getMediaCount() {
        return this.mediaCount.get();
    }

    /**
     * equals and hashCode both use this sum, so changing either counter changes which albums this
     * one equals and what hash it reports.
     */
    public int getTotalCount() {
        return this.mediaCount.get() + this.subCount.get();
    }

    public int getSubCount() {
        return this.subCount.get();
    }

    // Built-in album types and well-known folders get localized names
    public String getDisplayName(Context context) {
        // Order matters here. Types 1, 2, 4 and 5 are checked before the folder paths, and the
        // screenshots and camera folders are checked before types 3 and 6, so a type 3 album whose
        // path is the camera folder shows the camera name.
        if (this.albumType == 1) {
            return context.getResources().getString(R.string.cgallery_album_top_all_images);
        } else if (this.albumType == 2) {
            return context.getResources().getString(R.string.cgallery_album_top_video);
        } else if (this.albumType == 4) {
            return context.getResources().getString(R.string.cgallery_action_recyclebin);
        } else if (this.albumType == 5) {
            return context.getResources().getString(R.string.cgallery_album_more_album);
        } else if (this.path != null && this.path.equals(FilePaths.SCREENSHOTS_PATH)) {
            return context.getResources().getString(R.string.cgallery_album_top_screenshot);
        } else if (this.path != null && this.path.equals(FilePaths.CAMERA_PATH)) {
            return context.getResources().getString(R.string.cgallery_album_top_camera);
        } else if (this.albumType == 3) {
            return context.getResources().getString(R.string.cgallery_action_favorites);
        } else if (this.albumType == 6) {
            return context.getResources().getString(R.string.fenvaro_recent);
        } else {
            // Any other album shows its stored name unchanged.
            return this.albumName;
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof AlbumItem)) {
            return false;
        }
        AlbumItem other = (AlbumItem) obj;
        // Albums are equal when their types and total counts match, and names and paths are
        // ignored. An argument of type 5 never counts as equal, not even to itself.
        if (other.albumType == 5 || other.albumType != this.albumType || other.getTotalCount() != this.getTotalCount()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equals compares; for example, type 2 with 10 items in
        // total gives 2 * 31 + 10 = 72.
        return this.albumType * 31 + getTotalCount();
    }

    @Override
    public int compareTo(SelectableItem another) {
        // When the inherited ordering ties, albums are ordered by the difference of their types;
        // for example, type 3 against type 1 gives 2, which places this album after. Any argument
        // that is not an album sorts before this one.
        int cmp = super.compareTo(another);
        if (cmp == 0) {
            if (another instanceof AlbumItem) {
                AlbumItem item = (AlbumItem) another;
                return this.albumType - item.albumType;
            }
            return 1;
        }
        return cmp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must mirror the Parcel constructor exactly. The counters are
        // written as plain ints and rebuilt as new AtomicIntegers when read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.albumType);
        dest.writeString(this.albumName);
        dest.writeString(this.path);
        dest.writeInt(this.mediaCount.intValue());
        dest.writeInt(this.subCount.intValue());
    }
}
