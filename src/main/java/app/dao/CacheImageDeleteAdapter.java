package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Deletes CacheImageItem rows by `_id`; only the item's mediaId is read, so other fields need not
 * match.
 */
public final class CacheImageDeleteAdapter extends ConfirmDialog {
    public CacheImageDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // An `_id` with no row deletes nothing and raises no error.
        return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        CacheImageItem cacheImageItem = (CacheImageItem) obj;
        supportSQLiteStatement.c0(1, (long) cacheImageItem.mediaId);
    }
}
