// Stand-in for the native library cutoutimage-procs (not in the tree): a Robolectric shadow of
// DetailView's native methods that the program calls, done in plain Java (CutoutPixels).
package com.fenvaro.cutout.view;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DetailView.class)
public class ShadowDetailView extends org.robolectric.shadows.ShadowViewGroup {
    /** The picture (source, also the result) is kept where the mask was cleared. */
    @Implementation
    protected int nativeApplyFilterPreview(Bitmap source, Bitmap mask, Bitmap output, int maskWidth, int maskHeight, int filter) {
        Bitmap original = source.copy(Bitmap.Config.ARGB_8888, false);
        return CutoutPixels.cutMarked(original, mask, source, maskWidth, maskHeight);
    }

    /** output holds the picture with the shape cleared; it becomes the picture inside the shape. */
    @Implementation
    protected int nativeCutoutShape(Bitmap source, Bitmap output, int maskWidth, int maskHeight) {
        return CutoutPixels.cutMarked(source, output, output, maskWidth, maskHeight);
    }

    /** output holds the picture with the lasso area cleared; it becomes the picture inside it. */
    @Implementation
    protected int nativeLasso(Bitmap source, Bitmap output, int width, int height) {
        return CutoutPixels.cutMarked(source, output, output, width, height);
    }

    /** The mask's alpha is laid onto output. */
    @Implementation
    protected int nativeApplyAiMask(Bitmap source, Bitmap output, int maskWidth, int maskHeight) {
        return CutoutPixels.applyMask(source, output, maskWidth, maskHeight);
    }
}
