package android.support.v4.media;

/**
 * The app's string-building helper.
 */
public final class c_2 {
    private c_2() {
    }

    /** A builder that starts with the text. */
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
