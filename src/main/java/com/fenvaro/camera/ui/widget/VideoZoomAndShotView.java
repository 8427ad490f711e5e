/*
 * Draws a horizontal zoom slider whose thumb is the record button and, in time-lapse mode, a
 * 30-dot progress ring around that thumb. Touches go through a GestureDetector: a tap on the thumb
 * toggles recording through the bottom-bar holder and CameraFragment, while a drag moves the
 * thumb, hides the other bottom controls and starts a HandlerThread loop. That loop turns the
 * thumb's offset from centre into a zoom speed, adds it to zoomProgress every 10 ms and posts
 * message 18 so ZoomHandler reports a percentage to the fragment. Releasing the finger clears
 * isScrolling, the loop ends with message 17, and ZoomHandler restores the layout and tears the
 * thread down. onLayout must run before drawing, dragging or startTimer, because it builds the
 * geometry, paints, detector and timer.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import lib.camera.compat.core.Capabilities;
import lib.camera.compat.core.VideoRecorder;
import com.fenvaro.lib.cameracompat.CameraMode;
import lib.camera.app.common.page.CameraFragment;
import app.camera.ui.core.timer.ShotTimer;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.CooCamera;

import java.lang.ref.WeakReference;

/**
 * Implements ShotTimer.TimerListener so that startTimer can register this view and receive its
 * ticks through setTimerProgress.
 */
public final class VideoZoomAndShotView extends View implements ShotTimer.TimerListener {
    /**
     * View-local rectangle (0, 0, width, height) set in onLayout; its centre is the thumb's rest
     * position and the zero point of the slider.
     */
    public final Rect bounds = new Rect();
    /**
     * Tracks the drag position: onScroll offsets it without clamping, while the thumb drawable's
     * own bounds are clamped to minX..maxX.
     */
    public final RectF thumbBounds = new RectF();
    public Drawable thumb;
    /**
     * Pixel travel between minX and maxX, and also the upper limit of zoomProgress, so progress
     * and the reported percentage share this scale.
     */
    public int maxZoomRange = 0;
    public float zoomUnitPositive, zoomUnitNegative;
    public float positiveZoomRatio, negativeZoomRatio;
    /**
     * Written by onScroll on the touch thread and read by the zoom loop on zoomThread, hence
     * volatile; negative values drive zoomProgress down.
     */
    public volatile double zoomSpeed;
    public float zoomStartX;
    public int minX = 0;
    public int maxX = 0;
    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();
    public float circleSpace;
    public Context context;
    public float scrollOffset = 0;
    /**
     * Accumulated zoom in 0..maxZoomRange, written by the zoom loop and read by ZoomHandler to
     * build the percentage.
     */
    public volatile float zoomProgress = 0;
    public final int[] pointColors = {R.color.point_color0, R.color.point_color1, R.color.point_color2};
    /**
     * Keeps the zoom loop alive; set when a drag starts and cleared on ACTION_UP, ACTION_CANCEL or
     * detach.
     */
    public volatile boolean isScrolling = false;
    public final RectF thumbArea = new RectF();
    public CameraMode cameraMode;
    public int thumbWidth;
    /**
     * Millisecond timestamp shared by onScroll and the loop; each 10 ms step of the loop resets
     * it.
     */
    public volatile long lastScrollTime;
    public GestureDetector gestureDetector;
    public float originStrokeWidth, zoomStrokeWidth;
    public ZoomListener listener;
    public ShotTimer timer;
    public int timerSeconds = 0;
    public int timerInterval = 0;
    public int lastTick = 0;
    /**
     * Coordinates of the 30 ring dots around the thumb, filled in onLayout and indexed 0..29 by
     * onDraw.
     */
    public float[] pointsX;
    public float[] pointsY;
    public final Paint timeLapsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float timeLapseProgressWidth;
    public float timeLapseProgressWidthAlt;
    public boolean isAllowZoom = true;
    public boolean isTimerRunning = false;
    /**
     * Stays -1 until the timer reports; onDraw draws the highlight only while it lies in 0..29.
     */
    public int timerProgress = -1;
    /**
     * Index of the last highlighted ring dot; onDraw advances it by one per frame and wraps it at
     * 30.
     */
    public int highlightIndex = 0;
    public boolean isTimeLapseActive = false;
    public ZoomHandler messageHandler;
    public HandlerThread zoomThread;
    public Handler zoomHandlerThreadHandler;
    /**
     * Both are derived from maxZoomRange in onLayout; their difference scales the thumb offset
     * into zoomSpeed.
     */
    public double zoomRatioFactor = 0;
    public double zoomRatioStep = 0;

