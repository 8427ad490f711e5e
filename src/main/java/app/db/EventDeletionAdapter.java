package app.db;

import androidx.room.RoomDatabase;

import entity.Event;

import app.invalidation.c_2;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class EventDeletionAdapter extends c_2 {
    public EventDeletionAdapter(RoomDatabase database) {
        super(database, 0);
    }

    @Override
    public final String c() {
        return "DELETE FROM `event` WHERE `event_id` = ?";
    }

    @Override
    public final void e(SupportSQLiteStatement statement, Object item) {
        // Only the id is bound, so the event's name and userId do not affect which row is deleted.
        statement.bindLong(1, ((Event) item).id);
    }
}
