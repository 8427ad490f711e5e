package app.invalidation;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * An EntityAdapter whose subclasses bind with e and give their SQL with c.
 */
public abstract class c_2 extends EntityAdapter {
    public c_2(RoomDatabase database, int kind) {
        super(database, kind);
    }

    public abstract void e(SupportSQLiteStatement statement, Object entity);

    public abstract String c();

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        e(statement, entity);
    }

    @Override
    public final String createQuery() {
        return c();
    }
}
