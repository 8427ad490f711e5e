/*
 * Deletes ImageItem rows by `_id`: for each entity, Room binds its mediaId at index 1, runs the
 * DELETE and counts the affected rows. Only mediaId is read, so the other fields do not matter.
 */
package app.dao;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.ImageItem;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ImageItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public ImageItemDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        supportSQLiteStatement.bindLong(1, ((ImageItem) obj).mediaId);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `ImageItem` WHERE `_id` = ?";
    }
}
