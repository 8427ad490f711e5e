/*
 * Saturation and value picker for one hue: a rounded square whose color runs from white to the
 * full hue left to right and darkens to black top to bottom, with a ring-shaped thumb at the
 * chosen point. Touches set saturation from x and value from y, setHue changes the hue, and each
 * draw rebuilds the shader and places the thumb. After every draw a registered listener receives
 * the opaque color and a ColorValue whose blue, red and green fields carry hue, saturation and
 * value.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import app.filter.ColorValue;

import holder.CallbackHolder;

import editor.ui.ColorPickerPopup;

/**
 * 颜色选择器
 */

public class EditorColorPickerView extends View {
    public float hue = 360;
    public float saturation = 0f;
    public float value = 1;
    public float thumbRadius = 15;
    public float density = 1f;
    public float cornerRadius = 8;
    public int shadowColor = Color.WHITE;
    public float padding = 0;
    /**
     * innerBounds is the padded area the gradient fills and touches map onto. It is rebuilt on
     * each draw.
     */
    public RectF innerBounds, pickerBounds;
    public Paint thumbPaint, strokePaint, fillPaint;
    public LinearGradient brightnessGradient;
    public LinearGradient hueGradient;

    /**
     * The same object is reused for every callback. Its blue, red and green fields hold hue,
     * saturation and value, not color channels.
     */
    public ColorValue customColorItem = new ColorValue();

    public ColorChangedListener colorChangedListener;

    public EditorColorPickerView(Context context) {
        this(context, null);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Before API 28, hardware rendering does not support a ComposeShader of two gradients or a
        // shadow layer on shapes, and this view draws both, so it renders in software.
        if (Build.VERSION.SDK_INT < 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        density = getContext().getResources().getDisplayMetrics().density;
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_radius);
        padding = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_padding);
        shadowColor = getResources().getColor(R.color.editor_black_twenty);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
        thumbPaint.setStrokeJoin(Paint.Join.ROUND);
        thumbPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2.0f, 2.0f, 2.0f, shadowColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setAntiAlias(true);

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.editor_color_picker_view_radius);
        PaintFlagsDrawFilter setFil = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);

        // Seeds the ColorValue with the field defaults: hue 360, saturation 0, value 1.
        customColorItem.blue = hue;
        customColorItem.red = saturation;
        customColorItem.green = value;
    }

    public ColorValue getCustomColorItem() {
        return customColorItem;
    }

    public float getHue() {
        return hue;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cached gradient makes the next draw build one that fits the new size.
        brightnessGradient = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        innerBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        pickerBounds = new RectF();
        pickerBounds.left = 0;
        pickerBounds.right = getWidth() - padding;
        pickerBounds.top = 0;
        pickerBounds.bottom = getHeight() - padding;
        RectF bounds = innerBounds;
        // Created on the first draw after each size change, so it matches the current size.
        if (brightnessGradient == null) {
            brightnessGradient = new LinearGradient(
                    bounds.left, bounds.top, bounds.left,
                    bounds.bottom, Color.WHITE, Color.BLACK,
                    Shader.TileMode.CLAMP
            );
        }

        int rgb = Color.HSVToColor(new float[]{hue, 1, 1});
        // Rebuilt on every draw because setHue can change the hue at any time.
        hueGradient = new LinearGradient(
                bounds.left, bounds.top, bounds.right, bounds.top, Color.WHITE,
                rgb, Shader.TileMode.CLAMP
        );
        // Multiplying the two gradients gives white times the hue along the top, fading to black
        // at the bottom, so the top-right corner is the pure hue.
        ComposeShader shade = new ComposeShader(brightnessGradient, hueGradient, PorterDuff.Mode.MULTIPLY);
        fillPaint.setShader(shade);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        float saturation = this.saturation;
        float value = this.value;
        if (innerBounds == null) {
            innerBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        }
        RectF bounds1 = innerBounds;

        float height = bounds1.height();
        float width = bounds1.width();

        Point pressedPoint = new Point();
        // Saturation 0 to 1 maps left to right and value 1 to 0 maps top to bottom; with left 10,
        // width 200 and saturation 0.25, the thumb sits at x 60.
        pressedPoint.x = (int) (saturation * width + bounds1.left);
        pressedPoint.y = (int) ((1 - value) * height + bounds1.top);
        // The thumb is an outer ring of thumbRadius plus a center dot of radius 2, both drawn with
        // the white, shadowed stroke.
        canvas.drawCircle(pressedPoint.x, pressedPoint.y, thumbRadius, thumbPaint);
        canvas.drawCircle(pressedPoint.x, pressedPoint.y, 2, thumbPaint);

        // The listener runs on every draw, including draws caused by setHue or setInit, and not
        // only after touches.
        if (this.colorChangedListener != null) {
            customColorItem.blue = hue;
            customColorItem.red = saturation;
            customColorItem.green = value;
            int color = Color.HSVToColor(255, new float[]{customColorItem.blue, customColorItem.red, customColorItem.green});
            colorChangedListener.onColorChanged(color, customColorItem);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (innerBounds == null) {
            innerBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        }
        float[] metrics = new float[2];
        RectF bounds = innerBounds;
        if (bounds != null) {
            float width = bounds.width();
            float height = bounds.height();

            // Touches outside the square are clamped to its edges, so saturation and value stay
            // between 0 and 1. For example, left 10, width 200 and touch x 60 give saturation
            // 0.25, and a touch below the bottom gives value 0.
            float x3 = x < bounds.left ? 0f : (x > bounds.right ? width : x - bounds.left);
            float y3 = y < bounds.top ? 0f : (y > bounds.bottom ? height : y - bounds.top);
            metrics[0] = (1f / width) * x3;
            metrics[1] = 1 - (1f / height) * y3;
        }
        saturation = metrics[0];
        value = metrics[1];
        invalidate();
        // Every action type is handled the same way, and returning true keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    /**
     * 设置自定义颜色值
     */
    public void setInit(ColorValue color) {
        // A null argument is ignored. Otherwise hue, saturation and value are read from blue, red
        // and green, and a redraw follows.
        if (color != null) {
            hue = color.blue;
            saturation = color.red;
            value = color.green;
            invalidate();
        }
    }

    public void setOnEditorColorChangedListener(ColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    public interface ColorChangedListener {
        void onColorChanged(int color, ColorValue value);
    }
}
