/*
 * Shows the bar's value in a popup bubble above the thumb while it is dragged, and passes each
 * value and the drag's start and stop to an EditorListener. The bar is its own change listener:
 * starting a drag shows the popup, each progress change updates its text and moves it while shown,
 * and stopping dismisses it. thumbX places the popup for both showing and moving.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import editor.indicator.EditorListener;
import editor.indicator.ProgressValue;

/**
 * A seek bar that, while it is dragged, shows its value in a bubble above the thumb, and reports
 * each value and the start and end of a drag to its listener.
 */
public class IndicatorSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public EditorListener listener;
    public final CircleBubbleView bubble;
    public final PopupWindow indicator;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bubble's text size is 14 sp turned into pixels, so it follows the user's font scale.
        bubble = new CircleBubbleView(context, 14 * context.getResources().getDisplayMetrics().scaledDensity,
                Color.WHITE, Color.parseColor("#FF5722"));
        indicator = new PopupWindow(bubble, (int) bubble.bubbleWidth, (int) bubble.bubbleHeight);
        // Outside code is told through setOnSeekChangeListener, not through this listener slot.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekChangeListener(EditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        bubble.setProgress(String.valueOf(progress));
        if (indicator.isShowing()) {
            // The drop-down sits below the bar, so minus its height reaches its top and minus the
            // bubble's height lifts the bubble above it; the -1 sizes keep the popup's size.
            indicator.update(this, thumbX(), -getHeight() - (int) bubble.bubbleHeight, -1, -1);
        }
        if (listener != null) {
            listener.onRosyProgress(new ProgressValue(this, progress, fromUser));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        bubble.setProgress(String.valueOf(getProgress()));
        // A popup needs the bar attached to a window to anchor on.
        if (isAttachedToWindow()) {
            indicator.showAsDropDown(this, thumbX(), -getHeight() - (int) bubble.bubbleHeight, Gravity.START);
        }
        if (listener != null) {
            listener.onIndicatorTrackingStart(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        indicator.dismiss();
        if (listener != null) {
            listener.onIndicatorTrackingStop();
        }
    }

    /** The bubble's left edge, so that its centre is over the thumb. */
    int thumbX() {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 would divide by zero.
        int max = Math.max(1, getMax());
        // Example: width 300, paddings 10 and 10, progress 50 of 100, bubble 40 wide gives 10 +
        // 140 - 20 = 130.
        return getPaddingLeft() + track * getProgress() / max - (int) bubble.bubbleWidth / 2;
    }
}
