package app.dao;

import androidx.room.RoomDatabase;

import app.invalidation.c_2;

import app.model2.TimedItem;

import app.db.sqlite.f_2;

/**
 * Writes one TimedItem into TopAlbum. The three positions map in order: timestamp to `bucket_id`,
 * label to `_data`, size to `add_time`.
 */
public final class TopAlbumInsertionAdapter extends c_2 {
    public TopAlbumInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 1);
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TimedItem timedItem = (TimedItem) obj;
        supportSQLiteStatement.c0(1, timedItem.timestamp);
        String str = timedItem.label;
        if (str == null) {
            supportSQLiteStatement.m0(2);
        } else {
            supportSQLiteStatement.T(2, str);
        }
        supportSQLiteStatement.c0(3, timedItem.size);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
    }
}
