/*
 * Draws a round bubble with a pointed tail at the bottom and text centered inside it. Its size is
 * fixed once in the constructor from the text size: wide enough for "1000" plus 4dp, at least
 * 36dp, and 1.2 times as tall as it is wide. setProgress must run before the first draw, because
 * text starts as null.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.widget.LayoutFilterBusHelpers;

/**
 * Circular bubble with a pointed tail that shows the progress text.
 */
public class CircleBubbleView extends View {
    public float bubbleHeight;
    public float bubbleWidth;
    public float textHeight;
    public float textSize;
    public int textColor;
    public int bubbleColor;
    public String text;

    public Path bubblePath;
    public Paint paint;
    public Context context;

    public CircleBubbleView(Context context, float textSize, int textColor, int bubbleColor) {
        super(context, null, 0);
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bubbleColor = bubbleColor;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        Rect rect = new Rect();
        // The four-character label "1000" sets the width, so longer labels can spill past the
        // bubble.
        paint.getTextBounds("1000", 0, 4, rect);

        // Example at density 2 with "1000" measuring 30px: 30 plus 8 gives 38, which is below the
        // 72px minimum, so the width becomes 72 and the height 86.4.
        bubbleWidth = rect.width() + LayoutFilterBusHelpers.dpToPx(this.context, 4f);

        float minimumWidth = LayoutFilterBusHelpers.dpToPx(this.context, 36f);
        if (bubbleWidth < minimumWidth) {
            bubbleWidth = minimumWidth;
        }
        textHeight = rect.height();
        bubbleHeight = bubbleWidth * 1.2f;

        bubblePath = new Path();
        // In Android's clockwise angles, 135 degrees is the lower-left of the circle. A sweep of
        // 270 degrees passes over the top to the lower-right, leaving the bottom quarter open. The
        // line to the bottom center then forms the tail.
        bubblePath.arcTo(new RectF(0, 0, bubbleWidth, bubbleWidth), 135f, 270f);
        bubblePath.lineTo(bubbleWidth / 2f, bubbleHeight);
        bubblePath.close();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        paint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, paint);

        paint.setColor(textColor);
        // The baseline is half the full height plus a quarter of the text height. At a width of 72
        // that is 43.2 plus the quarter, which sits below the circle's center at 36.
        canvas.drawText(text, bubbleWidth / 2f, bubbleHeight / 2 + textHeight / 4f, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Casting to int truncates, so a height of 86.4 is measured as 86.
        setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
    }

    public void setProgress(String text) {
        this.text = text;
        invalidate();
    }
}
