package app.gallery.lib.ui.photos.library.data.viewmodel;

import androidx.core.util.Pair;
import androidx.room.InvalidationTracker;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;

import java.util.Set;

/**
 * Loads the slide show's list of the favourites again when the watched tables of the gallery's database
 * change.
 */
public class FavoriteItemsObserver extends InvalidationTracker.Observer {
    private final SlideShowViewModel viewModel;
    private final int displayMode;
    private final Pair<MediaItem, InitialItemCallback> initialItem;

    public FavoriteItemsObserver(SlideShowViewModel viewModel, String[] tables, int displayMode, Pair<MediaItem, InitialItemCallback> initialItem) {
        super(tables);
        this.viewModel = viewModel;
        this.displayMode = displayMode;
        this.initialItem = initialItem;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        viewModel.loadFavoriteItems(displayMode, initialItem);
    }
}
