/*
 * Wraps a Camera1 or Camera2 controller in one lifecycle-driven object that opens the device,
 * starts photo or video preview, runs tap-to-focus and takes pictures on behalf of a PreviewHost.
 * The lifecycle observer drives it. ON_CREATE calls openCamera, and ON_RESUME calls connectDevice,
 * whose open callback builds a FocusManager and posts INIT_DONE. beginPreview or restartPreview
 * then start preview on a worker thread, and ON_PAUSE and ON_DESTROY stop and release the device.
 * Camera and recorder callbacks are turned into Messages for CameraHandler, which calls the host
 * on the main looper. cameraLock guards device and focus setup, previewSemaphore limits preview
 * starts to one in flight, and surfaceSemaphore holds preview start until the host's
 * SurfaceTexture exists.
 */
package com.fenvaro.lib.cameracompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;

import com.fenvaro.camera.ui.view.FocusView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import lib.camera.compat.core.Camera1Controller;
import lib.camera.compat.core.Camera1VideoRecorder;
import lib.camera.compat.core.Camera2Controller;
import lib.camera.compat.core.Camera2VideoRecorder;
import lib.camera.compat.core.CameraApi;
import lib.camera.compat.core.CameraController;
import lib.camera.compat.core.CameraExceptionHandler;
import lib.camera.compat.core.CameraFactory;
import lib.camera.compat.core.CameraParameters;
import lib.camera.compat.core.CameraSize;
import lib.camera.compat.core.Capabilities;
import lib.camera.compat.core.FocusManager;
import lib.camera.compat.core.VideoRecorder;

import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Implements the tap listener so that a tap on the preview becomes a focus and metering request
 * through onSingleTap.
 */
public class CooCamera implements PreviewGestures.TapListener {
    private static final String TAG = "CooCamera";

    /**
     * Fallback sizes: the preview falls back to 1280x720, and SizeConfig starts pictures at
     * 1280x1280.
     */
    static final int DEFAULT_PREVIEW_WIDTH = 1280;
    static final int DEFAULT_PREVIEW_HEIGHT = 720;
    static final int DEFAULT_PICTURE_WIDTH = 1280;
    static final int DEFAULT_PICTURE_HEIGHT = 1280;

    /**
     * Passed straight to PreviewHost.onCameraError as the error code when ON_RESUME cannot open
     * the camera; it is not used as a Message what value.
     */
    private static final int OPEN_CAMERA_FAIL = 5;
    /**
     * Message what codes handled by CameraHandler.handleMessage; arg1 usually carries the camera
     * id.
     */
    private static final int INIT_DONE = 1;
    private static final int PREVIEW_DONE = 2;
    private static final int PICTURE_SHUTTER = 3;
    private static final int PLAY_SHUTTER_SOUND = 4;
    private static final int UPDATE_PREVIEW_VISIBILITY = 5;
    private static final int PICTURE_RECEIVED = 6;
    /**
     * Posted both when opening fails after five retries and from errorCallback, which also puts
     * the error code in arg2.
     */
    private static final int CONNECT_DEVICE_FAIL = 257;

    /**
     * Compared with arg1 for shutter, visibility and picture-received messages; a value of 0
     * counts as finished or true.
     */
    private static final int SHUTTER_FINISH = 0;

    /**
     * The autofocus is not focusing.
     */
    private static final int STATE_IDLE = 0;
    /**
     * Focus is in progress.
     */
    private static final int STATE_FOCUSING = 1;
    /**
     * A snapshot is going to be triggered after focusing.
     */
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    /**
     * Focusing has finished successfully.
     */
    private static final int STATE_SUCCESS = 3;
    /**
     * Focusing has finished without success.
     */
    private static final int STATE_FAIL = 4;

    /**
     * Set in openCamera from CameraFactory.resolveApi(AUTO); it selects the recorder type, the
     * restart path in restartPreview and which factory reference ON_DESTROY releases.
     */
    public CameraApi apiType;
    public CooCamera.PreviewHost previewView;
    public CameraController cameraDevice;

    /**
     * Static handle that is passed to onCameraAvailable and tested in restartPreview, and cleared
     * to null on ON_DESTROY.
     */
    public static CooCamera instance;

    /**
     * True once the controller's init reports an available camera; ON_RESUME uses it to choose
     * between connecting directly and calling openCamera first.
     */
    public boolean cameraOpened = false;

    /**
     * 用于等待预览的SurfaceTexture就绪
     */
    public final Semaphore surfaceSemaphore = new Semaphore(1);
    /**
     * Lock held around every read-then-use of cameraDevice and focusManager during open, preview
     * start and destroy, so ON_DESTROY cannot null them halfway through.
     */
    public final Object cameraLock = new Object();

    /**
     * Starts true while surfaceSemaphore still holds its single permit; setSurfaceReady keeps the
     * two in step, and waitForSurface blocks only while this is false.
     */
    public boolean surfaceReady = true;
    /**
     * When set, onClosed reconnects the device after a close. It is set by restartPreview's
     * Camera2 path and by error code 4 in errorCallback, and cleared after each close.
     */
    public boolean restartPending = false;
    /**
     * Last lifecycle event seen, or null before the first one. The checks that use
     * ON_RESUME.compareTo(lifecycleState) < 0 treat any later event (ON_PAUSE, ON_STOP,
     * ON_DESTROY, ON_ANY) as not active.
     */
    public Lifecycle.Event lifecycleState;

    /**
     * One permit: beginPreview takes it, and it is returned when onPreviewStarted fires, when the
     * start attempt fails, or when releaseCamera finds it taken.
     */
    public final Semaphore previewSemaphore = new Semaphore(1);
    public LifecycleOwner lifecycleOwner;
    /**
     * Counts consecutive failed opens in onOpenFailed. It is reset on a successful open and after
     * giving up at five.
     */
    public int restartCount = 0;

    /**
     * Created in openCamera; every camera callback posts through it so that PreviewHost methods
     * run on the main thread.
     */
    public CameraHandler messageHandler;

    public VideoRecorder videoRecorder;
    public CameraMode cameraMode = CameraMode.PHOTO;

    public FocusManager focusManager;
    public boolean soundEnabled;
    public GridMode gridMode;
    public SizeConfig sizeConfig;
    public VideoOptions captureOptions;

