/*
 * Image view that builds an anti-aliased paint with a LIGHTEN blend mode in its constructor; its
 * drawing is the plain image view drawing.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import collage.photocollage.editor.collagemaker.R;

/**
 * 双重曝光 自定义View
 */
public class DualExposureCoverView extends AppCompatImageView {
    /**
     * With the LIGHTEN mode, drawing opaque pixels with this paint keeps the lighter of the source
     * and the pixel already on the canvas, channel by channel.
     */
    public Paint paint;

    public DualExposureCoverView(Context context) {
        this(context, null);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RectF rectF = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        paint.setXfermode(porterDuffXfermode);
        paint.setAntiAlias(true);
        Bitmap dualBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_replace_picture);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
