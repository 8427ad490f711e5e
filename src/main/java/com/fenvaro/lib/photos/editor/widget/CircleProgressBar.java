/*
 * Ring-shaped progress indicator: a full circle in the default color, with an arc in the paint
 * color sweeping clockwise from the top in proportion to progress over maxProgress. Stroke width
 * and paint color can come from layout attributes. Only setProgress and setProgressNotInUiThread
 * request a redraw; the color and maximum setters take effect at the next draw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */

public class CircleProgressBar extends View {

    //最大进度
    public int maxProgress = 100;
    //当前进度
    public int progress = 0;
    //线条宽度
    public float strokeWidth = 20;
    //线条颜色
    public int paintColor = Color.parseColor("#ffffff");
    //默认的颜色
    public int defaultColor = Color.parseColor("#ffffff");

    //画布大小的矩形
    public RectF arcBounds;
    //画笔对象
    public Paint paint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性和默认值
        if (attrs != null) {
            // Stroke width is read from index 3 and paint color from index 2 of the attribute
            // array, and each keeps its field default when its attribute is absent.
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, util.ComparisonUtils.CIRCLE_PROGRESS_BAR_ATTRS);
            strokeWidth = mTypedArray.getDimension(3, strokeWidth);
            paintColor = mTypedArray.getColor(2, paintColor);
            mTypedArray.recycle();
        }

        arcBounds = new RectF();
        paint = new Paint();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getPaintColor() {
        return paintColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        //should be a ring
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A non-square view is drawn in a square of its shorter side anchored at the top-left, so
        // 200 by 150 becomes 150 by 150.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The arc box is inset by half the stroke so the centered stroke stays inside the square;
        // a stroke of 20 on a 150 square spans 10 to 140.
        arcBounds.left = strokeWidth / 2;
        arcBounds.top = strokeWidth / 2;
        arcBounds.right = width - strokeWidth / 2;
        arcBounds.bottom = height - strokeWidth / 2;
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(paintColor);
        // Starting at -90 degrees puts the arc start at twelve o'clock, and progress 25 of 100
        // gives a 90 degree sweep to three o'clock.
        canvas.drawArc(arcBounds, -90, ((float) progress / maxProgress) * 360, false, paint);
    }

    /**
     * 背景指示条
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setMax(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this variant can be called from a
        // worker thread.
        postInvalidate();
    }

}
