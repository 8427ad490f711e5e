/*
 * Deletes every TopAlbum row whose `bucket_id` equals the timestamp field of a TimedItem. Room
 * calls bind for each entity, and any other object type throws ClassCastException at the cast.
 */
package app.dao;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import app.model2.TimedItem;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TopAlbumDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public TopAlbumDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        TimedItem topAlbum = (TimedItem) obj;
        supportSQLiteStatement.bindLong(1, topAlbum.timestamp);
    }
}
