package app.util;

import android.content.Context;

import java.io.File;

/** The app's own storage helpers. */
public final class n_2 {
    /** The folder that holds the app's downloads: its external files folder, else its internal one. */
    public static String T0(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }
}
