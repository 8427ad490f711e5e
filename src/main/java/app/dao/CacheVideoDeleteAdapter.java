package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Deletes CacheVideoItem rows by `_id`; only the item's mediaId is read, so other fields need not
 * match.
 */
public final class CacheVideoDeleteAdapter extends ConfirmDialog {
    public CacheVideoDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // An `_id` with no row deletes nothing and raises no error.
        return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        CacheVideoItem cacheVideoItem = (CacheVideoItem) obj;
        supportSQLiteStatement.c0(1, (long) cacheVideoItem.mediaId);
    }
}
