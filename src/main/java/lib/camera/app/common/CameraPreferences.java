package lib.camera.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvaro.camera.ui.UserPreferenceInitializer;

import lib.camera.compat.config.store.defaults.DefaultConfig;

/**
 * The camera's user settings, one instance for the app (made by UserPreferenceInitializer), over
 * the same store as DefaultConfig, so that what the settings screen writes the camera reads.
 */
public class CameraPreferences {
    public static CameraPreferences instance;

    public final Context applicationContext;
    public final SharedPreferences sharedPreferences;

    public CameraPreferences(Context context) {
        applicationContext = context.getApplicationContext();
        sharedPreferences = context.getApplicationContext().getSharedPreferences(DefaultConfig.STORE, Context.MODE_PRIVATE);
    }

    /** The app's instance; an instance of another application (a test's earlier app) is dropped. */
    public static CameraPreferences getInstance(Context context) {
        if (instance != null && instance.applicationContext != context.getApplicationContext()) {
            instance = null;
        }
        return new UserPreferenceInitializer().create(context);
    }

    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }
}