    /**
     * Open callbacks for the controller. A success wires up focus, a failure retries up to five
     * times, and a close may reconnect.
     */
    public final CameraController.OpenCallback cameraListener = new CameraController.OpenCallback() {
        @Override
        public void onOpened(int cameraId) {
            // Any successful open clears the retry counter, so a later failure gets five fresh
            // attempts.
            restartCount = 0;
            synchronized (CooCamera.this.cameraLock) {
                // cameraDevice is null after ON_DESTROY, so an open that completes after
                // destruction is ignored.
                if (cameraDevice == null) {
                    return;
                }
                // If the host has already paused, or no event has been seen yet, the freshly
                // opened device is released straight away instead of being left running.
                if (lifecycleState == null || Lifecycle.Event.ON_RESUME.compareTo(lifecycleState) < 0) {
                    releaseCamera();
                    return;
                }
                // INIT_DONE is delivered to the host on the main looper with the opened camera id
                // in arg1.
                Message msg = messageHandler.obtainMessage();
                msg.what = INIT_DONE;
                msg.arg1 = cameraId;
                msg.sendToTarget();

                // A new FocusManager is built on every open. Front-camera preview is mirrored, so
                // the tap-to-sensor matrix is flipped for it.
                int cameraFacing = cameraDevice.getFacing(cameraId);
                focusManager = new FocusManager(previewView.getFocusIndicator(), focusListener);
                focusManager.mirror = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                focusManager.updateMatrix();
                // Focus and metering areas are enabled only if the device reports them; without
                // capabilities both flags keep FocusManager's defaults.
                Capabilities capabilities = getCapabilities();
                if (capabilities != null) {
                    focusManager.capabilities = capabilities;
                    focusManager.focusAreaSupported = capabilities.isSupported(Capabilities.Feature.FOCUS_AREA);
                    focusManager.meteringAreaSupported = capabilities.isSupported(Capabilities.Feature.METERING_AREA);
                }
                cameraDevice.setFocusManager(focusManager);
            }
        }

        // Retries by re-running init and open. After five consecutive failures it stops and
        // reports CONNECT_DEVICE_FAIL to the host.
        @Override
        public void onOpenFailed(int cameraId, String info) {
            // For example, with restartCount 5 the sixth failure posts the error and resets the
            // count to 0 instead of opening again.
            if (restartCount >= 5) {
                Log.e(TAG, "Has restarted the camera 5 times, I have no way to deal with it.");
                Message msg = messageHandler.obtainMessage();
                msg.what = CONNECT_DEVICE_FAIL;
                msg.arg1 = cameraId;
                msg.sendToTarget();
                restartCount = 0;
                return;
            }
            // No retry once the lifecycle has moved past ON_RESUME, because the device would be
            // opened for a paused host.
            if (null != lifecycleState && Lifecycle.Event.ON_RESUME.compareTo(lifecycleState) < 0) {
                // The lifecycle has already moved past ON_RESUME
                return;
            }
            // init is re-run before each retry, and the host is told again when the camera is
            // available.
            Context context = previewView.getContext();
            boolean available = cameraDevice.init(context);
            if (available) {
                previewView.onCameraAvailable(instance);
            }
            connectDevice(CooCamera.this);
            restartCount++;
        }

        // Called after the controller closes. A pending restart reopens the device only while the
        // host is resumed, and the flag is cleared either way.
        @Override
        public void onClosed(int result) {
            if (restartPending && Lifecycle.Event.ON_RESUME == lifecycleState) {
                connectDevice(CooCamera.this);
            }
            restartPending = false;
        }
    };

    /**
     * Preview-start callback. It finishes focus setup for the new preview and then tells the host.
     */
    public final CameraController.PreviewCallback autoFocusCallback = new CameraController.PreviewCallback() {
        @Override
        public void onPreviewStarted(int cameraId) {
            // The preview permit is returned first, outside the lock, so a waiting beginPreview or
            // restartPreview can go ahead as soon as frames start.
            previewSemaphore.release();
            synchronized (cameraLock) {
                if (cameraDevice != null) {
                    // Update the preview display area
                    FocusManager focus = focusManager;
                    Rect frame = previewView.getPreviewRect();
                    // The preview rect and matrix are recomputed only when the host's preview area
                    // changed, and a non-empty match is what lets onSingleTap proceed.
                    if (!focus.previewRect.equals(frame)) {
                        focus.previewRect.set(frame);
                        focus.updateMatrix();
                        focus.initialized = true;
                    }

                    // Update the camera orientation for focus
                    int rotate = computeDisplayRotation(cameraId);
                    // The orientation comes from computeDisplayRotation. The matrix is rebuilt,
                    // focus is reset to idle, and the focus handler thread is created the first
                    // time a preview starts.
                    focusManager.displayOrientation = rotate;
                    focusManager.updateMatrix();
                    focusManager.state = STATE_IDLE;
                    if (focusManager.handler == null) {
                        (focusManager.handlerThread = new HandlerThread("Focus Handler Thread")).start();
                        focusManager.handler = focusManager.new FocusHandler(focusManager.handlerThread.getLooper());
                    }

                    // The focus mode is chosen for video or photo and pushed to the device before
                    // PREVIEW_DONE is posted.
                    CameraParameters params = cameraDevice.getParameters();
                    if (params != null) {
                        params.focusMode = focusManager.getFocusMode(cameraMode == CameraMode.VIDEO);
                        cameraDevice.setParameters(params, true);
                    }

                    Message msg = messageHandler.obtainMessage();
                    msg.what = PREVIEW_DONE;
                    msg.arg1 = cameraId;
                    msg.sendToTarget();
                }
            }
        }
    };

    /**
     * Device error callback. It detaches the focus manager from the view and forwards the error to
     * the host.
     */
    public final CameraController.ErrorCallback errorCallback = new CameraController.ErrorCallback() {
        @Override
        public void onError(int errorCode, int cameraId) {
            Log.e(TAG, "Camera:" + cameraId + ",onError:" + errorCode);
            // Only error code 4 marks a restart, so the following close reconnects through
            // onClosed.
            if (4 == errorCode) {
                restartPending = true;
            }

            // Clearing the indicator and listener stops later taps from moving the focus view or
            // pushing parameters to a failed device.
            FocusManager focus = focusManager;
            if (focus != null) {
                focus.onPreviewStopped();
                focus.initialized = false;
                focus.indicator = null;
                focus.listener = null;
            }
            // arg1 carries the camera id and arg2 the raw error code, which CameraHandler passes
            // to onCameraError.
            Message msg = messageHandler.obtainMessage();
            msg.what = CONNECT_DEVICE_FAIL;
            msg.arg1 = cameraId;
            msg.arg2 = errorCode;
            msg.sendToTarget();
        }
    };

