/*
 * Contract for one camera device. Callers open an id, bind a SurfaceTexture and start the preview.
 * They edit the object from getParameters, apply it, then focus and capture, and close at the end.
 * Opening, capture, preview start, frames and errors answer through the nested callback
 * interfaces.
 */
package lib.camera.compat.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.fenvaro.lib.cameracompat.CooCamera;

/**
 * One camera device as CooCamera drives it: open and close, parameters, preview, focus and capture.
 */
public abstract class CameraController {
    public interface OpenCallback {
        void onOpened(int cameraId);

        void onOpenFailed(int cameraId, String info);

        /**
         * Camera1Controller passes 0.
         */
        void onClosed(int result);
    }

    public interface PreviewCallback {
        void onPreviewStarted(int cameraId);
    }

    public interface ErrorCallback {
        void onError(int errorCode, int cameraId);
    }

    public interface ShutterCallback {
        /**
         * Camera1Controller passes 0 and whether the shutter sound plays.
         */
        void onShutter(int what, boolean b);
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, int format);
    }

    /**
     * Lets one object serve as both the shutter and the picture callback.
     */
    public interface CaptureCallback extends ShutterCallback, PictureCallback {
    }

    /** Told of each preview frame's metadata; nothing the host reads yet. */
    public interface MetadataCallback {
    }

    public interface FrameCallback {
        /**
         * Raw preview bytes together with the id of the camera that produced them.
         */
        void onFrame(byte[] data, int cameraId);
    }

    /** Reads the device's cameras; false when there is none. */
    public abstract boolean init(Context context);

    public abstract void open(int cameraId, OpenCallback openCallback, ErrorCallback errorCallback);

    public abstract void close();

    public abstract boolean isOpened();

    public abstract int getFacing(int cameraId);

    public abstract int getOrientation(int cameraId);

    public abstract int getCurrentCameraId();

    /**
     * Same value as getCurrentCameraId.
     */
    public int getCameraId() {
        return getCurrentCameraId();
    }

    /**
     * Camera1Controller returns null while closed, and otherwise one shared instance to edit and
     * pass back.
     */
    public abstract CameraParameters getParameters();

    /** Applies the parameters; sizes only with updatePreview, when the preview starts anew. */
    public abstract void setParameters(CameraParameters parameters, boolean updatePreview);

    public abstract void takePicture(PictureCallback pictureCallback, ShutterCallback shutterCallback,
                                     boolean playSound, CooCamera.GridMode gridMode);

    public abstract void setFrameCallback(FrameCallback callback);

    public abstract void setMetadataCallback(MetadataCallback callback);

    public abstract boolean setPreviewTexture(SurfaceTexture surface);

    /**
     * displayRotation is in degrees, as Camera.setDisplayOrientation takes it.
     */
    public abstract boolean startPreview(PreviewCallback callback, int displayRotation);

    public abstract void stopPreview();

    public abstract void autoFocus(FocusManager focusManager);

    public abstract Capabilities getCapabilities();

    public abstract void setFocusManager(FocusManager focusManager);
}
