/*
 * Holds a shared compiled UPDATE that clears `favorite` on the VideoItem row matching the `_id`
 * bound at index 1; if no row matches, nothing changes.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearVideoFavoriteStatement extends SharedSQLiteStatement {
    public ClearVideoFavoriteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE VideoItem SET favorite = 0 WHERE _id=?";
    }
}
