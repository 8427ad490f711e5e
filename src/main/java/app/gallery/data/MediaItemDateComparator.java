/*
 * Sorts media items by mediaId in descending order, e.g. 9 before 5; if either item is null the
 * result is -1, whichever side it is on.
 */
package app.gallery.data;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Comparator;

public final class MediaItemDateComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        MediaItem o1 = (MediaItem) t1;
        MediaItem o2 = (MediaItem) t2;
        if (o2 == null || o1 == null) {
            return -1;
        }
        return Integer.compare(o2.mediaId, o1.mediaId);
    }
}
