package app.dao;

import androidx.room.RoomDatabase;

import app.invalidation.ConfirmDialog;

import app.model2.TimedItem;

import app.db.sqlite.f_2;

public final class TopAlbumDeleteAdapter extends ConfirmDialog {
    public TopAlbumDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // The single placeholder is matched against `bucket_id`, and bind fills it from the item's
        // timestamp, widened to long.
        return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        TimedItem topAlbum = (TimedItem) obj;
        supportSQLiteStatement.c0(1, (long) topAlbum.timestamp);
    }
}
