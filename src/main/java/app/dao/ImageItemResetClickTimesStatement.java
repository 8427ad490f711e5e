/*
 * Zeroes clickTimes in every ImageItem row. The UPDATE has no WHERE clause and no placeholders, so
 * nothing is bound before it runs.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ImageItemResetClickTimesStatement extends SharedSQLiteStatement {
    public ImageItemResetClickTimesStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE ImageItem SET clickTimes = 0";
    }
}
