/*
 * Inserts or replaces one VideoItem row in the VideoItem table. Room compiles createQuery once,
 * then for each entity calls bind to fill 34 placeholders by position and executes the statement.
 * The layout matches the CacheVideoItem adapter index for index; only the table and the conflict
 * rule differ, and here a key collision replaces the stored row instead of failing. Bind indexes
 * and the column list must stay in the same order, since values are matched only by position.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * bind accepts Object but casts it to VideoItem, so another type throws ClassCastException.
 */
public final class VideoItemInsertionAdapter extends EntityInsertionAdapter<Object> {
    public VideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    /**
     * Sets every parameter of the compiled insert for one entity; Room executes and releases the
     * statement afterwards.
     */
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        VideoItem videoItem = (VideoItem) obj;
        // duration and resolution occupy the first two indexes, ahead of the shared media columns.
        supportSQLiteStatement.bindLong(1, videoItem.duration);
        String str = videoItem.resolution;
        // A null text field is bound as SQL NULL. For example, a null resolution stores NULL at 2
        // and leaves the other indexes unaffected.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        // mediaId fills `_id` at 3.
        supportSQLiteStatement.bindLong(3, videoItem.mediaId);
        String str2 = videoItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str2);
        }
        String str3 = videoItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str3);
        }
        // folderName fills `mime_type` at 6.
        String str4 = videoItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str4);
        }
        supportSQLiteStatement.bindLong(7, videoItem.width);
        supportSQLiteStatement.bindLong(8, videoItem.height);
        // orientation fills `_size` at 9, and path3 fills `_data` at 10.
        supportSQLiteStatement.bindLong(9, videoItem.orientation);
        String str5 = videoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        supportSQLiteStatement.bindLong(11, videoItem.bucketId);
        // mimeType2 fills `bucket_display_name` at 12.
        String str6 = videoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str6);
        }
        supportSQLiteStatement.bindDouble(13, videoItem.latitude);
        supportSQLiteStatement.bindDouble(14, videoItem.longitude);
        // Booleans are stored as 1 or 0; for example, favorite true binds 1 at 15. trashed fills
        // `private` at 16.
        supportSQLiteStatement.bindLong(15, videoItem.favorite ? 1 : 0);
        supportSQLiteStatement.bindLong(16, videoItem.trashed ? 1 : 0);
        String str7 = videoItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, str7);
        }
        // hidden, hiddenTime and hiddenPath go to `recycled`, `recycledDate` and `recycleBinPath`
        // at 18 to 20.
        supportSQLiteStatement.bindLong(18, videoItem.hidden ? 1 : 0);
        supportSQLiteStatement.bindLong(19, videoItem.hiddenTime);
        String str8 = videoItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, str8);
        }
        // cameraMake through tags fill `address`, `admin`, `locality`, `thoroughfare` and
        // `countryName` at 21 to 25.
        String str9 = videoItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.bindNull(21);
        } else {
            supportSQLiteStatement.bindString(21, str9);
        }
        String str10 = videoItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, str10);
        }
        String str11 = videoItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.bindNull(23);
        } else {
            supportSQLiteStatement.bindString(23, str11);
        }
        String str12 = videoItem.description;
        if (str12 == null) {
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, str12);
        }
        String str13 = videoItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.bindNull(25);
        } else {
            supportSQLiteStatement.bindString(25, str13);
        }
        // type fills `clickTimes` at 26, and checksum fills `label` at 27.
        supportSQLiteStatement.bindLong(26, videoItem.type);
        String str14 = videoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.bindNull(27);
        } else {
            supportSQLiteStatement.bindString(27, str14);
        }
        // The three timestamps are written unchanged to `datetaken`, `date_added` and
        // `date_modified` at 28 to 30.
        supportSQLiteStatement.bindLong(28, videoItem.dateTaken);
        supportSQLiteStatement.bindLong(29, videoItem.dateAdded2);
        supportSQLiteStatement.bindLong(30, videoItem.dateModified2);
        // title3, address, location and tag fill `mediaYear`, `mediaMonth`, `mediaDay` and
        // `mediaTimelineMonth` at 31 to 34.
        String str15 = videoItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, str15);
        }
        String str16 = videoItem.address;
        if (str16 == null) {
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, str16);
        }
        String str17 = videoItem.location;
        if (str17 == null) {
            supportSQLiteStatement.bindNull(33);
        } else {
            supportSQLiteStatement.bindString(33, str17);
        }
        String str18 = videoItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, str18);
        }
    }

    /**
     * Room compiles this text once and rebinds the resulting statement for each entity.
     */
    @Override
    public final String createQuery() {
        // OR REPLACE drops a stored row that conflicts on a unique or primary key before inserting
        // this one, so an item whose key is already present overwrites the old row.
        return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
