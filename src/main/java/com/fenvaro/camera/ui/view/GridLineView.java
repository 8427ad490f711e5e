/*
 * Draws a rule-of-thirds grid: two horizontal and two vertical lines splitting the view into nine
 * cells. onSizeChanged stores the size that onDraw reads, so before the first size change both are
 * zero and every line collapses to the origin.
 */
package com.fenvaro.camera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class GridLineView extends View {
    public Paint linePaint;
    public int viewWidth;
    public int viewHeight;

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.linePaint = new Paint();
        // Stroke width stays at the Paint default of zero, which draws hairlines one pixel wide.
        this.linePaint.setColor(-1);
        this.linePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 两条水平线与两条竖直线，将视图三等分
        for (int i = 1; i <= 2; ++i) {
            // Integer division runs before the multiply, so positions round down. Example: a
            // height of 1000 gives lines at 333 and 666, not 333 and 667.
            canvas.drawLine(0.0F, this.viewHeight / 3 * i, this.viewWidth, this.viewHeight / 3 * i, this.linePaint);
            canvas.drawLine(this.viewWidth / 3 * i, 0.0F, this.viewWidth / 3 * i, this.viewHeight, this.linePaint);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("GridLineView", "onSizeChanged: " + w + " " + h);
        this.viewWidth = w;
        this.viewHeight = h;
        this.invalidate();
    }
}
