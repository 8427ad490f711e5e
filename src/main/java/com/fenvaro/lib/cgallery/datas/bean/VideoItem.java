/*
 * Represents one video from the Android media store as a MediaItem, adding duration and
 * resolution. fromCursor turns a row queried with PROJECTION into an item, reading the duration
 * from the file itself when the store has none, and toContentValues maps the fields back to the
 * same columns. An item can be copied, parcelled and compared. It resolves to a media store
 * content URI, or to a file path when inTrash or inBackup is set. getInfoProvider builds display
 * strings for path, duration, size and file dates, and getDetails supplies a Glide cache
 * signature.
 */
package com.fenvaro.lib.cgallery.datas.bean;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bumptech.glide.signature.MediaStoreSignature;

import lib.media.gallery.core.data.model.InfoProvider;
import lib.media.gallery.core.util.TimeFormats;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoItem extends MediaItem {

    private static final String TAG = "VideoItem";
    /**
     * Column order matters: fromCursor reads by position, so index 0 is _ID, 14 DURATION, 15 SIZE
     * and 16 DATA. Inserting or reordering a column shifts every index used there.
     */
    public static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA,
    };

    /**
     * Length in milliseconds, taken from DURATION or read from the file; stays 0 when neither
     * source provides it.
     */
    public long duration;
    public String resolution;

    /**
     * Last signature built by getDetails; neither the copy constructor nor the parcel carries it.
     */
    public MediaStoreSignature cachedInfo;

    public VideoItem(int id) {
        super(id);
    }

    /**
     * Expects the cursor to sit on a row from a PROJECTION query. It logs and returns null when
     * the cursor is closed or off its rows, so callers must skip null results.
     */
    public static VideoItem fromCursor(Cursor cursor) {
        try {
            int id = cursor.getInt(0);
            // The path is read before the other columns because the duration fallback below needs
            // it.
            String path = cursor.getString(16);
            String title = cursor.getString(1);
            String displayName = cursor.getString(2);
            String mimeType = cursor.getString(3);
            int albumId = cursor.getInt(4);
            String bucketName = cursor.getString(5);
            long dateTaken = cursor.getLong(6);
            long dateAdded = cursor.getLong(7);
            long dateModified = cursor.getLong(8);
            // DATE_TAKEN is in milliseconds but DATE_MODIFIED is in seconds, so a missing taken
            // date becomes the modified value times 1000, e.g. 1500 becomes 1500000.
            if (dateTaken == 0) {
                dateTaken = dateModified * 1000L;
            }
            int width = cursor.getInt(9);
            int height = cursor.getInt(10);
            String resolution = cursor.getString(11);
            double latitude = cursor.getDouble(12);
            double longitude = cursor.getDouble(13);
            long duration = cursor.getLong(14);
            // The media store may not know the duration yet; read it from the file instead.
            if (duration == 0) {
                // Any failure here, such as an unreadable path, is only printed; duration then
                // stays 0 and the item is still built.
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(path);
                        Object object = retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (object != null) {
                            // The retriever gives the duration as a decimal string of
                            // milliseconds, which Long.decode parses.
                            duration = Long.decode((String) object);
                        }
                    } finally {
                        // Released in finally so the retriever is freed even when setDataSource
                        // throws.
                        retriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            int size = cursor.getInt(15);
            VideoItem item = new VideoItem(id);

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
            item.resolution = resolution;
            item.latitude = latitude;
            item.longitude = longitude;
            item.duration = duration;
            item.size = size;
            item.path = path;

            return item;
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException " + e.getMessage());
            return null;
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(TAG, "CursorIndexOutOfBoundsException  " + e.getMessage());
            return null;
        }

    }

    @Override
    public Uri getUri() {

        // A trashed or backed-up item points at its moved file, and trash wins if both flags are
        // set. Otherwise the URI is the video collection URI with the id appended.
        if (inTrash || inBackup) {
            String path = inTrash ? trashPath : backupPath;
            return Uri.fromFile(new File(path));
        } else {
            return Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }


    }

    @Override
    public Uri getShareUri(Context context) {
        if (inTrash || inBackup) {
            String path = inTrash ? trashPath : backupPath;
            File file = new File(path);
            // Moved files are shared through FileProvider under the authority packageName plus
            // .fileprovider; that provider must cover the path or getUriForFile throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            return Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
    }

    @Override
    public Uri getBaseUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public Object clone() {
        return new VideoItem(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a VideoItem never equals another MediaItem subclass.
        // After the shared fields match, only duration is compared, not resolution.
        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        VideoItem videoItem = (VideoItem) o;

        return duration == videoItem.duration;

    }


    @Override
    public void delete(ContentResolver contentResolver) {
        // Deletes the store row with this id, then the file at path. The file is deleted even when
        // the row delete threw; that failure is logged and recorded as -1.
        int rows;
        final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try {
            rows = contentResolver.delete(uri, "_id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "An unknown exception occurred while deleting the video.");
            Log.e(TAG, e.getMessage());
            rows = -1;
        }

        if (rows == -1) {
            Log.e(TAG, "RemoteException 2 delete : " + path);
        }

        File file = new File(path);
        // Checking exists first keeps an already missing file from being logged as a failed
        // delete.
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "File.delete failed : " + path);
        }
    }

    @Override
    public MediaItem duplicate() {
        return new VideoItem(this);
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media._ID, id);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // Any non-zero albumId, positive or negative, is written as BUCKET_ID; a zero albumId
        // writes no BUCKET_ID.
        if (Math.abs(albumId) > 0) {
            values.put(MediaStore.Video.Media.BUCKET_ID, albumId);
        } else {
            values.remove(MediaStore.Video.Media._ID);
        }
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, bucketName);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateModified);

        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        values.put(MediaStore.Video.Media.LATITUDE, latitude);
        values.put(MediaStore.Video.Media.LONGITUDE, longitude);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.SIZE, size);
        values.put(MediaStore.Video.Media.DATA, path);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match VideoItem(Parcel): base fields first, then duration as a
        // long, then resolution.
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeString(resolution);
    }

    /**
     * Typed as a MediaItem creator so it fits where the base type is unparcelled, yet it always
     * builds VideoItem instances.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    /**
     * Copies the base fields and both video fields; clone and duplicate both go through here.
     */
    public VideoItem(VideoItem item) {
        super(item);
        this.duration = item.duration;
        this.resolution = item.resolution;
    }

    public VideoItem(Parcel in) {
        super(in);
        this.duration = in.readLong();
        this.resolution = in.readString();
    }

    @Override
    public MediaStoreSignature getDetails() {
        // Each call builds a new signature from mimeType and dateModified with orientation 0, so a
        // new dateModified gives Glide a new cache key.
        if (cachedInfo != null) {
            cachedInfo = null;
        }
        cachedInfo = new MediaStoreSignature(mimeType, dateModified, 0);
        return cachedInfo;
    }

    @Override
    public InfoProvider getInfoProvider() {
        return new InfoProvider() {
            @Override
            public Map<String, Object> getPhotoInfo() {
                Map<String, Object> map = new HashMap<>();
                // The displayed path prefers trash, then backup, then the store path, and the
                // emulated storage prefix is shortened to /sdcard.
                String path = inTrash ? trashPath : inBackup ? backupPath : VideoItem.this.path;
                path = path.replace("/storage/emulated/0", "/sdcard");
                StringBuilder summery = new StringBuilder();
                StringBuilder duration = new StringBuilder();
                // Converts to whole seconds. Under a minute, 45 s gives 45s. Under an hour, 125 s
                // gives 2m5. Otherwise 3725 s is 62 minutes, so h=1, m=2, s=5 gives 1h2m5.
                int position = (int) (VideoItem.this.duration / 1000);
                if (position < 60) {
                    duration.append(position);
                    duration.append("s");
                } else if (position / 60 < 60) {
                    int s = position % 60;
                    duration.append(position / 60);
                    duration.append("m");
                    duration.append(s);
                } else {
                    int position2 = position / 60;
                    int h = position2 / 60;
                    int m = position2 % 60;
                    int s = position % 60;
                    duration.append(h);
                    duration.append("h");
                    duration.append(m);
                    duration.append("m");
                    duration.append(s);
                }
                summery.append(duration.toString());
                summery.append("  ");
                // Below 1024 KiB the size is shown in KiB, e.g. 500000 bytes gives 488k. Above
                // that it is whole MiB plus the remainder rounded to two places: 3500000 bytes is
                // 3417 KiB, 3 + round(345/1024*100)/100 = 3.34, shown as 3.34m.
                int sizeLong = size / 1024;
                if (sizeLong < 1024) {
                    summery.append(sizeLong);
                    summery.append("k");
                } else {
                    float size = (sizeLong / 1024)
                            + Math.round((sizeLong % 1024 / 1024.0f) * 100) / 100.0f;
                    summery.append(size);
                    summery.append("m");
                }
                // Readers of this map look the summary up under the key summery.
                map.put("title", path);
                map.put("summery", summery.toString());
                return map;
            }

            @Override
            public Map<String, Object> getFileInfo() {
                Map<String, Object> map = new HashMap<>();
                // Backup is checked before trash here. If the file does not exist, the map is
                // returned empty.
                String path = inBackup ? VideoItem.this.backupPath : inTrash ?
                        VideoItem.this.trashPath : VideoItem.this.path;
                File file = new File(path);
                if (file.exists()) {
                    // Title and summary are the file's last-modified date and time, formatted by
                    // TimeFormats.
                    map.put("title", TimeFormats.formatDate(file.lastModified()));
                    map.put("summery", TimeFormats.formatTime(file.lastModified()));
                }

                return map;
            }

            @Override
            public Map<String, Object> getDeviceInfo(Context context) {
                // Returns null rather than a map, so callers must check for null.
                return null;
            }
        };
    }

}
