/*
 * Draws two crosshairs for a spirit level, one in primaryPaint at (bubbleX, bubbleY) and one in
 * secondaryPaint at (targetX, targetY). The view only reads these public fields, so whoever sets
 * them must also call invalidate for a change to appear.
 */
package com.fenvaro.camera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

/**
 * 一个自定义的 View，用于水平仪的显示。
 * <p>
 * 它绘制两个十字线：一个白色，一个黄色，
 * 分别位于 (bubbleX, bubbleY) 与 (targetX, targetY)。
 */
public class SpiritLevelView extends View {

    public float angleX;
    public float angleY;
    public int viewWidth;
    public int viewHeight;

    public float strokeWidth;
    public float lineLength;

    public Paint primaryPaint;
    public Paint secondaryPaint;

    public float bubbleX;
    public float bubbleY;
    public float targetX;
    public float targetY;

    /**
     * Both must be true for onDraw to draw anything; if either is false the view stays blank.
     */
    public boolean xValid;
    public boolean yValid;
    public final Context context;

    public SpiritLevelView(Context context) {
        this(context, null);
    }

    public SpiritLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpiritLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.strokeWidth = context.getResources().getDimension(R.dimen.spirit_level_stroke_width);
        // lineLength is the full length of each bar; onDraw extends half of it either side of the
        // centre point.
        this.lineLength = context.getResources().getDimension(R.dimen.spirit_level_line_width);
        this.primaryPaint = new Paint();
        this.primaryPaint.setStrokeWidth(this.strokeWidth);
        this.primaryPaint.setColor(-1);
        this.secondaryPaint = new Paint();
        this.secondaryPaint.setStrokeWidth(this.strokeWidth);
        this.secondaryPaint.setColor(-256);
    }

    /**
     * 父类的 onDraw 方法，用于在 Canvas 上绘制十字线。
     * 如果 X 和 Y 轴的数据都有效，则开始绘制。
     *
     * @param canvas 绘图的画布。
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xValid && yValid) {
            // Example: lineLength 40 at bubbleX 100 draws the horizontal bar from 80 to 120. The
            // target cross is drawn second, so it lies on top wherever the two overlap.
            canvas.drawLine(bubbleX - lineLength / 2f, bubbleY, bubbleX + lineLength / 2f, bubbleY, primaryPaint);
            canvas.drawLine(bubbleX, bubbleY - lineLength / 2f, bubbleX, bubbleY + lineLength / 2f, primaryPaint);
            canvas.drawLine(targetX - lineLength / 2f, targetY, targetX + lineLength / 2f, targetY, secondaryPaint);
            canvas.drawLine(targetX, targetY - lineLength / 2f, targetX, targetY + lineLength / 2f, secondaryPaint);
        }
    }
}
