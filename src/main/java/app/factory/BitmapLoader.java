/*
 * Declares one operation: loading a Bitmap from a Uri using a Context.
 */
package app.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {
    Bitmap loadBitmap(Context context, Uri uri);
}
