package media.gallery.library.base.listener;

import android.view.View;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

/** A grid's long press: the item opens large in the picker, its thumbnail as the shared element. */
public interface MediaClickListener {
    void showPicker(View sharedEle, MediaItem item, boolean isMixGrid);
}
