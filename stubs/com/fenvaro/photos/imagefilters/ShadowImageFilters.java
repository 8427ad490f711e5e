// Stand-in for the native pixel code of the ImageFilter classes (their library is not in the
// tree): Robolectric shadows of each filter's native method, done in plain Java over ARGB ints.
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import com.fenvaro.media.matrix.proc.GpuPixelAlgorithms;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Random;

public final class ShadowImageFilters {
    private ShadowImageFilters() {
    }

    interface PixelOp {
        void apply(int[] px);
    }

    static void edit(Bitmap bitmap, int width, int height, PixelOp op) {
        int[] px = new int[width * height];
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        op.apply(px);
        bitmap.setPixels(px, 0, width, 0, 0, width, height);
    }

    /** Scales the channels so that the reference colour becomes neutral grey. */
    static void neutralize(int[] px, float r, float g, float b) {
        float grey = (r + g + b) / 3;
        float kr = grey / Math.max(r, 1), kg = grey / Math.max(g, 1), kb = grey / Math.max(b, 1);
        for (int i = 0; i < px.length; i++) {
            float[] c = GpuPixelAlgorithms.rgb(px[i]);
            px[i] = GpuPixelAlgorithms.argb(px[i], c[0] * kr, c[1] * kg, c[2] * kb);
        }
    }

