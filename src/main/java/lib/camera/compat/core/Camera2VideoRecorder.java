package lib.camera.compat.core;

import android.media.MediaRecorder;

/**
 * The recorder for the API_2 controller, which runs the android.hardware.Camera path (see
 * Camera2Controller).
 */
public class Camera2VideoRecorder extends Camera1VideoRecorder {
    public Camera2VideoRecorder(MediaRecorder.OnInfoListener infoListener, MediaRecorder.OnErrorListener errorListener) {
        super(infoListener, errorListener);
    }
}
