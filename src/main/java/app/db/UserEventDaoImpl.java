/*
 * Runs user and event queries against a RoomDatabase. Reads execute a SqlQuery through DBUtil and
 * map cursor columns by hand. Writes go through reusable adapters or the shared update statement
 * inside a transaction. Each method first asserts it is not inside a suspending transaction. Each
 * acquired query or statement is released in a finally block, so it is returned even when the call
 * throws.
 */
package app.db;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.AmbiguousColumnResolver;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import entity.Event;
import entity.User;

import app.invalidation.SqlQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserEventDaoImpl implements UserEventDao {
    /**
     * Built once in the constructor and reused on every call; each statement taken with acquire is
     * handed back with release.
     */
    public final UserInsertionAdapter insertUserAdapter;
    public final RoomDatabase database;
    public final EventDeletionAdapter deleteEventAdapter;
    public final UserUploadTimeStatement updateUserStatement;

    public UserEventDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertUserAdapter = new UserInsertionAdapter(database);
        new EventInsertionAdapter(database);
        this.deleteEventAdapter = new EventDeletionAdapter(database);
        this.updateUserStatement = new UserUploadTimeStatement(database);
    }

    @Override
    public final ArrayList<User> getAllUsers() {
        SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM user");
        this.database.assertNotSuspendingTransaction();
        // The cursor must be closed in the finally block, or its resources stay open after an
        // exception during mapping.
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // getColumnIndexOrThrow fails before any row is read if the result lacks a column.
            int indexUserId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int indexUserUploadTime = CursorUtil.getColumnIndexOrThrow(cursor, "upload_time");
            // Presized to the row count, so adding rows does not resize the list.
            ArrayList<User> usersList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String userId;
                // A NULL _id becomes a User with a null id rather than being skipped.
                if (!cursor.isNull(indexUserId)) {
                    userId = cursor.getString(indexUserId);
                } else {
                    userId = null;
                }
                long uploadTime = cursor.getLong(indexUserUploadTime);
                usersList.add(new User(userId, uploadTime));
            }
            return usersList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final LinkedHashMap<String, List<Event>> getEventsByName() {
        // The self-join pairs each event row with itself as parent. Rows are grouped by the
        // child's event_name in first-seen order, and at most 50 rows are read.
        SqlQuery query = SqlQuery.acquire(0, "SELECT child.event_name, parent.* FROM event AS child JOIN event AS parent ON child.event_id == parent.event_id LIMIT 50");
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // Both sides of the join return event_name, so resolve gives each requested column
            // group its own cursor indices. columnIndices[0][0] is the child's event_name;
            // columnIndices[1] holds the parent's event_name, event_id and user_id in the order
            // requested.
            int[][] columnIndices = AmbiguousColumnResolver.resolve(cursor.getColumnNames(), new String[][]{{"event_name"}, {"event_name", "event_id", "user_id"}});
            LinkedHashMap<String, List<Event>> eventsMap = new LinkedHashMap();
            while (cursor.moveToNext()) {
                String key;
                if (cursor.isNull(columnIndices[0][0])) {
                    key = null;
                } else {
                    key = cursor.getString(columnIndices[0][0]);
                }
                List<Event> events;
                // A null name is a valid LinkedHashMap key, so rows with no name are grouped under
                // null.
                if (eventsMap.containsKey(key)) {
                    events = eventsMap.get(key);
                } else {
                    events = new ArrayList<>();
                    eventsMap.put(key, events);
                }
                // The parent is added only if at least one of its three columns is non-null;
                // otherwise the key still maps to an empty list.
                if (!cursor.isNull(columnIndices[1][0]) || !cursor.isNull(columnIndices[1][1]) || !cursor.isNull(columnIndices[1][2])) {
                    String eventName;
                    if (cursor.isNull(columnIndices[1][0])) {
                        eventName = null;
                    } else {
                        eventName = cursor.getString(columnIndices[1][0]);
                    }
                    long eventId = cursor.getLong(columnIndices[1][1]);
                    String userId;
                    if (cursor.isNull(columnIndices[1][2])) {
                        userId = null;
                    } else {
                        userId = cursor.getString(columnIndices[1][2]);
                    }
                    events.add(new Event(eventId, eventName, userId));
                }
            }
            return eventsMap;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void updateUploadTime(long uploadTime, String userId) {
        // Both parameters are bound before beginTransaction(); setTransactionSuccessful runs only if
        // executeUpdateDelete returns normally, while endTransaction and then release run on every
        // path.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateUserStatement.acquire();
        // Parameter 1 is the new upload_time and parameter 2 is the _id, matching the placeholder
        // order of the UPDATE.
        statement.bindLong(1, uploadTime);
        if (userId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateUserStatement.release(statement);
        }

    }

    @Override
    public final long insertUser(User user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long userId;
        try {
            UserInsertionAdapter adapter = this.insertUserAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, user);
                // userId is assigned only when both bind and executeInsert complete.
                userId = statement.executeInsert();
            } finally {
                // release runs even when binding or executeInsert throws.
                adapter.release(statement);
            }
            // Reached only after a successful insert; endTransaction still runs when it fails.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        // executeInsert returns the new row id, or -1 when no row was inserted.
        return userId;
    }

    @Override
    public final void deleteEvents(List<Event> events) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Every deletion shares one transaction: if updateAll throws, endTransaction runs
            // without setTransactionSuccessful and the whole batch is rolled back.
            this.deleteEventAdapter.updateAll(events);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
