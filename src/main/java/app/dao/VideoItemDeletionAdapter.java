package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Deletes one VideoItem row, matched only by `_id` taken from mediaId.
 */
public final class VideoItemDeletionAdapter extends c_2 {
    public VideoItemDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 0);
    }

    /**
     * Only mediaId is read; other fields are ignored, and an id with no matching row deletes
     * nothing.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.c0(1, ((VideoItem) obj).mediaId);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `_id` = ?";
    }
}
