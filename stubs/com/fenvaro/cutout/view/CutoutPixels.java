// Stand-in for the pixel work of the native library cutoutimage-procs (not in the tree), read by
// ShadowDetailView and ShadowAlgorithmView. The views mark the chosen area by clearing it in a copy
// of the picture (strokes, lasso or shape drawn with a clearing paint); the cutout keeps the
// picture there and makes everything else transparent.
package com.fenvaro.cutout.view;

import android.graphics.Bitmap;

final class CutoutPixels {
    private CutoutPixels() {
    }

    static int[] pixels(Bitmap bitmap, int w, int h) {
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    /**
     * Writes into target the source's pixels where marked has less alpha than the source (the
     * cleared area), and transparent pixels elsewhere. Returns 1 when some pixel was kept, else 0.
     */
    static int cutMarked(Bitmap source, Bitmap marked, Bitmap target, int width, int height) {
        if (source == null || marked == null || target == null) {
            return 0;
        }
        int w = Math.min(width, Math.min(source.getWidth(), Math.min(marked.getWidth(), target.getWidth())));
        int h = Math.min(height, Math.min(source.getHeight(), Math.min(marked.getHeight(), target.getHeight())));
        int[] src = pixels(source, w, h);
        int[] mask = pixels(marked, w, h);
        int[] out = new int[w * h];
        int kept = 0;
        for (int i = 0; i < out.length; i++) {
            if ((mask[i] >>> 24) < (src[i] >>> 24)) {
                out[i] = src[i];
                kept++;
            }
        }
        target.setPixels(out, 0, w, 0, 0, w, h);
        return kept > 0 ? 1 : 0;
    }

    /** Multiplies the target's alpha by the mask's alpha. */
    static int applyMask(Bitmap mask, Bitmap target, int width, int height) {
        if (mask == null || target == null) {
            return 0;
        }
        int w = Math.min(width, Math.min(mask.getWidth(), target.getWidth()));
        int h = Math.min(height, Math.min(mask.getHeight(), target.getHeight()));
        int[] m = pixels(mask, w, h);
        int[] t = pixels(target, w, h);
        for (int i = 0; i < t.length; i++) {
            int a = ((t[i] >>> 24) * (m[i] >>> 24)) / 255;
            t[i] = (a << 24) | (t[i] & 0xFFFFFF);
        }
        target.setPixels(t, 0, w, 0, 0, w, h);
        return 1;
    }
}
