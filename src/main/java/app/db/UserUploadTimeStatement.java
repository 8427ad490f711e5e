/*
 * Supplies the shared UPDATE that sets one user's upload_time; callers bind the time first and the
 * _id second.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UserUploadTimeStatement extends SharedSQLiteStatement {
    public UserUploadTimeStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE user SET upload_time = ? WHERE _id = ?";
    }
}
