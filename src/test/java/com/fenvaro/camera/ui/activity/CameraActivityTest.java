/*
 * Drives CameraActivity through the test host for each entry action. Image and video capture hand
 * the saved file back as the result. The camera-app and home entries keep the activity open and
 * track the last media. An idle timer swaps in BlackActivity until a touch. The host's screen dump
 * and log serve as assertion messages, and fragment reaches the CameraFragment to read its bottom
 * view's state.
 */
package com.fenvaro.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvaro.camera.ui.widget.UiCameraBottomView;
import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.collage.view.HomePageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import collage.photocollage.editor.collagemaker.R;
import host.Host;
import lib.camera.app.common.page.CameraFragment;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private static CameraFragment fragment(Host host) {
        // Takes the first fragment of the top activity, which must be a CameraActivity whose first
        // fragment is its CameraFragment.
        return (CameraFragment) ((CameraActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void imageCaptureSavesThePhotoAtTheSavePathAndHandsItBack() {
        Host host = new Host();
        File out = new File(host.app().getFilesDir(), "shots/photo.jpg");
        host.start(new Intent(host.app(), CameraActivity.class)
                .putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE")
                .putExtra("key-save-path", out.getAbsolutePath()));
        Activity camera = host.top();
        assertTrue(host.screen(), host.screen().contains("#ui_photo_zoom_and_shot"));
        // Image capture offers only the photo mode; the failure message here is the host's log.
        assertTrue(host.log(), host.screen().contains("\"Photo\"") && !host.screen().contains("\"Video\""));

        host.tap("ui_photo_zoom_and_shot");
        // The shot opens a review, and nothing is written to the save path until it is accepted.
        assertTrue(host.screen(), host.screen().contains("#camera_review") && !out.exists());
        host.tap("ui_photo_remark");
        // ui_photo_remark closes the review and its accept button without accepting the shot.
        assertFalse(host.screen(), host.screen().contains("#camera_review") || host.screen().contains("#ui_photo_determine"));
        host.tap("ui_photo_zoom_and_shot");
        // Accepting writes a decodable image of more than 100 bytes to the save path before the
        // activity finishes.
        host.tap("ui_photo_determine");
        Bitmap photo = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertNotNull(photo);
        assertTrue(out.length() > 100 && photo.getWidth() > 0 && photo.getHeight() > 0);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(camera).getResultCode());
        // The save path comes back in the result under the same key it was passed in.
        assertEquals(out.getAbsolutePath(), org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("key-save-path"));
    }

    @Test
    public void aShotWithTheShutterSoundOnPlaysTheShutterClick() {
        Host host = new Host();
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE"));
        host.tap("ui_photo_zoom_and_shot");
        // One shot, with no setting changed, plays the shutter click exactly once.
        assertEquals(1, org.robolectric.shadows.ShadowMediaActionSound.getPlayCount(android.media.MediaActionSound.SHUTTER_CLICK));
    }

    @Test
    public void imageCaptureWithoutASavePathPutsTheReviewedPhotoInTheMediaStore() throws Exception {
        Host host = new Host();
        File folder = java.nio.file.Files.createTempDirectory("store").toFile();
        // Media storage points at a temp folder, so the saved file can be found on disk under
        // DCIM/Camera.
        host.pictures(folder);
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.IMAGE_CAPTURE"));
        Activity camera = host.top();
        host.tap("ui_photo_zoom_and_shot");
        host.tap("ui_photo_determine");
        assertTrue(camera.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(camera).getResultIntent();
        // Without a save path, the result carries a content URI from the media store, whose
        // authority is media.
        assertEquals("media", result.getData().getAuthority());
        File[] saved = new File(folder, "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getAbsolutePath()));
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

        // The first shutter tap starts recording and shows the record time.
        host.tap("ui_video_zoom_and_shot");
        assertTrue(CooCamera.instance.videoRecorder.isRecording());
        assertTrue(host.screen(), host.screen().contains("#camera_record_time"));
        UiCameraBottomView.VideoLayoutHolder video = fragment(host).bottomView.videoLayout;
        host.tap("ui_video_pause");
        // Each tap on the pause button changes videoState: to 2 on the first tap, and back to 0 on
        // the second.
        assertEquals(2, video.videoState);
        host.tap("ui_video_pause");
        assertEquals(0, video.videoState);
        // The second shutter tap stops recording and finishes with the clip's path as the result.
        host.tap("ui_video_zoom_and_shot");
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(camera).getResultCode());
        assertEquals(out.getAbsolutePath(), org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("key-save-path"));
    }

    @Test
    public void theLastVideosThumbnailOpensItInTheVideoPlayer() throws Exception {
        Host host = new Host();
        host.pictures(java.nio.file.Files.createTempDirectory("store").toFile());
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.CAMERA_APP"));
        // Tapping the Video tab switches modes, and the two shutter taps then record one clip.
        host.tap("Video");
        host.tap("ui_video_zoom_and_shot");
        host.tap("ui_video_zoom_and_shot");
        // currentMedia holds the file just recorded, which is what the thumbnail opens.
        String path = fragment(host).bottomView.currentMedia.getPath();
        assertTrue(path.endsWith(".mp4"));
        host.tap("ui_video_thumbnail");
        assertEquals(com.fenvaro.simplevideoplayer.SimpleVideoActivity.class, host.top().getClass());
        // the title is the recorded file's name, which the media store gives for the scanned item
        assertEquals(new File(path).getName(), ((android.widget.TextView) host.top().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void homeCameraEntryOpensTheCameraThatSavesToPictures() {
        Host host = new Host();
        host.start(new Intent(host.app(), HomePageActivity.class));
        host.tap("home_camera");
        assertEquals(CameraActivity.class, host.top().getClass());
        // The home entry opens camera 0 first, and the switch button then opens camera 1.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        host.tap("ui_photo_switchCameraBtn");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        host.tap("ui_photo_zoom_and_shot");
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        // The toast text carries the saved path, which starts at its first slash.
        String path = toast.toString().substring(toast.toString().indexOf('/'));
        assertTrue(path, path.contains("Pictures/Camera/IMG_") && new File(path).exists());
        assertEquals(path, fragment(host).bottomView.currentMedia.getPath());
        // Unlike the capture actions, a shot from the home entry keeps the camera open and shows
        // the new file as currentMedia.
        assertEquals(CameraActivity.class, host.top().getClass());
    }

    @Test
    public void fiveIdleMinutesDarkenTheCameraUntilATouch() {
        Host host = new Host();
        host.start(new Intent(host.app(), CameraActivity.class).putExtra("action", "fenvaro.camera.action.CAMERA_APP"));
        long now = android.os.SystemClock.uptimeMillis();
        // One touch, then five minutes of main-looper time with no other touch, switches to
        // BlackActivity.
        fragment(host).mainInterceptLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        host.settle();
        assertEquals(BlackActivity.class, host.top().getClass());

        ((BlackActivity) host.top()).blankLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
        // A touch lifted on the blank layout returns to the camera.
        assertEquals(CameraActivity.class, host.top().getClass());
    }
}
