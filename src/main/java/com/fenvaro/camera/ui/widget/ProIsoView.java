/*
 * A Pro-mode ISO picker that pairs a reset button with a UiOuterRingSlider, both looked up in
 * onFinishInflate, and draws ISO labels above the slider's ticks. setListPreference maps the
 * preference's entry values onto slider positions 0..n-1 and flags the tick positions for
 * rebuilding in onDraw. A user drag goes through handleSliderValue, which writes the chosen entry
 * value to the preference and reports it as a CameraParameters.Iso to the listener. Position 0 or
 * a tap on the reset button goes through resetToAuto instead. The reset button's selected state
 * marks auto mode and blocks repeated auto notifications.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cameracompat.preferences.ListPreference;
import com.google.android.material.slider.Slider;

import lib.camera.compat.core.CameraParameters;

/**
 * 用于Pro模式，ISO 滑动控件
 */
public class ProIsoView extends ConstraintLayout implements View.OnClickListener, Slider.OnChangeListener {
    /**
     * White anti-aliased paint for the label text, sized from a dimension resource in the
     * constructor.
     */
    public final Paint tipPaint;
    public ImageButton resetButton;
    public UiOuterRingSlider slider;
    public ListPreference listPreference;
    /**
     * Interleaved pairs: even indexes hold a tick's x in slider coordinates, odd indexes hold the
     * track top.
     */
    public float[] tickPositions;
    /**
     * Set by setListPreference so the next onDraw rebuilds tickPositions.
     */
    public boolean needsTickLayout;
    /**
     * Track width at the last tick rebuild; a different width on a later draw forces a rebuild.
     */
    private int lastTrackWidth;
    public IsoValueListener isoValueListener;

    public ProIsoView(Context context) {
        this(context, null);
    }

