package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Rewrites an existing ImageItem row, found by `_id`, from all fields of one item; every listed
 * column is overwritten, nulls included.
 */
public final class ImageItemUpdateAdapter extends ConfirmDialog {
    public ImageItemUpdateAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // 33 SET placeholders plus the WHERE key make 34 slots. OR ABORT rolls back this
        // statement's change and raises an error on a constraint failure; an `_id` with no row
        // changes nothing.
        return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        // Slots are positional: slot N fills the Nth `?` above, whatever the field is called, so
        // adding or moving a column means renumbering every later bind.
        ImageItem imageItem = (ImageItem) obj;
        supportSQLiteStatement.c0(1, (long) imageItem.orientation2);
        // Slot 2 writes the same mediaId that slot 34 matches on, so the update keeps the row's
        // key.
        supportSQLiteStatement.c0(2, (long) imageItem.mediaId);
        String str = imageItem.displayTitle;
        // A null string is bound as SQL NULL through m0 rather than passed to T; every string slot
        // below follows this rule.
        if (str == null) {
            supportSQLiteStatement.m0(3);
        } else {
            supportSQLiteStatement.T(3, str);
        }
        String str2 = imageItem.displayName;
        if (str2 == null) {
            supportSQLiteStatement.m0(4);
        } else {
            supportSQLiteStatement.T(4, str2);
        }
        String str3 = imageItem.folderName;
        if (str3 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str3);
        }
        supportSQLiteStatement.c0(6, (long) imageItem.width);
        supportSQLiteStatement.c0(7, (long) imageItem.height);
        supportSQLiteStatement.c0(8, (long) imageItem.orientation);
        String str4 = imageItem.path3;
        if (str4 == null) {
            supportSQLiteStatement.m0(9);
        } else {
            supportSQLiteStatement.T(9, str4);
        }
        supportSQLiteStatement.c0(10, (long) imageItem.bucketId);
        String str5 = imageItem.mimeType2;
        if (str5 == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, str5);
        }
        // l0 takes the value first and the slot index second, unlike c0 and T.
        supportSQLiteStatement.l0(imageItem.latitude, 12);
        supportSQLiteStatement.l0(imageItem.longitude, 13);
        // Booleans go in as integers, 1 for true and 0 for false.
        supportSQLiteStatement.c0(14, imageItem.favorite ? 1 : 0);
        supportSQLiteStatement.c0(15, imageItem.trashed ? 1 : 0);
        String str6 = imageItem.trashPath;
        if (str6 == null) {
            supportSQLiteStatement.m0(16);
        } else {
            supportSQLiteStatement.T(16, str6);
        }
        supportSQLiteStatement.c0(17, imageItem.hidden ? 1 : 0);
        supportSQLiteStatement.c0(18, imageItem.hiddenTime);
        String str7 = imageItem.hiddenPath;
        if (str7 == null) {
            supportSQLiteStatement.m0(19);
        } else {
            supportSQLiteStatement.T(19, str7);
        }
        String str8 = imageItem.cameraMake;
        if (str8 == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, str8);
        }
        String str9 = imageItem.cameraModel;
        if (str9 == null) {
            supportSQLiteStatement.m0(21);
        } else {
            supportSQLiteStatement.T(21, str9);
        }
        String str10 = imageItem.exposure;
        if (str10 == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, str10);
        }
        String str11 = imageItem.description;
        if (str11 == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, str11);
        }
        String str12 = imageItem.tags;
        if (str12 == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, str12);
        }
        supportSQLiteStatement.c0(25, (long) imageItem.type);
        String str13 = imageItem.checksum;
        if (str13 == null) {
            supportSQLiteStatement.m0(26);
        } else {
            supportSQLiteStatement.T(26, str13);
        }
        supportSQLiteStatement.c0(27, imageItem.dateTaken);
        supportSQLiteStatement.c0(28, (long) imageItem.dateAdded2);
        supportSQLiteStatement.c0(29, (long) imageItem.dateModified2);
        String str14 = imageItem.title3;
        if (str14 == null) {
            supportSQLiteStatement.m0(30);
        } else {
            supportSQLiteStatement.T(30, str14);
        }
        String str15 = imageItem.address;
        if (str15 == null) {
            supportSQLiteStatement.m0(31);
        } else {
            supportSQLiteStatement.T(31, str15);
        }
        String str16 = imageItem.location;
        if (str16 == null) {
            supportSQLiteStatement.m0(32);
        } else {
            supportSQLiteStatement.T(32, str16);
        }
        String str17 = imageItem.tag;
        if (str17 == null) {
            supportSQLiteStatement.m0(33);
        } else {
            supportSQLiteStatement.T(33, str17);
        }
        // key for the WHERE clause
        supportSQLiteStatement.c0(34, (long) imageItem.mediaId);
    }
}
