/*
 * Declares the client telemetry feature at version 1 and exposes it as the only element of
 * FEATURES.
 */
package app.signin;

import com.google.android.gms.common.Feature;

public final class TelemetryFeatures {
    public static final Feature[] FEATURES;
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    static {
        // Static initializers run in textual order, so CLIENT_TELEMETRY is already set here and
        // the array never holds null.
        Feature feature = CLIENT_TELEMETRY;
        FEATURES = new Feature[]{feature};
    }
}
