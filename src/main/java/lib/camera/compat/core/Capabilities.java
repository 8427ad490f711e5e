/*
 * Snapshot of one opened camera's parameters, taken when it is built; later changes to the device
 * don't update it. Camera1Controller builds a new one on each successful open and checks focus
 * modes against it. The enums carry the exact strings the Camera.Parameters API uses.
 */
package lib.camera.compat.core;

import android.hardware.Camera;

import java.util.List;

/**
 * What the opened camera supports, read from its parameters.
 */
public class Capabilities {
    public enum Feature {
        FOCUS_AREA, METERING_AREA, VIDEO_SNAPSHOT, ZOOM
    }

    public enum FocusMode {
        /**
         * Each value is the exact focus mode string compared against the supported list.
         */
        AUTO("auto"), CONTINUOUS_PICTURE("continuous-picture"), CONTINUOUS_VIDEO("continuous-video"),
        FIXED("fixed"), INFINITY("infinity"), MANUAL("manual");

        public final String value;

        FocusMode(String value) {
            this.value = value;
        }
    }

    /** Scene modes, by their names in the camera's parameters. */
    public enum SceneMode {
        AUTO("auto"), NIGHT("night"), PORTRAIT("portrait"), LANDSCAPE("landscape"), SPORTS("sports");

        public final String value;

        SceneMode(String value) {
            this.value = value;
        }
    }

    /** White balances, by their names in the camera's parameters. */
    public enum WhiteBalance {
        AUTO("auto"), INCANDESCENT("incandescent"), FLUORESCENT("fluorescent"), DAYLIGHT("daylight"),
        CLOUDY_DAYLIGHT("cloudy-daylight");

        public final String value;

        WhiteBalance(String value) {
            this.value = value;
        }
    }

    /**
     * Area support means the device accepts at least one area.
     */
    public final boolean focusArea;
    public final boolean meteringArea;
    public final boolean videoSnapshot;
    public final boolean zoom;
    public final int maxZoom;
    /**
     * May be null when the device lists no focus modes, in which case every mode is reported as
     * unsupported.
     */
    public final List<String> focusModes;
    /** The manual focus range in diopters; the camera offers none, so both stay 0. */
    public float minFocusDistance;
    public float maxFocusDistance;

    public Capabilities(Camera.Parameters parameters) {
        focusArea = parameters.getMaxNumFocusAreas() > 0;
        meteringArea = parameters.getMaxNumMeteringAreas() > 0;
        videoSnapshot = parameters.isVideoSnapshotSupported();
        zoom = parameters.isZoomSupported();
        maxZoom = parameters.getMaxZoom();
        focusModes = parameters.getSupportedFocusModes();
    }

    /**
     * ZOOM falls to the default branch.
     */
    public boolean isSupported(Feature feature) {
        switch (feature) {
            case FOCUS_AREA:
                return focusArea;
            case METERING_AREA:
                return meteringArea;
            case VIDEO_SNAPSHOT:
                return videoSnapshot;
            default:
                return zoom;
        }
    }

    public boolean isSupported(FocusMode mode) {
        // Compares by the mode's string.
        return focusModes != null && focusModes.contains(mode.value);
    }
}
