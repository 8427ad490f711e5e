package editor.model;

import app.model.BackgroundSpec;

/**
 * Takes the background picked in the background panel.
 */
public interface ImageSourceHost {
    void onImageSelected(BackgroundSpec spec);
}
