/*
 * Drives one android.hardware.Camera at a time. open releases any other device, reads its
 * Capabilities and re-attaches the frame callback. setParameters turns CameraParameters into
 * Camera.Parameters, checking most values against what the device lists. takePicture restarts the
 * preview once the JPEG arrives. The open, close, parameter, preview, focus and capture methods
 * synchronize on the controller. isOpened, getParameters and getCapabilities read state without
 * the lock. Until an open succeeds, preview and texture calls return false and the rest do
 * nothing.
 */
package lib.camera.compat.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.util.Log;

import com.fenvaro.lib.cameracompat.CooCamera;

import java.io.IOException;
import java.util.List;

/**
 * The camera over android.hardware.Camera. Open, close and capture run on the caller's thread and
 * answer through the callbacks.
 */
public class Camera1Controller extends CameraController {
    private static final String TAG = "Camera1Controller";

    public Camera camera;
    public int cameraCount;
    /**
     * -1 until the first open succeeds; close does not reset it, so it keeps the last opened id.
     */
    public int currentCameraId = -1;
    /**
     * One object for the controller's life. getParameters hands out this same instance, so callers
     * edit it in place and pass it back to setParameters.
     */
    public final CameraParameters parameters = new CameraParameters();
    public Capabilities capabilities;
    public FocusManager focusManager;
    public FrameCallback frameCallback;
    public MetadataCallback metadataCallback;
    public OpenCallback openCallback;

    @Override
    public boolean init(Context context) {
        cameraCount = Camera.getNumberOfCameras();
        // false on a device without cameras.
        return cameraCount > 0;
    }

