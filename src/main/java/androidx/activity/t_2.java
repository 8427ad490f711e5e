package androidx.activity;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import editor.EditorFactory;

/**
 * The app's own merged helper: the editor factory, a cursor column lookup, and the base class of
 * TextureFrameWrapper.
 */
public class t_2 {
    static final EditorFactory FACTORY = new EditorFactory();

    /**
     * The factory of the editor's outside screens.
     */
    public static EditorFactory h() {
        return FACTORY;
    }

    /**
     * The index of the named column; throws IllegalArgumentException when the cursor has none.
     */
    public static int k(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
