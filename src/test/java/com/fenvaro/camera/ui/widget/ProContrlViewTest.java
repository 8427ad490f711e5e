/*
 * Robolectric tests of the pro-control panel, which inflates its layout in the background and
 * reports completion through its inflated flag. One test hands the panel a preference group before
 * inflation has finished and checks that the ISO slider still ends up holding its list preference.
 * The other waits for inflation first, then swaps between two preference groups to check that the
 * shutter-speed button is hidden and shown again. Both tests wait by sleeping and idling the main
 * looper, so that work the panel posts to the UI thread gets to run.
 */
package com.fenvaro.camera.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import lib.camera.app.common.AppCameraSettings;
import lib.camera.app.common.CameraPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProContrlViewTest {
    /** The camera can open before the panel's layout is inflated in the background. */
    @Test
    public void preferencesHandedInBeforeInflationReachTheIsoSlider() throws InterruptedException {
        // The panel's layout is inflated against a MaterialComponents theme, so the bare
        // application context is wrapped in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_NoActionBar);
        ProContrlView panel = new ProContrlView(context);
        AppCameraSettings settings = new AppCameraSettings(context, CameraPreferences.getInstance(context));
        // Camera id 0 with no supported-values callback, handed in straight after construction
        // while inflation may still be running.
        panel.setPreferenceGroup(settings.getPreferenceGroup(R.xml.camera_preferences, 0, null));
        // Polls at most 500 times at 10 ms, about five seconds; each pass idles the main looper so
        // callbacks posted to it can run.
        for (int i = 0; i < 500 && !panel.inflated; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.inflated);
        // A non-null preference here shows that the group given before inflation was kept and
        // applied to the slider afterwards.
        assertNotNull(panel.isoView.listPreference);
    }

    /** A camera without manual exposure hides the shutter-speed button; one with it shows it again. */
    @Test
    public void theShutterSpeedButtonComesBackWithACameraThatHasIt() throws InterruptedException {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_NoActionBar);
        ProContrlView panel = new ProContrlView(context);
        for (int i = 0; i < 500 && !panel.inflated; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppCameraSettings settings = new AppCameraSettings(context, CameraPreferences.getInstance(context));
        // For camera 1 the callback returns an empty list for the exposure-time key, which drops
        // that preference from the group (see the rules test), and null for every other key.
        panel.setPreferenceGroup(settings.getPreferenceGroup(R.xml.camera_preferences, 1, (key, cameraId) ->
                key.equals("pref_camera_exposure_time_key") ? Collections.<String>emptyList() : null));
        assertEquals(View.GONE, panel.shutterSpeedButton.getVisibility());
        // Camera 0 with no callback keeps the exposure-time preference, so the same panel must
        // show the button again.
        panel.setPreferenceGroup(settings.getPreferenceGroup(R.xml.camera_preferences, 0, null));
        assertEquals(View.VISIBLE, panel.shutterSpeedButton.getVisibility());
    }
}
