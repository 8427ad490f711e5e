package gallery.core.data.source;

import android.content.Context;

/**
 * A screen that asked GalleryManager for media: it is told when the requested media are loaded
 * (on the manager's thread), and its context (an activity's own method) reads the media store.
 */
public interface MediaRequester {
    void onRequestMediaItem();

    Context getApplicationContext();
}
