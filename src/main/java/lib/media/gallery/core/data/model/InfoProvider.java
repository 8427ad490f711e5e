package lib.media.gallery.core.data.model;

import android.content.Context;

import java.util.Map;

/**
 * The rows of a media item's details: each map holds a "title" and a "summery".
 */
public interface InfoProvider {
    Map<String, Object> getDeviceInfo(Context context);

    Map<String, Object> getPhotoInfo();

    Map<String, Object> getFileInfo();
}
