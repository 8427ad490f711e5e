package pipeline;

import task.TaskQueue;

/**
 * Pipe types of jobs that run outside the image pipes.
 */
public final class Pipe {
    public enum Type implements TaskQueue.Valued {
        Result(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
