/*
 * Checks how AppCameraSettings shapes camera 0's preference group through a supported-values
 * callback, and how list preferences store and read their values. The group() helper limits flash
 * to torch and off, gives scene mode an empty list and leaves other keys alone. One test checks
 * that filtered values lose their icons too and that an empty list removes the preference. The
 * other checks the values written to and read from CameraPreferences.
 */
package com.fenvaro.lib.cameracompat.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import collage.photocollage.editor.collagemaker.R;

import java.util.Arrays;
import java.util.Collections;

import lib.camera.app.common.AppCameraSettings;
import lib.camera.app.common.CameraPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraPreferenceRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private PreferenceGroup group() {
        AppCameraSettings settings = new AppCameraSettings(context, CameraPreferences.getInstance(context));
        // Each call builds a fresh group, so later reads in a test see what earlier steps stored
        // rather than in-memory state.
        return settings.getPreferenceGroup(R.xml.camera_preferences, 0, (key, cameraId) ->
                key.equals(CameraSettings.KEY_FLASH_MODE) ? Arrays.asList("torch", "off")
                        : key.equals(CameraSettings.KEY_SCENE_MODE) ? Collections.<String>emptyList() : null);
    }

    @Test
    public void unsupportedValuesLeaveWithTheirIconsAndAnEmptyListLeavesTheGroup() {
        PreferenceGroup group = group();
        IconListPreference flash = (IconListPreference) group.findPreference(CameraSettings.KEY_FLASH_MODE);
        // The callback lists torch before off, yet the entries come out as off then torch, so
        // their order follows the preference's own entries, not the callback's list.
        assertArrayEquals(new CharSequence[]{"off", "torch"}, flash.entryValues);
        // The icon ids are filtered in step with the values, so each remaining entry keeps its own
        // icon.
        assertArrayEquals(new int[]{R.drawable.camera_flash_off, R.drawable.camera_flash_torch}, flash.iconIds);
        assertNull(group.findPreference(CameraSettings.KEY_SCENE_MODE));
    }

    @Test
    public void storedValuesAreKeptReadAndCheckedAgainstTheEntries() {
        PreferenceGroup group = group();
        ListPreference flash = (ListPreference) group.findPreference(CameraSettings.KEY_FLASH_MODE);
        // "on" was filtered out for this camera, so it is not stored; the shared preferences hold
        // "off" instead.
        flash.setValue("on");
        assertEquals("off", CameraPreferences.getInstance(context).sharedPreferences.getString(CameraSettings.KEY_FLASH_MODE, null));
        // Index 1 of the filtered entries {"off", "torch"} is "torch", and a newly built group
        // reads it back.
        flash.setIndex(1);
        assertEquals("torch", ((ListPreference) group().findPreference(CameraSettings.KEY_FLASH_MODE)).getValue());

        // commit writes synchronously, so the next group sees the stored "8:6"; that value is not
        // returned as is, and the group reports "4:3".
        CameraPreferences.getInstance(context).edit().putString(CameraSettings.KEY_PICTURE_SIZE, "8:6").commit();
        assertEquals("4:3", group().findPreference(CameraSettings.KEY_PICTURE_SIZE).getValue());
    }
}
