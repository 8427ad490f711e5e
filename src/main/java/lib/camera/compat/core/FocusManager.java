package lib.camera.compat.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.fenvaro.lib.cameracompat.CooCamera;

import java.util.List;

/**
 * Tap focus and metering: maps view taps into the camera's -1000..1000 area space, tracks the
 * autofocus state and takes a picture that waits for focus once focus ends.
 */
public class FocusManager {
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    private static final int RESET_TOUCH_FOCUS = 0;

    /** Shows where and how focus goes. */
    public interface FocusIndicator {
        void clearFocus();
    }

    /** Told of focus changes; nothing the host needs yet. */
    public interface FocusListener {
    }

    public FocusIndicator indicator;
    public FocusListener listener;
    public boolean mirror;
    public int displayOrientation;
    public Capabilities capabilities;
    public boolean focusAreaSupported;
    public boolean meteringAreaSupported;
    public boolean initialized;
    public int state = STATE_IDLE;
    public final Rect previewRect = new Rect();
    public final Matrix matrix = new Matrix();
    public List<Camera.Area> focusAreas;
    public List<Camera.Area> meteringAreas;
    public HandlerThread handlerThread;
    public Handler handler;
    public int resetDelay = 3000;

    public FocusManager(FocusIndicator indicator, FocusListener listener) {
        this.indicator = indicator;
        this.listener = listener;
    }

    /** Rebuilds the view-to-camera matrix from the mirror flag, the orientation and the preview rect. */
    public void updateMatrix() {
        if (previewRect.width() == 0 || previewRect.height() == 0) {
            return;
        }
        Matrix toView = new Matrix();
        toView.setScale(mirror ? -1 : 1, 1);
        toView.postRotate(displayOrientation);
        toView.postScale(previewRect.width() / 2000f, previewRect.height() / 2000f);
        toView.postTranslate(previewRect.centerX(), previewRect.centerY());
        toView.invert(matrix);
    }

    /** A square of the given side around the tap, clamped to the preview and mapped to camera space. */
    public Rect calculateTapArea(int x, int y, int size) {
        int left = clamp(x - size / 2, previewRect.left, previewRect.right - size);
        int top = clamp(y - size / 2, previewRect.top, previewRect.bottom - size);
        RectF rect = new RectF(left, top, left + size, top + size);
        matrix.mapRect(rect);
        Rect area = new Rect();
        rect.round(area);
        area.left = clamp(area.left, -1000, 1000);
        area.top = clamp(area.top, -1000, 1000);
        area.right = clamp(area.right, -1000, 1000);
        area.bottom = clamp(area.bottom, -1000, 1000);
        return area;
    }

    private static int clamp(int x, int min, int max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, x));
    }

    /** AUTO while a tap area is set, else the continuous mode of the capture kind when supported. */
    public Capabilities.FocusMode getFocusMode(boolean video) {
        Capabilities.FocusMode continuous = video ? Capabilities.FocusMode.CONTINUOUS_VIDEO
                : Capabilities.FocusMode.CONTINUOUS_PICTURE;
        if (focusAreaSupported && focusAreas != null) {
            return Capabilities.FocusMode.AUTO;
        }
        if (capabilities != null && capabilities.isSupported(continuous)) {
            return continuous;
        }
        return Capabilities.FocusMode.AUTO;
    }

    /** The device's autofocus answer. A capture that waited for it runs now. */
    public void onAutoFocus(boolean success) {
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            state = success ? STATE_SUCCESS : STATE_FAIL;
            capture();
        } else if (state == STATE_FOCUSING) {
            state = success ? STATE_SUCCESS : STATE_FAIL;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, resetDelay);
            }
        }
    }

    public void capture() {
        CooCamera camera = CooCamera.instance;
        if (camera != null && camera.takePicture()) {
            state = STATE_IDLE;
        }
    }

    public void cancelAutoFocus() {
        CooCamera camera = CooCamera.instance;
        if (camera != null && camera.cameraDevice instanceof Camera1Controller) {
            Camera device = ((Camera1Controller) camera.cameraDevice).getCamera();
            if (device != null) {
                device.cancelAutoFocus();
            }
        }
        state = STATE_IDLE;
        if (handler != null) {
            handler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    /** Drops the tap areas; true when there were any. */
    public boolean resetFocus(boolean clearIndicator) {
        boolean hadAreas = focusAreas != null || meteringAreas != null;
        focusAreas = null;
        meteringAreas = null;
        if (clearIndicator && indicator != null) {
            indicator.clearFocus();
        }
        return hadAreas;
    }

    public void onPreviewStopped() {
        state = STATE_IDLE;
        resetFocus(true);
        if (handler != null) {
            handler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    /** Resets touch focus back to the continuous mode after the delay. */
    public class FocusHandler extends Handler {
        public FocusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RESET_TOUCH_FOCUS) {
                cancelAutoFocus();
                resetFocus(true);
                CooCamera camera = CooCamera.instance;
                if (camera != null && camera.cameraDevice != null) {
                    CameraParameters params = camera.cameraDevice.getParameters();
                    if (params != null) {
                        params.focusAreas.clear();
                        params.meteringAreas.clear();
                        params.focusMode = getFocusMode(camera.cameraMode == CooCamera.CameraMode.VIDEO);
                        camera.cameraDevice.setParameters(params, true);
                    }
                }
            }
        }
    }
}
