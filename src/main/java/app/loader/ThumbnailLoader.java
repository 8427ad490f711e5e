/*
 * Declares a loader that returns a thumbnail Bitmap for a Uri, given a Context.
 */
package app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ThumbnailLoader {
    Bitmap loadThumbnail(Context context, Uri uri);
}
