package lib.camera.app.common.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.ui.view.FocusView;
import com.fenvaro.camera.ui.view.MainInterceptFrameLayout;
import com.fenvaro.camera.ui.widget.CenteredTabLayout;
import com.fenvaro.camera.ui.widget.PhotoZoomAndShotView;
import com.fenvaro.lib.cameracompat.CameraMode;
import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.lib.cameracompat.PreviewGestures;

import lib.camera.compat.config.store.defaults.DefaultConfig;
import lib.camera.compat.core.CameraParameters;
import lib.camera.compat.core.Capabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen that CameraActivity hosts: the preview, the mode tabs, tap focus, pinch and
 * shutter zoom, and the shutter. A photo is saved at the "save_path" argument, or in
 * Pictures/Camera when there is none; for the IMAGE_CAPTURE action it is handed back as the result.
 */
public class CameraFragment extends Fragment implements CooCamera.PreviewHost, PreviewGestures.ScaleListener,
        FocusView.FocusCallback, CenteredTabLayout.OnCenteredTabSelectedListener,
        MainInterceptFrameLayout.InterceptCallback, PhotoZoomAndShotView.ZoomListener,
        TextureView.SurfaceTextureListener, View.OnClickListener {
    private static final String TAG = "CameraFragment";
    public static final String ACTION_IMAGE_CAPTURE = "fenvaro.camera.action.IMAGE_CAPTURE";
    public static final String ACTION_VIDEO_CAPTURE = "fenvaro.camera.action.VIDEO_CAPTURE";

    public String action;
    public String savePath;
    public CooCamera camera;
    public int cameraId = 0;
    public CameraMode currentMode = CameraMode.PHOTO;

    public MainInterceptFrameLayout mainInterceptLayout;
    public TextureView previewView;
    public SurfaceTexture detachedSurface;
    public FocusView focusView;
    public PreviewGestures modeGesture;
    public CenteredTabLayout modeTabsView;
    public PhotoZoomAndShotView zoomBar;
    public TextView zoomIndicator;
    public View proPanel;
    public View switchButton;

    public float zoomBase;
    public float zoomPercent;
    public float shrinkPercent;
    public boolean switchedBySwipe;
    public boolean focusReset;
    public Runnable pendingCapture;
    public int captureState;
    public int lastCaptureState;
    public boolean skipModeVibrate = true;
    public Vibrator vibrator;
    public long fadeDuration = 200L;
    public int deviceOrientation;
    public OrientationEventListener orientationListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            action = args.getString("action");
            savePath = args.getString("save_path");
        }
        if (ACTION_VIDEO_CAPTURE.equals(action)) {
            currentMode = CameraMode.VIDEO;
        }
        if (DefaultConfig.preferences != null) {
            cameraId = DefaultConfig.preferences.getInt(DefaultConfig.KEY_CAMERA_ID, 0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainInterceptLayout = view.findViewById(R.id.camera_intercept_layout);
        previewView = view.findViewById(R.id.camera_preview);
        focusView = view.findViewById(R.id.camera_focus_view);
        modeGesture = view.findViewById(R.id.camera_gestures);
        modeTabsView = view.findViewById(R.id.camera_mode_tabs);
        zoomBar = view.findViewById(R.id.camera_shutter);
        zoomIndicator = view.findViewById(R.id.camera_zoom_indicator);
        proPanel = view.findViewById(R.id.camera_pro_panel);
        switchButton = view.findViewById(R.id.camera_switch);

        // Touches reach the controls; the idle timeout still runs from every touch.
        mainInterceptLayout.setIsIntercept(false);
        mainInterceptLayout.setCallback(this);
        previewView.setSurfaceTextureListener(this);
        focusView.setFocusCallback(this);
        zoomBar.setListener(this);
        // A click (accessibility, keyboard) shoots as a tap on the shutter does.
        zoomBar.setOnClickListener(v -> capture());
        switchButton.setOnClickListener(this);
        view.findViewById(R.id.camera_close).setOnClickListener(this);

        camera = new CooCamera();
        CooCamera.instance = camera;
        camera.previewView = this;
        modeGesture.setUICallback(this);
        modeGesture.setOnScaleListener(this);
        modeGesture.setOnVerticalScrollListener(focusView);
        modeGesture.setSwipeListener(modeTabsView);
        modeGesture.tapListeners.add(camera);
        setUpModeTabs();
        updateMode(currentMode);

        orientationListener = new OrientationEventListener(requireContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                deviceOrientation = orientation;
            }
        };
        camera.lifecycleOwner = getViewLifecycleOwner();
        getViewLifecycleOwner().getLifecycle().addObserver(camera.lifecycleObserver);
    }

    /** Photo and video tabs, the capture actions only their own; the first is the starting mode. */
    public void setUpModeTabs() {
        List<CenteredTabLayout.TabItem> items = new ArrayList<>();
        if (!ACTION_VIDEO_CAPTURE.equals(action)) {
            CenteredTabLayout.TabItem photo = new CenteredTabLayout.TabItem(CameraMode.PHOTO);
            photo.textResId = R.string.camera_mode_photo;
            items.add(photo);
        }
        if (!ACTION_IMAGE_CAPTURE.equals(action)) {
            CenteredTabLayout.TabItem video = new CenteredTabLayout.TabItem(CameraMode.VIDEO);
            video.textResId = R.string.camera_mode_video;
            items.add(video);
        }
        modeTabsView.adapter = new CenteredTabLayout.ListTabAdapter(items);
        modeTabsView.selectedIndex = 0;
        modeTabsView.setOnCenteredTabSelectedListener(this);
        for (int i = 0; i < items.size(); i++) {
            modeTabsView.gestures.inflate(R.layout.layout_centered_tab_view, modeTabsView.tabContainer, modeTabsView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mainInterceptLayout.clearPendingMessages();
        super.onDestroyView();
        if (detachedSurface != null) {
            detachedSurface.release();
            detachedSurface = null;
        }
    }

    public Activity getHostActivity() {
        return requireActivity();
    }

    /** Closes what a mode change leaves open: the zoom indicator. */
    public void resetPanels() {
        zoomIndicator.setVisibility(View.GONE);
    }

    /** The shutter shows the mode: selected while recording a video is possible. */
    public void updateMode(CameraMode mode) {
        zoomBar.setSelected(mode == CameraMode.VIDEO);
        zoomBar.setContentDescription(getString(mode == CameraMode.VIDEO
                ? R.string.camera_mode_video : R.string.camera_shutter));
    }

    public void animateAlpha(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration).start();
    }

    /** Zoom as a percent of the camera's zoom range. */
    public void applyZoom(float percent) {
        zoomIndicator.setText(String.format(Locale.US, "%.1fx", 1 + percent / 100f * 3));
        Capabilities capabilities = camera.getCapabilities();
        if (capabilities == null || !capabilities.zoom) {
            return;
        }
        CameraParameters params = camera.cameraDevice.getParameters();
        if (params != null) {
            params.zoom = Math.round(capabilities.maxZoom * percent / 100f);
            camera.cameraDevice.setParameters(params, true);
        }
    }

    /** Takes a photo in a photo mode; in video mode the shutter starts or stops the recording. */
    public void capture() {
        if (currentMode == CameraMode.VIDEO) {
            toggleRecording();
        } else {
            camera.requestCapture(DefaultConfig.preferences == null
                    || DefaultConfig.preferences.getBoolean(DefaultConfig.KEY_SHUTTER_SOUND, true), CooCamera.GridMode.NONE);
        }
    }

    public void toggleRecording() {
        if (camera.videoRecorder == null || camera.cameraDevice == null) {
            return;
        }
        if (camera.videoRecorder.isRecording()) {
            camera.stopRecording(lib.camera.compat.core.VideoRecorder.StopState.VIDEO_STOP_BY_USER_STATE);
            return;
        }
        if (null == camera.captureOptions) {
            camera.captureOptions = camera.new VideoOptions();
        }
        configureVideo(camera.captureOptions);
        camera.videoRecorder.stopListener = (path, state) -> mainHandler.post(() -> onMediaSaved(new File(path)));
        if (!camera.videoRecorder.start(camera.cameraDevice, camera.captureOptions)) {
            Toast.makeText(requireContext(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_switch) {
            switchCamera();
        } else if (v.getId() == R.id.camera_close) {
            requireActivity().finish();
        }
    }

    /** Opens the other-facing camera, when the device has more than one. */
    public void switchCamera() {
        if (android.hardware.Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = (cameraId + 1) % android.hardware.Camera.getNumberOfCameras();
        if (DefaultConfig.preferences != null) {
            DefaultConfig.preferences.edit().putInt(DefaultConfig.KEY_CAMERA_ID, cameraId).apply();
        }
        camera.pausePreview();
        camera.releaseCamera();
        CooCamera.connectDevice(camera);
    }

    // PhotoZoomAndShotView.ZoomListener

    @Override
    public void onZoomChange(float percent) {
        zoomPercent = zoomBase = percent;
        applyZoom(percent);
    }

    @Override
    public void onTouchRelease() {
    }

    @Override
    public void onScrollStart() {
        zoomIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onZoomEnd() {
        zoomIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onSingleTap() {
        capture();
    }

    @Override
    public void onLongTouch() {
    }

    // TextureView.SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        camera.setSurfaceReady(true);
        if (detachedSurface != null && camera.cameraOpened) {
            camera.restartPreview(false, currentMode == CameraMode.VIDEO
                    ? CooCamera.CameraMode.VIDEO : CooCamera.CameraMode.PHOTO);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    // CooCamera.PreviewHost

    @Override
    public void onCameraOpened(int camId) {
        camera.beginPreview(false, currentMode == CameraMode.VIDEO
                ? CooCamera.CameraMode.VIDEO : CooCamera.CameraMode.PHOTO);
    }

    @Override
    public void setPreviewEnabled(boolean enable) {
        if (modeGesture != null) {
            modeGesture.setEnabled(enable);
        }
    }

    @Override
    public void onPreviewStarted(int previewResume) {
        android.hardware.Camera device = camera.cameraDevice instanceof lib.camera.compat.core.Camera1Controller
                ? ((lib.camera.compat.core.Camera1Controller) camera.cameraDevice).getCamera() : null;
        if (device != null) {
            android.hardware.Camera.Parameters p = device.getParameters();
            focusView.minExposure = p.getMinExposureCompensation();
            focusView.maxExposure = p.getMaxExposureCompensation();
        }
    }

    @Override
    public void onPictureShutter() {
    }

    @Override
    public void onShutter(boolean enableSoundIfNeeded) {
        if (enableSoundIfNeeded) {
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        mainHandler.post(() -> {
            if (previewView != null) {
                previewView.setAlpha(visible ? 1f : 0.5f);
            }
        });
    }

    @Override
    public void onPictureReceived(boolean newBuffer) {
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(requireContext(), R.string.hint_for_permission_grant, Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    @Override
    public void onCameraError(int camId, int what) {
        if (isAdded()) {
            Toast.makeText(requireContext(), R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public lib.camera.compat.core.FocusManager.FocusIndicator getFocusIndicator() {
        return focusView;
    }

    @Override
    public Rect getPreviewRect() {
        Rect rect = new Rect();
        if (previewView != null) {
            rect.set(0, 0, previewView.getWidth(), previewView.getHeight());
        }
        return rect;
    }

    @Override
    public int getDisplayRotation() {
        Activity activity = getActivity();
        int rotation = activity == null ? Surface.ROTATION_0 : activity.getWindowManager().getDefaultDisplay().getRotation();
        return rotation * 90;
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public void onCameraAvailable(CooCamera camera) {
        mainHandler.post(() -> {
            if (switchButton != null) {
                switchButton.setVisibility(android.hardware.Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The preview's texture. Until the TextureView has one (a window that never draws, as under
     * the host, gives none), the camera draws into a texture of its own that shows nowhere, and
     * moves to the view's texture when it comes.
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        if (previewView == null) {
            return null;
        }
        SurfaceTexture surface = previewView.getSurfaceTexture();
        if (surface == null) {
            if (detachedSurface == null) {
                detachedSurface = new SurfaceTexture(false);
            }
            return detachedSurface;
        }
        return surface;
    }

    @Override
    public void fillLocationInfo(CooCamera.LocationInfo locationInfo) {
        locationInfo.orientation = deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN
                ? 0 : (deviceOrientation + 45) / 90 * 90 % 360;
    }

    @Override
    public void configureFrame(CooCamera.FrameConfig frameConfig) {
        frameConfig.format = ImageFormat.NV21;
    }

    @Override
    public void onPictureTaken(byte[] data, int format) {
        new Thread(() -> {
            File file = outputFile(".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                Log.e(TAG, "save", e);
                mainHandler.post(() -> Toast.makeText(getContext(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show());
                return;
            }
            mainHandler.post(() -> onMediaSaved(file));
        }).start();
    }

    /** Where the next photo or video goes: the save path when given, else a new file in Pictures/Camera. */
    public File outputFile(String extension) {
        if (savePath != null && !savePath.isEmpty() && !new File(savePath).isDirectory()) {
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return file;
        }
        File dir = savePath != null && !savePath.isEmpty() ? new File(savePath)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        dir.mkdirs();
        String name = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, name + extension);
    }

    /** Adds the saved file to the media store; the capture actions hand it back and close. */
    public void onMediaSaved(File file) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The media store picks the new file up, so the gallery lists it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Uri uri = Uri.fromFile(file);
        if (action != null && !action.equals("fenvaro.camera.action.CAMERA_APP")) {
            Intent result = new Intent();
            result.setData(uri);
            result.putExtra("key-save-path", file.getAbsolutePath());
            requireActivity().setResult(Activity.RESULT_OK, result);
            requireActivity().finish();
        } else {
            Toast.makeText(context, getString(R.string.camera_saved, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void configureSizes(CooCamera.SizeConfig sizeConfig) {
    }

    @Override
    public void onPreviewFrame(byte[] data, int id) {
    }

    @Override
    public void configureVideo(CooCamera.VideoOptions videoOptions) {
        videoOptions.outputPath = outputFile(".mp4").getAbsolutePath().replace("IMG_", "VID_");
    }
}
