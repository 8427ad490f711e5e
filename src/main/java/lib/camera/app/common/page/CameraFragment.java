/*
 * Runs the camera screen around a CooCamera that onViewCreated creates and also stores as
 * CooCamera.instance. Through PreviewHost the camera asks this fragment for the preview texture,
 * the frame and video settings and the camera id, and reports opening, the shutter and finished
 * pictures. In the other direction, the fragment drives zoom, flash and the pro values through the
 * device parameters. Once the camera opens, loadPreferences builds the preference groups on the
 * main thread, with getSupportedValues trimming them to the device, and hands them to the top menu
 * and the pro panel. A finished photo is written to outputFile on a worker thread; onMediaSaved
 * then either returns it to the caller or puts it in the thumbnail and scans it into the media
 * store, except that the image capture action first shows it through showReview. Setting changes
 * arrive through a store listener that is registered in onViewCreated and removed in
 * onDestroyView.
 */
package lib.camera.app.common.page;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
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
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.camera.common.ui.FlashView;
import com.fenvaro.camera.ui.activity.CameraSettingActivity;
import com.fenvaro.camera.ui.view.FocusView;
import com.fenvaro.camera.ui.view.GridLineView;
import com.fenvaro.camera.ui.view.SpiritLevelView;
import com.fenvaro.camera.ui.view.MainInterceptFrameLayout;
import com.fenvaro.camera.ui.widget.CenteredTabLayout;
import com.fenvaro.camera.ui.widget.ProContrlView;
import com.fenvaro.camera.ui.widget.UiCameraBottomView;
import com.fenvaro.camera.ui.widget.VideoZoomAndShotView;
import com.fenvaro.camera.ui.widget.UiTopMenuView;
import com.fenvaro.lib.cameracompat.CameraMode;
import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.lib.cameracompat.PreviewGestures;
import com.fenvaro.lib.cameracompat.preferences.CameraPreference;
import com.fenvaro.lib.cameracompat.preferences.CameraSettings;
import com.fenvaro.lib.cameracompat.preferences.CheckablePreference;
import com.fenvaro.lib.cameracompat.preferences.IconListPreference;
import com.fenvaro.lib.cameracompat.preferences.PreferenceGroup;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity;
import com.fenvaro.simplevideoplayer.SimpleVideoActivity;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.camera.compat.api.SaveQueue;

import camera.compat.support.core.PreferenceInitializer;

import lib.camera.app.common.AppCameraSettings;
import lib.camera.app.common.CameraPreferences;

import lib.camera.compat.config.store.defaults.DefaultConfig;
import lib.camera.compat.core.CameraParameters;
import lib.camera.compat.core.Capabilities;
import lib.camera.compat.core.VideoRecorder;
import lib.camera.compat.size.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera screen that CameraActivity hosts: the preview, the mode tabs, tap focus, pinch and
 * shutter zoom, and the bottom bar with the photo or video shutter. A photo is saved in
 * Pictures/Camera, or at the "save_path" argument; for the IMAGE_CAPTURE action it is shown for
 * review and then handed back as the result.
 */
