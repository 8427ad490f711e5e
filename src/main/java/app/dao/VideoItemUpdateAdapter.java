/*
 * Writes an entity's fields over the VideoItem row whose `_id` matches its mediaId. Room prepares
 * the statement from createQuery. For each entity passed in, Room calls bind to fill the 35
 * placeholders and then executes the update, summing the changed-row counts. Placeholders 1 to 34
 * follow the SET list left to right, and 35 is the WHERE key. These slots match
 * FeaturedVideoItemUpdateAdapter's slots 2 to 35 one position earlier, so a column change here
 * usually needs the same change there.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public VideoItemUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Under OR ABORT, a constraint violation undoes only this statement and raises an
        // exception. An id that matches no row leaves the table unchanged and adds 0 to the count.
        return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a VideoItem throws ClassCastException here, before anything is
        // bound.
        VideoItem videoItem = (VideoItem) obj;
        // Slot 1 takes duration through bindLong with no cast.
        supportSQLiteStatement.bindLong(1, videoItem.duration);
        String str = videoItem.resolution;
        // A null string becomes SQL NULL via bindNull instead of going to bindString; all string slots here do
        // the same.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        // Slot 3 rewrites `_id` with the same mediaId that slot 35 uses to locate the row. For
        // mediaId 9 this gives SET … `_id` = 9 … WHERE `_id` = 9, so the key does not move.
        supportSQLiteStatement.bindLong(3, (long) videoItem.mediaId);
        String str2 = videoItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = videoItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        String str4 = videoItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        // Fields cast with (long) are widened for bindLong without changing value.
        supportSQLiteStatement.bindLong(7, (long) videoItem.width);
        supportSQLiteStatement.bindLong(8, (long) videoItem.height);
        supportSQLiteStatement.bindLong(9, (long) videoItem.orientation);
        String str5 = videoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        supportSQLiteStatement.bindLong(11, (long) videoItem.bucketId);
        String str6 = videoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str6);
        }
        // Slots 13 and 14 go in as SQLite REAL values.
        supportSQLiteStatement.bindDouble(13, videoItem.latitude);
        supportSQLiteStatement.bindDouble(14, videoItem.longitude);
        // Booleans are stored as 1 or 0, so an item with favorite false writes 0 at slot 15. Slots
        // 16 and 18 use the same encoding.
        supportSQLiteStatement.bindLong(15, videoItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(16, videoItem.trashed ? 1 : 0);
        String str7 = videoItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        supportSQLiteStatement.bindLong(18, videoItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(19, videoItem.hiddenTime);
        String str8 = videoItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        String str9 = videoItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = videoItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = videoItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = videoItem.description;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        String str13 = videoItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, str13);
        }
        // Slot 26 is the `clickTimes` position. VideoItemResetClickTimesStatement zeroes that
        // column in every row, but this update writes the entity's own value, so an entity read
        // before a reset restores its earlier count.
        supportSQLiteStatement.bindLong(26, (long) videoItem.type);
        String str14 = videoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, str14);
        }
        // Slots 28 to 30 fill `datetaken`, `date_added` and `date_modified` from values bound
        // without a cast.
        supportSQLiteStatement.bindLong(28, videoItem.dateTaken);
        supportSQLiteStatement.bindLong(29, videoItem.dateAdded2);
        supportSQLiteStatement.bindLong(30, videoItem.dateModified2);
        // Slots 31 to 34 close the SET list with the columns from `mediaYear` to
        // `mediaTimelineMonth`. Index 35 is the WHERE key.
        String str15 = videoItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = videoItem.address;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = videoItem.location;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        String str18 = videoItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, str18);
        }
        // key for the WHERE clause
        supportSQLiteStatement.bindLong(35, (long) videoItem.mediaId);
    }
}
