package app.db.sqlite;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A compiled statement of the app's DAOs: binds its placeholders by index (the first is 1) and runs
 * on the SQLite statement that it wraps.
 */
public final class f_2 {
    public final SupportSQLiteStatement statement;

    public f_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public final void c0(int index, long value) {
        statement.bindLong(index, value);
    }

    public final void m0(int index) {
        statement.bindNull(index);
    }

    public final void T(int index, String value) {
        statement.bindString(index, value);
    }

    /** Runs an INSERT and gives the new row id (-1 when nothing was inserted). */
    public final long N() {
        return statement.executeInsert();
    }

    /** Runs an UPDATE or DELETE and gives the number of rows it changed. */
    public final int n() {
        return statement.executeUpdateDelete();
    }
}
