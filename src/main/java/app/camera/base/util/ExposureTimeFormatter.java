package app.camera.base.util;

/**
 * An exposure time in nanoseconds as a photographer reads it: "1/250" below a second, "2s" from
 * one second up, "A" for 0 (automatic).
 */
public final class ExposureTimeFormatter {
    private ExposureTimeFormatter() {
    }

    public static String format(long exposureTimeNs) {
        if (exposureTimeNs <= 0) {
            return "A";
        }
        if (exposureTimeNs >= 1_000_000_000L) {
            return Math.round(exposureTimeNs / 1_000_000_000.0) + "s";
        }
        return "1/" + Math.round(1_000_000_000.0 / exposureTimeNs);
    }
}
