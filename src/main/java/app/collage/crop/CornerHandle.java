/*
 * Keeps one circular grab point for each corner of a crop rectangle. createCornerHandles builds
 * four handles from a RectF, with index 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right,
 * and stores each under a key equal to its index. updatePositions later moves the handles onto a
 * changed rectangle by that index. Every position change goes through setPosition, so x, y and the
 * hit area in bounds stay in step.
 */
package app.collage.crop;

import android.content.res.Resources;
import android.graphics.RectF;

import collage.photocollage.editor.collagemaker.R;

import androidx.collection.SparseArrayCompat;

public final class CornerHandle {
    public float x;
    public float y;
    public final int index;
    /**
     * Read once from a dimension resource as a pixel value; bounds reaches twice this distance
     * from the centre on each side.
     */
    public final float radius;

    public final RectF bounds = new RectF();

    public CornerHandle(Resources resources, int index, float x, float y) {
        this.index = index;
        this.radius = resources.getDimension(R.dimen.imgprocs_cropCornerThumbRadius);
        setPosition(x, y);
    }

    public static SparseArrayCompat<CornerHandle> createCornerHandles(Resources resources, RectF rect) {
        SparseArrayCompat<CornerHandle> handles = new SparseArrayCompat<>();
        CornerHandle topLeft = new CornerHandle(resources, 0, rect.left, rect.top);
        CornerHandle topRight = new CornerHandle(resources, 1, rect.right, rect.top);
        CornerHandle bottomLeft = new CornerHandle(resources, 2, rect.left, rect.bottom);
        CornerHandle bottomRight = new CornerHandle(resources, 3, rect.right, rect.bottom);
        handles.put(0, topLeft);
        handles.put(1, topRight);
        handles.put(2, bottomLeft);
        handles.put(3, bottomRight);
        return handles;
    }

    public static void updatePositions(SparseArrayCompat<CornerHandle> handles, RectF rect) {
        for (int i = 0; i < handles.size(); i++) {
            // Looks up by the key at each slot, but picks the corner from the handle's own index;
            // a handle whose index is not 0 to 3 is left where it is.
            CornerHandle handle = handles.get(handles.keyAt(i), null);
            if (handle != null) {
                switch (handle.index) {
                    case 0:
                        handle.setPosition(rect.left, rect.top);
                        break;
                    case 1:
                        handle.setPosition(rect.right, rect.top);
                        break;
                    case 2:
                        handle.setPosition(rect.left, rect.bottom);
                        break;
                    case 3:
                        handle.setPosition(rect.right, rect.bottom);
                        break;
                }
            }
        }
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        // Bounds is a square of side four radii centred on the point, e.g. radius 10 at (100, 50)
        // gives (80, 30, 120, 70).
        bounds.set(x - radius * 2, y - radius * 2, x + radius * 2, y + radius * 2);
    }
}
