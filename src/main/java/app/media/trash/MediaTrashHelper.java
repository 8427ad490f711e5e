/*
 * Builds the system request that moves the given media items to the trash. The returned
 * PendingIntent must be launched so the user can confirm.
 */
package app.media.trash;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class MediaTrashHelper {
    public static PendingIntent createTrashRequest(ContentResolver contentResolver, ArrayList<Uri> uriList) {
        return MediaStore.createTrashRequest(contentResolver, uriList, true);
    }
}
