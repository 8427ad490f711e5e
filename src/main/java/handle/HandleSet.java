package handle;

import android.content.res.Resources;
import android.graphics.RectF;

import collage.photocollage.editor.collagemaker.R;

/**
 * The stretch handles on the middle of each edge of the cutout shape frame (or on its corners), and the two guide
 * lines that cross its centre.
 */
public class HandleSet {
    public final float handleRadius;
    public final RectF leftHandle = new RectF();
    public final RectF topHandle = new RectF();
    public final RectF rightHandle = new RectF();
    public final RectF bottomHandle = new RectF();
    /** The corner handles of CutoutView's selection frame. */
    public final RectF topLeftRect = new RectF();
    public final RectF topRightRect = new RectF();
    public final RectF bottomLeftRect = new RectF();
    public final RectF bottomRightRect = new RectF();
    public final HandlePoint firstLineStart = new HandlePoint();
    public final HandlePoint firstLineEnd = new HandlePoint();
    public final HandlePoint secondLineStart = new HandlePoint();
    public final HandlePoint secondLineEnd = new HandlePoint();
    /** Half the side of a handle's touch area. */
    private final float touchRadius;

    public HandleSet(Resources resources) {
        handleRadius = resources.getDimensionPixelSize(R.dimen.cutout_point_size) / 2f;
        touchRadius = resources.getDimensionPixelSize(R.dimen.cutout_shut_size) / 2f;
    }

    /**
     * corners: top-left, top-right, bottom-left, bottom-right as x, y pairs (possibly rotated).
     */
    public void updateHandles(float[] corners) {
        place(leftHandle, (corners[0] + corners[4]) / 2, (corners[1] + corners[5]) / 2);
        place(topHandle, (corners[0] + corners[2]) / 2, (corners[1] + corners[3]) / 2);
        place(rightHandle, (corners[2] + corners[6]) / 2, (corners[3] + corners[7]) / 2);
        place(bottomHandle, (corners[4] + corners[6]) / 2, (corners[5] + corners[7]) / 2);
    }

    /** corners as in updateHandles: a handle on each corner. */
    public void setCorners(float[] corners) {
        place(topLeftRect, corners[0], corners[1]);
        place(topRightRect, corners[2], corners[3]);
        place(bottomLeftRect, corners[4], corners[5]);
        place(bottomRightRect, corners[6], corners[7]);
    }

    /** The guides join the middles of opposite edges of the given corners. */
    public void updateGuides(float[] corners) {
        firstLineStart.set((corners[0] + corners[4]) / 2, (corners[1] + corners[5]) / 2);
        firstLineEnd.set((corners[2] + corners[6]) / 2, (corners[3] + corners[7]) / 2);
        secondLineStart.set((corners[0] + corners[2]) / 2, (corners[1] + corners[3]) / 2);
        secondLineEnd.set((corners[4] + corners[6]) / 2, (corners[5] + corners[7]) / 2);
    }

    private void place(RectF rect, float x, float y) {
        rect.set(x - touchRadius, y - touchRadius, x + touchRadius, y + touchRadius);
    }
}
