package gallery.core.callback;

import android.app.Activity;

import androidx.core.app.SharedElementCallback;

/**
 * A gallery fragment that the hosting screen keeps as its current one: it supplies the screen's
 * shared-element callback and prepares the screen before back closes it.
 */
public interface FragmentCallback {
    SharedElementCallback getSharedElementCallback();

    void handleBack(Activity activity);
}
