package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Writes one FeaturedImageItem into FeaturedImageItem. Its 34 columns begin with `featuredYear`
 * and then `orientation`, ahead of the shared media columns.
 */
public final class FeaturedImageItemInsertionAdapter extends c_2 {
    public FeaturedImageItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 1);
    }

    /**
     * Positions 1 to 34 must follow the column list in createQuery. Only the position ties a field
     * to a column, so changing the order on either side without the other shifts every later
     * column.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // Any object other than a FeaturedImageItem fails this cast with ClassCastException.
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        String str = featuredImageItem.label;
        // A null string takes the separate call at the same position, never the string call.
        if (str == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, str);
        }
        // Two orientation fields are written: orientation2 at position 2 and orientation at
        // position 9.
        supportSQLiteStatement.c0(2, featuredImageItem.orientation2);
        supportSQLiteStatement.c0(3, featuredImageItem.mediaId);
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
        supportSQLiteStatement.c0(7, featuredImageItem.width);
        supportSQLiteStatement.c0(8, featuredImageItem.height);
        supportSQLiteStatement.c0(9, featuredImageItem.orientation);
        String str5 = featuredImageItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str5);
        }
        supportSQLiteStatement.c0(11, featuredImageItem.bucketId);
        String str6 = featuredImageItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str6);
        }
        // The value comes before the position in this call, unlike the others.
        supportSQLiteStatement.l0(featuredImageItem.latitude, 13);
        supportSQLiteStatement.l0(featuredImageItem.longitude, 14);
        // True is written as 1 and false as 0, the same encoding the favorite statements rely on.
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
        supportSQLiteStatement.c0(26, featuredImageItem.type);
        String str14 = featuredImageItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, str14);
        }
        supportSQLiteStatement.c0(28, featuredImageItem.dateTaken);
        supportSQLiteStatement.c0(29, featuredImageItem.dateAdded2);
        supportSQLiteStatement.c0(30, featuredImageItem.dateModified2);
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
    }

    /**
     * With OR REPLACE, a row clashing on a unique or primary key is deleted and the whole new row
     * is written in its place.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
