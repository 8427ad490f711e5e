package androidx.activity;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The app's own merged helper: a cursor column lookup, and the base class of TextureFrameWrapper.
 */
public class t_2 {
    /**
     * The index of the named column; throws IllegalArgumentException when the cursor has none.
     */
    public static int k(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
