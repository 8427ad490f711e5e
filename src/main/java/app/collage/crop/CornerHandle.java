package app.collage.crop;

import android.content.res.Resources;
import android.graphics.RectF;

import collage.photocollage.editor.collagemaker.R;

import s.i_2;

/**
 * Corner thumbs are numbered as follows: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
 * The index picks which rect corner a handle follows.
 */
public final class CornerHandle {
    public float x;
    public float y;
    public final int index;
    public final float radius;

    public final RectF bounds = new RectF();

    public CornerHandle(Resources resources, int index, float x, float y) {
        this.index = index;
        this.radius = resources.getDimension(R.dimen.imgprocs_cropCornerThumbRadius);
        setPosition(x, y);
    }

    public static i_2<CornerHandle> createCornerHandles(Resources resources, RectF rect) {
        i_2<CornerHandle> handles = new i_2<>();
        CornerHandle topLeft = new CornerHandle(resources, 0, rect.left, rect.top);
        CornerHandle topRight = new CornerHandle(resources, 1, rect.right, rect.top);
        CornerHandle bottomLeft = new CornerHandle(resources, 2, rect.left, rect.bottom);
        CornerHandle bottomRight = new CornerHandle(resources, 3, rect.right, rect.bottom);
        handles.o(0, topLeft);
        handles.o(1, topRight);
        handles.o(2, bottomLeft);
        handles.o(3, bottomRight);
        return handles;
    }

    public static void updateCornerHandles(i_2<CornerHandle> handles, RectF rect) {
        for (int i = 0; i < handles.c; i++) {
            CornerHandle handle = handles.k(handles.a[i], null);
            if (handle != null) {
                // A handle with an index outside 0..3 is left where it is.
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
        // The touch area reaches twice the radius on each side. For example, radius 10 gives a
        // 40x40 square centred on the corner.
        bounds.set(x - radius * 2, y - radius * 2, x + radius * 2, y + radius * 2);
    }
}
