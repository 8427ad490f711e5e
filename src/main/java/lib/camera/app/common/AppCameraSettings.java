package lib.camera.app.common;

import android.content.Context;

import camera.compat.support.core.PreferenceInitializer;
import camera.compat.support.core.store.ContextPreferenceStore;

import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.CameraSettings;
import com.fenvaro.lib.cameracompat.preferences.ListPreference;
import com.fenvaro.lib.cameracompat.preferences.PreferenceGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen's preference groups over the camera's store, cut down to what the opened
 * camera supports: a list preference keeps the values that the initializer names, and leaves the
 * group when none is left.
 */
public class AppCameraSettings extends CameraSettings {
    public AppCameraSettings(Context context, CameraPreferences preferences) {
        super(ContextPreferenceStore.register(context, preferences.sharedPreferences), context);
    }

    @Override
    public void initPreference(PreferenceGroup group, int cameraId, PreferenceInitializer initializer) {
        for (CameraPreference preference : new ArrayList<>(group.preferences)) {
            if (!(preference instanceof ListPreference)) {
                continue;
            }
            List<String> supported = initializer.getSupportedValues(preference.getKey(), cameraId);
            if (supported != null) {
                ((ListPreference) preference).filterEntries(supported);
                if (((ListPreference) preference).entryCount == 0) {
                    group.remove(preference);
                }
            }
        }
    }
}
