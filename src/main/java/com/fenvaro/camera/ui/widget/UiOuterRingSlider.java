/*
 * Draws a Material slider plus a thin ring around its thumb: after the standard drawing, onDraw
 * finds the thumb's horizontal position from the current value and strokes a circle of the halo
 * radius in the thumb tint for the current state; trackTop comes from a dimension resource and is
 * exposed through getTrackTop.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import collage.photocollage.editor.collagemaker.R;

import com.google.android.material.slider.Slider;

public class UiOuterRingSlider extends Slider {
    public Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorStateList haloColors;
    public float trackTop;

    public UiOuterRingSlider(Context context) {
        this(context, null);
    }

    public UiOuterRingSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiOuterRingSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackTop = context.getResources().getDimension(R.dimen.fork_slider_track_top);
        setLabelBehavior(2);
        this.haloColors = getThumbTintList();
    }

    public float getTrackTop() {
        return trackTop;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        float value = getValue();
        int trackWidth = getTrackWidth();
        int trackSidePadding = getTrackSidePadding();
        float min = getValueFrom();
        float max = getValueTo();
        // Fraction of the range: from 0 to 10 at 2.5 gives 0.25, so with trackWidth 400 and side
        // padding 24, x is 24 + 100 = 124, or 24 + 300 = 324 in right-to-left layout.
        float d = (value - min) / (max - min);
        int left = (int) (d * trackWidth);
        boolean isRtl = getLayoutDirection() == 1;
        int x = trackSidePadding + (isRtl ? (int) (trackWidth * (1f - d)) : left);
        int y = getHeight() / 2;
        haloPaint.setColor(haloColors.getColorForState(getDrawableState(), haloColors.getDefaultColor()));
        haloPaint.setStrokeWidth(2);
        haloPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, getHaloRadius(), haloPaint);

        canvas.restore();
    }
}
