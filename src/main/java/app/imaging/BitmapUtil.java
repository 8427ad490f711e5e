/*
 * Holds a helper that copies a bitmap, and a CRC-64 lookup table that is built once when the class
 * loads.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;

public final class BitmapUtil {
    public static long[] CRC_TABLE;

    /** Draws the bitmap into a new ARGB_8888 bitmap and recycles the original. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(copy).drawBitmap(bitmap, new Matrix(), null);
        // The source is recycled, so callers must not use the passed bitmap after this returns.
        bitmap.recycle();
        return copy;
    }

    static {
        boolean debugBuild = Build.TYPE.equals("eng");
        if (!debugBuild) {
            debugBuild = Build.TYPE.equals("userdebug");
        }
        long polynomial = -7661587058870466123L;

        // Table-driven CRC-64 lookup table (bit-reflected).
        long[] table = new long[256];
        CRC_TABLE = table;
        // Each of the 256 byte values is shifted right eight times, and the polynomial is XORed in
        // whenever the bit shifted out is 1; entry 0 stays 0 because no bit is ever set.
        for (int i = 0; i < 256; i++) {
            long value = (long) i;
            for (int bit = 0; bit < 8; bit++) {
                long lowBit = 1;
                if (0 == (1 & value)) {
                    lowBit = 0;
                }
                value = (value >> 1) ^ (lowBit != 0 ? polynomial : 0);
            }
            table[i] = value;
        }
    }
}
