/*
 * Declares a region decoder: initialize from a Context and Uri, which yields a Point, decode a
 * Rect region, report readiness, and recycle.
 */
package app.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface RegionDecoder {
    Bitmap decodeRegion(int i, Rect rect);

    Point initialize(Context context, Uri uri);

    boolean isReady();

    void recycle();
}
