/*
 * Reloads the slide show's favourites list through SlideShowViewModel when a watched table of the
 * gallery's database changes.
 */
package app.gallery.lib.ui.photos.library.data.viewmodel;

import androidx.core.util.Pair;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;

import java.util.Set;

/** The slide show's list of the favourites. */
public class FavoriteItemsObserver extends SlideShowTablesObserver {
    public FavoriteItemsObserver(SlideShowViewModel viewModel, String[] tables, int displayMode, Pair<MediaItem, InitialItemCallback> initialItem) {
        super(viewModel, tables, displayMode, initialItem);
    }

    /**
     * The changed table names are not looked at; any change reloads the whole list with the stored
     * display mode and initial item.
     */
    @Override
    public void onInvalidated(Set<String> tables) {
        viewModel.loadFavoriteItems(displayMode, initialItem);
    }
}
