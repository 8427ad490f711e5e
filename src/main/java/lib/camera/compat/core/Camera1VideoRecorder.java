/*
 * Lends the Camera1Controller's open device to a MediaRecorder and takes it back. Both methods
 * cast the controller, so it must be a Camera1Controller, and both do nothing when no device is
 * open.
 */
package lib.camera.compat.core;

import android.hardware.Camera;
import android.media.MediaRecorder;

/**
 * Records from an android.hardware.Camera: unlocks it for the recorder and locks it back after.
 */
public class Camera1VideoRecorder extends VideoRecorder {
    public Camera1VideoRecorder(MediaRecorder.OnInfoListener infoListener, MediaRecorder.OnErrorListener errorListener) {
        super(infoListener, errorListener);
    }

    @Override
    protected void attachSource(MediaRecorder recorder, CameraController controller) {
        Camera camera = ((Camera1Controller) controller).getCamera();
        if (camera != null) {
            // The camera is unlocked before setCamera, so the recorder may use it; lock in
            // detachSource returns it to this app.
            camera.unlock();
            recorder.setCamera(camera);
        }
    }

    @Override
    protected void detachSource(CameraController controller) {
        Camera camera = ((Camera1Controller) controller).getCamera();
        if (camera != null) {
            camera.lock();
        }
    }
}
