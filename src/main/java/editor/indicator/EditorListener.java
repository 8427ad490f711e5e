package editor.indicator;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * Hears an IndicatorSeekBar: each new value, and when a drag starts and stops.
 */
public interface EditorListener {
    void onRosyProgress(ProgressValue progressValue);

    void onIndicatorTrackingStart(IndicatorSeekBar seekBar);

    void onIndicatorTrackingStop();
}
