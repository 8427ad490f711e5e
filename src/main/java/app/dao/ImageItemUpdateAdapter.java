/*
 * Writes an entity's fields over the ImageItem row whose `_id` matches its mediaId. Room prepares
 * the statement from createQuery. For each entity handed to the adapter, Room calls bind to fill
 * the 34 placeholders and then executes the update, summing the rows changed. Placeholders 1 to 33
 * follow the SET list, and 34 feeds the WHERE clause. Slots 1 to 33 bind the same fields in the
 * same order as ImageItemInsertAdapter, so both must change together when the ImageItem columns
 * change.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public ImageItemUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT rolls back just this statement's change on a constraint failure and raises an
        // exception. An entity whose id matches no row updates nothing, and that is not an error.
        return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not an ImageItem throws ClassCastException here, before any value is
        // bound.
        ImageItem imageItem = (ImageItem) obj;
        // Fields cast with (long) are widened for bindLong without any change in value.
        supportSQLiteStatement.bindLong(1, (long) imageItem.orientation2);
        // Slot 2 sets `_id` to the same mediaId bound at slot 34 for the WHERE clause. With
        // mediaId 5 the statement becomes SET … `_id` = 5 … WHERE `_id` = 5, so the key is
        // unchanged.
        supportSQLiteStatement.bindLong(2, (long) imageItem.mediaId);
        String str = imageItem.displayTitle;
        // A null string is bound as SQL NULL through bindNull rather than passed to bindString; every string slot
        // below follows this rule.
        if (str == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str);
        }
        String str2 = imageItem.displayName;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = imageItem.folderName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        supportSQLiteStatement.bindLong(6, (long) imageItem.width);
        supportSQLiteStatement.bindLong(7, (long) imageItem.height);
        supportSQLiteStatement.bindLong(8, (long) imageItem.orientation);
        String str4 = imageItem.path3;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, str4);
        }
        supportSQLiteStatement.bindLong(10, (long) imageItem.bucketId);
        String str5 = imageItem.mimeType2;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str5);
        }
        // Slots 12 and 13 are stored as SQLite REAL through bindDouble.
        supportSQLiteStatement.bindDouble(12, imageItem.latitude);
        supportSQLiteStatement.bindDouble(13, imageItem.longitude);
        // Booleans become INTEGER 1 or 0, so an item with favorite true writes 1 to `favorite`.
        // Slots 15 and 17 encode the same way.
        supportSQLiteStatement.bindLong(14, imageItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(15, imageItem.trashed ? 1 : 0);
        String str6 = imageItem.trashPath;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, str6);
        }
        supportSQLiteStatement.bindLong(17, imageItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(18, imageItem.hiddenTime);
        String str7 = imageItem.hiddenPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, str7);
        }
        String str8 = imageItem.cameraMake;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        String str9 = imageItem.cameraModel;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = imageItem.exposure;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = imageItem.description;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = imageItem.tags;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        // Slot 25 is the `clickTimes` position. ImageItemResetClickTimesStatement sets this column
        // to 0 in every row, and this update writes back whatever value the entity carries, so an
        // entity read before a reset restores its older value.
        supportSQLiteStatement.bindLong(25, (long) imageItem.type);
        String str13 = imageItem.checksum;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, str13);
        }
        // Slots 27 to 29 fill `datetaken`, `date_added` and `date_modified`, in that order.
        supportSQLiteStatement.bindLong(27, imageItem.dateTaken);
        supportSQLiteStatement.bindLong(28, imageItem.dateAdded2);
        supportSQLiteStatement.bindLong(29, imageItem.dateModified2);
        // Slots 30 to 33 are the last SET columns, from `mediaYear` to `mediaTimelineMonth`. Only
        // the WHERE key follows.
        String str14 = imageItem.title3;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindString(30, str14);
        }
        String str15 = imageItem.address;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = imageItem.location;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = imageItem.tag;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        // key for the WHERE clause
        supportSQLiteStatement.bindLong(34, (long) imageItem.mediaId);
    }
}
