/*
 * Inserts an Event row, binding id, name and user id to the three placeholders in that order; null
 * strings are bound explicitly as NULL.
 */
package app.db;

import androidx.room.RoomDatabase;

import entity.Event;

import app.invalidation.EntityAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventInsertionAdapter extends EntityAdapter {
    public EventInsertionAdapter(RoomDatabase db) {
        super(db, 1);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL when the bound id is 0; OR ABORT makes a constraint conflict
        // fail the statement.
        return "INSERT OR ABORT INTO `event` (`event_id`,`event_name`,`user_id`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        Event event = (Event) item;
        statement.bindLong(1, event.id);
        String eventName = event.name;
        if (eventName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, eventName);
        }
        String userId = event.userId;
        if (userId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userId);
        }
    }
}
