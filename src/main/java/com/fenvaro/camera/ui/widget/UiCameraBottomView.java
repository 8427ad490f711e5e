/*
 * Hosts the camera screen's bottom controls. It inflates a photo layout and a video layout off the
 * UI thread and wraps each in a holder once it arrives. When both holders exist, it shows one of
 * them according to captureMode and captureAction. The holders send clicks and zoom-view gestures
 * to the CaptureCallback, which they cast to CameraFragment to switch camera, open media, finish
 * the activity, queue a photo save, or pause and resume recording. An album observer keeps both
 * thumbnails loaded through Glide, and setUiOrientation rotates the thumbnail and switch-camera
 * icons; callback and captureAction must be set before the asynchronous inflation reports back,
 * because the holders copy them when built.
 */
package com.fenvaro.camera.ui.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.CooCamera;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.cameracompat.CameraMode;
import lib.camera.app.common.page.CameraFragment;
import app.camera.ui.core.timer.ShotTimer;
import lib.camera.compat.core.Capabilities;
import app.camera.compat.api.SaveQueue;
import lib.camera.compat.core.VideoRecorder;
import lib.common.shared.util.event.MediaOpenNotifier;

import java.util.Objects;

public class UiCameraBottomView extends FrameLayout implements AsyncLayoutInflater.OnInflateFinishedListener {
    /**
     * Read each time a layout is shown: PHOTO selects the photo layout, and any other value, null
     * included, selects the video layout.
     */
    public CameraMode captureMode;
    //图片拍摄布局管理对象
    public PhotoLayoutHolder photoLayout;
    //视频拍摄布局管理对象
    public VideoLayoutHolder videoLayout;
    //布局填充管理对象
    public AsyncLayoutInflater viewInflater;

    /**
     * While true, onInterceptTouchEvent claims every touch, so no child control of the bar
     * receives input.
     */
    public boolean isIntercepting = false;
    /**
     * The cover of the last non-null album delivered to thumbnailObserver; loadThumbnail reads its
     * path.
     */
    public MediaItem currentMedia = null;
    public CaptureCallback callback;
    public boolean showSwitchCamera = true;
    /**
     * Angle the last rotation ended at, used as the start angle of the next one so successive
     * turns continue from where the icons already rest.
     */
    public int uiRotation = 0;
    public String captureAction;

    public UiCameraBottomView(Context context) {
        this(context, null);
    }

