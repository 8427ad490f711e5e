package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The app's own permission helper that sits in this package.
 */
public class d_2 {
    /** True when every one of the permissions is granted to the context. */
    public static boolean y(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
