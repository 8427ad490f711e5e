/*
 * Writes a User row, binding its id (or NULL) to _id and its upload time to upload_time.
 */
package app.db;

import androidx.room.RoomDatabase;

import entity.User;

import app.invalidation.EntityAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserInsertionAdapter extends EntityAdapter {
    public UserInsertionAdapter(RoomDatabase db) {
        super(db, 1);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes an insert with an existing _id replace that row instead of failing, so
        // insertUser also overwrites existing users.
        return "INSERT OR REPLACE INTO `user` (`_id`,`upload_time`) VALUES (?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        User user = (User) item;
        String userId = user.id;
        if (userId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userId);
        }
        statement.bindLong(2, user.uploadTime);
    }
}
