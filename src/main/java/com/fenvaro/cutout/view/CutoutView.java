/*
 * Marks regions of a bitmap with brush strokes, eraser strokes, filled polygons and placeable
 * shapes, keeps them as an undoable list of CutoutData steps, and replays them into bitmaps.
 * Touches arrive in screen coordinates, are shifted down by verticalOffset, and handleTouch maps
 * them into bitmap coordinates before extending the live path for the current operateMode; on
 * release a brush, erase or polygon stroke becomes a step appended to both history and
 * activeSteps. onDraw copies sourceBitmap each frame, replays every history step onto the copy,
 * adds the live stroke or shape, and draws the result translucently with the selection frame,
 * cursor and magnifier on top. A shape enters through setShapePath, is moved, scaled and rotated
 * through hitTest, rotateShape and updateHandles, and becomes a step only when commitShape runs.
 * getDrawBitmap and getEraserBitmap rebuild bitmaps from the same history outside of drawing.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.cutout.model.CutoutData;
import com.fenvaro.cutout.model.CutoutParameter;

import handle.HandleSet;

import util.CutoutPath;
import util.ViewUtils;

import java.util.ArrayList;

public class CutoutView extends DetailView {
    private static final String TAG = "CutoutView";
    /**
     * Radius in screen pixels of the filled circle drawPoint shows when verticalOffset is
     * non-zero; the constructor replaces the default with a dimension resource.
     */
    public int pointRadius = 30;
    public Context context;
    /**
     * Current cursor position in screen coordinates, with verticalOffset already added on touch;
     * the cursor circle, drawPoint and the magnifier all read it.
     */
    public float mPoint_x = 0;
    public float mPoint_y = 0;
    public PaintFlagsDrawFilter drawFilter;
    public Bitmap resultBitmap;
    public Canvas drawCanvas;

    public Matrix drawMatrix = new Matrix();
    /**
     * Bounding box, in screen coordinates, of the touches recorded for brush and polygon strokes
     * and of committed shapes; onSizeChanged starts it inverted so the first min/max comparison
     * takes the touched value.
     */
    public float mBounds_left = 0;
    public float mBounds_right = 0;
    public float mBounds_bottom = 0;
    public float mBounds_top = 0;
    public Paint eraserPaint;
    public Paint maskPaint;
    public Paint previewPaint;
    public Paint strokePaint;
    public Paint brushPaint;
    public Paint pointPaint;
    public Paint redPaint;
    public Paint guidePaint;
    public int touchSlop = 0;
    public Paint dashPaint;
    public Paint alphaPaint;
    /**
     * Stroke width used for live and recorded strokes; after onSizeChanged or setPaintSize it is
     * in bitmap pixels, not screen pixels.
     */
    public int paintWidth = 10;
    /**
     * Stroke width of dashPaint, recomputed in onSizeChanged from the resource and the
     * bitmap-to-view ratio.
     */
    public int shutSize;
    public int paintSize = 10;
    /**
     * Cursor circle radius in screen pixels, kept at half the unscaled screen stroke width so the
     * circle matches the stroke's footprint on screen.
     */
    public int brushRadius = 25;
    /**
     * When true, onDraw shows only the tiled background, previewBitmap and previewPath, and
     * onTouchEvent consumes every event without drawing.
     */
    public boolean previewMode = false;
    /**
     * When true, dispatchTouchEvent hands every event straight to onTouchEvent, and onTouchEvent
     * runs the drawing state machine.
     */
    public boolean drawMode = false;

    public Bitmap previewBitmap;
    public final Matrix shaderMatrix = new Matrix();
    public BitmapDrawable previewDrawable;
    /**
     * Which top corner the magnifier occupies; it is sticky, so drawMagnifier changes it only when
     * the finger enters the corner the window is in.
     */
    public boolean magnifierOnRight = false;
    public Matrix scaleMatrix = new Matrix();
    /**
     * The source bitmap scaled once to the view size; drawMagnifier builds it on first use and
     * copies it for every frame.
     */
    public Bitmap cachedBitmap;
    public BitmapShader tileShader;
    public ShapeDrawable frameDrawable;
    public int magnifierRadius = 150;
    public int magnifierSize = 300;
    /**
     * True while no finger is down; it gates the live stroke, the cursor, the magnifier and the
     * dragging in hitTest.
     */
    public boolean upMode = true;


    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Resources res = context.getResources();
        handleSet = new HandleSet(res);
        themeColor = res.getColor(R.color.cutout_theme_color);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
        pointRadius = res.getDimensionPixelSize(R.dimen.cutout_point_size);
        paintWidth = ViewUtils.dpToPx(context, paintSize);
        // Half of the screen-pixel width, taken before any bitmap scaling, so the cursor circle
        // stays the on-screen size of the stroke.
        brushRadius = (int) (0.5f * paintWidth);
        alphaPaint = new Paint();
        alphaPaint.setAlpha(80);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(paintWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLUE);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        // Near-opaque alpha used when drawing previewBitmap in preview mode.
        maskPaint.setAlpha(254);

        previewPaint = new Paint();
        previewPaint.setAntiAlias(true);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        previewPaint.setStrokeWidth(20);
        previewPaint.setColor(Color.RED);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(125);
        guidePaint.setColor(Color.WHITE);

        shutSize = res.getDimensionPixelSize(R.dimen.cutout_shut_size);
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeWidth(shutSize);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.RED);
        // Dash pattern of 20 on, 20 off with phase 10; onSizeChanged replaces it with a pattern
        // scaled to bitmap pixels.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 10));


        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(0xffff0000);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(paintWidth);

        eraserPaint = new Paint();
        // DST_IN keeps the destination multiplied by the source alpha, and with alpha 0 every
        // pixel under the stroke becomes fully transparent, which is how erase steps clear the
        // copied bitmap.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setAlpha(0);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeWidth(paintWidth);


        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(0xffffffff);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(5);// 笔宽5像素
        pointPaint.setAlpha(200);


        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setStrokeJoin(Paint.Join.ROUND);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setStrokeWidth(1f);
        redPaint.setColor(0xffff0000);
        redPaint.setStyle(Paint.Style.FILL);


        // accentColor and themeColor are read from the same color resource; accentColor colors the
        // selection frame and aligned guides, themeColor the live strokes and shape preview.
        accentColor = context.getResources().getColor(R.color.cutout_theme_color);
        int strokeWidth = ViewUtils.dpToPx(context, 2);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStrokeJoin(Paint.Join.ROUND);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setStrokeWidth(strokeWidth);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setColor(accentColor);


        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.editor_cutout_bg);
        previewDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // Repeat tiling lets the small background resource fill the whole view in preview mode.
        previewDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        previewDrawable.setDither(true);


        // The magnifier window is a square twice the radius on each side, placed at the top-left
        // until drawMagnifier moves it.
        magnifierRadius = ViewUtils.dpToPx(context, 50);
        magnifierSize = magnifierRadius * 2;
        frameDrawable = new ShapeDrawable(new RectShape());
        frameDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        // Only the translation of shaderMatrix changes later, so the magnified content is shown at
        // its on-screen scale.
        shaderMatrix.setScale(1f, 1f);

        linePath = new CutoutPath();
        freePath = new CutoutPath();
        shapePath = new CutoutPath();
        basePath = new CutoutPath();
        polyPath = new CutoutPath();
        workPath = new CutoutPath();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        deleteIcon = res.getDrawable(R.drawable.editor_ic_selected_delete);
        rotateIcon = res.getDrawable(R.drawable.editor_ic_selected_rotate);
        okIcon = res.getDrawable(R.drawable.ic_cutout_ok);

        int iconSize = res.getDimensionPixelSize(R.dimen.cutout_sizeElementIcon);
        // Only the size of these rectangles matters here; updateHandles shifts each one so it is
        // centered on its selection corner.
        deleteRect.set(0, 0, iconSize, iconSize);
        rotateRect.set(0, 0, iconSize, iconSize);
        confirmRect.set(0, 0, iconSize, iconSize);
        ViewUtils.dpToPx(context, 1f);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes and scales are recomputed only once a source bitmap exists; setBitmap requests a
        // layout so this can run again.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (sourceBitmap != null) {
            bounds = new RectF(0, 0, viewWidth, viewHeight);
            drawMatrix.reset();
            // Ratio of bitmap pixels to view pixels; for example a 2000-pixel-wide bitmap in a
            // 1000-pixel-wide view gives 2, so one screen pixel covers two bitmap pixels.
            float bitmapScaleX = sourceBitmap.getWidth() * 1.0f / viewWidth;
            float bitmapScaleY = sourceBitmap.getHeight() * 1.0f / viewHeight;
            drawMatrix.postScale(bitmapScaleX, bitmapScaleY);
            Matrix m = new Matrix();
            m.postScale(bitmapScaleX, bitmapScaleY);
            RectF src = new RectF();
            m.mapRect(src, bounds);
            m.postTranslate(-src.left, -src.top);
            // Stroke and dash sizes are recomputed from their base sizes with the current ratio
            // each time the size changes.
            paintWidth = (int) (ViewUtils.dpToPx(context, paintSize) * bitmapScaleX);
            // With the example ratio 2, a 10 dp stroke that is 30 screen pixels becomes 60 bitmap
            // pixels, so strokes drawn into the bitmap look as wide as the cursor on screen.
            shutSize = (int) (getResources().getDimensionPixelSize(R.dimen.cutout_shut_size) * bitmapScaleX);
            float[] pts = new float[2];
            // Both dash and gap lengths are 20 scaled by the ratio and truncated to an int, so a
            // ratio of 2 gives 40-on, 40-off dashes.
            pts[0] = pts[1] = (int) (20 * bitmapScaleX);
            DashPathEffect dr = new DashPathEffect(pts, 0.0f);
            dashPaint.setPathEffect(dr);
            dashPaint.setStrokeWidth(shutSize);
            // The cursor starts at the view center, and the bounds are set inverted (left at the
            // view width, right at zero) so any later touch replaces both ends.
            mPoint_x = viewWidth / 2;
            mPoint_y = viewHeight / 2;
            mBounds_left = viewWidth;
            mBounds_top = viewHeight;
            mBounds_right = 0;
            mBounds_bottom = 0;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing below runs without a source bitmap, so an empty view shows only what
        // super.onDraw paints.
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        if (previewMode) {
            if (previewDrawable != null) {
                // The background is sized a fifth wider than the view.
                previewDrawable.setBounds(0, 0, viewWidth + viewWidth / 5, viewHeight);
                previewDrawable.draw(canvas);
            }
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                canvas.drawBitmap(previewBitmap, null, bounds, maskPaint);
                canvas.drawPath(previewPath, previewPaint);
            }
        } else {
            try {
                // A fresh mutable copy each frame means the history is replayed from the untouched
                // source, so erased areas are rebuilt rather than accumulating.
                resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                drawCanvas = new Canvas(resultBitmap);
                drawCanvas.setDrawFilter(drawFilter);
                // step types: 3 erase, 1 brush, 2 shape, 0 polygon
                for (CutoutData data : history) {
                    // Steps are replayed in the order they were recorded, so a later erase clears
                    // an earlier brush stroke but a later brush stroke repaints an erased area.
                    if (data.color == 3) {
                        eraserPaint.setStrokeWidth(data.strokeWidth);
                        drawCanvas.drawPath(data.cutPath, eraserPaint);
                    } else if (data.color == 1) {
                        brushPaint.setColor(Color.RED);
                        brushPaint.setAlpha(0xFF);
                        brushPaint.setStrokeWidth(data.strokeWidth);
                        drawCanvas.drawPath(data.cutPath, brushPaint);
                    } else if (data.color == 2) {
                        redPaint.setColor(Color.RED);
                        redPaint.setAlpha(0xFF);
                        drawCanvas.save();
                        drawCanvas.translate(data.pointX, data.pointY);// 平移
                        drawCanvas.scale(data.controlX, data.controlY);
                        drawCanvas.drawPath(data.cutPath, redPaint);
                        drawCanvas.restore();
                    } else if (data.color == 0) {
                        dashPaint.setColor(Color.RED);
                        dashPaint.setStyle(Paint.Style.FILL);
                        drawCanvas.drawPath(data.cutPath, dashPaint);
                    }
                }
                // The live stroke in bitmap coordinates is drawn only while a finger is down,
                // using the current paintWidth rather than a recorded width.
                if (!upMode) {
                    eraserPaint.setStrokeWidth(paintWidth);
                    brushPaint.setStrokeWidth(paintWidth);
                    //默认的操作mode
                    if (operateMode == 3) {
                        drawCanvas.drawPath(freePath, eraserPaint);
                    } else if (operateMode == 1) {
                        brushPaint.setColor(themeColor);
                        brushPaint.setAlpha(200);
                        drawCanvas.drawPath(linePath, brushPaint);
                    } else if (operateMode == 0) {
                        dashPaint.setColor(themeColor);
                        dashPaint.setStyle(Paint.Style.STROKE);
                        drawCanvas.drawPath(polyPath, dashPaint);
                    }
                }

                // The in-progress shape is drawn last with the current shapeX, shapeY, scaleX and
                // scaleY; its translate and scale are left on drawCanvas because nothing else in
                // this frame draws to it afterwards.
                if (operateMode == 2 && !workPath.isEmpty()) {
                    redPaint.setColor(themeColor);
                    redPaint.setAlpha(200);
                    drawCanvas.translate(shapeX, shapeY);// 平移
                    drawCanvas.scale(scaleX, scaleY);
                    shapePath.reset();
                    shapePath.addPath(workPath);
                    drawCanvas.drawPath(shapePath, redPaint);
                }

                // Drawing through a layer with alpha 100 out of 255 makes the marked copy about 40
                // percent opaque over whatever super.onDraw painted.
                int id = canvas.saveLayerAlpha(0, 0, viewWidth, viewHeight, 100);
                // bounds is the full view rectangle, so the bitmap is stretched back to view size,
                // the inverse of the mapping handleTouch applies to touches.
                canvas.drawBitmap(resultBitmap, null, bounds, null);
                canvas.restoreToCount(id);

                drawSelection(canvas);
                drawPoint(canvas);

                // The cursor circle and magnifier appear only while a finger is down outside shape
                // mode, and not after a two-finger gesture has turned drawEnabled off.
                if (!upMode && operateMode != 2 && drawEnabled) {
                    canvas.drawCircle(mPoint_x, mPoint_y, brushRadius, pointPaint);
                    drawMagnifier(canvas);
                }
            } catch (OutOfMemoryError e) {

            }
        }


    }


    /**
     * Draws the shape's selection frame, its delete, rotate and confirm icons, corner dots and
     * guide lines, all from the screen-space state that updateHandles and hitTest maintain.
     */
    public final void drawSelection(Canvas canvas) {
        if (operateMode == 2) {
            // Nothing is drawn in shape mode 1, the delete tap, or once showHandles was cleared by
            // a tap outside the selection.
            if (shapeMode != 1 && !workPath.isEmpty() && showHandles) {
                handlePaint.setStyle(Paint.Style.STROKE);
                handlePaint.setColor(accentColor);
                // The four lines join the rotated corners top-left, top-right, bottom-right,
                // bottom-left and back, following the pair layout updateHandles writes.
                canvas.drawLine(handleCorners[0], handleCorners[1], handleCorners[2], handleCorners[3], handlePaint);
                canvas.drawLine(handleCorners[2], handleCorners[3], handleCorners[6], handleCorners[7], handlePaint);
                canvas.drawLine(handleCorners[6], handleCorners[7], handleCorners[4], handleCorners[5], handlePaint);
                canvas.drawLine(handleCorners[4], handleCorners[5], handleCorners[0], handleCorners[1], handlePaint);

                if (deleteIcon != null) {
                    deleteIcon.setBounds(deleteRect);
                    deleteIcon.draw(canvas);
                }
                if (rotateIcon != null) {
                    rotateIcon.setBounds(rotateRect);
                    rotateIcon.draw(canvas);
                }
                if (okIcon != null) {
                    okIcon.setBounds(confirmRect);
                    okIcon.draw(canvas);
                }

                // Corner dots show only when the shape is within 5 degrees of upright; hitTest
                // accepts corner touches below 3 degrees.
                if (Math.abs(rotation) < 5) {
                    handlePaint.setStyle(Paint.Style.FILL);
                    handlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(handleSet.topLeftRect.centerX(), handleSet.topLeftRect.centerY(), handleSet.handleRadius, handlePaint);
                    canvas.drawCircle(handleSet.topRightRect.centerX(), handleSet.topRightRect.centerY(), handleSet.handleRadius, handlePaint);
                    canvas.drawCircle(handleSet.bottomLeftRect.centerX(), handleSet.bottomLeftRect.centerY(), handleSet.handleRadius, handlePaint);
                    canvas.drawCircle(handleSet.bottomRightRect.centerX(), handleSet.bottomRightRect.centerY(), handleSet.handleRadius, handlePaint);
                    if (!upMode && handleHit) {
                        guidePaint.setColor(Color.WHITE);
                        canvas.drawLine(handleSet.firstLineStart.x, handleSet.firstLineStart.y, handleSet.firstLineEnd.x, handleSet.firstLineEnd.y, guidePaint);
                        canvas.drawLine(handleSet.secondLineStart.x, handleSet.secondLineStart.y, handleSet.secondLineEnd.x, handleSet.secondLineEnd.y, guidePaint);
                    }
                }
                // While the shape body is dragged, center cross-hairs are drawn, each turning
                // accentColor when hitTest found the selection center within 3 pixels of that view
                // axis.
                if (moved && !handleHit) {
                    if (alignedX) {
                        guidePaint.setColor(accentColor);
                    } else {
                        guidePaint.setColor(Color.WHITE);
                    }
                    canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, guidePaint);
                    if (alignedY) {
                        guidePaint.setColor(accentColor);
                    } else {
                        guidePaint.setColor(Color.WHITE);
                    }
                    canvas.drawLine(0, viewHeight / 2, viewWidth, viewHeight / 2, guidePaint);
                }
            }
        }
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // In draw mode events skip the normal dispatch path entirely and go straight to this
        // view's onTouchEvent.
        if (drawMode) {
            return onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (previewMode) {
            drawEnabled = false;
            return true;
        }

        // A second finger outside shape mode stops drawing for the rest of the gesture and hides
        // the cursor, but the stroke begun by the first finger stays in its path until the next
        // up.
        if (event.getPointerCount() == 2 && operateMode != 2) {
            drawEnabled = false;
            return true;
        }
        if (drawMode) {
            drawEnabled = true;
            // A copy of the event is worked on and recycled at the end of this branch.
            MotionEvent newEvent = MotionEvent.obtain(event);
            switch (newEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    upMode = false;
                    moved = false;
                    currentPath = new CutoutPath();
                    float touchX = newEvent.getX();
                    float touchY = newEvent.getY();
                    downX = touchX;
                    // The recorded point is shifted by verticalOffset, so drawing happens at a
                    // point displaced from the finger; hitTest subtracts the offset again when
                    // testing handle areas.
                    downY = touchY + verticalOffset;
                    mPoint_x = downX;
                    mPoint_y = downY;
                    startX = downX;
                    lastTouchX = downX;
                    startY = downY;
                    lastTouchY = downY;

                    handleTouch(newEvent, mPoint_x, downY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPoint_x = newEvent.getX();
                    mPoint_y = newEvent.getY() + verticalOffset;
                    int dx = (int) (mPoint_x - downX);
                    int dy = (int) (mPoint_y - downY);
                    // moved is measured against the down point each time; until the finger leaves
                    // the touchSlop square no move is forwarded, so small jitter after the down
                    // adds no line segments.
                    moved = Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    if (moved) {
                        // shape modes: 2 pinch, 3 rotate handle, 5/7 horizontal scale, 6/8 vertical scale
                        if (newEvent.getPointerCount() == 2 && shapeMode == 2) {
                            float newDist = spacing(newEvent);
                            // The change in finger spacing is amplified by 8 and normalised by the
                            // view width; for example a spacing growth of 30 pixels in a
                            // 1000-pixel view adds 30 × 8 / 1000 / 2 = 0.12 to rotateDelta.
                            float diff = (newDist - lastPinchDist) * 8;
                            rotateDelta += diff / viewWidth / 2;
                            rotateShape(newEvent, true);
                            lastPinchDist = newDist;
                        } else if (shapeMode == 3) {
                            // For the rotate handle, rotateDelta is replaced by what
                            // ViewUtils.computeDistance returns for the selection center, the
                            // gesture start and the current point, and rotateShape turns its
                            // change into scale.
                            rotateDelta = ViewUtils.computeDistance(selectionRect.centerX(), selectionRect.centerY(), startX, startY, mPoint_x, mPoint_y);
                            rotateShape(newEvent, false);
                        } else if (shapeMode == 5 || shapeMode == 7) {
                            // Each move event scales the path by a fixed 2 percent regardless of
                            // how far the finger went, so ten events in the growing direction give
                            // about 1.02^10 ≈ 1.22.
                            float dx2 = mPoint_x - lastTouchX;

                            // Mode 5 grows when the finger moves left and mode 7 when it moves
                            // right or stays; any other move shrinks by 2 percent.
                            boolean scaleUp = shapeMode == 5 ? dx2 < 0 : dx2 >= 0;
                            float scale = scaleUp ? 1.02f : 0.98f;
                            transformMatrix.reset();
                            transformMatrix.setScale(scale, 1, shapeBounds.centerX(), shapeBounds.centerY());
                            workPath.transform(transformMatrix);
                            workPath.computeBounds(shapeBounds, true);
                            // The handles are recomputed around the selection center recorded at
                            // the last up, corrected by the shape's left/top offset.
                            handleTouch(newEvent, centerStartX - handleOffsetX, centerStartY - handleOffsetY);
                            lastTouchX = mPoint_x;
                        } else if (shapeMode == 6 || shapeMode == 8) {
                            float dy2 = mPoint_y - lastTouchY;
                            boolean scaleUp = shapeMode == 6 ? dy2 < 0 : dy2 >= 0;
                            float scale = scaleUp ? 1.02f : 0.98f;
                            transformMatrix.reset();
                            transformMatrix.setScale(1, scale, shapeBounds.centerX(), shapeBounds.centerY());
                            workPath.transform(transformMatrix);
                            workPath.computeBounds(shapeBounds, true);
                            handleTouch(newEvent, centerStartX - handleOffsetX, centerStartY - handleOffsetY);
                            lastTouchY = mPoint_y;
                        } else {
                            handleTouch(newEvent, mPoint_x, mPoint_y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    //多指按下的时候
                    boolean secondFingerInTarget = shapeMode == 6 || shapeMode == 8 || shapeMode == 5 || shapeMode == 7;
                    if (newEvent.getPointerCount() == 2 && !secondFingerInTarget) {
                        shapeMode = 2;
                        lastPinchDist = spacing(newEvent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    upMode = true;
                    moved = false;
                    alignedX = false;
                    alignedY = false;
                    lastRotateDelta = 0;
                    // The up point becomes the start for the next rotation angle, and the current
                    // selection center becomes the anchor later handle updates use.
                    startX = newEvent.getX();
                    startY = newEvent.getY() + verticalOffset;
                    centerStartX = selectionRect.centerX();
                    centerStartY = selectionRect.centerY();
                    handleTouch(newEvent, startX, startY);
                    if (shapeMode == 3 || shapeMode == 2) {
                        showHandles = true;
                    }
                    // After a corner drag, the scaled workPath becomes the new basePath, because
                    // rotateShape rebuilds workPath from basePath and would otherwise drop the
                    // scaling.
                    if (cornerHit) {
                        basePath.reset();
                        basePath.addPath(workPath);
                    }
                    shapeMode = 0;
                    break;
                default:
                    break;
            }
            newEvent.recycle();
            invalidate();
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * Rotates the shape by the change in angle around the selection center and converts the change
     * in rotateDelta into extra uniform scale, then refreshes the handles.
     */
    public final void rotateShape(MotionEvent newEvent, boolean isPinch) {
        float r = ViewUtils.getAngle(selectionRect.centerX(), selectionRect.centerY(), startX, startY, mPoint_x, mPoint_y) % 360.0F;
        float delta = r - lastAngle;
        if (delta != 0) {
            // Angle changes of 9 degrees or more are ignored, which drops jumps such as 359 to 1
            // degrees where the raw difference is -358.
            if (Math.abs(delta) < 9) {
                rotation = (rotation + delta) % 360;
                // The rotation snaps to exactly 0 when it is within 5 degrees of upright and the
                // raw angle is within 10 degrees.
                if (Math.abs(rotation) < 5 && Math.abs(r) < 10) {
                    rotation = 0f;
                }
                // The rotation is absolute: workPath is rebuilt from basePath and turned by the
                // total rotation about the shape's bounds center, so errors don't build up over
                // many events.
                workPath.reset();
                workPath.addPath(basePath);
                transformMatrix.reset();
                transformMatrix.setRotate(rotation, shapeBounds.centerX(), shapeBounds.centerY());
                workPath.transform(transformMatrix);
            }
        }
        lastAngle = r;
        // On the first call after an up, lastRotateDelta is 0, so it is set to the current value
        // and this first step adds no scale.
        if (lastRotateDelta == 0) {
            lastRotateDelta = rotateDelta;
        }

        //isPinch 双指操作
        float scale = isPinch ? (rotateDelta - lastRotateDelta) * viewScaleX * 5 : (rotateDelta - lastRotateDelta) * viewScaleX * 10;
        scaleX += scale;
        scaleY += scale;
        // Scale is floored at 1, so the shape can shrink no smaller than its basePath size in
        // bitmap pixels.
        if (scaleX < 1) {
            scaleX = 1;
        }
        if (scaleY < 1) {
            scaleY = 1;
        }
        lastRotateDelta = rotateDelta;
        handleTouch(newEvent, centerStartX - handleOffsetX, centerStartY - handleOffsetY);
    }

    /**
     * Converts a screen point to bitmap coordinates and routes the event to the live path for
     * operateMode, or to hitTest in shape mode; on up it records the finished stroke as a step.
     */
    public final void handleTouch(MotionEvent newEvent, float touchX, float touchY) {
        if (sourceBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        drawMatrix.reset();
        float[] centerPoint = new float[2];
        centerPoint[0] = touchX;
        centerPoint[1] = touchY;
        // The mapping is a pure scale: with a 1000×800 view and a 2000×1600 bitmap, the screen
        // point (250, 100) becomes (500, 200); the translation term is zero because bounds starts
        // at the origin.
        viewScaleX = sourceBitmap.getWidth() * 1.0f / viewWidth;
        viewScaleY = sourceBitmap.getHeight() * 1.0f / viewHeight;
        drawMatrix.postScale(viewScaleX, viewScaleY);
        RectF src = new RectF();
        drawMatrix.mapRect(src, bounds);
        drawMatrix.postTranslate(-src.left, -src.top);
        drawMatrix.mapPoints(centerPoint);

        float x = centerPoint[0];
        float y = centerPoint[1];

        // operate modes: 3 erase, 1 brush, 2 shape, 0 polygon
        if (operateMode != 2 && operateMode != 3) {
            mBounds_left = Math.min(touchX, mBounds_left);
            mBounds_top = Math.min(touchY, mBounds_top);
            mBounds_bottom = Math.max(touchY, mBounds_bottom);
            mBounds_right = Math.max(touchX, mBounds_right);
        }
        // The raw action is compared, so pointer-down and pointer-up events of extra fingers match
        // no case here.
        switch (newEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // currentPath collects the same points as the mode's live path and is the copy
                // stored in the step, while the live path is reset after recording.
                currentPath = new CutoutPath();
                if (operateMode == 3) {
                    freePath.moveTo(x, y);
                } else if (operateMode == 1) {
                    linePath.moveTo(x, y);
                } else if (operateMode == 2) {
                    prevX = downX;
                    prevY = downY;
                    hitTest(x, y, true, (int) touchX, (int) touchY);
                } else if (operateMode == 0) {
                    polyPath.moveTo(x, y);
                }
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 3) {
                    freePath.lineTo(x, y);
                } else if (operateMode == 1) {
                    linePath.lineTo(x, y);
                } else if (operateMode == 2) {
                    hitTest(x, y, false, (int) touchX, (int) touchY);

                } else if (operateMode == 0) {
                    polyPath.lineTo(x, y);
                }
                currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Shape gestures are not recorded on up; a shape becomes a step only through
                // commitShape.
                if (operateMode == 2) {
                    break;
                }
                CutoutData cropData = new CutoutData();
                // Polygons are closed so the replay can fill them; their width of 1 is unused by
                // the fill.
                if (operateMode == 0) {
                    polyPath.close();
                    currentPath.close();
                    cropData.strokeWidth = 1.0f;
                } else {
                    cropData.strokeWidth = paintWidth;
                }
                // The step's color is the operate mode itself, which is why the replay codes in
                // onDraw match the operate mode codes.
                cropData.color = operateMode;
                cropData.cutPath = currentPath;
                // The screen-space bounds travel with each step in its translateX (left),
                // translateY (right), scale (top) and rotation (bottom) fields.
                cropData.translateX = mBounds_left;
                cropData.translateY = mBounds_right;
                cropData.scale = mBounds_top;
                cropData.rotation = mBounds_bottom;

                history.add(cropData);
                activeSteps.add(cropData);
                linePath.reset();
                freePath.reset();
                polyPath.reset();
                // If activeSteps had a different length from history, it is rebuilt as a copy of
                // history, so both lists match and historyIndex points past the last step.
                if (activeSteps.size() != history.size()) {
                    activeSteps.clear();
                    activeSteps.addAll(history);
                }
                historyIndex = activeSteps.size();
                if (listener != null) {
                    // Right after recording, historyIndex equals the non-zero step count, so the
                    // listener receives state 2.
                    listener.onProgressChanged2(getSate());
                }
                break;
        }
    }

    /**
     * Shows a square window of the scene around the cursor: the scaled source with the marked
     * result overlaid at alpha 80 and the cursor circle, tiled through a shader whose translation
     * centers the touch point.
     */
    public final void drawMagnifier(Canvas canvas) {
        // The scaled copy and scaleMatrix are built once; later frames only copy cachedBitmap, and
        // they depend on resultBitmap from the current onDraw.
        if (cachedBitmap == null && sourceBitmap != null) {
            float scaleX = 1.0f * viewWidth / sourceBitmap.getWidth();
            float scaleY = 1.0f * viewHeight / sourceBitmap.getHeight();
            scaleMatrix.postScale(scaleX, scaleY);
            cachedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), scaleMatrix, false);
        }
        Bitmap bitmap = cachedBitmap.copy(cachedBitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas cacheCanvas = new Canvas(bitmap);
        cacheCanvas.drawBitmap(sourceBitmap, scaleMatrix, null);
        cacheCanvas.drawBitmap(resultBitmap, scaleMatrix, alphaPaint);
        cacheCanvas.drawCircle(mPoint_x, mPoint_y, brushRadius, pointPaint);

        tileShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        frameDrawable.getPaint().setShader(tileShader);
        //正常情况，手指在屏幕中间
        if (mPoint_x > magnifierRadius && mPoint_x < width - magnifierRadius && mPoint_y > magnifierRadius && mPoint_y < height - magnifierRadius) {
            shaderMatrix.setTranslate(magnifierRadius - mPoint_x, magnifierRadius - mPoint_y);
        } else if (mPoint_x < magnifierRadius && mPoint_y < magnifierRadius) {//左上角
            shaderMatrix.setTranslate(0, 0);
        } else if (mPoint_x < magnifierRadius && mPoint_y > height - magnifierRadius) { //左下角
            shaderMatrix.setTranslate(0, magnifierSize - height);
        } else if (mPoint_x > width - magnifierRadius && mPoint_y < magnifierRadius) {//右上角
            shaderMatrix.setTranslate(magnifierSize - width, 0);
        } else if (mPoint_x > width - magnifierRadius && mPoint_y > height - magnifierRadius) { //右下角
            shaderMatrix.setTranslate(magnifierSize - width, magnifierSize - height);
        } else if (mPoint_x < magnifierRadius) { //紧靠左边
            shaderMatrix.setTranslate(0, magnifierRadius - mPoint_y * 1.0f);
        } else if (mPoint_y < magnifierRadius) {//紧靠顶部
            shaderMatrix.setTranslate(magnifierRadius - mPoint_x * 1.0f, 0);
        } else if (mPoint_y > height - magnifierRadius) { //紧靠底部
            shaderMatrix.setTranslate(magnifierRadius - mPoint_x * 1.0f, magnifierSize - height);
        } else if (mPoint_x > width - magnifierRadius) {//紧靠右边
            shaderMatrix.setTranslate(magnifierSize - width, magnifierRadius - mPoint_y * 1.0f);
        }
        // The window jumps to the right when the finger enters the top-left square it covers, back
        // to the left when the finger enters the top-right square, and otherwise stays where it
        // was.
        if (mPoint_x < magnifierSize && mPoint_y < magnifierSize) { //在左上角
            magnifierOnRight = true;
        } else if (mPoint_x > width - magnifierSize && mPoint_y < magnifierSize) { //在右上角
            magnifierOnRight = false;
        }
        if (magnifierOnRight) {
            frameDrawable.setBounds(width - magnifierSize, 0, width, magnifierSize);
        } else {
            frameDrawable.setBounds(0, 0, magnifierSize, magnifierSize);
        }

        frameDrawable.getPaint().getShader().setLocalMatrix(shaderMatrix);
        frameDrawable.draw(canvas);

        // strokePaint is restyled as a 5-pixel white outline for the window frame on every call.
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
        if (magnifierOnRight) {
            canvas.drawRect(viewWidth - magnifierSize, 0, width, magnifierSize, strokePaint);
        } else {
            canvas.drawRect(0, 0, magnifierSize, magnifierSize, strokePaint);
        }
    }

    /**
     * With a non-zero verticalOffset, a filled dot of pointRadius marks the recorded point and an
     * outline of brushRadius is drawn a further verticalOffset below; without an offset only the
     * outline is drawn.
     */
    public final void drawPoint(Canvas canvas) {
        if (showPoint) {
            if (verticalOffset != 0) {
                pointPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mPoint_x, mPoint_y, pointRadius, pointPaint);
                pointPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mPoint_x, mPoint_y + verticalOffset, brushRadius, pointPaint);
            } else {
                pointPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(mPoint_x, mPoint_y + verticalOffset, brushRadius, pointPaint);
            }
        }
    }

    /**
     * Reports the undo position to the listener: 3 when there are no steps, 2 when historyIndex is
     * at the end, 1 when it is at the start, 0 when it is in between.
     */
    private int getSate() {
        int state;
        if (activeSteps.size() == 0) {
            state = 3;
        } else {
            if (historyIndex == activeSteps.size()) {
                state = 2;
            } else {
                if (historyIndex == 0){
                    state = 1;
                } else {
                    state = 0;
                }
            }
        }
        return state;
    }

    /**
     * Widens the tracked bounds to include a rectangle; a null rectangle changes nothing.
     */
    private void setBoundsLimit(RectF rect) {
        if (rect == null) {
            return;
        }
        mBounds_left = Math.min(mBounds_left, rect.left);
        mBounds_right = Math.max(mBounds_right, rect.right);
        mBounds_top = Math.min(mBounds_top, rect.top);
        mBounds_bottom = Math.max(mBounds_bottom, rect.bottom);
    }


    /**
     * The offset is applied to touches from the next event on and to drawPoint at once.
     */
    public void setOffset(float offset) {
        this.verticalOffset = offset;
        invalidate();
    }

    /**
     * Replays brush, shape and polygon steps with the clearing eraserPaint, so those areas become
     * transparent. Erase steps (color 3) are skipped. On OutOfMemoryError this returns null.
     */
    public Bitmap getDrawBitmap() {
        try {
            resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            drawCanvas = new Canvas(resultBitmap);
            drawCanvas.setDrawFilter(drawFilter);
            for (CutoutData data : history) {
                if (data.color == 1) {
                    eraserPaint.setStyle(Paint.Style.STROKE);
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    drawCanvas.drawPath(data.cutPath, eraserPaint);
                } else if (data.color == 2) {
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    eraserPaint.setStyle(Paint.Style.FILL);
                    drawCanvas.save();
                    drawCanvas.translate(data.pointX, data.pointY);// 平移
                    drawCanvas.scale(data.controlX, data.controlY);
                    drawCanvas.drawPath(data.cutPath, eraserPaint);
                    drawCanvas.restore();
                } else if (data.color == 0) {
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    eraserPaint.setStyle(Paint.Style.FILL);
                    drawCanvas.drawPath(data.cutPath, eraserPaint);
                }
            }
            // The eraser's style is put back to stroke because onDraw replays erase steps with it
            // and expects stroke style.
            eraserPaint.setStyle(Paint.Style.STROKE);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, " e =" + e.getMessage());
            return null;
        }

        return resultBitmap;
    }

    /**
     * Replays history the way onDraw does, with brush, shape and polygon steps painted over the
     * copy and every other step code cleared with eraserPaint; on OutOfMemoryError it returns
     * null.
     */
    public Bitmap getEraserBitmap() {
        try {
            resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            drawCanvas = new Canvas(resultBitmap);
            drawCanvas.setDrawFilter(drawFilter);
            for (CutoutData data : history) {
                if (data.color == 1) {
                    brushPaint.setColor(Color.RED);
                    brushPaint.setStrokeWidth(data.strokeWidth);
                    drawCanvas.drawPath(data.cutPath, brushPaint);
                } else if (data.color == 2) {
                    redPaint.setColor(Color.RED);
                    drawCanvas.save();
                    drawCanvas.translate(data.pointX, data.pointY);// 平移
                    drawCanvas.scale(data.controlX, data.controlY);
                    drawCanvas.drawPath(data.cutPath, redPaint);
                    drawCanvas.restore();
                } else if (data.color == 0) {
                    drawCanvas.drawPath(data.cutPath, dashPaint);
                } else {
                    eraserPaint.setStrokeWidth(data.strokeWidth);
                    drawCanvas.drawPath(data.cutPath, eraserPaint);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, " e=" + e.getMessage());
            return null;
        }
        return resultBitmap;
    }

    /**
     * Until a source bitmap is set, onDraw and handleTouch return early.
     */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        requestLayout();
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
        invalidate();
    }

    public void setBitmapRadio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getBitmapRadio() {
        return aspectRatio;
    }

    /**
     * Leaving shape mode commits any pending shape first, so switching tools keeps the placed
     * shape as a step.
     */
    public void setOperateMode(int operate) {
        if (operateMode == 2 && operate != operateMode) {
            commitShape();
        }
        this.operateMode = operate;
    }

    /**
     * Turns the current workPath into a shape step with its translation in pointX/pointY, scale in
     * controlX/controlY and rotation in tolerance; the rotation is already applied to the stored
     * path. An empty workPath records nothing.
     */
    public final void commitShape() {
        if (!workPath.isEmpty()) {
            // The screen-space selection rectangle widens the tracked bounds before they are
            // copied into the step.
            setBoundsLimit(selectionRect);
            CutoutData cropData = new CutoutData();
            cropData.color = 2;
            cropData.strokeWidth = 1;
            currentPath = new CutoutPath();
            currentPath.addPath(workPath);
            cropData.pointX = shapeX;
            cropData.pointY = shapeY;
            cropData.controlX = scaleX;
            cropData.controlY = scaleY;
            cropData.tolerance = rotation;
            cropData.cutPath = currentPath;
            cropData.translateX = mBounds_left;
            cropData.translateY = mBounds_right;
            cropData.scale = mBounds_top;
            cropData.rotation = mBounds_bottom;
            history.add(cropData);
            activeSteps.add(cropData);
            linePath.reset();
            freePath.reset();
            basePath.reset();
            workPath.reset();
            if (activeSteps.size() != history.size()) {
                activeSteps.clear();
                activeSteps.addAll(history);
            }
            historyIndex = activeSteps.size();
            if (listener != null) {
                listener.onProgressChanged2(getSate());
                // onReset follows the progress update so the listener learns the shape has been
                // placed.
                listener.onReset();
            }
        }
    }

    /**
     * Returns the tracked screen-space bounds padded by 10 dp on each side and truncated to whole
     * pixels; for example left 100 and right 400 with 30 pixels of padding give 70 and 430.
     */
    public RectF getCropRectFScale() {
        RectF rectF = new RectF();
        int padding=ViewUtils.dpToPx(context,10);
        rectF.set((int) (mBounds_left-padding), (int) (mBounds_top-padding),
                (int) (mBounds_right+padding), (int) mBounds_bottom+padding);
        return rectF;
    }

    /**
     * brushRadius is taken from the screen width before scaling, and paintWidth is then scaled
     * into bitmap pixels; a 30-pixel screen width at ratio 2 gives a radius of 15 and a stroke of
     * 60.
     */
    public void setPaintSize(int value) {
        this.paintSize = value;
        paintWidth = ViewUtils.dpToPx(context, paintSize);
        brushRadius = (int) (0.5f * paintWidth);
        if (sourceBitmap != null && viewWidth != 0) {
            float scale = sourceBitmap.getWidth() * 1.0f / viewWidth;
            paintWidth = (int) (paintWidth * scale);
        }
        eraserPaint.setStrokeWidth(paintWidth);
        brushPaint.setStrokeWidth(paintWidth);
        strokePaint.setStrokeWidth(paintWidth);
    }

    public void setUp(boolean up) {
        this.upMode = up;
    }

    public void setCutoutPreview(boolean preview) {
        previewMode = preview;
        invalidate();
    }

    public void setDrawMode(boolean draw) {
        this.drawMode = draw;
    }

    /**
     * Restores saved state by appending to the current lists rather than replacing them, and
     * copies the bounds, verticalOffset and operateMode from the parameter's angle, opacity,
     * offsetY, offsetX, lineAlpha and width fields.
     */
    public void setCutoutParameter(CutoutParameter parameter) {
        if (null != parameter) {
            if (null != parameter.detailDataList && parameter.detailDataList.size() > 0) {
                activeSteps.addAll(parameter.detailDataList);
            }

            if (null != parameter.cutoutDataList && parameter.cutoutDataList.size() > 0) {
                history.addAll(parameter.cutoutDataList);
            }

            mBounds_bottom = parameter.angle;
            mBounds_top = parameter.opacity;
            mBounds_right = parameter.offsetY;
            mBounds_left = parameter.offsetX;
            verticalOffset = parameter.lineAlpha;
            operateMode = parameter.width;
            invalidate();
        }
    }

    public float getOffset() {
        return verticalOffset;
    }

    public int getOperateMode() {
        return operateMode;
    }

    public int getShapeMode(){
        return shapeMode;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setSave(boolean save) {

    }

    public String saveName;
    public int saveType = 3;

    public int getSaveType() {
        return saveType;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setCutoutViewListener(DetailView.DetailCallback listener) {
        this.listener = listener;
    }

    public void setSaveType(int type) {
        this.saveType = type;
    }
    public void setSaveName(String name){
        this.saveName=name;
    }

    public void setShapeMode(int mode){
        this.shapeMode=mode;
    }

    public Path getShapePath(){
        return shapePath;
    }

    public void setShowPoint(boolean show) {
        showPoint = show;
    }

    /**
     * Starts placing a new shape: transform state is reset, the path is copied into basePath and
     * workPath, and the shape is centered in the bitmap with its handles centered in the view.
     */
    public void setShapePath(Path path) {
        showHandles = true;
        rotateDelta = 0;
        rotation = 0;
        lastAngle = 0;
        shapeMode = 0;
        basePath.reset();
        basePath.addPath(path);
        basePath.computeBounds(shapeBounds, true);
        workPath.reset();

        workPath.addPath(basePath);
        viewScaleX = sourceBitmap.getWidth() * 1.0f / viewWidth;
        viewScaleY = sourceBitmap.getHeight() * 1.0f / viewHeight;
        // The initial scale is nine times the bitmap-to-view ratio, so with a ratio of 2 a path
        // 100 units wide is drawn 1800 bitmap pixels wide.
        scaleX = viewScaleX * 9;
        scaleY = viewScaleY * 9;

        // Centering in bitmap space: with a 2000-pixel-wide bitmap, bounds left 0, width 100 and
        // scaleX 18, shapeX = 1000 − 100 × 18 / 2 = 100, so the shape spans 100 to 1900.
        shapeX = sourceBitmap.getWidth() / 2 - (shapeBounds.width() + shapeBounds.left) * scaleX / 2;
        shapeY = sourceBitmap.getHeight() / 2 - (shapeBounds.height() + shapeBounds.top) * scaleY / 2;
        // 前面的是值用于绘制的时候，后面的是用于设置矩形的屏幕位置，移动的时候用的到。
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        startX = centerX;
        startY = centerY;
        centerStartX = startX;
        centerStartY = startY;
        updateHandles(centerX, centerY);

        invalidate();
    }

    /**
     * Builds the screen-space selection rectangle around a point, rotates its corners into
     * handleCorners, and moves the icons and handle areas onto the rotated corners.
     */
    public final void updateHandles(int touchX, int touchY) {
        // Dividing the bitmap scale by the ratio gives the screen scale, and halving it gives
        // half-extents; with scaleX 18 and ratio 2 the factor is 4.5, so a path 100 units wide
        // gets a half-width of 450 screen pixels.
        float fixScaleX = scaleX / viewScaleX / 2;
        float fixScaleY = scaleY / viewScaleY / 2;
        float width = shapeBounds.width() * fixScaleX;
        float height = shapeBounds.height() * fixScaleY;
        handleOffsetX = shapeBounds.left * fixScaleX;
        handleOffsetY = shapeBounds.top * fixScaleY;
        // The rectangle is centered on the point, shifted by the path's left/top offset, and
        // enlarged by handleMargin on every side.
        selectionRect.set((int) (touchX - width + handleOffsetX - handleMargin), (int) (touchY - height + handleOffsetY - handleMargin), (int) (touchX + width + handleOffsetX + handleMargin), (int) (touchY + height + handleOffsetY + handleMargin));
        // Corner pairs are stored as top-left, top-right, bottom-left, bottom-right, which is the
        // order drawSelection and the icon placement index into.
        handlePoints[0] = selectionRect.left;
        handlePoints[1] = selectionRect.top;
        handlePoints[2] = selectionRect.right;
        handlePoints[3] = selectionRect.top;
        handlePoints[4] = selectionRect.left;
        handlePoints[5] = selectionRect.bottom;
        handlePoints[6] = selectionRect.right;
        handlePoints[7] = selectionRect.bottom;
        transformMatrix.reset();
        transformMatrix.setRotate(rotation, selectionRect.centerX(), selectionRect.centerY());
        transformMatrix.mapPoints(handleCorners, handlePoints);

        // A half-size copy of the rotated corners is passed to the handle set for its guide lines.
        transformMatrix.setScale(0.5f, 0.5f, selectionRect.centerX(), selectionRect.centerY());
        transformMatrix.mapPoints(handleCornersScaled, handleCorners);

        // Delete sits on the top-left corner, rotate on the bottom-right and confirm on the
        // top-right.
        int deleteDx = (int) handleCorners[0] - deleteRect.centerX();
        int deleteDy = (int) handleCorners[1] - deleteRect.centerY();
        deleteRect.offset(deleteDx, deleteDy);
        int rotateDx = (int) handleCorners[6] - rotateRect.centerX();
        int rotateDy = (int) handleCorners[7] - rotateRect.centerY();
        rotateRect.offset(rotateDx, rotateDy);
        int confirmDx = (int) handleCorners[2] - confirmRect.centerX();
        int confirmDy = (int) handleCorners[3] - confirmRect.centerY();
        confirmRect.offset(confirmDx, confirmDy);
        handleSet.setCorners(handleCorners);
        handleSet.updateGuides(handleCornersScaled);
    }

    /**
     * Decides on the down event which part of the shape UI was touched, then on move events drags
     * the shape, with snapping to the view center; touchX/touchY are bitmap coordinates and
     * touchX1/touchY1 screen coordinates.
     */
    public final void hitTest(float touchX, float touchY, boolean actionDown, int touchX1, int touchY1) {

        // shape modes: 5-8 corner handles, 1 delete, 3 rotate, 4 confirm, 0 move, 9 none
        if (actionDown) {
            cornerHit = false;
            // Corner handles take touches only while the shape is within 3 degrees of upright;
            // otherwise the touch falls through to the icons and the body.
            boolean hazStraight = Math.abs(rotation) < 3;
            // Screen y has verticalOffset removed so hit areas match where the finger is, not the
            // displaced drawing point.
            if (handleSet.topLeftRect.contains(touchX1, touchY1 - verticalOffset) && hazStraight) {
                shapeMode = 5;
                handleHit = true;
                cornerHit = true;
            } else if (handleSet.topRightRect.contains(touchX1, touchY1 - verticalOffset) && hazStraight) {
                shapeMode = 6;
                handleHit = true;
                cornerHit = true;
            } else if (handleSet.bottomLeftRect.contains(touchX1, touchY1 - verticalOffset) && hazStraight) {
                shapeMode = 7;
                handleHit = true;
                cornerHit = true;
            } else if (handleSet.bottomRightRect.contains(touchX1, touchY1 - verticalOffset) && hazStraight) {
                shapeMode = 8;
                handleHit = true;
                cornerHit = true;
            } else if (deleteRect.contains(touchX1, (int) (touchY1 - verticalOffset))) {
                shapeMode = 1;
                handleHit = false;
            } else if (rotateRect.contains(touchX1, (int) (touchY1 - verticalOffset))) {
                shapeMode = 3;
                handleHit = true;
            } else if (confirmRect.contains(touchX1, (int) (touchY1 - verticalOffset))) {
                shapeMode = 4;
                handleHit = false;
            } else if (selectionRect.contains(touchX1, touchY1 - verticalOffset)) {
                shapeMode = 0;
                handleHit = false;
                // The grab point's distance from the selection center, in bitmap pixels, is kept
                // so the shape doesn't jump to center on the finger.
                dragOffsetX = (mPoint_x - selectionRect.centerX()) * viewScaleX;
                dragOffsetY = (mPoint_y - selectionRect.centerY()) * viewScaleY;
            } else {
                handleHit = false;
                shapeMode = 9;
            }
        }
        if (shapeMode == 9)
            showHandles = false;
        else
            showHandles = true;
        // The delete and confirm modes act on every call while they stay selected, on the down
        // event and on later moves.
        if (shapeMode == 1) {
            basePath.reset();
            workPath.reset();
            if (listener != null) {
                listener.onReset();
            }
        } else if (shapeMode == 4) {
            commitShape();
        }
        // Dragging happens only on move events while a finger is down and the touch was not
        // outside the selection.
        if (!actionDown && !upMode && shapeMode != 9) {
            if (shapeMode != 0) {
                dragOffsetX = 0;
                dragOffsetY = 0;
            }
            float dx;
            float dy;
            if (shapeMode == 3 || shapeMode == 2) {
                allowMove = true;
            } else {
                // The selection center counts as aligned with a view axis when within 3 pixels of
                // it.
                dx = selectionRect.centerX() - viewWidth / 2;
                dy = selectionRect.centerY() - viewHeight / 2;
                alignedX = Math.abs(dx) < 3;
                alignedY = Math.abs(dy) < 3;

                float dX2 = Math.abs(touchX1 - prevX);
                float dY2 = Math.abs(touchY1 - prevY);
                // While aligned, movements under 3 pixels since the last event are held back so
                // the shape sticks to the center line; a larger move, a handle drag or leaving
                // both alignments releases it.
                if ((alignedX && dX2 < 3)) {
                    allowMove = false;
                }
                if ((alignedY && dY2 < 3)) {
                    allowMove = false;
                }
                if ((!alignedX && !alignedY) || dX2 > 3 || dY2 > 3 || handleHit) {
                    allowMove = true;
                }
            }
            if (allowMove) {
                // The shape's bitmap position is the bitmap touch point minus half its scaled
                // extent and the grab offset, matching the centering formula in setShapePath.
                shapeX = touchX - (shapeBounds.width() + shapeBounds.left) * scaleX / 2 - dragOffsetX;
                shapeY = touchY - (shapeBounds.height() + shapeBounds.top) * scaleY / 2 - dragOffsetY;
                // The grab offset is converted back to screen pixels so the handles follow the
                // same point as the shape.
                updateHandles((int) (touchX1 - dragOffsetX / viewScaleX), (int) (touchY1 - dragOffsetY / viewScaleY));
            }
            prevX = touchX1;
            prevY = touchY1;
        }

    }

    // ------------------------工作区域相关-----------------------------------------------
    public int operateMode = 0;
    public boolean drawEnabled=true;

    public float downX;
    public float downY;
    public CutoutPath currentPath;
    public CutoutPath linePath;
    public CutoutPath freePath;
    public CutoutPath shapePath;
    public CutoutPath basePath;
    public CutoutPath polyPath;
    public CutoutPath workPath;//工作路径
    /**
     * history is the list onDraw and the export methods replay; activeSteps is kept the same
     * length when a step is added, and historyIndex counts into it for getSate.
     */
    public ArrayList<CutoutData> history = new ArrayList<>();
    public ArrayList<CutoutData> activeSteps = new ArrayList<>();
    /**
     * Translation of the in-progress shape in bitmap pixels, applied before scaleX/scaleY.
     */
    public float shapeX = 0f;
    public float shapeY = 0f;
    public Drawable deleteIcon;
    public Drawable okIcon;
    public Drawable rotateIcon;
    // 删除按钮
    public Rect deleteRect = new Rect();
    public Rect rotateRect = new Rect();
    public Rect confirmRect = new Rect();

    /**
     * Screen-space rectangle around the in-progress shape, before rotation; handleCorners holds
     * its corners after rotation.
     */
    public RectF selectionRect = new RectF();
    public final float[] handleCorners = new float[8];
    public float[] handlePoints = new float[8];
    public final float[] handleCornersScaled = new float[8];
    public RectF shapeBounds = new RectF();
    /**
     * Scale of the in-progress shape in bitmap space; setShapePath sets it and rotateShape only
     * raises or lowers it, never below 1.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public float rotation = 0f;
    public float lastAngle = 0f;
    /**
     * Bitmap pixels per screen pixel on each axis, refreshed by handleTouch and setShapePath.
     */
    public float viewScaleX = 1.0f;
    public float viewScaleY = 1.0f;
    public float dragOffsetX;
    public float dragOffsetY;
    /**
     * A value equal to the activeSteps size means no step is undone; getSate compares the two.
     */
    public int historyIndex = 0;//撤销需要知道的再次索引

    /**
     * Left/top offset of the path's bounds converted to screen half-scale, used to correct the
     * selection position for paths not starting at the origin.
     */
    public float handleOffsetX;
    public float handleOffsetY;
    public int handleMargin = 20;
    public Matrix transformMatrix = new Matrix();
    public int themeColor = Color.BLUE;
    public Paint handlePaint;
    public HandleSet handleSet;
    public DetailView.DetailCallback listener;
    /**
     * Vertical distance added to every touch y before drawing, and removed again for hit tests.
     */
    public float verticalOffset = 0f;
    public boolean showPoint = false;
    public int accentColor = Color.BLUE;
    //用于设置矩阵标记是否点击到handle
    public boolean handleHit = false;
    public boolean moved = false;
    public boolean alignedX = false;
    public boolean alignedY = false;
    public boolean allowMove = true;

    public float startX, startY;
    public float centerStartX, centerStartY;
    public float prevX, prevY;
    /**
     * Current shape gesture, set by hitTest on down and by a second finger, and reset to 0 on up.
     */
    public int shapeMode = 0;
    /**
     * Finger spacing at the previous pinch step, the reference for the next change.
     */
    public float lastPinchDist = 1.0f;
    public float rotateDelta = 0f;
    public float lastRotateDelta = 0f;
    public boolean showHandles = false;
    /**
     * When set on up, the scaled workPath is copied into basePath.
     */
    public boolean cornerHit=false;//点击到了某个顶点用于判断，是否拖动过
    public Path previewPath=new Path();
    /**
     * Previous touch position during a corner drag, so each move's direction decides whether the
     * shape grows or shrinks.
     */
    public float lastTouchX,lastTouchY;

}
