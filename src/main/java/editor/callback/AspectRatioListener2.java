package editor.callback;

import com.fenvaro.photos.imageprocs.AspectRatio;

/**
 * Hears the aspect ratio chosen in the ratio panel, with its position in the list.
 */
public interface AspectRatioListener2 {
    void setPresetRatio(int ratioIndex, AspectRatio presetRatio);
}
