package media.gallery.library.base.listener;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/** A media grid told of a pick made elsewhere; each returns the item's row, or -1 when it has none. */
public interface MediaGridFragment {
    int onItemSelected(MediaItem item);

    int onItemDeselected(MediaItem item);
}
