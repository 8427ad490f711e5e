package media.gallery.library.select.ui.gallery;

import android.app.Activity;
import android.view.WindowManager;

/** While the picker shows one item large, the window is full screen (no status bar). */
public final class PickerWindowHelper {
    private PickerWindowHelper() {
    }

    public static void setPickerShowing(Activity activity, boolean showing) {
        if (showing) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
