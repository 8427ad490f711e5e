/*
 * Contract for an outcome that exposes a Google Play services Status.
 */
package app.signin2;

import com.google.android.gms.common.api.Status;

public interface Result {
    Status getStatus();
}
