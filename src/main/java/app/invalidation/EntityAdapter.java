package app.invalidation;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes entities through one shared statement: an INSERT when kind is 1, an UPDATE or DELETE when
 * kind is 0. Subclasses give the SQL (createQuery) and bind one entity into it (bind).
 */
public abstract class EntityAdapter extends SharedSQLiteStatement {
    public final int kind;

    public EntityAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    public abstract void bind(SupportSQLiteStatement statement, Object entity);

    private long write(SupportSQLiteStatement statement, Object entity) {
        bind(statement, entity);
        return kind == 1 ? statement.executeInsert() : statement.executeUpdateDelete();
    }

    /** Inserts one entity and gives its row id. */
    public final long insert(Object entity) {
        SupportSQLiteStatement statement = acquire();
        try {
            return write(statement, entity);
        } finally {
            release(statement);
        }
    }

    /** Inserts (kind 1) or updates/deletes (kind 0) each entity; gives the rows changed by updates. */
    public final int insertAll(Iterable<?> entities) {
        SupportSQLiteStatement statement = acquire();
        int changed = 0;
        try {
            for (Object entity : entities) {
                long result = write(statement, entity);
                if (kind != 1) changed += (int) result;
            }
        } finally {
            release(statement);
        }
        return changed;
    }

    public final int updateAll(Iterable<?> entities) {
        return insertAll(entities);
    }
}
