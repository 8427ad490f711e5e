/*
 * Removes VideoItem rows matched on `_id` by binding each entity's mediaId at index 1. Room
 * reports how many rows were removed, so an id that is not stored simply deletes zero.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public VideoItemDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.bindLong(1, ((VideoItem) obj).mediaId);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `_id` = ?";
    }
}
