package androidx.activity;

import android.database.Cursor;

/**
 * The app's cursor helpers.
 */
public final class t_2 {
    private t_2() {
    }

    /** The index of the named column; throws when the cursor has no such column. */
    public static int k(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) index = cursor.getColumnIndex("`" + name + "`");
        if (index < 0) throw new IllegalArgumentException("column '" + name + "' does not exist");
        return index;
    }
}
