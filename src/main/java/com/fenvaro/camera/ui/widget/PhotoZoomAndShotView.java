/*
 * Draws a circular shutter thumb that also works as a horizontal zoom slider, and turns drags of
 * that thumb into a continuous zoom value. Layout computes the slider limits, the zoom speeds and
 * the progress ring, and builds a GestureDetector that accepts gestures only when the press lands
 * on the thumb. Dragging moves the thumb and sets a velocity from its distance to the center; the
 * first drag starts a HandlerThread whose loop changes zoomLevel about every 10 ms and posts
 * updates to a ZoomHandler on the thread that created it. Releasing the finger clears isScrolling,
 * which ends the loop, recenters the thumb and reports the end through ZoomListener.
 */
package com.fenvaro.camera.ui.widget;

import android.animation.ObjectAnimator;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.CameraMode;

import java.lang.ref.WeakReference;

/**
* 缩放和快门view控件
*/
public final class PhotoZoomAndShotView extends View {
    /**
     * View-local rectangle from (0,0) to the laid-out size, set in onLayout; its center anchors
     * the thumb, the dots and the progress ring.
     */
    public final Rect bounds = new Rect();
    /**
     * Hit-test and drag copy of the thumb bounds: onDown refreshes it from the drawable, onScroll
     * shifts it by each raw finger delta, and updateThumbBounds resets it to the centered thumb.
     */
    public final RectF thumbRect = new RectF();
    //滑动range距离
    public int zoomRange = 0;
    //滑动点距离左侧距离
    public int zoomMin = 0;
    //滑动点距离右侧距离
    public int zoomMax = 0;
    /**
     * Shutter drawable read from the PhotoZoomAndShotView styleable; while it is null no thumb is
     * drawn and onDown claims no gesture.
     */
    public Drawable thumb;
    /**
     * Shared by the sign text, the drag dots and the idle colored points; its text size is set in
     * onLayout.
     */
    public final Paint paint = new Paint();
    //“+”/“-”文字的边界
    public final Rect textBounds = new Rect();
    //滑动缩放
    public float scrollOffset = 0;
    //当前缩放值
    public volatile float zoomLevel = 0;
    /**
     * Colors of the three idle dots on each side, from the innermost dot outward.
     */
    public final int[] pointColors = {
            R.color.point_color0,
            R.color.point_color1,
            R.color.point_color2};

    public Context context;
    /**
     * Shared with the zoom worker thread: true while a drag is being turned into zoom, and setting
     * it false is what ends the worker loop.
     */
    public volatile boolean isScrolling = false;
    /**
     * When false, onScroll ignores drags and the idle dots are not drawn, while taps and long
     * presses still reach the listener.
     */
    public boolean allowZoom = true;
    //view中心点位置
    public float centerX;
    //圆点颜色间距
    public float circleSpace;
    //未开始滑动前的圆点宽度
    public float originStrokeWidth;
    //开始滑动后的圆点宽度
    public float zoomStrokeWidth;
    //圆弧进度
    public int progress;
    //滑块宽度
    public int thumbWidth;
    //进度圆弧区域
    public final RectF progressRect = new RectF();
    //进度条画笔
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //显示进度的动画
    public ObjectAnimator progressAnimator;
    //快速滑动缩放步长
    public double zoomStepFast = 0;
    //慢速滑动缩放步长
    public double zoomStepSlow = 0;
    //滑动缩放速率
    public volatile double zoomVelocity;
    //右侧缩放比例
    public float rightZoomRatio;
    //右侧缩放距离
    public float rightZoomRange;
    //左侧缩放比例
    public float leftZoomRatio;
    //左侧缩放距离
    public float leftZoomRange;
    //上次刷新缩放的时间
    public volatile long stopScrollTime;
    /**
     * zoomThread and zoomHandler are set only while a zoom worker runs; messageHandler is created
     * on the first drag and is reused afterwards.
     */
    public HandlerThread zoomThread;
    public Handler zoomHandler;
    public ZoomHandler messageHandler;
    public ZoomListener listener;
    /**
     * Message codes the worker sends to messageHandler: one for the end of a drag, one for a new
     * zoom level.
     */
    private static final int MESSAGE_ZOOM_END = 17;
    private static final int MESSAGE_ZOOM_CHANGE = 18;

