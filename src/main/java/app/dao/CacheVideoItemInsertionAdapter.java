/*
 * Stores one CacheVideoItem as a row of the CacheVideoItem table. Room compiles the INSERT OR
 * ABORT from createQuery once. For each entity it then calls bind to set 34 placeholders from the
 * item's fields by position before executing. duration and resolution come first, so every shared
 * media field sits one index later than in the CacheImageItem adapter: mediaId is at 3 instead of
 * 2. The order in bind and in the column list must match exactly, because nothing matches values
 * to columns by name.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * bind casts its Object argument to CacheVideoItem, so another entity type fails with
 * ClassCastException before any value is bound.
 */
public final class CacheVideoItemInsertionAdapter extends EntityInsertionAdapter<Object> {
    public CacheVideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Called by Room for each entity between acquiring and executing the statement; it only sets
     * parameters and leaves execution and release to the caller.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CacheVideoItem cacheVideoItem = (CacheVideoItem) obj;
        // duration at index 1 fills the `duration` column.
        supportSQLiteStatement.bindLong(1, cacheVideoItem.duration);
        String str = cacheVideoItem.resolution;
        // A null resolution binds SQL NULL, so bindString is only ever given a non-null string.
        // The same pattern repeats for every text field below.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        // mediaId fills `_id` at index 3.
        supportSQLiteStatement.bindLong(3, cacheVideoItem.mediaId);
        String str2 = cacheVideoItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = cacheVideoItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        // folderName goes to `mime_type` at index 6.
        String str4 = cacheVideoItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        supportSQLiteStatement.bindLong(7, cacheVideoItem.width);
        supportSQLiteStatement.bindLong(8, cacheVideoItem.height);
        // orientation fills `_size` at 9, and path3 fills `_data` at 10.
        supportSQLiteStatement.bindLong(9, cacheVideoItem.orientation);
        String str5 = cacheVideoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        supportSQLiteStatement.bindLong(11, cacheVideoItem.bucketId);
        // mimeType2 fills `bucket_display_name` at 12.
        String str6 = cacheVideoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str6);
        }
        // Coordinates are bound as doubles at 13 and 14 without rounding.
        supportSQLiteStatement.bindDouble(13, cacheVideoItem.latitude);
        supportSQLiteStatement.bindDouble(14, cacheVideoItem.longitude);
        // Flags become 1 for true and 0 for false, since SQLite stores them as integers; trashed
        // goes to `private` at 16.
        supportSQLiteStatement.bindLong(15, cacheVideoItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(16, cacheVideoItem.trashed ? 1 : 0);
        String str7 = cacheVideoItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        // hidden fills `recycled` at 18, hiddenTime fills `recycledDate` at 19, and hiddenPath
        // fills `recycleBinPath` at 20.
        supportSQLiteStatement.bindLong(18, cacheVideoItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(19, cacheVideoItem.hiddenTime);
        String str8 = cacheVideoItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        // cameraMake through tags, at 21 to 25, fill `address`, `admin`, `locality`,
        // `thoroughfare` and `countryName` in order.
        String str9 = cacheVideoItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = cacheVideoItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = cacheVideoItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = cacheVideoItem.description;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        String str13 = cacheVideoItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, str13);
        }
        // type fills `clickTimes` at 26, and checksum follows into `label` at 27.
        supportSQLiteStatement.bindLong(26, cacheVideoItem.type);
        String str14 = cacheVideoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, str14);
        }
        // dateTaken, dateAdded2 and dateModified2 are written as given into `datetaken`,
        // `date_added` and `date_modified` at 28 to 30.
        supportSQLiteStatement.bindLong(28, cacheVideoItem.dateTaken);
        supportSQLiteStatement.bindLong(29, cacheVideoItem.dateAdded2);
        supportSQLiteStatement.bindLong(30, cacheVideoItem.dateModified2);
        // title3, address, location and tag fill `mediaYear`, `mediaMonth`, `mediaDay` and
        // `mediaTimelineMonth` at 31 to 34; 34 is the last placeholder.
        String str15 = cacheVideoItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = cacheVideoItem.address;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = cacheVideoItem.location;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        String str18 = cacheVideoItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, str18);
        }
    }

    /**
     * Room calls this to compile the statement it then reuses for each insert in a batch.
     */
    @Override
    public final String createQuery() {
        // With OR ABORT, a duplicate key or other constraint conflict fails the insert and raises
        // an error, and the row already stored stays as it was.
        return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
