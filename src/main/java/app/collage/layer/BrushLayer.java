/*
 * Shows a bitmap only where the user has painted a mask. Committed strokes and the stroke in
 * progress go onto an offscreen layer, where draw mode 1 adds coverage and mode 0 clears it, and
 * the bitmap is drawn over them with SRC_IN so only covered pixels remain. While drawingEnabled is
 * set, onTouchEvent maps each touch from view space into bitmap pixels through handleTouchPoint
 * and records finished strokes as SinglePathData; otherwise touches go to the inherited transform
 * handling. drawUnderlay must run before drawContent, which restores the canvas to the save count
 * drawUnderlay stored. applyBounds keeps the first mapped bounds and derives from them the scale
 * factors used for touches and for the underlay layer.
 */
package app.collage.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import collage.photocollage.editor.collagemaker.R;
import android.graphics.Path;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import app.collage.crop.CropState;
import app.edit.Callback;
import layer.BrushMaskLayer;
import app.image.edit.SerializablePath;
import editor.sticker.EditorSticker;
import androidx.core.content.ContextCompat;
import app.collage.resources.EditorUtils;

import java.util.ArrayList;
import java.util.Random;

public final class BrushLayer extends TransformableItem implements Callback {
    /**
     * Bitmap-sized rectangle set in onResult; it is the target space for touch mapping and is null
     * until a bitmap has loaded.
     */
    public RectF imageBounds;
    public int viewWidth;
    public int viewHeight;
    /**
     * Scaled down point, the reference for the touch-slop test on later moves.
     */
    public float downX;
    public float downY;
    /**
     * Latest scaled move point, where the guide circle is drawn.
     */
    public float touchX;
    public float touchY;
    /**
     * Stroke being recorded in bitmap coordinates; handleTouchPoint turns it into a SinglePathData
     * on release.
     */
    public SerializablePath currentLine;
    public Bitmap layerBitmap;
    /**
     * Inverse of the inherited scale factor relative to the first bounds; it multiplies touch
     * coordinates and the underlay layer size.
     */
    public float scaleX3;
    public float scaleY3;
    /**
     * When true, touches paint strokes, and scrolling and the double-tap fit are turned off.
     */
    public boolean drawingEnabled;
    public int touchSlop;
    public float strokeSize;
    /**
     * 0 starts a stroke, 1 extends it, 2 commits it; onTouchEvent sets it before each
     * handleTouchPoint call.
     */
    public int touchState;
    public long lastTapTime;
    public int blendModeIndex;
    /**
     * False while a finger is down; gates the in-progress stroke and the guide circle.
     */
    public boolean touchReleased;
    /**
     * Chooses whether live points go into linePath (true) or brushPath (false), and is stored with
     * each committed stroke.
     */
    public boolean eraser;
    public Matrix matrix;
    /**
     * Committed strokes in order; every frame redraws all of them, so drawing cost grows with
     * their count.
     */
    public ArrayList paths;
    /**
     * Copy of paths, refreshed whenever the two lists differ in size.
     */
    public ArrayList savedPaths;
    /**
     * Canvas save count from drawUnderlay; drawContent restores to it after drawing.
     */
    public int saveCount;
    /**
     * Edge feather for strokes through BlurMaskFilter; the constructor replaces the initial 9 with
     * 3 dp in pixels.
     */
    public float blurRadius;
    /**
     * 1 draws coverage with strokePaint, 0 clears with eraserPaint.
     */
    public int drawMode;
    /**
     * Holds CropState.UNIT_RECT until the first applyBounds call records the real bounds.
     */
    public RectF originalBounds;
    public final EditorSticker stickerData;
    public Paint bitmapPaint;
    public Paint strokePaint;
    public Paint eraserPaint;
    public Paint guidePaint2;
    public Path brushPath;
    public SerializablePath linePath;

