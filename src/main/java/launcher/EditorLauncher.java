package launcher;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Opens a picker for the editor: from the fragment when one is given, else from the activity,
 * with the request code whose result the caller handles.
 */
public interface EditorLauncher {
    void launch(Activity activity, Fragment fragment, int requestCode);
}
