package lib.camera.compat.core;

/**
 * Holds the one controller of each API, shared by reference count across CooCamera instances.
 */
public class CameraFactory {
    public static Camera1Controller camera1Controller;
    public static int camera1RefCount;
    public static Camera2Controller camera2Controller;
    public static int camera2RefCount;

    /** This core drives android.hardware.Camera only, so every device supports API_1 alone. */
    public static CameraApi getSupportedApi() {
        return CameraApi.API_1;
    }

    public static CameraApi resolveApi(CameraApi requested) {
        return requested == CameraApi.AUTO ? getSupportedApi() : requested;
    }

    /** Gives one reference back; the last one closes and drops the controller. */
    public static synchronized void release(CameraApi api) {
        if (api == CameraApi.API_2) {
            if (camera2Controller != null && --camera2RefCount <= 0) {
                camera2Controller.close();
                camera2Controller = null;
                camera2RefCount = 0;
            }
        } else if (camera1Controller != null && --camera1RefCount <= 0) {
            camera1Controller.close();
            camera1Controller = null;
            camera1RefCount = 0;
        }
    }
}
