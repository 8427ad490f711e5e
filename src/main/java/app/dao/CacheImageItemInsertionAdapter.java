/*
 * Writes one CacheImageItem as a row of the CacheImageItem table through Room's insert machinery.
 * Room compiles the SQL from createQuery once. For each entity it then calls bind, which copies 33
 * fields onto the placeholders by index, and runs the insert. The bind indexes and the column list
 * in createQuery must stay in the same order, because the statement matches values to columns only
 * by position. Because the statement uses OR ABORT, a row that breaks a unique or primary-key
 * constraint is rejected with an error instead of overwriting the stored row.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Typed on Object, but bind casts its argument to CacheImageItem, so any other type fails with
 * ClassCastException before a value is bound.
 */
public final class CacheImageItemInsertionAdapter extends EntityInsertionAdapter<Object> {
    public CacheImageItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Fills the compiled insert for one entity; Room calls it after acquiring the statement and
     * before executing it. Nothing here checks obj for null, so a null entity fails with
     * NullPointerException on the first field read.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        CacheImageItem cacheImageItem = (CacheImageItem) obj;
        // The field orientation2 fills the `orientation` column at index 1, while the field named
        // orientation goes to `_size` at index 8.
        supportSQLiteStatement.bindLong(1, cacheImageItem.orientation2);
        // mediaId fills `_id` at index 2.
        supportSQLiteStatement.bindLong(2, cacheImageItem.mediaId);
        String str = cacheImageItem.displayTitle;
        // Nullable text fields go through bindNull instead of bindString, so a null field stores
        // SQL NULL. For example, a null displayTitle leaves `title` NULL while index 4 still gets
        // displayName.
        if (str == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str);
        }
        String str2 = cacheImageItem.displayName;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        // folderName lands in `mime_type`, the fifth column.
        String str3 = cacheImageItem.folderName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        supportSQLiteStatement.bindLong(6, cacheImageItem.width);
        supportSQLiteStatement.bindLong(7, cacheImageItem.height);
        // orientation fills `_size` at index 8, not the `orientation` column.
        supportSQLiteStatement.bindLong(8, cacheImageItem.orientation);
        // path3 fills `_data` at index 9.
        String str4 = cacheImageItem.path3;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str4);
        }
        supportSQLiteStatement.bindLong(10, cacheImageItem.bucketId);
        // mimeType2 fills `bucket_display_name` at index 11.
        String str5 = cacheImageItem.mimeType2;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str5);
        }
        // Coordinates are bound as doubles at 12 and 13 without rounding.
        supportSQLiteStatement.bindDouble(12, cacheImageItem.latitude);
        supportSQLiteStatement.bindDouble(13, cacheImageItem.longitude);
        // SQLite has no boolean type, so flags are stored as 1 or 0. For example, favorite = true
        // and trashed = false bind 1 at index 14 and 0 at index 15.
        supportSQLiteStatement.bindLong(14, cacheImageItem.favorite ? 1 : 0);
        // trashed and trashPath fill `private` and `privatePath` at indexes 15 and 16.
        supportSQLiteStatement.bindLong(15, cacheImageItem.trashed ? 1 : 0);
        String str6 = cacheImageItem.trashPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str6);
        }
        // hidden, hiddenTime and hiddenPath fill `recycled`, `recycledDate` and `recycleBinPath`
        // at indexes 17 to 19.
        supportSQLiteStatement.bindLong(17, cacheImageItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(18, cacheImageItem.hiddenTime);
        String str7 = cacheImageItem.hiddenPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, str7);
        }
        // Indexes 20 to 24 map cameraMake, cameraModel, exposure, description and tags onto
        // `address`, `admin`, `locality`, `thoroughfare` and `countryName`, in that order.
        String str8 = cacheImageItem.cameraMake;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        String str9 = cacheImageItem.cameraModel;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = cacheImageItem.exposure;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = cacheImageItem.description;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = cacheImageItem.tags;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        // type fills `clickTimes` at 25, and checksum then fills the `label` column at 26.
        supportSQLiteStatement.bindLong(25, cacheImageItem.type);
        String str13 = cacheImageItem.checksum;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, str13);
        }
        // The three timestamps go unchanged to `datetaken`, `date_added` and `date_modified` at 27
        // to 29; no unit conversion happens here.
        supportSQLiteStatement.bindLong(27, cacheImageItem.dateTaken);
        supportSQLiteStatement.bindLong(28, cacheImageItem.dateAdded2);
        supportSQLiteStatement.bindLong(29, cacheImageItem.dateModified2);
        // title3, address, location and tag fill `mediaYear`, `mediaMonth`, `mediaDay` and
        // `mediaTimelineMonth`. Index 33 is the final placeholder, so adding a column means
        // extending both this method and the query.
        String str14 = cacheImageItem.title3;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindString(30, str14);
        }
        String str15 = cacheImageItem.address;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = cacheImageItem.location;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = cacheImageItem.tag;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
    }

    /**
     * Returns the SQL that Room compiles once and reuses for every bind, with one placeholder per
     * listed column.
     */
    @Override
    public final String createQuery() {
        // OR ABORT makes a conflicting row fail with a constraint error. SQLite backs out only the
        // current statement, so rows written by earlier statements in the same transaction stay in
        // place.
        return "INSERT OR ABORT INTO `CacheImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
