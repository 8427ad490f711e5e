/*
 * Represents one image from the platform media store. It is built from a cursor over PROJECTION,
 * converts back to ContentValues, and parcels its orientation after the MediaItem fields. Its URIs
 * point into the store, or at the file on disk for trashed and backed-up copies. Deletion removes
 * the store row by id and then the file at the main path. Detail text comes from an InfoProvider
 * whose three methods build small title and summary maps from fields, EXIF tags and file
 * timestamps, each choosing among the trash, backup and main paths.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.signature.MediaStoreSignature;
import lib.media.gallery.core.data.model.InfoProvider;
import lib.media.gallery.core.util.TimeFormats;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageItem extends MediaItem {
    /**
     * Typed to MediaItem, but it always builds ImageItem instances through the Parcel constructor.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        public MediaItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        public MediaItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
    /**
     * Column order is load-bearing because fromCursor reads by position: index 0 is _ID and index
     * 15 is DATA. Adding or reordering columns means updating those indices.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA,
    };

    /**
     * Holds the signature from the most recent getDetails call; each call replaces it.
     */
    public MediaStoreSignature exifInfo;
    /**
     * Rotation read from the ORIENTATION column. It is parceled after all MediaItem fields and
     * feeds the Glide signature in getDetails.
     */
    public int orientation;


    public ImageItem(int id) {
        super(id);
    }

    public ImageItem(ImageItem copy) {
        super(copy);
        orientation = copy.orientation;
    }

    public ImageItem(Parcel in) {
        super(in);
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(orientation);
    }

    @Override
    public MediaItem duplicate() {
        return new ImageItem(this);
    }


    @Override
    public Uri getBaseUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Reads the row at the cursor's current position, which the caller must already have moved to.
     * It logs and returns null on an IllegalStateException or a CursorIndexOutOfBoundsException.
     * It does the same on a NullPointerException, which includes a null DATA path because new
     * File(null) throws one.
     */
    public static ImageItem fromCursor(Cursor cursor) {
        try {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String displayName = cursor.getString(2);
            String mimeType = cursor.getString(3);
            // DATA is read before the dates are used because the fallback below needs the file.
            String path = cursor.getString(15);
            int albumId = cursor.getInt(4);
            String bucketName = cursor.getString(5);
            long dateTaken = cursor.getLong(6);
            long dateAdded = cursor.getLong(7);
            long dateModified = cursor.getLong(8);

            File file = new File(path);
            // When the store has no date taken, the file's modification time is used for both
            // fields, in milliseconds for the date taken and in seconds for the date modified.
            if (dateTaken == 0 && file.exists()) {
                // For example, a lastModified of 1500000000123 gives a dateTaken of 1500000000123
                // and a dateModified of 1500000000.
                dateTaken = file.lastModified();
                dateModified = dateTaken / 1000;
            }

            int width = cursor.getInt(9);
            int height = cursor.getInt(10);
            double latitude = cursor.getDouble(11);
            double longitude = cursor.getDouble(12);
            int orientation = cursor.getInt(13);
            int fileSize = cursor.getInt(14);//bytes
            ImageItem item = new ImageItem(id);
            item.title = title;
            item.displayName = displayName;
            item.mimeType = mimeType;
            item.albumId = albumId;
            item.bucketName = bucketName;
            item.dateTaken = dateTaken;
            item.dateAdded = dateAdded;
            item.dateModified = dateModified;
            item.width = width;
            item.height = height;
            item.latitude = latitude;
            item.longitude = longitude;
            item.orientation = orientation;
            item.size = fileSize;
            item.path = path;
            return item;
        } catch (IllegalStateException e) {
            Log.e("ImageItem", "IllegalStateException " + e.getMessage());
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e("ImageItem", "CursorIndexOutOfBoundsException  " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("ImageItem", "NullPointerException " + e.getMessage());
        }
        return null;
    }

    @Override
    public Object clone() {
        return new ImageItem(this);
    }

    @Override
    public void delete(ContentResolver contentResolver) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int result = -1;
        try {
            // Deletes the store row whose id matches. result stays -1 only when this call throws,
            // since delete otherwise returns a row count. The file is then deleted either way.
            result = contentResolver.delete(uri, "_id=?", new String[]{String.valueOf(this.id)});
        } catch (Exception e) {
            Log.e("ImageItem", "An unknown exception occurred while deleting the image.");
            Log.e("ImageItem", e.getMessage());

        }
        if (result == -1) {
            Log.e("ImageItem", "RemoteException 2 delete : " + path);
        }

        // Only the main path is removed here; trash and backup copies are not touched.
        File file = new File(this.path);
        if (file.exists() && !file.delete()) {
            Log.e("ImageItem", "File.delete failed : " + this.path);
        }
    }

    @Override
    public Uri getShareUri(Context context) {
        // Trash and backup copies are addressed by file path rather than by store id, so they are
        // shared as FileProvider URIs under the authority of the package name plus .fileprovider.
        // The trash path is preferred when both flags are set, and other images use the store URI
        // with the id appended.
        if (this.inTrash || this.inBackup) {
            File file = new File(this.inTrash ? this.trashPath : this.backupPath);
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
        }
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(this.id));
    }

    @Override
    public Uri getUri() {
        // Makes the same path choice as getShareUri, but returns a plain file URI instead of a
        // FileProvider one.
        if (this.inTrash || this.inBackup) {
            File file = new File(this.inTrash ? this.trashPath : this.backupPath);
            return Uri.fromFile(file);
        }
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(this.id));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Images.Media._ID, this.id);
        cv.put(MediaStore.Images.Media.TITLE, this.title);
        cv.put(MediaStore.Images.Media.DISPLAY_NAME, this.displayName);
        cv.put(MediaStore.Images.Media.MIME_TYPE, this.mimeType);
        // A zero albumId writes no BUCKET_ID and also drops the _ID entry. Any other id, negative
        // ones included, is written, except Integer.MIN_VALUE: its absolute value stays negative,
        // so it takes the zero branch.
        if (Math.abs(this.albumId) > 0) {
            cv.put(MediaStore.Images.Media.BUCKET_ID, this.albumId);
        } else {
            cv.remove(MediaStore.Images.Media._ID);
        }
        cv.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, this.bucketName);
        cv.put(MediaStore.Images.Media.DATE_TAKEN, this.dateTaken);
        cv.put(MediaStore.Images.Media.DATE_ADDED, this.dateAdded);
        cv.put(MediaStore.Images.Media.DATE_MODIFIED, this.dateModified);
        cv.put(MediaStore.Images.Media.WIDTH, this.width);
        cv.put(MediaStore.Images.Media.HEIGHT, this.height);
        cv.put(MediaStore.Images.Media.LATITUDE, this.latitude);
        cv.put(MediaStore.Images.Media.LONGITUDE, this.longitude);
        cv.put(MediaStore.Images.Media.ORIENTATION, this.orientation);
        cv.put(MediaStore.Images.Media.SIZE, this.size);
        cv.put(MediaStore.Images.Media.DATA, this.path);
        return cv;
    }

    @Override
    public MediaStoreSignature getDetails() {
        if (exifInfo != null) {
            exifInfo = null;
        }
        // Builds a fresh Glide MediaStoreSignature from the mime type, modification time and
        // orientation, so a cached thumbnail changes key whenever any of them changes. The result
        // is also kept in exifInfo.
        return exifInfo = new MediaStoreSignature(mimeType, dateModified, orientation);
    }

    @Override
    public InfoProvider getInfoProvider() {
        // Each call returns a new provider whose methods read this item's fields when they run,
        // not when the provider is created.
        return new InfoProvider() {
            @Override
            public Map<String, Object> getDeviceInfo(Context context) {
                Map<String, Object> map = new HashMap<>();
                // The trash path wins over the backup path, which wins over the main path.
                String path = ImageItem.this.inTrash ? ImageItem.this.trashPath : ImageItem.this.inBackup ? ImageItem.this.backupPath : ImageItem.this.path;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    String make = exif.getAttribute("Make");
                    String model = exif.getAttribute("Model");
                    StringBuilder sb = new StringBuilder();
                    // The title joins make and model with two spaces, so a model alone still gets
                    // the leading spaces, as in "  X100".
                    if (make != null && !make.equals("")) {
                        sb.append(make);
                    }
                    if (model != null && !model.equals("")) {
                        sb.append("  ");
                        sb.append(model);
                    }

                    StringBuilder summary = new StringBuilder();
                    String value = exif.getAttribute("FNumber");
                    if (value != null && !value.equals("")) {
                        summary.append("f/");
                        summary.append(value);
                        summary.append("  ");
                    }
                    // The focal length is always appended, as 0.0mm when the tag is missing, while
                    // the other parts are skipped when empty. For example, FNumber 2.8, focal
                    // length 4.5, exposure 0.01 and ISO 100 give "f/2.8  4.5mm  0.01s  ISO100".
                    double d = exif.getAttributeDouble("FocalLength", 0.0);
                    summary.append(d);
                    summary.append("mm");
                    summary.append("  ");
                    value = exif.getAttribute("ExposureTime");
                    if (value != null && !value.equals("")) {
                        summary.append(value);
                        summary.append("s");
                        summary.append("  ");
                    }
                    value = exif.getAttribute("ISOSpeedRatings");
                    if (value != null && !value.equals("")) {
                        summary.append("ISO");
                        summary.append(value);
                    }
                    if (sb.length() <= 0) {
                        sb.append(context.getString(R.string.cgallery_unknown));
                    }
                    map.put("title", sb.toString());
                    // The summary is stored as the StringBuilder itself, whereas getPhotoInfo
                    // stores a String.
                    map.put("summery", summary);
                } catch (IOException e) {
                    Log.e("ImageItem", "getDeviceInfo path = " + ImageItem.this.path + " AlbumId = " + ImageItem.this.albumId);
                }
                return map;
            }

            @Override
            public Map<String, Object> getPhotoInfo() {
                Map<String, Object> map = new HashMap<>();
                String path = ImageItem.this.inTrash ? ImageItem.this.trashPath : ImageItem.this.inBackup ? ImageItem.this.backupPath : ImageItem.this.path;
                try {
                    StringBuilder summary = new StringBuilder();
                    // Shows the primary external storage prefix in its shorter form; for example,
                    // /storage/emulated/0/DCIM/a.jpg becomes /sdcard/DCIM/a.jpg.
                    String displayPath = path.replace("/storage/emulated/0", "/sdcard");

                    String str;
                    // The stored dimensions are used when both are non-zero. Otherwise EXIF is
                    // read, and a missing tag appears as the text null.
                    if (ImageItem.this.width != 0 && ImageItem.this.height != 0) {
                        str = ImageItem.this.width + " x " + ImageItem.this.height;

                    } else {
                        ExifInterface exif = new ExifInterface(path);
                        str = exif.getAttribute("ImageWidth") + " x " + exif.getAttribute("ImageLength");
                    }
                    summary.append(str);
                    summary.append("  ");
                    long kb = ImageItem.this.size / 1024;
                    // A size under 1024 KB prints whole kilobytes, so 800 KB shows as 800k. Larger
                    // sizes add whole megabytes to the fraction of the remainder, so 1536 KB gives
                    // 1 + 0.5, shown as 1.5m.
                    if (kb < 1024) {
                        summary.append(kb);
                        summary.append("k");
                    } else {
                        // megabytes rounded to two decimals
                        summary.append((Float.valueOf(kb / 1024) + Math.round(((kb % 1024) / 1024.0f) * 100) / 100f));
                        summary.append("m");
                    }

                    map.put("title", displayPath);
                    map.put("summery", summary.toString());
                } catch (IOException e) {
                    Log.e("ImageItem", "getPhotoInfo path = " + ImageItem.this.path + " AlbumId = " + ImageItem.this.albumId);
                }
                return map;
            }

            @Override
            public Map<String, Object> getFileInfo() {
                Map<String, Object> map = new HashMap<>();
                // Unlike the other two methods, this one checks the backup path before the trash
                // path.
                String path = ImageItem.this.inBackup ? ImageItem.this.backupPath : ImageItem.this.inTrash ? ImageItem.this.trashPath : ImageItem.this.path;
                File file = new File(path);
                // A missing file leaves the map empty. Otherwise the title and summary are the
                // formatted date and time of the file's last modification.
                if (file.exists()) {
                    map.put("title", TimeFormats.formatDate(file.lastModified()));
                    map.put("summery", TimeFormats.formatTime(file.lastModified()));
                }
                return map;
            }
        };
    }
}
