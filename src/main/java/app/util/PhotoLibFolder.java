package app.util;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded library files are kept.
 */
public final class PhotoLibFolder {
    private PhotoLibFolder() {
    }

    /** The folder of downloaded photo-library files (stickers, backgrounds, fonts ...), made when missing. */
    public static String getPath(Context context) {
        File dir = new File(context.getFilesDir(), "photolib");
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir.getPath();
    }
}
