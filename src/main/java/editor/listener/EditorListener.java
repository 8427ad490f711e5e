package editor.listener;

import com.fenvaro.photos.imageprocs.AspectRatio;

/**
 * The editor, as the collage panels tell it about a new canvas ratio.
 */
public interface EditorListener {
    void onRatioChanged(int position, AspectRatio ratio);
}
