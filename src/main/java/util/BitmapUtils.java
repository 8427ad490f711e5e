/*
 * Reads the alpha byte of each pixel, taken from one int copy of the bitmap made by pixels. From
 * that it answers whether any pixel shows, whether any pixel is fully clear, and what tight box
 * holds the pixels that show. createBackgroundBitmap draws a checkerboard tile whose cell size
 * ViewUtils converts from dp.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Pixel checks of cutout results, and the checkerboard shown behind transparent pixels.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Copies the whole bitmap into w*h ints with a stride of w, so pixel (x, y) is at y*w + x.
     */
    private static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    public static boolean hasVisiblePixels(Bitmap bitmap) {
        for (int c : pixels(bitmap)) {
            // The unsigned shift leaves the alpha as 0..255, and any nonzero alpha counts, even 1.
            if ((c >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTransparentArea(Bitmap bitmap) {
        for (int c : pixels(bitmap)) {
            if ((c >>> 24) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Bounds of the pixels that are not fully transparent; empty when there are none. */
    public static RectF getVisibleBounds(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = pixels(bitmap);
        // The starting values lie beyond the far edges, so the first visible pixel sets all four.
        // right stays -1 when no pixel shows.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((px[y * w + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Adding 1 makes right and bottom exclusive: a single visible pixel at (3, 5) gives (3, 5,
        // 4, 6).
        return right < 0 ? new RectF() : new RectF(left, top, right + 1, bottom + 1);
    }

    public static RectF getOpaqueBounds(Bitmap bitmap) {
        return getVisibleBounds(bitmap);
    }

    /** A 16 x 16 dp tile of four light and grey squares, repeated behind the cutout. */
    public static Bitmap createBackgroundBitmap(Context context) {
        int cell = ViewUtils.dpToPx(context, 8f);
        Bitmap tile = Bitmap.createBitmap(cell * 2, cell * 2, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < cell * 2; y++) {
            for (int x = 0; x < cell * 2; x++) {
                // Pixels where both coordinates are in the first cell, or both are in the second,
                // are white. The other two quarters are grey.
                tile.setPixel(x, y, (x < cell) == (y < cell) ? 0xFFFFFFFF : 0xFFD9D9D9);
            }
        }
        return tile;
    }
}
