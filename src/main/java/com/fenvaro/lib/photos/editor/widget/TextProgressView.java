/*
 * Forwards a seek bar's progress and drag events to one listener and tints its track, progress and
 * thumb. The view registers itself as its own change listener in the constructor, and each
 * callback passes on only while a listener has been set.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The value slider of the crop stretch and the text shadow: a seek bar whose track, progress and
 * thumb colours can be set, reporting its changes and drags to one listener.
 */
public class TextProgressView extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface SeekBarProgressClickListener {
        void onSeekProgressChanged(TextProgressView view, int progress);

        /**
         * The default bodies let an implementer handle only the progress change.
         */
        default void onSeekStart() {
        }

        default void onSeekStop() {
        }
    }

    private SeekBarProgressClickListener listener;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to itself; a later setOnSeekBarChangeListener call would replace it and
        // stop all forwarding.
        setOnSeekBarChangeListener(this);
    }

    public void setSeekBarProgressClickListener(SeekBarProgressClickListener listener) {
        this.listener = listener;
    }

    public void setBgColor(int color) {
        tintLayer(android.R.id.background, color);
    }

    public void setProgressColor(int color) {
        tintLayer(android.R.id.progress, color);
    }

    public void setThumbColor(int color) {
        // One colour is applied to the thumb in every state.
        setThumbTintList(ColorStateList.valueOf(color));
    }

    /**
     * Tints the layer with this id when the progress drawable is a LayerDrawable that has it;
     * otherwise only the progress id falls back to tinting the whole drawable, and a missing
     * background layer changes nothing.
     */
    private void tintLayer(int layerId, int color) {
        Drawable drawable = getProgressDrawable();
        if (drawable instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) drawable).findDrawableByLayerId(layerId);
            if (layer != null) {
                layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                return;
            }
        }
        if (drawable != null && layerId == android.R.id.progress) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Changes made in code are reported as well as the user's, because the fromUser flag
            // is not passed on.
            listener.onSeekProgressChanged(this, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onSeekStart();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onSeekStop();
        }
    }
}
