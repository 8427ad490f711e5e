/*
 * Holds one blend layer: its source, optional mask, alpha, Xfermode, name and result bitmap, all
 * public and mutable.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

public final class BlendLayer {
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public int alpha;
    public Xfermode xfermode;
    public String name;
    public Bitmap maskBitmap;
}
