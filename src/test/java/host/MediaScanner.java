/*
 * Tells a scan's caller the new uri of each scanned file, as the device's scanner would. The file
 * is also put into the media store, but only when the provider under the media authority is the
 * folder-backed one. After the shadow's own scanFile, each path goes through the same steps: look
 * up the provider, close the client, insert into the video or images collection, then call back.
 */
package host;

import android.content.ContentProviderClient;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The device's media scanner under the host: a scanned file goes into the media store (when one is
 * registered, see Host.pictures) and the caller hears its new uri, as on a device.
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        for (String path : paths) {
            Uri uri = null;
            ContentProviderClient store = context.getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY);
            // Any other provider under this authority gets no insert, so the callback hears a null
            // uri for the path.
            boolean registered = store != null && store.getLocalContentProvider() instanceof mediastore.FolderMediaProvider;
            if (store != null) store.close();
            if (registered) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put("_data", path);
                // Only a type that starts with "video/" goes to the video collection; an unknown
                // extension gives null and lands with images.
                String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new java.io.File(path)).toString()));
                uri = context.getContentResolver().insert(mime != null && mime.startsWith("video/")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
