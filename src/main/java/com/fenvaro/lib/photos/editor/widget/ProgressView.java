/*
 * Draws one round tool icon at a fixed default size of 48dp: a filled circle, an arc for the
 * value, then the icon on top. Every setter stores its value and calls invalidate, so onDraw
 * always reads the current fields and nothing needs calling in a set order.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvaro.lib.photos.editor.controller.IController;

/**
 * An adjust tool's round icon in the tune list: the tool's icon on a circle, with the tool's
 * current value as an arc around it; the selected tool's circle is filled.
 */
public class ProgressView extends View {
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public Drawable icon;
    public boolean selected;
    public int maxValue = 100;
    public int progressValue;
    public int circleBgColor = 0x1A000000;
    public int progressColor = 0xFF2196F3;
    /**
     * Zero leaves the icon in its own colours; any other value tints it.
     */
    public int iconColor = 0;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is four density-independent pixels, and onDraw also uses it as the inset of
        // the circle.
        arcPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /** The tool's icon by resource id; 0 shows none. */
    public void setResource(int resId) {
        icon = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public void setCircleBgColor(int color) {
        circleBgColor = color;
        invalidate();
    }

    public void setReverseProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setStyleIconColor(int color) {
        iconColor = color;
        invalidate();
    }

    public void setTypeStyle(IController.TypeStyle typeStyle) {
        this.typeStyle = typeStyle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing fills a square of the shorter side, anchored at the top-left.
        float size = Math.min(getWidth(), getHeight());
        float inset = arcPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the arc's stroke inside the view: a 96 pixel square
        // with an 8 pixel stroke gives an oval from 8 to 88.
        arcBounds.set(inset, inset, size - inset, size - inset);
        // Selection swaps the colours: the fill takes progressColor and the arc takes
        // circleBgColor made opaque, so 0x1A000000 becomes 0xFF000000.
        circlePaint.setColor(selected ? progressColor : circleBgColor);
        canvas.drawOval(arcBounds, circlePaint);
        // A positive maximum avoids dividing by zero, and a zero value draws no arc.
        if (maxValue > 0 && progressValue != 0) {
            arcPaint.setColor(selected ? circleBgColor | 0xFF000000 : progressColor);
            // The arc starts at the top and sweeps clockwise: 25 of 100 sweeps 90 degrees, a
            // negative value sweeps counter-clockwise, and one above the maximum closes the
            // circle.
            canvas.drawArc(arcBounds, -90, 360f * progressValue / maxValue, false, arcPaint);
        }
        if (icon != null) {
            // A quarter of the size on each side centres the icon at half size: 96 gives bounds 24
            // to 72.
            int pad = (int) (size / 4);
            icon.setBounds(pad, pad, (int) size - pad, (int) size - pad);
            if (iconColor != 0) {
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
            icon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize lets an exact or at-most spec from the parent override the 48dp default.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