    public UiCameraBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiCameraBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both layouts inflate asynchronously and reach onInflateFinished with this view as
        // parent, so the holders do not exist when the constructor returns; most methods here
        // check them for null, while showPhotoLayout and showVideoLayout assume both exist.
        if (viewInflater == null) {
            //创建布局填充管理对象
            viewInflater = new AsyncLayoutInflater(getContext());
        }
        //填充图片拍摄布局
        viewInflater.inflate(R.layout.layout_photo_bottom, this, this);
        //填充视频拍摄布局
        viewInflater.inflate(R.layout.layout_video_bottom, this, this);

    }

    public void setUiOrientation(int orientation) {
        // Swaps the two side angles: 90 becomes 90 + 180 - 360 = -90 and 270 becomes 270 + 180 -
        // 360 = 90, while 0 and 180 pass through unchanged.
        if (orientation == 90 || orientation == 270) {
            orientation += 180;
            orientation -= 360;
        }
        // Turns about each icon's own centre from uiRotation to the new angle; fill-after keeps
        // the icon at the end angle once the 100 ms linear turn is over.
        Animation anim = new RotateAnimation(
                uiRotation,
                orientation,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setFillAfter(true);
        anim.setDuration(100);
        anim.setRepeatCount(0);
        anim.setInterpolator(new LinearInterpolator());
        // Stored even when no icon is animated below, so the next call starts from this angle.
        uiRotation = orientation;
        // Photo icons are skipped while isPreviewing, which onScrollStart sets when it hides them,
        // and video icons are skipped while isBusy or isHidden.
        if (photoLayout != null && !photoLayout.isPreviewing) {
            photoLayout.thumbnailView.startAnimation(anim);
            photoLayout.switchCameraButton.startAnimation(anim);
        }
        if (videoLayout != null && !videoLayout.isBusy && !videoLayout.isHidden) {
            videoLayout.thumbnailView.startAnimation(anim);
            videoLayout.switchCameraButton.startAnimation(anim);
        }
    }

    public final Observer<AlbumItem> thumbnailObserver = new Observer<AlbumItem>() {
        @Override
        public void onChanged(AlbumItem albumItem) {
            // A null album keeps the previous currentMedia, while a non-null album replaces it
            // with its cover, which may itself be null and then stops any load.
            if (albumItem != null)
                currentMedia = albumItem.getCover();
            if (currentMedia != null) {
                // Picks the error image by media type: a video gets icon_photo5, and an image or
                // any other type gets icon_photo6.
                int defaultResId;
                if (currentMedia instanceof ImageItem) {
                    defaultResId = R.mipmap.icon_photo6;
                } else if (currentMedia instanceof VideoItem) {
                    defaultResId = R.mipmap.icon_photo5;
                } else {
                    defaultResId = R.mipmap.icon_photo6;
                }
                // Each holder stores the album so its thumbnail click can open the cover, then
                // reloads its own thumbnail from currentMedia.
                if (photoLayout != null) {
                    photoLayout.currentAlbum = albumItem;
                    loadThumbnail(UiCameraBottomView.this, photoLayout.rootView, photoLayout.thumbnailView, defaultResId);
                }
                if (videoLayout != null) {
                    videoLayout.currentAlbum = albumItem;
                    loadThumbnail(UiCameraBottomView.this, videoLayout.rootView, videoLayout.thumbnailView, defaultResId);
                }

            }
        }
    };

    public Observer<AlbumItem> getThumbnailObserver() {
        return thumbnailObserver;
    }

    //按视图所属的Fragment或Activity取得请求管理器，并加载缩略图
    public static void loadThumbnail(UiCameraBottomView bottomView, View view, ShapeableImageView imageView, int defaultResId) {
        // Reads bottomView.currentMedia.path without a null check, so callers must only pass a
        // view whose currentMedia is set.
        // Glide binds the request to the fragment or activity that holds the view.
        RequestManager requestManager = Glide.with(view);
        // Loads the cover path centre-cropped, showing icon_photo2 while loading and the
        // type-based default on failure; it bypasses Glide's memory cache and first shows a
        // version at a tenth of the size.
        requestManager.load(bottomView.currentMedia.getPath()).placeholder(R.mipmap.icon_photo2).error(defaultResId).centerCrop()
                .skipMemoryCache(true).dontAnimate().thumbnail(0.1F)
                .into(imageView);
    }

    @Override
    public void onInflateFinished(View view, int resId, ViewGroup parent) {
        // AsyncLayoutInflater hands back the view without attaching it, so it is added to this
        // view here before the holder looks up its children.
        if (parent != null) {
            parent.addView(view);
        }
        // Each holder captures callback, showSwitchCamera and captureAction as they stand now;
        // later changes to these fields do not reach a holder already built.
        if (resId == R.layout.layout_photo_bottom) {
            photoLayout = new PhotoLayoutHolder(view, callback, showSwitchCamera);
            photoLayout.captureAction = captureAction;
        } else if (resId == R.layout.layout_video_bottom) {
            videoLayout = new VideoLayoutHolder(view, callback, showSwitchCamera);
            videoLayout.captureAction = captureAction;
            ((CameraFragment) callback).initVideoMode();
        }
        // The two results can arrive in either order, so a layout is shown only after the second
        // one arrives.
        if (photoLayout != null && videoLayout != null) {
            if (captureMode == CameraMode.PHOTO) {
                showPhotoLayout();
            } else {
                showVideoLayout();
            }
        }
    }


    public void setZoom(float progress) {
        if (videoLayout != null) {
            VideoZoomAndShotView zoomView = videoLayout.zoomView;
            Log.e("ZoomAndShotView", "initValue");
            // Progress is a percentage of each view's range: 50 with a range of 4.0 gives 2.0, and
            // the photo view gets the same scaling below.
            zoomView.zoomProgress = progress / 100.0F * zoomView.maxZoomRange;
        }
        if (photoLayout != null) {
            PhotoZoomAndShotView zoomView = photoLayout.zoomView;
            Log.e("ZoomAndShotView", "initValue");
            zoomView.zoomLevel = progress / 100.0F * zoomView.zoomRange;
        }
    }

    //展示图片布局
    public void showPhotoLayout() {
        // With the image-capture action string, only the switch button, the hidden thumbnail and
        // the visible cancel view change, and the zoom view's mode is left unset; otherwise the
        // photo root is shown and gets captureMode.
        videoLayout.rootView.setVisibility(GONE);
        // captureAction must be non-null here, since equals is called on it.
        if (photoLayout.captureAction.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
            photoLayout.switchCameraButton.setVisibility(photoLayout.showSwitchCamera ? VISIBLE : GONE);
            photoLayout.thumbnailView.setVisibility(GONE);
            photoLayout.cancelView.setVisibility(VISIBLE);
        } else {
            photoLayout.rootView.setVisibility(VISIBLE);
            photoLayout.switchCameraButton.setVisibility(photoLayout.showSwitchCamera ? VISIBLE : GONE);
            photoLayout.zoomView.setCameraMode(captureMode);
        }
    }

    //展示视频布局
    public void showVideoLayout() {
        // The holder needs captureMode because its pause button uses it to choose between pausing
        // the recorder and pausing the shot timer.
        photoLayout.rootView.setVisibility(GONE);
        videoLayout.captureMode = captureMode;
        // With the video-capture action string, the paused arrangement is shown (cancel visible,
        // pause and thumbnail hidden), and the video root's visibility is not touched.
        if (videoLayout.captureAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
            videoLayout.showPausedLayout();
        } else {
            videoLayout.rootView.setVisibility(VISIBLE);
            videoLayout.switchCameraButton.setVisibility(videoLayout.switchCameraVisible ? VISIBLE : GONE);
            videoLayout.zoomView.setCameraMode(captureMode);
        }
    }

    //设置拍摄模式（图片、视频）
    public void setCaptureMode(CameraMode captureMode, String captureAction, boolean showSwitchCamera) {
        // The values are stored even before inflation finishes; onInflateFinished then reads them
        // to show the right layout.
        this.captureMode = captureMode;
        this.captureAction = captureAction;
        this.showSwitchCamera = showSwitchCamera;
        // Only VIDEO and PHOTO switch layouts, and only when both holders exist; any other mode
        // just stores the values.
        if (captureMode == CameraMode.VIDEO) {
            if (videoLayout != null && photoLayout != null) {
                showVideoLayout();
            }
        } else if (captureMode == CameraMode.PHOTO) {
            if (photoLayout != null && videoLayout != null) {
                showPhotoLayout();
            }
        }
    }

    //设置图片布局中切换摄像头按钮的可用与不可用
    public void setShutterEnabled(boolean enabled) {
        // Affects only the photo layout's switch-camera button and does nothing before that layout
        // is inflated.
        if (photoLayout != null) {
            photoLayout.switchCameraButton.setEnabled(enabled);
        }
    }

    /**
     * Adds no methods to ZoomListener, but both holders cast it to CameraFragment for most
     * actions, so the callback must be one.
     */
    public interface CaptureCallback extends PhotoZoomAndShotView.ZoomListener {

    }

    public void setIsIntercept(boolean isIntercept) {
        if (isIntercepting != isIntercept) {
            isIntercepting = isIntercept;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the whole gesture to this view instead of its children.
        return isIntercepting;
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the photo zoom view is toggled; the video zoom view keeps its setting.
     */
    public void setZoomEnabled(boolean enable) {
        if (photoLayout != null) {
            photoLayout.zoomView.setIsAllowZoom(enable);
        }
    }

    /**
     * Binds the photo layout's views and serves as the click listener and zoom listener for all of
     * them, hiding or restoring the side icons around zoom gestures and forwarding events to the
     * callback.
     */
    public static class PhotoLayoutHolder implements PhotoZoomAndShotView.ZoomListener, View.OnClickListener {
        public final View rootView;
        public final CaptureCallback callback;
        public final boolean showSwitchCamera;
        /**
         * True from onScrollStart until onZoomEnd, while the side icons are hidden.
         */
        public boolean isPreviewing;
        public final ImageButton remarkButton;
        public final TextView cancelView, determineView;
        public final ShapeableImageView thumbnailView;
        public final ShapeableImageView switchCameraButton;
        public String captureAction;
        public AlbumItem currentAlbum;
        public final PhotoZoomAndShotView zoomView;

        public PhotoLayoutHolder(View view, CaptureCallback callback, boolean showSwitchCamera) {

            // Every view looked up below gets a listener or is used without a null check, so each
            // id must exist in the inflated layout.
            rootView = view;
            this.callback = callback;
            this.showSwitchCamera = showSwitchCamera;
            cancelView = view.findViewById(R.id.ui_photo_cancel);
            thumbnailView = view.findViewById(R.id.ui_photo_thumbnail);
            zoomView = view.findViewById(R.id.ui_photo_zoom_and_shot);
            remarkButton = view.findViewById(R.id.ui_photo_remark);
            switchCameraButton = view.findViewById(R.id.ui_photo_switchCameraBtn);
            determineView = view.findViewById(R.id.ui_photo_determine);
            remarkButton.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            determineView.setOnClickListener(this);
            zoomView.setListener(this);
            thumbnailView.setOnClickListener(this);
            switchCameraButton.setOnClickListener(this);
        }

        @Override
        public void onZoomEnd() {
            // Restores what onScrollStart hid; under the image-capture action the thumbnail stays
            // hidden and the cancel view returns instead.
            isPreviewing = false;
            if (captureAction.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
                switchCameraButton.setVisibility(showSwitchCamera ? VISIBLE : GONE);
                cancelView.setVisibility(VISIBLE);
            } else {
                thumbnailView.setVisibility(VISIBLE);
                switchCameraButton.setVisibility(showSwitchCamera ? VISIBLE : GONE);
            }
            callback.onZoomEnd();
        }

        @Override
        public void onScrollStart() {
            isPreviewing = true;
            if (captureAction.equals("fenvaro.camera.action.IMAGE_CAPTURE")) {
                switchCameraButton.setVisibility(GONE);
                cancelView.setVisibility(GONE);
            } else {
                // The fill-after rotation is cleared first, because a view still holding an
                // animation can go on drawing after being set to GONE.
                thumbnailView.clearAnimation();
                thumbnailView.setVisibility(GONE);
                switchCameraButton.clearAnimation();
                switchCameraButton.setVisibility(GONE);
            }
            callback.onScrollStart();
        }

        @Override
        public void onSingleTap() {
            if (callback != null) {
                callback.onSingleTap();
            }
        }


        @Override
        public void onLongTouch() {
        }

        @Override
        public void onZoomChange(float zoom) {
            if (callback != null) {
                callback.onZoomChange(zoom);
            }
        }

        @Override
        public void onTouchRelease() {

        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ui_photo_thumbnail) {
                // Nothing happens until an album with a cover has arrived; the cover is opened by
                // its query URI and the open is then reported through MediaOpenNotifier.
                if (callback != null && currentAlbum != null && currentAlbum.getCover() != null) {
                    ((CameraFragment) callback).openMedia(currentAlbum.getCover().getQueryUri());
                    MediaOpenNotifier.getInstance().notifyMediaOpened();
                }
            } else if (viewId == R.id.ui_photo_switchCameraBtn) {
                if (callback != null) {
                    ((CameraFragment) callback).switchCamera();
                }
            } else if (viewId == R.id.ui_photo_cancel) {
                if (callback != null)
                    ((CameraFragment) callback).getActivity().finish();
            } else if (viewId == R.id.ui_photo_determine) {
                // With no captureOutput set, the captured bitmap is queued for saving; otherwise
                // the captured bytes, title and time go to deliverResult.
                if (callback != null) {
                    CameraFragment page = (CameraFragment) callback;
                    if (page.captureOutput == null) {
                        Bitmap bitmap = page.capturedBitmap;
                        long dateTaken = page.captureTime;
                        String title = page.pictureTitle;
                        Location location = page.captureLocation;
                        Context context = page.getContext();
                        if (context != null) {
                            ContentResolver resolver = context.getContentResolver();
                            // Above API 29 a relative collection path is used, and older versions
                            // use the page's own save path.
                            String path = Build.VERSION.SDK_INT > 29 ? "DCIM/Camera/" : page.savePath;
                            SaveQueue queue = page.saveQueue;
                            int orientation = page.pictureOrientation;
                            SaveQueue.OnSaveListener saveListener = page.saveListener;
                            // A full queue or a missing bitmap drops this save with only a log
                            // entry.
                            if (queue.isQueueFull()) {
                                Log.e("MediaSaveService", "Cannot add image when the queue is full");
                            } else if (bitmap == null) {
                                Log.e("MediaSaveService", "Cannot add an empty image.");
                            } else {
                                // The location is copied, so later updates to the page's location
                                // do not change this task.
                                SaveQueue.SaveTask task = queue.new SaveTask(bitmap, path, title, dateTaken,
                                        location == null ? null : new Location(location), orientation,
                                        resolver, saveListener, "jpeg");
                                // The byte count is added under queue.lock before the task is
                                // listed, so the fullness check just below already counts this
                                // image.
                                synchronized (queue.lock) {
                                    queue.memoryUsed += (long) bitmap.getByteCount();
                                }
                                // If this image filled the queue, the queue listener, cast to
                                // CameraFragment, is told through onQueueStatus(true).
                                if (queue.isQueueFull()) {
                                    SaveQueue.QueueListener queueListener = queue.queueListener;
                                    if (queueListener != null) {
                                        CameraFragment fullQueueListener = (CameraFragment) queueListener;
                                        fullQueueListener.onQueueStatus(true);
                                    }
                                }
                                queue.tasks.add(task);
                                // Wakes any thread waiting on queue.lock once the task is in
                                // tasks; notifyAll must be called while holding the lock, or it
                                // throws IllegalMonitorStateException.
                                synchronized (queue.lock) {
                                    queue.lock.notifyAll();
                                }
                            }
                        }
                    } else {
                        page.deliverResult(page.capturedData, page.pictureTitle, page.captureTime);
                    }
                }
            } else if (viewId == R.id.ui_photo_remark) {
                if (callback != null) {
                    // Leaves the still-image preview for the live camera: the preview hides, the
                    // controls and zoom view return, the remark button becomes INVISIBLE (keeping
                    // its space), and the determine view hides.
                    CameraFragment page = (CameraFragment) callback;
                    page.previewImageLayout.setVisibility(GONE);
                    page.cameraControlLayout.setVisibility(VISIBLE);
                    zoomView.setVisibility(VISIBLE);
                    remarkButton.setVisibility(INVISIBLE);
                    switchCameraButton.setVisibility(showSwitchCamera ? VISIBLE : GONE);
                    determineView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Binds the video layout's views, offers preset arrangements for the idle, paused, recording
     * and saving phases, and drives pause, snapshot, open, switch and cancel through the callback.
     */
    public static class VideoLayoutHolder implements View.OnClickListener, VideoZoomAndShotView.ZoomListener {

        public final View rootView;
        public final ImageButton pauseButton;//暂停
        public final ImageButton shotButton;//快照
        public final TextView cancelView;
        public final ShapeableImageView thumbnailView;
        public final ShapeableImageView switchCameraButton;
        public final CaptureCallback callback;
        public boolean isBusy;
        /**
         * setUiOrientation skips rotating the video icons while this or isBusy is true.
         */
        public boolean isHidden;
        public CameraMode captureMode;
        public boolean switchCameraVisible = false;
        public String captureAction;
        public AlbumItem currentAlbum;
        /**
         * Starts at 1; the pause button switches only between 0 and 2 and ignores any other value.
         */
        public int videoState;
        public final VideoZoomAndShotView zoomView;

        public VideoLayoutHolder(View view, CaptureCallback callback, boolean switchCameraVisible) {
            rootView = view;
            this.callback = callback;
            this.switchCameraVisible = switchCameraVisible;
            videoState = 1;
            zoomView = view.findViewById(R.id.ui_video_zoom_and_shot);
            pauseButton = view.findViewById(R.id.ui_video_pause);
            shotButton = view.findViewById(R.id.ui_video_shot);
            thumbnailView = view.findViewById(R.id.ui_video_thumbnail);
            switchCameraButton = view.findViewById(R.id.ui_video_switch_camera_id);
            cancelView = view.findViewById(R.id.ui_video_cancel);
            cancelView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
            switchCameraButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            shotButton.setOnClickListener(this);
            zoomView.setListener(this);
        }

        /**
         * Matches showRecordingLayout except that the snapshot button always stays hidden.
         */
        public final void showIdleLayout() {
            cancelView.setVisibility(GONE);

            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(GONE);

            if (Build.VERSION.SDK_INT >= 24) {
                pauseButton.setVisibility(VISIBLE);
                pauseButton.setImageResource(R.drawable.video_ic_star);
            } else {
                pauseButton.setVisibility(GONE);
            }
            zoomView.setVisibility(VISIBLE);
            switchCameraButton.clearAnimation();
            switchCameraButton.setVisibility(GONE);
            shotButton.setVisibility(GONE);
        }

        /**
         * Used by showVideoLayout under the video-capture action.
         */
        public final void showPausedLayout() {
            pauseButton.setVisibility(GONE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(GONE);
            cancelView.setVisibility(VISIBLE);
            zoomView.setVisibility(VISIBLE);
            shotButton.setVisibility(GONE);
            switchCameraButton.setVisibility(switchCameraVisible ? VISIBLE : GONE);

        }

        public final void showRecordingLayout() {
            cancelView.setVisibility(GONE);
            thumbnailView.clearAnimation();
            thumbnailView.setVisibility(GONE);
            if (Build.VERSION.SDK_INT >= 24) {
                pauseButton.setVisibility(VISIBLE);
                pauseButton.setImageResource(R.drawable.video_ic_star);
            } else {
                pauseButton.setVisibility(GONE);
            }
            zoomView.setVisibility(VISIBLE);
            switchCameraButton.clearAnimation();
            switchCameraButton.setVisibility(GONE);
            // The snapshot button needs both the VIDEO_SNAPSHOT capability and API 24 or higher.
            if (((CameraFragment) callback).getCapabilities().isSupported(Capabilities.Feature.VIDEO_SNAPSHOT) && Build.VERSION.SDK_INT >= 24) {
                shotButton.setVisibility(VISIBLE);
            } else {
                shotButton.setVisibility(GONE);
            }
        }

        /**
         * Brings back the thumbnail, hides pause, cancel and snapshot, and shows the switch button
         * only when switchCameraVisible.
         */
        public final void showSavingLayout() {
            pauseButton.setVisibility(GONE);
            thumbnailView.setVisibility(VISIBLE);
            cancelView.setVisibility(GONE);
            zoomView.setVisibility(VISIBLE);
            shotButton.setVisibility(GONE);
            switchCameraButton.setVisibility(switchCameraVisible ? VISIBLE : GONE);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();

            // Every action needs a callback; the state is logged on each click.
            if (callback != null) {
                Log.e("UiCameraBottomView", "mVideoState=" + videoState);
                if (viewId == R.id.ui_video_pause) {
                    // From 0 to 2: the icon becomes the stop image, and VIDEO mode pauses the
                    // recorder when the camera and recorder exist, while other modes freeze the
                    // shot timer.
                    if (videoState == 0) {
                        videoState = 2;
                        pauseButton.setImageResource(R.drawable.video_ic_stop);
                        if (captureMode == CameraMode.VIDEO) {
                            CooCamera camera = ((CameraFragment) callback).camera;
                            if (camera != null) {
                                VideoRecorder recorder = camera.videoRecorder;
                                if (recorder != null) {
                                    recorder.pause();
                                }
                            }
                        } else {
                            // Records the current wall-clock time modulo tickInterval: with 1000
                            // ms ticks and a clock ending in 350 ms, elapsed is 350.
                            ShotTimer timer = zoomView.timer;
                            long now = System.currentTimeMillis();
                            int count = timer.tickCount;
                            // Outside an active countdown (tickCount at 0 or already at count), no
                            // partial tick is kept.
                            if (count > 0 && count < timer.count) {
                                timer.elapsed = now % timer.tickInterval;
                            } else {
                                timer.elapsed = 0L;
                            }
                            // Removing every pending message stops the countdown until resume
                            // reposts it.
                            timer.handler.removeCallbacksAndMessages(null);
                        }
                    } else if (videoState == 2) {
                        // From 2 back to 0: the icon returns to the start image and the recorder
                        // or timer resumes.
                        videoState = 0;
                        pauseButton.setImageResource(R.drawable.video_ic_star);
                        if (captureMode == CameraMode.VIDEO) {
                            CooCamera camera = ((CameraFragment) callback).camera;
                            if (camera != null) {
                                VideoRecorder recorder = camera.videoRecorder;
                                if (recorder != null) {
                                    recorder.resume();
                                }
                            }
                        } else {
                            ShotTimer timer = zoomView.timer;
                            // Posts an empty message with what 1 after the rest of the interrupted
                            // tick: 1000 - 350 = 650 ms.
                            long delay = timer.tickInterval - timer.elapsed;
                            timer.handler.sendEmptyMessageDelayed(1, delay);
                        }
                    }
                } else if (viewId == R.id.ui_video_shot) {
                    Log.e("UiCameraBottomView", "onVideoSnapShot");
                    // Shows the pressed state and asks the page's camera, which must be set, for a
                    // capture with no grid.
                    shotButton.setPressed(true);
                    ((CameraFragment) callback).camera.requestCapture(false, CooCamera.GridMode.NONE);
                } else if (viewId == R.id.ui_video_thumbnail) {
                    if (callback != null && currentAlbum != null && currentAlbum.getCover() != null) {
                        ((CameraFragment) callback).openMedia(currentAlbum.getCover().getQueryUri());
                        MediaOpenNotifier.getInstance().notifyMediaOpened();
                    }
                } else if (viewId == R.id.ui_video_switch_camera_id) {
                    ((CameraFragment) callback).switchCamera();
                } else if (viewId == R.id.ui_video_cancel) {
                    ((CameraFragment) callback).getActivity().finish();
                }
            }
        }
    }

}
