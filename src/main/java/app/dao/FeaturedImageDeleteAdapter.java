/*
 * Deletes the FeaturedImageItem rows whose `_id` equals an entity's mediaId. Room prepares the
 * statement from createQuery and calls bind for each entity, and an id that matches nothing
 * deletes zero rows.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedImageDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public FeaturedImageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a FeaturedImageItem fails this cast with ClassCastException.
        FeaturedImageItem featuredImageItem = (FeaturedImageItem) obj;
        supportSQLiteStatement.bindLong(1, (long) featuredImageItem.mediaId);
    }
}
