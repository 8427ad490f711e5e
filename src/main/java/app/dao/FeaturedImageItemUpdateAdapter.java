package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Rewrites an existing FeaturedImageItem row, found by `_id`, from all fields of one item; every
 * listed column is overwritten, nulls included.
 */
public final class FeaturedImageItemUpdateAdapter extends ConfirmDialog {
    public FeaturedImageItemUpdateAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // The ImageItem column list with `featuredYear` in front: 34 SET placeholders plus the
        // WHERE key give 35 slots. OR ABORT undoes this statement's change on a constraint
        // failure; an unknown `_id` updates nothing.
        return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        // Slots are positional against the `?` list above, not matched by name. For example, slot
        // 1 fills `featuredYear` from label, so moving a column means renumbering every later
        // bind.
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        String str = featuredImageItem.label;
        // A null string is written as SQL NULL through m0 and never passed to T; the same holds
        // for each string slot below.
        if (str == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, str);
        }
        supportSQLiteStatement.c0(2, (long) featuredImageItem.orientation2);
        // Slot 3 sets `_id` to the same mediaId that slot 35 matches, so the key is unchanged.
        supportSQLiteStatement.c0(3, (long) featuredImageItem.mediaId);
        String str2 = featuredImageItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.m0(4);
        } else {
            supportSQLiteStatement.T(4, str2);
        }
        String str3 = featuredImageItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str3);
        }
        String str4 = featuredImageItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, str4);
        }
        supportSQLiteStatement.c0(7, (long) featuredImageItem.width);
        supportSQLiteStatement.c0(8, (long) featuredImageItem.height);
        supportSQLiteStatement.c0(9, (long) featuredImageItem.orientation);
        String str5 = featuredImageItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str5);
        }
        supportSQLiteStatement.c0(11, (long) featuredImageItem.bucketId);
        String str6 = featuredImageItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str6);
        }
        // l0 takes the value first and the slot index second, unlike c0 and T.
        supportSQLiteStatement.l0(featuredImageItem.latitude, 13);
        supportSQLiteStatement.l0(featuredImageItem.longitude, 14);
        // Booleans are stored as integers: 1 for true, 0 for false.
        supportSQLiteStatement.c0(15, featuredImageItem.favorite ? 1 : 0);
        supportSQLiteStatement.c0(16, featuredImageItem.trashed ? 1 : 0);
        String str7 = featuredImageItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, str7);
        }
        supportSQLiteStatement.c0(18, featuredImageItem.hidden ? 1 : 0);
        supportSQLiteStatement.c0(19, featuredImageItem.hiddenTime);
        String str8 = featuredImageItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, str8);
        }
        String str9 = featuredImageItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.m0(21);
        } else {
            supportSQLiteStatement.T(21, str9);
        }
        String str10 = featuredImageItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, str10);
        }
        String str11 = featuredImageItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, str11);
        }
        String str12 = featuredImageItem.description;
        if (str12 == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, str12);
        }
        String str13 = featuredImageItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.m0(25);
        } else {
            supportSQLiteStatement.T(25, str13);
        }
        supportSQLiteStatement.c0(26, (long) featuredImageItem.type);
        String str14 = featuredImageItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, str14);
        }
        supportSQLiteStatement.c0(28, featuredImageItem.dateTaken);
        supportSQLiteStatement.c0(29, (long) featuredImageItem.dateAdded2);
        supportSQLiteStatement.c0(30, (long) featuredImageItem.dateModified2);
        String str15 = featuredImageItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.m0(31);
        } else {
            supportSQLiteStatement.T(31, str15);
        }
        String str16 = featuredImageItem.address;
        if (str16 == null) {
            supportSQLiteStatement.m0(32);
        } else {
            supportSQLiteStatement.T(32, str16);
        }
        String str17 = featuredImageItem.location;
        if (str17 == null) {
            supportSQLiteStatement.m0(33);
        } else {
            supportSQLiteStatement.T(33, str17);
        }
        String str18 = featuredImageItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, str18);
        }
        // key for the WHERE clause
        supportSQLiteStatement.c0(35, (long) featuredImageItem.mediaId);
    }
}
