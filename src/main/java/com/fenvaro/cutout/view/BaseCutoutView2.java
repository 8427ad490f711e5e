/*
 * Interactive cutout editor view that records strokes, filled regions and placed shapes against a
 * source bitmap and renders a cut-out preview. dispatchTouchEvent sends every touch to
 * onTouchEvent, which shifts y by touchOffset and handles zoom, panning and shape gestures.
 * Single-finger points go to handleTouch, which maps them into bitmap pixels and grows the path of
 * the current operate mode. Finished strokes and committed shapes become CutoutData entries in
 * visibleData and historyData, and undo and redo rebuild visibleData from the first historyIndex
 * entries. Two child layers draw the source with its edits and the live overlay, and PreviewTask
 * turns the entries into masks for the filter.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import handle.HandlePoint;
import handle.HandleSet;
import util.BitmapUtils;
import util.CutoutPath;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Subclasses supply onPrepareDraw and onPrepareTouch, while the mapping, gesture and history logic
 * below is final. State sits in public fields that the inner layer classes and PreviewTask read
 * and write directly, so the order in which fields are set during a gesture decides what the next
 * frame draws.
 */
public abstract class BaseCutoutView2 extends DetailView {
    public static final int DEFAULT_VALUE;
    /**
     * Canvas over editBitmap. getDrawBitmap, getEraserBitmap and both layers' onDraw each replace
     * it with a new canvas, so it points at whichever editBitmap was made last.
     */
    public Canvas cacheCanvas;
    /**
     * Bitmap-pixel path of the gesture in progress. A down starts a fresh instance before anything
     * is appended, and the finished path is stored as the entry's cutPath.
     */
    public CutoutPath currentPath;
    /**
     * Obtained on the first handled event and recycled and set to null on up or cancel; read only
     * for the pan check during two-finger moves.
     */
    public VelocityTracker velocityTracker;
    /**
     * Finger-to-frame-centre distance captured when the shape body is grabbed, divided by
     * fitScaleX and fitScaleY into bitmap units so a drag keeps the grab point under the finger;
     * set to 0 for any other shape mode.
     */
    public float offsetX;
    public float offsetY;
    public BitmapShader shader;
    /**
     * Left and top of shapeRect multiplied by half the on-screen shape scale, set by
     * updateShapeRect. They shift the frame and are subtracted from shapeCenterX/Y when gestures
     * feed the shape centre back into handleTouch.
     */
    public float shapeOffsetX;
    public float shapeOffsetY;
    /**
     * Magnifier background at viewRect size; set to null whenever the bitmap or the view size
     * changes so the overlay rebuilds it.
     */
    public Bitmap cacheBitmap;
    /**
     * Mutable copy of sourceBitmap that edits are painted into; several methods replace it with a
     * new copy.
     */
    public Bitmap editBitmap;
    /**
     * Down position with touchOffset already added to y; later positions are compared with it for
     * the tap, slop and movement checks.
     */
    public float downX;
    public float downY;
    /**
     * Latest working point in view pixels, with y including touchOffset; the overlay draws it and
     * handleTouch records it.
     */
    public float touchX;
    public float touchY;
    public String saveName;
    /**
     * Position at the previous move. The stretch handles compare against it to choose growing or
     * shrinking, and the 0.1 px movement test measures from it.
     */
    public float lastTouchX;
    public Bitmap previewBitmap;
    public float lastTouchY;
    public DetailView.DetailCallback cutoutListener;
    /**
     * Reference point for the rotate gesture's angle and distance; set on down and on up.
     */
    public float anchorX;
    public float anchorY;
    /**
     * Frame centre saved on up and in setShapePath. Rotate, pinch and stretch gestures pass this
     * point, minus shapeOffsetX/Y, to handleTouch so the shape keeps its place while it is
     * transformed.
     */
    public float shapeCenterX;
    public float shapeCenterY;
    public Bitmap resultBitmap;
    public String savedPath;
    /**
     * View position of the previous shape-drag step, used to measure per-step travel for the
     * centre snap.
     */
    public float prevX;
    public float prevY;
    /**
     * Rebuilt on every handleTouch call to map view points back into bitmap pixels.
     */
    public Matrix inverseMatrix = new Matrix();
    /**
     * Bitmap-to-view mapping built by updateMatrix: a uniform fitScale followed by a translation
     * of transX and transY.
     */
    public Matrix drawMatrix = new Matrix();
    public float transX = 0.0F;
    public float transY = 0.0F;
    /**
     * View bounds inset by padding2 on each side; the bitmap is fitted into this area.
     */
    public RectF viewRect = new RectF();
    public int padding2 = 20;
    /**
     * Bounding box of touched points in view pixels, later turned into a crop rectangle.
     * updateMatrix starts it inverted, with left at viewWidth and right at 0, so the first touch's
     * min and max replace those values.
     */
    public float cropLeft = 0.0F;
    public float cropRight = 0.0F;
    public float cropBottom = 0.0F;
    public float cropTop = 0.0F;
    /**
     * Brush width in bitmap pixels, because recorded paths are in bitmap coordinates; touchRadius
     * stays in view pixels.
     */
    public float strokeWidth = 10.0F;
    public float paintSizeDp = 10.0F;
    public float paintSize = 10.0F;
    public float touchRadius = 25.0F;
    /**
     * When true, the preview layer shows previewBitmap instead of the source with edits, the
     * overlay draws nothing, and single-pointer touches are consumed without any handling.
     */
    public boolean previewMode = false;
    public final Matrix shaderMatrix = new Matrix();
    public boolean shaderFlipped = false;
    public Matrix cacheMatrix = new Matrix();
    /**
     * Magnifier half-size and full size in view pixels. The constructor sets the radius to 50 dp,
     * and updatePaintSizes divides the full size by zoomScale.
     */
    public int magnifierRadius = 150;
    public int magnifierSize = 300;
    /**
     * False between down and up; the overlay draws the live stroke, handle guides and magnifier
     * only while it is false.
     */
    public boolean isUp = true;
    public int touchSlop = 0;
    /**
     * Stays true until a shape is committed, a down arrives in operate mode 1 or 0, or a restore
     * sets it. While it is true, PreviewTask saves the unedited source.
     */
    public boolean untouched = true;
    /**
     * Number of historyData entries in effect. After undo or redo, visibleData holds exactly
     * entries 0 to historyIndex - 1, and historyData.size() - historyIndex entries can be redone.
     */
    public int historyIndex = 0;
    public ArrayList visibleData = new ArrayList<>();
    public ArrayList historyData = new ArrayList<>();
    /**
     * Shape translation in bitmap pixels, applied before scaleX and scaleY when the shape is drawn
     * or replayed.
     */
    public float shiftX = 0.0F;
    public float shiftY = 0.0F;
    /**
     * Hit and draw rectangles of the delete, rotate and confirm icons in view pixels;
     * updateShapeRect re-centres them on rotated frame corners.
     */
    public Rect deleteIconRect = new Rect();
    public Rect rotateIconRect = new Rect();
    public Rect okIconRect = new Rect();
    /**
     * Padded, unrotated shape frame in view pixels. Its centre is the pivot for rotation, the snap
     * test and the rotate gesture.
     */
    public RectF shapeBounds = new RectF();
    /**
     * Frame corners after rotation, as x,y pairs in the order top-left, top-right, bottom-left,
     * bottom-right; the overlay joins them into the frame outline.
     */
    public final float[] mappedPoints = new float[8];
    public float[] cornerPoints = new float[8];
    /**
     * Rotated corners pulled halfway toward the frame centre, handed to the handle set for its
     * guide lines.
     */
    public final float[] scaledPoints = new float[8];
    /**
     * Bounds of cutoutPath in its own path units; recomputed after each stretch step.
     */
    public RectF shapeRect = new RectF();
    /**
     * Shape scale from path units to bitmap pixels; applyTransform raises values below 1 to 1.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    /**
     * Shape rotation in degrees, kept within ±360 by the modulo in applyTransform. The stretch
     * handles react and are drawn only while it is under 1 degree.
     */
    public float rotation = 0.0F;
    public float lastAngle = 0.0F;
    /**
     * Per-axis ratio of viewRect size to bitmap size; fitScale is the smaller of the two.
     */
    public float fitScaleX = 1.0F;
    public float fitScaleY = 1.0F;
    public int boundsPadding = 20;
    public Matrix tempMatrix = new Matrix();
    /**
     * Vertical shift added to every finger y so the working point sits apart from the finger.
     * baseOffset holds the unzoomed value, and setOffset and updatePaintSizes set touchOffset to
     * baseOffset divided by zoomScale.
     */
    public float touchOffset = 60.0F;
    public float baseOffset = 60.0F;
    public boolean showPoint = false;
    public int pointSize = 30;
    public int basePointSize = 30;
    public int themeColor = -16776961;
    public boolean handleActive = false;
    public boolean isMoving = false;
    /**
     * True while the frame centre lies within 3 px of the view centre on that axis; the overlay
     * then draws that centre guide in themeColor.
     */
    public boolean snapX = false;
    public boolean snapY = false;
    public boolean allowMove = true;
    /**
     * Chooses what PreviewTask does after the filter: 1 saves the result, 3 crops it, saves it and
     * reports the saved path, and 4 crops without saving.
     */
    public int saveType = 3;
    /**
     * Value returned by nativeApplyFilterPreview. onPostExecute shows the preview only when it is
     * 1, and then sets it back to 0.
     */
    public int filterResult = 0;
    public boolean saveEnabled = false;
    /**
     * Edit mode: 0 records closed regions outlined with dashes, 1 red strokes, 2 a movable shape,
     * and 3 strokes that clear pixels.
     */
    public int operateMode = 0;
    /**
     * History state reported to the listener: 3 for an empty history, 2 at the newest entry, 1
     * when everything is undone, and 0 in between, as getCurrentSate derives it.
     */
    public int state = 3;
    /**
     * Current shape gesture: 0 drags the body, 1 deletes, 2 pinches, 3 rotates, 4 confirms, 5 to 8
     * are the left, top, right and bottom stretch handles, and 9 is a touch outside the frame.
     * Every up resets it to 0.
     */
    public int shapeMode = 0;
    /**
     * Finger spread at the previous two-finger step; both the shape pinch and the view zoom
     * measure change from it.
     */
    public float lastDistance = 1.0F;
    public float fitScale = 0.0F;
    /**
     * Accumulated scale input (pinch spread or rotate-icon distance) and its value at the last
     * applyTransform. lastScaleDelta is set to 0 on up, so the next gesture starts from its own
     * first value.
     */
    public float scaleDelta = 0.0F;
    public float lastScaleDelta = 0.0F;
    public boolean showHandles = false;
    public boolean handleScaled = false;
    public boolean hasParameter = false;
    /**
     * False while a shape pinch runs; single-finger drawing is skipped until the next up sets it
     * back.
     */
    public boolean singleTouch = true;
    /**
     * Finger positions taken when the second pointer goes down. The pan and the two-finger tap
     * check measure travel from them.
     */
    public float firstPointerX = 0.0F;
    public float secondPointerX = 0.0F;
    public float firstPointerY = 0.0F;
    public float secondPointerY = 0.0F;
    /**
     * True when a down comes within 500 ms of the last tap; a tap ending that down then resets the
     * zoom.
     */
    public boolean doubleTap = false;
    public long lastTapTime = 0L;
    /**
     * Zoom applied to the whole view through setScaleX and setScaleY, kept between 1 and 8. Sizes
     * that must look constant on screen are divided by it.
     */
    public float zoomScale = 1.0F;
    /**
     * Set at any second-pointer down and during view zooms. On up it can cause the stroke to be
     * dropped, and it makes updatePaintSizes run before it is cleared.
     */
    public boolean zooming = false;
    public float dashLength = 25.0F;
    public float shadowRadius = 2.0F;
    public float baseShadowRadius = 2.0F;
    public int shadowColor = -1;
    /**
     * moved tells whether the current single-finger stroke has passed the zoom-dependent slop;
     * resetPending asks the up handler to drop the stroke after a two-finger tap.
     */
    public boolean moved = false;
    public boolean resetPending = false;
    public OverlayView overlayView;
    public PreviewView previewView;
    public Context context;
    public HandleSet handles;
    public PaintFlagsDrawFilter drawFilter;
    public Paint dimPaint;
    public Paint borderPaint;
    public Paint maskPaint;
    public Paint guidePaint;
    /**
     * Dash stroke width from a dimension resource, divided by fitScale or zoomScale whenever the
     * dash paint is resized.
     */
    public int shutSize;
    public Paint dashPaint;
    public Paint eraserPaint;
    public Paint clearPaint;
    public Paint shadowPaint;
    public Paint shapePaint;
    public Paint handlePaint;
    public BitmapDrawable backgroundDrawable;
    public ShapeDrawable magnifierDrawable;
    public CutoutPath strokePath;
    public CutoutPath brushPath;
    public CutoutPath shapePath;
    public CutoutPath originalPath;
    public CutoutPath eraserPath;
    public CutoutPath cutoutPath;
    /**
     * drawPath is the current stroke in view pixels, used for the on-screen dashed outline.
     * eraserMaskPath is the same stroke minus transX and transY, matching the untranslated
     * magnifier cache.
     */
    public Path drawPath;
    public Path eraserMaskPath;
    public Drawable deleteIcon;
    public Drawable rotateIcon;
    public Drawable okIcon;

