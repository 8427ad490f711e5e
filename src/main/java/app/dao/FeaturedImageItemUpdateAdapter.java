/*
 * Writes an entity's fields over the FeaturedImageItem row whose `_id` matches its mediaId. Room
 * prepares the statement from createQuery. For each entity handed to the adapter, Room calls bind
 * to fill the placeholders and then executes the update, summing the changed-row counts when
 * several entities are handled. Placeholders 1 to 34 follow the SET list from left to right, and
 * 35 feeds the WHERE clause. If a column is added, removed or moved in the query, every bind index
 * after it must change to match.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedImageItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public FeaturedImageItemUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The SET list is the one in ImageItemUpdateAdapter with `featuredYear` added in front, so
        // each shared column sits one index later here. OR ABORT makes a constraint failure undo
        // only this statement's change and raise an exception. An id that matches no row updates
        // nothing and adds 0 to the count.
        return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a FeaturedImageItem throws ClassCastException here, before a
        // single value is bound.
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        String str = featuredImageItem.label;
        // A null string is written as SQL NULL through bindNull and never passed to bindString; the same holds
        // for each string slot below.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // Fields cast with (long) are widened for bindLong, so their values do not change.
        supportSQLiteStatement.bindLong(2, (long) featuredImageItem.orientation2);
        // Slot 3 sets `_id` to the same mediaId that slot 35 uses to find the row. With mediaId 42
        // the statement reads SET … `_id` = 42 … WHERE `_id` = 42, so the key stays the same.
        supportSQLiteStatement.bindLong(3, (long) featuredImageItem.mediaId);
        String str2 = featuredImageItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = featuredImageItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        String str4 = featuredImageItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        supportSQLiteStatement.bindLong(7, (long) featuredImageItem.width);
        supportSQLiteStatement.bindLong(8, (long) featuredImageItem.height);
        supportSQLiteStatement.bindLong(9, (long) featuredImageItem.orientation);
        String str5 = featuredImageItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        supportSQLiteStatement.bindLong(11, (long) featuredImageItem.bucketId);
        String str6 = featuredImageItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str6);
        }
        // Slots 13 and 14 are stored as SQLite REAL values through bindDouble.
        supportSQLiteStatement.bindDouble(13, featuredImageItem.latitude);
        supportSQLiteStatement.bindDouble(14, featuredImageItem.longitude);
        // Booleans are stored as INTEGER, 1 for true and 0 for false, so an item with favorite
        // true writes 1 to `favorite`. Slots 16 and 18 use the same encoding.
        supportSQLiteStatement.bindLong(15, featuredImageItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(16, featuredImageItem.trashed ? 1 : 0);
        String str7 = featuredImageItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        supportSQLiteStatement.bindLong(18, featuredImageItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(19, featuredImageItem.hiddenTime);
        String str8 = featuredImageItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        String str9 = featuredImageItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = featuredImageItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = featuredImageItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = featuredImageItem.description;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        String str13 = featuredImageItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, str13);
        }
        // Slot 26 is the `clickTimes` position. Like every SET slot, it replaces the stored value
        // with the entity's field, and nothing is read from or merged with the current row.
        supportSQLiteStatement.bindLong(26, (long) featuredImageItem.type);
        String str14 = featuredImageItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, str14);
        }
        // Slots 28 to 30 fill `datetaken`, `date_added` and `date_modified` from three values that
        // are bound without a cast.
        supportSQLiteStatement.bindLong(28, featuredImageItem.dateTaken);
        supportSQLiteStatement.bindLong(29, featuredImageItem.dateAdded2);
        supportSQLiteStatement.bindLong(30, featuredImageItem.dateModified2);
        // Slots 31 to 34 close the SET list with the columns from `mediaYear` to
        // `mediaTimelineMonth`. The only index left after them is the WHERE key.
        String str15 = featuredImageItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = featuredImageItem.address;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = featuredImageItem.location;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        String str18 = featuredImageItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, str18);
        }
        // key for the WHERE clause
        supportSQLiteStatement.bindLong(35, (long) featuredImageItem.mediaId);
    }
}
