/*
 * Keeps a query's SQL and one argument slot per placeholder. The bind methods fill the slots by
 * 1-based index, and bindTo passes them to the SQLite program, choosing null, long or string
 * binding by the stored value's type.
 */
package app.invalidation;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A SELECT with its arguments, bound by index (the first is 1) before it runs.
 */
public final class SqlQuery implements SupportSQLiteQuery {
    public final String sql;
    public final Object[] args;

    private SqlQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static SqlQuery acquire(int argCount, String sql) {
        return new SqlQuery(argCount, sql);
    }

    public final void bindNull(int index) {
        // Index 1 maps to slot 0; index 0 or an index above the argument count throws
        // ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public final void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public final void bindLong(int index, long value) {
        // The value is boxed to a Long, which is the type bindTo checks for.
        args[index - 1] = value;
    }

    /** Nothing is pooled: the query holds no resource. */
    public final void release() {
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return args.length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            // A slot that was never bound is still null, so it is bound as NULL.
            if (value == null) program.bindNull(i + 1);
            else if (value instanceof Long) program.bindLong(i + 1, (Long) value);
            else program.bindString(i + 1, (String) value);
        }
    }
}