    @Override
    public synchronized void open(int cameraId, OpenCallback openCallback, ErrorCallback errorCallback) {
        this.openCallback = openCallback;
        // Reopening the id already open only repeats onOpened, so the device and its settings are
        // kept.
        if (camera != null && currentCameraId == cameraId) {
            openCallback.onOpened(cameraId);
            return;
        }
        // A different id releases the current device first, so only one is ever held.
        closeDevice();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            camera = null;
            openCallback.onOpenFailed(cameraId, String.valueOf(e.getMessage()));
            return;
        }
        if (camera == null) {
            openCallback.onOpenFailed(cameraId, "no camera " + cameraId);
            return;
        }
        currentCameraId = cameraId;
        // Errors report the id this open used, captured here.
        camera.setErrorCallback((error, cam) -> errorCallback.onError(error, cameraId));
        capabilities = new Capabilities(camera.getParameters());
        // A new Camera has no preview callback, so any frame callback set earlier is attached
        // again.
        setFrameCallback(frameCallback);
        openCallback.onOpened(cameraId);
    }

    private void closeDevice() {
        if (camera != null) {
            // Callback cleared and preview stopped before release; nulling the field makes
            // isOpened false.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public synchronized void close() {
        closeDevice();
        // onClosed(0) is sent only if some open has stored a callback.
        if (openCallback != null) {
            openCallback.onClosed(0);
        }
    }

    @Override
    public boolean isOpened() {
        return camera != null;
    }

    private Camera.CameraInfo info(int cameraId) {
        // A fresh CameraInfo is filled per call, so any id can be asked, open or not.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    @Override
    public int getFacing(int cameraId) {
        return info(cameraId).facing;
    }

    @Override
    public int getOrientation(int cameraId) {
        return info(cameraId).orientation;
    }

    @Override
    public int getCurrentCameraId() {
        return currentCameraId;
    }

    @Override
    public CameraParameters getParameters() {
        // null while no device is open; callers must check.
        return camera == null ? null : parameters;
    }

    @Override
    public synchronized void setParameters(CameraParameters params, boolean updatePreview) {
        if (camera == null) {
            return;
        }
        // Starts from the device's current values, so anything not set below stays as it was.
        Camera.Parameters p = camera.getParameters();
        // Sizes change only with the preview (a running preview can't take new sizes).
        if (updatePreview && params.previewSize != null) {
            Camera.Size size = closest(p.getSupportedPreviewSizes(), params.previewSize);
            if (size != null) {
                p.setPreviewSize(size.width, size.height);
            }
        }
        if (updatePreview && params.pictureSize != null) {
            Camera.Size size = closest(p.getSupportedPictureSizes(), params.pictureSize);
            if (size != null) {
                p.setPictureSize(size.width, size.height);
            } else {
                // When the device lists no picture sizes, the wanted size is passed as it is.
                p.setPictureSize(params.pictureSize.width, params.pictureSize.height);
            }
        }
        if (params.focusMode != null && capabilities.isSupported(params.focusMode)) {
            p.setFocusMode(params.focusMode.value);
        }
        if (p.getMaxNumFocusAreas() > 0) {
            // An empty list becomes null, which makes the device pick its own areas.
            p.setFocusAreas(params.focusAreas.isEmpty() ? null : params.focusAreas);
        }
        if (p.getMaxNumMeteringAreas() > 0) {
            p.setMeteringAreas(params.meteringAreas.isEmpty() ? null : params.meteringAreas);
        }
        // A value outside the device's range leaves the current compensation unchanged.
        if (p.getMinExposureCompensation() <= params.exposureCompensation
                && params.exposureCompensation <= p.getMaxExposureCompensation()) {
            p.setExposureCompensation(params.exposureCompensation);
        }
        if (p.isZoomSupported()) {
            // Capped at the device maximum, so a zoom of 40 on a camera with a maximum of 30
            // becomes 30.
            p.setZoom(Math.min(params.zoom, p.getMaxZoom()));
        }
        if (params.flashMode != null && supported(p.getSupportedFlashModes(), params.flashMode)) {
            p.setFlashMode(params.flashMode);
        }
        if (params.sceneMode != null && supported(p.getSupportedSceneModes(), params.sceneMode.value)) {
            p.setSceneMode(params.sceneMode.value);
        }
        if (params.whiteBalance != null && supported(p.getSupportedWhiteBalance(), params.whiteBalance.value)) {
            p.setWhiteBalance(params.whiteBalance.value);
        }
        // Manual ISO and exposure time are the vendor parameters "iso" and "exposure-time" (in
        // microseconds, 0 for automatic).
        p.set("iso", params.iso.value);
        p.set("exposure-time", String.valueOf(params.exposureTime / 1000));
        p.setJpegQuality(params.jpegQuality);
        p.setRotation(params.rotation);
        // Old GPS tags are removed on every apply, so a null location leaves none behind.
        p.removeGpsData();
        if (params.location != null) {
            p.setGpsLatitude(params.location.latitude);
            p.setGpsLongitude(params.location.longitude);
            p.setGpsAltitude(params.location.altitude);
            // setGpsTimestamp takes seconds, so the stored timestamp is divided by 1000.
            p.setGpsTimestamp(params.location.timestamp / 1000);
            p.setGpsProcessingMethod(params.location.provider);
        }
        // Nothing reaches the device before this one call, and a combination the device rejects
        // throws a RuntimeException here.
        camera.setParameters(p);
    }

    private static boolean supported(List<String> values, String value) {
        // A null list, meaning the device has no such setting, counts as unsupported.
        return values != null && values.contains(value);
    }

    /**
     * The supported size nearest in area to the wanted one, of the same shape when the camera has
     * one, or null when none is listed.
     */
    private static Camera.Size closest(List<Camera.Size> sizes, CameraSize wanted) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        long area = (long) wanted.width * wanted.height;
        boolean shapeFound = false;
        // Shapes are compared by cross-multiplying in long, so large sizes can't overflow. With
        // 1920x1080 wanted, 1280x720 matches because 1280*1080 and 720*1920 are both 1,382,400.
        for (Camera.Size size : sizes) {
            shapeFound |= (long) size.width * wanted.height == (long) size.height * wanted.width;
        }
        for (Camera.Size size : sizes) {
            if (shapeFound && (long) size.width * wanted.height != (long) size.height * wanted.width) {
                continue;
            }
            // The nearest area wins, and the strict less-than keeps the earlier size on ties. With
            // 1000x1000 wanted and only 1280x720 and 640x480 listed, no square exists. The area
            // gaps are 78,400 and 692,800, so 1280x720 is chosen.
            if (best == null || Math.abs((long) size.width * size.height - area)
                    < Math.abs((long) best.width * best.height - area)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public synchronized void takePicture(PictureCallback pictureCallback, ShutterCallback shutterCallback,
                                         boolean playSound, CooCamera.GridMode gridMode) {
        if (camera == null) {
            return;
        }
        // Sets whether the device plays its own shutter sound for this shot.
        camera.enableShutterSound(playSound);
        // The shutter callback gets 0 and the sound flag; no raw-image callback is asked for.
        camera.takePicture(() -> shutterCallback.onShutter(0, playSound), null,
                (data, cam) -> {
                    // The device stops its preview to capture; it is started again for the next shot.
                    if (camera != null) {
                        camera.startPreview();
                    }
                    // Runs after the preview restart, with the bytes tagged as JPEG.
                    pictureCallback.onPictureTaken(data, ImageFormat.JPEG);
                });
    }

    @Override
    public synchronized void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
        if (camera != null) {
            // Wraps the callback to add the current camera id; null detaches it.
            camera.setPreviewCallback(callback == null ? null
                    : (data, cam) -> callback.onFrame(data, currentCameraId));
        }
    }

    @Override
    public void setMetadataCallback(MetadataCallback callback) {
        metadataCallback = callback;
    }

    @Override
    public synchronized boolean setPreviewTexture(SurfaceTexture surface) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewTexture(surface);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "setPreviewTexture", e);
            return false;
        }
    }

    @Override
    public synchronized boolean startPreview(PreviewCallback callback, int displayRotation) {
        if (camera == null) {
            return false;
        }
        // Orientation is set before the preview starts, and onPreviewStarted is called right
        // after, on the same thread.
        camera.setDisplayOrientation(displayRotation);
        camera.startPreview();
        callback.onPreviewStarted(currentCameraId);
        return true;
    }

    @Override
    public synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public synchronized void autoFocus(FocusManager focusManager) {
        if (camera != null) {
            // Goes to the FocusManager passed in, not the stored field.
            camera.autoFocus((success, cam) -> focusManager.onAutoFocus(success));
        }
    }

    @Override
    public Capabilities getCapabilities() {
        return capabilities;
    }

    @Override
    public void setFocusManager(FocusManager focusManager) {
        this.focusManager = focusManager;
    }

    /** Where the recorder takes the device over: unlocked for MediaRecorder while it records. */
    public Camera getCamera() {
        // null while no device is open.
        return camera;
    }

    /**
     * MediaRecorder takes only latitude and longitude as floats; altitude is not passed, and a
     * null location adds nothing.
     */
    static void putLocation(android.media.MediaRecorder recorder, Location location) {
        if (location != null) {
            recorder.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
    }
}
