/*
 * Opens the private STORE preferences file and seeds the camera id with 0 and the shutter sound
 * with on. The static preferences field stays null until init runs.
 */
package lib.camera.compat.config.store.defaults;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera's settings store: init writes each default once, so that later reads find a value.
 */
public class DefaultConfig {
    public static final String STORE = "camera_config";
    public static final String KEY_CAMERA_ID = "pref_camera_id";
    public static final String KEY_SHUTTER_SOUND = "pref_setting_shutter_sound";

    public static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context keeps the static field from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only missing keys are written, so values already saved survive later init calls.
        if (!preferences.contains(KEY_CAMERA_ID)) {
            editor.putInt(KEY_CAMERA_ID, 0);
        }
        if (!preferences.contains(KEY_SHUTTER_SOUND)) {
            editor.putBoolean(KEY_SHUTTER_SOUND, true);
        }
        editor.apply();
    }
}
