package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Writes one FeaturedVideoItem into FeaturedVideoItem, which has 35 columns: `featuredYear`
 * followed by the same 34 columns as VideoItem.
 */
public final class FeaturedVideoItemInsertionAdapter extends c_2 {
    public FeaturedVideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 1);
    }

    /**
     * Because label takes position 1, every remaining field sits one place later than in the plain
     * video adapter. For example, duration is 1 there and 2 here, and tag is 34 there and 35 here.
     * The numbering has to stay aligned with createQuery's column list.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // Any object other than a FeaturedVideoItem fails this cast with ClassCastException.
        FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
        String str = featuredVideoItem.label;
        // Null strings go through the separate call, still at their own position.
        if (str == null) {
            supportSQLiteStatement.m0(1);
        } else {
            supportSQLiteStatement.T(1, str);
        }
        supportSQLiteStatement.c0(2, featuredVideoItem.duration);
        String str2 = featuredVideoItem.resolution;
        if (str2 == null) {
            supportSQLiteStatement.m0(3);
        } else {
            supportSQLiteStatement.T(3, str2);
        }
        supportSQLiteStatement.c0(4, featuredVideoItem.mediaId);
        String str3 = featuredVideoItem.displayTitle;
        if (str3 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str3);
        }
        String str4 = featuredVideoItem.displayName;
        if (str4 == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, str4);
        }
        String str5 = featuredVideoItem.folderName;
        if (str5 == null) {
            supportSQLiteStatement.m0(7);
        } else {
            supportSQLiteStatement.T(7, str5);
        }
        supportSQLiteStatement.c0(8, featuredVideoItem.width);
        supportSQLiteStatement.c0(9, featuredVideoItem.height);
        supportSQLiteStatement.c0(10, featuredVideoItem.orientation);
        String str6 = featuredVideoItem.path3;
        if (str6 == null) {
            supportSQLiteStatement.m0(11);
        } else {
            supportSQLiteStatement.T(11, str6);
        }
        supportSQLiteStatement.c0(12, featuredVideoItem.bucketId);
        String str7 = featuredVideoItem.mimeType2;
        if (str7 == null) {
            supportSQLiteStatement.m0(13);
        } else {
            supportSQLiteStatement.T(13, str7);
        }
        // This call takes the value before the position.
        supportSQLiteStatement.l0(featuredVideoItem.latitude, 14);
        supportSQLiteStatement.l0(featuredVideoItem.longitude, 15);
        // Booleans are stored as 1 for true and 0 for false.
        supportSQLiteStatement.c0(16, featuredVideoItem.favorite ? 1 : 0);
        supportSQLiteStatement.c0(17, featuredVideoItem.trashed ? 1 : 0);
        String str8 = featuredVideoItem.trashPath;
        if (str8 == null) {
            supportSQLiteStatement.m0(18);
        } else {
            supportSQLiteStatement.T(18, str8);
        }
        supportSQLiteStatement.c0(19, featuredVideoItem.hidden ? 1 : 0);
        supportSQLiteStatement.c0(20, featuredVideoItem.hiddenTime);
        String str9 = featuredVideoItem.hiddenPath;
        if (str9 == null) {
            supportSQLiteStatement.m0(21);
        } else {
            supportSQLiteStatement.T(21, str9);
        }
        String str10 = featuredVideoItem.cameraMake;
        if (str10 == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, str10);
        }
        String str11 = featuredVideoItem.cameraModel;
        if (str11 == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, str11);
        }
        String str12 = featuredVideoItem.exposure;
        if (str12 == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, str12);
        }
        String str13 = featuredVideoItem.description;
        if (str13 == null) {
            supportSQLiteStatement.m0(25);
        } else {
            supportSQLiteStatement.T(25, str13);
        }
        String str14 = featuredVideoItem.tags;
        if (str14 == null) {
            supportSQLiteStatement.m0(26);
        } else {
            supportSQLiteStatement.T(26, str14);
        }
        supportSQLiteStatement.c0(27, featuredVideoItem.type);
        String str15 = featuredVideoItem.checksum;
        if (str15 == null) {
            supportSQLiteStatement.m0(28);
        } else {
            supportSQLiteStatement.T(28, str15);
        }
        supportSQLiteStatement.c0(29, featuredVideoItem.dateTaken);
        supportSQLiteStatement.c0(30, featuredVideoItem.dateAdded2);
        supportSQLiteStatement.c0(31, featuredVideoItem.dateModified2);
        String str16 = featuredVideoItem.title3;
        if (str16 == null) {
            supportSQLiteStatement.m0(32);
        } else {
            supportSQLiteStatement.T(32, str16);
        }
        String str17 = featuredVideoItem.address;
        if (str17 == null) {
            supportSQLiteStatement.m0(33);
        } else {
            supportSQLiteStatement.T(33, str17);
        }
        String str18 = featuredVideoItem.location;
        if (str18 == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, str18);
        }
        String str19 = featuredVideoItem.tag;
        if (str19 == null) {
            supportSQLiteStatement.m0(35);
        } else {
            supportSQLiteStatement.T(35, str19);
        }
    }

    /**
     * With OR REPLACE, a clash on a unique or primary key replaces the existing row as a whole.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
