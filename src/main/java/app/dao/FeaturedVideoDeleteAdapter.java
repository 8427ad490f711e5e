package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import app.invalidation.ConfirmDialog;

import app.db.sqlite.f_2;

/**
 * Deletes FeaturedVideoItem rows by `_id`; only the item's mediaId is read, so other fields need
 * not match.
 */
public final class FeaturedVideoDeleteAdapter extends ConfirmDialog {
    public FeaturedVideoDeleteAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        // An `_id` with no row deletes nothing and raises no error.
        return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(f_2 supportSQLiteStatement, Object obj) {
        FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
        supportSQLiteStatement.c0(1, (long) featuredVideoItem.mediaId);
    }
}
