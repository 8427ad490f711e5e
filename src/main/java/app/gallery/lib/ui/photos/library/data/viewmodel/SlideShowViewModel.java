/*
 * Holds the slide show's three lists as LiveData and fills them on one background thread. Each
 * load queries the media store through GalleryViewModel, finds the opening item with locate, and
 * posts the list. Loads run one at a time, in the order they are asked for. The three observer
 * fields are not set here; onCleared removes whichever are non-null from the database's
 * invalidation tracker and then stops the executor.
 */
package app.gallery.lib.ui.photos.library.data.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.room.InvalidationTracker;
import androidx.startup.AppInitializer;

import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.start.DataRepoInitializer;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import app.dao.GalleryDataSource;
import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The slide show's lists that follow the gallery's database: all media, the videos, the
 * favourites. Each load reads the media store off the main thread; the observers of the
 * database's ImageItem and VideoItem tables load again when those change.
 */
public class SlideShowViewModel extends AndroidViewModel {
    /**
     * Values are posted because loads finish off the main thread. If two loads post before the
     * main thread runs, observers see only the later list.
     */
    public final MutableLiveData<List<MediaItem>> mediaItems = new MutableLiveData<>();
    public final MutableLiveData<List<MediaItem>> videoItems = new MutableLiveData<>();
    public final MutableLiveData<List<MediaItem>> favoriteItems = new MutableLiveData<>();
    public MediaItemsObserver mediaItemsObserver;
    public VideoItemsObserver videoItemsObserver;
    public FavoriteItemsObserver favoriteItemsObserver;
    /**
     * The single thread serialises loads, so an invalidation that arrives during a load waits
     * behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SlideShowViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * initializeComponent returns the repository that androidx startup has already made, and
     * creates it on first use.
     */
    private GalleryRepository repository() {
        return AppInitializer.getInstance(getApplication()).initializeComponent(DataRepoInitializer.class);
    }

    public void loadMediaItems(final int displayMode, final Pair<MediaItem, InitialItemCallback> initialItem) {
        executor.execute(() -> mediaItems.postValue(GalleryViewModel.locate(
                GalleryViewModel.queryMedia(getApplication().getContentResolver(), displayMode), initialItem)));
    }

    /** The videos, unless the settings show pictures only. */
    public void loadVideoItems(final int displayMode, final Pair<MediaItem, InitialItemCallback> initialItem) {
        executor.execute(() -> {
            List<MediaItem> videos = new ArrayList<>();
            // displayMode 1 (pictures only) leaves the list empty. Any other mode queries with
            // mode 2, so displayMode 0 still reads videos alone.
            if (displayMode != 1) {
                videos.addAll(GalleryViewModel.queryMedia(getApplication().getContentResolver(), 2));
            }
            videoItems.postValue(GalleryViewModel.locate(videos, initialItem));
        });
    }

    /** The media marked favourite in the gallery's database (its favorite column), by path. */
    public void loadFavoriteItems(final int displayMode, final Pair<MediaItem, InitialItemCallback> initialItem) {
        executor.execute(() -> {
            // Paths come from two places: the DAO's favourite list, and every video row with
            // favorite set. A video found in both counts once in the set.
            GalleryDataSource dao = repository().getDatabase().getAppMediaDao();
            Set<String> favoritePaths = new HashSet<>();
            for (com.fenvaro.photos.gallery.data.bean.MediaItem favorite : dao.getFavoriteList()) {
                favoritePaths.add(favorite.path3);
            }
            for (com.fenvaro.photos.gallery.data.bean.MediaItem video : dao.getAllVideos()) {
                if (video.favorite) {
                    favoritePaths.add(video.path3);
                }
            }
            List<MediaItem> favorites = new ArrayList<>();
            // A media store item is kept only when its path equals a stored path3 exactly.
            // Favourites whose file is no longer in the media store drop out.
            for (MediaItem item : GalleryViewModel.queryMedia(getApplication().getContentResolver(), displayMode)) {
                if (favoritePaths.contains(item.path)) {
                    favorites.add(item);
                }
            }
            favoriteItems.postValue(GalleryViewModel.locate(favorites, initialItem));
        });
    }

    @Override
    protected void onCleared() {
        // Only observers assigned to the fields are removed, and null fields are skipped. shutdown
        // still lets a queued load finish, and that load can post to its LiveData afterwards.
        InvalidationTracker tracker = repository().getDatabase().getInvalidationTracker();
        for (InvalidationTracker.Observer observer : new InvalidationTracker.Observer[]{mediaItemsObserver, videoItemsObserver, favoriteItemsObserver}) {
            if (observer != null) {
                tracker.removeObserver(observer);
            }
        }
        executor.shutdown();
    }
}