    @Implements(ImageFilterSaturated.class)
    public static class Saturated {
        /** value 1 keeps the colours, 0 makes grey, 2 doubles their distance from grey. */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, float value) {
            edit(bitmap, width, height, px -> GpuPixelAlgorithms.saturate(px, value));
        }
    }

    @Implements(ImageFilterVibrance.class)
    public static class Vibrance {
        /** v in -100..100. */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, float v) {
            edit(bitmap, width, height, px -> GpuPixelAlgorithms.vibrance(px, v / 100f));
        }
    }

    @Implements(ImageFilterShadows.class)
    public static class Shadows {
        /** value in -100..100 lifts (or deepens) the dark tones, the darker the more. */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, float value) {
            edit(bitmap, width, height, px -> {
                for (int i = 0; i < px.length; i++) {
                    float[] c = GpuPixelAlgorithms.rgb(px[i]);
                    float dark = 1 - GpuPixelAlgorithms.luma(c);
                    float lift = value / 100f * dark * dark * 0.5f;
                    px[i] = GpuPixelAlgorithms.argb(px[i], c[0] + lift, c[1] + lift, c[2] + lift);
                }
            });
        }
    }

    @Implements(ImageFilterTemperature.class)
    public static class Temperature {
        /** value in -100..100: warmer (more red, less blue) above 0, cooler below. */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, int value) {
            float t = value / 100f;
            edit(bitmap, width, height, px -> {
                for (int i = 0; i < px.length; i++) {
                    float[] c = GpuPixelAlgorithms.rgb(px[i]);
                    px[i] = GpuPixelAlgorithms.argb(px[i], c[0] * (1 + 0.3f * t), c[1], c[2] * (1 - 0.3f * t));
                }
            });
        }
    }

    @Implements(ImageFilterRosy.class)
    public static class Rosy {
        /** Applies the 4 x 5 colour matrix of Filters (offsets in 0..255). */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, float[] m) {
            edit(bitmap, width, height, px -> {
                for (int i = 0; i < px.length; i++) {
                    int c = px[i];
                    float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff, a = c >>> 24;
                    float[] out = new float[4];
                    for (int row = 0; row < 4; row++) {
                        out[row] = m[row * 5] * r + m[row * 5 + 1] * g + m[row * 5 + 2] * b + m[row * 5 + 3] * a + m[row * 5 + 4];
                    }
                    int na = Math.max(0, Math.min(255, Math.round(out[3])));
                    px[i] = GpuPixelAlgorithms.argb(na << 24, out[0] / 255f, out[1] / 255f, out[2] / 255f);
                }
            });
        }
    }

    @Implements(ImageFilterSkinWhiten.class)
    public static class SkinWhiten {
        /** Each channel level goes through the 256-entry curve (values 0..1). */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width, int height, float[] curve) {
            int[] table = new int[256];
            for (int i = 0; i < 256; i++) {
                float v = curve[Math.min(curve.length - 1, i * curve.length / 256)];
                table[i] = Math.max(0, Math.min(255, Math.round(v * 255)));
            }
            edit(bitmap, width, height, px -> {
                for (int i = 0; i < px.length; i++) {
                    int c = px[i];
                    px[i] = (c & 0xff000000) | (table[(c >> 16) & 0xff] << 16) | (table[(c >> 8) & 0xff] << 8) | table[c & 0xff];
                }
            });
        }
    }

    @Implements(ImageFilterWBalance.class)
    public static class WBalance {
        /** The pixel at (locX, locY) becomes neutral grey; (-1, -1) picks the picture's mean colour. */
        @Implementation
        protected void nativeApplyFilterLoc(Bitmap bitmap, int width, int height, int locX, int locY) {
            edit(bitmap, width, height, px -> {
                float r = 0, g = 0, b = 0;
                if (locX >= 0 && locY >= 0) {
                    int c = px[Math.min(height - 1, locY) * width + Math.min(width - 1, locX)];
                    r = (c >> 16) & 0xff;
                    g = (c >> 8) & 0xff;
                    b = c & 0xff;
                } else {
                    for (int c : px) {
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                neutralize(px, r, g, b);
            });
        }

        /** The weights are the colour that becomes neutral grey. */
        @Implementation
        protected void nativeApplyFilterRGB(Bitmap bitmap, int width, int height, int rWeight, int gWeight, int bWeight) {
            edit(bitmap, width, height, px -> neutralize(px, rWeight, gWeight, bWeight));
        }
    }

    @Implements(ImageFilterKMeans.class)
    public static class KMeans {
        /**
         * Posterizes to srcIndex + 2 colours: k-means over the smallest copy (seeded by startTime),
         * then every pixel of the full bitmap takes its nearest centre.
         */
        @Implementation
        protected void nativeApplyFilter(Bitmap bitmap, int width0, int height0, Bitmap size1Bmp, int width1, int height1,
                                         Bitmap size2Bmp, int width2, int height2, int srcIndex, int startTime) {
            int k = srcIndex + 2;
            int[] sample = new int[width2 * height2];
            size2Bmp.getPixels(sample, 0, width2, 0, 0, width2, height2);
            Random random = new Random(startTime);
            int[][] centres = new int[k][];
            for (int i = 0; i < k; i++) {
                int c = sample[random.nextInt(sample.length)];
                centres[i] = new int[]{(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            }
            for (int round = 0; round < 8; round++) {
                long[][] sums = new long[k][4];
                for (int c : sample) {
                    long[] s = sums[nearest(centres, c)];
                    s[0] += (c >> 16) & 0xff;
                    s[1] += (c >> 8) & 0xff;
                    s[2] += c & 0xff;
                    s[3]++;
                }
                for (int i = 0; i < k; i++) {
                    if (sums[i][3] > 0) {
                        centres[i] = new int[]{(int) (sums[i][0] / sums[i][3]), (int) (sums[i][1] / sums[i][3]), (int) (sums[i][2] / sums[i][3])};
                    }
                }
            }
            edit(bitmap, width0, height0, px -> {
                for (int i = 0; i < px.length; i++) {
                    int[] c = centres[nearest(centres, px[i])];
                    px[i] = (px[i] & 0xff000000) | (c[0] << 16) | (c[1] << 8) | c[2];
                }
            });
        }

        static int nearest(int[][] centres, int c) {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int best = 0;
            long bestDist = Long.MAX_VALUE;
            for (int i = 0; i < centres.length; i++) {
                long d = (long) (r - centres[i][0]) * (r - centres[i][0]) + (long) (g - centres[i][1]) * (g - centres[i][1])
                        + (long) (b - centres[i][2]) * (b - centres[i][2]);
                if (d < bestDist) {
                    bestDist = d;
                    best = i;
                }
            }
            return best;
        }
    }
}
