/*
 * Writes an entity's fields over the FeaturedVideoItem row whose `_id` matches its mediaId. Room
 * prepares the statement from createQuery. For each entity passed to the adapter, Room calls bind
 * to fill the 36 placeholders and then executes the update, adding up the changed-row counts
 * across entities. Placeholders 1 to 35 follow the SET list in order, and 36 is the WHERE key. A
 * column added, dropped or moved in the query needs the same shift in every later bind index.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedVideoItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public FeaturedVideoItemUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The SET list is the one in VideoItemUpdateAdapter with `featuredYear` put first, so
        // every shared column is one index higher here. Under OR ABORT, a constraint violation
        // rolls back this statement alone and surfaces as an exception. An id that matches no row
        // changes nothing and is not an error.
        return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a FeaturedVideoItem throws ClassCastException before anything is
        // bound.
        FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
        String str = featuredVideoItem.label;
        // A null string is written as SQL NULL through bindNull and never passed to bindString; each string slot
        // below does the same.
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // Slot 2 takes duration through bindLong with no cast. Slot 3 then binds the resolution
        // string, which can be null.
        supportSQLiteStatement.bindLong(2, featuredVideoItem.duration);
        String str2 = featuredVideoItem.resolution;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        // Slot 4 writes mediaId into `_id`, and slot 36 binds the same value for the WHERE clause.
        // For mediaId 7 the statement becomes SET … `_id` = 7 … WHERE `_id` = 7, so the row keeps
        // its key.
        supportSQLiteStatement.bindLong(4, (long) featuredVideoItem.mediaId);
        String str3 = featuredVideoItem.displayTitle;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        String str4 = featuredVideoItem.displayName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        String str5 = featuredVideoItem.folderName;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str5);
        }
        // Fields cast with (long) are widened for bindLong without any change in value.
        supportSQLiteStatement.bindLong(8, (long) featuredVideoItem.width);
        supportSQLiteStatement.bindLong(9, (long) featuredVideoItem.height);
        supportSQLiteStatement.bindLong(10, (long) featuredVideoItem.orientation);
        String str6 = featuredVideoItem.path3;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str6);
        }
        supportSQLiteStatement.bindLong(12, (long) featuredVideoItem.bucketId);
        String str7 = featuredVideoItem.mimeType2;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str7);
        }
        // Slots 14 and 15 are stored as SQLite REAL through bindDouble.
        supportSQLiteStatement.bindDouble(14, featuredVideoItem.latitude);
        supportSQLiteStatement.bindDouble(15, featuredVideoItem.longitude);
        // Booleans become INTEGER 1 or 0, so an item with favorite false writes 0 to `favorite`.
        // Slots 17 and 19 encode the same way.
        supportSQLiteStatement.bindLong(16, featuredVideoItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(17, featuredVideoItem.trashed ? 1 : 0);
        String str8 = featuredVideoItem.trashPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, str8);
        }
        supportSQLiteStatement.bindLong(19, featuredVideoItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(20, featuredVideoItem.hiddenTime);
        String str9 = featuredVideoItem.hiddenPath;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = featuredVideoItem.cameraMake;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = featuredVideoItem.cameraModel;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = featuredVideoItem.exposure;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        String str13 = featuredVideoItem.description;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, str13);
        }
        String str14 = featuredVideoItem.tags;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, str14);
        }
        // Slot 27 lines up with `clickTimes`. It overwrites the stored value with the entity's
        // field rather than incrementing or merging.
        supportSQLiteStatement.bindLong(27, (long) featuredVideoItem.type);
        String str15 = featuredVideoItem.checksum;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(28);
        } else {
            supportSQLiteStatement.bindString(28, str15);
        }
        // Slots 29 to 31 are `datetaken`, `date_added` and `date_modified`, in that order.
        supportSQLiteStatement.bindLong(29, featuredVideoItem.dateTaken);
        supportSQLiteStatement.bindLong(30, featuredVideoItem.dateAdded2);
        supportSQLiteStatement.bindLong(31, featuredVideoItem.dateModified2);
        // Slots 32 to 35 fill the last four SET columns, from `mediaYear` to `mediaTimelineMonth`.
        // After them only the WHERE key remains.
        String str16 = featuredVideoItem.title3;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = featuredVideoItem.address;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        String str18 = featuredVideoItem.location;
        if (str18 == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, str18);
        }
        String str19 = featuredVideoItem.tag;
        if (str19 == null) {
            supportSQLiteStatement.bindNull(35);
        } else {
            supportSQLiteStatement.bindString(35, str19);
        }
        // key for the WHERE clause
        supportSQLiteStatement.bindLong(36, (long) featuredVideoItem.mediaId);
    }
}
