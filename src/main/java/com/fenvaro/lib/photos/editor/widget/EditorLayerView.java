/*
 * Draws one editor layer into an offscreen bitmap sized from the layer's getRotation() and
 * getOpacity() values and shows it scaled into a square of size pixels per side. setLayer
 * allocates the bitmap and calls renderLayer, which fills it and sets scaleMatrix. onDraw then
 * paints the bitmap through that matrix.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import app.collage.resources.EditorUtils;

import app.edit.Layer;

import app.editor.layer.BaseElementLayer;

public class EditorLayerView extends View {

    public Canvas canvas;
    /**
     * Side of the square view in pixels; every constructor chains to the three-argument one, which
     * sets it from 46 dp.
     */
    public int size = 32;

    public EditorLayerView(Context context) {
        this(context, null);
    }

    public EditorLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = EditorUtils.dpToPx(getContext(), 46f);
    }

    public Matrix scaleMatrix = new Matrix();

    public Bitmap bitmap;
    public Layer layer;

    /**
     * Requires layer to be set whenever bitmap is non-null. A hidden layer is switched visible
     * just for this draw and then back, with release() called after each switch; that path casts
     * the layer to BaseElementLayer.
     */
    public void renderLayer() {
        if (bitmap != null) {
            canvas = new Canvas(bitmap);

            // Temporarily set layer visible
            if (!layer.isVisible()) {
                BaseElementLayer l = (BaseElementLayer) layer;
                l.visible = true;
                l.release();
                layer.draw(canvas);
                l.visible = false;
                l.release();
            } else {
                layer.draw(canvas);
            }
            // These factors map the bitmap's width and height onto size. Example: values 920 and
            // 460 with size 138 give 0.15 and 0.3, so the bitmap is drawn as a 138 by 138 square.
            float scaleX = size / layer.getRotation();
            float scaleY = size / layer.getOpacity();
            scaleMatrix.setScale(scaleX, scaleY);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) canvas.drawBitmap(bitmap, scaleMatrix, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored because the measured size is then overwritten with
        // a size by size square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //noinspection SuspiciousNameCombination
        setMeasuredDimension(size, size);
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
        if (layer != null) {
            try {
                bitmap = Bitmap.createBitmap((int) layer.getRotation(), (int) layer.getOpacity(), Bitmap.Config.ARGB_4444);
                renderLayer();
            } catch (OutOfMemoryError ignored) {
                bitmap = null;
                invalidate();

            }
        }
    }
}
