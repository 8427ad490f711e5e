package lib.camera.compat.core;

/**
 * The controller that CameraFactory hands out for API_2. CameraFactory resolves every request to
 * API_1 (see CameraFactory.getSupportedApi), so this one runs the android.hardware.Camera path too.
 */
public class Camera2Controller extends Camera1Controller {
}
