/*
 * Drives the camera screen through taps and checks that its choices reach the camera parameters,
 * the preferences, the saved photo and the views. Each test builds its own Host and starts
 * CameraActivity with an "action" extra. Photo-capture tests also pass a save path under the app's
 * files directory. State is read through the camera fragment of the top activity. Where a test
 * clicks a view or sets a value directly, host.settle() comes between that action and the
 * assertions after it.
 */
package lib.camera.app.common.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.fenvaro.camera.ui.activity.CameraActivity;
import com.fenvaro.camera.ui.activity.CameraSettingActivity;
import com.fenvaro.lib.cameracompat.CameraMode;

import java.io.File;

import lib.camera.compat.config.store.defaults.DefaultConfig;
import lib.camera.compat.core.Camera1Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CameraTopMenuTest {
    /**
     * The cast assumes the top activity is CameraActivity and its first fragment is the camera
     * page; anything else throws ClassCastException.
     */
    private static CameraFragment fragment(Host host) {
        return (CameraFragment) ((CameraActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void proModeIsoReachesTheCamera() {
        Host host = new Host();
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.CAMERA_APP"));
        host.tap("Pro");
        CameraFragment fragment = fragment(host);
        assertEquals(CameraMode.PRO, fragment.currentMode);
        host.tap("ui_pro_iso");
        assertEquals(View.VISIBLE, fragment.proPanel.isoView.getVisibility());
        // Slider position 3 is expected to mean ISO 400. The camera's "iso" parameter and the
        // button text, with "ISO" stripped, are both checked against it.
        fragment.proPanel.isoView.handleSliderValue(3, true);
        host.settle();
        // The cast expects the host's camera to run through the Camera1 controller.
        assertEquals("400", ((Camera1Controller) fragment.camera.cameraDevice).getCamera().getParameters().get("iso"));
        assertEquals("400", fragment.proPanel.isoButton.getText().toString().replace("ISO", ""));
    }

    @Test
    public void settingsOpenFromTheMoreMenuAndKeepTheShutterSoundChoice() {
        Host host = new Host();
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE")
                .putExtra("key-save-path", new File(host.app().getFilesDir(), "s.jpg").getAbsolutePath()));
        host.tap("iv_main_more");
        host.tap("iv_main_setting");
        assertEquals(CameraSettingActivity.class, host.top().getClass());
        // With no stored value the default is true. This checks the starting state, so the next
        // assertion shows that the tap turned the choice off.
        assertTrue(DefaultConfig.preferences.getBoolean(DefaultConfig.KEY_SHUTTER_SOUND, true));
        host.tap("Shutter sound");
        assertFalse(DefaultConfig.preferences.getBoolean(DefaultConfig.KEY_SHUTTER_SOUND, true));
    }

    @Test
    public void squareRatioGivesASquarePhotoAndTheGridShowsFromTheMoreMenu() {
        Host host = new Host();
        File out = new File(host.app().getFilesDir(), "square.jpg");
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE")
                .putExtra("key-save-path", out.getAbsolutePath()));
        CameraFragment fragment = fragment(host);
        host.tap("iv_main_more");
        // The first child of the more menu is expected to be the grid toggle, as the visibility
        // check after it shows.
        fragment.topMenu.moreView.container.getChildAt(0).performClick();
        host.settle();
        assertEquals(View.VISIBLE, fragment.gridLineView.getVisibility());

        host.tap("iv_main_picture_size");
        // The third picture-size entry is expected to give a square photo. The test checks this by
        // comparing the decoded file's width and height.
        fragment.topMenu.pictureSizeView.items.get(2).itemView.performClick();
        host.settle();
        host.tap("ui_photo_zoom_and_shot");
        host.tap("ui_photo_determine");
        // If no photo was written, decodeFile returns null and the next line fails.
        Bitmap photo = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(photo.getWidth(), photo.getHeight());
    }
    @Test
    public void spiritLevelFromTheMoreMenuFollowsTheTilt() {
        Host host = new Host();
        SensorManager sensors = (SensorManager) host.app().getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before start so that the screen finds it when it registers
        // its listener.
        Shadows.shadowOf(sensors).addSensor(accelerometer);
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.CAMERA_APP"));
        CameraFragment fragment = fragment(host);
        host.tap("iv_main_more");
        fragment.topMenu.moreView.container.getChildAt(1).performClick();
        host.settle();
        assertEquals(View.VISIBLE, fragment.spiritLevelView.getVisibility());

        Shadows.shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
        assertTrue(fragment.spiritLevelView.xValid && fragment.spiritLevelView.yValid);
        assertEquals(fragment.spiritLevelView.targetX, fragment.spiritLevelView.bubbleX, 0.01f);
        Shadows.shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.81f, 0f, 0f}).build());
        assertFalse(fragment.spiritLevelView.xValid);
    }

    @Test
    public void frontFlashLightsTheScreenForTheShot() {
        Host host = new Host();
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.CAMERA_APP"));
        CameraFragment fragment = fragment(host);
        // Switching to the front camera changes the flash preference to its front-camera key.
        host.tap("ui_photo_switchCameraBtn");
        assertEquals("pref_camera_front_flash", fragment.topMenu.flashButton.preference.getKey());
        host.tap("iv_main_flash");
        assertEquals("on", fragment.topMenu.flashButton.preference.getValue());
        fragment.capture();
        assertEquals(View.VISIBLE, fragment.flashView.getVisibility());
        // The window's brightness at 1f is full brightness during the shot. After settle, the
        // flash view is gone again.
        assertEquals(1f, host.top().getWindow().getAttributes().screenBrightness, 0.001f);
        host.settle();
        assertEquals(View.GONE, fragment.flashView.getVisibility());
    }
}
