package lib.camera.compat.core;

/**
 * Closes the camera when a thread dies of an uncaught exception, so the device is not left held,
 * then hands the exception on to the handler that was there before.
 */
public class CameraExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final CameraController controller;
    public final Thread.UncaughtExceptionHandler previous;

    public CameraExceptionHandler(CameraController controller) {
        this.controller = controller;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            controller.close();
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
