/*
 * Draws a small filled triangle pointing down, 12dp wide and 7dp tall, in the color given to
 * setColor.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LayoutFilterBusHelpers;

/**
 * Small downward-pointing triangle arrow.
 */
public class ArrowView extends View {
    public final Paint arrowPaint;
    public final Path arrowPath;
    public final int arrowWidth;
    public final int arrowHeight;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        arrowWidth = LayoutFilterBusHelpers.dpToPx(context, 12f);
        arrowHeight = LayoutFilterBusHelpers.dpToPx(context, 7f);

        arrowPath = new Path();
        // The path runs along the top edge from the left to the right corner, then down to the
        // bottom middle; closing it forms a triangle with its apex at the bottom center.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        arrowPath.lineTo(arrowWidth / 2f, arrowHeight);
        arrowPath.close();

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes the exact arrow size whatever
        // the parent offers.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    public void setColor(int color) {
        // Until this is called, the paint keeps the Paint default of black.
        arrowPaint.setColor(color);
        invalidate();
    }
}
