package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.collage.CollageCallbackProvider;
import app.collage.DefaultCallbackProvider;

/** The app's own helpers (not Play's update library). */
public final class AppGlobals {
    /** Set when the app reads its photo-library files from the mirror host instead of the main one. */
    public static boolean useMirrorHost;

    /** The collage module's provider of the gallery callback, made on first use. */
    public static CollageCallbackProvider callbackProvider;

    /** The provider of the gallery callback that the pickers call back into (the AI effects' checks). */
    public static CollageCallbackProvider getCallbackProvider() {
        if (callbackProvider == null) {
            callbackProvider = new DefaultCallbackProvider();
        }
        return callbackProvider;
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
