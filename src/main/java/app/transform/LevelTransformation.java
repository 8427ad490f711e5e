/*
 * Blurs a picture for Glide: transform shrinks it by the sampling factor, then runs boxBlur across
 * and down twice, and writes the result into a new ARGB_8888 bitmap. equals, hashCode and
 * updateDiskCacheKey all depend on radius and sampling, so Glide caches each setting's output
 * separately.
 */
package app.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs a loaded picture for backgrounds: the picture is shrunk by sampling, then each pixel
 * becomes the mean of the pixels within radius of it (a box blur run across and then down, twice).
 */
public final class LevelTransformation extends BitmapTransformation {
    private static final String ID = "app.transform.LevelTransformation";
    public final int radius;
    public final int sampling;

    public LevelTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division, so a 1000x600 picture with sampling 4 becomes 250x150; Math.max keeps
        // at least one pixel when sampling is larger than a side.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so pixels holds the result after each pass.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the input itself when the size is unchanged, and recycling
        // that would free Glide's source bitmap.
        if (scaled != toTransform) {
            scaled.recycle();
        }
        return result;
    }

    /**
     * Writes into out the mean of each pixel's channels over the 2 * radius + 1 pixels around it
     * along one row (across) or one column (down), clamped at the edges.
     */
    static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped to the line, so fewer pixels are averaged near the edges:
                // with radius 2, i = 0 averages pixels 0 to 2 (three), not five.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[across ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255 instead of sign-extending it.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                // Each mean is at most 255, so the four shifted channels never overlap.
                out[across ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LevelTransformation && ((LevelTransformation) o).radius == radius
                && ((LevelTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Both parameters are in the key, so blurs with different radius or sampling never share a
        // disk cache entry.
        messageDigest.update((ID + "(radius=" + radius + ", sampling=" + sampling + ")").getBytes(StandardCharsets.UTF_8));
    }
}
