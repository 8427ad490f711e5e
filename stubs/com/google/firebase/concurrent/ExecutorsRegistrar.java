// Stand-in for Firebase's ExecutorsRegistrar (firebase-common is not served): the shared
// background scheduler, made on first use.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

public final class ExecutorsRegistrar {
    private static ScheduledExecutorService background;

    public static final Supplier<ScheduledExecutorService> BG_EXECUTOR = () -> {
        synchronized (ExecutorsRegistrar.class) {
            if (background == null) {
                background = Executors.newSingleThreadScheduledExecutor();
            }
            return background;
        }
    };

    private ExecutorsRegistrar() {
    }
}
