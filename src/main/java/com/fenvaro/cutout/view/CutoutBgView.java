/*
 * Paints its whole area with a bitmap tiled in both directions, set through
 * setCutoutBackgroundBitmap. Until one is set, onDraw paints nothing beyond the View default.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

public class CutoutBgView extends View {
    public Context context;

    public BitmapDrawable backgroundDrawable;

    public float bitmapRadio = 1f;

    public float getBitmapRadio() {
        return bitmapRadio;
    }

    public void setBitmapRadio(float bitmapRadio) {
        this.bitmapRadio = bitmapRadio;
    }

    public void setBitmap(Bitmap bitmap) {
        requestLayout();
    }

    public CutoutBgView(Context context) {
        this(context, null);
    }

    public CutoutBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Matrix bitmapMatrix = new Matrix();
        this.context = context;
        int padding = getResources().getDimensionPixelSize(R.dimen.cutout_padding);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (backgroundDrawable != null) {
            // Bounds are reset on every draw to the current size, so after a resize the tiles
            // still cover the full view.
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
    }

    /**
     * Does not call invalidate, so the new tiles show only on the next draw pass.
     */
    public void setCutoutBackgroundBitmap(Bitmap bitmap) {
        backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);
        // REPEAT on both axes repeats the bitmap at its own size from the top-left corner instead
        // of stretching it.
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setDither(true);
    }


}
