package app.layout.model;

import android.graphics.RectF;

/**
 * Pairs a text element with the rectangle it occupies.
 */
public final class TextRegion {
    public RectF bounds;
    public TextElement text;
}
