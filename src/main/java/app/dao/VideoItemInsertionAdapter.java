package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Writes one VideoItem as a row of the VideoItem table, using the 34-placeholder insert built in
 * createQuery.
 */
public final class VideoItemInsertionAdapter extends c_2 {
    public VideoItemInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 1);
    }

    /**
     * Positions 1 to 34 follow the column list in createQuery exactly. A field reaches a column
     * only by its position, not by its name. Adding, removing or reordering a column therefore
     * means renumbering every later field here as well.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        // Any object other than a VideoItem fails this cast with ClassCastException.
        VideoItem videoItem = (VideoItem) obj;
        supportSQLiteStatement.c0(1, videoItem.duration);
        String str = videoItem.resolution;
        // Each nullable string is checked first and takes a separate call when null. Both branches
        // use the same position.
        if (str == null) {
            supportSQLiteStatement.m0(2);
        } else {
            supportSQLiteStatement.T(2, str);
        }
        supportSQLiteStatement.c0(3, videoItem.mediaId);
        String str2 = videoItem.displayTitle;
        if (str2 == null) {
            supportSQLiteStatement.m0(4);
        } else {
            supportSQLiteStatement.T(4, str2);
        }
        String str3 = videoItem.displayName;
        if (str3 == null) {
            supportSQLiteStatement.m0(5);
        } else {
            supportSQLiteStatement.T(5, str3);
        }
        String str4 = videoItem.folderName;
        if (str4 == null) {
            supportSQLiteStatement.m0(6);
        } else {
            supportSQLiteStatement.T(6, str4);
        }
        supportSQLiteStatement.c0(7, videoItem.width);
        supportSQLiteStatement.c0(8, videoItem.height);
        supportSQLiteStatement.c0(9, videoItem.orientation);
        String str5 = videoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str5);
        }
        supportSQLiteStatement.c0(11, videoItem.bucketId);
        String str6 = videoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str6);
        }
        // This call takes the value first and the position second, the reverse of the other calls.
        supportSQLiteStatement.l0(videoItem.latitude, 13);
        supportSQLiteStatement.l0(videoItem.longitude, 14);
        // Booleans are stored as integers: true becomes 1 and false becomes 0. These match the
        // values the favorite statements write.
        supportSQLiteStatement.c0(15, videoItem.favorite ? 1 : 0);
        supportSQLiteStatement.c0(16, videoItem.trashed ? 1 : 0);
        String str7 = videoItem.trashPath;
        if (str7 == null) {
            supportSQLiteStatement.m0(17);
        } else {
            supportSQLiteStatement.T(17, str7);
        }
        supportSQLiteStatement.c0(18, videoItem.hidden ? 1 : 0);
        supportSQLiteStatement.c0(19, videoItem.hiddenTime);
        String str8 = videoItem.hiddenPath;
        if (str8 == null) {
            supportSQLiteStatement.m0(20);
        } else {
            supportSQLiteStatement.T(20, str8);
        }
        String str9 = videoItem.cameraMake;
        if (str9 == null) {
            supportSQLiteStatement.m0(21);
        } else {
            supportSQLiteStatement.T(21, str9);
        }
        String str10 = videoItem.cameraModel;
        if (str10 == null) {
            supportSQLiteStatement.m0(22);
        } else {
            supportSQLiteStatement.T(22, str10);
        }
        String str11 = videoItem.exposure;
        if (str11 == null) {
            supportSQLiteStatement.m0(23);
        } else {
            supportSQLiteStatement.T(23, str11);
        }
        String str12 = videoItem.description;
        if (str12 == null) {
            supportSQLiteStatement.m0(24);
        } else {
            supportSQLiteStatement.T(24, str12);
        }
        String str13 = videoItem.tags;
        if (str13 == null) {
            supportSQLiteStatement.m0(25);
        } else {
            supportSQLiteStatement.T(25, str13);
        }
        supportSQLiteStatement.c0(26, videoItem.type);
        String str14 = videoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, str14);
        }
        supportSQLiteStatement.c0(28, videoItem.dateTaken);
        supportSQLiteStatement.c0(29, videoItem.dateAdded2);
        supportSQLiteStatement.c0(30, videoItem.dateModified2);
        String str15 = videoItem.title3;
        if (str15 == null) {
            supportSQLiteStatement.m0(31);
        } else {
            supportSQLiteStatement.T(31, str15);
        }
        String str16 = videoItem.address;
        if (str16 == null) {
            supportSQLiteStatement.m0(32);
        } else {
            supportSQLiteStatement.T(32, str16);
        }
        String str17 = videoItem.location;
        if (str17 == null) {
            supportSQLiteStatement.m0(33);
        } else {
            supportSQLiteStatement.T(33, str17);
        }
        String str18 = videoItem.tag;
        if (str18 == null) {
            supportSQLiteStatement.m0(34);
        } else {
            supportSQLiteStatement.T(34, str18);
        }
    }

    /**
     * With OR REPLACE, a clash on a unique or primary key removes the old row before the insert.
     * As a result, no column keeps its earlier value, including the favorite flag.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
