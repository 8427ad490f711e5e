package net.fenvaro.android.xmlparser.update;

import android.app.Activity;
import android.util.Log;

/**
 * Follows an in-app update that a screen started: its result comes back through the screen.
 */
public class UpdateManager {
    public static final int REQUEST_UPDATE = 0x1001;

    /** A refused or failed update is only logged; the app goes on with the installed version. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == REQUEST_UPDATE && resultCode != Activity.RESULT_OK) {
            Log.i("UpdateManager", "update not taken: " + resultCode);
        }
    }
}
