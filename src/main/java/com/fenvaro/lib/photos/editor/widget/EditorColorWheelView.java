/*
 * Horizontal hue bar with a thumb image: the bar runs from hue 360 at the left down to hue 0 at
 * the right, and the thumb is placed from the current hue. Touches convert x back into a hue,
 * redraw, and pass the listener the full-saturation color along with a new ColorValue that holds
 * only the hue, in blue. The bar bounds are computed in onDraw and read by onTouchEvent, so touch
 * handling relies on a draw having happened first.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import editor.EditorViewsController;

import editor.ui.ColorPickerPopup;

/**
 * 色轮
 */

public class EditorColorWheelView extends View {
    public float density = 1f;
    public RectF bounds;
    //色环画笔
    public Paint gradientPaint;
    //圆点画笔
    public Paint indicatorPaint;
    //背景颜色
    public Paint backgroundPaint;
    /**
     * Hue in degrees; the starting value 360 puts the thumb at the left end.
     */
    public float hue = 360;
    public int indicatorColor = 0xFF6E6E6E;
    public int thumbHalfWidth = 0;
    public int thumbHalfHeight = 0;
    public Drawable thumbDrawable;
    public ColorChangedListener colorChangedListener;
    public LinearGradient gradient;
    public int horizontalPadding;
    public int barHeight = 12;

    public EditorColorWheelView(Context context) {
        this(context, null);
    }

    public EditorColorWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorColorWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getContext().getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        backgroundPaint = new Paint();
        gradientPaint = new Paint();
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setStrokeWidth(2 * density);
        indicatorPaint.setAntiAlias(true);

        thumbDrawable = getResources().getDrawable(R.mipmap.ic_color_button_gradient);
        thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.editor_color_wheel_padding);

        barHeight = getResources().getDimensionPixelSize(R.dimen.editor_color_wheel_height);
        thumbHalfHeight = thumbDrawable.getIntrinsicHeight() / 2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 色轮色环条
        bounds = new RectF(horizontalPadding, getHeight() / 2 - barHeight / 2,
                getWidth() - thumbHalfWidth / 2 - horizontalPadding, getHeight() / 2 + barHeight / 2);
        // 背景色
        backgroundPaint.setColor(indicatorColor);
        // Built from the current bounds after each size change. It has 361 stops running hue 360 down to 0, so the
        // left end is hue 360 and the right end hue 0, both red.
        if (gradient == null) {
            // 色相从360到0的渐变色
            int[] array = new int[360 + 1];
            // i counts the hue down from 360 while j fills the array upward, so array[0] is hue
            // 360 and array[360] is hue 0.
            for (int i = 360, j = 0; i >= 0; i--, j++) {
                array[j] = Color.HSVToColor(new float[]{i, 1, 1});
            }
            gradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                    array, null, Shader.TileMode.CLAMP);
            gradientPaint.setShader(gradient);
        }
        // 绘制色条
        canvas.drawRoundRect(bounds, barHeight, barHeight, gradientPaint);

        // 指示器宽度
        float strokeWidth = 2 * 2 * density;

        // 指示器
        float hue = this.hue;
        RectF bounds = this.bounds;
        float width = bounds.width();
        Point pressedPoint = new Point();
        // Hue 360 pins the thumb center at thumbHalfWidth from the view's left edge. Other hues
        // map linearly; for example, left 20, width 300 and hue 180 give x = 300 - 150 + 20 = 170.
        if (hue == 360) {
            pressedPoint.x = thumbHalfWidth;
        } else {
            pressedPoint.x = (int) (width - hue * width / 360 + bounds.left);
        }
        pressedPoint.y = 0;
        RectF right = new RectF();
        right.top = bounds.top;
        right.bottom = bounds.bottom;
        right.left = pressedPoint.x - strokeWidth / 2;
        right.right = pressedPoint.x + strokeWidth / 2;
        if (thumbDrawable != null) {
            // pressedPoint.y is 0, so the thumb image is centered on the view's vertical middle,
            // the same line as the bar's center.
            thumbDrawable.setBounds(pressedPoint.x - thumbHalfWidth, getHeight() / 2 + pressedPoint.y - thumbHalfHeight
                    , pressedPoint.x + thumbHalfWidth, getHeight() / 2 + pressedPoint.y + thumbHalfHeight);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the gradient makes the next draw rebuild it across the new bounds.
        gradient = null;

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX(), x;

        RectF bounds = this.bounds;
        float width = bounds.width();

        // Because bounds.left equals horizontalPadding, the lower clamp applies to touches left of
        // thumbHalfWidth and sets x to thumbHalfWidth minus the padding. The upper clamp sets x to
        // width - thumbHalfWidth + padding, which is 290 for padding 20, thumbHalfWidth 30 and
        // width 300.
        if (touchX < bounds.left + thumbHalfWidth - horizontalPadding)
            x = thumbHalfWidth - horizontalPadding;
        else if (touchX > bounds.right - thumbHalfWidth + horizontalPadding)
            x = width - thumbHalfWidth + horizontalPadding;
        else
            x = touchX - bounds.left;

        // x is converted back to degrees, the inverse of the draw mapping: x 75 of width 300 gives
        // hue 270, and the cap of 290 gives hue 12.
        this.hue = 360f - x * 360f / width;

        if (this.colorChangedListener != null) {
            // A fresh ColorValue is created for each touch and carries only the hue, in blue; its
            // other fields keep whatever the ColorValue constructor sets.
            app.filter.ColorValue value = new app.filter.ColorValue();
            value.blue = this.hue;
            this.colorChangedListener.onColorChanged(Color.HSVToColor(new float[]{this.hue, 1f, 1f}), value);
        }

        invalidate();
        return true;
    }

    /**
     * Sets the hue from outside, for example to restore a saved color, and redraws without calling
     * the listener.
     */
    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public void setOnEditorColorChangedListener(ColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    public interface ColorChangedListener {
        void onColorChanged(int color, app.filter.ColorValue value);
    }
}
