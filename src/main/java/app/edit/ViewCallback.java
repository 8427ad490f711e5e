/*
 * Host hooks an edit view uses for redraws and layout, bounds and readiness reports, and the final
 * bitmap.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface ViewCallback<T extends BaseEditView> {
    Bitmap getFinalBitmap();

    void requestLayout();

    void onReady();

    void onBoundsChanged(RectF sourceBounds, RectF targetBounds, boolean live);

    void invalidate();
}
