package gallery.core;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Light or dark status bar icons for the older gallery's screens, on any Android version.
 */
public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    /** Dark icons on a light bar (light true) or light icons (false), where the system has the flag (API 23). */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = activity.getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(lightMode ? option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : option & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Before API 23 the icons stay light whatever the bar's colour: a light bar gets the system's
     * translucent dark scrim under them, so that they stay readable.
     */
    public static void setStatusBarLightModeCompat(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT < 23) {
            if (lightMode) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
