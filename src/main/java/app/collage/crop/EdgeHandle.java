/*
 * Keeps a rectangular grab thumb for each side of a crop rectangle. createEdgeHandles builds index
 * 0 left, 1 top, 2 right and 3 bottom, keys each by its index, and stores its two endpoints in
 * edgeCoords as x1, y1, x2, y2. The thumb in bounds is centred on the edge's midpoint.
 * updatePositions and setCoords later slide it by how far the edge moved instead of rebuilding it,
 * so its size stays fixed.
 */
package app.collage.crop;

import android.content.res.Resources;
import android.graphics.RectF;

import collage.photocollage.editor.collagemaker.R;

import androidx.collection.SparseArrayCompat;

public final class EdgeHandle {
    public final int index;
    /**
     * Endpoints in the order x1, y1, x2, y2; setCoords reads the old values before overwriting
     * them.
     */
    public float[] edgeCoords;
    public final RectF bounds;

    public EdgeHandle(Resources resources, int index, float x1, float y1, float x2, float y2) {
        this.edgeCoords = new float[4];
        this.bounds = new RectF();
        this.index = index;
        this.edgeCoords[0] = x1;
        this.edgeCoords[1] = y1;
        this.edgeCoords[2] = x2;
        this.edgeCoords[3] = y2;
        float width = resources.getDimension(R.dimen.imgprocs_cropEdgeThumbWidth);
        float height = resources.getDimension(R.dimen.imgprocs_cropEdgeThumbHeight);
        float halfWidth = width / 2.0f;
        float halfHeight = height / 2.0f;
        // Vertical edges (0, 2) and horizontal edges (1, 3) get their thumb centered on the edge
        switch (index) {
            case 0:
            case 2:
                // Vertical edges take thumbWidth across the edge and thumbHeight along it; with
                // width 8 and height 40, a left edge at x 10 from y 0 to 100 gives (6, 30, 14,
                // 70).
                this.bounds.set(x1 - halfWidth, ((y1 + y2) / 2.0f) - halfHeight, x1 + halfWidth,
                        ((y1 + y2) / 2.0f) + halfHeight);
                return;
            case 1:
            case 3:
                // Horizontal edges swap the two sizes so the thumb lies along the edge: with the
                // same sizes, a top edge at y 0 from x 0 to 200 gives (80, -4, 120, 4).
                this.bounds.set(((x1 + x2) / 2.0f) - halfHeight, y1 - halfWidth, ((x1 + x2) / 2.0f) + halfHeight,
                        y1 + halfWidth);
                return;
            default:
                // Any other index leaves bounds empty.
                return;
        }
    }

    public static SparseArrayCompat<EdgeHandle> createEdgeHandles(Resources resources, RectF rect) {
        SparseArrayCompat<EdgeHandle> handles = new SparseArrayCompat<>(4);
        EdgeHandle left = new EdgeHandle(resources, 0, rect.left, rect.top, rect.left, rect.bottom);
        EdgeHandle top = new EdgeHandle(resources, 1, rect.left, rect.top, rect.right, rect.top);
        EdgeHandle right = new EdgeHandle(resources, 2, rect.right, rect.top, rect.right, rect.bottom);
        EdgeHandle bottom = new EdgeHandle(resources, 3, rect.left, rect.bottom, rect.right, rect.bottom);
        handles.put(0, left);
        handles.put(1, top);
        handles.put(2, right);
        handles.put(3, bottom);
        return handles;
    }

    public static void updatePositions(SparseArrayCompat<EdgeHandle> handles, RectF rect) {
        for (int i = 0; i < handles.size(); i++) {
            // The edge is chosen from the handle's own index, not its key; handles with an index
            // outside 0 to 3 are not moved.
            EdgeHandle handle = handles.get(handles.keyAt(i), null);
            if (handle != null) {
                switch (handle.index) {
                    case 0:
                        handle.setCoords(rect.left, rect.top, rect.left, rect.bottom);
                        break;
                    case 1:
                        handle.setCoords(rect.left, rect.top, rect.right, rect.top);
                        break;
                    case 2:
                        handle.setCoords(rect.right, rect.top, rect.right, rect.bottom);
                        break;
                    case 3:
                        handle.setCoords(rect.left, rect.bottom, rect.right, rect.bottom);
                        break;
                }
            }
        }
    }

    public final void setCoords(float x1, float y1, float x2, float y2) {
        float cx;
        float cy;
        float cx2;
        float cy2;
        switch (this.index) {
            case 0:
            case 2:
                cx = this.edgeCoords[0];
                cy = this.edgeCoords[1];
                cy2 = (y1 + y2) / 2.0f;
                // The shift is the change in x and in the midpoint's y, both taken from the old
                // edgeCoords, so moving a left edge from x 10, y 0..100 to x 30, y 0..60 offsets
                // bounds by (20, -20).
                this.bounds.offset(x1 - cx, cy2 - ((this.edgeCoords[3] + cy) / 2.0f));
                break;
            case 1:
            case 3:
                cx = this.edgeCoords[0];
                cy = this.edgeCoords[1];
                cx2 = (x1 + x2) / 2.0f;
                // For horizontal edges the shift is the change in midpoint x and in y.
                this.bounds.offset(cx2 - ((this.edgeCoords[2] + cx) / 2.0f), y1 - cy);
                break;
        }
        // Stored only after the offset, which needs the previous coordinates; an unknown index
        // still updates the coordinates but leaves bounds in place.
        this.edgeCoords[0] = x1;
        this.edgeCoords[1] = y1;
        this.edgeCoords[2] = x2;
        this.edgeCoords[3] = y2;
    }
}
