/*
 * Image button that can stroke a rectangle around its edge, drawn over the image, using a border
 * color and stroke width read from resources. The border stays off until setShowBorder(true),
 * which also requests a redraw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import collage.photocollage.editor.collagemaker.R;

/**
 * 带有边框的ImageView
 * */

public class BorderImageView extends AppCompatImageButton {
    public boolean showBorder = false;
    public Paint borderPaint;
    /**
     * Field initializers run after the superclass constructor, so resources are available here,
     * and this value is set before the constructor body gives it to the paint.
     */
    public int borderColor = getResources().getColor(R.color.editor_theme_color);;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources res = getResources();
        int borderSize = res.getDimensionPixelSize(R.dimen.editor_bg_border_size);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            Rect rect = canvas.getClipBounds();
            // The clip rectangle's right and bottom are exclusive, so they are pulled in by one
            // pixel. This puts those stroke edges on the last visible column and row.
            rect.bottom -= 1;
            rect.right -= 1;
            canvas.drawRect(rect, borderPaint);
        }
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }
}
