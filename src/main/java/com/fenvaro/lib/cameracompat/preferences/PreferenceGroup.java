package com.fenvaro.lib.cameracompat.preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The preferences inflated from one camera preferences XML, in their XML order.
 */
public class PreferenceGroup {
    public final List<CameraPreference> preferences = new ArrayList<>();

    public void add(CameraPreference preference) {
        preferences.add(preference);
    }

    public void remove(CameraPreference preference) {
        preferences.remove(preference);
    }

    public int size() {
        return preferences.size();
    }

    public CameraPreference get(int index) {
        return preferences.get(index);
    }

    /** The preference under key, or null when the group has none. */
    public CameraPreference findPreference(String key) {
        for (CameraPreference preference : preferences) {
            if (preference.getKey().equals(key)) {
                return preference;
            }
        }
        return null;
    }
}
