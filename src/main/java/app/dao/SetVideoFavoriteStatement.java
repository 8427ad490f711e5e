/*
 * Reusable statement that marks the VideoItem row with the bound `_id` as a favorite by writing 1;
 * binding an unknown id updates no rows.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetVideoFavoriteStatement extends SharedSQLiteStatement {
    public SetVideoFavoriteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE VideoItem SET favorite = 1 WHERE _id =?";
    }
}