    static {
        DEFAULT_VALUE = 0;
    }

    public BaseCutoutView2(Context context) {
        this(context, null);
    }

    /**
     * Derives the history state from the list size and historyIndex, with an empty history taking
     * priority over the index tests. Example: with 4 entries, index 4 gives 2, index 0 gives 1 and
     * index 2 gives 0.
     */
    private int getCurrentSate() {
        int size = historyData.size();
        if (size == 0) {
            return 3;
        }
        int index = this.historyIndex;
        if (index == size) {
            return 2;
        }
        if (index == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Grows the crop box so it also covers the given rectangle; a null rectangle leaves the box
     * unchanged.
     */
    private void setBoundsLimit(RectF bounds) {
        if (bounds != null) {
            cropLeft = Math.min(cropLeft, bounds.left);
            cropRight = Math.max(cropRight, bounds.right);
            cropTop = Math.min(cropTop, bounds.top);
            cropBottom = Math.max(cropBottom, bounds.bottom);
        }
    }

    /**
     * Turns the shape being edited into a history entry of type 2, and does nothing while
     * cutoutPath is empty. The entry stores the shift and scale used to place the shape. The
     * rotation is already inside the path, because applyTransform rotates cutoutPath itself, so
     * replays only translate and scale.
     */
    public final void commitShape() {
        if (!cutoutPath.isEmpty()) {
            untouched = false;
            // The padded frame widens the crop box, so a later crop covers the placed shape.
            setBoundsLimit(shapeBounds);
            CutoutData data = new CutoutData();
            data.type = 2;
            data.strokeWidth = 1.0F;
            (currentPath = new CutoutPath()).addPath(cutoutPath);
            data.translateX = shiftX;
            data.translateY = shiftY;
            data.scaleX = scaleX;
            data.scaleY = scaleY;
            float angle = rotation;
            // The entry holds a new copy of cutoutPath, because cutoutPath is reset below and
            // reused for the next shape.
            data.cutPath = currentPath;
            data.left = cropLeft;
            data.right = cropRight;
            data.top = cropTop;
            data.bottom = cropBottom;
            data.rotation = angle;
            // The entry goes to both lists. If entries had been undone, historyData was longer
            // than visibleData and the new entry landed after them, so the size check replaces
            // history with the visible list and drops the undone tail. Example: 3 entries with 1
            // undone, then a commit, leaves 3 visible and 4 in history, so history becomes the 3
            // visible entries.
            visibleData.add(data);
            historyData.add(data);
            strokePath.reset();
            brushPath.reset();
            originalPath.reset();
            cutoutPath.reset();
            if (historyData.size() != visibleData.size()) {
                historyData.clear();
                historyData.addAll(visibleData);
            }
            // With the index at the end nothing can be redone, and state 2 matches what
            // getCurrentSate gives in that case.
            historyIndex = historyData.size();
            state = 2;
            DetailView.DetailCallback listener = this.cutoutListener;
            if (listener != null) {
                historyData.size();
                listener.onProgressChanged2(2);
                this.cutoutListener.onReset();
            }
        }
    }

    /**
     * Fits the bitmap into viewRect with one uniform scale, centres it, then derives brush and
     * dash sizes in bitmap pixels. It reads bounds, which setBitmap and onSizeChanged create
     * before calling it. Example: viewRect 20,20,1020,820 and a 2000×1000 bitmap give fitScaleX
     * 0.5, fitScaleY 0.8, fitScale 0.5, transX 520 − 1000 × 0.5 = 20 and transY 420 − 500 × 0.5 =
     * 170.
     */
    public final void updateMatrix() {
        if (sourceBitmap != null) {
            drawMatrix.reset();
            fitScaleX = viewRect.width() * 1.0F / sourceBitmap.getWidth();
            float ratioY = fitScaleY = viewRect.height() * 1.0F / sourceBitmap.getHeight();
            float min = Math.min(fitScaleX, ratioY);
            this.fitScale = min;
            drawMatrix.postScale(min, min);
            transX = viewRect.centerX() - this.bounds.centerX() * this.fitScale;
            float translateY = transY = viewRect.centerY() - this.bounds.centerY() * this.fitScale;
            drawMatrix.postTranslate(transX, translateY);
            touchX = viewWidth / 2;
            this.touchY = viewHeight / 2;
            // If the brush comes to 30 view pixels, touchRadius is 15 and, at fitScale 0.5,
            // strokeWidth is 60 bitmap pixels, which appear 30 pixels wide on screen.
            float size = ViewUtils.dpToPx(context, paintSizeDp);
            touchRadius = 0.5F * size;
            float scale = this.fitScale;
            strokeWidth = (int) (size / scale);
            float width = (int) (shutSize / scale);
            // Dash length and width are divided by fitScale so that dashes drawn into the
            // bitmap-sized edit canvas come back to about the configured size once drawMatrix
            // scales them.
            float dash = dashLength / scale;
            DashPathEffect effect = new DashPathEffect(new float[]{dash, dash}, dash / 2.0F);
            dashPaint.setPathEffect(effect);
            dashPaint.setStrokeWidth(width);
            // A fresh session resets the crop box to its inverted start. A restored parameter or
            // existing entries keep the box they already have.
            if (!hasParameter && visibleData.size() == 0) {
                cropLeft = viewWidth;
                cropTop = viewHeight;
                cropRight = 0.0F;
                cropBottom = 0.0F;
            }
            invalidate();
        }
    }

    // All events are handled here instead of being passed to the child views.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    // Maps a view point into bitmap coordinates and records it into the path of the current mode.
    public final void handleTouch(MotionEvent event, float x, float y) {
        // Every step needs the fitted mapping, so nothing happens before a bitmap and bounds
        // exist.
        if (sourceBitmap != null) {
            Matrix matrix = this.inverseMatrix;
            if (matrix != null && this.bounds != null) {
                matrix.reset();
                float[] points = {x, y};
                // The inverse scales by 1 / fitScale, removes the scaled bounds origin, and then
                // subtracts the translation, which gives (x − transX) / fitScale. The bounds made
                // by setBitmap and onSizeChanged start at 0,0, so that middle term is zero.
                // Example: x 520, transX 20 and fitScale 0.5 map to 1000.
                float invertScale = 1.0F / fitScale;
                this.inverseMatrix.postScale(invertScale, invertScale);
                RectF scaledBounds = new RectF();
                this.inverseMatrix.mapRect(scaledBounds, this.bounds);
                this.inverseMatrix.postTranslate(-scaledBounds.left, -scaledBounds.top);
                this.inverseMatrix.mapPoints(points);
                float translateX = transX * invertScale;
                float translateY = transY * invertScale;
                float mappedX = points[0] - translateX;
                float mappedY = points[1] - translateY;
                int mode = this.operateMode;
                // Only modes 0 and 1 widen the crop box here; shapes widen it through commitShape,
                // and clearing strokes do not widen it.
                if (mode != 2 && mode != 3) {
                    cropLeft = Math.min(x, cropLeft);
                    cropTop = Math.min(y, cropTop);
                    cropBottom = Math.max(y, cropBottom);
                    cropRight = Math.max(x, cropRight);
                }
                // Actions are the MotionEvent codes 0 down, 1 up and 2 move; any other value,
                // including cancel, changes nothing here.
                int action = event.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            int currentMode = this.operateMode;
                            if (currentMode == 3) {
                                brushPath.lineTo(mappedX, mappedY);
                            } else if (currentMode == 1) {
                                strokePath.lineTo(mappedX, mappedY);
                            } else if (currentMode == 2) {
                                handleShape(mappedX, mappedY, false, (int) x, (int) y);
                            } else if (currentMode == 0) {
                                eraserPath.lineTo(mappedX, mappedY);
                            }
                            if (currentPath == null) {
                                (currentPath = new CutoutPath()).moveTo(mappedX, mappedY);
                            }
                            currentPath.lineTo(mappedX, mappedY);
                            // The same stroke is kept in view pixels for the on-screen outline,
                            // and again without the centring offset for the magnifier cache.
                            drawPath.lineTo(x, y);
                            eraserMaskPath.lineTo(x - transX, y - transY);
                        }
                    } else if (this.operateMode != 2) {
                        CutoutData data = new CutoutData();
                        if (this.operateMode == 0) {
                            eraserPath.close();
                            currentPath.close();
                            drawPath.close();
                            data.strokeWidth = 1.0F;
                        } else {
                            data.strokeWidth = strokeWidth;
                        }
                        data.type = this.operateMode;
                        data.cutPath = currentPath;
                        data.left = cropLeft;
                        data.right = cropRight;
                        data.top = cropTop;
                        data.bottom = cropBottom;
                        data.drawPath = drawPath;
                        // Same list handling as commitShape: a new entry after an undo discards
                        // the redo tail.
                        visibleData.add(data);
                        historyData.add(data);
                        strokePath.reset();
                        brushPath.reset();
                        eraserPath.reset();
                        drawPath.reset();
                        eraserMaskPath.reset();
                        if (historyData.size() != visibleData.size()) {
                            historyData.clear();
                            historyData.addAll(visibleData);
                        }
                        historyIndex = historyData.size();
                        state = 2;
                        DetailView.DetailCallback listener = this.cutoutListener;
                        if (listener != null) {
                            listener.onProgressChanged2(2);
                        }
                    }
                } else {
                    // A down starts a new currentPath and moves the mode's paths to the mapped
                    // point. Shape mode instead runs the hit test in handleShape, with prevX and
                    // prevY seeded from the down position for the snap measurement.
                    currentPath = new CutoutPath();
                    int currentMode = this.operateMode;
                    if (currentMode == 3) {
                        brushPath.moveTo(mappedX, mappedY);
                    } else if (currentMode == 1) {
                        untouched = false;
                        strokePath.moveTo(mappedX, mappedY);
                    } else if (currentMode == 2) {
                        prevX = downX;
                        prevY = downY;
                        handleShape(mappedX, mappedY, true, (int) x, (int) y);
                    } else if (currentMode == 0) {
                        untouched = false;
                        eraserPath.moveTo(mappedX, mappedY);
                    }
                    currentPath.moveTo(mappedX, mappedY);
                    drawPath.moveTo(x, y);
                    eraserMaskPath.moveTo(x - transX, y - transY);
                }
            }
        }
    }

    // On a down event picks the touched handle or icon of the shape; on a move event drags the shape.
    public final void handleShape(float x, float y, boolean isDown, int viewX, int viewY) {
        if (isDown) {
            handleScaled = false;
            // Stretch handles react only while the shape is within 1 degree of upright, where
            // OverlayView draws them.
            boolean canScale = Math.abs(rotation) < 1.0F;
            // Hit tests use y minus touchOffset, which is the raw finger y, because handles and
            // icons are placed in plain view pixels. The checks run in a fixed order, so a handle
            // overlapping an icon wins.
            RectF leftHandle = handles.leftHandle;
            float pointX = viewX;
            float pointY = viewY;
            if (leftHandle.contains(pointX, pointY - touchOffset) && canScale) {
                this.shapeMode = 5;
                handleActive = true;
                handleScaled = true;
            } else if (handles.topHandle.contains(pointX, pointY - touchOffset) && canScale) {
                this.shapeMode = 6;
                handleActive = true;
                handleScaled = true;
            } else if (handles.rightHandle.contains(pointX, pointY - touchOffset) && canScale) {
                this.shapeMode = 7;
                handleActive = true;
                handleScaled = true;
            } else if (handles.bottomHandle.contains(pointX, pointY - touchOffset) && canScale) {
                this.shapeMode = 8;
                handleActive = true;
                handleScaled = true;
            } else if (deleteIconRect.contains(viewX, (int) (pointY - touchOffset))) {
                this.shapeMode = 1;
                handleActive = false;
            } else if (rotateIconRect.contains(viewX, (int) (pointY - touchOffset))) {
                this.shapeMode = 3;
                handleActive = true;
            } else if (okIconRect.contains(viewX, (int) (pointY - touchOffset))) {
                this.shapeMode = 4;
                handleActive = false;
            } else if (shapeBounds.contains(pointX, pointY - touchOffset)) {
                // Grabbing the body records how far the touch sits from the frame centre, in
                // bitmap units, so the drag below keeps that distance.
                this.shapeMode = 0;
                handleActive = false;
                offsetX = (touchX - shapeBounds.centerX()) / fitScaleX;
                offsetY = (this.touchY - shapeBounds.centerY()) / fitScaleY;
            } else {
                // A touch outside the frame sets mode 9, which hides the frame and makes the moves
                // that follow do nothing.
                handleActive = false;
                this.shapeMode = 9;
            }
        }
        int mode = this.shapeMode;
        if (mode == 9) {
            showHandles = false;
        } else {
            showHandles = true;
        }
        if (mode == 1) {
            originalPath.reset();
            cutoutPath.reset();
            DetailView.DetailCallback listener = this.cutoutListener;
            if (listener != null) {
                listener.onReset();
            }
        } else if (mode == 4) {
            commitShape();
        }
        // Dragging runs only for moves, never on the down call or once the finger is up.
        if (!isDown && !isUp) {
            int currentMode = this.shapeMode;
            if (currentMode != 9) {
                if (currentMode != 0) {
                    offsetX = 0.0F;
                    offsetY = 0.0F;
                }
                // Body drags use the centre snap. When the frame centre is within 3 px of the view
                // centre on an axis and the step on that axis is under 3 px, the shape stays put;
                // a step over 3 px on either axis, or an active handle, frees it. Example: centre
                // 2 px off and a 1 px step gives no move, while a 4 px step moves the shape.
                // Rotate and pinch skip the snap.
                if (currentMode != 3 && currentMode != 2) {
                    float centerDeltaX = shapeBounds.centerX() - viewWidth / 2;
                    float centerDeltaY = shapeBounds.centerY() - viewHeight / 2;
                    this.snapX = Math.abs(centerDeltaX) < 3.0F;
                    this.snapY = Math.abs(centerDeltaY) < 3.0F;
                    float moveX = Math.abs(viewX - prevX);
                    float moveY = Math.abs(viewY - prevY);
                    boolean snappedX = this.snapX;
                    if (snappedX && moveX < 3.0F) {
                        allowMove = false;
                    }
                    boolean snappedY = this.snapY;
                    if (snappedY && moveY < 3.0F) {
                        allowMove = false;
                    }
                    if (!snappedX && !snappedY || moveX > 3.0F || moveY > 3.0F || handleActive) {
                        allowMove = true;
                    }
                } else {
                    allowMove = true;
                }
                if (allowMove) {
                    float width = shapeRect.width();
                    RectF rect = shapeRect;
                    // Places the scaled shape relative to the bitmap point (x − offsetX, y −
                    // offsetY), using half of (left + width) × scale. Example: left 0, width 100,
                    // scaleX 4, x 1000 and offsetX 0 give shiftX = 1000 − 200 = 800, which puts
                    // the shape's middle under the finger.
                    shiftX = x - (width + rect.left) * scaleX / 2.0F - offsetX;
                    float top = y - (rect.height() + shapeRect.top) * scaleY / 2.0F;
                    float shapeOffsetY = offsetY;
                    shiftY = top - shapeOffsetY;
                    // The frame follows in view pixels, with the grab offset converted back by
                    // fitScaleX and fitScaleY.
                    updateShapeRect((int) (viewX - offsetX * fitScaleX), (int) (viewY - shapeOffsetY * fitScaleY));
                }
                prevX = viewX;
                prevY = viewY;
            }
        }
    }

    // Recomputes the shape frame around (x, y) and moves the icons and handles to its rotated corners.
    public final void updateShapeRect(int x, int y) {
        // Half extents in view pixels are path size × shape scale × fitScale / 2. Example:
        // shapeRect 0,0,100,50, scale 4 and fitScale 0.5 give halfScale 1 and half size 100×50.
        // With centre (500, 400) and padding 20 the frame is 380,330,620,470, truncated to whole
        // pixels.
        float halfScaleX = scaleX * fitScaleX / 2.0F;
        float halfScaleY = scaleY * fitScaleY / 2.0F;
        float halfWidth = shapeRect.width() * halfScaleX;
        float halfHeight = shapeRect.height() * halfScaleY;
        RectF rect = shapeRect;
        float offsetLeft = rect.left * halfScaleX;
        shapeOffsetX = offsetLeft;
        float offsetTop = rect.top * halfScaleY;
        shapeOffsetY = offsetTop;
        float centerX = x;
        int pad = boundsPadding;
        float centerY = y;
        RectF bounds = this.shapeBounds;
        float left = (int) (centerX - halfWidth + offsetLeft - pad);
        float top = (int) (centerY - halfHeight + offsetTop - pad);
        float right = (int) (centerX + halfWidth + offsetLeft + pad);
        float bottom = (int) (centerY + halfHeight + offsetTop + pad);
        bounds.set(left, top, right, bottom);
        float[] points = cornerPoints;
        points[0] = left;
        points[1] = top;
        points[2] = right;
        points[3] = top;
        points[4] = left;
        points[5] = bottom;
        points[6] = right;
        points[7] = bottom;
        // Corners rotate about the frame centre. The same matrix is then set to a half scale about
        // that centre to produce the guide points.
        tempMatrix.reset();
        tempMatrix.setRotate(rotation, this.shapeBounds.centerX(), this.shapeBounds.centerY());
        tempMatrix.mapPoints(mappedPoints, cornerPoints);
        tempMatrix.setScale(0.5F, 0.5F, this.shapeBounds.centerX(), this.shapeBounds.centerY());
        tempMatrix.mapPoints(scaledPoints, mappedPoints);
        // Each icon is shifted so its centre lands on a rotated corner: delete on top-left, rotate
        // on bottom-right and confirm on top-right.
        int deleteDx = (int) mappedPoints[0] - deleteIconRect.centerX();
        int deleteDy = (int) mappedPoints[1] - deleteIconRect.centerY();
        deleteIconRect.offset(deleteDx, deleteDy);
        int rotateDx = (int) mappedPoints[6] - rotateIconRect.centerX();
        int rotateDy = (int) mappedPoints[7] - rotateIconRect.centerY();
        rotateIconRect.offset(rotateDx, rotateDy);
        int okDx = (int) mappedPoints[2] - okIconRect.centerX();
        int okDy = (int) mappedPoints[3] - okIconRect.centerY();
        okIconRect.offset(okDx, okDy);
        handles.updateHandles(mappedPoints);
        handles.updateGuides(scaledPoints);
    }

    /**
     * Ratio kept for callers through setBitmapRadio and getBitmapRadio.
     */
    public float bitmapRadio = 1f;

    public float getBitmapRadio() {
        return bitmapRadio;
    }

    /**
     * Returns the crop box in view pixels widened by half the stroke width, or an empty rectangle
     * if any side is exactly 0, which covers the reset state where right and bottom start at 0.
     * Example: box 100,50,300,200 with strokeWidth 20 gives 90,40,310,210. Bottom is truncated
     * before half the width is added; the other sides are truncated after.
     */
    public RectF getCropRectFScale() {
        RectF rect = new RectF();
        float left = this.cropLeft;
        if (left != 0.0F) {
            float top = cropTop;
            if (top != 0.0F) {
                float right = this.cropRight;
                if (right != 0.0F) {
                    float bottom = this.cropBottom;
                    if (bottom != 0.0F) {
                        float half = strokeWidth / 2.0F;
                        rect.set((int) (left - half), (int) (top - half), (int) (right + half), (int) bottom + half);
                    }
                }
            }
        }
        return rect;
    }

    /**
     * Builds the cut mask. In a fresh copy of the source, clearPaint removes type 1 strokes, type
     * 2 shapes and type 0 regions, leaving those areas transparent; other types are skipped. It
     * replaces editBitmap and cacheCanvas, which the layers also use.
     */
    public Bitmap getDrawBitmap() {
        Bitmap source = this.sourceBitmap;
        editBitmap = source.copy(source.getConfig(), true);
        (cacheCanvas = new Canvas(editBitmap)).setDrawFilter(drawFilter);
        for (CutoutData data : (ArrayList<CutoutData>) visibleData) {
            int type = data.type;
            if (type == 1) {
                clearPaint.setStyle(Paint.Style.STROKE);
                clearPaint.setStrokeWidth(data.strokeWidth);
                cacheCanvas.drawPath(data.cutPath, clearPaint);
                continue;
            }
            if (type == 2) {
                // Shapes are filled and replayed with their stored translate and scale, and save
                // and restore keep that transform from reaching later entries.
                clearPaint.setMaskFilter(null);
                clearPaint.setStrokeWidth(data.strokeWidth);
                clearPaint.setStyle(Paint.Style.FILL);
                cacheCanvas.save();
                cacheCanvas.translate(data.translateX, data.translateY);
                cacheCanvas.scale(data.scaleX, data.scaleY);
                cacheCanvas.drawPath(data.cutPath, clearPaint);
                cacheCanvas.restore();
                continue;
            }
            if (type == 0) {
                clearPaint.setStrokeWidth(data.strokeWidth);
                clearPaint.setStyle(Paint.Style.FILL);
                cacheCanvas.drawPath(data.cutPath, clearPaint);
            }
        }
        // Leaves clearPaint in stroke style with no mask filter, the state the live brush drawing
        // in the overlay uses.
        clearPaint.setMaskFilter(null);
        clearPaint.setStyle(Paint.Style.STROKE);
        return editBitmap;
    }

    /**
     * Builds the second mask. A copy of the source gets type 1 strokes in red, type 2 shapes
     * filled red, type 0 regions drawn with dashPaint in whatever style it last had, and any other
     * type drawn with clearPaint. Entries without a path are skipped.
     */
    public Bitmap getEraserBitmap() {
        Bitmap source = this.sourceBitmap;
        editBitmap = source.copy(source.getConfig(), true);
        (cacheCanvas = new Canvas(editBitmap)).setDrawFilter(drawFilter);
        for (CutoutData data : (ArrayList<CutoutData>) visibleData) {
            int type = data.type;
            Path path = data.cutPath;
            if (path != null) {
                if (type == 1) {
                    eraserPaint.setColor(-65536);
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    cacheCanvas.drawPath(data.cutPath, eraserPaint);
                    continue;
                }
                if (type == 2) {
                    shapePaint.setColor(-65536);
                    cacheCanvas.save();
                    cacheCanvas.translate(data.translateX, data.translateY);
                    cacheCanvas.scale(data.scaleX, data.scaleY);
                    cacheCanvas.drawPath(data.cutPath, shapePaint);
                    cacheCanvas.restore();
                    continue;
                }
                if (type == 0) {
                    cacheCanvas.drawPath(path, dashPaint);
                    continue;
                }
                clearPaint.setStrokeWidth(data.strokeWidth);
                cacheCanvas.drawPath(data.cutPath, clearPaint);
            }
        }
        return editBitmap;
    }

    /**
     * Number of entries that redo can still restore.
     */
    public int getNextSize() {
        return historyData.size() - historyIndex;
    }

    public float getOffset() {
        return touchOffset;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public String getSaveName() {
        return saveName;
    }

    public int getSaveType() {
        return saveType;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public Path getShapePath() {
        return shapePath;
    }

    public int getState() {
        return state;
    }

    /**
     * Redraws only the overlay layer; the preview layer keeps its last frame.
     */
    public final void invalidateOverlay() {
        View overlay = this.overlayView;
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    // Crops the bitmap to its visible content, or to the touched area when no content bounds are found.
    public final Bitmap cropBitmap(Bitmap bitmap) {
        int margin = ViewUtils.dpToPx(context, 10.0F);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // With transparency present, the crop is the opaque bounds from BitmapUtils widened by
            // a 10 dp margin on each side; the bottom margin is added after truncation.
            boolean hasArea = BitmapUtils.hasTransparentArea(bitmap);
            RectF rect = new RectF();
            if (hasArea) {
                rect = BitmapUtils.getOpaqueBounds(bitmap);
            }
            // Fallback when there is no transparency or the opaque bounds are empty: the
            // touched-area crop, kept in view pixels, is mapped to bitmap pixels by removing the
            // centring offset and dividing by fitScale. Example: fitScale 0.5 and transX 20 turn
            // crop left 115 into 190.
            if (rect.width() != 0.0F && rect.height() != 0.0F) {
                float left = rect.left;
                float marginF = margin;
                rect.set((int) (left - marginF), (int) (rect.top - marginF), (int) (rect.right + marginF), (int) rect.bottom + margin);
            } else {
                rect = new RectF();
                RectF cropRectFScale = getCropRectFScale();
                float ratioX = 1.0F / fitScale;
                float ratioY = 1.0F / fitScale;
                Matrix matrix = new Matrix();
                matrix.setTranslate(-transX, -transY);
                matrix.postScale(ratioX, ratioY);
                matrix.mapRect(rect, cropRectFScale);
            }
            // The rectangle is clamped to the bitmap. If it is left with no area, the source
            // bitmap is returned uncropped, just as it is for a null input.
            if (rect.left < 0.0F) {
                rect.left = 0.0F;
            }
            if (rect.top < 0.0F) {
                rect.top = 0.0F;
            }
            float right = rect.right;
            float widthF = width;
            if (right > widthF) {
                rect.right = widthF;
            }
            float bottom = rect.bottom;
            float heightF = height;
            if (bottom > heightF) {
                rect.bottom = heightF;
            }
            if (rect.width() > 0.0F && rect.height() > 0.0F) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(),
                        (int) rect.height());
                // The crop is redrawn onto a new ARGB_8888 bitmap cleared to transparent, so the
                // result has an alpha channel whatever the input config was.
                Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(0);
                canvas.drawBitmap(cropped, 0.0F, 0.0F, null);
                return result;
            }
            return sourceBitmap;
        }
        return sourceBitmap;
    }

    /**
     * Overridden to redraw the two child layers. super.invalidate is not called, so drawing
     * requests go only to the layers.
     */
    @Override
    public final void invalidate() {
        View preview = this.previewView;
        if (preview != null) {
            preview.invalidate();
        }
        View overlay = this.overlayView;
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    /**
     * Steps the index back by one, stopping at 0, rebuilds visibleData from the first historyIndex
     * entries and returns the new state. Example: 3 entries at index 3 leave 2 visible and return
     * 0; at index 1 none remain visible and the result is 1.
     */
    public final int undo() {
        int index = --historyIndex;
        int i = 0;
        if (index <= 0) {
            historyIndex = 0;
        }
        visibleData.clear();
        for (; i < historyIndex; i++) {
            visibleData.add((CutoutData) historyData.get(i));
        }
        invalidate();
        return state = getCurrentSate();
    }

    /**
     * Steps the index forward, capped at the history size, rebuilds visibleData and returns the
     * new state, which is 2 once the end is reached.
     */
    public final int redo() {
        if (++historyIndex >= historyData.size()) {
            historyIndex = historyData.size();
        }
        visibleData.clear();
        for (int i = 0; i < historyIndex; i++) {
            visibleData.add((CutoutData) historyData.get(i));
        }
        invalidate();
        return state = getCurrentSate();
    }

    /**
     * Drops the in-progress paths without recording anything; currentPath, cutoutPath and
     * originalPath keep their contents.
     */
    public final void resetPaths() {
        strokePath.reset();
        brushPath.reset();
        eraserPath.reset();
        eraserMaskPath.reset();
        drawPath.reset();
    }

    // Rotates and scales the shape from the current gesture, then moves it to the stored center.
    public final void applyTransform(MotionEvent event, boolean pinch) {
        // The angle comes from ViewUtils.computeAngle for the frame centre, the anchor and the
        // current touch. A change of 9 degrees or more in one step is not applied, but lastAngle
        // still takes the new value, so the next step is measured from there.
        float angle = ViewUtils.computeAngle(shapeBounds.centerX(), shapeBounds.centerY(), anchorX, anchorY, touchX, this.touchY) % 360.0F;
        float deltaAngle = angle - lastAngle;
        if (deltaAngle != 0.0F && Math.abs(deltaAngle) < 9.0F) {
            // Near upright the rotation snaps to 0, which needs the running rotation under 1
            // degree and the raw angle under 2.
            if (Math.abs(rotation = (rotation + deltaAngle) % 360.0F) < 1.0F && Math.abs(angle) < 2.0F) {
                rotation = 0.0F;
            }
            // The shape is rebuilt from originalPath on each rotation, so the path is rotated once
            // by the total angle and rounding errors do not build up.
            cutoutPath.reset();
            cutoutPath.addPath(originalPath);
            tempMatrix.reset();
            tempMatrix.setRotate(rotation, shapeRect.centerX(), shapeRect.centerY());
            cutoutPath.transform(tempMatrix);
        }
        lastAngle = angle;
        // The first call of a gesture only seeds lastScaleDelta, so that call adds no scale.
        if (lastScaleDelta == 0.0F) {
            lastScaleDelta = scaleDelta;
        }
        float ratio;
        float factor;
        // The scale step is the change in scaleDelta divided by fitScaleX, times 10 for the rotate
        // icon or 5 for a pinch, added equally to both axes. Example: scaleDelta rising from 0.10
        // to 0.12 with fitScaleX 0.5 adds 0.4 through the rotate icon, or 0.2 through a pinch.
        if (!pinch) {
            ratio = (scaleDelta - lastScaleDelta) / fitScaleX;
            factor = 10.0F;
        } else {
            ratio = (scaleDelta - lastScaleDelta) / fitScaleX;
            factor = 5.0F;
        }
        float delta = ratio * factor;
        float newScaleX = scaleX += delta;
        float newScaleY = scaleY += delta;
        if (newScaleX < 1.0F) {
            scaleX = 1.0F;
        }
        if (newScaleY < 1.0F) {
            scaleY = 1.0F;
        }
        lastScaleDelta = scaleDelta;
        // Feeding the stored centre back through handleTouch reruns the drag placement, so shift
        // and frame follow the new size and angle around the same point; these shape modes skip
        // the snap.
        handleTouch(event, shapeCenterX - shapeOffsetX, shapeCenterY - shapeOffsetY);
    }

    // Adapts brush, dash, offset and magnifier sizes to the current zoom.
    public final void updatePaintSizes() {
        // Sizes are divided by zoomScale because the whole view is scaled by that factor, so
        // brush, dashes, offset, dot and magnifier keep their on-screen size. Example: at zoom 2 a
        // 30 px brush gives touchRadius 7.5 and, at fitScale 0.5, strokeWidth 30.
        float size = ViewUtils.dpToPx(context, paintSizeDp);
        float zoom = zoomScale;
        float scaledSize = size / zoom;
        touchRadius = 0.5F * scaledSize;
        strokeWidth = scaledSize / fitScale;
        touchOffset = baseOffset / zoom;
        float width = shutSize / zoom;
        float dash = dashLength / zoom;
        DashPathEffect effect = new DashPathEffect(new float[]{dash, dash}, dash / 2.0F);
        dashPaint.setPathEffect(effect);
        dashPaint.setStrokeWidth(width);
        clearPaint.setStrokeWidth(strokeWidth);
        eraserPaint.setStrokeWidth(strokeWidth);
        DetailView.DetailCallback listener = this.cutoutListener;
        if (listener != null) {
            listener.onCancel();
        }
        float doubleRadius = magnifierRadius * 2;
        float currentZoom = zoomScale;
        magnifierSize = (int) (doubleRadius / currentZoom);
        pointSize = (int) (basePointSize / currentZoom);
        shadowRadius = baseShadowRadius / currentZoom;
        this.shadowPaint.setStrokeWidth(5.0F / currentZoom);
        Paint paint = this.shadowPaint;
        float radius = shadowRadius;
        paint.setShadowLayer(radius, radius, radius, shadowColor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recomputes the padded fit area, drops the magnifier cache and rebuilds bounds from the
     * current bitmap before refitting. cacheMatrix is reset along with the cache because the
     * overlay post-scales it when it rebuilds the cache.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        RectF rect = this.viewRect;
        int pad = this.padding2;
        float padF = pad;
        rect.set(padF, padF, w - pad, h - pad);
        cacheBitmap = null;
        cacheMatrix.reset();
        if (sourceBitmap != null) {
            this.bounds = new RectF(0.0F, 0.0F, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            updateMatrix();
        }
    }

    /**
     * In preview mode one-finger touches are swallowed, while two fingers still zoom. A copy of
     * the event is processed and recycled at the end. Actions are masked with 0xff, so pointer
     * down and up arrive as 5 and 6 whatever the pointer index. Without a bitmap the event goes to
     * the default View handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        if (previewMode && event.getPointerCount() == 1) {
            handled = true;
        } else {
            onPrepareTouch();
            if (sourceBitmap != null) {
                MotionEvent copy = MotionEvent.obtain(event);
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                int action = copy.getAction() & 0xff;
                touch: {
                    if (action != 0) {
                        float scale = 1.0F;
                        float pivotX = 0.0F;
                        if (action != 1) {
                            if (action == 2) {
                                // Move: the working point is the finger shifted by touchOffset,
                                // and a move of 0.1 px or less on both axes changes nothing.
                                touchX = copy.getX();
                                float y = this.touchY = copy.getY() + touchOffset;
                                float dx = touchX - lastTouchX;
                                float dy = y - lastTouchY;
                                boolean moving;
                                if (!(Math.abs(dx) > 0.1F) && !(Math.abs(dy) > 0.1F)) {
                                    moving = false;
                                } else {
                                    moving = true;
                                }
                                isMoving = moving;
                                if (moving) {
                                    if (copy.getPointerCount() == 2) {
                                        // A two-finger move scales the shape when a shape pinch
                                        // was set up at pointer down. The spread change is
                                        // multiplied by 8 and divided by twice the view width.
                                        // Example: spreading 50 px on a 1000 px view adds 50 × 8 /
                                        // 1000 / 2 = 0.2 to scaleDelta.
                                        if (operateMode == 2 && this.shapeMode == 2 && !previewMode) {
                                            // Pinch on a shape scales the shape.
                                            singleTouch = false;
                                            float distance = spacing(copy);
                                            float delta = (distance - lastDistance) * 8.0F;
                                            float current = this.scaleDelta;
                                            this.scaleDelta = delta / viewWidth / 2.0F + current;
                                            applyTransform(copy, true);
                                            lastDistance = distance;
                                        } else {
                                            // Pinch elsewhere zooms and pans the whole view.
                                            float x0 = copy.getX(0);
                                            float x1 = copy.getX(1);
                                            float y0 = copy.getY(0);
                                            float y1 = copy.getY(1);
                                            double dx0 = x0 - firstPointerX;
                                            double dx1 = x1 - secondPointerX;
                                            double dy0 = y0 - firstPointerY;
                                            double dy1 = y1 - secondPointerY;
                                            velocityTracker.computeCurrentVelocity(1000);
                                            float velocity = Math.abs(velocityTracker.getXVelocity());
                                            float velocity1 = Math.abs(velocityTracker.getYVelocity());
                                            // Panning happens only while zoomed in and while the
                                            // tracker reports motion. The pivot moves against the
                                            // average travel of both fingers since the second
                                            // finger went down. Example: both fingers 40 px right
                                            // of their start moves the pivot 40 px left. Negative
                                            // results are mostly set to 0, and values past the
                                            // view's width or height are set to that size.
                                            if (zoomScale > 1.0F && (velocity > 0.0F || velocity1 > 0.0F)) {
                                                float newPivotX = getPivotX() + -(float) (dx1 / 2.0 + dx0 / 2.0);
                                                float newPivotY = getPivotY() + -(float) (dy1 / 2.0 + dy0 / 2.0);
                                                if (newPivotX < 0.0F && newPivotY < 0.0F) {
                                                    newPivotY = 0.0F;
                                                } else if (newPivotX > 0.0F && newPivotY < 0.0F) {
                                                    pivotX = newPivotX > getWidth() ? getWidth() : newPivotX;
                                                    newPivotY = 0.0F;
                                                } else {
                                                    int height;
                                                    if (newPivotX < 0.0F && newPivotY > 0.0F) {
                                                        if (newPivotY > getHeight()) {
                                                            height = getHeight();
                                                            newPivotY = height;
                                                        }
                                                    } else {
                                                        pivotX = newPivotX > getWidth() ? getWidth() : newPivotX;
                                                        if (newPivotY > getHeight()) {
                                                            height = getHeight();
                                                            newPivotY = height;
                                                        }
                                                    }
                                                }
                                                setPivotX(pivotX);
                                                setPivotY(newPivotY);
                                            }
                                            zooming = true;
                                            // lastDistance then advances, so each move adds only
                                            // the spread change since the previous one. Example:
                                            // at zoom 1, fingers 100 px wider on a 1000 px view
                                            // give 1 + 300 / 1000 = 1.3. Results at or below 1
                                            // give 1, and zoom is capped at 8.
                                            double distanceDelta = (spacing(copy) - lastDistance) * 3.0F;
                                            lastDistance = spacing(copy);
                                            double currentZoom = zoomScale;
                                            float newScale = (float) (distanceDelta / getWidth() + currentZoom);
                                            if (!(newScale <= 1.0F)) {
                                                if (newScale >= 8.0F) {
                                                    scale = 8.0F;
                                                } else {
                                                    scale = newScale;
                                                }
                                            }
                                            if (zoomScale != scale) {
                                                zoomScale = scale;
                                                setScale(scale);
                                            }
                                        }
                                        invalidateOverlay();
                                    } else {
                                        int mode = this.shapeMode;
                                        if (mode == 3) {
                                            // Dragging the rotate icon feeds the
                                            // ViewUtils.computeDistance result for the frame
                                            // centre, anchor and touch in as scaleDelta, so the
                                            // same drag both scales and rotates the shape.
                                            this.scaleDelta = ViewUtils.computeDistance(this.shapeBounds.centerX(), this.shapeBounds.centerY(), this.anchorX, anchorY, touchX,
                                                    this.touchY);
                                            applyTransform(copy, false);
                                            invalidateOverlay();
                                        } else {
                                            float shrink = 0.98F;
                                            if (mode != 5 && mode != 7) {
                                                if (mode != 6 && mode != 8) {
                                                    // Drawing moves count only with one finger and no
                                                    // zoom gesture in progress. The travel needed to
                                                    // count as moved shrinks with zoom: any travel at
                                                    // 7.5 or above, more than half the touch slop above
                                                    // 3, and more than the full slop otherwise. Example:
                                                    // slop 16 at zoom 4 needs more than 8 px.
                                                    if (singleTouch && !zooming) {
                                                        float moveX = Math.abs(touchX - this.downX);
                                                        float moveY = Math.abs(this.touchY - this.downY);
                                                        float zoom = zoomScale;
                                                        if (zoom >= 7.5F) {
                                                            moved = moveX > 0.0F || moveY > 0.0F;
                                                        } else if (zoom > 6.0F) {
                                                            float slop = touchSlop / 2;
                                                            moved = moveX > slop || moveY > slop;
                                                        } else if (zoom > 3.0F) {
                                                            float slop = touchSlop / 2;
                                                            moved = moveX > slop || moveY > slop;
                                                        } else {
                                                            float slop = touchSlop;
                                                            moved = moveX > slop || moveY > slop;
                                                        }
                                                        handleTouch(copy, touchX, this.touchY);
                                                        invalidateOverlay();
                                                    }
                                                } else {
                                                    // Top and bottom handles stretch the shape vertically.
                                                    float deltaY = this.touchY - lastTouchY;
                                                    // Each move multiplies the height by 1.02 when the
                                                    // handle moves outward (top moving up, bottom moving
                                                    // down) and by 0.98 otherwise, however far the
                                                    // finger went. The path is scaled about its centre,
                                                    // its bounds are refreshed, and the frame is placed
                                                    // again at the stored centre.
                                                    float factor = (mode == 6 ? deltaY < 0.0F : !(deltaY < 0.0F)) ? 1.02F : shrink;
                                                    tempMatrix.reset();
                                                    tempMatrix.setScale(1.0F, factor, shapeRect.centerX(), shapeRect.centerY());
                                                    cutoutPath.transform(tempMatrix);
                                                    cutoutPath.computeBounds(shapeRect, true);
                                                    handleTouch(copy, shapeCenterX - shapeOffsetX, shapeCenterY - shapeOffsetY);
                                                    lastTouchY = this.touchY;
                                                    invalidateOverlay();
                                                }
                                            } else {
                                                // Left and right handles stretch the shape horizontally.
                                                float deltaX = touchX - lastTouchX;
                                                // The same rule applies horizontally: the left
                                                // handle grows the shape when moving left, and the
                                                // right handle when moving right.
                                                float factor = (mode == 5 ? deltaX < 0.0F : !(deltaX < 0.0F)) ? 1.02F : shrink;
                                                tempMatrix.reset();
                                                tempMatrix.setScale(factor, 1.0F, shapeRect.centerX(), shapeRect.centerY());
                                                cutoutPath.transform(tempMatrix);
                                                cutoutPath.computeBounds(shapeRect, true);
                                                handleTouch(copy, shapeCenterX - shapeOffsetX, shapeCenterY - shapeOffsetY);
                                                lastTouchX = touchX;
                                                invalidateOverlay();
                                            }
                                        }
                                    }
                                }
                                // Positions are stored after every move, including ignored ones,
                                // so the next delta is measured from here.
                                lastTouchX = touchX;
                                lastTouchY = this.touchY;
                                break touch;
                            }
                            if (action != 3) {
                                if (action != 5) {
                                    if (action != 6 || copy.getPointerCount() != 2) {
                                        break touch;
                                    }
                                    // When one of two fingers lifts, a stroke that had not passed
                                    // slop, with the first finger still within 50 px of its start,
                                    // counts as a two-finger tap. Its paths are dropped and the up
                                    // handler is told to record nothing.
                                    float x = copy.getX(0);
                                    float y = copy.getY(0);
                                    double dx = x - firstPointerX;
                                    double dy = y - firstPointerY;
                                    boolean nearStart = Math.abs(dx) < 50.0 && Math.abs(dy) < 50.0;
                                    if (!moved && nearStart) {
                                        resetPaths();
                                        resetPending = true;
                                    }
                                    // Start positions are cleared, and in mode 0 the region path
                                    // is dropped here as well.
                                    firstPointerX = 0.0F;
                                    firstPointerY = 0.0F;
                                    secondPointerX = 0.0F;
                                    secondPointerY = 0.0F;
                                    if (operateMode == 0) {
                                        eraserPath.reset();
                                    }
                                    break touch;
                                }
                                // A second finger marks a zoom gesture. With exactly two fingers
                                // their start positions are stored, and unless a stretch handle is
                                // held the shape mode becomes 2 and the spread is recorded. A
                                // stroke that had not passed slop is dropped.
                                int mode = this.shapeMode;
                                int handleMode = mode != 6 && mode != 8 && mode != 5 && mode != 7 ? 0 : 1;
                                zooming = true;
                                if (copy.getPointerCount() == 2) {
                                    firstPointerX = copy.getX(0);
                                    firstPointerY = copy.getY(0);
                                    secondPointerX = copy.getX(1);
                                    secondPointerY = copy.getY(1);
                                    if (handleMode == 0) {
                                        this.shapeMode = 2;
                                        lastDistance = spacing(copy);
                                    }
                                    if (!moved) {
                                        resetPaths();
                                    }
                                }
                                break touch;
                            }
                        }
                        // Up and cancel share this clean-up: the tracker is released and
                        // single-finger drawing is enabled again.
                        VelocityTracker tracker = velocityTracker;
                        if (tracker != null) {
                            tracker.recycle();
                            velocityTracker = null;
                        }
                        singleTouch = true;
                        System.currentTimeMillis();
                        float x = copy.getX();
                        float y = copy.getY() + touchOffset;
                        float moveX = Math.abs(x - this.downX);
                        float moveY = Math.abs(y - this.downY);
                        // A release within 2 px of the down counts as a tap and stamps lastTapTime
                        // for the next double-tap test.
                        if (moveX < 2.0F && moveY < 2.0F) {
                            lastTapTime = System.currentTimeMillis();
                            // A second tap shortly after the first resets the zoom.
                            if (doubleTap && zoomScale > 1.0F) {
                                doubleTap = false;
                                zoomScale = 1.0F;
                                setScale(1.0F);
                                float centerX = getWidth() / 2;
                                float centerY = getHeight() / 2;
                                setPivotX(centerX);
                                setPivotY(centerY);
                            }
                        }
                        isMoving = false;
                        isUp = true;
                        snapX = false;
                        this.snapY = false;
                        lastScaleDelta = 0.0F;
                        this.anchorX = x;
                        anchorY = y;
                        shapeCenterX = this.shapeBounds.centerX();
                        shapeCenterY = this.shapeBounds.centerY();
                        // The stroke is dropped instead of recorded when a zoom gesture took place
                        // and the mode is 0, the finger travelled under 7 px, the stroke never
                        // passed slop, or a two-finger tap was seen. Otherwise handleTouch records
                        // it; a cancel reaches handleTouch with action 3, which records nothing.
                        int tap = moveX < 7.0F && moveY < 7.0F ? 1 : 0;
                        if (zooming && (operateMode == 0 || tap != 0 || !moved || resetPending)) {
                            resetPaths();
                        } else {
                            handleTouch(copy, x, y);
                        }
                        moved = false;
                        resetPending = false;
                        int mode = this.shapeMode;
                        if (mode == 3 || mode == 2) {
                            showHandles = true;
                        }
                        // After a stretch, originalPath takes the stretched path, so later
                        // rotations, which rebuild from originalPath, keep the new proportions.
                        if (handleScaled) {
                            originalPath.reset();
                            originalPath.addPath(cutoutPath);
                        }
                        this.shapeMode = 0;
                        invalidateOverlay();
                        // Sizes are recomputed once per zoom gesture, when it ends, rather than on
                        // every zoom step.
                        if (zooming) {
                            updatePaintSizes();
                        }
                        zooming = false;
                    } else {
                        // Down resets gesture flags and stores the shifted point as touch, anchor
                        // and last position. It flags a double tap when it comes within 500 ms of
                        // the last tap.
                        isUp = false;
                        isMoving = false;
                        currentPath = new CutoutPath();
                        this.downX = copy.getX();
                        this.downY = copy.getY() + touchOffset;
                        doubleTap = System.currentTimeMillis() - lastTapTime < 500L;
                        float x = this.downX;
                        touchX = x;
                        float y = this.downY;
                        this.touchY = y;
                        this.anchorX = x;
                        lastTouchX = x;
                        anchorY = y;
                        lastTouchY = y;
                        handleTouch(copy, x, y);
                        invalidateOverlay();
                    }
                }
                copy.recycle();
                handled = true;
            } else {
                handled = super.onTouchEvent(event);
            }
        }
        // After up or cancel the preview layer is redrawn too, because the recorded entries may
        // have changed. The unmasked action is compared here.
        int action = event.getAction();
        if (action == 1 || action == 3) {
            View preview = this.previewView;
            if (preview != null) {
                preview.invalidate();
            }
        }
        return handled;
    }

    /**
     * Swaps the source, drops the magnifier cache and requests layout. bounds is created, and the
     * matrix refitted, only when none exists yet; otherwise onSizeChanged rebuilds bounds from the
     * current bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        cacheBitmap = null;
        cacheMatrix.reset();
        requestLayout();
        if (this.sourceBitmap != null && bounds == null) {
            bounds = new RectF(0.0F, 0.0F, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            updateMatrix();
        }
    }

    public void setBitmapRadio(float radio) {
        bitmapRadio = radio;
    }

    /**
     * Restores a saved session. History entries are appended to those already present, and visible
     * entries are appended or the visible list is cleared when the parameter has none.
     * hasParameter stops updateMatrix from resetting the restored crop box. The other parameter
     * fields map onto crop sides, touch offset, operate mode, state, save type, untouched flag and
     * history index as assigned below, and the listener receives the restored state.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (parameter != null) {
            hasParameter = true;
            List history = parameter.detailDataList;
            if (history != null && history.size() > 0) {
                historyData.addAll(parameter.detailDataList);
            }
            List data = parameter.cutoutDataList;
            if (data != null && data.size() > 0) {
                visibleData.addAll(parameter.cutoutDataList);
            } else {
                visibleData.clear();
            }
            cropBottom = parameter.angle;
            cropTop = parameter.opacity;
            cropRight = parameter.offsetY;
            cropLeft = parameter.offsetX;
            baseOffset = touchOffset = parameter.lineAlpha;
            operateMode = parameter.width;
            int newState = state = parameter.height;
            saveType = parameter.cutoutMode;
            untouched = parameter.isEnabled;
            historyIndex = parameter.lastIndex;
            showPoint = false;
            DetailView.DetailCallback listener = this.cutoutListener;
            if (listener != null) {
                getNextSize();
                listener.onProgressChanged2(newState);
            }
            invalidate();
        }
    }

    public void setCutoutPreview(boolean preview) {
        previewMode = preview;
        invalidate();
    }

    public void setCutoutViewListener(DetailView.DetailCallback listener) {
        this.cutoutListener = listener;
    }

    /**
     * Stores the unzoomed offset and applies it divided by zoom. Example: 100 at zoom 2 gives an
     * offset of 50.
     */
    public void setOffset(float offset) {
        baseOffset = offset;
        touchOffset = offset / zoomScale;
        invalidate();
    }

    /**
     * Leaving shape mode first commits any shape being edited, which records it before the mode
     * changes.
     */
    public void setOperateMode(int mode) {
        if (this.operateMode == 2 && mode != 2) {
            commitShape();
        }
        this.operateMode = mode;
    }

    /**
     * Converts the dp size to view pixels divided by zoom. touchRadius is taken at that stage, so
     * it stays in view pixels, and strokeWidth is then scaled to bitmap pixels by bitmap width
     * over view width. Example: 30 px at zoom 1 with a 2000 px bitmap in a 1000 px view gives
     * touchRadius 15 and strokeWidth 60.
     */
    public void setPaintSize(int size) {
        float sizeF = size;
        paintSize = sizeF;
        paintSizeDp = sizeF;
        touchRadius = (int) ((strokeWidth = ViewUtils.dpToPx(context, sizeF) / zoomScale) * 0.5F);
        Bitmap source = this.sourceBitmap;
        if (source != null && viewWidth != 0) {
            float ratio = source.getWidth() * 1.0F / viewWidth;
            strokeWidth = (int) (strokeWidth * ratio);
        }
        clearPaint.setStrokeWidth(strokeWidth);
        eraserPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStrokeWidth(strokeWidth);
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        invalidate();
    }

    public void setSave(boolean save) {
        this.saveEnabled = save;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    /**
     * Zooms the whole container, children included, by scaling the view itself on both axes around
     * its pivot.
     */
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setShapeMode(int mode) {
        this.shapeMode = mode;
    }

    /**
     * Starts editing a new shape, and does nothing without a bitmap. Rotation and scale input are
     * reset, the path is kept as originalPath with a working copy in cutoutPath, and the scale is
     * set to 9 / fitScale so one path unit spans 9 view pixels; for example, fitScaleX 0.5 gives
     * scaleX 18. The shift centres a path that starts at 0 within the bitmap, and the frame goes
     * to the view centre.
     */
    public void setShapePath(Path path) {
        if (sourceBitmap != null) {
            showHandles = true;
            scaleDelta = 0.0F;
            rotation = 0.0F;
            lastAngle = 0.0F;
            shapeMode = 0;
            originalPath.reset();
            originalPath.addPath(path);
            originalPath.computeBounds(shapeRect, true);
            cutoutPath.reset();
            cutoutPath.addPath(originalPath);
            fitScaleX = viewRect.width() * 1.0F / sourceBitmap.getWidth();
            float ratioY = fitScaleY = viewRect.height() * 1.0F / sourceBitmap.getHeight();
            scaleX = 9.0F / fitScaleX;
            scaleY = 9.0F / ratioY;
            shiftX = sourceBitmap.getWidth() / 2 - (shapeRect.width() + shapeRect.left) * scaleX / 2.0F;
            shiftY = sourceBitmap.getHeight() / 2 - (shapeRect.height() + shapeRect.top) * scaleY / 2.0F;
            int centerX = viewWidth / 2;
            int centerY = viewHeight / 2;
            float centerXF = this.anchorX = centerX;
            float centerYF = anchorY = centerY;
            shapeCenterX = centerXF;
            shapeCenterY = centerYF;
            updateShapeRect(centerX, centerY);
            invalidate();
        }
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUp(boolean isUp) {
        this.isUp = isUp;
    }

    public BaseCutoutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the two full-size child layers, preview first so the overlay draws on top, then the
     * paints, paths and icon rectangles. Touch and draw handlers use the paths without null
     * checks, so they are created here.
     */
    public BaseCutoutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlayView = new OverlayView(context);
        addView(previewView = new PreviewView(context), new ViewGroup.LayoutParams(-1, -1));
        addView(overlayView, new ViewGroup.LayoutParams(-1, -1));
        this.context = context;
        padding2 = ViewUtils.dpToPx(context, 10.0F);
        // Both the base and the zoomed touch offset start from dpToPx of -50 dp.
        touchOffset = baseOffset = ViewUtils.dpToPx(context, -50.0F);
        shadowColor = getResources().getColor(R.color.cutout_point_circle_inner_color);
        new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL);
        Resources resources = context.getResources();
        handles = new HandleSet(resources);
        resources.getColor(R.color.cutout_theme_color);
        // Flags 3 add anti-aliasing (1) and bitmap filtering (2) to every canvas this filter is
        // set on.
        drawFilter = new PaintFlagsDrawFilter(0, 3);
        pointSize = resources.getDimensionPixelSize(R.dimen.cutout_point_size);
        touchRadius = (int) ((strokeWidth = ViewUtils.dpToPx(context, paintSize)) * 0.5F);
        (dimPaint = new Paint()).setAlpha(80);
        (borderPaint = new Paint()).setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(-16776961);
        (maskPaint = new Paint()).setAntiAlias(true);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        maskPaint.setAlpha(254);
        (guidePaint = new Paint()).setAntiAlias(true);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(2.0F);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(125);
        guidePaint.setColor(-1);
        shutSize = resources.getDimensionPixelSize(R.dimen.cutout_shut_size);
        (dashPaint = new Paint()).setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(shutSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(-65536);
        DashPathEffect effect = new DashPathEffect(new float[]{20.0F, 20.0F}, 10.0F);
        dashPaint.setPathEffect(effect);
        (eraserPaint = new Paint(5)).setAntiAlias(true);
        // eraserPaint, created with flags 5 (anti-alias 1 plus dither 4), paints red round
        // strokes.
        eraserPaint.setColor(-65536);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(strokeWidth);
        (clearPaint = new Paint()).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // clearPaint uses DST_IN with alpha 0, which multiplies the destination by the source
        // alpha, so whatever the paint covers becomes transparent; this is the paint that cuts
        // pixels out.
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setAlpha(0);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeWidth(strokeWidth);
        (this.shadowPaint = new Paint(1)).setColor(-1);
        this.shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        this.shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.shadowPaint.setStyle(Paint.Style.STROKE);
        this.shadowPaint.setStrokeWidth(5.0F);
        this.shadowPaint.setAlpha(200);
        Paint paint = this.shadowPaint;
        float radius = shadowRadius;
        paint.setShadowLayer(radius, radius, radius, shadowColor);
        int shapeColor = getResources().getColor(R.color.cutout_shape_color);
        (shapePaint = new Paint()).setStrokeJoin(Paint.Join.ROUND);
        shapePaint.setStrokeCap(Paint.Cap.ROUND);
        shapePaint.setStrokeWidth(1.0F);
        shapePaint.setColor(shapeColor);
        shapePaint.setStyle(Paint.Style.FILL);
        themeColor = context.getResources().getColor(R.color.cutout_theme_color);
        int handleStroke = ViewUtils.dpToPx(context, 2.0F);
        (handlePaint = new Paint()).setAntiAlias(true);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(handleStroke);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(themeColor);
        // A tiled background bitmap from BitmapUtils fills the padded area behind the preview
        // image.
        Bitmap bitmap = BitmapUtils.createBackgroundBitmap(context);
        BitmapDrawable drawable = backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        Shader.TileMode tileMode = Shader.TileMode.REPEAT;
        drawable.setTileModeXY(tileMode, tileMode);
        backgroundDrawable.setDither(true);
        // The magnifier radius is 50 dp, and its square drawable is twice that on each side.
        magnifierSize = (magnifierRadius = ViewUtils.dpToPx(context, 50.0F)) * 2;
        ShapeDrawable magnifier = magnifierDrawable = new ShapeDrawable(new RectShape());
        int size = magnifierSize;
        magnifier.setBounds(0, 0, size, size);
        shaderMatrix.setScale(1.0F, 1.0F);
        strokePath = new CutoutPath();
        brushPath = new CutoutPath();
        shapePath = new CutoutPath();
        originalPath = new CutoutPath();
        eraserPath = new CutoutPath();
        cutoutPath = new CutoutPath();
        drawPath = new Path();
        eraserMaskPath = new Path();
        // System touch slop, used by the zoom-dependent movement threshold in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteIcon = resources.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = resources.getDrawable(R.drawable.editor_ic_selected_rotate);
        okIcon = resources.getDrawable(R.drawable.ic_cutout_ok);
        // The icon rectangles start as squares at the origin; updateShapeRect moves them onto the
        // frame corners.
        int iconSize = resources.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        deleteIconRect.set(0, 0, iconSize, iconSize);
        rotateIconRect.set(0, 0, iconSize, iconSize);
        okIconRect.set(0, 0, iconSize, iconSize);
        ViewUtils.dpToPx(context, 1.0F);
    }

    /**
     * Called by the preview layer after a fresh edit canvas is made and before the recorded
     * entries are replayed into it.
     */
    public abstract void onPrepareDraw();

    /**
     * Called at the start of every touch that preview mode does not swallow, before any gesture
     * handling.
     */
    public abstract void onPrepareTouch();

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setDrawMode(boolean drawMode) {}

    // Builds the cut out preview in the background and optionally saves the result.
    public final class PreviewTask extends AsyncTask {
        /**
         * Masks built on the UI thread in onPreExecute; both stay null when there is no source
         * bitmap.
         */
        private Bitmap drawMask;
        private Bitmap eraserMask;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The masks are taken on the UI thread, where touches change visibleData and the view
            // layers replace editBitmap and cacheCanvas.
            if (sourceBitmap != null) {
                drawMask = getDrawBitmap();
                eraserMask = getEraserBitmap();
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Copies the source into previewBitmap and runs nativeApplyFilterPreview with both
            // masks and the source size. A ConcurrentModificationException returns the current
            // filterResult without saving, and any other exception is ignored, with filterResult
            // returned as it stands.
            try {
                BaseCutoutView2 view = BaseCutoutView2.this;
                Bitmap source = view.sourceBitmap;
                if (source != null) {
                    view.previewBitmap = source.copy(source.getConfig(), true);
                    try {
                        view.filterResult = view.nativeApplyFilterPreview(view.previewBitmap, drawMask,
                                eraserMask, view.sourceBitmap.getWidth(),
                                view.sourceBitmap.getHeight(), 0);
                    } catch (ConcurrentModificationException e) {
                        Log.e("CutoutView", "doInBackground =" + e.getMessage());
                        return view.filterResult;
                    }
                    // With no visible entries or an untouched view the plain source becomes the
                    // result: type 1 saves it, type 3 saves it and keeps the path, and type 4 only
                    // stores it. With edits, type 4 crops the preview, type 1 saves it uncropped,
                    // and type 3 crops, saves and keeps the path.
                    if (view.saveEnabled) {
                        ArrayList data = view.visibleData;
                        if (!(data != null && data.size() > 0 && !view.untouched)) {
                            Bitmap original = view.sourceBitmap;
                            view.resultBitmap = original;
                            int type = view.saveType;
                            if (type != 4) {
                                if (type == 1) {
                                    ViewUtils.saveBitmap(view.context, original, view.saveName);
                                } else if (type == 3) {
                                    view.savedPath = ViewUtils.saveBitmap(view.context, original, view.saveName);
                                }
                            }
                        } else {
                            int type = view.saveType;
                            if (type == 4) {
                                view.resultBitmap = view.cropBitmap(view.previewBitmap);
                            } else if (type == 1) {
                                ViewUtils.saveBitmap(view.context, view.previewBitmap, view.saveName);
                            } else if (type == 3) {
                                view.resultBitmap = view.cropBitmap(view.previewBitmap);
                                view.savedPath = ViewUtils.saveBitmap(view.context, view.resultBitmap, view.saveName);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
            return BaseCutoutView2.this.filterResult;
        }

        /**
         * Runs on the UI thread. Only a filter result of 1 switches to preview mode and shows
         * previewBitmap. If saving was requested, the listener then gets onUndo for types 0 and 1,
         * onCutoutFinished for type 4, and onPathSelected with the saved path for type 3.
         * onEraseToggled is called with the save flag whatever the result.
         */
        @Override
        public final void onPostExecute(Object result) {
            Integer code = (Integer) result;
            super.onPostExecute(code);
            BaseCutoutView2 view = BaseCutoutView2.this;
            if (code.intValue() == 1) {
                view.filterResult = 0;
                view.previewMode = true;
                view.setPreviewBitmap(view.previewBitmap);
                if (view.saveEnabled) {
                    DetailView.DetailCallback listener = view.cutoutListener;
                    if (listener != null) {
                        int type = view.saveType;
                        if (type == 0) {
                            listener.onUndo();
                        } else if (type == 4) {
                            listener.onCutoutFinished();
                        } else if (type == 1) {
                            listener.onUndo();
                        } else if (type == 3) {
                            listener.onPathSelected(view.savedPath);
                        }
                    }
                }
            }
            DetailView.DetailCallback listener = view.cutoutListener;
            if (listener != null) {
                listener.onEraseToggled(view.saveEnabled);
            }
        }
    }

    // Draws the source bitmap (or the preview) and renders the recorded edits into the edit bitmap.
    public final class PreviewView extends View {
        public PreviewView(Context context) {
            super(context);
        }

        /**
         * In preview mode it draws the tiled background over the padded area and the preview
         * through drawMatrix. Otherwise it draws the source and rebuilds editBitmap on every frame
         * by replaying visibleData into a fresh copy: type 3 clears, type 1 paints red strokes,
         * type 2 paints opaque red shapes with their transform, and type 0 fills regions with
         * dashPaint. The overlay, drawn after this layer, shows editBitmap.
         */
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            BaseCutoutView2 view = BaseCutoutView2.this;
            if (view.sourceBitmap != null && view.bounds != null) {
                canvas.setDrawFilter(view.drawFilter);
                if (view.previewMode) {
                    Bitmap preview = view.previewBitmap;
                    if (preview != null && !preview.isRecycled()) {
                        Drawable drawable = view.backgroundDrawable;
                        if (drawable != null) {
                            int pad = view.padding2;
                            drawable.setBounds(pad, pad, view.viewWidth - pad, view.viewHeight - pad);
                            view.backgroundDrawable.draw(canvas);
                        }
                        // maskPaint carries alpha 254, so the preview is drawn almost fully opaque
                        // over the background.
                        canvas.drawBitmap(view.previewBitmap, view.drawMatrix, view.maskPaint);
                    }
                } else {
                    canvas.drawBitmap(view.sourceBitmap, view.drawMatrix, null);
                    Bitmap source = view.sourceBitmap;
                    view.editBitmap = source.copy(source.getConfig(), true);
                    if (view.editBitmap != null) {
                        view.cacheCanvas = new Canvas(view.editBitmap);
                        Canvas cache = view.cacheCanvas;
                        if (cache != null) {
                            cache.setDrawFilter(view.drawFilter);
                            view.onPrepareDraw();
                            for (CutoutData data : (ArrayList<CutoutData>) view.visibleData) {
                                int type = data.type;
                                if (data.cutPath != null) {
                                    if (type == 3) {
                                        view.clearPaint.setStrokeWidth(data.strokeWidth);
                                        view.cacheCanvas.drawPath(data.cutPath, view.clearPaint);
                                        continue;
                                    }
                                    if (type == 1) {
                                        view.eraserPaint.setStrokeWidth(data.strokeWidth);
                                        view.cacheCanvas.drawPath(data.cutPath, view.eraserPaint);
                                        continue;
                                    }
                                    if (type == 2) {
                                        view.shapePaint.setColor(-65536);
                                        view.shapePaint.setAlpha(255);
                                        view.cacheCanvas.save();
                                        view.cacheCanvas.translate(data.translateX, data.translateY);
                                        view.cacheCanvas.scale(data.scaleX, data.scaleY);
                                        view.cacheCanvas.drawPath(data.cutPath, view.shapePaint);
                                        view.cacheCanvas.restore();
                                        continue;
                                    }
                                    if (type == 0) {
                                        view.dashPaint.setStyle(Paint.Style.FILL);
                                        view.cacheCanvas.drawPath(data.cutPath, view.dashPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Draws the current stroke, the shape frame with its handles, the touch point and the magnifier.
    public final class OverlayView extends View {
        public OverlayView(Context context) {
            super(context);
            // Below API 29 this layer uses a software layer (type 1); newer versions keep the
            // default layer type.
            if (Build.VERSION.SDK_INT < 29) {
                setLayerType(1, null);
            }
        }

        /**
         * Draws nothing in preview mode or before editBitmap exists. While the finger is down,
         * mode 3 clears the live brush path into editBitmap, mode 1 paints the live stroke there
         * in red, and mode 0 draws the dashed outline straight on screen.
         */
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            System.currentTimeMillis();
            BaseCutoutView2 view = BaseCutoutView2.this;
            if (!view.previewMode && view.sourceBitmap != null && view.editBitmap != null) {
                view.cacheCanvas = new Canvas(view.editBitmap);
                if (view.cacheCanvas != null) {
                    if (!view.isUp) {
                        int mode = view.operateMode;
                        if (mode == 3) {
                            view.clearPaint.setStrokeWidth(view.strokeWidth);
                            view.cacheCanvas.drawPath(view.brushPath, view.clearPaint);
                        } else if (mode == 1) {
                            view.eraserPaint.setStrokeWidth(view.strokeWidth);
                            view.cacheCanvas.drawPath(view.strokePath, view.eraserPaint);
                        } else if (mode == 0) {
                            view.dashPaint.setStyle(Paint.Style.STROKE);
                            canvas.drawPath(view.drawPath, view.dashPaint);
                        }
                    }
                    // The shape in progress is drawn with its shift and scale converted to view
                    // pixels and offset by padding2. shapePath receives a fresh copy of cutoutPath
                    // every frame.
                    canvas.save();
                    if (view.operateMode == 2 && !view.cutoutPath.isEmpty()) {
                        view.shapePaint.setAlpha(200);
                        float translateX = view.shiftX * view.fitScaleX;
                        int pad = view.padding2;
                        canvas.translate(translateX + pad, view.shiftY * view.fitScaleY + pad);
                        canvas.scale(view.scaleX * view.fitScaleX, view.scaleY * view.fitScaleY);
                        view.shapePath.reset();
                        view.shapePath.addPath(view.cutoutPath);
                        canvas.drawPath(view.shapePath, view.shapePaint);
                    }
                    canvas.restore();
                    if (view.editBitmap != null) {
                        // editBitmap is drawn through drawMatrix in a layer at alpha 80, so the
                        // edits show as a translucent tint over the source that the preview layer
                        // drew.
                        int saveLayerAlpha = canvas.saveLayerAlpha(0.0F, 0.0F, view.viewWidth, view.viewHeight, 80);
                        canvas.drawBitmap(view.editBitmap, view.drawMatrix, null);
                        canvas.restoreToCount(saveLayerAlpha);
                    }
                    // Frame, icons and handles appear only in shape mode, with a non-empty shape,
                    // handles shown and the delete mode inactive. The lines join the rotated
                    // corners top-left, top-right, bottom-right and bottom-left.
                    if (view.operateMode == 2 && view.shapeMode != 1 && !view.cutoutPath.isEmpty() && view.showHandles) {
                        view.handlePaint.setStyle(Paint.Style.STROKE);
                        view.handlePaint.setColor(view.themeColor);
                        float[] points = view.mappedPoints;
                        canvas.drawLine(points[0], points[1], points[2], points[3], view.handlePaint);
                        canvas.drawLine(points[2], points[3], points[6], points[7], view.handlePaint);
                        canvas.drawLine(points[6], points[7], points[4], points[5], view.handlePaint);
                        canvas.drawLine(points[4], points[5], points[0], points[1], view.handlePaint);
                        Drawable delete = view.deleteIcon;
                        if (delete != null) {
                            delete.setBounds(view.deleteIconRect);
                            view.deleteIcon.draw(canvas);
                        }
                        Drawable rotate = view.rotateIcon;
                        if (rotate != null) {
                            rotate.setBounds(view.rotateIconRect);
                            view.rotateIcon.draw(canvas);
                        }
                        Drawable ok = view.okIcon;
                        if (ok != null) {
                            ok.setBounds(view.okIconRect);
                            view.okIcon.draw(canvas);
                        }
                        // Stretch handles are only shown while the shape is not rotated.
                        if (Math.abs(view.rotation) < 1.0F) {
                            view.handlePaint.setStyle(Paint.Style.FILL);
                            view.handlePaint.setColor(-1);
                            HandleSet handleSet = view.handles;
                            canvas.drawCircle(handleSet.leftHandle.centerX(), handleSet.leftHandle.centerY(), handleSet.handleRadius, view.handlePaint);
                            canvas.drawCircle(handleSet.topHandle.centerX(), handleSet.topHandle.centerY(), handleSet.handleRadius, view.handlePaint);
                            canvas.drawCircle(handleSet.rightHandle.centerX(), handleSet.rightHandle.centerY(), handleSet.handleRadius, view.handlePaint);
                            canvas.drawCircle(handleSet.bottomHandle.centerX(), handleSet.bottomHandle.centerY(), handleSet.handleRadius, view.handlePaint);
                            // While a handle or the rotate icon is held, the handle set's two
                            // guide lines are drawn as well.
                            if (!view.isUp && view.handleActive) {
                                view.guidePaint.setColor(-1);
                                HandlePoint firstStart = handleSet.firstLineStart;
                                HandlePoint firstEnd = handleSet.firstLineEnd;
                                canvas.drawLine(firstStart.x, firstStart.y, firstEnd.x, firstEnd.y, view.guidePaint);
                                HandlePoint secondStart = handleSet.secondLineStart;
                                HandlePoint secondEnd = handleSet.secondLineEnd;
                                canvas.drawLine(secondStart.x, secondStart.y, secondEnd.x, secondEnd.y, view.guidePaint);
                            }
                        }
                        // Center guides, highlighted when the shape snaps to the center.
                        if (view.isMoving && !view.handleActive) {
                            if (view.snapX) {
                                view.guidePaint.setColor(view.themeColor);
                            } else {
                                view.guidePaint.setColor(-1);
                            }
                            float centerX = view.viewWidth / 2;
                            canvas.drawLine(centerX, 0.0F, centerX, view.viewHeight, view.guidePaint);
                            if (view.snapY) {
                                view.guidePaint.setColor(view.themeColor);
                            } else {
                                view.guidePaint.setColor(-1);
                            }
                            float centerY = view.viewHeight / 2;
                            canvas.drawLine(0.0F, centerY, view.viewWidth, centerY, view.guidePaint);
                        }
                    }
                    // With showPoint on, a filled dot marks touchX and touchY when an offset is
                    // set, and a ring of touchRadius is drawn at touchY plus touchOffset.
                    if (view.showPoint) {
                        if (view.touchOffset != 0.0F) {
                            view.shadowPaint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(view.touchX, view.touchY, view.pointSize, view.shadowPaint);
                        }
                        view.shadowPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(view.touchX, view.touchY + view.touchOffset, view.touchRadius, view.shadowPaint);
                    }
                    // While drawing (finger down, not in shape mode, no zoom), a ring marks the
                    // working point, and near zoom 1 the magnifier is drawn too.
                    if (!view.isUp && view.operateMode != 2 && !view.zooming) {
                        canvas.drawCircle(view.touchX, view.touchY, view.touchRadius, view.shadowPaint);
                        // Magnifier showing the area under the finger.
                        if (view.zoomScale < 1.05F) {
                            RectF rect = view.viewRect;
                            if (rect != null) {
                                float width = rect.width();
                                float height = view.viewRect.height();
                                // The cache bitmap is made when none exists, at viewRect size, with
                                // the source scaled by fitScale and no translation. cacheMatrix is
                                // scaled only when the cache is made, so the scaling does not compound.
                                if (view.cacheBitmap == null && view.sourceBitmap != null) {
                                    Matrix matrix = view.cacheMatrix;
                                    float scale = view.fitScale;
                                    matrix.postScale(scale, scale);
                                    view.cacheBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_4444);
                                    new Canvas(view.cacheBitmap).drawBitmap(view.sourceBitmap, view.cacheMatrix, null);
                                }
                                Bitmap base = view.cacheBitmap;
                                if (base != null && view.sourceBitmap != null) {
                                    // Each frame copies the cached background and draws the dimmed
                                    // edits onto it through the same cacheMatrix, adds the region
                                    // outline in mode 0, and draws the working point shifted by
                                    // transX and transY because the cache has no centring offset.
                                    Bitmap bitmap = base.copy(base.getConfig(), true);
                                    if (bitmap != null) {
                                        int bitmapWidth = bitmap.getWidth();
                                        int bitmapHeight = bitmap.getHeight();
                                        Canvas magnifierCanvas = new Canvas(bitmap);
                                        magnifierCanvas.drawBitmap(view.editBitmap, view.cacheMatrix, view.dimPaint);
                                        if (view.operateMode == 0) {
                                            view.dashPaint.setStyle(Paint.Style.STROKE);
                                            magnifierCanvas.drawPath(view.eraserMaskPath, view.dashPaint);
                                        }
                                        magnifierCanvas.drawCircle(view.touchX - view.transX, view.touchY - view.transY, view.touchRadius, view.shadowPaint);
                                        // At zoom 1 the content offset and the left and top
                                        // placement are 0; above that they grow by half of the
                                        // size difference.
                                        float negativeSize = -view.magnifierSize;
                                        float zoomExtra = view.zoomScale - 1.0F;
                                        float magnifierOffset = negativeSize * zoomExtra / 2.0F;
                                        int left = (int) (zoomExtra * view.sourceBitmap.getWidth() / 2.0F);
                                        int top = (int) ((view.zoomScale - 1.0F) * view.sourceBitmap.getHeight() / 2.0F);
                                        float x = view.touchX;
                                        float y = view.touchY;
                                        Shader.TileMode mode;
                                        view.shader = new BitmapShader(bitmap, mode = Shader.TileMode.REPEAT, mode);
                                        view.magnifierDrawable.getPaint().setShader(view.shader);
                                        float radius = view.magnifierRadius;
                                        // The shader is shifted so the cache pixel under the
                                        // working point lands at the magnifier centre. Example:
                                        // radius 150, transX 20 and touch x 400 give a shift of
                                        // 150 − 400 + 20 = −230, so cache x 380 (400 − 20) appears
                                        // at 150. Near the edges and corners of the cache a
                                        // separate shift is chosen for each case.
                                        if (x > radius && x < bitmapWidth - radius && y > radius && y < bitmapHeight - radius) {
                                            view.shaderMatrix.setTranslate(radius - x + magnifierOffset + view.transX, radius - y + magnifierOffset + view.transY);
                                        } else if (x < radius && y < radius) {
                                            view.shaderMatrix.setTranslate(magnifierOffset + view.transX, view.transY + 0.0F);
                                        } else if (x < radius && y > bitmapHeight - radius) {
                                            view.shaderMatrix.setTranslate(magnifierOffset + view.transX, view.magnifierSize - bitmapHeight + view.transY);
                                        } else {
                                            float rightEdge = bitmapWidth - radius;
                                            if (x > rightEdge && y < radius) {
                                                view.shaderMatrix.setTranslate(view.magnifierSize - bitmapWidth - magnifierOffset + view.transX, magnifierOffset + view.transY);
                                            } else if (x > rightEdge && y > bitmapHeight - radius) {
                                                Matrix matrix = view.shaderMatrix;
                                                int size = view.magnifierSize;
                                                matrix.setTranslate(size - bitmapWidth + view.transX, size - bitmapHeight + magnifierOffset + view.transY);
                                            } else if (x < radius) {
                                                view.shaderMatrix.setTranslate(magnifierOffset, radius - 1.0F * y + magnifierOffset + view.transY);
                                            } else if (y < radius) {
                                                view.shaderMatrix.setTranslate(radius - 1.0F * x + view.transX + magnifierOffset, 0.0F);
                                            } else if (y > bitmapHeight - radius) {
                                                view.shaderMatrix.setTranslate(radius - 1.0F * x + view.transX, view.magnifierSize - bitmapHeight);
                                            } else if (x > rightEdge) {
                                                view.shaderMatrix.setTranslate(view.magnifierSize - bitmapWidth + magnifierOffset,
                                                        radius - 1.0F * y + magnifierOffset + view.transY);
                                            }
                                        }
                                        int size = view.magnifierSize;
                                        float sizeF = size;
                                        // Moves the magnifier to the right edge when the finger is under it.
                                        if (x < sizeF && y < sizeF) {
                                            view.shaderFlipped = true;
                                        } else if (x > bitmapWidth - size && y < sizeF) {
                                            view.shaderFlipped = false;
                                        }
                                        if (view.shaderFlipped) {
                                            Drawable drawable = view.magnifierDrawable;
                                            int viewWidth = view.viewWidth;
                                            drawable.setBounds(viewWidth - size, 0, viewWidth, size);
                                        } else {
                                            view.magnifierDrawable.setBounds(left, top, size + left, size + top);
                                        }
                                        view.magnifierDrawable.getPaint().getShader().setLocalMatrix(view.shaderMatrix);
                                        view.magnifierDrawable.draw(canvas);
                                        // A white square border frames the magnifier, its width
                                        // divided by zoom so it keeps the same on-screen
                                        // thickness.
                                        view.borderPaint.setColor(-1);
                                        view.borderPaint.setStyle(Paint.Style.STROKE);
                                        view.borderPaint.setStrokeWidth(5.0F / view.zoomScale);
                                        if (view.shaderFlipped) {
                                            int viewWidth = view.viewWidth;
                                            int frameSize = view.magnifierSize;
                                            canvas.drawRect(viewWidth - frameSize, 0.0F, viewWidth, frameSize, view.borderPaint);
                                        } else {
                                            int frameSize = view.magnifierSize;
                                            canvas.drawRect(left, top, left + frameSize, frameSize + top, view.borderPaint);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
