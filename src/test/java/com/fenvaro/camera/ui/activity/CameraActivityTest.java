package com.fenvaro.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.collage.view.HomePageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Test
    public void imageCaptureSavesThePhotoAtTheSavePathAndHandsItBack() {
        Host host = new Host();
        File out = new File(host.app().getFilesDir(), "shots/photo.jpg");
        host.start(new Intent(host.app(), CameraActivity.class)
                .putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE")
                .putExtra("key-save-path", out.getAbsolutePath()));
        Activity camera = host.top();
        assertTrue(host.screen(), host.screen().contains("#camera_shutter"));
        assertTrue(host.log(), host.screen().contains("\"Photo\"") && !host.screen().contains("\"Video\""));

        host.tap("camera_shutter");
        Bitmap photo = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertNotNull(photo);
        assertTrue(out.length() > 100 && photo.getWidth() > 0 && photo.getHeight() > 0);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(camera).getResultCode());
        assertEquals(out.getAbsolutePath(), org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("key-save-path"));
    }

    @Test
    public void videoCaptureRecordsBetweenTwoShutterTapsAndHandsTheVideoBack() {
        Host host = new Host();
        File out = new File(host.app().getFilesDir(), "clips/clip.mp4");
        host.start(new Intent(host.app(), CameraActivity.class)
                .putExtra("action", "fenvaro.camera.action.VIDEO_CAPTURE")
                .putExtra("key-save-path", out.getAbsolutePath()));
        Activity camera = host.top();
        assertTrue(host.screen(), host.screen().contains("\"Video\"") && !host.screen().contains("\"Photo\""));

        host.tap("camera_shutter");
        assertTrue(CooCamera.instance.videoRecorder.isRecording());
        host.tap("camera_shutter");
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(camera).getResultCode());
        assertEquals(out.getAbsolutePath(), org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("key-save-path"));
    }

    @Test
    public void homeCameraEntryOpensTheCameraThatSavesToPictures() {
        Host host = new Host();
        host.start(new Intent(host.app(), HomePageActivity.class));
        host.tap("home_camera");
        assertEquals(CameraActivity.class, host.top().getClass());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        host.tap("camera_switch");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        host.tap("camera_shutter");
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        String path = toast.toString().substring(toast.toString().indexOf('/'));
        assertTrue(path, path.contains("Pictures/Camera/IMG_") && new File(path).exists());
        assertEquals(CameraActivity.class, host.top().getClass());
    }
}
