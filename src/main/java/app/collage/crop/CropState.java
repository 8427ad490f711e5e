/*
 * Holds the state of a crop editor: originRect is the area the image occupies, cropRect is the
 * chosen crop inside it, and the edge and corner handle sets are rebuilt from cropRect whenever
 * setCropRect runs. The constructor keeps ready false while it calls setCropRect, so the first
 * call copies the target directly; it then sets ready to true so that later calls rescale the
 * existing crop to new bounds. updateRatioText turns the crop's share of originRect into a
 * pixel-size label using imageWidth, and clampRect and pointerSpacing are stateless helpers.
 */
package app.collage.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.photos.imageprocs.crop.CropRatio;

import androidx.collection.SparseArrayCompat;

public final class CropState {
    /**
     * Sentinel (0, 0, 1, 1): while originRect still equals it, setCropRect treats the next bounds
     * as a fresh start rather than a resize.
     */
    public static final RectF UNIT_RECT;
    public RectF originRect;
    public RectF cropRect;
    public RectF touchRect;
    public SparseArrayCompat<EdgeHandle> edgeHandles;
    public SparseArrayCompat<CornerHandle> cornerHandles;
    public CropRatio ratio;
    public int scale;
    public float rotation;
    public float touchTolerance;
    public Paint borderPaint;
    public final Resources resources;
    public int mode;
    public int touchSlop;
    public boolean ready;
    public CropRatio lastRatio;
    public float offsetX;
    public float offsetY;
    public float aspect;

    public float minScale;
    public float maxScale;
    public boolean changed;
    public String ratioText;
    public Paint textPaint;
    public int imageWidth;
    public boolean dragging;

    public CropState(Context context, RectF targetRect) {
        ready = false;
        originRect = new RectF(UNIT_RECT);
        cropRect = new RectF(UNIT_RECT);
        touchRect = new RectF(UNIT_RECT);
        mode = 0;
        ratio = CropRatio.Free;
        scale = 1;
        rotation = 0.0f;
        lastRatio = CropRatio.Free;
        offsetX = 0.0f;
        offsetY = 0.0f;
        changed = false;
        aspect = 0.0f;
        dragging = false;
        Resources resources = context.getResources();
        this.resources = resources;
        setCropRect(targetRect);
        this.touchTolerance = resources
                .getDimension(R.dimen.imgprocs_cropEdgeDefaultTouchTolerance);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.ready = true;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.textPaint = new Paint(1);
        this.textPaint.setColor(-65536);
        resources = this.resources;
        int height = resources.getDimensionPixelSize(R.dimen.imgprocs_crop_text_size);
        this.textPaint.setTextSize(height);
    }

    public final void setCropRect(RectF targetRect) {
        boolean equals = UNIT_RECT.equals(this.originRect);
        // Fresh-start branch, taken during construction and whenever originRect is still the unit
        // sentinel; targetRect must be non-null here because RectF.set reads its fields.
        if (!this.ready || equals) {
            this.originRect.set(targetRect);
            this.cropRect.set(this.originRect);
            this.edgeHandles = EdgeHandle.createEdgeHandles(this.resources, this.cropRect);
            this.cornerHandles = CornerHandle.createCornerHandles(this.resources, this.cropRect);
        } else if (targetRect != null) {
            // Scale the current crop area to the new bounds
            Matrix matrix = new Matrix();
            // Matrix.setScale scales about (0, 0), so position and size scale together: origin
            // 200x100 to new 400x300 gives factors 2 and 3, turning crop (10, 10, 110, 60) into
            // (20, 30, 220, 180).
            matrix.setScale(targetRect.width() / this.originRect.width(),
                    targetRect.height() / this.originRect.height());
            matrix.mapRect(this.cropRect);
            this.originRect.set(targetRect);
            this.edgeHandles = EdgeHandle.createEdgeHandles(this.resources, this.cropRect);
            this.cornerHandles = CornerHandle.createCornerHandles(this.resources, this.cropRect);
        }
        // Caps touch tolerance at the shorter side of the bounds, e.g. a 30x80 area with tolerance
        // 48 lowers it to 30; it is never raised back here.
        float minTolerance = Math.min(this.originRect.width(), this.originRect.height());
        if (minTolerance < touchTolerance) {
            touchTolerance = minTolerance;
        }
    }

    public static float pointerSpacing(MotionEvent event) {
        // Distance between the first two pointers, e.g. (0, 0) and (3, 4) give 5; any other
        // pointer count gives 0.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        }
        return 0.0f;
    }

    public final void updateRatioText() {
        // The negated comparison also skips a NaN width; when it returns early, ratioText keeps
        // its previous value.
        if (this.cropRect == null || this.originRect == null || !(this.cropRect.width() > 1.0f)
                || this.imageWidth <= 0) {
            return;
        }
        float scale1 = this.cropRect.width() / this.originRect.width();
        float scale2 = this.cropRect.height() / this.originRect.height();
        float imageAspect = this.originRect.width() / this.originRect.height();
        int cropWidth;
        float cropHeight;
        // imageWidth is applied along the longer side: landscape bounds 400x200 with imageWidth
        // 2000 and crop 200x100 give 1000x500, while portrait 200x400 with crop 100x200 gives
        // 500x1000. A square takes the second branch, and both sides are truncated toward zero.
        if (imageAspect > 1) {
            cropWidth = (int) (scale1 * this.imageWidth);
            cropHeight = (scale2 * this.imageWidth) / imageAspect;
        } else {
            cropWidth = (int) (scale1 * this.imageWidth * imageAspect);
            cropHeight = scale2 * this.imageWidth;
        }
        this.ratioText = cropWidth + "x" + ((int) cropHeight);
    }

    // Moves target back inside source where it sticks out
    public static void clampRect(RectF source, RectF target) {
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        // Left is tested before right and top before bottom, so a target larger than source only
        // lines up with its left or top edge; the size never changes. Source x 0..100 and target
        // 90..130 give deltaX -30, moving target to 60..100.
        if (target.left < source.left) {
            deltaX = source.left - target.left;
        } else if (target.right > source.right) {
            deltaX =
                    source.right - target.right;
        }
        if (target.top < source.top) {
            deltaY =
                    source.top - target.top;
        } else if (target.bottom > source.bottom) {
            deltaY = source.bottom - target.bottom;
        }
        target.offset(deltaX, deltaY);
    }

    static {
        float left = 0.0f;
        float top = 0.0f;
        float right = 1.0f;
        float bottom = 1.0f;
        UNIT_RECT = new RectF(left, top, right, bottom);
    }
}
