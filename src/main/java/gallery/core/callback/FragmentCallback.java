package gallery.core.callback;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.SharedElementCallback;

/**
 * A gallery fragment that its host tells of the shared-element transitions to and from the viewer.
 */
public interface FragmentCallback {
    /** Maps the shared views of the transition; null when the fragment has none. */
    SharedElementCallback getSharedElementCallback();

    /** The viewer that this fragment opened is closing back to it. */
    void handleReenter(int resultCode, Intent data);

    /** The host is going back from this fragment. */
    void handleBack(Activity activity);
}