    /**
     * Empty focus listener; it is passed to every FocusManager, and onSingleTap pushes parameters
     * only while it is still attached.
     */
    public final FocusManager.FocusListener focusListener = new FocusManager.FocusListener() {};

    /**
     * Sets JPEG quality, rotation and GPS data on the current parameters, hides the preview and
     * asks the device for a picture. It returns false without a host, a device or parameters.
     */
    public final boolean takePicture() {
        if (previewView != null) {
            if (cameraDevice == null) {
                return false;
            }

            // The host fills in the device orientation and an optional location.
            LocationInfo info = new LocationInfo();
            previewView.fillLocationInfo(info);

            CameraParameters cameraParams = cameraDevice.getParameters();
            if (cameraParams == null) {
                Log.e(TAG, "Capture failed by getParameters failed. ");
                return false;
            }

            cameraParams.setJpegQuality(80);
            // Rotation of the saved picture. For example, a back camera mounted at 90 with the
            // device at 270 gives (90+270)%360 = 0, and a front camera at 270 with the device at
            // 90 gives (270-90+360)%360 = 180.
            int displayOrientation = cameraDevice.getOrientation(cameraDevice.getCurrentCameraId());
            int cameraFacing = cameraDevice.getFacing(cameraDevice.getCurrentCameraId());

            int deviceOrientation = info.orientation;
            // An unknown orientation (ORIENTATION_UNKNOWN) is treated as 0 degrees.
            deviceOrientation = deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN ? 0 : deviceOrientation;
            int pictureOrientation = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (displayOrientation - deviceOrientation + 360) % 360 :
                    (displayOrientation + deviceOrientation) % 360;
            cameraParams.rotation = pictureOrientation;

            // Location is copied field by field into the camera's GPS structure only when the host
            // supplied one.
            if (info.location != null) {
                CameraParameters.GpsLocation gpsLocation = new CameraParameters.GpsLocation(
                        info.location.getLatitude(),
                        info.location.getLongitude(),
                        info.location.getAltitude(),
                        info.location.getTime(),
                        info.location.getProvider()
                );
                cameraParams.location = new CameraParameters.GpsLocation(gpsLocation);
            }

            // The preview is hidden for the capture and shown again by pictureCallback once data
            // arrives.
            if (previewView != null) {
                previewView.setPreviewVisible(false);
            }
            // The parameters are applied before takePicture; the sound flag and grid mode come
            // from the last requestCapture.
            cameraDevice.setParameters(cameraParams, false);
            cameraDevice.takePicture(pictureCallback, stateCallback, soundEnabled, gridMode);
            return true;
        }
        return false;
    }

    /**
     * Shutter events become PLAY_SHUTTER_SOUND messages, with the status in arg1 and the sound
     * flag encoded as 1 or 0 in arg2.
     */
    public final CameraController.ShutterCallback stateCallback = new CameraController.ShutterCallback() {
        @Override
        public void onShutter(int what, boolean playSound) {
            Message msg = messageHandler.obtainMessage();
            msg.what = PLAY_SHUTTER_SOUND;
            msg.arg1 = what;
            msg.arg2 = playSound ? 1 : 0;
            msg.sendToTarget();
        }
    };

