package app.imaging;

import android.graphics.RectF;

public final class RectConstants {
    /**
     * Always 0; used as the left and top of the unit rectangle.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
        // The unit rectangle is created but not kept.
        new RectF(RectConstants.ZERO, RectConstants.ZERO, 1f, 1f);
    }
}