    //缩放变化控制触摸控制监听
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // A gesture is claimed only when the press falls inside the thumb; returning false for
            // the down event means this view gets no further events of that gesture, so no scroll,
            // tap or long press follows.
            if (thumb != null) {
                thumbRect.set(thumb.getBounds());
                float x = event.getX();
                float y = event.getY();

                Log.e("TimeLapse", "onDown  mIsAllowZoom=" + allowZoom);
                if (thumbRect.contains((int) x, (int) y)) {
                    // Pressed state feeds the thumb's stateful drawable, and the parent is told
                    // not to intercept so a surrounding container cannot take over the horizontal
                    // drag.
                    setPressed(true);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    return true;
                }
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (listener != null) {
                listener.onLongTouch();
            }
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2,
                                float distanceX, float distanceY) {
            if (!allowZoom) {
                return false;
            }
            if (thumb != null) {
                // distanceX is the previous position minus the current one, so subtracting it adds
                // up the finger's total horizontal travel since the last recentering.
                scrollOffset -= distanceX;
                //滑动距离未超过半个range，或滑块仍在范围内时，才移动滑块
                float currentX = thumbRect.centerX();
                // E.g. with zoomRange 660 the thumb follows for the first 330 px of travel in
                // either direction, and beyond that only while thumbRect's center is strictly
                // between zoomMin and zoomMax.
                if (!(Math.abs(scrollOffset) > zoomRange / 2) || (currentX > zoomMin && currentX < zoomMax)) {
                    // The new center is clamped to [zoomMin, zoomMax] for the drawn thumb, while
                    // thumbRect below is shifted by the raw delta.
                    float thumbX = thumbRect.centerX() - distanceX;
                    if (thumbX < zoomMin) {
                        thumbX = zoomMin;
                    }
                    if (thumbX > zoomMax) {
                        thumbX = zoomMax;
                    }
                    thumbRect.offset(-distanceX, 0);
                    //重新设置thumb的位置
                    int thumbWidth = PhotoZoomAndShotView.this.thumbWidth / 2;
                    int startX = (int) (thumbX - thumbWidth);
                    int top = (int) thumbRect.top;
                    int endX = (int) (thumbX + thumbWidth);
                    int bottom = (int) thumbRect.bottom;
                    thumb.setBounds(startX, top, endX, bottom);

                    // Also read by the worker loop, so each drag event restarts its 10 ms wait.
                    stopScrollTime = System.currentTimeMillis();
                    // Velocity per millisecond scales with the signed distance from center: with
                    // zoomRange 600, zoomStepFast 0.3 and zoomStepSlow 0.015, a thumb 150 px right
                    // of center gives ratio 0.5 and velocity 0.1425, so each tick adds 1.425; left
                    // of center the ratio is negative and zoom goes down.
                    if (thumbX > centerX) {
                        rightZoomRatio = (thumbX - centerX) / rightZoomRange;
                        zoomVelocity = (zoomStepFast - zoomStepSlow) * rightZoomRatio;
                    } else {
                        leftZoomRatio = (thumbX - centerX) / leftZoomRange;
                        zoomVelocity = (zoomStepFast - zoomStepSlow) * leftZoomRatio;
                    }
                    Log.e("zoomScroll", "mIsScrolling=" + isScrolling);
                    if (!isScrolling) {
                        // A worker is started only while zoomHandler is null. It is reset to null
                        // when MESSAGE_ZOOM_END is handled or the view is detached, so at most one
                        // worker runs at a time.
                        if (PhotoZoomAndShotView.this.zoomHandler == null) {
                            //开启缩放滑动
                            isScrolling = true;
                            if (listener != null) {
                                listener.onScrollStart();
                            }
                            // ZoomHandler uses Handler's no-argument constructor, so it binds to
                            // the looper of the thread handling this drag and delivers listener
                            // callbacks there.
                            if (messageHandler == null) {
                                messageHandler = new ZoomHandler(PhotoZoomAndShotView.this);
                            }
                            // A new thread per drag; it is quit when MESSAGE_ZOOM_END is handled
                            // or when the view is detached.
                            zoomThread = new HandlerThread("ZoomShotView");
                            zoomThread.start();
                            zoomHandler = new Handler(zoomThread.getLooper());
                            zoomHandler.post(zoomRunnable);
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are consumed without effect; zoom comes only from the thumb position during
            // the drag.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // The tap counts as consumed only when a listener is set.
            if (listener != null) {
                listener.onSingleTap();
                return true;
            }
            return false;
        }
    };
    public GestureDetector gestureDetector;

    //触摸滑动时，依靠此线程每隔10ms调整一次缩放值
    public final Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls the clock without sleeping; once 10 ms or more have passed since
            // stopScrollTime it advances zoomLevel by velocity times 10 and clamps it to [0,
            // zoomRange].
            while (isScrolling) {
                Log.e("ZoomAndShotView", "System.currentTimeMillis()=" + System.currentTimeMillis() + "  mStopScrollCurrentTime=" + stopScrollTime);
                if (System.currentTimeMillis() - stopScrollTime >= 10) {
                    stopScrollTime = System.currentTimeMillis();
                    zoomLevel += zoomVelocity * 10;
                    if (zoomLevel < 0) {
                        zoomLevel = 0;
                    }
                    if (zoomLevel > zoomRange) {
                        zoomLevel = zoomRange;
                    }
                    Log.e("ZoomAndShotView", "mOnZoomRunnable  mMessageHandler=" + messageHandler.getLooper());
                    // Dropping queued messages first leaves at most one pending update, so the
                    // receiving thread sees only the newest level.
                    messageHandler.removeCallbacksAndMessages(null);
                    messageHandler.sendEmptyMessage(MESSAGE_ZOOM_CHANGE);
                    Log.e("ZoomAndShotView", "mOnZoomRunnable  mListener=" + listener);
                }
            }
            // Reached once isScrolling turns false, on touch release or detach; handling the end
            // message also quits this thread.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.sendEmptyMessage(MESSAGE_ZOOM_END);
        }
    };

    public interface ZoomListener {
        /**
        * 滑动的时候，每隔10ms变化一次，在此处监听变化比例
        */
        void onZoomChange(float percent);

        /**
        * 触摸结束
        */
        void onTouchRelease();

        /**
        * 开始滑动监听
        */
        void onScrollStart();

        /**
        * 滑动结束监听
        */
        void onZoomEnd();

        /**
        * 单击事件
        */
        void onSingleTap();

        /**
        * 长按事件
        */
        void onLongTouch();

    }

    public PhotoZoomAndShotView(Context context) {
        this(context, null);
    }

    public PhotoZoomAndShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Puts the thumb at its intrinsic size in the middle of bounds and forgets accumulated drag
     * travel; it runs after layout, size changes, a thumb swap and every release. Integer halving
     * trims an odd size, e.g. width 101 becomes bounds 100 wide.
     */
    public final void updateThumbBounds() {
        scrollOffset = 0;
        if (thumb != null) {
            int w = thumb.getIntrinsicWidth();
            int h = thumb.getIntrinsicHeight();
            int centerX = bounds.centerX();
            int centerY = bounds.centerY();
            w /= 2;
            h /= 2;
            thumb.setBounds(centerX - w, centerY - h,
                    centerX + w, centerY + h);
            thumbRect.set(thumb.getBounds());
            invalidate();
        }
    }

    /**
     * Only the thumb is read here, and the TypedArray is recycled; paints, geometry and the
     * gesture detector are set up in onLayout.
     */
    public PhotoZoomAndShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e("ZoomAndShotView", "ZoomAndShotView");
        final TypedArray data =
                context.obtainStyledAttributes(attrs, R.styleable.PhotoZoomAndShotView,
                        defStyleAttr, 0);
        setThumb(data.getDrawable(0));
        data.recycle();
    }

