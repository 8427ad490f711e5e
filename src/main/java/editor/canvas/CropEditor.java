/*
 * Editor holding three crop rectangles, each its own copy of the unit rectangle (0,0)-(1,1), so
 * editing one never changes DEFAULT_RECT; it also holds a dirty flag.
 */
package editor.canvas;

import android.content.Context;
import android.graphics.RectF;

public final class CropEditor extends Editor {

    public static final RectF DEFAULT_RECT = new RectF(0, 0, 1, 1);
    public RectF bounds, clipBounds, originalBounds;
    public boolean dirty;

    public CropEditor(Context context) {
        super(context);
        bounds = new RectF(DEFAULT_RECT);
        clipBounds = new RectF(DEFAULT_RECT);
        originalBounds = new RectF(DEFAULT_RECT);
    }

}
