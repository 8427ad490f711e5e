/*
 * Deletes the CacheImageItem rows whose `_id` equals an entity's mediaId. Room prepares the
 * statement from createQuery and calls bind for each entity, and an id with no matching row
 * deletes nothing.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CacheImageDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public CacheImageDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a CacheImageItem throws ClassCastException here, before the
        // statement runs.
        CacheImageItem cacheImageItem = (CacheImageItem) obj;
        supportSQLiteStatement.bindLong(1, (long) cacheImageItem.mediaId);
    }
}
