/*
 * Deletes the CacheVideoItem rows whose `_id` equals an entity's mediaId. Room prepares the
 * statement from createQuery and calls bind once per entity, and an unmatched id removes nothing.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CacheVideoDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public CacheVideoDeleteAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Any object that is not a CacheVideoItem throws ClassCastException here, before the
        // delete runs.
        CacheVideoItem cacheVideoItem = (CacheVideoItem) obj;
        supportSQLiteStatement.bindLong(1, (long) cacheVideoItem.mediaId);
    }
}
