/*
 * Deprecated holder of the legacy callback interfaces. They add nothing to ConnectionCallbacks and
 * ConnectionFailedListener, so either can be passed where the current types are expected.
 */
package app.signin2;

import java.util.Collections;
import java.util.WeakHashMap;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

@Deprecated
public abstract class LegacyApiBase {
    static {
        // A weak-keyed set is created but not kept.
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Deprecated
    public interface LegacyConnectionCallbacks extends ConnectionCallbacks {
    }

    @Deprecated
    public interface LegacyConnectionFailedListener extends ConnectionFailedListener {
    }

}
