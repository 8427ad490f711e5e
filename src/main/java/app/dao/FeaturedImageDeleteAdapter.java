package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Deletes FeaturedImageItem rows by `_id`; only the item's mediaId is read, so other fields need
 * not match.
 */
public final class FeaturedImageDeleteAdapter extends ConfirmDialog {
    public FeaturedImageDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // An `_id` with no row deletes nothing and raises no error.
        return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        supportSQLiteStatement.c0(1, (long) featuredImageItem.mediaId);
    }
}