    public BrushLayer(BrushMaskLayer holder, EditorSticker stickerData) {
        super(holder);
        this.scaleX3 = 1.0F;
        this.scaleY3 = 1.0F;
        this.drawingEnabled = false;
        this.touchSlop = 0;
        this.strokeSize = 20.0F;
        this.touchState = 0;
        this.lastTapTime = 0L;
        this.blendModeIndex = 3;
        this.touchReleased = true;
        this.eraser = true;
        this.matrix = new Matrix();
        this.paths = new ArrayList();
        this.savedPaths = new ArrayList();
        this.saveCount = 0;
        this.blurRadius = 9.0F;
        this.drawMode = 1;
        this.originalBounds = new RectF(CropState.UNIT_RECT);
        new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        new PorterDuffXfermode(PorterDuff.Mode.ADD);
        new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        this.blurRadius = EditorUtils.dpToPx(holder.context, 3.0F);
        this.stickerData = stickerData;
        this.bitmapPaint = new Paint(1);
        // SRC_IN keeps bitmap pixels only where the offscreen layer already has alpha, so strokes
        // act as the mask.
        this.bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.bitmapPaint.setAntiAlias(true);
        // Created without flags, so strokes use Paint's default opaque black; under SRC_IN only
        // their alpha matters.
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(this.strokeSize);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        this.eraserPaint = new Paint(1);
        // CLEAR wipes pixels to transparent along erase strokes.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeWidth(this.strokeSize);
        this.eraserPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        // Outline for the brush guide circle, 2 dp wide in the theme colour.
        this.guidePaint2 = new Paint();
        this.guidePaint2.setAntiAlias(true);
        this.guidePaint2.setDither(true);
        this.guidePaint2.setStyle(Paint.Style.STROKE);
        this.guidePaint2.setStrokeJoin(Paint.Join.ROUND);
        Paint paint = this.guidePaint2;
        Context context = holder.context;
        paint.setColor(ContextCompat.getColor(context, R.color.editor_theme_color));
        this.guidePaint2.setStrokeWidth(EditorUtils.dpToPx(holder.context, 2.0F));
        new Random();
        this.touchSlop = ViewConfiguration.get(holder.context).getScaledTouchSlop();
        this.brushPath = new Path();
        this.linePath = new SerializablePath("path");
        mode = 3;
    }

