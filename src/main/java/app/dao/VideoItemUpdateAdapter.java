package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Rewrites an existing VideoItem row, found by `_id`, from all fields of one item; every listed
 * column is overwritten, nulls included.
 */
public final class VideoItemUpdateAdapter extends ConfirmDialog {
    public VideoItemUpdateAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // Same columns as the ImageItem update, but with `duration` and `resolution` in front
        // instead of `orientation`. 34 SET placeholders plus the WHERE key make 35 slots. OR ABORT
        // rolls back this statement's change on a constraint failure; an `_id` with no row changes
        // nothing.
        return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        // Slot N fills the Nth `?` above regardless of the field name, so inserting or moving a
        // column shifts every later index and each bind must be renumbered.
        VideoItem videoItem = (VideoItem) obj;
        supportSQLiteStatement.c0(1, videoItem.duration);
        String str = videoItem.resolution;
        // A null string becomes SQL NULL via m0 instead of going to T; all string slots here do
        // the same.
        if (str == null) {
            supportSQLiteStatement.m0(2);
        } else {
            supportSQLiteStatement.T(2, str);
        }
        // Slot 3 writes the same mediaId that slot 35 matches on, so the row keeps its key.
        supportSQLiteStatement.c0(3, (long) videoItem.mediaId);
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
        supportSQLiteStatement.c0(7, (long) videoItem.width);
        supportSQLiteStatement.c0(8, (long) videoItem.height);
        supportSQLiteStatement.c0(9, (long) videoItem.orientation);
        String str5 = videoItem.path3;
        if (str5 == null) {
            supportSQLiteStatement.m0(10);
        } else {
            supportSQLiteStatement.T(10, str5);
        }
        supportSQLiteStatement.c0(11, (long) videoItem.bucketId);
        String str6 = videoItem.mimeType2;
        if (str6 == null) {
            supportSQLiteStatement.m0(12);
        } else {
            supportSQLiteStatement.T(12, str6);
        }
        // l0 takes the value before the slot index, the reverse of c0 and T.
        supportSQLiteStatement.l0(videoItem.latitude, 13);
        supportSQLiteStatement.l0(videoItem.longitude, 14);
        // Booleans are stored as integers, 1 for true and 0 for false.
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
        supportSQLiteStatement.c0(26, (long) videoItem.type);
        String str14 = videoItem.checksum;
        if (str14 == null) {
            supportSQLiteStatement.m0(27);
        } else {
            supportSQLiteStatement.T(27, str14);
        }
        supportSQLiteStatement.c0(28, videoItem.dateTaken);
        supportSQLiteStatement.c0(29, (long) videoItem.dateAdded2);
        supportSQLiteStatement.c0(30, (long) videoItem.dateModified2);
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
        // key for the WHERE clause
        supportSQLiteStatement.c0(35, (long) videoItem.mediaId);
    }
}
