/*
 * Text view that can stroke a rectangle around its edge underneath its text, with a color that can
 * be changed. The paint is built once in the constructor, setBorderColor updates both the stored
 * color and that paint, and both setters request a redraw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import collage.photocollage.editor.collagemaker.R;

/**
 * 带有边框的TextView
 * */

public class BorderTextView extends AppCompatTextView {
    public boolean showBorder = false;
    public Paint borderPaint;
    public int borderColor = getResources().getColor(R.color.editor_colorPrimary);

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources res = getResources();
        int borderSize = res.getDimensionPixelSize(R.dimen.editor_bg_border_size);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The border is drawn before the superclass draws, so the text is painted over it.
        if (showBorder) {
            Rect rect = canvas.getClipBounds();
            rect.bottom -= 1;
            rect.right -= 1;
            canvas.drawRect(rect, borderPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Going through this setter keeps the paint in step. Assigning the public field directly
     * leaves the paint with its old color until this setter is called.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }
}
