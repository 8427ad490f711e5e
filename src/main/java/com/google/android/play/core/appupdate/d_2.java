package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** The app's own helpers (not Play's update library). */
public final class d_2 {
    /** Set when the app reads its photo-library files from the mirror host instead of the main one. */
    public static boolean s;

    /** True when every one of the permissions is granted. */
    public static boolean y(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
