/*
 * Keeps a reusable compiled statement that sets `favorite` to 0 on the ImageItem row whose `_id`
 * the caller binds at index 1.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearImageFavoriteStatement extends SharedSQLiteStatement {
    public ClearImageFavoriteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ImageItem SET favorite = 0 WHERE _id=? ";
    }
}
