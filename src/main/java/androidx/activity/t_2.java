package androidx.activity;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The app's own merged helper: a cursor column lookup, the application of a context, and the base
 * class of TextureFrameWrapper.
 */
public class t_2 {
    /**
     * The application that the context belongs to; null when its application context is not an
     * Application.
     */
    public static Application i(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    /**
     * The index of the named column; throws IllegalArgumentException when the cursor has none.
     */
    public static int k(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
