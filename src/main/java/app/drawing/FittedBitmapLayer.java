/*
 * Draws a bitmap that arrives asynchronously through onResult, scaled into a rectangle that is
 * refitted to the bitmap's aspect ratio around the rectangle's original center. Until a result
 * arrives, bitmap is null and drawContent draws nothing, and onError leaves it that way. The
 * bounds object passed to the constructor is stored by reference and changed in place, so the
 * caller's RectF changes as well.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.bitmap.PooledBitmap;
import app.collage.layer.TransformableItem;
import app.edit.Callback;
import app.editor.layer.LayerOptions;

public abstract class FittedBitmapLayer extends TransformableItem implements Callback {

    public Rect sourceRect;
    public RectF bounds;
    public Bitmap bitmap;
    public Paint paint4;

    /**
     * Enables anti-aliasing and bitmap filtering on the canvas, so the scaled bitmap is drawn
     * smoothed.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FittedBitmapLayer(RectF bounds, LayerOptions options) {
        super(options);
        paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setStrokeJoin(Paint.Join.ROUND);

        this.bounds = bounds;
        updateHandles();
    }

    @Override
    public final RectF getBounds2() {
        return bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(bitmap, sourceRect, bounds, paint4);
        }
    }

    /**
     * result must be a PooledBitmap; any other type throws ClassCastException here.
     */
    @Override
    public final void onResult(Object result) {
        // load bitmap
        PooledBitmap pooledBitmap = (PooledBitmap) result;
        bitmap = pooledBitmap.bitmap;

        sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Longer side of the bitmap. Scaling by bounds.width() / m makes that side equal to the
        // current bounds width, so the whole image fits.
        float m = sourceRect.width() > sourceRect.height() ? sourceRect.width() : sourceRect.height();

        // fit to bounds
        float scale = bounds.width() / m;
        float width = sourceRect.width() * scale;
        float height = sourceRect.height() * scale;
        float cx = bounds.centerX();
        float cy = bounds.centerY();

        // Rebuilds bounds around the old center. In the example above, centered at (50, 50),
        // bounds become 0..100 across and 25..75 down.
        bounds.left = cx - width / 2;
        bounds.right = cx + width / 2;
        bounds.top = cy - height / 2;
        bounds.bottom = cy + height / 2;

        // Called only after bitmap, sourceRect and bounds have all been set.
        refresh();
    }

    @Override
    public final void onError() {
        // do nothing
    }
}
