/*
 * Deletes the FeaturedVideoItem rows whose `_id` equals an entity's mediaId. Room prepares the
 * statement from createQuery and calls bind for each entity, and an id that matches nothing
 * deletes zero rows.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeaturedVideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public FeaturedVideoDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a FeaturedVideoItem fails this cast with ClassCastException.
        FeaturedVideoItem featuredVideoItem = (FeaturedVideoItem) obj;
        supportSQLiteStatement.bindLong(1, (long) featuredVideoItem.mediaId);
    }
}
