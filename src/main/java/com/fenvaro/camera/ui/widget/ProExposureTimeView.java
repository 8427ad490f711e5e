/*
 * Shutter-speed picker: a reset button plus a stepped slider whose positions index the entries of
 * a ListPreference, with the entry labels drawn along the track. setListPreference sizes the
 * slider to the number of entries. A user drag writes the chosen entry value into the preference
 * and reports it as a long, while the reset button writes 0 and reports 0. Label positions are
 * computed in onDraw from the slider's track geometry and cached until the preference or the track
 * width changes.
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

public class ProExposureTimeView extends ConstraintLayout implements View.OnClickListener, Slider.OnChangeListener {
    public ImageButton resetButton;
    public UiOuterRingSlider slider;

    public Paint paint;

    public ListPreference preference;
    /**
     * Flattened x,y pairs, one pair per slider step, rebuilt lazily in onDraw.
     */
    public float[] positions;
    public ExposureTimeListener listener;
    /**
     * Forces the positions to be recomputed on the next draw after a new preference is set.
     */
    public boolean needsLayout;
    /**
     * Track width at the last computation, so a resize also triggers a recomputation.
     */
    private int lastTrackWidth;

    public ProExposureTimeView(Context context) {
        this(context, null);
    }

    public ProExposureTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProExposureTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing this flag lets the labels be drawn.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float textSize = context.getResources().getDimension(R.dimen.ui_camera_pro_slider_tipSize);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        resetButton = (ImageButton) findViewById(R.id.ui_slider_resetBtn);
        slider = (UiOuterRingSlider) findViewById(R.id.ui_slider_slider);
        slider.addOnChangeListener(this);
        resetButton.setOnClickListener(this);
    }

    public void setListPreference(ListPreference preference) {
        this.preference = preference;
        // Does nothing to the slider until onFinishInflate has found it. The slider always
        // restarts at index 0, and the reset highlight shows whether the preference's value index
        // is -1.
        if (slider != null && preference != null) {
            CharSequence[] value = preference.entryValues;
            if (value != null && value.length > 0) {
                float max = value.length - 1;
                slider.setValueFrom(0);
                slider.setValueTo(max);
                slider.setStepSize(1);
                slider.setValue(0);
                boolean resetHighlight = this.preference.getValueIndex() == -1;
                resetButton.setSelected(resetHighlight);
                slider.setSelected(!resetHighlight);
            }
            needsLayout = true;
            postInvalidate();
        }
    }

    public void setOnExposureTimeChangedListener(ExposureTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // Only user drags count. The float value is truncated to an entry index, so 3.0 selects
        // entryValues[3], whose text must parse as a long.
        if (listener != null && fromUser) {
            if (resetButton.isSelected()) {
                resetButton.setSelected(false);
                slider.setSelected(true);
            }
            if (preference != null) {
                CharSequence[] value1 = preference.entryValues;
                int index = (int) (value);
                if (value1 != null && index >= 0 && index < value1.length) {
                    String indexValue = value1[index].toString();
                    preference.setValue(indexValue);
                    listener.onExposureTimeChanged(Long.parseLong(indexValue));
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();

        if (slider != null && preference != null) {
            final boolean isLtr = getLayoutDirection() != View.LAYOUT_DIRECTION_RTL;
            if (needsLayout || slider.getTrackWidth() != lastTrackWidth) {
                final float valueFrom = slider.getValueFrom();
                final float valueTo = slider.getValueTo();
                float tick = slider.getStepSize();
                int trackWidth = slider.getTrackWidth();
                int trackHeight = slider.getTrackHeight();
                int sidePadding = slider.getTrackSidePadding();
                // The number of steps, so each entry has the position of its slider value. For
                // example, range 0..7 with step 1 gives a capacity of 8.
                int capacity = (int) ((valueTo - valueFrom) / tick + 1);
                if (positions == null || positions.length != capacity * 2) {
                    positions = new float[capacity * 2];
                }
                // Ticks are spread evenly over the track; for example, width 700 with capacity 8
                // gives 100 px between ticks.
                float segSize = (float) trackWidth / (capacity - 1);
                for (int i = 0; i < capacity * 2; i += 2) {
                    positions[i] = sidePadding + ((i / 2) * segSize);
                    positions[i + 1] = slider.getTrackTop();
                }
                needsLayout = false;
                lastTrackWidth = trackWidth;
            }
            int textHeight = slider.getHeight();
            int leftMargin = resetButton.getWidth();
            int textBaseline = height - textHeight;
            CharSequence[] entries = preference.entries;
            // Labels are thinned to about six. With 13 entries every second one is drawn, which
            // gives 7 labels, and with 11 entries or fewer every one is drawn.
            int simpleCount = Math.max(entries.length / 6, 1);
            if (isLtr) {
                leftMargin += getPaddingStart();
                for (int i = 0, size = entries.length; i < size; i += simpleCount) {
                    if (i < positions.length / 2) {
                        CharSequence temp = entries[(int) (slider.getValueFrom() + i)];
                        float textWidth = paint.measureText(temp.toString());
                        // Each label is centred on its tick and offset by the reset button width
                        // plus the start padding.
                        float left = leftMargin + positions[i * 2] - (int) (textWidth / 2);
                        canvas.drawText(temp, temp.length() - temp.length(), temp.length(), left, textBaseline, paint);
                    }
                }
            } else {
                leftMargin = getPaddingStart();
                for (int i = 0, size = entries.length; i < size; i += simpleCount) {
                    if (i < positions.length / 2) {
                        CharSequence temp = entries[(int) (slider.getValueFrom() + i)];
                        float textWidth = paint.measureText(temp.toString());
                        // In RTL the tick order is mirrored, so entry 0 sits on the last tick.
                        float left = leftMargin + positions[(positions.length / 2 - i - 1) * 2] - (int) (textWidth / 2);
                        canvas.drawText(temp, temp.length() - temp.length(), temp.length(), left, textBaseline, paint);
                    }
                }
            }
        }
    }

    public void resetValue() {
        // Acts only when not already reset and a listener is set. It stores "0" in the preference
        // and reports 0.
        if (preference != null && !resetButton.isSelected() && listener != null) {
            resetButton.setSelected(true);
            slider.setSelected(false);
            preference.setValue(String.valueOf(0));
            listener.onExposureTimeChanged(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_slider_resetBtn) {
            resetValue();
        }
    }

    public interface ExposureTimeListener {
        void onExposureTimeChanged(long exposureTime);
    }

}
