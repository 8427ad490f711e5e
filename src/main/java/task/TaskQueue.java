package task;

/**
 * Queue keys: anything that carries a fixed integer value.
 */
public final class TaskQueue {
    public interface Valued {
        int getValue();
    }
}
