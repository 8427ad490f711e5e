package gallery.core.callback;

import android.view.View;

import lib.media.gallery.core.data.model.SelectableItem;

/**
 * A host that hears which album or media item a gallery fragment picked.
 */
public interface MediaSelectListener {
    void onItemPicked(View sharedView, SelectableItem... selectableItems);

    void onItemChanged(SelectableItem selectableItem, int resultAction);
}
