/*
 * Shows a bitmap fitted into a padded view area and dims everything except a shape path that the
 * user can move, pinch-scale and rotate over it. It then produces a cutout in a background task
 * and saves it. A bitmap must be set before a shape path has any effect. onSizeChanged computes
 * bitmapMatrix and replays a path that arrived before the view had a size. Touch handling changes
 * translateX/Y, scaleX/Y and rotation. onDraw and getDrawBitmap both apply translate-then-scale to
 * displayPath, so the on-screen overlay and the erased render line up. CutoutTask captures the
 * erased render on the UI thread, passes it with the plain render to nativeCutoutShape, crops the
 * result and reports through ShapeViewListener when the result is 1.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import model.ShapeItem;

import util.BitmapUtils;
import util.CutoutPath;
import util.ViewUtils;

public class ShapeView extends AlgorithmView {
    /**
     * ZOOM_STEP is applied twice, once turning pinch distance into zoomLevel and once turning
     * zoomLevel change into scale. Example: a pinch that grows by 10 px in a 540 px wide view
     * raises zoomLevel by 10*8/540 ≈ 0.148 and scale by about 1.185.
     */
    public static final float ZOOM_STEP = 08.0f;
    public RectF bitmapRect;
    /**
     * This is the view bounds inset by padding4 on every side. It stays empty until the first
     * onSizeChanged, and setShapePath uses its zero width to detect that layout has not happened
     * yet.
     */
    public RectF viewRect = new RectF();
    /**
     * The same matrix places the image in onDraw, getDrawBitmap and doInBackground, so the pixels
     * of all three renders match.
     */
    public Matrix bitmapMatrix = new Matrix();
    /**
     * Each path passed to setShapePath while viewRect is still empty is appended here, then
     * replayed by onSizeChanged.
     */
    public Path shapePath = new Path();
    public Context context;
    public Bitmap bitmap;
    public Bitmap cutoutBitmap;
    /**
     * originalPath holds the untransformed shape. displayPath is that shape rotated about the
     * centre of shapeBounds, and the canvas translate and scale are applied when it is drawn.
     */
    public CutoutPath originalPath;
    public CutoutPath displayPath;

    public int touchSlop = 0;

    /**
     * Both axes are always set to the same value. Pinching never lets them fall below 1.
     */
    public float scaleX = 1.0F, scaleY = 1.0F;
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    public float fitScale = 1.0F;
    public ShapeViewListener shapeViewListener;

    public Paint maskPaint, strokePaint;
    public Paint clearPaint;
    public float downX, downY, lastX, lastY;
    public float anchorX, anchorY;
    public float rotation = 0;
    public float lastAngle = 0;

    /**
     * This is the scale at which the current translation was last centred. updateTransform shifts
     * the translation by the difference between it and the current scale.
     */
    public float savedScaleX = 1f;
    public float savedScaleY = 1f;
    /**
     * This turns false once two fingers pinch and stays false until the gesture ends, so lifting
     * one finger does not start a drag.
     */
    public boolean dragEnabled = true;

    /**
     * lastDistance carries over between gestures. Resetting lastZoom to 0 on release makes the
     * first pinch frame only set a baseline, so that stale jump never reaches the scale.
     */
    public float lastDistance = 1f;
    public float zoomLevel = 0f;
    public float lastZoom = 0f;
    public float currentX;
    public float currentY;

    public Matrix transformMatrix = new Matrix();
    /**
     * shapeBounds holds the bounds of originalPath in its own coordinates. shapeRect holds the
     * on-screen rectangle of the scaled, unrotated shape.
     */
    public RectF shapeBounds = new RectF();
    public RectF shapeRect = new RectF();

    public int padding4 = 20;

    public int cutoutResult;
    public String saveName;
    public String savePath;
    public CutoutPath scratchPath;
    /**
     * This is true while a path is stored in shapePath waiting for layout.
     */
    public boolean shapePathPending = false;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.originalPath = new CutoutPath();
        this.displayPath = new CutoutPath();
        this.scratchPath = new CutoutPath();

        // Touch movement smaller than this distance from the down point is ignored.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


        ViewUtils.dpToPx(context, 3.0F);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setStrokeWidth(1);
        maskPaint.setColor(Color.RED);
        maskPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAlpha(120);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(1);


        // The CLEAR mode erases the pixels under whatever this paint draws to full transparency,
        // whatever the paint's colour.
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        clearPaint.setAlpha(0);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);


        padding4 = ViewUtils.dpToPx(context, 10.0F);

    }

    /**
     * Shifts the translation by the move of the scaled bounds centre since the saved scale, so the
     * shape grows about its centre. Example: bounds 100x50 at the origin, saved scale 1 and new
     * scale 1.2 give
     * 120x60, so translate drops by (10, 5). shapeRect ignores rotation.
     */
    public final void updateTransform() {
        // transformMatrix is also used by the rotation step in onTouchEvent, which resets it
        // before use.
        transformMatrix.reset();
        // Preserve the center of shapeRect with updated scale
        RectF scaledRect = new RectF(shapeBounds.left * scaleX, shapeBounds.top * scaleY, shapeBounds.right * scaleX, shapeBounds.bottom * scaleY);
        RectF originalScaledRect = new RectF(shapeBounds.left * savedScaleX, shapeBounds.top * savedScaleY, shapeBounds.right * savedScaleX, shapeBounds.bottom * savedScaleY);

        float deltaX = scaledRect.centerX() - originalScaledRect.centerX();
        float deltaY = scaledRect.centerY() - originalScaledRect.centerY();

        // Callers copy scale into savedScale after this call. If they did not, the next call would
        // shift the translation again for the same scale change.
        translateX -= deltaX;
        translateY -= deltaY;

        // Map the scaled bounds to their on-screen position
        transformMatrix.postTranslate(translateX, translateY);
        transformMatrix.mapRect(shapeRect, scaledRect);
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000x1000 view with 20 px padding gives viewRect (20,20,980,980).
        viewRect.set(padding4, padding4, w - padding4, h - padding4);
        if (bitmap != null) {
            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (bitmap != null) {
                // Fit the bitmap inside viewRect and center it
                bitmapMatrix.reset();
                // The scale is the smaller of the two axis ratios, so the whole image fits and
                // small images are enlarged. Example: a 1920x1080 bitmap in a 960x960 viewRect
                // centred at 500 gets fit 0.5, 960x540 on screen, dx 20 and dy 230.
                float fit = Math.min(viewRect.width() * 1.0F / bitmap.getWidth(), viewRect.height() * 1.0F / bitmap.getHeight());
                bitmapMatrix.postScale(fit, fit);
                float dx = viewRect.centerX() - bitmapRect.centerX() * fit;
                float dy = viewRect.centerY() - bitmapRect.centerY() * fit;
                bitmapMatrix.postTranslate(dx, dy);
                invalidate();
            }
            // viewRect now has a size, so the replayed call computes a real scale and clears the
            // flag through its own width test.
            if (shapePathPending) {
                shapePathPending = false;
                setShapePath(shapePath);
            }

        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getDrawBitmap() {
        // The render is view-sized and uses bitmapMatrix, so its pixels match view coordinates.
        // Callers check bitmap first, and the view must already have a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawBitmap(this.bitmap, bitmapMatrix, null);

        if (!displayPath.isEmpty()) {
            // This is the same translate-then-scale order as onDraw, so the transparent hole
            // matches the undimmed area the user saw.
            canvas.translate(translateX, translateY);
            canvas.scale(scaleX, scaleY);

            scratchPath.reset();

            scratchPath.addPath(this.displayPath);


            // The area inside the shape becomes fully transparent while the rest of the image
            // stays.
            canvas.drawPath(scratchPath, clearPaint);
        }

        return bitmap;
    }


    public String getSaveName() {
        return saveName;
    }

    public ShapeItem getShapeItem() {
        ShapeItem shapeItem = new ShapeItem();
        return shapeItem;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN -> {
                downX = event.getX();
                downY = event.getY();
                anchorX = downX;
                anchorY = downY;
                lastX = anchorX;
                lastY = downY;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragEnabled = true;

                float x = event.getX();
                float y = event.getY();
                anchorX = x;
                anchorY = y;
                lastZoom = 0f;
            }
            case MotionEvent.ACTION_MOVE -> {
                this.currentX = event.getX();
                this.currentY = event.getY();

                // The movement is measured from the down point, not the previous event, and
                // truncated to whole pixels before the slop test.
                int deltaX = (int) (currentX - downX);
                int deltaY = (int) (currentY - downY);
                boolean isDrag = Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop;

                if (isDrag) {
                    if (event.getPointerCount() == 2) {
                        dragEnabled = false;
                        // Distance between the first two pointers, compared with the previous
                        // frame to drive zoom.
                        final float x0 = event.getX(0) - event.getX(1);
                        final float y0 = event.getY(0) - event.getY(1);
                        final float newDistance = (float) Math.sqrt(x0 * x0 + y0 * y0);
                        final float diff = newDistance - lastDistance;
                        zoomLevel += (diff * ZOOM_STEP + 0f) / (viewRect.width() + padding4 * 2);

                        // The angle is computed by ViewUtils.getAngle around the on-screen shape
                        // centre, from the anchor (the down point) to the current first-pointer
                        // position.
                        float currentAngle = ViewUtils.getAngle(shapeRect.centerX(), shapeRect.centerY(), anchorX, anchorY, currentX, currentY);
                        currentAngle = currentAngle % 360;
                        float angleDiff = currentAngle - lastAngle;
                        // Jumps of 9 degrees or more are dropped, but lastAngle still moves, so
                        // the next step is measured from the new angle. Example: lastAngle 350 and
                        // currentAngle 2 give -348, which is ignored.
                        if (angleDiff != 0f && Math.abs(angleDiff) < 9f) {
                            rotation += angleDiff;
                            rotation = rotation % 360f;
                            // The rotation snaps to exactly 0 when it is within 1 degree and the
                            // raw angle is under 2.
                            if (Math.abs(rotation) < 1f && Math.abs(currentAngle) < 2f) {
                                rotation = 0f;
                            }


                            // The rotated path is rebuilt from originalPath each frame rather than
                            // rotated incrementally. The rotation works in path coordinates,
                            // before the canvas translate and scale.
                            displayPath.reset();
                            displayPath.addPath(originalPath);
                            transformMatrix.reset();
                            transformMatrix.setRotate(rotation, shapeBounds.centerX(), shapeBounds.centerY());
                            displayPath.transform(transformMatrix);
                        }
                        lastAngle = currentAngle;


                        float newZoom = zoomLevel;
                        // After a release, lastZoom is 0, so this frame only records the baseline
                        // and zoomDiff is 0.
                        if (lastZoom == 0f) {
                            lastZoom = zoomLevel;
                        }
                        float zoomDiff = newZoom - lastZoom;


                        scaleX += zoomDiff * ZOOM_STEP;
                        scaleY += zoomDiff * ZOOM_STEP;

                        if (scaleX < 1f) {
                            scaleX = 1f;
                        }
                        if (scaleY < 1f) {
                            scaleY = 1f;
                        }

                        lastZoom = newZoom;

                        // updateTransform must run before savedScale is overwritten, because it
                        // recentres using the old saved scale.
                        updateTransform();
                        invalidate();

                        savedScaleX = scaleX;
                        savedScaleY = scaleY;
                        lastDistance = newDistance;
                    } else if (dragEnabled) {
                        float dx = currentX - lastX;
                        float dy = currentY - lastY;

                        float tx = translateX + dx;
                        float ty = translateY + dy;


                        float bounceMarginX = shapeRect.width() / 2f;
                        float bounceMarginY = shapeRect.height() / 2f;


                        // The proposed translation must stay between minus half the shape size and
                        // the viewRect size minus that half. Otherwise the whole step is rejected,
                        // with no partial move. Example: viewRect width 960 and shapeRect width
                        // 200 allow tx from -100 to 860.
                        boolean outOfBounds = tx < -bounceMarginX || ty < -bounceMarginY ||
                                tx > viewRect.width() - bounceMarginX ||
                                ty > viewRect.height() - bounceMarginY;

                        if (!outOfBounds) {
                            translateX += dx;
                            translateY += dy;
                            updateTransform();
                        }


                        invalidate();
                    }

                    // The last position advances even for rejected steps, so blocked motion is
                    // discarded rather than saved up.
                    lastX = currentX;
                    lastY = currentY;
                }
            }
        }

        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bitmapMatrix, null);

            if (!displayPath.isEmpty()) {
                // The offscreen layer limits DST_OUT to the dim overlay, so it cannot clear the
                // bitmap already drawn below.
                int saveCount = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null, Canvas.ALL_SAVE_FLAG);
                // The xfermode is reset each frame because the previous frame left it set to
                // DST_OUT.
                maskPaint.setXfermode(null);
                maskPaint.setColor(Color.BLACK);
                maskPaint.setAlpha(150);
                canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);


                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                maskPaint.setAlpha(255);
                // The canvas is transformed only after the full-view dim rectangle, so only the
                // path is moved and scaled.
                canvas.translate(translateX, translateY);
                canvas.scale(scaleX, scaleY);

                scratchPath.reset();
                scratchPath.addPath(this.displayPath);

                canvas.drawPath(scratchPath, maskPaint);


                // Restoring the layer composites the punched overlay and also undoes the translate
                // and scale.
                canvas.restoreToCount(saveCount);
            }

        }

    }

    /**
     * bitmapMatrix is computed only in onSizeChanged, so this setter neither refits the image nor
     * redraws.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }


    public void setShapePath(Path path) {
        if (bitmap != null) {
            // The remaining steps still run with an empty viewRect, and they are redone when
            // onSizeChanged replays the path.
            shapePathPending = viewRect.width() == 0;

            if (shapePathPending) {
                this.shapePath.addPath(path);
            }

            this.rotation = 0;
            this.lastAngle = 0;
            this.originalPath.reset();

            this.originalPath.addPath(path);
            this.originalPath.computeBounds(shapeBounds, true);

            this.displayPath.reset();
            this.displayPath.addPath(this.originalPath);

            // The start scale is half the average of the width and height fit ratios. Example:
            // shape 200x100 in viewRect 960x960 gives (4.8+9.6)/2/2 = 3.6.
            fitScale = viewRect.width() / shapeBounds.width();

            float scaleH = viewRect.height() / shapeBounds.height();
            scaleX = scaleY = ((fitScale + scaleH) / 2) / 2;

            this.savedScaleX = scaleX;
            this.savedScaleY = scaleY;
            shapeRect.set(0, 0, shapeBounds.width() * scaleX, shapeBounds.height() * scaleY);

            // The scaled shape-bounds centre is placed on the viewRect centre. With savedScale
            // equal to scale, the following updateTransform leaves this translation alone and only
            // sets shapeRect.
            translateX = viewRect.centerX() - shapeBounds.centerX() * scaleX;
            translateY = viewRect.centerY() - shapeBounds.centerY() * scaleY;

            // The rotation anchor is reset to the view centre.
            anchorX = viewRect.centerX();
            anchorY = viewRect.centerY();

            updateTransform();
            invalidate();
        }
    }

    public void setShapeViewListener(ShapeViewListener shapeViewListener) {
        this.shapeViewListener = shapeViewListener;
    }

    /**
     * On success both methods are called one after the other on the UI thread.
     */
    public interface ShapeViewListener {
        void onShapeSaved(String savePath, ShapeItem shapeItem);

        void onProcessingDone();

    }

    /**
     * As with any AsyncTask, this must be executed from the UI thread, because onPreExecute reads
     * the view state there.
     */
    public final class CutoutTask extends AsyncTask<String, Void, Integer> {

        /**
         * This copy keeps the shape position fixed at task start, even if touches move the shape
         * while the background work runs.
         */
        private final RectF shapeRectSnapshot = new RectF();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The erased image and shape rect are taken on the UI thread, where the view state
            // changes.
            if (bitmap != null) {
                cutoutBitmap = getDrawBitmap();
            }
            shapeRectSnapshot.set(shapeRect);
        }

        @Override
        public final Integer doInBackground(String... strings) {
            if (bitmap != null) {
                // This re-renders the unerased image at view size with the same matrix, so it
                // lines up pixel for pixel with cutoutBitmap.
                Bitmap originalBitmap = Bitmap.createBitmap(ShapeView.this.getWidth(), ShapeView.this.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(originalBitmap);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(ShapeView.this.bitmap, bitmapMatrix, null);

                // The result is stored in the field, and onPostExecute treats 1 as success.
                cutoutResult = nativeCutoutShape(originalBitmap, cutoutBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());

                // The source bitmap stays the output when cutoutBitmap is null or the crop
                // rectangle ends up empty.
                Bitmap trimedBitmap = bitmap;

                if (cutoutBitmap != null) {

                    int bWidth = cutoutBitmap.getWidth();
                    int bHeight = cutoutBitmap.getHeight();
                    boolean hasNonTransparentPixel = BitmapUtils.hasVisiblePixels(cutoutBitmap);

                    int padding = ViewUtils.dpToPx(context, 10.0F);

                    RectF bitmapRect = new RectF();
                    if (hasNonTransparentPixel) {
                        RectF outRect = BitmapUtils.getVisibleBounds(cutoutBitmap);

                        int pixelCount = 40;

                        // The visible bounds are grown by 40 px on each side.
                        bitmapRect = new RectF(outRect.left - pixelCount, outRect.top - pixelCount, outRect.right + pixelCount, outRect.bottom + pixelCount);
                    }


                    // When no visible pixel was found the rectangle is still empty, so the shape
                    // snapshot grown by 10 dp is used instead.
                    if (bitmapRect.width() == 0 || bitmapRect.height() == 0) {
                        bitmapRect = new RectF(shapeRectSnapshot.left - padding, shapeRectSnapshot.top - padding, shapeRectSnapshot.right + padding, shapeRectSnapshot.bottom + padding);
                    }

                    // The four clamps keep the crop inside the bitmap. Example: visible bounds
                    // (10,50,300,400) in 1000x1000 grow to (-30,10,340,440) and then clamp to
                    // (0,10,340,440).
                    if (bitmapRect.left < 0) {
                        bitmapRect.left = 0;
                    }

                    if (bitmapRect.top < 0) {
                        bitmapRect.top = 0;
                    }

                    if (bitmapRect.right > bWidth) {
                        bitmapRect.right = bWidth;
                    }

                    if (bitmapRect.bottom > bHeight) {
                        bitmapRect.bottom = bHeight;
                    }

                    // Bitmap.createBitmap rejects zero sizes, so an empty rectangle skips
                    // cropping. The casts truncate the float edges.
                    if (bitmapRect.width() > 0 && bitmapRect.height() > 0) {
                        Bitmap cropBitmap = Bitmap.createBitmap(cutoutBitmap, (int) bitmapRect.left, (int) bitmapRect.top, (int) bitmapRect.width(), (int) bitmapRect.height());
                        // The crop is copied into a new ARGB_8888 bitmap of the same size.
                        trimedBitmap = Bitmap.createBitmap(cropBitmap.getWidth(), cropBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cleanCanvas = new Canvas(trimedBitmap);
                        cleanCanvas.drawColor(Color.TRANSPARENT);
                        cleanCanvas.drawBitmap(cropBitmap, 0, 0, null);
                    }

                }

                cutoutBitmap = trimedBitmap;

                savePath = ViewUtils.saveBitmap(context, cutoutBitmap, saveName);
            }
            return cutoutResult;
        }

        @Override
        public final void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The result code is reset after reporting, and any other result code makes no
            // callback.
            if (integer == 1) {
                cutoutResult = 0;
                if (shapeViewListener != null) {
                    shapeViewListener.onShapeSaved(savePath, ShapeView.this.getShapeItem());
                    shapeViewListener.onProcessingDone();
                }
            }
        }
    }

    /**
     * While a collage item is dragged the view follows the finger; it shows in full only over
     * another item, where letting go swaps the two.
     */
    public final void dispatchTouch(android.view.MotionEvent event, boolean overOther) {
        // The view's centre is placed at the event point, and that point is read as a position in
        // the parent.
        setX(event.getX() - getWidth() / 2f);
        setY(event.getY() - getHeight() / 2f);
        setAlpha(overOther ? 1f : 0.5f);
    }
}
