// Stand-in for the native library cutoutimage-procs (not in the tree): a Robolectric shadow of
// AlgorithmView's shape cutout (ShapeView), done in plain Java (CutoutPixels).
package com.fenvaro.cutout.view;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AlgorithmView.class)
public class ShadowAlgorithmView extends org.robolectric.shadows.ShadowView {
    /** output holds the picture with the shape cleared; it becomes the picture inside the shape. */
    @Implementation
    protected int nativeCutoutShape(Bitmap source, Bitmap output, int maskWidth, int maskHeight) {
        return CutoutPixels.cutMarked(source, output, output, maskWidth, maskHeight);
    }
}