public class CameraFragment extends Fragment implements CooCamera.PreviewHost, PreviewGestures.ScaleListener,
        FocusView.FocusCallback, CenteredTabLayout.OnCenteredTabSelectedListener,
        MainInterceptFrameLayout.InterceptCallback, UiCameraBottomView.CaptureCallback, SaveQueue.QueueListener,
        TextureView.SurfaceTextureListener, UiTopMenuView.TopMenuActionListener,
        ProContrlView.ProControlCallback, PreferenceInitializer, SharedPreferences.OnSharedPreferenceChangeListener,
        SensorEventListener {
    private static final String TAG = "CameraFragment";
    /**
     * With either capture action the mode tabs offer only that kind of capture, and the screen
     * ends with the saved file as its result.
     */
    public static final String ACTION_IMAGE_CAPTURE = "fenvaro.camera.action.IMAGE_CAPTURE";
    public static final String ACTION_VIDEO_CAPTURE = "fenvaro.camera.action.VIDEO_CAPTURE";

    /**
     * Both come from the fragment's arguments ("action" and "save_path") and are null when absent.
     * A save path may name either a file or a folder; see outputFile.
     */
    public String action;
    public String savePath;
    public CooCamera camera;
    /**
     * An index into the device's cameras. It is read from DefaultConfig.KEY_CAMERA_ID in onCreate
     * and advanced by switchCamera.
     */
    public int cameraId = 0;
    /**
     * Starts as PHOTO, or as VIDEO for the video capture action.
     */
    public CameraMode currentMode = CameraMode.PHOTO;

    public MainInterceptFrameLayout mainInterceptLayout;
    public TextureView previewView;
    /**
     * A texture the fragment made itself because the view had none yet. It is released in
     * onDestroyView.
     */
    public SurfaceTexture detachedSurface;
    public FocusView focusView;
    public PreviewGestures modeGesture;
    public CenteredTabLayout modeTabsView;
    /** The bottom bar: the photo or video shutter with the last shot's thumbnail and the camera switch. */
    public UiCameraBottomView bottomView;
    public Chronometer recordTimeView;
    public View recordingIndicator;
    public TextView zoomIndicator;
    public ProContrlView proPanel;
    public UiTopMenuView topMenu;
    public FlashView flashView;
    public GridLineView gridLineView;
    public SpiritLevelView spiritLevelView;
    public SensorManager sensorManager;
    /** The filter panel that the top menu opens, and where its lists stand. */
    public DialogFragment filterFragment;
    public int firstLevelSelectedPosition;
    public int secondLevelSelectedPosition;
    /** The user's settings, and the preference groups of the opened camera over them. */
    public CameraPreferences settings;
    public AppCameraSettings cameraSettings;
    public PreferenceGroup preferenceGroup;
    public PreferenceGroup morePreferenceGroup;
    /** The newest photo or video taken here, which the bottom bar's thumbnail shows. */
    public final MutableLiveData<AlbumItem> lastMedia = new MutableLiveData<>();
    /**
     * The capture actions show the photo for review before it is handed back: to the file that
     * the caller asked for (captureOutput), or else through the save queue to the media store.
     */
    public String captureOutput;
    public byte[] capturedData;
    public Bitmap capturedBitmap;
    public long captureTime;
    public String pictureTitle;
    public Location captureLocation;
    public int pictureOrientation;
    public SaveQueue saveQueue;
    public SaveQueue.OnSaveListener saveListener;
    public ImageView previewImageLayout;
    public View cameraControlLayout;

    /**
     * Zoom as a percent of the camera's range, 0 to 100. onZoomChange sets both fields to the same
     * value.
     */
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
    /**
     * The latest angle from the orientation listener in degrees, or ORIENTATION_UNKNOWN.
     * fillLocationInfo rounds it to a quarter turn.
     */
    public int deviceOrientation;
    public OrientationEventListener orientationListener;
    /**
     * Camera callbacks and worker threads post their view work here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created at the first shot that plays a sound, reused for every later shot, and released in
     * onDestroyView.
     */
    private MediaActionSound shutterSound;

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
        // DefaultConfig.preferences may be null, and then the first camera is used.
        if (DefaultConfig.preferences != null) {
            cameraId = DefaultConfig.preferences.getInt(DefaultConfig.KEY_CAMERA_ID, 0);
        }
        // The settings must exist before the view is created, because onViewCreated registers on
        // their store.
        settings = CameraPreferences.getInstance(requireContext());
        cameraSettings = new AppCameraSettings(requireContext(), settings);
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
        bottomView = view.findViewById(R.id.camera_bottom);
        recordTimeView = view.findViewById(R.id.camera_record_time);
        recordingIndicator = view.findViewById(R.id.camera_recording_indicator);
        previewImageLayout = view.findViewById(R.id.camera_review);
        zoomIndicator = view.findViewById(R.id.camera_zoom_indicator);
        proPanel = view.findViewById(R.id.camera_pro_panel);
        topMenu = view.findViewById(R.id.camera_top_menu);
        cameraControlLayout = topMenu;
        flashView = view.findViewById(R.id.camera_flash_view);
        gridLineView = view.findViewById(R.id.camera_grid_lines);
        spiritLevelView = view.findViewById(R.id.camera_spirit_level);
        topMenu.setOnTopMenuActionListener(this);
        topMenu.pictureSizeView.setListener(topMenu);
        topMenu.moreView.setListener(topMenu);
        proPanel.setOnProControlCallback(this);
        // This listener is removed again in onDestroyView.
        settings.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);

        // Touches reach the controls; the idle timeout still runs from every touch.
        mainInterceptLayout.setIsIntercept(false);
        mainInterceptLayout.setCallback(this);
        // The view's texture events let a preview that began on the detached texture move to the
        // view's texture.
        previewView.setSurfaceTextureListener(this);
        focusView.setFocusCallback(this);
        // The bottom bar's layouts inflate in the background and take the callback and the
        // capture action that are set here.
        bottomView.setCallback(this);
        // A click (accessibility, keyboard) on a shutter shoots as a tap on it does.
        bottomView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only a child that holds the photo shutter gets this listener; other children are
                // left as they are.
                View photoShutter = child.findViewById(R.id.ui_photo_zoom_and_shot);
                if (photoShutter != null) {
                    photoShutter.setOnClickListener(v -> onSingleTap());
                }
                VideoZoomAndShotView videoShutter = child.findViewById(R.id.ui_video_zoom_and_shot);
                if (videoShutter != null) {
                    // The video shutter responds through its gesture listener, so a click is
                    // passed on to it as a synthetic up event at 0, 0.
                    videoShutter.setOnClickListener(v -> videoShutter.gestureListener.onSingleTapUp(
                            MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)));
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The switch-camera button shows only on a device with more than one camera.
        // onCameraAvailable repeats this call, and updateMode keeps whatever value the bar already
        // holds.
        bottomView.setCaptureMode(currentMode == CameraMode.VIDEO ? CameraMode.VIDEO : CameraMode.PHOTO,
                action == null ? "" : action, android.hardware.Camera.getNumberOfCameras() > 1);
        // The thumbnail follows the newest saved item for as long as the view lives.
        lastMedia.observe(getViewLifecycleOwner(), bottomView.getThumbnailObserver());
        saveQueue = new SaveQueue();
        saveQueue.queueListener = this;
        // A null uri means a failed save and only shows a toast. Otherwise the uri becomes the
        // activity's result and the activity closes.
        saveListener = uri -> {
            if (uri == null) {
                Toast.makeText(requireContext(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent result = new Intent();
            result.setData(uri);
            requireActivity().setResult(Activity.RESULT_OK, result);
            requireActivity().finish();
        };

        camera = new CooCamera();
        // Replaces any earlier camera stored in the static field.
        CooCamera.instance = camera;
        camera.previewView = this;
        modeGesture.setUICallback(this);
        modeGesture.setOnScaleListener(this);
        modeGesture.setOnVerticalScrollListener(focusView);
        modeGesture.setSwipeListener(modeTabsView);
        // The camera also hears taps on the preview.
        modeGesture.tapListeners.add(camera);
        setUpModeTabs();
        // Needs topMenu and bottomView, so it runs only after both have been found above.
        updateMode(currentMode);

        // Only records the angle; fillLocationInfo reads it when the camera asks.
        orientationListener = new OrientationEventListener(requireContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                deviceOrientation = orientation;
            }
        };
        camera.lifecycleOwner = getViewLifecycleOwner();
        // The camera's observer is tied to the view's lifecycle, not the fragment's, so it ends
        // together with onDestroyView.
        getViewLifecycleOwner().getLifecycle().addObserver(camera.lifecycleObserver);
    }

    /** Photo and video tabs, the capture actions only their own; the first is the starting mode. */
    public void setUpModeTabs() {
        List<CenteredTabLayout.TabItem> items = new ArrayList<>();
        // Photo and pro are left out for the video capture action, and video is left out for the
        // image capture action. With any other action, or none, the tabs are photo, pro and video.
        if (!ACTION_VIDEO_CAPTURE.equals(action)) {
            CenteredTabLayout.TabItem photo = new CenteredTabLayout.TabItem(CameraMode.PHOTO);
            photo.textResId = R.string.camera_mode_photo;
            items.add(photo);
            CenteredTabLayout.TabItem pro = new CenteredTabLayout.TabItem(CameraMode.PRO);
            pro.textResId = R.string.camera_mode_pro;
            items.add(pro);
        }
        if (!ACTION_IMAGE_CAPTURE.equals(action)) {
            CenteredTabLayout.TabItem video = new CenteredTabLayout.TabItem(CameraMode.VIDEO);
            video.textResId = R.string.camera_mode_video;
            items.add(video);
        }
        modeTabsView.adapter = new CenteredTabLayout.ListTabAdapter(items);
        // Index 0 is the starting tab: photo, or video for the video capture action.
        modeTabsView.selectedIndex = 0;
        modeTabsView.setOnCenteredTabSelectedListener(this);
        // One tab view is inflated into the tab container for each item.
        for (int i = 0; i < items.size(); i++) {
            modeTabsView.gestures.inflate(R.layout.layout_centered_tab_view, modeTabsView.tabContainer, modeTabsView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // canDetectOrientation is false when no usable sensor exists, and deviceOrientation then
        // keeps its start value of 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        orientationListener.disable();
        // Stops the spirit level's accelerometer; showGuides is where it gets registered.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mainInterceptLayout.clearPendingMessages();
        settings.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        // The save queue's worker thread is stopped together with the view.
        saveQueue.worker.interrupt();
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
        super.onDestroyView();
        // Only the fragment's own detached texture is released here; the view's texture is not.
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

    /** The bottom bar shows the mode's shutter: the photo or the video one. */
    public void updateMode(CameraMode mode) {
        // The video settings button shows only in video mode. The switch-camera flag keeps the
        // value the bar already holds.
        topMenu.videoSettingButton.setVisibility(mode == CameraMode.VIDEO ? View.VISIBLE : View.GONE);
        bottomView.setCaptureMode(mode, action == null ? "" : action, bottomView.showSwitchCamera);
    }

    public void animateAlpha(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration).start();
    }

    /** Zoom as a percent of the camera's zoom range. */
    public void applyZoom(float percent) {
        // The label maps 0..100 percent onto 1.0x..4.0x, so 50 percent reads 2.5x. It updates even
        // when the camera cannot zoom.
        zoomIndicator.setText(String.format(Locale.US, "%.1fx", 1 + percent / 100f * 3));
        Capabilities capabilities = camera.getCapabilities();
        if (capabilities == null || !capabilities.zoom) {
            return;
        }
        CameraParameters params = camera.cameraDevice.getParameters();
        if (params != null) {
            // The device zoom is the same share of maxZoom, rounded: with a maxZoom of 30, 50
            // percent gives 15.
            params.zoom = Math.round(capabilities.maxZoom * percent / 100f);
            camera.cameraDevice.setParameters(params, true);
        }
    }

    /** Takes a photo in a photo mode; in video mode the shutter starts or stops the recording. */
    public void capture() {
        if (currentMode == CameraMode.VIDEO) {
            // The video shutter starts or stops the recording as a tap on it does.
            if (bottomView.videoLayout != null) {
                bottomView.videoLayout.zoomView.performClick();
            }
        } else {
            if (isFrontFlashOn() && flashView.showFlash(requireActivity(), null)) {
                // The screen lights the face for the shot; it goes dark when the photo is saved.
                flashView.postDelayed(() -> flashView.hideFlash(requireActivity()), 600);
            }
            // The flash mode is applied before the capture request. The sound flag comes from
            // KEY_SHUTTER_SOUND and is on when the store is missing or the key is unset.
            applyFlashMode();
            camera.requestCapture(DefaultConfig.preferences == null
                    || DefaultConfig.preferences.getBoolean(DefaultConfig.KEY_SHUTTER_SOUND, true), CooCamera.GridMode.NONE);
        }
    }

    /** Opens the other-facing camera, when the device has more than one. */
    public void switchCamera() {
        // With one camera, the id stays and nothing reopens.
        if (android.hardware.Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The id wraps round: with two cameras, 0 becomes 1 and 1 becomes 0.
        cameraId = (cameraId + 1) % android.hardware.Camera.getNumberOfCameras();
        if (DefaultConfig.preferences != null) {
            // Stored so that the next onCreate starts with the same camera.
            DefaultConfig.preferences.edit().putInt(DefaultConfig.KEY_CAMERA_ID, cameraId).apply();
        }
        // The preview stops and the device is released before connectDevice opens it again;
        // getCameraId now answers the new id.
        camera.pausePreview();
        camera.releaseCamera();
        CooCamera.connectDevice(camera);
    }

    // UiCameraBottomView.CaptureCallback: the photo shutter's zoom and tap

    @Override
    public void onZoomChange(float percent) {
        // A zoom from the shutter also becomes the base for later changes.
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
        // The view's texture has arrived. If the camera already runs on the detached texture, its
        // preview restarts in the current mode so that it moves onto the view's texture.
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
        // Returning true lets the TextureView release this texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    // CooCamera.PreviewHost

    @Override
    public void onCameraOpened(int camId) {
        // The preference groups are built later on the main thread, and the preview begins here
        // without waiting for them.
        mainHandler.post(() -> loadPreferences(camId));
        camera.beginPreview(false, currentMode == CameraMode.VIDEO
                ? CooCamera.CameraMode.VIDEO : CooCamera.CameraMode.PHOTO);
    }

    @Override
    public void setPreviewEnabled(boolean enable) {
        if (modeGesture != null) {
            modeGesture.setEnabled(enable);
            // Touches wait while the preview restarts (a mode switch turns the intercept on).
            mainInterceptLayout.setIsIntercept(!enable);
        }
    }

    @Override
    public void onPreviewStarted(int previewResume) {
        // Exposure limits are read only from an old-API camera; with any other controller the
        // focus view keeps the limits it had.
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
            // Only shots that carry the sound flag play the click.
            if (shutterSound == null) {
                shutterSound = new MediaActionSound();
            }
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        // Posted to the main thread. A hidden preview is dimmed to half alpha rather than removed.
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
        // Without the permission the screen cannot work, so it closes.
        Toast.makeText(requireContext(), R.string.hint_for_permission_grant, Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    @Override
    public void onCameraError(int camId, int what) {
        // The toast needs an attached fragment. The screen stays open after an error.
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
        // Surface.ROTATION_* run from 0 to 3, so ROTATION_90 (1) becomes 90 degrees.
        return rotation * 90;
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public void onCameraAvailable(CooCamera camera) {
        // Posted because the bar's views must change on the main thread; the bar may already be
        // gone.
        mainHandler.post(() -> {
            if (bottomView != null) {
                bottomView.setCaptureMode(currentMode == CameraMode.VIDEO ? CameraMode.VIDEO : CameraMode.PHOTO,
                        action == null ? "" : action, android.hardware.Camera.getNumberOfCameras() > 1);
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
            // Exactly one detached texture is made; later calls return the same one until
            // onDestroyView releases it.
            if (detachedSurface == null) {
                detachedSurface = new SurfaceTexture(false);
            }
            return detachedSurface;
        }
        return surface;
    }

    @Override
    public void fillLocationInfo(CooCamera.LocationInfo locationInfo) {
        // Rounded to the nearest quarter turn: 44 gives 0, 46 gives (91/90)*90 = 90, and 350 gives
        // (395/90*90)%360 = 0. An unknown orientation counts as 0.
        locationInfo.orientation = deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN
                ? 0 : (deviceOrientation + 45) / 90 * 90 % 360;
    }

    @Override
    public void configureFrame(CooCamera.FrameConfig frameConfig) {
        // Frames arrive as NV21.
        frameConfig.format = ImageFormat.NV21;
        // The picture keeps the chosen ratio on its longer side of 1280.
        AspectRatio ratio = AspectRatio.of(settings.sharedPreferences.getString(CameraSettings.KEY_PICTURE_SIZE, "4:3"));
        if (ratio != null) {
            frameConfig.pictureWidth = 1280;
            // The longer side is 1280 whichever way round the ratio is written, using integer
            // maths: 4:3 gives 1280 x 960 and 16:9 gives 1280 x 720. A ratio that does not parse
            // leaves the frame config as it was.
            frameConfig.pictureHeight = 1280 * Math.min(ratio.x, ratio.y) / Math.max(ratio.x, ratio.y);
            frameConfig.width = frameConfig.pictureWidth;
            frameConfig.height = frameConfig.pictureHeight;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, int format) {
        // For the image capture action the bytes wait for review, and nothing is written yet.
        if (ACTION_IMAGE_CAPTURE.equals(action)) {
            mainHandler.post(() -> showReview(data));
            return;
        }
        // The file is written off the main thread; both success and failure report back through
        // mainHandler.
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

    /**
     * Where the next photo or video goes: the save path when given, else a new file in the folder
     * chosen in the settings (the folder of the picked picture), else in Pictures/Camera.
     */
    public File outputFile(String extension) {
        // A chosen setting that names a file rather than a folder is replaced by that file's
        // parent folder.
        String chosen = settings.sharedPreferences.getString(CameraSettingFragment.KEY_PICTURE_SAVE, null);
        String savePath = this.savePath;
        if ((savePath == null || savePath.isEmpty()) && chosen != null) {
            File folder = new File(chosen);
            savePath = (folder.isDirectory() ? folder : folder.getParentFile()).getAbsolutePath();
        }
        // A save path that is not an existing folder, including one that has not been made yet, is
        // used as the file itself. Its parent folders are created and the extension is not added.
        if (savePath != null && !savePath.isEmpty() && !new File(savePath).isDirectory()) {
            File file = new File(savePath);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return file;
        }
        // Otherwise the file gets a new name in the folder, built from IMG_ plus the date and time
        // down to the millisecond, then the extension.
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
        Uri uri = Uri.fromFile(file);
        // Any action except the camera-app one ends the screen with the file and its path. The
        // camera-app action, or no action, keeps the screen open and updates the thumbnail.
        if (action != null && !action.equals("fenvaro.camera.action.CAMERA_APP")) {
            Intent result = new Intent();
            result.setData(uri);
            result.putExtra("key-save-path", file.getAbsolutePath());
            requireActivity().setResult(Activity.RESULT_OK, result);
            requireActivity().finish();
        } else {
            Toast.makeText(context, getString(R.string.camera_saved, file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
            // The kind is judged by the .mp4 ending. The item's id is 0 until the scan below
            // reports its media store id.
            boolean video = file.getName().endsWith(".mp4");
            MediaItem item = video ? new VideoItem(0) : new ImageItem(0);
            item.setPath(file.getAbsolutePath());
            item.setMimeType(video ? "video/mp4" : "image/jpeg");
            lastMedia.setValue(new AlbumItem(item));
        }
        // The media store picks the new file up, so the gallery lists it.
        // Once it is listed, the thumbnail's item gets its media store id, by which it opens; the scan
        // may answer at once, so it starts after the thumbnail holds the new item.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, (path, scanned) -> {
            // The id is set only while the thumbnail still shows this file, so a newer shot taken
            // in between keeps its own item.
            AlbumItem album = lastMedia.getValue();
            if (scanned != null && album != null && path.equals(album.getCover().getPath())) {
                album.getCover().mediaId = (int) android.content.ContentUris.parseId(scanned);
            }
        });
    }

    @Override
    public void configureSizes(CooCamera.SizeConfig sizeConfig) {
    }

    @Override
    public void onPreviewFrame(byte[] data, int id) {
    }

    @Override
    public void configureVideo(CooCamera.VideoOptions videoOptions) {
        // The video name reuses the photo name, with IMG_ replaced by VID_: a generated IMG_…_SSS
        // name ending in .mp4 becomes VID_…_SSS.mp4.
        videoOptions.outputPath = outputFile(".mp4").getAbsolutePath().replace("IMG_", "VID_");
        // The timer's base is taken when the recording is configured.
        recordTimeView.setBase(android.os.SystemClock.elapsedRealtime());
        // The recorder's stop report is posted to the main thread, where onMediaSaved and the
        // views run.
        camera.videoRecorder.stopListener = (path, state) -> mainHandler.post(() -> {
            onRecordingStopped();
            if (state == VideoRecorder.StopState.VIDEO_STOP_ERROR_STATE) {
                // A failed recording's file is deleted, and it never reaches the thumbnail or the
                // result.
                new File(path).delete();
                Toast.makeText(getContext(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            onMediaSaved(new File(path));
        });
    }

    /** The controls that recording hid come back. */
    public void onRecordingStopped() {
        recordTimeView.stop();
        recordingIndicator.setVisibility(View.GONE);
        topMenu.setVisibility(View.VISIBLE);
        modeTabsView.setVisibility(View.VISIBLE);
        // Swiping between modes works again.
        modeGesture.setIsHorizontalSwipe(true);
    }

    /**
     * The capture actions' review: the photo shows over the preview with the OK and retake
     * buttons of the bottom bar (UiCameraBottomView's determine and remark).
     */
    public void showReview(byte[] data) {
        // Nothing shows when the view is gone or the photo layout has not inflated yet.
        if (getView() == null || bottomView.photoLayout == null) {
            return;
        }
        capturedData = data;
        capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        captureTime = System.currentTimeMillis();
        pictureTitle = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(captureTime));
        captureLocation = null;
        pictureOrientation = 0;
        // An empty save path counts as none, so the photo goes through the save queue.
        captureOutput = savePath == null || savePath.isEmpty() ? null : savePath;
        previewImageLayout.setImageBitmap(capturedBitmap);
        previewImageLayout.setVisibility(View.VISIBLE);
        // cameraControlLayout is the top menu, so the top menu hides during review.
        cameraControlLayout.setVisibility(View.GONE);
        UiCameraBottomView.PhotoLayoutHolder photo = bottomView.photoLayout;
        // The shutter, cancel and switch buttons give way to retake (remark) and OK (determine).
        photo.zoomView.setVisibility(View.GONE);
        photo.cancelView.setVisibility(View.GONE);
        photo.switchCameraButton.setVisibility(View.GONE);
        photo.remarkButton.setVisibility(View.VISIBLE);
        photo.determineView.setVisibility(View.VISIBLE);
    }

    /** The reviewed photo goes to the file that the caller asked for, and back to the caller. */
    public void deliverResult(byte[] data, String title, long dateTaken) {
        new Thread(() -> {
            File file = outputFile(".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                Log.e(TAG, "save " + title, e);
                mainHandler.post(() -> Toast.makeText(getContext(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show());
                return;
            }
            // After writing, the file's modified time is set to dateTaken.
            file.setLastModified(dateTaken);
            mainHandler.post(() -> onMediaSaved(file));
        }).start();
    }

    /** The thumbnail of the last shot opens it in the viewer that the system has for it. */
    public void openMedia(Uri uri) {
        // The item decides which viewer opens: a VideoItem opens in the video player, anything
        // else (or no item) in the picture viewer.
        AlbumItem album = lastMedia.getValue();
        MediaItem item = album == null ? null : album.getCover();
        // A video opens in the video player; a picture in the camera's own viewer, which pages
        // through the folder that the picture is in.
        Intent intent = item instanceof VideoItem
                ? new Intent(Intent.ACTION_VIEW).setDataAndType(uri, item.getMimeType()).setClass(requireContext(), SimpleVideoActivity.class)
                : new Intent(requireContext(), CameraSimpleDetailActivity.class).setData(uri)
                        .putExtra("key-album-path", album == null ? null : album.getPath2());
        // The viewer is granted read access to the uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Log.e(TAG, "no viewer for " + uri, e);
        }
    }

    /** The video shutter is ready: it starts in the mode that the camera is in. */
    public void initVideoMode() {
        // Needs the video layout to be inflated already.
        bottomView.videoLayout.zoomView.setCameraMode(currentMode == CameraMode.VIDEO ? CameraMode.VIDEO : CameraMode.PHOTO);
    }

    public Capabilities getCapabilities() {
        return camera.getCapabilities();
    }

    /** While the save queue is full, the shutter takes no more photos. */
    @Override
    public void onQueueStatus(boolean full) {
        // Does nothing while the photo layout has not inflated.
        if (bottomView.photoLayout != null) {
            bottomView.photoLayout.zoomView.setEnabled(!full);
        }
    }

    /**
     * Builds the preference groups for the opened camera and hands them to the top menu and the
     * pro panel: the flash button shows the screen flash on a front camera.
     */
    public void loadPreferences(int camId) {
        // Posted from onCameraOpened, so the view may be gone by the time this runs.
        if (getView() == null) {
            return;
        }
        // This fragment acts as the initializer, so each list preference is cut down to
        // getSupportedValues for camId.
        preferenceGroup = cameraSettings.getPreferenceGroup(R.xml.camera_preferences, camId, this);
        morePreferenceGroup = cameraSettings.getPreferenceGroup(R.xml.camera_more_preferences, camId, this);
        topMenu.preferenceGroup = preferenceGroup;
        // A front camera looks up the screen flash preference and a back camera the flash mode.
        // The button hides when that preference is missing or is not an icon list.
        CameraPreference flash = preferenceGroup.findPreference(isFrontCamera(camId)
                ? "pref_camera_front_flash" : CameraSettings.KEY_FLASH_MODE);
        topMenu.flashButton.setVisibility(flash instanceof IconListPreference ? View.VISIBLE : View.GONE);
        if (flash instanceof IconListPreference) {
            topMenu.flashButton.setIconListPreference((IconListPreference) flash);
        }
        topMenu.pictureSizeView.setIconListPreference(preferenceGroup.findPreference(CameraSettings.KEY_PICTURE_SIZE));
        topMenu.moreView.setPreferenceGroup(morePreferenceGroup, action == null ? "" : action);
        Capabilities capabilities = camera.getCapabilities();
        if (capabilities != null) {
            proPanel.setCameraCapabilities(capabilities);
        }
        proPanel.setPreferenceGroup(preferenceGroup);
        // The guides follow the new groups' switches.
        showGuides();
    }

    public boolean isFrontCamera(int camId) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(camId, info);
        return info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** The values that the opened camera offers: its flash modes, scenes and white balances. */
    @Override
    public List<String> getSupportedValues(String key, int camId) {
        // Values can be read only from an old-API camera; any other controller gives null, which
        // leaves every preference unfiltered.
        android.hardware.Camera device = camera.cameraDevice instanceof lib.camera.compat.core.Camera1Controller
                ? ((lib.camera.compat.core.Camera1Controller) camera.cameraDevice).getCamera() : null;
        if (device == null) {
            return null;
        }
        android.hardware.Camera.Parameters p = device.getParameters();
        List<String> values;
        switch (key) {
            case CameraSettings.KEY_FLASH_MODE:
                values = p.getSupportedFlashModes();
                // A camera with no flash list still offers "off", so the flash preference can keep
                // an "off" entry instead of emptying out.
                return values == null ? Arrays.asList("off") : values;
            case CameraSettings.KEY_SCENE_MODE:
                values = p.getSupportedSceneModes();
                // Null leaves the preference untouched, because AppCameraSettings skips it.
                return values == null ? null : upperCase(values);
            case CameraSettings.KEY_WHITE_BALANCE:
                values = p.getSupportedWhiteBalance();
                return values == null ? null : upperCase(values);
            default:
                return null;
        }
    }

    private static List<String> upperCase(List<String> values) {
        List<String> names = new ArrayList<>();
        for (String value : values) {
            // Camera values are turned into preference names: "warm-fluorescent" becomes
            // "WARM_FLUORESCENT".
            names.add(value.toUpperCase(Locale.US).replace('-', '_'));
        }
        return names;
    }

    /** A setting changed: a new ratio restarts the preview, the guides follow their switches. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A new picture ratio changes the size that configureFrame sets, so a running preview
        // restarts.
        if (CameraSettings.KEY_PICTURE_SIZE.equals(key) && camera != null && camera.cameraOpened) {
            camera.restartPreview(false, currentMode == CameraMode.VIDEO
                    ? CooCamera.CameraMode.VIDEO : CooCamera.CameraMode.PHOTO);
        } else if ("pref_camera_grid_key".equals(key) || "pref_camera_spirit_level_key".equals(key)) {
            showGuides();
        }
    }

    /** Grid lines and the spirit level, as the more menu switches them. */
    public void showGuides() {
        // There are no groups before the first camera opening, so the guides keep their layout
        // state.
        if (morePreferenceGroup == null) {
            return;
        }
        CameraPreference grid = morePreferenceGroup.findPreference("pref_camera_grid_key");
        CameraPreference level = morePreferenceGroup.findPreference("pref_camera_spirit_level_key");
        gridLineView.setVisibility(grid instanceof CheckablePreference && ((CheckablePreference) grid).getValue()
                ? View.VISIBLE : View.GONE);
        boolean levelOn = level instanceof CheckablePreference && ((CheckablePreference) level).getValue();
        spiritLevelView.setVisibility(levelOn ? View.VISIBLE : View.GONE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The listener is removed first each time, so switching the level on twice registers it
        // only once.
        sensorManager.unregisterListener(this);
        if (levelOn && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values are gravity along the device's x, y and z axes in m/s².
        updateSpiritLevel(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Moves the level's cross by the phone's tilt (gravity in m/s2 on each axis): it meets the
     * fixed cross in the middle when the phone lies flat, and shows while the tilt is under 45 degrees.
     */
    public void updateSpiritLevel(float x, float y, float z) {
        // g is the length of the gravity vector. A zero reading is skipped so that nothing is
        // divided by zero.
        float g = (float) Math.sqrt(x * x + y * y + z * z);
        if (g == 0) {
            return;
        }
        // Each tilt is the asin of that axis's share of g, clamped to -1..1 against rounding: x =
        // g/2 gives 30 degrees.
        spiritLevelView.angleX = (float) Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, x / g))));
        spiritLevelView.angleY = (float) Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, y / g))));
        spiritLevelView.targetX = spiritLevelView.getWidth() / 2f;
        spiritLevelView.targetY = spiritLevelView.getHeight() / 2f;
        // A tilt of 45 degrees moves the bubble from the centre to the edge. For example, width
        // 400 with angleX 22.5 gives bubbleX = 200 - 0.5 * 200 = 100. X moves against its tilt and
        // Y moves with it.
        spiritLevelView.bubbleX = spiritLevelView.targetX - spiritLevelView.angleX / 45f * spiritLevelView.targetX;
        spiritLevelView.bubbleY = spiritLevelView.targetY + spiritLevelView.angleY / 45f * spiritLevelView.targetY;
        // Each axis reads as valid only under 45 degrees of tilt.
        spiritLevelView.xValid = Math.abs(spiritLevelView.angleX) < 45;
        spiritLevelView.yValid = Math.abs(spiritLevelView.angleY) < 45;
        spiritLevelView.invalidate();
    }

    public boolean isFrontFlashOn() {
        // Only a front camera whose screen flash is set to "on" counts.
        if (preferenceGroup == null || !isFrontCamera(cameraId)) {
            return false;
        }
        CameraPreference flash = preferenceGroup.findPreference("pref_camera_front_flash");
        return flash instanceof IconListPreference && "on".equals(((IconListPreference) flash).getValue());
    }

    /** The back camera's flash as the flash button left it. */
    public void applyFlashMode() {
        CameraPreference flash = preferenceGroup == null ? null : preferenceGroup.findPreference(CameraSettings.KEY_FLASH_MODE);
        // Back camera only, because the front camera's flash is the screen flash in capture.
        if (flash instanceof IconListPreference && !isFrontCamera(cameraId)) {
            applyParameters(params -> params.flashMode = ((IconListPreference) flash).getValue());
        }
    }

    public interface ParameterChange {
        void apply(CameraParameters params);
    }

    public void applyParameters(ParameterChange change) {
        // With no camera or no open device, the change is dropped.
        if (camera == null || camera.cameraDevice == null) {
            return;
        }
        CameraParameters params = camera.cameraDevice.getParameters();
        if (params != null) {
            change.apply(params);
            camera.cameraDevice.setParameters(params, false);
        }
    }

    /** The settings gear of the more menu. */
    public void openSettings() {
        startActivity(new Intent(requireContext(), CameraSettingActivity.class));
    }

    /** The video settings are the camera settings screen's. */
    public void showVideoSettings() {
        openSettings();
    }

    /** The filter button shows whether the filter panel is open. */
    public void updateFilterState() {
        topMenu.filterButton.setSelected(topMenu.filterSelected);
    }

    // ProContrlView.ProControlCallback: the pro panel's manual values reach the camera.

    @Override
    public void onIsoValueChanged(CameraParameters.Iso isoValue) {
        // Each pro value changes one field of the current parameters.
        applyParameters(params -> params.iso = isoValue);
    }

    @Override
    public void onExposureTimeChanged(long exposureTime) {
        applyParameters(params -> params.exposureTime = exposureTime);
    }

    @Override
    public void onFocusModeChanged(Capabilities.FocusMode mode, float distance) {
        // Only the mode is applied; the distance is not passed on.
        applyParameters(params -> params.focusMode = mode);
    }

    @Override
    public void onSceneModeChanged(Capabilities.SceneMode mode) {
        applyParameters(params -> params.sceneMode = mode);
    }

    @Override
    public void onWhiteBalanceChanged(Capabilities.WhiteBalance mode) {
        applyParameters(params -> params.whiteBalance = mode);
    }
}
