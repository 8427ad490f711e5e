/*
 * Callback contract for something that displays a TransitionLayer.
 */
package app.sticker;

import app.layout.model2.TransitionLayer;

public interface ImageTarget {
    void showImage(TransitionLayer layer);
}
