/*
 * Writes one FeaturedVideoItem into the FeaturedVideoItem table, replacing any row it conflicts
 * with. Room compiles createQuery once and, for each entity, calls bind, which sets 35
 * placeholders by position and leaves execution to Room. The columns run `featuredYear`, then the
 * video-only `duration` and `resolution`, then the shared media columns. As a result, mediaId
 * lands at 4, two places later than in the cache image adapter. Changing a column means changing
 * both the list in createQuery and every following index in bind.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Only FeaturedVideoItem instances can be bound; the cast in bind throws ClassCastException for
 * any other object.
 */
public final class FeaturedVideoItemInsertionAdapter extends EntityInsertionAdapter<Object> {
    public FeaturedVideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Called by Room per entity between acquiring the compiled insert and executing it; it does no
     * validation beyond the null checks on text fields.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
        // label fills `featuredYear` at index 1; the `label` column itself gets checksum at 28.
        String str = featuredVideoItem.label;
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // duration fills index 2. A null resolution at 3 becomes SQL NULL, as with every text
        // field here.
        supportSQLiteStatement.bindLong(2, featuredVideoItem.duration);
        String str2 = featuredVideoItem.resolution;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        // mediaId fills `_id` at 4.
        supportSQLiteStatement.bindLong(4, featuredVideoItem.mediaId);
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
        // folderName fills `mime_type` at 7.
        String str5 = featuredVideoItem.folderName;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str5);
        }
        supportSQLiteStatement.bindLong(8, featuredVideoItem.width);
        supportSQLiteStatement.bindLong(9, featuredVideoItem.height);
        // orientation fills `_size` at 10, and path3 fills `_data` at 11.
        supportSQLiteStatement.bindLong(10, featuredVideoItem.orientation);
        String str6 = featuredVideoItem.path3;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str6);
        }
        supportSQLiteStatement.bindLong(12, featuredVideoItem.bucketId);
        // mimeType2 fills `bucket_display_name` at 13.
        String str7 = featuredVideoItem.mimeType2;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, str7);
        }
        // latitude and longitude are bound as doubles at 14 and 15.
        supportSQLiteStatement.bindDouble(14, featuredVideoItem.latitude);
        supportSQLiteStatement.bindDouble(15, featuredVideoItem.longitude);
        // Each boolean becomes 1 or 0. For example, favorite false and trashed true bind 0 at 16
        // and 1 at 17, which is `private`.
        supportSQLiteStatement.bindLong(16, featuredVideoItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(17, featuredVideoItem.trashed ? 1 : 0);
        String str8 = featuredVideoItem.trashPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, str8);
        }
        // hidden, hiddenTime and hiddenPath fill `recycled`, `recycledDate` and `recycleBinPath`
        // at 19 to 21.
        supportSQLiteStatement.bindLong(19, featuredVideoItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(20, featuredVideoItem.hiddenTime);
        String str9 = featuredVideoItem.hiddenPath;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        // cameraMake, cameraModel, exposure, description and tags fill `address`, `admin`,
        // `locality`, `thoroughfare` and `countryName` at 22 to 26.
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
        // type fills `clickTimes` at 27, and checksum follows at 28 into `label`.
        supportSQLiteStatement.bindLong(27, featuredVideoItem.type);
        String str15 = featuredVideoItem.checksum;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(28);
        } else {
            supportSQLiteStatement.bindString(28, str15);
        }
        // Dates are copied as-is into `datetaken`, `date_added` and `date_modified` at 29 to 31.
        supportSQLiteStatement.bindLong(29, featuredVideoItem.dateTaken);
        supportSQLiteStatement.bindLong(30, featuredVideoItem.dateAdded2);
        supportSQLiteStatement.bindLong(31, featuredVideoItem.dateModified2);
        // title3, address, location and tag fill `mediaYear`, `mediaMonth`, `mediaDay` and
        // `mediaTimelineMonth` at 32 to 35; 35 is the last placeholder.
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
    }

    /**
     * Room compiles this text once and reuses the statement for each entity in an insert call.
     */
    @Override
    public final String createQuery() {
        // OR REPLACE means a key conflict removes the stored row and inserts this one instead of
        // raising an error.
        return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