    public VideoZoomAndShotView(Context context) {
        this(context, null);
    }

    public VideoZoomAndShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoZoomAndShotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.e("ZoomAndShotView", "ZoomAndShotView");
        // Index 0 of the styleable array is read as the thumb drawable; setThumb also handles null
        // when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoZoomAndShotView, defStyle, 0);
        Drawable drawable = array.getDrawable(0);
        setThumb(drawable);
        array.recycle();
    }

    /**
     * Receives events from gestureDetector, which onLayout creates, so touches reach these
     * callbacks only after the first layout.
     */
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            // Claims the gesture only when it starts inside the thumb; returning false leaves
            // ACTION_DOWN unhandled, so the view receives no further events of that gesture.
            if (thumb != null) {
                // Refreshes thumbBounds from the drawable so the hit test and a following drag
                // start from where the thumb is drawn.
                thumbBounds.set(thumb.getBounds());
                float x = e.getX();
                float y = e.getY();
                Log.e("TimeLapse", "onDown  mIsAllowZoom=" + isAllowZoom);
                if (thumbBounds.contains((int) x, (int) y)) {
                    setPressed(true);
                    // Stops a parent from taking over the horizontal drag as its own scroll or
                    // swipe.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onShowPress(@NonNull MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            // Reached only for taps that began on the thumb, since onDown rejects others. The
            // state flips so that 1 becomes 0 and any other value becomes 1; a result of 0 starts
            // recording, anything else stops it.
            if (listener != null) {
                // The listener and, below, its callback are cast directly, so they must be a
                // VideoLayoutHolder and a CameraFragment.
                UiCameraBottomView.VideoLayoutHolder bottomListener = (UiCameraBottomView.VideoLayoutHolder) listener;
                Log.e("UiCameraBottomView", "videoState=" + bottomListener.videoState);
                bottomListener.videoState = bottomListener.videoState == 1 ? 0 : 1;
                if (bottomListener.videoState == 0) {
                    bottomListener.isBusy = true;
                    // The capture action string decides which layout shows once recording starts.
                    if (bottomListener.captureAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                        bottomListener.showIdleLayout();
                    } else {
                        bottomListener.showRecordingLayout();
                    }
                    UiCameraBottomView.CaptureCallback callback = bottomListener.callback;
                    if (callback != null) {
                        CameraFragment fragment = (CameraFragment) callback;
                        fragment.recordTimeView.start();
                        fragment.recordingIndicator.setVisibility(View.VISIBLE);
                        fragment.topMenu.setVisibility(View.GONE);
                        fragment.modeTabsView.setVisibility(View.GONE);
                        fragment.mainInterceptLayout.setIsIntercept(true);
                        fragment.modeGesture.setIsHorizontalSwipe(false);
                        CooCamera camera = fragment.camera;
                        // Recording starts only in VIDEO mode with a recorder present;
                        // captureOptions must already exist, which the exception message ties to
                        // starting the preview in video mode.
                        if (camera != null && camera.cameraMode == CooCamera.CameraMode.VIDEO) {
                            VideoRecorder videoRecorder = camera.videoRecorder;
                            if (videoRecorder != null) {
                                CooCamera.VideoOptions videoConfig = camera.captureOptions;
                                if (videoConfig == null) {
                                    throw new IllegalStateException("Please startPreview(CameraMode.VIDEO)");
                                }
                                // The fragment configures the options before the recorder receives
                                // them together with the camera device.
                                fragment.configureVideo(videoConfig);
                                videoRecorder.start(camera.cameraDevice, videoConfig);
                                // The recording runs with the preview: touches reach the controls again.
                                fragment.setPreviewEnabled(true);
                            }
                        }
                    }
                } else {
                    bottomListener.isBusy = false;
                    if (!bottomListener.captureAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                        bottomListener.showSavingLayout();
                    }
                    UiCameraBottomView.CaptureCallback callback = bottomListener.callback;
                    if (callback != null) {
                        CooCamera camera = ((CameraFragment) callback).camera;
                        if (camera != null) {
                            // The stop is passed to the camera as a user-requested stop.
                            camera.stopRecording(VideoRecorder.StopState.VIDEO_STOP_BY_USER_STATE);
                        }
                    }
                }
                // Selected state on the zoom view mirrors videoState 0, the state in which the tap
                // above started recording.
                bottomListener.zoomView.setSelected(bottomListener.videoState == 0);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            if (isAllowZoom) {
                if (thumb != null) {
                    // scrollOffset sums the drag since the last reset; the detector reports
                    // distanceX as previous minus current position, so a move to the right is
                    // negative and is subtracted.
                    scrollOffset -= distanceX;
                    float thumbX = thumbBounds.centerX();
                    float scroll = Math.abs(scrollOffset);
                    // Once the drag has passed half the range and the thumb sits at an edge,
                    // further moves are ignored. With maxZoomRange 320 the threshold is 160 pixels
                    // of drag.
                    if (scroll > maxZoomRange / 2 && (thumbX <= minX || thumbX >= maxX)) {
                        return true;
                    }
                    // The candidate centre is clamped to minX..maxX so the drawn thumb stays on
                    // the track, while thumbBounds keeps the unclamped offset used by the edge
                    // check.
                    float x = thumbBounds.centerX() - distanceX;
                    if (x < minX) {
                        x = minX;
                    }
                    if (x > maxX) {
                        x = maxX;
                    }
                    thumbBounds.offset(-distanceX, 0);
                    float left = x - thumbWidth / 2;
                    float right = x + thumbWidth / 2;
                    int top = (int) thumbBounds.top;
                    int bottom = (int) thumbBounds.bottom;
                    thumb.setBounds((int) left, top, (int) right, bottom);
                    // Updating lastScrollTime here pushes back the loop's next 10 ms step, since
                    // the loop measures elapsed time from it.
                    lastScrollTime = System.currentTimeMillis();
                    // The offset from centre becomes a ratio of about -1..1, since both units are
                    // half the range, multiplied by the factor difference. Example: range 320
                    // gives units 160, factor 0.16 and step 0.008, so a thumb 80 px right of
                    // centre gives ratio 0.5 and zoomSpeed 0.076.
                    if (x > zoomStartX) {
                        positiveZoomRatio = (x - zoomStartX) / zoomUnitPositive;
                        zoomSpeed = (zoomRatioFactor - zoomRatioStep) * positiveZoomRatio;
                    } else {
                        negativeZoomRatio = (x - zoomStartX) / zoomUnitNegative;
                        zoomSpeed = (zoomRatioFactor - zoomRatioStep) * negativeZoomRatio;
                    }
                    //  触发滑动回调
                    Log.e("zoomScroll", "mIsScrolling=" + isScrolling);
                    // Only one zoom thread may run per drag. zoomHandlerThreadHandler is cleared
                    // when message 17 is handled or the view is detached, so a new drag before
                    // that cleanup starts no second loop.
                    if (!isScrolling && zoomHandlerThreadHandler == null) {
                        isScrolling = true;
                        // Hides the bottom controls other than the zoom view and tells the
                        // fragment that a zoom drag has begun.
                        if (listener != null) {
                            UiCameraBottomView.VideoLayoutHolder bottomListener = (UiCameraBottomView.VideoLayoutHolder) listener;
                            bottomListener.isHidden = true;
                            bottomListener.cancelView.clearAnimation();
                            bottomListener.cancelView.setVisibility(View.GONE);
                            bottomListener.switchCameraButton.setVisibility(View.GONE);
                            bottomListener.thumbnailView.setVisibility(View.GONE);
                            bottomListener.zoomView.setVisibility(View.VISIBLE);
                            bottomListener.pauseButton.clearAnimation();
                            bottomListener.pauseButton.setVisibility(View.GONE);
                            bottomListener.shotButton.setVisibility(View.GONE);
                            ((CameraFragment) bottomListener.callback).onScrollStart();
                        }
                        // ZoomHandler is built here on the thread that delivers touch events, so
                        // messages 17 and 18 from the loop run on that thread, where views may be
                        // changed.
                        if (messageHandler == null) {
                            messageHandler = new ZoomHandler(VideoZoomAndShotView.this);
                        }
                        // A new HandlerThread per drag hosts the blocking loop; message 17 or
                        // onDetachedFromWindow quits it.
                        zoomThread = new HandlerThread("ZoomShotView");
                        zoomThread.start();
                        zoomHandlerThreadHandler = new Handler(zoomThread.getLooper());
                        zoomHandlerThreadHandler.post(mOnZoomRunnable);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(@NonNull MotionEvent e) {

        }

        @Override
        public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    };

    @Override
    public void setTimerProgress(int progress) {
        this.timerProgress = progress;

        int target = progress * 360 / 30;
        Log.e("TimerTask", "setTimerProgress  progress=" + progress + "  currentDegrees=" + target);
        if (target % 12 == 0) {
            if (highlightIndex < 30) {
                postInvalidate();
            }
        }
    }

    /**
     * Marker type with no methods; every use casts the listener to
     * UiCameraBottomView.VideoLayoutHolder.
     */
    public interface ZoomListener {
    }

    /**
     * Runs on zoomThread as a busy loop for the whole drag: every 10 ms it adds zoomSpeed times 10
     * to zoomProgress, clamps it to 0..maxZoomRange and posts message 18. Example: zoomSpeed 0.076
     * adds 0.76 per step, so crossing a 320 range takes about 4.2 s.
     */
    public final Runnable mOnZoomRunnable = new Runnable() {
        @Override
        public void run() {
            while (isScrolling) {
                Log.e("ZoomAndShotView", "System.currentTimeMillis()=" + System.currentTimeMillis()
                        + "  mStopScrollCurrentTime=" + lastScrollTime);
                long scrollTimeDiff = System.currentTimeMillis() - lastScrollTime;
                float diff = 10f;
                if (scrollTimeDiff >= diff) {
                    lastScrollTime = System.currentTimeMillis();
                    zoomProgress += zoomSpeed * diff;
                    if (zoomProgress < 0) {
                        zoomProgress = 0;
                    }
                    if (zoomProgress > maxZoomRange) {
                        zoomProgress = maxZoomRange;
                    }
                    Log.e("ZoomAndShotView", "mOnZoomRunnable  mMessageHandler=" + messageHandler.getLooper());
                    // Dropping pending messages first leaves at most one queued update, so the
                    // touch thread only handles the latest progress.
                    messageHandler.removeCallbacksAndMessages(null);
                    messageHandler.sendEmptyMessage(18);
                    Log.e("ZoomAndShotView", "mOnZoomRunnable  mListener=" + listener);
                }
            }
            // When isScrolling turns false the loop exits, and message 17 asks the touch thread to
            // restore the layout and quit this thread.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessage(17);
        }
    };

    /**
     * Starts the time-lapse countdown and locks zooming; timer exists only after onLayout.
     * tickInterval splits the seconds across timer.count ticks: with a count of 30, 3 seconds
     * gives 100 ms per tick. Clearing the timer handler's queue before sending message 1 keeps
     * earlier ticks from running alongside the restart.
     */
    public void startTimer(int seconds, int interval) {
        this.timerSeconds = seconds;
        this.timerInterval = interval;
        isAllowZoom = false;
        isTimerRunning = false;
        isTimeLapseActive = true;
        timer.tickInterval = seconds * 1000 / timer.count;
        timer.listener = this;
        Log.e("TimerTask", "onTimerTaskStart");
        timer.handler.removeCallbacksAndMessages(null);
        timer.handler.sendEmptyMessage(1);
    }

    /**
     * Centres the thumb at its intrinsic size in bounds and syncs thumbBounds, undoing any drag.
     * Called from layout, size changes, setThumb and touch release; scrollOffset returns to 0 so
     * the next drag's edge check starts fresh.
     */
    public final void resetThumbBounds() {
        scrollOffset = 0;
        Drawable thumb = this.thumb;
        if (thumb != null) {
            final int w = thumb.getIntrinsicWidth();
            final int h = thumb.getIntrinsicHeight();

            final int left = bounds.centerX();
            final int top = bounds.centerY();

            final int halfW = w / 2;
            final int halfH = h / 2;
            thumb.setBounds(left - halfW, top - halfH, left + halfW, top + halfH);

            thumbBounds.set(thumb.getBounds());

            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        Drawable thumb = this.thumb;
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        Drawable thumb = this.thumb;
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isScrolling = false;
        if (zoomThread != null) {
            zoomThread.quitSafely();
            zoomThread = null;
        }
        zoomHandlerThreadHandler = null;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int cy = bounds.centerY();
        final int cx = bounds.centerX();
        if (isScrolling) {
            if (this.thumb != null) {
                textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(ContextCompat.getColor(context, R.color.point_color0));
                textPaint.getTextBounds("+", 0, 1, textBounds);
                // kx and kx1 centre the minus and plus glyphs on the left and right edges, both
                // measured with the '+' bounds.
                int kx = textBounds.width() / 2;
                int kx1 = bounds.width() - textBounds.width() / 2;
                float ky = cy + textBounds.height() / 2;
                canvas.drawText("-", 0, 1, kx, ky, textPaint);
                canvas.drawText("+", 0, 1, kx1, ky, textPaint);
                // Dots pair outward from the centre and the loop stops once a pair would cross the
                // thumb's half-width inside the signs. Example: cx 200, kx 10, kx1 390 and
                // thumbWidth 60 limit the left dot to 40 and above, so i runs 0 to 8.
                for (int i = 0; i < (kx1 - kx) / 20; i++) {
                    //  绘制两侧的点
                    int x = cx + i * 20;
                    int x1 = cx - i * 20;
                    if (x1 < kx + thumbWidth / 2 || x > kx1 - thumbWidth / 2) {
                        break;
                    }

                    canvas.drawCircle(x1, cy, zoomStrokeWidth, textPaint);
                    canvas.drawCircle(x, cy, zoomStrokeWidth, textPaint);
                }
            }
        } else {
            if (isAllowZoom) {
                //  两侧圆点绘制
                textPaint.setStrokeWidth(originStrokeWidth);
                textPaint.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < pointColors.length; i++) {
                    // Dots start one circleSpace outside the thumb's intrinsic half-width and step
                    // out by circleSpace, with colour i used on both sides.
                    int x = (int) (cx - (thumb.getIntrinsicWidth() / 2) - (i + 1) * circleSpace);
                    int x1 = (int) (cx + (thumb.getIntrinsicWidth() / 2) + (i + 1) * circleSpace);
                    textPaint.setColor(ContextCompat.getColor(context, pointColors[i]));
                    canvas.drawPoint(x, cy, textPaint);
                    canvas.drawPoint(x1, cy, textPaint);
                }
            }
        }
        if (this.thumb != null) {
            this.thumb.draw(canvas);
            // The ring is drawn only in TIME_LAPSE mode once startTimer set isTimeLapseActive: all
            // 30 dots in pointPaint, then dots 0..highlightIndex in timeLapsePaint.
            if (cameraMode == CameraMode.TIME_LAPSE) {
                if (isTimeLapseActive) {
                    for (int i = 0; i < 30; i++) {
                        canvas.drawCircle(pointsX[i], pointsY[i], 1, pointPaint);
                    }
                    if (timerProgress > -1 && timerProgress < 30) {
                        for (int i = 0; i <= highlightIndex; i++) {
                            // Every (30 / timerSeconds)-th dot, by integer division, gets the
                            // alternate width; with timerSeconds 3 these are dots 0, 10 and 20.
                            if (i % (30 / timerSeconds) == 0) {
                                timeLapsePaint.setStrokeWidth(timeLapseProgressWidthAlt);
                            } else {
                                timeLapsePaint.setStrokeWidth(timeLapseProgressWidth);
                            }
                            canvas.drawCircle(pointsX[i], pointsY[i], 1, timeLapsePaint);
                        }
                        // highlightIndex advances once per frame drawn, not once per timer tick,
                        // and wraps to 0 after 29.
                        highlightIndex += 1;
                        if (highlightIndex >= 30) {
                            highlightIndex = 0;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds geometry and drawing state on every layout pass, and creates a new gesture
        // detector and timer each time.
        Log.e("ZoomAndShotView", "onLayout");

        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, right - left, bottom - top);
        resetThumbBounds();
        Log.e("ZoomAndShotView", "initValue");
        // zoomProgress goes back to 0, the bottom of its range.
        zoomProgress = 0 * maxZoomRange;
        textPaint.getTextBounds("+", 0, 1, textBounds);
        thumbWidth = thumb != null ? thumb.getIntrinsicWidth() : 0;
        // Track ends leave room for a sign glyph plus half the thumb. Example: width 400, glyph
        // width 10 and thumb 60 give minX 40, maxX 360 and maxZoomRange 320.
        minX = textBounds.width() + thumbWidth / 2;
        maxX = bounds.width() - textBounds.width() - thumbWidth / 2;
        maxZoomRange = maxX - minX;
        zoomStartX = bounds.centerX();
        // maxZoomRange / 2 is integer division before the float assignment, so an odd range of 321
        // gives units of 160.
        zoomUnitPositive = zoomUnitNegative = maxZoomRange / 2;
        zoomRatioFactor = maxZoomRange / 2000d;
        zoomRatioStep = maxZoomRange / 40000d;
        final int cx = bounds.centerX();
        final int cy = bounds.centerY();
        final int halfW = thumbWidth / 2;
        final int halfH = thumbWidth / 2;
        thumbArea.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
        // The ring radius is half the thumb's intrinsic width, so the dots sit on the thumb's
        // edge.
        float radius = thumb.getIntrinsicWidth() / 2;
        float centerX = thumbArea.left + radius;
        float centerY = thumbArea.top + radius;
        // 270 degrees is straight up in screen coordinates, where y grows downward, and the dots
        // go clockwise 12 degrees apart.
        float startAngle = 270f;
        float angleInterval = 360f / 30;
        pointsX = new float[30];
        pointsY = new float[30];
        for (int i = 0; i < 30; i++) {
            float angle = startAngle + angleInterval * i;
            double radian = angle * Math.PI / 180.0;
            float x = (float) (centerX + radius * Math.cos(radian));
            float y = (float) (centerY + radius * Math.sin(radian));
            pointsX[i] = x;
            pointsY[i] = y;
        }
        this.context = getContext();
        Resources resources = getResources();
        float textSize = resources.getDimension(R.dimen.ui_camea_bottom_textSize);
        circleSpace = resources.getDimension(R.dimen.bottom_circle_space);
        textPaint.setTextSize(textSize);
        int shotColor = ResourcesCompat.getColor(resources, R.color.uiCameraShotProgressColor, context.getTheme());
        timeLapseProgressWidth = resources.getDimension(R.dimen.ui_camera_time_lapse_progressWidth);
        timeLapseProgressWidthAlt = resources.getDimension(R.dimen.ui_camera_time_lapse_progressWidth_1);
        int timeLapseColor = ResourcesCompat.getColor(resources, R.color.uiCameraTimeLapseProgressColor, context.getTheme());
        timeLapsePaint.setStrokeCap(Paint.Cap.ROUND);
        timeLapsePaint.setStyle(Paint.Style.STROKE);
        timeLapsePaint.setStrokeWidth(timeLapseProgressWidth);
        timeLapsePaint.setColor(timeLapseColor);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(2);
        pointPaint.setColor(shotColor);
        // onTouchEvent relies on this detector, so it exists only from the first layout onward.
        gestureDetector = new GestureDetector(context, gestureListener);
        originStrokeWidth = getContext().getResources().getDimension(R.dimen.bottom_view_origin_stroke_width);
        zoomStrokeWidth = getContext().getResources().getDimension(R.dimen.bottom_view_zoom_stroke_width);
        // The timer is built with 30, the same count as the ring dots.
        timer = new ShotTimer(30);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-centres the thumb against the current bounds; the onLayout that follows a size change
        // does it again with the new bounds.
        super.onSizeChanged(w, h, oldw, oldh);
        resetThumbBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return gestureDetector.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return false;
        }
        if (event != null) {
            // On release or cancel the thumb snaps back to centre. Clearing isScrolling ends the
            // zoom loop, which then sends message 17.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                resetThumbBounds();
                if (isScrolling) {
                    isScrolling = false;
                }
                invalidate();
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * When false, onScroll declines drags and onDraw hides the side dots; startTimer also sets it
     * false.
     */
    public void setIsAllowZoom(boolean allowZoom) {
        this.isAllowZoom = allowZoom;
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the thumb drawable.
     *
     * @param thumb Thumb to draw
     */
    public void setThumb(Drawable thumb) {
        // needUpdate is true only when a different thumb replaces an existing one; the old one
        // loses its callback so it no longer invalidates this view.
        final boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (Build.VERSION.SDK_INT >= 23) {
                // Drawable layout direction is available from API 23
                if (canResolveLayoutDirection()) {
                    thumb.setLayoutDirection(getLayoutDirection());
                }
            }
            // A layout pass is requested only when the new thumb's intrinsic size differs, since
            // onLayout derives the track and the ring from that size.
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        this.thumb = thumb;

        if (this.thumb != null) {
            // mutate keeps state changes on this thumb from affecting other drawables that share
            // its constant state.
            this.thumb = this.thumb.mutate();
            if (this.thumb.isStateful()) {
                this.thumb.setState(getDrawableState());
            }
        }

        if (needUpdate) {
            // A replaced thumb is re-centred at its own intrinsic size.
            resetThumbBounds();
            if (thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }

        invalidate();
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the thumb here lets its own invalidations and animations redraw this view.
        return who == thumb || super.verifyDrawable(who);
    }

    public void setCameraMode(CameraMode mode) {
        this.cameraMode = mode;
    }

    /**
     * Runs on the looper it was created on and holds the view weakly; message 17 ends a drag and
     * message 18 reports progress.
     */
    public static class ZoomHandler extends Handler {
        public WeakReference<VideoZoomAndShotView> reference;

        public ZoomHandler(VideoZoomAndShotView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.e("mOnZoomRunnable", "  msg=" + msg);
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    // Restores the bottom bar by videoState: 0 shows the idle or recording layout
                    // and 1 the paused or saving layout, chosen by capture action; any other value
                    // shows a set whose snapshot button appears only with VIDEO_SNAPSHOT support
                    // on API 24 or higher.
                    VideoZoomAndShotView view = reference.get();
                    if (view.listener != null) {
                        UiCameraBottomView.VideoLayoutHolder bottomListener = (UiCameraBottomView.VideoLayoutHolder) view.listener;
                        bottomListener.isHidden = false;
                        int videoState = bottomListener.videoState;
                        if (videoState == 0) {
                            if (bottomListener.captureAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                                bottomListener.showIdleLayout();
                            } else {
                                bottomListener.showRecordingLayout();
                            }
                        } else if (videoState == 1) {
                            if (bottomListener.captureAction.equals("fenvaro.camera.action.VIDEO_CAPTURE")) {
                                bottomListener.showPausedLayout();
                            } else {
                                bottomListener.showSavingLayout();
                            }
                        } else {
                            bottomListener.thumbnailView.setVisibility(View.VISIBLE);
                            bottomListener.cancelView.clearAnimation();
                            bottomListener.cancelView.setVisibility(View.GONE);
                            bottomListener.switchCameraButton.setVisibility(View.GONE);
                            bottomListener.zoomView.setVisibility(View.VISIBLE);
                            if (((CameraFragment) bottomListener.callback).getCapabilities()
                                    .isSupported(Capabilities.Feature.VIDEO_SNAPSHOT)
                                    && Build.VERSION.SDK_INT >= 24) {
                                bottomListener.shotButton.setVisibility(View.VISIBLE);
                            } else {
                                bottomListener.shotButton.setVisibility(View.GONE);
                            }
                            bottomListener.pauseButton.clearAnimation();
                            bottomListener.pauseButton.setVisibility(View.GONE);
                        }
                        ((CameraFragment) bottomListener.callback).onZoomEnd();
                    }
                    // Quits the loop thread and clears both fields, which lets the check in
                    // onScroll start a new loop on the next drag.
                    if (view.zoomThread != null) {
                        view.zoomThread.quitSafely();
                        if (view.zoomThread.getLooper() != null) {
                            view.zoomThread.quitSafely();
                        }
                    }
                    view.zoomThread = null;
                    view.zoomHandlerThreadHandler = null;
                    break;
                case 18:
                    Log.e("mOnZoomRunnable", "HandlerMessage");
                    VideoZoomAndShotView view1 = reference.get();
                    if (view1.listener != null) {
                        Log.e("mOnZoomRunnable", "onZoomChange   precent=" + view1.zoomProgress * 100f / view1.maxZoomRange);
                        // Percent of the range: zoomProgress 80 of a 320 range reports 25.
                        float percent = view1.zoomProgress * 100f / view1.maxZoomRange;
                        UiCameraBottomView.CaptureCallback callback = ((UiCameraBottomView.VideoLayoutHolder) view1.listener).callback;
                        if (callback != null) {
                            ((CameraFragment) callback).onZoomChange(percent);
                        }
                    }
                    break;
            }
        }
    }
}
