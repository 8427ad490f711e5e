package app.signin;

import android.os.Build;

public final class PendingIntentFlags {
    /**
     * Zero on releases before API 31, except the preview builds matched below.
     */
    public static final int MUTABLE_FLAG;

    static {
        int flag;
        // API 31 and later always get the nonzero flag.
        if (Build.VERSION.SDK_INT >= 31) {
            flag = 33554432;
        } else {
            String str = Build.VERSION.CODENAME;
            // API 30 preview builds with a one-letter codename from S to Z are treated like API 31
            flag = (Build.VERSION.SDK_INT < 30 || str.length() != 1 || str.charAt(0) < 'S' || str.charAt(0) > 'Z') ? 0 : 33554432;
        }
        MUTABLE_FLAG = flag;
    }
}
