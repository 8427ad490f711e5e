/*
 * Region decoder contract: check readiness, read image size from a Uri, decode sampled rectangles,
 * then release.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageDecoder2 {

    boolean isReady();

    void release();

    Point getSize(Context context, Uri uri);

    Bitmap decodeSampled(int sampleSize, Rect region);
}