    /**
     * Restores preview visibility hidden by takePicture and then hands the image bytes to the
     * host.
     */
    public final CameraController.PictureCallback pictureCallback = new CameraController.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, int format) {
            if (null != previewView) {
                previewView.setPreviewVisible(true);
                previewView.onPictureTaken(data, format);
            }
        }
    };

    /**
     * Same shutter forwarding as stateCallback, but its picture path passes data to the host
     * without changing preview visibility.
     */
    public final CameraController.CaptureCallback previewFrameCallback = new CameraController.CaptureCallback() {
        @Override
        public void onShutter(int what, boolean playSound) {
            Message msg = messageHandler.obtainMessage();
            msg.what = PLAY_SHUTTER_SOUND;
            msg.arg1 = what;
            msg.arg2 = playSound ? 1 : 0;
            msg.sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] data, int format) {
            if (null != previewView) {
                previewView.onPictureTaken(data, format);
            }
        }
    };

    public final CameraController.MetadataCallback metadataCallback = new CameraController.MetadataCallback() {};

    /**
     * A recorder error stops an active recording with the error state and a first argument of
     * false.
     */
    public final MediaRecorder.OnErrorListener recorderErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            if (videoRecorder != null && videoRecorder.isRecording()) {
                videoRecorder.stop(false, VideoRecorder.StopState.VIDEO_STOP_ERROR_STATE);
            }
        }
    };

    /**
     * Maps the recorder's max-duration and max-filesize info events to the matching stop reason;
     * other info codes are ignored.
     */
    public final MediaRecorder.OnInfoListener recorderInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            boolean untilMaxDuration = what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED;
            boolean untilMaxFileSize = what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED;
            if (untilMaxDuration || untilMaxFileSize) {
                VideoRecorder.StopState stopReason;
                if (untilMaxDuration) {
                    stopReason = VideoRecorder.StopState.VIDEO_STOP_MAX_DURATION_STATE;
                } else {
                    stopReason = VideoRecorder.StopState.VIDEO_STOP_MAX_FILE_SIZE_STATE;
                }

                // The stop runs only while recording, so a late info event after a manual stop
                // does nothing.
                if (videoRecorder != null && videoRecorder.isRecording()) {
                    videoRecorder.stop(false, stopReason);
                }
            }
        }
    };

    /**
     * Starts preview for video. The host fills SizeConfig, whose preview size is copied into the
     * video options, and the parameters are applied under cameraLock before preview starts on the
     * host's texture. It returns false on any missing piece, a surface timeout or an inactive
     * lifecycle.
     */
    public static boolean startVideoPreview(CooCamera camera) {
        if (camera.previewView != null) {
            // SizeConfig and VideoOptions are created lazily once and reused on later starts, so
            // host settings from a previous start carry over.
            if (null == camera.sizeConfig) {
                camera.sizeConfig = camera.new SizeConfig();
            }
            camera.previewView.configureSizes(camera.sizeConfig);
            if (null == camera.captureOptions) {
                camera.captureOptions = camera.new VideoOptions();
            }
            // The recorded video uses the preview size.
            camera.captureOptions.width = camera.sizeConfig.previewWidth;
            camera.captureOptions.height = camera.sizeConfig.previewHeight;

            synchronized (camera.cameraLock) {
                if (camera.cameraDevice == null) {
                    return false;
                }
                CameraParameters params = camera.cameraDevice.getParameters();
                if (null == params) {
                    return false;
                }
                // Parameters are reset before new sizes are set. The frame callback is cleared
                // because video preview delivers no frames to the host.
                params.reset();
                params.previewFormat = 256;
                params.setPreviewSize(new CameraSize(
                        camera.sizeConfig.previewWidth, camera.sizeConfig.previewHeight));
                params.setPictureSize(new CameraSize(
                        camera.sizeConfig.pictureWidth, camera.sizeConfig.pictureHeight));
                camera.cameraDevice.setFrameCallback(null);
                camera.cameraDevice.setParameters(params, true);

                // With no texture yet, the call blocks up to 3 seconds in waitForSurface; a
                // timeout arrives as a RuntimeException and aborts the start.
                SurfaceTexture surface = camera.previewView.getSurfaceTexture();
                if (null == surface) {
                    try {
                        camera.waitForSurface();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "" + e.getMessage());
                        return false;
                    }
                    surface = camera.previewView.getSurfaceTexture();
                }
                // The lifecycle is checked again after the wait, because the host may have paused
                // while this thread was blocked.
                if (camera.surfaceReady && null != surface) {
                    if (null == camera.lifecycleState || Lifecycle.Event.ON_RESUME.compareTo(camera.lifecycleState) < 0) {
                        return false;
                    }
                    // A true result means the start request was accepted; the preview permit is
                    // then returned later by autoFocusCallback.
                    if (camera.cameraDevice.setPreviewTexture(surface)) {
                        int rotate = camera.computeDisplayRotation(camera.cameraDevice.getCurrentCameraId());
                        return camera.cameraDevice.startPreview(camera.autoFocusCallback, rotate);
                    }
                }
            }
        }
        // Any failed precondition ends here; beginPreview then returns the preview permit itself.
        return false;
    }

    /**
     * 开启预览
     *
     * @param hasMetadata 预览或拍照时是否需要预览帧上的相关数据
     * @return 是否成功开启预览
     */
    public static boolean startPhotoPreview(CooCamera camera, boolean hasMetadata) {
        // Photo-preview counterpart of startVideoPreview. The host fills a fresh FrameConfig with
        // sizes, format and an optional frame callback, and the lifecycle and surface rules are
        // the same.
        if (null != camera.previewView) {
            CooCamera.FrameConfig frameConfig = new CooCamera.FrameConfig();
            camera.previewView.configureFrame(frameConfig);
            synchronized (camera.cameraLock) {
                if (camera.cameraDevice == null) {
                    return false;
                }
                CameraParameters params = camera.cameraDevice.getParameters();
                if (null == params) {
                    return false;
                }
                params.reset();
                params.previewFormat = frameConfig.format;

                // Non-positive sizes fall back to defaults. For example, a host leaving width at 0
                // gets a 1280x720 preview, and a missing picture size also becomes 1280x720.
                if (frameConfig.width <= 0 || frameConfig.height <= 0) {
                    frameConfig.width = DEFAULT_PREVIEW_WIDTH;
                    frameConfig.height = DEFAULT_PREVIEW_HEIGHT;
                }
                if (frameConfig.pictureWidth <= 0 || frameConfig.pictureHeight <= 0) {
                    frameConfig.pictureWidth = DEFAULT_PREVIEW_WIDTH;
                    frameConfig.pictureHeight = DEFAULT_PREVIEW_HEIGHT;
                }

                params.setPreviewSize(new CameraSize(frameConfig.width, frameConfig.height));
                params.setPictureSize(new CameraSize(frameConfig.pictureWidth, frameConfig.pictureHeight));

                int previewSize = frameConfig.pictureWidth
                        * frameConfig.pictureHeight * 3 / 6;
                // The host's frame callback, which may be null, is installed before the parameters
                // are applied.
                camera.cameraDevice.setFrameCallback(frameConfig.frameCallback);
                camera.cameraDevice.setParameters(params, true);

                // The same surface wait and timeout handling as in video preview.
                SurfaceTexture surface = camera.previewView.getSurfaceTexture();
                if (null == surface) {
                    try {
                        camera.waitForSurface();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "" + e.getMessage());
                        return false;
                    }
                    surface = camera.previewView.getSurfaceTexture();
                }
                if (camera.surfaceReady && null != surface) {
                    if (null == camera.lifecycleState || Lifecycle.Event.ON_RESUME.compareTo(camera.lifecycleState) < 0) {
                        return false;
                    }
                    // The metadata callback is attached only when the caller asked for metadata
                    // and is cleared otherwise, so an earlier setting does not carry over.
                    if (hasMetadata) {
                        camera.cameraDevice.setMetadataCallback(camera.metadataCallback);
                    } else {
                        camera.cameraDevice.setMetadataCallback(null);
                    }
                    if (camera.cameraDevice.setPreviewTexture(surface)) {
                        int rotate = camera.computeDisplayRotation(camera.cameraDevice.getCurrentCameraId());
                        return camera.cameraDevice.startPreview(camera.autoFocusCallback, rotate);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the camera id the host currently selects, with cameraListener and errorCallback
     * receiving the result. Without a device or host it does nothing.
     */
    public static void connectDevice(CooCamera camera) {
        if (null == camera.cameraDevice || null == camera.previewView) {
            return;
        }
        int cameraId = camera.previewView.getCameraId();
        camera.cameraDevice.open(cameraId, camera.cameraListener, camera.errorCallback);
    }

    /**
     * Checks the CAMERA permission, takes a shared controller from CameraFactory's per-API
     * reference counts, creates the handler and recorder, and runs init. A missing permission is
     * reported to the host instead.
     */
    public static void openCamera(CooCamera camera) {
        Context context = camera.previewView.getContext();
        // 判读是否有摄像头权限
        boolean validateCameraPerm =
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (validateCameraPerm) {
            // apiType is AUTO resolved by the factory. It is resolved again under the class lock
            // to pick which shared controller to use.
            CameraApi requestedApi = camera.apiType = CameraFactory.resolveApi(CameraApi.AUTO);
            if (camera.cameraDevice == null) {
                CameraController controller;
                // The factory keeps one controller per API. The first user creates it with a count
                // of 1, later users increment the count, and ON_DESTROY gives the reference back
                // through CameraFactory.release.
                synchronized (CameraFactory.class) {
                    CameraApi resolvedApi = CameraFactory.resolveApi(requestedApi);
                    if (resolvedApi == CameraApi.API_1) {
                        if (CameraFactory.camera1Controller == null) {
                            CameraFactory.camera1Controller = new Camera1Controller();
                            CameraFactory.camera1RefCount = 1;
                        } else {
                            CameraFactory.camera1RefCount++;
                        }
                        controller = CameraFactory.camera1Controller;
                    } else {
                        // Asking for Camera2 on a device whose supported API is Camera1 throws
                        // UnsupportedOperationException instead of falling back.
                        if (CameraFactory.getSupportedApi() == CameraApi.API_1) {
                            throw new UnsupportedOperationException("Camera API_2 unavailable on this device");
                        }
                        if (CameraFactory.camera2Controller == null) {
                            CameraFactory.camera2Controller = new Camera2Controller();
                            CameraFactory.camera2RefCount = 1;
                        } else {
                            CameraFactory.camera2RefCount++;
                        }
                        controller = CameraFactory.camera2Controller;
                    }
                }
                camera.cameraDevice = controller;
            }
            // A new handler is made on every call and holds the host weakly, so posted messages do
            // not keep the host alive.
            camera.messageHandler = new CooCamera.CameraHandler();
            camera.messageHandler.previewRef = new WeakReference<>(camera.previewView);
            if (CameraApi.API_2 == camera.apiType) {
                camera.videoRecorder = new Camera2VideoRecorder(camera.recorderInfoListener,
                        camera.recorderErrorListener);
            } else {
                camera.videoRecorder = new Camera1VideoRecorder(camera.recorderInfoListener,
                        camera.recorderErrorListener);
            }
            // Replaces the process-wide default uncaught exception handler with one bound to this
            // controller; ON_DESTROY sets it back to null.
            Thread.setDefaultUncaughtExceptionHandler(new CameraExceptionHandler(camera.cameraDevice));
            // Only a successful init marks the camera opened. Otherwise cameraOpened stays false
            // and ON_RESUME reports OPEN_CAMERA_FAIL.
            boolean availableCamera = camera.cameraDevice.init(context);
            if (availableCamera) {
                camera.cameraOpened = true;
                camera.previewView.onCameraAvailable(instance);
            }
        } else {
            camera.previewView.onPermissionDenied();
        }
    }

    /**
     * 配置开启预览的参数
     */
    public static class FrameConfig {
        /**
         * Preview and picture sizes in pixels; values of zero or less are replaced by
         * startPhotoPreview with 1280x720.
         */
        public int width;
        public int height;
        public int pictureWidth;
        public int pictureHeight;
        /**
         * Preview format handed to the parameters unchanged; it defaults to 0 when the host does
         * not set it.
         */
        public int format;
        public CameraController.FrameCallback frameCallback = null;
    }

    /**
     * Sizes used for video preview, starting at 1280x720 preview and 1280x1280 picture before the
     * host adjusts them in configureSizes.
     */
    public class SizeConfig {
        public int previewWidth = DEFAULT_PREVIEW_WIDTH;
        public int previewHeight = DEFAULT_PREVIEW_HEIGHT;
        public int pictureWidth = DEFAULT_PICTURE_WIDTH;
        public int pictureHeight = DEFAULT_PICTURE_HEIGHT;
    }

    /**
     * Recording settings. width and height are overwritten with the preview size on every video
     * preview start, and the other fields are set by the host.
     */
    public class VideoOptions {
        public String outputPath;
        public Location location;
        public String title;
        public FileDescriptor outputFd;
        public int maxDuration;
        public VideoRecorder.Profile profile;
        public int width;
        public int height;
    }

    /**
     * Grid option passed through to the controller's takePicture.
     */
    public enum GridMode {
        NONE, HORIZONTAL, VERTICAL
    }

    /**
     * Filled in by the host before a capture. orientation is in degrees or ORIENTATION_UNKNOWN,
     * and location may be null.
     */
    public static class LocationInfo {
        public Location location;
        public int orientation;
    }

    /**
     * Main-looper handler that turns posted camera events into PreviewHost calls.
     */
    public static class CameraHandler extends Handler {
        /**
         * Weak so that a destroyed host can be collected; messages that arrive after that are
         * dropped.
         */
        public WeakReference<CooCamera.PreviewHost> previewRef;

        public CameraHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Each what code maps to one host method, and unknown codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CooCamera.PreviewHost preview = previewRef.get();
            if (null != preview) {
                // arg1 is a camera id for most messages. For shutter, visibility and picture-received
                // messages it is a flag that counts as true when it equals SHUTTER_FINISH (0).
                int camId = msg.arg1;
                switch (msg.what) {
                    case INIT_DONE:
                        preview.onCameraOpened(camId);
                        break;
                    case PREVIEW_DONE:
                        preview.setPreviewEnabled(true);
                        preview.onPreviewStarted(camId);
                        break;
                    case PICTURE_SHUTTER:
                        preview.onPictureShutter();
                        break;
                    case PLAY_SHUTTER_SOUND:
                        // The host hears about the shutter only when the status in arg1 is
                        // SHUTTER_FINISH; arg2 equal to 1 asks it to play sound.
                        boolean success = SHUTTER_FINISH == msg.arg1;
                        if (success) {
                            boolean playSound = 1 == msg.arg2;
                            preview.onShutter(playSound);
                        }
                        break;
                    case UPDATE_PREVIEW_VISIBILITY:
                        preview.setPreviewVisible(SHUTTER_FINISH == camId);
                        break;
                    case PICTURE_RECEIVED:
                        preview.onPictureReceived(SHUTTER_FINISH == camId);
                        break;
                    // Forwards the camera id and the error code from arg2.
                    case CONNECT_DEVICE_FAIL:
                        preview.onCameraError(camId, msg.arg2);
                        break;
                }
            }
        }
    }

    /**
     * Callbacks and configuration hooks this class needs from the UI; CameraHandler calls the
     * event methods on the main thread, and the config methods fill objects before each preview
     * start.
     */
    public interface PreviewHost {
        void onCameraOpened(int camId);

        void setPreviewEnabled(boolean enable);

        void onPreviewStarted(int previewResume);

        void onPictureShutter();

        void onShutter(boolean enableSoundIfNeeded);

        void setPreviewVisible(boolean visible);

        void onPictureReceived(boolean newBuffer);

        void onPermissionDenied();

        void onCameraError(int camId, int what);

        FocusManager.FocusIndicator getFocusIndicator();

        Rect getPreviewRect();

        int getDisplayRotation();

        int getCameraId();

        void onCameraAvailable(CooCamera camera);

        Context getContext();

        SurfaceTexture getSurfaceTexture();

        void fillLocationInfo(LocationInfo locationInfo);

        void configureFrame(CooCamera.FrameConfig frameConfig);

        void onPictureTaken(byte[] data, int format);

        void configureSizes(CooCamera.SizeConfig sizeConfig);

        void onPreviewFrame(byte[] data, int id);

        void configureVideo(CooCamera.VideoOptions videoOptions);
    }

    /**
     * Tap-to-focus. It sizes focus and metering areas around the tap, moves the focus view, pushes
     * the areas and focus mode to the device, and then either starts autofocus or schedules the
     * focus handler's delayed message.
     */
    @Override
    public void onSingleTap(int xPos, int yPos) {
        // Nothing happens before the first camera open has created a FocusManager.
        FocusManager focus = focusManager;
        if (focus == null) {
            return;
        }
        if ((focus.focusAreaSupported || focus.meteringAreaSupported) && focus.initialized) {
            int state = focus.state;
            // A tap is ignored while a capture is waiting for focus, so it cannot cancel the
            // pending shot.
            if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
                return;
            }
            // A focus that is running or finished is cancelled before the new area is applied.
            if (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL) {
                focus.cancelAutoFocus();
            }
            // An empty preview rect means onPreviewStarted has not measured the preview, so there
            // is nothing to map the tap into.
            if (focus.previewRect.width() == 0 || focus.previewRect.height() == 0) {
                return;
            }
            // The single-entry area lists are created on first use with weight 1 and then reused,
            // with only the rect replaced.
            if (focus.focusAreaSupported) {
                if (focus.focusAreas == null) {
                    ArrayList<Camera.Area> areas = new ArrayList<>();
                    focus.focusAreas = areas;
                    areas.add(new Camera.Area(new Rect(), 1));
                }
                // The focus box side is 20% of the shorter preview side; for a 1080x1920 preview
                // that is (int)(1080*0.2) = 216 pixels.
                focus.focusAreas.get(0).rect = focus.calculateTapArea(xPos, yPos,
                        (int) (Math.min(focus.previewRect.width(), focus.previewRect.height()) * 0.2F));
            }
            if (focus.meteringAreaSupported) {
                if (focus.meteringAreas == null) {
                    ArrayList<Camera.Area> areas = new ArrayList<>();
                    focus.meteringAreas = areas;
                    areas.add(new Camera.Area(new Rect(), 1));
                }
                // The metering box is 30% of the shorter side, which is 324 pixels for the same
                // 1080x1920 preview.
                focus.meteringAreas.get(0).rect = focus.calculateTapArea(xPos, yPos,
                        (int) (Math.min(focus.previewRect.width(), focus.previewRect.height()) * 0.3F));
            }

            // Move the focus indicator to the tapped position and start its animation
            FocusManager.FocusIndicator indicator = focus.indicator;
            // The indicator is cast to FocusView, so any indicator set on the focus manager must
            // be a FocusView.
            if (indicator != null) {
                FocusView view = (FocusView) indicator;
                view.centerX = xPos;
                view.centerY = yPos;
                view.mIcon.copyBounds(view.mInnerRect);
                // The icon's current bounds are shifted by the tap offset plus one rect width
                // horizontally, and then written back.
                int dx = xPos - view.mInnerRect.centerX();
                int dy = yPos - view.mInnerRect.centerY();
                view.mInnerRect.offset(view.mInnerRect.width() + dx, dy);
                view.mIcon.setBounds(view.mInnerRect);
                // Pending hide tasks and handler messages are dropped so that an earlier tap
                // cannot clear the new indicator mid-animation.
                view.removeCallbacks(view.clearFocusTask);
                view.hide = false;
                view.mDelayElapsed = false;
                view.mScaleAnimator.start();
                view.exposureVisible = false;
                view.mH.removeCallbacksAndMessages(null);
                view.postInvalidate();
            }

            // Apply the new focus and metering areas
            if (focus.listener != null) {
                // The listener check skips this after release or an error, because both null the
                // listener; the areas replace whatever the parameters held, and exposure
                // compensation goes back to 0.
                CameraParameters params = cameraDevice.getParameters();
                if (params != null) {
                    if (focusManager.focusAreaSupported) {
                        List<Camera.Area> areas = focusManager.focusAreas;
                        params.focusAreas.clear();
                        if (areas != null) {
                            params.focusAreas.addAll(areas);
                        }
                    }
                    if (focusManager.meteringAreaSupported) {
                        List<Camera.Area> areas = focusManager.meteringAreas;
                        params.meteringAreas.clear();
                        if (areas != null) {
                            params.meteringAreas.addAll(areas);
                        }
                    }
                    params.focusMode = focusManager.getFocusMode(cameraMode == CameraMode.VIDEO);
                    params.exposureCompensation = 0;
                    cameraDevice.setParameters(params, true);
                }
            }

            // With focus areas, autofocus is started on the device and the state becomes FOCUSING,
            // and pending handler messages of code 0 are dropped.
            if (focus.focusAreaSupported) {
                Log.v("FocusManager", "Start autofocus.");
                if (focus.listener != null) {
                    CameraController device = cameraDevice;
                    if (device != null) {
                        FocusManager manager = focusManager;
                        if (manager != null) {
                            device.autoFocus(manager);
                        }
                    }
                }
                focus.state = STATE_FOCUSING;
                Handler handler = focus.handler;
                if (handler != null) {
                    handler.removeMessages(0);
                }
            } else {
                // Metering-only devices do not autofocus. Instead message 0 is rescheduled on the
                // focus handler after resetDelay.
                Handler handler = focus.handler;
                if (handler != null) {
                    handler.removeMessages(0);
                    focus.handler.sendEmptyMessageDelayed(0, focus.resetDelay);
                }
            }
        }
    }

    /**
     * Picks the preview path in beginPreview and restartPreview, and the capture path in
     * requestCapture.
     */
    public enum CameraMode {
        PHOTO, VIDEO
    }

    public enum RecordMode {
        NORMAL, TIME_LAPSE
    }

    /**
     * Starts preview once the previous start has finished. The permit is taken here, and a worker
     * thread runs the photo or video start, returning the permit on failure; on success
     * autoFocusCallback returns it.
     */
    public void beginPreview(boolean hasMetadata, CameraMode cameraMode) {
        try {
            // If the permit is not free within one second, another start is still in flight and
            // this request is dropped.
            boolean ret = previewSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            if (!ret) {
                Log.d(TAG, "Time out waiting for startPreview.");
                return;
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // cameraMode is set before the thread starts, and the thread reads the field rather than
        // the argument.
        this.cameraMode = cameraMode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean status = false;
                if (CooCamera.this.cameraMode == CameraMode.VIDEO) {
                    status = startVideoPreview(CooCamera.this);
                } else {
                    status = startPhotoPreview(CooCamera.this, hasMetadata);
                }
                if (!status) {
                    previewSemaphore.release();
                }
            }
        }).start();
    }

    /**
     * Restarts preview in the given mode. An opened Camera2 device is closed and reopened through
     * restartPending and onClosed; otherwise preview is stopped and started again on a worker
     * thread.
     */
    public void restartPreview(boolean hasMetadata, CameraMode cameraMode) {
        this.cameraMode = cameraMode;
        // For Camera2 the close is what triggers the restart: onClosed sees restartPending and
        // calls connectDevice, and onOpened then sets things up again.
        if (CameraApi.API_2 == apiType
                && cameraDevice != null && cameraDevice.isOpened()) {
            synchronized (cameraLock) {
                if (null != instance) {
                    restartPending = true;
                    pausePreview();
                    releaseCamera();
                }
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits up to 3 seconds for any preview start in flight, then gives the
                        // permit straight back; the permit only acts as a barrier here.
                        boolean ret = previewSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
                        if (!ret) {
                            Log.e(TAG, "Time out to restartPreview");
                            return;
                        }
                        previewSemaphore.release();
                        // The old preview is stopped before the new parameters are applied; the
                        // result of the start is not checked.
                        pausePreview();
                        if (CooCamera.this.cameraMode == CameraMode.VIDEO) {
                            startVideoPreview(CooCamera.this);
                        } else {
                            startPhotoPreview(CooCamera.this, hasMetadata);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Stops preview in a set order: the host first disables its preview, a recording is stopped
     * with pause as the reason, focus is told preview stopped, and then the device preview is
     * stopped.
     */
    public final void pausePreview() {
        if (previewView != null) {
            previewView.setPreviewEnabled(false);
        }

        if (videoRecorder != null && videoRecorder.isRecording()) {
            videoRecorder.stop(true, VideoRecorder.StopState.VIDEO_STOP_BY_ON_PAUSE_STATE);
        }
        if (null != focusManager) {
            focusManager.onPreviewStopped();
        }
        if (null != cameraDevice) {
            cameraDevice.stopPreview();
        }
    }

    /**
     * Returns false outside video mode or without a recorder; otherwise it returns the recorder's
     * stop result.
     */
    public boolean stopRecording(VideoRecorder.StopState reason) {
        if (cameraMode != CameraMode.VIDEO) {
            return false;
        }
        if (videoRecorder != null) {
            return videoRecorder.stop(false, reason);
        }
        return false;
    }

    /**
     * Stores the sound and grid choices for takePicture. In photo mode it goes through
     * FocusManager.capture and respects a running autofocus; in video mode it takes a picture only
     * if the device supports video snapshots.
     */
    public void requestCapture(boolean playSound, GridMode gridMode) {
        this.soundEnabled = playSound;
        this.gridMode = gridMode;
        if (cameraMode == CameraMode.PHOTO) {
            FocusManager focus = focusManager;
            // Photo capture needs an initialized focus manager, so a request before the first
            // preview start does nothing.
            if (focus != null && focus.initialized) {
                if (Capabilities.FocusMode.AUTO == focus.getFocusMode(false)) {
                    int state = focus.state;
                    // In AUTO mode a finished focus, success or fail, falls through to an
                    // immediate capture.
                    if (STATE_SUCCESS != state && STATE_FAIL != state) {
                        // While focus is running the capture is only flagged, and the state
                        // changes to FOCUSING_SNAP_ON_FINISH.
                        if (STATE_FOCUSING == state) {
                            // 对焦完成后再拍照
                            focus.state = STATE_FOCUSING_SNAP_ON_FINISH;
                            return;
                        }
                        // An idle AUTO focus captures straight away.
                        if (STATE_IDLE == state) {
                            focus.capture();
                        }
                        return;
                    }
                }
                // 非AUTO对焦模式或对焦已结束，直接拍照
                focus.capture();
            }
        } else if (cameraMode == CameraMode.VIDEO
                && getCapabilities().isSupported(Capabilities.Feature.VIDEO_SNAPSHOT)) {
            // Video snapshots go directly to takePicture, bypassing focus handling.
            takePicture();
        }
    }

    /**
     * Reads straight from the device, so it needs an opened controller.
     */
    public CameraParameters getParameters() {
        return cameraDevice.getParameters();
    }

    /**
     * Returns null before openCamera has set a controller or after ON_DESTROY.
     */
    public Capabilities getCapabilities() {
        if (cameraDevice != null) {
            return cameraDevice.getCapabilities();
        }
        Log.e(TAG, "Please call getCapabilities after camera opened.");
        return null;
    }

    /**
     * Keeps surfaceReady and surfaceSemaphore in step, and only acts on a real change. Going
     * not-ready takes the single permit, and going ready returns it.
     */
    public void setSurfaceReady(boolean ready) {
        if (ready != surfaceReady) {
            if (ready) {
                Log.i(TAG, "Preview Surface is ready!");
                // Returning the permit wakes a preview start blocked in waitForSurface.
                surfaceSemaphore.release();
                surfaceReady = true;
            } else {
                try {
                    Log.i(TAG, "Preview Surface is not ready!");
                    surfaceReady = false;
                    // A blocking acquire. It returns at once when the permit is free, as it is
                    // while surfaceReady was true.
                    surfaceSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lifecycle callback for every event of the registered owner. It records the event and opens,
     * connects, pauses or tears down the camera to match.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // Events from any other owner are ignored.
            if (owner != lifecycleOwner) {
                return;
            }
            lifecycleState = event;
            switch (event) {
                case ON_CREATE:
                    openCamera(CooCamera.this);
                    break;
                case ON_RESUME:
                    // On resume without a texture, surface readiness is cleared so that preview
                    // starts wait for the host to call setSurfaceReady(true).
                    if (previewView.getSurfaceTexture() == null) {
                        Log.w(TAG, "onResume updatePreviewSurfaceReadyState(false)");
                        setSurfaceReady(false);
                    }

                    // If init already succeeded, resume only needs the permission re-checked and
                    // the device connected.
                    if (cameraOpened) {
                        Context context = previewView.getContext();
                        boolean validateCameraPerm =
                                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                        if (validateCameraPerm) {
                            connectDevice(CooCamera.this);
                        } else {
                            previewView.onPermissionDenied();
                        }
                    } else {
                        // Otherwise openCamera is tried once more, and a second failure goes to
                        // the host as OPEN_CAMERA_FAIL with camera id 0.
                        openCamera(CooCamera.this);
                        if (cameraOpened) {
                            connectDevice(CooCamera.this);
                        } else {
                            previewView.onCameraError(0, OPEN_CAMERA_FAIL);
                        }
                    }
                    break;
                case ON_PAUSE:
                    // A preview start blocked on the surface is released so that it can see the
                    // paused lifecycle and return false.
                    if (surfaceSemaphore.hasQueuedThreads()) {
                        Log.i(TAG, "OnPaused but waiting Preview Surface!");
                        surfaceSemaphore.release();
                    }
                    // Pause stops preview and closes the device but keeps the controller, so the
                    // next resume can connect again.
                    if (cameraOpened) {
                        pausePreview();
                        releaseCamera();
                    }
                    break;
                case ON_DESTROY:
                    // A held surface permit is given back so that no thread stays blocked after
                    // teardown.
                    if (surfaceSemaphore.availablePermits() == 0) {
                        // 释放surface信号量
                        surfaceSemaphore.release();
                    }
                    // Teardown happens under cameraLock so that in-flight open or preview
                    // callbacks see a null device and return.
                    synchronized (cameraLock) {
                        cameraOpened = false;
                        // Returns this object's reference to the shared factory controller for the
                        // API chosen in openCamera.
                        CameraFactory.release(apiType);
                        // 释放录像器
                        if (null != videoRecorder) {
                            videoRecorder.release();
                            videoRecorder = null;
                        }
                        // Clearing these fields makes later callbacks return early; removing the
                        // observer means no further events reach this object.
                        previewView = null;
                        cameraDevice = null;
                        instance = null;
                        // 移除掉注销掉uncaughtException
                        Thread.setDefaultUncaughtExceptionHandler(null);
                        // 注销生命周期监听
                        if (null != lifecycleOwner) {
                            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
                            lifecycleOwner = null;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Closes the device after undoing preview and focus state, so a later open starts clean.
     */
    public final void releaseCamera() {
        // A preview start that never reported success would otherwise leave the permit taken, and
        // the next beginPreview would time out.
        if (previewSemaphore.availablePermits() == 0) {
            previewSemaphore.release();
        }
        // Posted events not yet delivered are dropped, so the host gets no stale INIT_DONE or
        // PREVIEW_DONE after release.
        messageHandler.removeCallbacksAndMessages(null);
        FocusManager focus = focusManager;
        if (null != focus) {
            focus.onPreviewStopped();
            focus.initialized = false;
            focus.indicator = null;
            focus.listener = null;
        }
        // The close result arrives in onClosed, which reconnects when restartPending is set.
        cameraDevice.close();
    }

    /**
     * Blocks up to 3 seconds for setSurfaceReady(true) and throws RuntimeException on timeout. The
     * permit is released right away, so several waiters can pass in turn.
     */
    public final void waitForSurface() {
        try {
            // When the surface is already marked ready this returns at once without touching the
            // semaphore.
            if (!surfaceReady) {
                boolean ret = surfaceSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS);
                if (!ret) {
                    Log.d(TAG, "Time out waiting for surface.");
                    throw new RuntimeException("Time out waiting for surface.");
                }
                surfaceSemaphore.release();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Falls back to 0 with no device, the same value as Camera.CameraInfo.CAMERA_FACING_BACK.
     */
    public int getCameraFacing(int camId) {
        if (cameraDevice != null) {
            return cameraDevice.getFacing(camId);
        }
        return 0;
    }

    /**
     * Preview rotation from sensor mounting and screen rotation. Front cameras also invert the
     * angle to undo mirroring: sensor 270 and display 90 give (270+90)%360 = 0 and then
     * (360-0)%360 = 0. For a back camera, sensor 90 and display 0 give (90-0+360)%360 = 90.
     */
    public final int computeDisplayRotation(int cameraId) {
        int displayRotation = previewView.getDisplayRotation();
        int cameraRotation = cameraDevice.getOrientation(cameraId);
        int cameraFacing = cameraDevice.getFacing(cameraId);
        int rotation;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraRotation + displayRotation) % 360;
            rotation = (360 - rotation) % 360;
        } else {
            rotation = (cameraRotation - displayRotation + 360) % 360;
        }
        return rotation;
    }

    /**
     * Reads from the device, so it needs an opened controller.
     */
    public int getCameraId() {
        return cameraDevice.getCameraId();
    }
}
