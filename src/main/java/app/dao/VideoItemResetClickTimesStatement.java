/*
 * Zeroes clickTimes in every VideoItem row. The UPDATE has no WHERE clause and no placeholders, so
 * nothing is bound before execution.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoItemResetClickTimesStatement extends SharedSQLiteStatement {
    public VideoItemResetClickTimesStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE VideoItem SET clickTimes = 0";
    }
}
