/*
 * Declares an image source that reports readiness, gives an image's size for a Uri, decodes a Rect
 * region into a Bitmap, and releases itself.
 */
package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface BitmapSource {
    boolean isReady();

    Point getImageSize(Context context, Uri uri);

    Bitmap decodeRegion(int i, Rect rect);

    void release();
}
