package gallery.core;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;

/**
 * Light (dark-icon) status bar for the gallery screens, through the decor view's flags and through
 * the window's insets controller.
 */
public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (light) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(option);
    }

    public static void setStatusBarLightModeCompat(Activity activity, boolean light) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }
}
