package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small pool of named daemon threads for background work.
 */
public class TaskExecutor {
    public final ExecutorService service;

    public TaskExecutor(String name) {
        service = Executors.newFixedThreadPool(2, runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
