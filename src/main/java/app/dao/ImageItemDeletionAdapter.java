package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import app.invalidation.c_2;

import app.db.sqlite.f_2;

/**
 * Deletes one ImageItem row, matched only by `_id` taken from mediaId.
 */
public final class ImageItemDeletionAdapter extends c_2 {
    public ImageItemDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase, 0);
    }

    /**
     * Only mediaId is read; every other field of the item is ignored, and an id with no row
     * deletes nothing.
     */
    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.c0(1, ((ImageItem) obj).mediaId);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ImageItem` WHERE `_id` = ?";
    }
}
