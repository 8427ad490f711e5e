package media.gallery.library.base.listener;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/** The picker's pick box: the select screen keeps the picks. */
public interface MediaSelectListener {
    void onItemSelectionChanged(MediaItem item, boolean selected);

    boolean isSelected(MediaItem item);
}
