package lib.camera.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.startup.AppInitializer;

import com.fenvaro.camera.ui.UserPreferenceInitializer;

import lib.camera.compat.config.store.defaults.DefaultConfig;

/**
 * The camera's user settings, one instance for the app (made by UserPreferenceInitializer), over
 * the same store as DefaultConfig, so that what the settings screen writes the camera reads.
 */
public class CameraPreferences {
    public static CameraPreferences instance;

    public final SharedPreferences sharedPreferences;

    public CameraPreferences(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(DefaultConfig.STORE, Context.MODE_PRIVATE);
    }

    public static CameraPreferences getInstance(Context context) {
        return AppInitializer.getInstance(context).initializeComponent(UserPreferenceInitializer.class);
    }

    public SharedPreferences.Editor edit() {
        return sharedPreferences.edit();
    }
}
