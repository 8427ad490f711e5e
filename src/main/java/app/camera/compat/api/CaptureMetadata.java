package app.camera.compat.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What a captured frame reports about itself: ISO, exposure time (ns) and focus distance.
 */
public final class CaptureMetadata {
    public static final Key<Integer> ISO = new Key<>("iso");
    public static final Key<Long> EXPOSURE_TIME = new Key<>("exposure-time");
    public static final Key<Float> FOCUS_DISTANCE = new Key<>("focus-distance");

    private CaptureMetadata() {
    }

    public static final class Key<T> {
        public final String name;

        public Key(String name) {
            this.name = name;
        }
    }

    /** The values of one frame. */
    public static final class Values {
        private final Map<Key<?>, Object> values = new HashMap<>();

        public <T> void set(Key<T> key, T value) {
            values.put(key, value);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(Key<T> key) {
            return (T) values.get(key);
        }
    }
}
