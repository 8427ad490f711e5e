package app.gallery.lib.ui.photos.library.data.viewmodel;

import androidx.core.util.Pair;
import androidx.room.InvalidationTracker;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;

/**
 * Loads one of the slide show's lists again when the watched tables of the gallery's database change;
 * each subclass names the view model's load of its list.
 */
public abstract class SlideShowTablesObserver extends InvalidationTracker.Observer {
    protected final SlideShowViewModel viewModel;
    protected final int displayMode;
    protected final Pair<MediaItem, InitialItemCallback> initialItem;

    protected SlideShowTablesObserver(SlideShowViewModel viewModel, String[] tables, int displayMode, Pair<MediaItem, InitialItemCallback> initialItem) {
        super(tables);
        this.viewModel = viewModel;
        this.displayMode = displayMode;
        this.initialItem = initialItem;
    }
}
