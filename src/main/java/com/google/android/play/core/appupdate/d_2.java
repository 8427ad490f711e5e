package com.google.android.play.core.appupdate;

/**
 * The app's region switch: s is true for a build that fetches from the mainland China mirrors. This
 * build is the international one, so s stays false.
 */
public final class d_2 {
    public static boolean s = false;

    private d_2() {
    }
}
