/*
 * Base for one media store entry: it holds the row's metadata and location flags, and moves the
 * file among the main path, a backup copy and the trash folder. The boolean flags and their paths
 * record where the file currently is. deleteFile, moveToTrash, restore and the subclasses' URI and
 * info methods all choose a path from them. moveToTrash and restore copy the file and then
 * force-delete the source, and they set the location flags only after both steps succeed.
 * Subclasses supply the store URI, ContentValues, deletion and detail providers, and append their
 * own parcel fields after this class's.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bumptech.glide.signature.MediaStoreSignature;
import lib.media.gallery.core.data.model.InfoProvider;
import lib.media.gallery.core.data.model.MediaInfo;
import lib.media.gallery.core.data.model.SelectableItem;
import lib.media.gallery.core.util.FilePaths;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public abstract class MediaItem extends SelectableItem implements Parcelable, Cloneable, MediaInfo {
    public int id;
    public String title;
    public String displayName;
    public String mimeType;
    public int size;
    public String path;
    /**
     * Bucket id from the store; AlbumItem copies it as its album type.
     */
    public int albumId;
    public String bucketName;
    public double latitude;
    public double longitude;

    public int width, height;
    public boolean hidden;

    public boolean inBackup;
    public String backupPath;
    public boolean inTrash;
    /**
     * Stays -1 until the item is trashed, then holds the trash time in epoch milliseconds.
     * Restoring from the trash sets it to 0.
     */
    public long trashTime = -1;
    public String trashPath;


    public MediaItem(int id) {
        this.id = id;
    }

    /**
     * Copies every field, the location flags and paths included, so a duplicate points at the same
     * file.
     */
    public MediaItem(MediaItem copy) {
        id = copy.id;
        title = copy.title;
        displayName = copy.displayName;
        mimeType = copy.mimeType;
        dateTaken = copy.dateTaken;
        dateAdded = copy.dateAdded;
        dateModified = copy.dateModified;
        width = copy.width;
        height = copy.height;
        size = copy.size;
        path = copy.path;
        albumId = copy.albumId;
        bucketName = copy.bucketName;
        latitude = copy.latitude;
        longitude = copy.longitude;
        hidden = copy.hidden;

        inBackup = copy.inBackup;
        backupPath = copy.backupPath;
        inTrash = copy.inTrash;
        trashTime = copy.trashTime;
        trashPath = copy.trashPath;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with booleans as 0 or 1 ints. A change to
     * either method must be mirrored in the other.
     */
    public MediaItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        dateTaken = in.readLong();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readInt();
        path = in.readString();
        albumId = in.readInt();
        bucketName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        hidden = in.readInt() != 0;

        inBackup = in.readInt() != 0;
        backupPath = in.readString();
        inTrash = in.readInt() != 0;
        trashTime = in.readLong();
        trashPath = in.readString();
    }

    public abstract MediaItem duplicate();



    public Object clone() {
        return duplicate();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) obj;
        // Compares the id, the three dates and the three flags. The path is compared only when the
        // argument's path is non-null, so an argument without a path can match on the other fields
        // alone.
        if (other.id != id) {
            return false;
        }
        if (other.path != null) {
            if (!other.path.equals(path)) {
                return false;
            }
        }
        if (other.dateModified != dateModified) {
            return false;
        }
        if (other.dateTaken != dateTaken) {
            return false;
        }
        if (other.dateAdded != dateAdded) {
            return false;
        }
        if (other.hidden != hidden) {
            return false;
        }
        if (other.inBackup != inBackup) {
            return false;
        }
        if (other.inTrash != inTrash) {
            return false;
        }
        return true;
    }

    public abstract Uri getBaseUri();

    public abstract Uri getUri();

    public abstract Uri getShareUri(Context context);

    @Override
    public int compareTo(SelectableItem another) {
        int cmp = super.compareTo(another);
        if (cmp == 0) {
            if (another instanceof MediaItem) {
                MediaItem item = (MediaItem) another;
                // Ties in the inherited ordering fall back to the id difference; for example, id
                // 12 against id 5 gives 7. An argument that is not a MediaItem sorts before this
                // item.
                return this.id - item.id;
            }
            return 1;
        }
        return cmp;
    }

    public abstract ContentValues toContentValues();

    public abstract void delete(ContentResolver contentResolver);

    /**
     * Delete physical file
     *
     * @return true if the file was deleted or did not exist
     */
    public boolean deleteFile() {
        // Deletes whichever copy the flags point at, checking trash first, then backup, then the
        // main path.
        String path = this.inTrash ? this.trashPath : (this.inBackup ? this.backupPath : this.path);
        File file = new File(path);
        if (file.exists()) {
            boolean ff = file.delete();
            return ff;
        }
        return true;
    }


    public boolean moveToTrash() {
        // Trashing starts from the backup copy when one is flagged, otherwise from the main file.
        // If that file is missing, it returns false and changes nothing.
        String path = this.inBackup ? this.backupPath : this.path;

        File src = new File(path);
        if (src.exists()) {
            File desFile = null;
            String trashPath = FilePaths.TRASH_PATH + File.separatorChar + displayName;
            desFile = new File(trashPath);
            if (desFile.exists()) {
                // On a name clash in the trash folder, the id is inserted between the base name
                // and the extension, using the FilePaths helpers.
                trashPath = FilePaths.TRASH_PATH + File.separatorChar + FilePaths.getBaseName(displayName) + this.id + FilePaths.getExtension(displayName);
                desFile = new File(trashPath);
            }

            try {
                // Copies and then deletes rather than renaming. If either step throws, false is
                // returned and the flags keep their old values, though a copy that completed stays
                // in the trash folder.
                FileUtils.copyFile(src, desFile);
                FileUtils.forceDelete(src);
            } catch (IOException e) {
                return false;
            }
            this.inBackup = false;
            this.inTrash = true;
            this.trashTime = System.currentTimeMillis();
            this.trashPath = trashPath;
            return true;
        } else {
            return false;
        }
    }

    public abstract MediaStoreSignature getDetails();

    public boolean restore() {
        String fromPath = null;
        boolean fromTrash = false;
        boolean fromBackup = false;
        // Trash takes precedence over backup as the source. With neither flag set there is nothing
        // to restore, and false is returned.
        if (this.inTrash) {
            fromTrash = true;
            fromPath = this.trashPath;
        } else if (this.inBackup) {
            fromBackup = true;
            fromPath = this.backupPath;
        }

        if (fromPath != null) {
            File src = new File(fromPath);
            if (src.exists()) {
                File desFile = new File(this.path);
                if (desFile.exists()) {
                    // append " (n)" to the file name until it no longer clashes
                    int n = 1;
                    while (true) {
                        String targetName = null;
                        int oldNameLen = this.displayName.length();
                        int oldPathLen = this.path.length();
                        // Requires path to end with displayName, because the last
                        // displayName.length() characters are swapped. For example, /a/IMG.jpg
                        // with IMG.jpg is tried as /a/IMG (1).jpg, then /a/IMG (2).jpg.
                        targetName = FilenameUtils.getBaseName(this.displayName) + " (" + n + ")." + FilenameUtils.getExtension(this.displayName);
                        StringBuilder builder = new StringBuilder(this.path);
                        builder.replace(oldPathLen - oldNameLen, oldPathLen, targetName);
                        String targetPath = builder.toString();
                        desFile = new File(targetPath);
                        if (!desFile.exists()) {
                            break;
                        }
                        ++n;
                    }


                }
                // path is set to the target before copying, so it holds the new location even if
                // the copy then fails.
                this.path = desFile.getPath();
                try {
                    FileUtils.copyFile(src, desFile);
                    FileUtils.forceDelete(src);
                } catch (IOException e) {
                    Log.e("MediaItem", e.getMessage());
                    return false;
                }
                // Only the flag for the location the file came from is cleared, and trashTime
                // becomes 0 rather than the initial -1.
                if (fromBackup) {
                    this.inBackup = false;
                    this.backupPath = null;
                }
                if (fromTrash) {
                    this.inTrash = false;
                    this.trashPath = null;
                    this.trashTime = 0;
                }
                return true;
            }
        }
        return false;
    }


    public abstract InfoProvider getInfoProvider();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Subclasses write their own fields after
        // calling this.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
        dest.writeString(path);
        dest.writeInt(albumId);
        dest.writeString(bucketName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(hidden ? 1 : 0);

        dest.writeInt(inBackup ? 1 : 0);
        dest.writeString(backupPath);
        dest.writeInt(inTrash ? 1 : 0);
        dest.writeLong(trashTime);
        dest.writeString(trashPath);
    }
}
