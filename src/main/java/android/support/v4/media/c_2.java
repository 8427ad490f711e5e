package android.support.v4.media;

import android.util.Log;

/** The app's own string helpers: a builder that starts with a text, and an error line in the log. */
public final class c_2 {
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }

    /** Logs text + detail as an error under tag. */
    public static void e(String text, String detail, String tag) {
        Log.e(tag, text + detail);
    }
}