    @Override
    public RectF getBounds2() {
        return this.imageBounds;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (this.layerBitmap != null) {
            for (SinglePathData data : (ArrayList<SinglePathData>) this.paths) {
                this.eraserPaint.setMaskFilter(new BlurMaskFilter(data.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                this.eraserPaint.setStrokeWidth(data.getSize());
                // Before the mask layer opens, erase strokes clear the underlay layer that
                // drawUnderlay opened.
                if (data.getDrawMode() == 0) {
                    canvas.drawPath(data.getLinePath(), this.eraserPaint);
                }
            }

            // The live erase stroke clears it as well while the finger is down.
            if (!this.touchReleased && this.drawMode != 1) {
                this.eraserPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                if (this.drawMode == 0) {
                    this.eraserPaint.setStrokeWidth(this.strokeSize);
                    canvas.drawPath(this.brushPath, this.eraserPaint);
                }
            }

            // Mask layer twice the view size; flag 31 is Canvas.ALL_SAVE_FLAG. Strokes drawn here
            // form the coverage the bitmap is cut to.
            int layerCount = canvas.saveLayer(0.0F, 0.0F, this.viewWidth * 2, this.viewHeight * 2, null, 31);
            for (SinglePathData data : (ArrayList<SinglePathData>) this.paths) {
                int pathMode = data.getDrawMode();
                if (pathMode == 1) {
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setMaskFilter(new BlurMaskFilter(data.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    this.strokePaint.setStrokeWidth(data.getSize());
                    canvas.drawPath(data.getLinePath(), this.strokePaint);
                } else if (pathMode == 0) {
                    this.eraserPaint.setMaskFilter(new BlurMaskFilter(data.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    this.eraserPaint.setStrokeWidth(data.getSize());
                    canvas.drawPath(data.getLinePath(), this.eraserPaint);
                }
            }

            // In-progress stroke: mode 1 draws linePath and mode 0 draws brushPath, each with the
            // current size and blur.
            canvas.save();
            if (!this.touchReleased) {
                int currentMode = this.drawMode;
                if (currentMode == 1) {
                    this.strokePaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                    this.strokePaint.setStyle(Paint.Style.STROKE);
                    this.strokePaint.setStrokeWidth(this.strokeSize);
                    canvas.drawPath(this.linePath, this.strokePaint);
                } else if (currentMode == 0) {
                    this.eraserPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
                    this.eraserPaint.setStrokeWidth(this.strokeSize);
                    canvas.drawPath(this.brushPath, this.eraserPaint);
                }
            }

            canvas.restore();
            Bitmap bitmap = this.layerBitmap;
            if (bitmap != null) {
                // Drawn last so SRC_IN cuts it to the strokes beneath; restoreToCount then
                // composites the mask layer down.
                canvas.drawBitmap(bitmap, this.matrix, this.bitmapPaint);
            }

            canvas.restoreToCount(layerCount);
        }

        // Runs even without a bitmap, closing the layer drawUnderlay opened.
        canvas.restoreToCount(this.saveCount);
        if (!this.touchReleased) {
            // The radius covers stroke plus feather: size 20 and a 6 px feather give 13.
            canvas.drawCircle(this.touchX, this.touchY, (this.strokeSize + this.blurRadius) / 2.0F, this.guidePaint2);
        }

    }

    @Override
    public void applyBounds(RectF mappedBounds, RectF mapViewBounds, RectF contenBounds, boolean isTransformReady) {
        super.applyBounds(mappedBounds, mapViewBounds, contenBounds, isTransformReady);
        // The first call records the bounds, and later calls derive scale from them: original
        // width 500 and current width 1000 give scaleX 2 and scaleX3 0.5.
        if (CropState.UNIT_RECT.equals(this.originalBounds)) {
            this.originalBounds.set(this.originMapViewBounds);
        } else {
            RectF origin = this.originMapViewBounds;
            this.scaleX = origin.width() / this.originalBounds.width();
            this.scaleY = origin.height() / this.originalBounds.height();
            this.scaleX3 = 1.0F / this.scaleX;
            this.scaleY3 = 1.0F / this.scaleY;
        }

    }

    @Override
    public void drawUnderlay(Canvas canvas) {
        int count = this.saveCount;
        RectF origin = this.originMapViewBounds;
        if (origin != null) {
            // Outside collage mode the inverse scale is clamped to at least 1, so the layer never
            // shrinks below originMapViewBounds: 800 by 600 with scaleX3 0.5 stays 800 by 600.
            if (!this.isCollage) {
                if (this.scaleX3 < 1.0F) {
                    this.scaleX3 = 1.0F;
                }

                if (this.scaleY3 < 1.0F) {
                    this.scaleY3 = 1.0F;
                }
            }

            count = canvas.saveLayer(0.0F, 0.0F, origin.width() * this.scaleX3, origin.height() * this.scaleY3, null, 31);
        }

        // Without origin bounds no layer is opened and the previous save count is kept.
        this.saveCount = count;
    }

    @Override
    public void resetGestureState(MotionEvent motionEvent) {
        // A second tap within 220 ms fits the content to the view
        if (System.currentTimeMillis() - this.lastTapTime < 220L && !this.drawingEnabled) {
            RectF mappedBounds = this.mappedBounds;
            float mappedWidth = mappedBounds.width();
            float mappedHeight = mappedBounds.height();
            float width = (float)this.viewWidth / mappedWidth;
            float height = (float)this.viewHeight / mappedHeight;
            float f3 = mappedBounds.centerX() - (float)(this.viewWidth / 2);
            float f4 = mappedBounds.centerY() - (float)(this.viewHeight / 2);
            // The fit scales by the larger of viewWidth and viewHeight over the mapped size, and
            // is skipped while painting.
            float maxScale = Math.max(width, height);
            if (Float.isNaN(degree)) {
                degree = 0.0F;
            }
            applyTransform(maxScale, maxScale, -f3, -f4);
        }
        lastTapTime = System.currentTimeMillis();
        super.resetGestureState(motionEvent);
    }

    /**
     * Converts a view point into bitmap pixels, then starts, extends or commits the stroke
     * according to touchState; needs imageBounds to be set.
     */
    public void handleTouchPoint(float f, float f2) {
        Matrix matrix = new Matrix();
        float[] pointArray = new float[]{f, f2};
        float f3 = imageBounds.width();
        float f4 = mappedBounds.width();
        float f5 = (float)1;
        float f6 = imageBounds.height();
        float f7 = mappedBounds.height();
        // Scales by bitmap size over mapped size per axis, then shifts the scaled mapped top-left
        // to 0,0. Bitmap width 2000 and mapped width 1000 with left 100: x 300 becomes 600 minus
        // 200, which is 400.
        matrix.postScale(f3 * f5 / f4, f6 * f5 / f7);
        RectF rectF = new RectF();
        matrix.mapRect(rectF, mappedBounds);
        matrix.postTranslate(-rectF.left, -rectF.top);
        matrix.mapPoints(pointArray);
        f = pointArray[0];
        f2 = pointArray[1];
        int state = touchState;
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    // Commit does not use the point, so up and cancel can pass unscaled
                    // coordinates; with no stroke started, nothing is recorded.
                    SinglePathData singlePathData = new SinglePathData();
                    SerializablePath path = currentLine;
                    if (path != null) {
                        path.source = "single_data_path";
                        singlePathData.setLinePath(path);
                        singlePathData.setSize(strokeSize);
                        singlePathData.setDrawMode(this.drawMode);
                        singlePathData.setEraser(eraser);
                        singlePathData.setGradientWidth(blurRadius);
                        paths.add(singlePathData);
                        linePath.reset();
                        if (savedPaths.size() != paths.size()) {
                            savedPaths.clear();
                            savedPaths.addAll(paths);
                        }
                        savedPaths.size();
                        brushPath.reset();
                    }

                }
            } else {
                // Extend: the live path and the recorded line both gain the point.
                if (eraser) {
                    linePath.lineTo(f, f2);
                } else {
                    brushPath.lineTo(f, f2);
                }

                currentLine.lineTo(f, f2);
            }
        } else {
            // Start: halves eraserPaint's width, begins the live path chosen by eraser, and opens
            // a new currentLine.
            Paint paint = eraserPaint;
            float size = strokeSize;
            paint.setStrokeWidth(size / 2.0F);
            if (eraser) {
                linePath.moveTo(f, f2);
            } else {
                brushPath.moveTo(f, f2);
            }

            this.currentLine = new SerializablePath(null);
            this.currentLine.moveTo(f, f2);
        }

    }

    @Override
    public void prepareSource() {
    }

    @Override
    public void onResult(Object content) {
        // The delivered content is not used; bounds and the fit come from layerBitmap, and nothing
        // happens while it is null.
        Drawable drawable = (Drawable) content;
        if (this.layerBitmap != null) {
            this.imageBounds = new RectF(0.0F, 0.0F, (float)this.layerBitmap.getWidth(), (float)this.layerBitmap.getHeight());
            if (updateTransform()) {
                refresh();
            }

            RectF mappedBounds = this.mappedBounds;
            float mappedWidth = mappedBounds.width();
            float mappedHeight = mappedBounds.height();
            float f3 = (float) this.viewWidth / mappedWidth;
            float f4 = (float) this.viewHeight / mappedHeight;
            float maxScale = Math.max(f3, f4);
            // Each bitmap delivery runs this cover fit.
            setScaleTo(maxScale, maxScale, true);
            moveCenterTo(this.viewWidth / 2, this.viewHeight / 2);
        }

    }

    @Override
    public void onError() {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While the mask is painted, the finger's drag is the stroke (onTouchEvent); it moves no mask.
        return this.drawingEnabled || super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.drawingEnabled) {
            // Works on a copy that is recycled after handling.
            MotionEvent event = MotionEvent.obtain(motionEvent);
            // Action codes: 0 down, 1 up, 2 move, 3 cancel; pointer and other actions match no
            // case and only trigger a refresh.
            switch(event.getAction()) {
                case 0:
                    this.touchReleased = false;
                    this.touchState = 0;
                    // Down and move coordinates are multiplied by scaleX3 and scaleY3 before
                    // mapping.
                    this.downX = event.getX() * this.scaleX3;
                    this.downY = event.getY() * this.scaleY3;
                    this.handleTouchPoint(this.downX, this.downY);
                    break;
                case 1:
                    this.touchReleased = true;
                    this.touchState = 2;
                    this.handleTouchPoint(event.getX(), event.getY());
                    break;
                case 2:
                    this.touchReleased = false;
                    this.touchX = event.getX() * this.scaleX3;
                    this.touchY = event.getY() * this.scaleY3;
                    int dx = (int)(this.touchX - this.downX);
                    int dy = (int)(this.touchY - this.downY);
                    // The stroke grows only once the finger is beyond touch slop from the down
                    // point; touchX and touchY still update on every move for the guide.
                    if (Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop) {
                        this.touchState = 1;
                        this.handleTouchPoint(this.touchX, this.touchY);
                    }
                    break;
                case 3:
                    this.touchReleased = true;
                    this.touchState = 2;
                    this.handleTouchPoint(event.getX(), event.getY());
            }

            event.recycle();
            refresh();
            // Consumes every event while painting.
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
        try {
            // ferModeIndex, the inherited fields and the sticker fields share one JSON object.
            jsonWriter.beginObject();
            jsonWriter.name("ferModeIndex");
            jsonWriter.value(blendModeIndex);
            super.serialize(jsonWriter);
            stickerData.serialize(jsonWriter);
            jsonWriter.endObject();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void serializeExtras(JsonWriter jsonWriter) {
    }

    @Override
    public void drawForeground(Canvas canvas) {
        hideLayerIcons = true;
        super.drawForeground(canvas);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
