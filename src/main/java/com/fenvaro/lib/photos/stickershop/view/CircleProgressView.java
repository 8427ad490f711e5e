/*
 * Draws a circular progress indicator: a filled background disc, a full ring in progressColor, and
 * on top an arc in progressArcColor. The arc sweeps clockwise from twelve o'clock in proportion to
 * progress over maxProgress. Stroke width and arc color may come from XML attributes; the other
 * colors come from resources. Progress and color setters trigger a redraw, while the max setters
 * take effect only at the next one.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import res.LayerItemFactory;

public class CircleProgressView extends View {
    public float strokeWidth = 10f;
    public int progress = 0;
    public int maxProgress = 100;
    /**
     * Default arc color, replaced by the XML attribute at index 0 when one is given.
     */
    public int progressArcColor = getResources().getColor(R.color.sticker_download_progress_color);
    public Paint strokePaint;
    public Paint backgroundPaint;
    public RectF arcBounds;
    public int progressColor;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, LayerItemFactory.circleProgressViewStyleable);
            // Styleable index 1 holds the stroke width and index 0 the arc color; each falls back
            // to the field's current value.
            strokeWidth = a.getDimension(1, strokeWidth);
            progressArcColor = a.getColor(0, progressArcColor);
            a.recycle();
        }

        arcBounds = new RectF();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        progressColor = context.getResources().getColor(R.color.sticker_progress_edge_circle_color);
        strokePaint.setColor(progressColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        int bgColor = context.getResources().getColor(R.color.sticker_progress_bg_color);
        backgroundPaint.setColor(bgColor);
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // A non-square view is drawn in a square of the smaller side, anchored at the top-left
        // corner.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        canvas.drawColor(Color.TRANSPARENT);

        // Bounds are inset by half the stroke so the stroke lies inside the view. With a 100 px
        // side and a 10 px stroke they run from 5 to 95, giving a 45 px radius.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = width - strokeWidth / 2;
        arcBounds.bottom = height - strokeWidth / 2;

        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2, backgroundPaint);

        // The single stroke paint is recolored between the two arcs, so the full track is drawn
        // before the progress arc sets its own color.
        strokePaint.setColor(progressColor);
        canvas.drawArc(arcBounds, -90, 360, false, strokePaint);

        strokePaint.setColor(progressArcColor);
        // The fraction of a full turn: progress 25 of 100 gives 0.25, a 90 degree sweep from -90
        // (the top) that ends at three o'clock.
        float angle = 1.0f * progress / maxProgress;
        canvas.drawArc(arcBounds, -90, angle * 360f, false, strokePaint);
    }

    /**
     * Neither max setter invalidates, so the new max shows at the next redraw.
     */
    public void setMax(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate lets this be called from a non-UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgressColor(){
        return progressColor;
    }
}
