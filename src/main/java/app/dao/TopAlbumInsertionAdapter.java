/*
 * Inserts or replaces one TopAlbum row from a TimedItem, in order: timestamp fills `bucket_id`,
 * label fills `_data` (NULL when null), and size fills `add_time`. With OR REPLACE, a conflicting
 * row is overwritten rather than rejected.
 */
package app.dao;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;

import app.model2.TimedItem;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TopAlbumInsertionAdapter extends EntityInsertionAdapter<Object> {
    public TopAlbumInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // The cast restricts input to TimedItem; any other object throws ClassCastException.
        TimedItem timedItem = (TimedItem) obj;
        supportSQLiteStatement.bindLong(1, timedItem.timestamp);
        String str = timedItem.label;
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        supportSQLiteStatement.bindLong(3, timedItem.size);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
    }
}
