/*
 * Shows the picture handed in through onResult, fitted and centred in the view, and shades
 * everything outside a crop rectangle. onResult stores the bitmap and asks for layout. onLayout
 * then has updateMatrix recompute drawMatrix and imageBounds, after which the crop rectangle is
 * either reset to the whole picture or carried along to the new bounds. setRatio replaces the
 * rectangle with a centred preset, and serialize records it relative to imageBounds, so all three
 * depend on imageBounds being current.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import app.edit.Callback;

import app.bitmap.PooledBitmap;

import app.imaging.JsonSerializable;

import java.io.IOException;

import modules.features.imaging.model.CropState;

public class CropView extends View implements Callback, CropAnglePicker.OnAngleChangedListener, JsonSerializable<Void> {
    /**
     * In view coordinates; it starts empty, which onLayout reads as not yet placed.
     */
    public RectF cropRect;
    /**
     * The bitmap's own size in pixels; it is null until a picture arrives, and onLayout does
     * nothing while it is null.
     */
    public Rect imageRect;
    public Bitmap bitmap;
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    public final CropState cropState = new CropState();
    /**
     * Fits the bitmap into the view, centred, and mirrors it as cropState says.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * Where the bitmap lies in the view; the crop rectangle stays inside it.
     */
    public final RectF imageBounds = new RectF();


    public CropView(Context context) {
        super(context);
        getWidth();
        getHeight();
        cropRect = new RectF();
        initPaint();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getWidth();
        getHeight();
        cropRect = new RectF();
        initPaint();
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getWidth();
        getHeight();
        cropRect = new RectF();
        initPaint();
    }

    /**
     * 初始化 画笔
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Once onDraw installs it, this adds anti-aliasing to every paint the canvas uses; it
        // clears no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onResult(Object result) {
        PooledBitmap editBitmap = (PooledBitmap) result;
        // A null result, or a result without a bitmap, leaves the current picture in place.
        if (editBitmap != null) {
            Bitmap bitmap = editBitmap.bitmap;
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                imageRect = new Rect(0, 0, width, height);
                this.bitmap = bitmap;
                // The result comes on the pipeline's thread: the layout pass that follows, asked for
                // on the main thread, fits the picture and posts the redraw.
                post(this::requestLayout);
            }
        }
    }

    @Override
    public final void onError() {

    }

    public void setImageUri(Uri imageUri) {
    }

    public Uri getImageUri() {
        return null;
    }

    public String getSerializationName() {
        return null;
    }

    public Object getResult() {
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, drawMatrix, paint);

            drawCropMark(cropRect, canvas);
        }
    }

    private void drawCropMark(RectF rectF, Canvas canvas) {
        Paint paint = new Paint();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(136, 0, 0, 0));
        RectF rectF1 = new RectF();
        // The four bands (above, left, below and right) meet without overlap and together cover
        // everything outside the rectangle, so the translucent black shades evenly.
        rectF1.set(0, 0, width, rectF.top);
        canvas.drawRect(rectF1, paint);
        rectF1.set(0, rectF.top, rectF.left, height);
        canvas.drawRect(rectF1, paint);
        rectF1.set(rectF.left, rectF.bottom, width, height);
        canvas.drawRect(rectF1, paint);
        rectF1.set(rectF.right, rectF.top, width, rectF.bottom);
        canvas.drawRect(rectF1, paint);

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imageRect != null) {
            int imageW = imageRect != null ? imageRect.width() : 0;
            int imageH = imageRect != null ? imageRect.height() : 0;
            // Copied before updateMatrix overwrites imageBounds, so the old and new placement can
            // be compared.
            RectF before = new RectF(imageBounds);
            updateMatrix();
            if (before.isEmpty() || cropRect.isEmpty()) {
                cropRect.set(imageBounds);
            } else {
                // The view changed size (the preset menu opened): the frame keeps its place on the picture.
                Matrix follow = new Matrix();
                // FILL scales each axis on its own: if the picture shrinks from 400 to 200 px
                // wide, a frame that starts a quarter of the way across still starts a quarter of
                // the way across.
                follow.setRectToRect(before, imageBounds, Matrix.ScaleToFit.FILL);
                follow.mapRect(cropRect);
            }
            postInvalidate();
        }
    }

    public final void updateMatrix() {
        if (imageRect == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF source = new RectF(imageRect);
        // Example: a 2000×1000 bitmap in a 1000×800 view scales by 0.5 and gives imageBounds (0,
        // 150, 1000, 650).
        drawMatrix.setRectToRect(source, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.mapRect(imageBounds, source);
        float sx = cropState.mirror == CropState.Mirror.HORIZONTAL ? -1f : 1f;
        float sy = cropState.mirror == CropState.Mirror.VERTICAL ? -1f : 1f;
        // The flip comes after imageBounds is computed and is taken about its centre, so a
        // mirrored picture covers the same bounds.
        drawMatrix.postScale(sx, sy, imageBounds.centerX(), imageBounds.centerY());
    }

    /**
     * The largest rectangle of the ratio centred in the picture; Free and Origin take the whole
     * picture.
     */
    public final void setRatio(CropRatio ratio) {
        float[] sides = {0, 0, 0, 0, 1, 1, 1, 2, 2, 1, 2, 3, 3, 2, 3, 4, 4, 3, 9, 16, 16, 9};
        float w = sides[ratio.ordinal() * 2];
        float h = sides[ratio.ordinal() * 2 + 1];
        // Before layout places the picture, imageBounds is empty and the rectangle is emptied too,
        // so the next onLayout resets it to the whole picture. Example: bounds of 1000×600 with
        // Ratio169 give scale min(62.5, 66.7) = 62.5, a 1000×562.5 rectangle with 18.75 px above
        // and below.
        if (w == 0 || imageBounds.isEmpty()) {
            cropRect.set(imageBounds);
        } else {
            float scale = Math.min(imageBounds.width() / w, imageBounds.height() / h);
            float cw = w * scale, ch = h * scale;
            cropRect.set(imageBounds.centerX() - cw / 2, imageBounds.centerY() - ch / 2,
                    imageBounds.centerX() + cw / 2, imageBounds.centerY() + ch / 2);
        }
        invalidate();
    }

    /**
     * The crop preset: the mirror, and the crop rectangle as fractions of the picture.
     */
    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("Mirror").value(cropState.mirror.name());
            writer.name("CropRect");
            writer.beginArray();
            // Example: bounds (100, 50, 500, 350) and crop (200, 50, 500, 350) write [0.25, 0, 1,
            // 1]; with zero-size bounds, the whole picture, [0, 0, 1, 1], is written.
            float w = imageBounds.width(), h = imageBounds.height();
            writer.value(w == 0 ? 0 : (cropRect.left - imageBounds.left) / w);
            writer.value(h == 0 ? 0 : (cropRect.top - imageBounds.top) / h);
            writer.value(w == 0 ? 1 : (cropRect.right - imageBounds.left) / w);
            writer.value(h == 0 ? 1 : (cropRect.bottom - imageBounds.top) / h);
            writer.endArray();
            writer.endObject();
        } catch (IOException e) {
            // serialize declares no checked exceptions, so JsonWriter's IOException is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches get only View's default handling; nothing here moves the crop rectangle.
        return super.onTouchEvent(event);
    }
}
