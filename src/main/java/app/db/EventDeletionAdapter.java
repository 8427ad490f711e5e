/*
 * Deletes an Event row by id: createQuery supplies the DELETE statement, and bind puts Event.id
 * into its single placeholder.
 */
package app.db;

import androidx.room.RoomDatabase;

import entity.Event;

import app.invalidation.EntityAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDeletionAdapter extends EntityAdapter {
    public EventDeletionAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `event` WHERE `event_id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        statement.bindLong(1, ((Event) item).id);
    }
}
