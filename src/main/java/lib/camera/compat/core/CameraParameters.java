/*
 * Mutable settings that Camera1Controller.setParameters reads field by field; the setters only
 * store. reset() clears focus mode, location, sizes, areas and exposure compensation. It keeps
 * rotation, zoom, JPEG quality, ISO, exposure time, scene, white balance and flash.
 */
package lib.camera.compat.core;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings that the next apply hands to the camera. reset() drops the per-preview choices.
 */
public class CameraParameters {
    /** Manual ISO values, by their names in the camera's "iso" parameter. */
    public enum Iso {
        /**
         * Each value is the string written into the camera's "iso" parameter.
         */
        AUTO("auto"), ISO100("100"), ISO200("200"), ISO400("400"), ISO800("800"), ISO1600("1600");

        public final String value;

        Iso(String value) {
            this.value = value;
        }
    }

    public Capabilities.FocusMode focusMode;
    public int rotation;
    public GpsLocation location;
    public int previewFormat;
    /**
     * Final lists cleared in place. When one is empty, setParameters sends null for it.
     */
    public final List<Camera.Area> focusAreas = new ArrayList<>();
    public final List<Camera.Area> meteringAreas = new ArrayList<>();
    public int exposureCompensation;
    /**
     * Passed to setJpegQuality on every apply, where Camera.Parameters expects 1 to 100.
     */
    public int jpegQuality = 95;
    /**
     * Capped at the device's maximum when applied.
     */
    public int zoom;
    /**
     * null keeps the device's current size; sizes only apply when the preview restarts.
     */
    public CameraSize previewSize;
    public CameraSize pictureSize;
    public Iso iso = Iso.AUTO;
    /** Nanoseconds; 0 is automatic exposure. */
    public long exposureTime;
    public Capabilities.SceneMode sceneMode;
    public Capabilities.WhiteBalance whiteBalance;
    /**
     * A raw flash mode string, set only when the device lists it.
     */
    public String flashMode;

    public void setJpegQuality(int quality) {
        jpegQuality = quality;
    }

    public void setPreviewSize(CameraSize size) {
        previewSize = size;
    }

    public void setPictureSize(CameraSize size) {
        pictureSize = size;
    }

    public void reset() {
        focusMode = null;
        location = null;
        previewSize = null;
        pictureSize = null;
        focusAreas.clear();
        meteringAreas.clear();
        exposureCompensation = 0;
    }

    /**
     * An immutable location fix; the timestamp is divided by 1000 when applied.
     */
    public static class GpsLocation {
        public final double latitude;
        public final double longitude;
        public final double altitude;
        public final long timestamp;
        public final String provider;

        public GpsLocation(double latitude, double longitude, double altitude, long timestamp, String provider) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.timestamp = timestamp;
            this.provider = provider;
        }

        /**
         * Copies every field of the given fix.
         */
        public GpsLocation(GpsLocation other) {
            this(other.latitude, other.longitude, other.altitude, other.timestamp, other.provider);
        }
    }
}
