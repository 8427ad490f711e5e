/*
 * Contract for turning a content Uri into a Bitmap with the help of a Context.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapLoader {

    Bitmap loadBitmap(Context context, Uri uri);
}
