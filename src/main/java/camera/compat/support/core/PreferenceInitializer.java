package camera.compat.support.core;

import java.util.List;

/**
 * Tells CameraSettings which values of a preference the camera supports; null keeps them all.
 */
public interface PreferenceInitializer {
    List<String> getSupportedValues(String key, int cameraId);
}