    public void setListener(ZoomListener mListener) {
        listener = mListener;
    }

    public void setCameraMode(CameraMode cameraMode) {

    }

    /**
     * Setter driven by progressAnimator through the property name Progress; reaching 100 clears
     * the selected state, and postInvalidate allows calls from any thread.
     */
    public void setProgress(int value) {
        progress = value;
        if (value == 100) {
            setSelected(false);
        }
        this.postInvalidate();
    }

    public void setThumb(Drawable thumb) {
        boolean needUpdate;
        // Only a replacement of an existing, different drawable counts as an update; the old one
        // loses its callback so it no longer invalidates this view.
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }

            // A new layout is needed only when the intrinsic size differs, because onLayout
            // derives the slider limits from the thumb width.
            if (needUpdate
                    && (thumb.getIntrinsicWidth() != this.thumb
                    .getIntrinsicWidth() || thumb
                    .getIntrinsicHeight() != this.thumb
                    .getIntrinsicHeight())) {
                requestLayout();
            }
        }

        this.thumb = thumb;
        if (this.thumb != null) {
            // mutate keeps state changes on this thumb from affecting other drawables loaded from
            // the same resource.
            this.thumb = this.thumb.mutate();

            if (this.thumb.isStateful()) {
                this.thumb.setState(getDrawableState());
            }
        }
        if (needUpdate) {
            updateThumbBounds();
            if (thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }

        invalidate();
    }

    /**
     * Accepting the thumb here lets its invalidations and animations redraw this view.
     */
    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == thumb || super.verifyDrawable(who);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    /**
     * Passes the view's pressed and selected state to the thumb and redraws only when its
     * appearance changed.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable d = thumb;
        if (d != null) {
            if (d.isStateful() && d.setState(getDrawableState())) {
                invalidateDrawable(d);
            }
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
    }

    /**
     * Clears isScrolling so the worker loop exits, quits its thread, and discards messages already
     * queued for messageHandler.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isScrolling = false;
        if (zoomThread != null) {
            zoomThread.quitSafely();
            zoomThread = null;
        }
        zoomHandler = null;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite its name this holds the vertical center, the y of every sign and dot.
        int width = bounds.centerY();
        int centerX = bounds.centerX();
        if (isScrolling) {//滑动时，画刻度条
            if (thumb != null) {
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(ContextCompat.getColor(context, R.color.point_color0));
                paint.getTextBounds("+", 0, 1, textBounds);
                // The minus and plus signs are centered half a glyph width in from the left and
                // right edges.
                int minZoomX = textBounds.width() / 2;
                int maxZoomX = bounds.width() - textBounds.width() / 2;

                canvas.drawText("-", 0, 1, minZoomX, width + textBounds.height() / 2, paint);
                canvas.drawText("+", 0, 1, maxZoomX, width + textBounds.height() / 2, paint);
                int lineSpace = 20;
                // Dots go out in pairs 20 px apart from the horizontal center, the first pair both
                // at the center under the thumb, and stop before either side comes within half a
                // thumb width of a sign; e.g. minZoomX 10 and thumbWidth 100 stop the left side
                // below x 60.
                for (int index = 0; index < (maxZoomX - minZoomX) / lineSpace; index++) {
                    int lineStartY = centerX - lineSpace * index;
                    int lineEndY = centerX + lineSpace * index;
                    if (lineStartY < minZoomX + thumbWidth / 2 || lineEndY > maxZoomX - thumbWidth / 2) {
                        break;
                    }
                    canvas.drawCircle(lineStartY, width, zoomStrokeWidth, paint);
                    canvas.drawCircle(lineEndY, width, zoomStrokeWidth, paint);
                }
            }
        } else {
            if (allowZoom) {
                //画亮面三个点
                paint.setStrokeWidth(originStrokeWidth);
                paint.setStrokeCap(Paint.Cap.ROUND);
                for (int index = 0; index < pointColors.length; index++) {
                    int left = (int) (centerX - thumb.getIntrinsicWidth() / 2 - (index + 1) * circleSpace);
                    int right = (int) (centerX + thumb.getIntrinsicWidth() / 2 + (index + 1) * circleSpace);
                    paint.setColor(ContextCompat.getColor(context, pointColors[index]));
                    canvas.drawPoint(left, width, paint);
                    canvas.drawPoint(right, width, paint);
                }
            }
        }
        if (thumb != null) {
            //画滑块
            thumb.draw(canvas);
            if (progress > 0 && progress < 100) {
                //画进度条
                float sweepAngle = 360 * progress / 100;
                canvas.drawArc(progressRect, -90, sweepAngle, false, progressPaint);
            } else {
                //异常情况reset 数据
                progress = 0;
                postInvalidate();
            }
        }
    }

    /**
     * Derives the slider geometry from the laid-out size: e.g. width 800, sign width 20 and thumb
     * 100 give zoomMin 70, zoomMax 730 and zoomRange 660, so zoomStepFast is 0.33 and zoomStepSlow
     * 0.0165. Each layout also resets zoomLevel to 0 and rebuilds the gesture detector and
     * progress animator.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("ZoomAndShotView", "onLayout");
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, right - left, bottom - top);
        updateThumbBounds();
        Log.e("ZoomAndShotView", "initValue");
        zoomLevel = 0 * zoomRange;
        //最小的缩放位置
        paint.getTextBounds("+", 0, 1, textBounds);
        thumbWidth = thumb != null ? thumb.getIntrinsicWidth() : 0;
        zoomMin = textBounds.width() + (thumbWidth / 2);
        //最大的缩放位置
        zoomMax = bounds.width() - textBounds.width() - (thumbWidth / 2);
        //可滑动的范围
        zoomRange = zoomMax - zoomMin;
        // 中间位置
        centerX = bounds.centerX();
        // Integer halving, so an odd zoomRange such as 661 gives 330 per side.
        rightZoomRange = zoomRange / 2;
        leftZoomRange = zoomRange / 2;
        zoomStepFast = zoomRange / 2000.0;
        zoomStepSlow = zoomRange / 40000.0;
        //声明进度圆弧区域
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        int radius = thumbWidth / 2;
        progressRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        context = getContext();
        Resources resources = getResources();
        float textSize = resources.getDimension(R.dimen.ui_camea_bottom_textSize);
        circleSpace = resources.getDimension(R.dimen.bottom_circle_space);
        paint.setTextSize(textSize);

        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        float progressLineSize = resources.getDimension(R.dimen.ui_camera_shutterProgressWidth);
        int progressLineColor = ResourcesCompat.getColor(resources, R.color.uiCameraShotProgressColor, context.getTheme());
        progressPaint.setStrokeWidth(progressLineSize);
        progressPaint.setColor(progressLineColor);

        // onTouchEvent hands every event to this detector, so touch handling depends on a layout
        // having run.
        gestureDetector = new GestureDetector(context, gestureListener);
        //进度条动画属性属性
        progressAnimator = ObjectAnimator.ofInt(this, "Progress", 100);
        progressAnimator.setAutoCancel(true);

        //圆点的宽度
        originStrokeWidth = getContext().getResources().getDimension(R.dimen.bottom_view_origin_stroke_width);
        zoomStrokeWidth = getContext().getResources().getDimension(R.dimen.bottom_view_zoom_stroke_width);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbBounds();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            if (isEnabled()) {
                // On release or cancel the thumb snaps back to center; after a drag only
                // isScrolling is cleared, which lets the worker report the end, while a release
                // without a drag reports onTouchRelease.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                    updateThumbBounds();
                    if (isScrolling) {
                        isScrolling = false;
                    } else if (listener != null) {
                        listener.onTouchRelease();
                    }
                    invalidate();
                }
            } else {
                // A disabled view neither handles the event nor passes it to the detector.
                return false;
            }
        }

        // The detector also sees the up event, so taps are recognized after the release handling
        // above.
        return gestureDetector.onTouchEvent(event);
    }

    public void setIsAllowZoom(boolean isAllowZoom) {
        this.allowZoom = isAllowZoom;
    }

    /**
     * Handles the worker's messages on the looper it was created on, and holds the view only
     * weakly so queued messages do not keep it alive.
     */
    public static class ZoomHandler extends Handler {
        public WeakReference<PhotoZoomAndShotView> viewRef;

        public ZoomHandler(PhotoZoomAndShotView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.e("mOnZoomRunnable", "  msg=" + msg);
            super.handleMessage(msg);
            PhotoZoomAndShotView view = viewRef.get();
            switch (msg.what) {
                // End of drag: notifies the listener, quits the worker thread, then clears both
                // fields so the next drag can start a new worker.
                case MESSAGE_ZOOM_END:
                    if (view.listener != null) {
                        //滑动结束
                        view.listener.onZoomEnd();
                    }
                    if (view.zoomThread != null) {
                        view.zoomThread.quitSafely();
                        if (view.zoomThread.getLooper() != null)
                            view.zoomThread.quitSafely();
                    }
                    view.zoomThread = null;
                    view.zoomHandler = null;

                    break;
                // Percent is zoomLevel over zoomRange times 100, e.g. 165 of 660 gives 25.
                case MESSAGE_ZOOM_CHANGE:
                    Log.e("mOnZoomRunnable", "HandlerMessage");
                    if (view.listener != null) {
                        Log.e("mOnZoomRunnable", "onZoomChange" + "   precent=" + (view.zoomLevel * 100.0f / view.zoomRange));
                        view.listener.onZoomChange(view.zoomLevel * 100.0f / view.zoomRange);
                    }
                    break;
            }
        }
    }
}
