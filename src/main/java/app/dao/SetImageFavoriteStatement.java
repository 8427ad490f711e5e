/*
 * Shared compiled UPDATE that sets `favorite` to 1 on the ImageItem row whose `_id` the caller
 * binds at index 1.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetImageFavoriteStatement extends SharedSQLiteStatement {
    public SetImageFavoriteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ImageItem SET favorite = 1 WHERE _id =?";
    }
}
