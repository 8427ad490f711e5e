/*
 * A reset button and a UiOuterRingSlider with the entries of a ListPreference drawn as labels
 * above the slider's ticks. setListPreference sets the slider range, skipping a leading "AUTO"
 * entry, and computes tickPositions at once, limited by the track width. onDraw only reads those
 * stored positions. Slider changes go to onSliderUpdate, which is empty here and public, so
 * subclasses can override it.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.preferences.ListPreference;
import com.google.android.material.slider.Slider;

/**
 * Slider with labels drawn above its ticks in left-to-right order only. Tick positions are
 * computed in setListPreference, and again after a layout that moves or resizes the view.
 */
public class ResetTopTipsSlider extends ConstraintLayout implements View.OnClickListener, Slider.OnChangeListener {
    public Paint tipPaint;
    public ImageButton resetButton;
    public UiOuterRingSlider slider;
    public ListPreference listPreference;
    /**
     * Interleaved pairs: even indexes hold a tick's x in slider coordinates, odd indexes hold the
     * track top.
     */
    public float[] tickPositions;

    public ResetTopTipsSlider(Context context) {
        this(context, null);
    }

    public ResetTopTipsSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResetTopTipsSlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, the ViewGroup would skip onDraw and draw no labels.
        setWillNotDraw(false);
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float tipTextSize = context.getResources().getDimension(R.dimen.ui_camera_pro_slider_tipSize);
        tipPaint.setTextSize(tipTextSize);
        tipPaint.setColor(Color.WHITE);
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // Every change, by the user or by code, reaches onSliderUpdate.
        onSliderUpdate();
    }

    public void onSliderUpdate() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidth();
        int height = getHeight();
        if (slider == null) return;
        if (listPreference == null) return;

        // Baseline at the view height minus the slider height; x is offset by the reset button
        // width plus start padding, since tick x values are relative to the slider.
        int sliderHeight = slider.getHeight();
        int sliderStart = resetButton.getWidth();
        int bottomTxtY = height - sliderHeight;
        int offsetTxt = sliderStart + getPaddingStart();

        CharSequence[] entries = listPreference.entries;
        // 20 entries give a gap of 3; under 12 entries every entry is labelled.
        int gap = Math.max(entries.length / 6, 1);
        for (int i = 0; i < entries.length; i += gap) {
            // Ticks can be capped by track width, so labels past the tick count are skipped.
            if (i < tickPositions.length / 2) {
                float valueFrom = slider.getValueFrom();
                // With a leading AUTO entry, valueFrom is 1, so label 0 shows entry 1, the first
                // non-auto entry.
                CharSequence entry = entries[(int) (valueFrom + i)];
                float textWidth = tipPaint.measureText(entry.toString());
                float cx = offsetTxt + tickPositions[i * 2] - (int) (textWidth / 2);
                canvas.drawText(entry, 0, entry.length(), cx, bottomTxtY, tipPaint);
            }
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        resetButton = findViewById(R.id.ui_slider_resetBtn);
        slider = findViewById(R.id.ui_slider_slider);
        slider.addOnChangeListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track has its width only once laid out; the thumb keeps its value.
        if (changed && slider != null && listPreference != null) {
            // Saved because setListPreference moves the thumb to valueFrom.
            float value = slider.getValue();
            setListPreference(listPreference);
            slider.setValue(value);
        }
    }

    public void setListPreference(ListPreference listPreference) {
        this.listPreference = listPreference;
        if (slider == null || listPreference == null) {
            return;
        }
        CharSequence[] entryValues = listPreference.entryValues;
        if (null != entryValues && entryValues.length > 0) {
            float valueFrom = 0;
            float valueTo = entryValues.length - 1;
            String content = entryValues[0].toString();
            // A leading AUTO entry is left out of the range: for AUTO, 100, 200, 400 the slider
            // runs 1..3.
            if ("AUTO".equals(content)) {
                valueFrom++;
            }
            slider.setValueFrom(valueFrom);
            slider.setValueTo(valueTo);
            slider.setStepSize(1);
            slider.setValue(valueFrom);

            // The button shows auto when the stored index is 0, even though the slider cannot
            // reach that entry.
            boolean isAuto = this.listPreference.getValueIndex() == 0;
            resetButton.setSelected(isAuto);
        }

        float valueFrom1 = slider.getValueFrom();
        float valueTo = slider.getValueTo();
        float stepSize = slider.getStepSize();
        int trackWidth = slider.getTrackWidth();
        int trackHeight = slider.getTrackHeight();
        int offset = slider.getTrackSidePadding();
        // One tick per step, but at most one per 2×trackHeight pixels. Width 300 and height 10
        // allow 16; range 1..3 gives 3. For 40 values the 16 ticks spread evenly rather than one
        // per value.
        int expectedTicks = (int) ((valueTo - valueFrom1) / stepSize + 1);
        int maxTicksForWidth = trackWidth / (trackHeight * 2) + 1;
        int numberOfTicks = Math.min(expectedTicks, maxTicksForWidth);

        if (tickPositions == null || tickPositions.length != numberOfTicks * 2) {
            tickPositions = new float[numberOfTicks * 2];
        }
        final float tickSpacing = (float) trackWidth / (numberOfTicks - 1);

        for (int i = 0; i < numberOfTicks * 2; i += 2) {
            // x is the tick index times the spacing plus the side padding.
            tickPositions[i] = ((i / 2) * tickSpacing) + offset;
            tickPositions[i + 1] = slider.getTrackTop();
        }

        // Marks the view to be laid out again on the next layout pass.
        forceLayout();
    }

}
