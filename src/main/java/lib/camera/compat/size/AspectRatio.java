/*
 * Reduces a width and height by their greatest common divisor and interns the result in a
 * synchronized map keyed by "x:y". Equal ratios therefore share one instance and can be compared
 * with ==. The string form parses "w:h" and passes the numbers to the integer form.
 */
package lib.camera.compat.size;

import java.util.HashMap;
import java.util.Map;

/**
 * A width:height ratio in lowest terms. of() gives one instance per ratio, so "16:9" and "32:18"
 * are the same object.
 */
public final class AspectRatio {
    private static final Map<String, AspectRatio> CACHE = new HashMap<>();

    public final int x;
    public final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Parses "w:h"; null when the text is no such ratio. */
    public static AspectRatio of(String text) {
        // A null text is treated like text with no colon.
        int colon = text == null ? -1 : text.indexOf(':');
        if (colon < 0) {
            return null;
        }
        try {
            // Spaces around either number are trimmed. A non-numeric part gives null here, and a
            // zero or negative part gives null from the integer form.
            return of(Integer.parseInt(text.substring(0, colon).trim()), Integer.parseInt(text.substring(colon + 1).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static AspectRatio of(int x, int y) {
        if (x <= 0 || y <= 0) {
            return null;
        }
        // Euclid's algorithm: for 32 and 18 it goes (32,18) → (18,14) → (14,4) → (4,2) → (2,0), so
        // a is 2 and the ratio becomes 16:9.
        int a = x, b = y;
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        x /= a;
        y /= a;
        // The lookup and the insert share one lock, so two threads cannot create separate
        // instances for the same ratio; entries are never removed.
        synchronized (CACHE) {
            String key = x + ":" + y;
            AspectRatio ratio = CACHE.get(key);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                CACHE.put(key, ratio);
            }
            return ratio;
        }
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
