package editor.indicator;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * A new value of an IndicatorSeekBar, and whether the user's finger set it.
 */
public final class ProgressValue {
    public final IndicatorSeekBar seekBar;
    public final int value;
    public final boolean fromUser;

    public ProgressValue(IndicatorSeekBar seekBar, int value, boolean fromUser) {
        this.seekBar = seekBar;
        this.value = value;
        this.fromUser = fromUser;
    }
}
