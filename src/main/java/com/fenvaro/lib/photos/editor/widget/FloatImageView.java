/*
 * Draws its bitmap, if any, through the public matrix at partial opacity; callers set bitmap and
 * matrix directly, and the result shows at the next draw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FloatImageView extends View {

    public Paint paint;
    public float scale = 1;
    public RectF bounds;
    public Matrix matrix;
    public Bitmap bitmap;
    public FloatImageView(Context context) {
        this(context, null);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        // Alpha 150 of 255 makes the bitmap about 59 % opaque.
        paint.setAlpha(150);
        // Starts as the identity, drawing the bitmap at its own size from the top-left corner.
        matrix = new Matrix();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap,this.matrix, paint);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
