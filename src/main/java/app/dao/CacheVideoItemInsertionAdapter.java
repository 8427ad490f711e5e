package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Writes one CacheVideoItem into CacheVideoItem. It uses the same 34 columns, in the same order,
 * as the VideoItem adapter.
 */
public final class CacheVideoItemInsertionAdapter extends c_2 {
    public CacheVideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 1);
    }

    /**
     * Positions 1 to 34 follow createQuery's column list; a field lands in a column only by its
     * position. Renumber every later field if a column is added, removed or moved.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // Any object other than a CacheVideoItem fails this cast with ClassCastException.
        CacheVideoItem cacheVideoItem = (CacheVideoItem) obj;
        supportSQLiteStatement.c0(1, cacheVideoItem.duration);
        String str = cacheVideoItem.resolution;
        // A null string takes the separate call, keeping its position.
        if (str == null) {
            supportSQLiteStatement.m0(2);
        } else {
            supportSQLiteStatement.T(2, str);
        }
        supportSQLiteStatement.c0(3, cacheVideoItem.mediaId);
        String str2 = cacheVideoItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.m0(4);
        } else {
            supportSQLiteStatement.T(4, str2);
        }
        String str3 = cacheVideoItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str3);
        }
        String str4 = cacheVideoItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, str4);
        }
        supportSQLiteStatement.c0(7, cacheVideoItem.width);
        supportSQLiteStatement.c0(8, cacheVideoItem.height);
        supportSQLiteStatement.c0(9, cacheVideoItem.orientation);
        String str5 = cacheVideoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str5);
        }
        supportSQLiteStatement.c0(11, cacheVideoItem.bucketId);
        String str6 = cacheVideoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str6);
        }
        // In this call the value precedes the position.
        supportSQLiteStatement.l0(cacheVideoItem.latitude, 13);
        supportSQLiteStatement.l0(cacheVideoItem.longitude, 14);
        // True is stored as 1 and false as 0.
        supportSQLiteStatement.c0(15, cacheVideoItem.favorite ? 1 : 0);
        supportSQLiteStatement.c0(16, cacheVideoItem.trashed ? 1 : 0);
        String str7 = cacheVideoItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, str7);
        }
        supportSQLiteStatement.c0(18, cacheVideoItem.hidden ? 1 : 0);
        supportSQLiteStatement.c0(19, cacheVideoItem.hiddenTime);
        String str8 = cacheVideoItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, str8);
        }
        String str9 = cacheVideoItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.m0(21);
        } else {
            supportSQLiteStatement.T(21, str9);
        }
        String str10 = cacheVideoItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, str10);
        }
        String str11 = cacheVideoItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, str11);
        }
        String str12 = cacheVideoItem.description;
        if (str12 == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, str12);
        }
        String str13 = cacheVideoItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.m0(25);
        } else {
            supportSQLiteStatement.T(25, str13);
        }
        supportSQLiteStatement.c0(26, cacheVideoItem.type);
        String str14 = cacheVideoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, str14);
        }
        supportSQLiteStatement.c0(28, cacheVideoItem.dateTaken);
        supportSQLiteStatement.c0(29, cacheVideoItem.dateAdded2);
        supportSQLiteStatement.c0(30, cacheVideoItem.dateModified2);
        String str15 = cacheVideoItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.m0(31);
        } else {
            supportSQLiteStatement.T(31, str15);
        }
        String str16 = cacheVideoItem.address;
        if (str16 == null) {
            supportSQLiteStatement.m0(32);
        } else {
            supportSQLiteStatement.T(32, str16);
        }
        String str17 = cacheVideoItem.location;
        if (str17 == null) {
            supportSQLiteStatement.m0(33);
        } else {
            supportSQLiteStatement.T(33, str17);
        }
        String str18 = cacheVideoItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, str18);
        }
    }

    /**
     * With OR ABORT, inserting a row that clashes on a unique or primary key fails rather than
     * overwriting it. The earlier row stays as it was, and the caller sees the failure.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
