package androidx.appcompat.widget;

import android.content.Context;

public final class j_2 {
    /**
     * Density-independent pixels to whole pixels, rounded: 12 dp at density 3 gives 36.
     */
    public static int t(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
