package lib.camera.compat.core;

/**
 * Which Android camera API drives the device; AUTO lets CameraFactory choose.
 */
public enum CameraApi {
    AUTO, API_1, API_2
}
