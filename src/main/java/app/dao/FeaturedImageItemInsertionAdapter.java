/*
 * Inserts or replaces one FeaturedImageItem row in the FeaturedImageItem table. Room compiles
 * createQuery once and, for each entity, calls bind to set 34 positional placeholders and then
 * executes. The first placeholder, `featuredYear`, is filled from the field named label, which
 * shifts every shared media field one index later than in the cache image adapter: mediaId is at
 * 3. With OR REPLACE, a new row whose key collides with a stored one removes the old row and takes
 * its place.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * bind's cast means only FeaturedImageItem instances can be passed; any other object throws
 * ClassCastException.
 */
public final class FeaturedImageItemInsertionAdapter extends EntityInsertionAdapter<Object> {
    public FeaturedImageItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Runs once per inserted entity after Room acquires the compiled statement; index i here must
     * name the i-th column in createQuery.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        // The field label fills `featuredYear` at index 1, not the `label` column, which is fed
        // from checksum at index 27.
        String str = featuredImageItem.label;
        if (str == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, str);
        }
        // orientation2 fills `orientation` at 2, and mediaId fills `_id` at 3.
        supportSQLiteStatement.bindLong(2, featuredImageItem.orientation2);
        supportSQLiteStatement.bindLong(3, featuredImageItem.mediaId);
        String str2 = featuredImageItem.displayTitle;
        // Null text is stored as SQL NULL via bindNull, so bindString always receives a value. For
        // example, a null displayTitle makes `title` NULL at 4 while the rest bind normally.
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
        // folderName fills `mime_type` at 6.
        String str4 = featuredImageItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        supportSQLiteStatement.bindLong(7, featuredImageItem.width);
        supportSQLiteStatement.bindLong(8, featuredImageItem.height);
        // orientation fills `_size` at 9, and path3 fills `_data` at 10.
        supportSQLiteStatement.bindLong(9, featuredImageItem.orientation);
        String str5 = featuredImageItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        supportSQLiteStatement.bindLong(11, featuredImageItem.bucketId);
        // mimeType2 fills `bucket_display_name` at 12.
        String str6 = featuredImageItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str6);
        }
        // latitude and longitude are bound as doubles at 13 and 14.
        supportSQLiteStatement.bindDouble(13, featuredImageItem.latitude);
        supportSQLiteStatement.bindDouble(14, featuredImageItem.longitude);
        // Flags are written as 1 or 0. For example, favorite true binds 1 at 15, and trashed false
        // binds 0 at 16 into `private`.
        supportSQLiteStatement.bindLong(15, featuredImageItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(16, featuredImageItem.trashed ? 1 : 0);
        String str7 = featuredImageItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        // hidden, hiddenTime and hiddenPath fill `recycled`, `recycledDate` and `recycleBinPath`
        // at 18 to 20.
        supportSQLiteStatement.bindLong(18, featuredImageItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(19, featuredImageItem.hiddenTime);
        String str8 = featuredImageItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        // Indexes 21 to 25 send cameraMake, cameraModel, exposure, description and tags to
        // `address`, `admin`, `locality`, `thoroughfare` and `countryName`.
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
        // type fills `clickTimes` at 26.
        supportSQLiteStatement.bindLong(26, featuredImageItem.type);
        // checksum fills the `label` column at 27.
        String str14 = featuredImageItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, str14);
        }
        // The timestamps go unchanged to `datetaken`, `date_added` and `date_modified` at 28 to
        // 30.
        supportSQLiteStatement.bindLong(28, featuredImageItem.dateTaken);
        supportSQLiteStatement.bindLong(29, featuredImageItem.dateAdded2);
        supportSQLiteStatement.bindLong(30, featuredImageItem.dateModified2);
        // title3, address, location and tag fill `mediaYear`, `mediaMonth`, `mediaDay` and
        // `mediaTimelineMonth` at 31 to 34; index 34 is the last placeholder.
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
    }

    /**
     * Returns the statement text that Room compiles once and rebinds for each entity.
     */
    @Override
    public final String createQuery() {
        // OR REPLACE deletes any stored row that conflicts on a unique or primary key and inserts
        // this one, so an item whose key is already present overwrites the old row instead of
        // failing.
        return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
