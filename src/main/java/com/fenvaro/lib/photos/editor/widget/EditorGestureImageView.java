/*
 * Shows an image through a matrix that fits it to the view on measure and then lets the user
 * pinch-zoom, double-tap zoom and drag it. onMeasure computes the fit scale and centring offset,
 * and that scale becomes the lower zoom limit. onScale, the animated ZoomAnimator and the drag
 * branch of onTouch all edit the shared imageMatrix, close or centre any gap between image and
 * view edges, and then call setImageMatrix. onTouch passes each event to the double-tap detector
 * first, then to the scale detector, then pans by the movement of the averaged pointer position.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Acts as its own touch listener and pinch listener, so the touch and scale handling below share
 * the fields of one instance.
 */
public class EditorGestureImageView extends AppCompatImageView implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * The matrix the view draws with; every zoom and pan changes it in place and then hands it to
     * setImageMatrix. init must run before any other method uses it.
     */
    public Matrix imageMatrix;

    public ScaleGestureDetector scaleDetector = null;

    /**
     * Scratch buffer refilled by each getScale call.
     */
    public final float[] matrixValues = new float[9];

    // base image scale (image fit to view)
    public PointF baseScale;
    // translation currently applied to base scaled image
    public PointF translation;
    /**
     * Measured view size, replaced on each onMeasure.
     */
    public PointF viewSize;
    /**
     * Minimum size of the drawable, null until a measure happens with a drawable set; the fit
     * block in onMeasure and setImageScale need it.
     */
    public PointF drawableSize;
    /**
     * Lower zoom limit for pinch and double tap; onMeasure replaces it with the fit scale, so 0.5
     * holds only before the first measure with a drawable.
     */
    public float minScale = 0.5f;
    /**
     * Reset to true on each drag move and cleared for an axis where the image is narrower or
     * shorter than the view, so the edge correction skips that axis.
     */
    public boolean canTranslateY = true;
    public boolean canTranslateX = true;

    public PointF scaledSize; // size of scaled image (image_size * baseScale)

    /**
     * True from a double tap until its ZoomAnimator finishes; further double taps are ignored
     * meanwhile.
     */
    public boolean animating;

    public GestureDetector gestureDetector;

    public void setGestureImageListener(GestureImageListener gestureImageListener) {
    }

    public interface GestureImageListener {

        void onImageChanged();
    }

    /**
     * Zooms about a focus point in frames 16 ms apart, multiplying the scale by a fixed step each
     * frame until it reaches or passes targetScale, then applies one corrective factor to land on
     * it exactly.
     */
    public final class ZoomAnimator implements Runnable {
        public float targetScale;
        public float focusX, focusY;
        public float stepScale;

        public ZoomAnimator(final float scale, final float x, final float y) {
            targetScale = scale;
            focusX = x;
            focusY = y;
            // A step above 1 grows the image toward a larger target and a step below 1 shrinks it;
            // 1/0.430 is about 2.33.
            if (getScale() < targetScale) {
                stepScale = 1f / 0.430f;
            } else {
                stepScale = 0.430f;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(stepScale, stepScale, focusX, focusY);
            clampTranslation();
            setImageMatrix(imageMatrix);
            final float m = getScale();
            // Continues while the target is not yet reached. Example: scale 0.25 toward 0.5 with
            // step 2.33 gives 0.58 after one frame, so the else branch runs with update 0.5/0.58 ≈
            // 0.86 and ends at 0.5.
            if ((stepScale > 1f && m < targetScale) || (stepScale < 1f && targetScale < m)) {
                postDelayed(this, 16);
            } else {
                final float update = targetScale / m;
                imageMatrix.postScale(update, update, focusX, focusY);
                clampTranslation();
                setImageMatrix(imageMatrix);
                animating = false;
            }
        }
    }


    public float downX;
    public float downY = 0;

    /**
     * Called from each constructor; creates the matrix and state objects that onMeasure and the
     * touch handlers dereference.
     */
    public void init(final Context context) {
        setOnTouchListener(this);
        // ImageView applies the image matrix only with the MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix = new Matrix();

        baseScale = new PointF();
        scaledSize = new PointF();
        translation = new PointF();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(final MotionEvent event) {
                if(animating) return true;
                final float x = event.getX();
                final float y = event.getY();
                // Below 0.5 the image zooms up to 0.5; otherwise it zooms back to minScale, which
                // can mean zooming in or out.
                if (getScale() < (0.5f)) {
                    postDelayed(new ZoomAnimator(0.5f, x, y), 16);
                    // The flag is set right after posting, and the first frame runs 16 ms later on
                    // the UI thread, so it is already true when the animation starts.
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 16);
                    animating = true;
                }
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    public EditorGestureImageView(Context context) {
        super(context);
        init(context);
    }

    public EditorGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditorGestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        viewSize = new PointF(width, height);

        Drawable drawable = getDrawable();
        if (drawable == null) {
            Log.e("GestureImageView", "drawable is nullPtr");
        }else {
            drawableSize = new PointF(drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        // Fits the whole image in the view. Example: view 1080x1920 and drawable 2000x1000 give
        // scaleX 0.54 and scaleY 1.92, so the width limits, the scale is 0.54, the scaled size is
        // 1080x540 and the vertical offset 960 - 270 = 690 centres it.
        if (viewSize != null && drawableSize != null) {
            float scaleY = viewSize.y / drawableSize.y;
            float scaleX = viewSize.x / drawableSize.x;
            boolean heightLimited = scaleY < scaleX;

            float scale = heightLimited ? scaleY : scaleX;

            // setImageScale resets the matrix and updates scaledSize, so it must come before
            // setImageTranslation, which reads scaledSize and appends to the matrix. Each measure
            // therefore discards any user zoom and pan.
            setImageScale(new PointF(scale, scale));
            baseScale.set(scale, scale);

            if (heightLimited) {
                setImageTranslation(new PointF(viewSize.x / 2 - scaledSize.x / 2, 0));
            } else {
                setImageTranslation(new PointF(0, viewSize.y / 2 - scaledSize.y / 2));
            }
            // The fit scale becomes the zoom floor for pinch and double tap.
            minScale = baseScale.x;
        }
    }

    /**
     * Replaces the whole matrix with a pure scale, dropping any translation, and records the
     * resulting image size; drawableSize must be set.
     */
    public void setImageScale(PointF imageScale) {
        imageMatrix.setScale(imageScale.x, imageScale.y);
        scaledSize.set(imageScale.x * drawableSize.x, imageScale.y * drawableSize.y);

        setImageMatrix(imageMatrix);
    }

    /**
     * Appends to the current matrix rather than replacing it, while the field keeps only the
     * latest offset.
     */
    public void setImageTranslation(PointF translation) {
        imageMatrix.postTranslate(translation.x, translation.y);
        this.translation.set(translation);

        setImageMatrix(imageMatrix);
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get the image rectangle in view
     * coordinates; with no drawable the result is an empty rectangle at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Computes one correction offset per axis and appends it to imageMatrix without redrawing, so
     * callers must call setImageMatrix afterwards.
     */
    public void clampTranslation() {
        float cx = 0;
        float cy = 0;

        RectF rect = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // An image at least as large as the view is shifted only to close a gap at the left or
        // right edge.
        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                cx = -rect.left;
            }
            if (rect.right < viewWidth) {
                cx = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                cy = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                cy = viewHeight - rect.bottom;
            }
        }

        // A smaller image is centred instead: the shift is the view centre minus the rectangle
        // centre. Example: view width 1080 and rect 100..700 give 540 - 700 + 300 = 140, moving it
        // to 240..840.
        if (rect.width() < viewWidth) {
            cx = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < viewHeight) {
            cy = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }

        imageMatrix.postTranslate(cx, cy);
    }

    public boolean dragging;

    public float lastFocusX;
    public float lastFocusY;

    public int lastPointerCount;

    /**
     * Reads the x scale entry, which is the zoom level because only uniform scales and
     * translations are put into the matrix.
     */
    public float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result, such as for the tap that completes a double tap, ends handling, so that
        // event neither scales nor pans.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        final int pointerCount = event.getPointerCount();
        // Average touch across pointers for simple pinch/pan
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;

        // Adding or lifting a finger makes the average jump; resetting the last focus to the new
        // average keeps that jump from being applied as a pan.
        if (pointerCount != lastPointerCount) {
            dragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final RectF r = getMatrixRectF();
                // When the image overflows the view, the parent is asked not to intercept, so an
                // enclosing scroller does not take the drag.
                if(r.width() > getWidth()
                        || r.height() > getHeight()){
                    getParent().requestDisallowInterceptTouchEvent(
                            true);
                }
                downX = event.getX();
                downY = event.getY();
                break;
            // Falls through to ACTION_CANCEL, so lifting the finger also resets lastPointerCount.
            case MotionEvent.ACTION_UP:
                float sX = Math.abs(event.getX() - downX);
                float sY = Math.abs(event.getY() - downY);
                if (sX < 5f && sY < 5f) {
                    // a tap triggers no action
                }
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                final RectF r1 = getMatrixRectF();
                if(r1.width() > getWidth()
                        || r1.height() > getHeight()){
                    getParent().requestDisallowInterceptTouchEvent(
                            true);
                }
                // The pan delta is the movement of the averaged pointer position, so during a
                // pinch the image also follows the moving focus on top of the scaling done in
                // onScale.
                final float dx = x - lastFocusX;
                final float dy = y - lastFocusY;
                if (!dragging) {
                    // any movement length counts as a drag
                    final double distance = Math.sqrt((dx * dx) + (dy * dy));
                    dragging = distance >= 0;
                }
                if (dragging && getDrawable() != null) {
                    float cx = dx;
                    float cy = dy;
                    canTranslateY = canTranslateX = true;
                    final RectF rect = getMatrixRectF();


                    int viewWidth = getWidth();
                    int viewHeight = getHeight();

                    // no movement along an axis where the image is smaller than the view
                    if (rect.width() < viewWidth){
                        cx = 0;
                        canTranslateX = false;

                    }
                    if (rect.height() < viewHeight){
                        cy = 0;
                        canTranslateY = false;
                    }

                    imageMatrix.postTranslate(cx, cy);

                    final RectF currentRect = getMatrixRectF();
                    float deltaX = 0, deltaY = 0;
                    float right = viewWidth;
                    float bottom = viewHeight;
                    // After the move, any edge that left a gap is pulled back, on movable axes
                    // only. Example: left at -50 and dx 80 put left at 30, so deltaX is -30 and
                    // left ends at 0.
                    if (currentRect.top > 0 && canTranslateY) {
                        deltaY = -currentRect.top;
                    }
                    if (currentRect.bottom < bottom && canTranslateY) {
                        deltaY = bottom - currentRect.bottom;
                    }
                    if (currentRect.left > 0 && canTranslateX) {
                        deltaX = -currentRect.left;
                    }
                    if (currentRect.right < right && canTranslateX) {
                        deltaX = (right - currentRect.right);
                    }

                    imageMatrix.postTranslate(deltaX, deltaY);
                    setImageMatrix(imageMatrix);
                }
                // Updated on every move, dragging or not, so the next delta is measured from here.
                lastFocusX = x;
                lastFocusY = y;
                break;

        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        if (getDrawable() == null) {
            return true;
        }
        // Scales only when zooming in below 4 or out above minScale, and shrinks the factor so the
        // result stays within minScale..4. Example: scale 3.5 and factor 1.2 would give 4.2, so
        // the factor becomes 4/3.5 ≈ 1.143.
        if ((scale < 4f && factor > 1f) ||
                (scale > minScale && factor < 1f)) {
            if (factor * scale < minScale) {
                factor = minScale / scale;
            }
            if (factor * scale > 4f) {
                factor = 4f / scale;
            }
            // The pinch focus is the pivot, so the point between the fingers stays in place before
            // clampTranslation corrects the edges.
            imageMatrix.postScale(factor, factor,
                    detector.getFocusX(), detector.getFocusY());
            clampTranslation();
            setImageMatrix(imageMatrix);
        }
        // Returning true lets the detector measure the next factor from this event, so each factor
        // is relative to the previous one.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector go on to report onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

}