    public ProIsoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProIsoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so without this the labels would never be painted.
        setWillNotDraw(false);
        tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float tipTextSize = context.getResources().getDimension(R.dimen.ui_camera_pro_slider_tipSize);
        tipPaint.setTextSize(tipTextSize);
        tipPaint.setColor(Color.WHITE);
    }

    @Override
    public void onValueChange(Slider s, float value, boolean fromUser) {
        // fromUser is passed through, so programmatic setValue calls such as those in
        // setListPreference and onClick send no ISO change.
        handleSliderValue(value, fromUser);
    }

    @Override
    public void onClick(View v) {
        //ISO：自动
        if (v.getId() == R.id.ui_slider_resetBtn) {
            resetToAuto();
            // This runs after resetToAuto and is programmatic, so the resulting onValueChange has
            // fromUser false and does not notify a second time.
            slider.setValue(slider.getValueFrom());
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidth();
        int height = getHeight();
        // Before inflation or before a preference is set, there is nothing to place labels
        // against.
        if (slider == null) return;
        if (listPreference == null) return;
        if (needsTickLayout || slider.getTrackWidth() != lastTrackWidth) {
            float valueFrom = slider.getValueFrom();
            float valueTo = slider.getValueTo();
            float stepSize = slider.getStepSize();
            int trackWidth = slider.getTrackWidth();
            int trackHeight = slider.getTrackHeight();
            int offset = slider.getTrackSidePadding();
            // One tick per step, so each entry has the position of its slider value. For
            // example, a range of 0..7 with step 1 gives 8 ticks.
            int numberOfTicks = (int) ((valueTo - valueFrom) / stepSize + 1);

            if (tickPositions == null || tickPositions.length != numberOfTicks * 2) {
                tickPositions = new float[numberOfTicks * 2];
            }
            final float tickSpacing = (float) trackWidth / (numberOfTicks - 1);

            for (int i = 0; i < numberOfTicks * 2; i += 2) {
                // x is the tick index times the spacing plus the track side padding, so tick 0
                // sits at the track start. For example, width 700 with 8 ticks gives 0, 100, ...
                // 700, each plus the padding.
                tickPositions[i] = ((i / 2) * tickSpacing) + offset;
                tickPositions[i + 1] = slider.getTrackTop();
            }

            // Positions are reused on later draws until setListPreference sets the flag again or
            // the track width changes.
            needsTickLayout = false;
            lastTrackWidth = trackWidth;
        }

        // Labels sit on a baseline at the view height minus the slider height. Tick x values are
        // relative to the slider, so the reset button width and the start padding are added.
        int sliderHeight = slider.getHeight();
        int sliderStart = resetButton.getWidth();
        int bottomTxtY = height - sliderHeight;
        int offsetTxt = sliderStart + getPaddingStart();

        int gap;
        CharSequence[] entries = listPreference.entries;
        // Caps the label count. 20 entries give a gap of 3, so labels go at 0, 3, ... 18. Under 12
        // entries every entry gets a label.
        gap = Math.max(entries.length / 6, 1);
        if (getLayoutDirection() != LAYOUT_DIRECTION_RTL) {
            for (int i = 0; i < entries.length; i += gap) {
                if (i < tickPositions.length / 2) {
                    float valueFrom = slider.getValueFrom();
                    // Entry index is valueFrom plus i; setListPreference sets valueFrom to 0, so
                    // label i is entry i.
                    CharSequence entry = entries[(int) (valueFrom + i)];
                    float textWidth = tipPaint.measureText(entry.toString());
                    // Subtracting half the text width, truncated to an int, centres the label on
                    // its tick.
                    float cx = offsetTxt + tickPositions[i * 2] - (int) (textWidth / 2);
                    canvas.drawText(entry, 0, entry.length(), cx, bottomTxtY, tipPaint);
                }
            }
        } else {
            int paddingStart = getPaddingStart();
            for (int i = 0; i < entries.length; i += gap) {
                if (i < tickPositions.length / 2) {
                    float valueFrom = slider.getValueFrom();
                    CharSequence entry = entries[(int) (valueFrom + i)];
                    float textWidth = tipPaint.measureText(entry.toString());
                    // In RTL, label i is mirrored onto tick count-1-i, so with 8 ticks label 0
                    // sits on the last tick. Only paddingStart is added here, not the reset button
                    // width.
                    int index = tickPositions.length / 2 - i - 1;
                    float cx = paddingStart + tickPositions[index * 2] - (int) (textWidth / 2);
                    canvas.drawText(entry, 0, entry.length(), cx, bottomTxtY, tipPaint);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        resetButton = (ImageButton) findViewById(R.id.ui_slider_resetBtn);
        slider = (UiOuterRingSlider) findViewById(R.id.ui_slider_slider);
        slider.addOnChangeListener(this);
        resetButton.setOnClickListener(this);
    }

    public void handleSliderValue(float value, boolean fromUser) {
        // Only user drags with both a listener and a preference act.
        if (isoValueListener == null || listPreference == null || !fromUser) {
            return;
        }
        CharSequence[] entryValues = listPreference.entryValues;
        // Step size is 1, so truncation gives the exact entry index.
        int index = (int) value;
        // Positions 1..length-1 are concrete ISO values. Clearing the button's selection lets a
        // later resetToAuto go through. Iso.valueOf needs the entry value to match an enum
        // constant name, otherwise it throws IllegalArgumentException.
        if (entryValues != null && index >= 1 && index < entryValues.length) {
            resetButton.setSelected(false);
            String whiteBalance = entryValues[index].toString();
            listPreference.setValue(whiteBalance);
            CameraParameters.Iso isoValue = CameraParameters.Iso.valueOf(whiteBalance);
            isoValueListener.onIsoValueChanged(isoValue);

        } else if (index == 0) {
            resetToAuto();
        }
    }

    public void setListPreference(ListPreference listPreference) {
        this.listPreference = listPreference;
        if (slider == null || listPreference == null) {
            return;
        }
        CharSequence[] entryValues = listPreference.entryValues;
        if (null != entryValues && entryValues.length > 0) {
            // The range runs 0..length-1 with step 1, so every position is an entry index, auto
            // included; 8 entries give 0..7.
            float valueFrom = 0;
            float valueTo = entryValues.length - 1;
            String content = entryValues[0].toString();
            "AUTO".equals(content);
            slider.setValueFrom(valueFrom);
            slider.setValueTo(valueTo);
            slider.setStepSize(1);
            slider.setSelected(true);
            // The thumb always returns to 0, whatever value is stored. The button reflects auto
            // only when the stored index is 0.
            slider.setValue(valueFrom);

            boolean isAuto = this.listPreference.getValueIndex() == 0;
            resetButton.setSelected(isAuto);
        }

        // Set even when entryValues is null or empty.
        needsTickLayout = true;
        postInvalidate(); // Request redraw
    }

    /**
     * 设置ISO值 改变的监听
     */
    public void setOnIsoValueChangedListener(IsoValueListener isoValueListener) {
        this.isoValueListener = isoValueListener;
    }

    /**
     * 重置为自动
     */
    public void resetToAuto() {
        // A selected button means auto is already active, so the listener is not told twice.
        if (listPreference == null || resetButton.isSelected()) {
            return;
        }
        // With no listener nothing changes, and the button stays unselected.
        if (null != isoValueListener) {
            resetButton.setSelected(true);
            listPreference.setValue("AUTO");
            isoValueListener.onIsoValueChanged(CameraParameters.Iso.AUTO);
        }
    }

    /**
     * ISO值 滑动选择监听
     */
    public interface IsoValueListener {
        void onIsoValueChanged(CameraParameters.Iso isoValue);
    }
}
