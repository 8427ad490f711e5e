package editor.listener;

import androidx.fragment.app.Fragment;

import app.shape.Layout2;
import com.fenvaro.photos.imageprocs.AspectRatio;

/**
 * The editor, as the collage panels tell it about a new canvas ratio, layout or border.
 */
public interface EditorListener {
    void onRatioChanged(int position, AspectRatio ratio);

    /** A layout of the multiple-image mode's layout page: the collage takes it (index among the layouts). */
    void onLayoutCreated3Clicked(int index, Layout2 layout);

    /** The border page's size: the outer border on both sides, and the inner border between the cells. */
    void editorBorderChanged(int outerX, int outerY, int inner);

    /** The border went back to none: the chosen layout is laid out again. */
    void onBorderLayoutReset(int index, Layout2 layout);

    /** The layout page's edit entry: the border, background and ratio editor opens for the panel. */
    void onLayoutEditClicked(Fragment panel);
}
