/*
 * Groups bounds, a frame, a text element and an image text.
 */
package app.editor;

import android.graphics.RectF;

public final class ElementHolder
{
    public RectF bounds;
    public TextElement text;
    public RectF frame;
    public ImageText image;
}
