/*
 * Runs a fullscreen slide show over a list of media items and closes with the item on the current
 * page as its result when the user presses back, touches the screen, or the status bar reappears.
 * onCreate reads the album, initial item and detail action from the extras. Actions 4, 5 and 6
 * pair a VideoSlideAdapter with SlideShowViewModel LiveData whose observers are registered with
 * the database invalidation tracker. Other actions pair an ImageSlideAdapter with an Rx Observable
 * from GalleryViewModel. The page-change callback records the current holder, starts its playback
 * and publishes the shown item, while scrolling, onStop and onDestroy pause video, stop the show
 * or drop pending work. The systemUiPending flag makes the first visibility change after each
 * resume or stop harmless.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.fenvaro.lib.cgallery.datas.bean.VideoItem;
import com.fenvaro.lib.cgallery.start.DataRepoInitializer;
import com.fenvaro.lib.cgallery.widget.SlideShowViewPager;
import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.gallery.lib.core.callback.SlideCallback;
import app.gallery.lib.core.event.GalleryEventBus;
import app.settings.PlaybackSettings;
import app.gallery.lib.ui.photos.library.adapter.DelayedPlayRunnable;
import app.gallery.lib.ui.photos.library.adapter.ImageSlideAdapter;
import app.gallery.lib.ui.photos.library.adapter.VideoSlideAdapter;
import app.gallery.lib.ui.photos.library.data.viewmodel.FavoriteItemsObserver;
import app.gallery.lib.ui.photos.library.data.viewmodel.GalleryViewModel;
import app.gallery.lib.ui.photos.library.data.viewmodel.MediaItemsObserver;
import app.gallery.lib.ui.photos.library.data.viewmodel.SlideShowViewModel;
import app.gallery.lib.ui.photos.library.data.viewmodel.VideoItemsObserver;
import app.gallery.lib.ui.photos.library.listener.InitialItemCallback;
import app.gallery.lib.ui.photos.library.listener.SlideShowItemsConsumer;
import app.gallery.lib.ui.photos.library.listener.SlideShowItemsObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Shows the media items as a slide show; any touch or leaving fullscreen returns the shown item.
 */
public class CGallerySlideShowActivity extends AppCompatActivity implements SlideCallback, View.OnSystemUiVisibilityChangeListener {

    /**
     * Shared through the static PlaybackSettings.instance, which is loaded from storage only when
     * it is still null.
     */
    public PlaybackSettings slideSettings;
    public SlideShowViewPager viewPager;
    public AlbumItem album;
    /**
     * Chooses both the adapter and the data source. Values 4, 5 and 6 take the video adapter and
     * view-model path, and any other value takes the image adapter and Rx path. Within that path,
     * 2 loads all media and other values load the album. It stays 0 when there are no extras.
     */
    public int detailAction = 0;
    public int savedPage = 0;
    /**
     * Passed to every loader below so the items are filtered by type; it is derived from the
     * playback settings in onCreate.
     */
    public int displayMode = 0;
    /**
     * Holds the Rx subscription of the non-video path; disposing it in onDestroy stops the
     * consumer from receiving lists after the activity is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Only one of the two adapters is created, chosen by detailAction; the other stays null, which
     * is why each lookup switches on detailAction again.
     */
    public ImageSlideAdapter adapter;
    public VideoSlideAdapter videoAdapter;
    public boolean isVideoItem = false;//Whether the currently shown item is a video
    /**
     * Main-thread handler for the delayed slide-show restart; all its callbacks are removed in
     * onStop and onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets the first onResume skip the window setup and page restart, because onCreate has just
     * done the setup and no page is laid out yet.
     */
    public boolean firstResume = true;

    @Override
    public void onBackPressed() {
        if (viewPager != null) {
            viewPager.stopSlideShow();
        }
        returnSelectedItem();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager != null) {
            viewPager.stopSlideShow();
        }
        returnSelectedItem();
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFullscreenWindow();
        setContentView(R.layout.cgallery_activity_slide_show);
        // Loaded once per process and then shared, so later launches reuse the same settings
        // object.
        if (PlaybackSettings.instance == null) {
            PlaybackSettings.instance = PlaybackSettings.load(this);
        }
        slideSettings = PlaybackSettings.instance;

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // The class loader is set before each getParcelable so the bundle can unparcel these
            // library types.
            extras.setClassLoader(AlbumItem.class.getClassLoader());
            album = extras.getParcelable("args-album");
            extras.setClassLoader(MediaItem.class.getClassLoader());
            initialItem = extras.getParcelable("args-item");
            isVideoItem = initialItem instanceof VideoItem;
            detailAction = extras.getInt("args-detail-action");
        }

        viewPager = findViewById(R.id.cgallery_slide_show_pager);
        viewPager.setSlideSetting(slideSettings);
        viewPager.setCallback(this);
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        final RequestBuilder<Drawable> glideRequest = Glide.with(this).asDrawable();
        // For example, detailAction 5 builds a VideoSlideAdapter, while 0 or 2 builds an
        // ImageSlideAdapter; both get this activity as their callback.
        switch (detailAction) {
            default:
                adapter = new ImageSlideAdapter(this, glideRequest, diffCallback);
                adapter.callback = this;
                break;
            case 4:
            case 5:
            case 6:
                videoAdapter = new VideoSlideAdapter(this, glideRequest, diffCallback);
                videoAdapter.callback = this;
                break;
        }
        // Exactly one adapter is non-null at this point, so the pager always gets the one just
        // built.
        viewPager.setAdapter(null != adapter ? adapter : videoAdapter);

        // 1: images only, 2: videos only, 0: both
        if (slideSettings.containImage && !slideSettings.containVideo) {
            displayMode = 1;
        } else if (slideSettings.containVideo && !slideSettings.containImage) {
            displayMode = 2;
        } else {
            displayMode = 0;
        }

        // Null when no initial item was passed; otherwise the item and a callback bound to this
        // activity go unchanged to whichever loader runs.
        final Pair observablePair = (null == initialItem) ? null :
                new Pair<>(initialItem, new InitialItemCallback(this));
        switch (detailAction) {
            case 4:
            case 5:
            case 6:
                final SlideShowViewModel videoViewModel = new ViewModelProvider(this).get(SlideShowViewModel.class);
                LiveData<List<MediaItem>> liveData = null;
                switch (detailAction) {
                    case 4:
                        videoViewModel.mediaItemsObserver = new MediaItemsObserver(videoViewModel, new String[]{"ImageItem", "VideoItem"}, displayMode, observablePair);
                        // AppInitializer initializes the data component once and returns it.
                        // Registering the observer with the database invalidation tracker lets it
                        // hear of changes to the ImageItem and VideoItem tables.
                        AppInitializer.getInstance(this).initializeComponent(DataRepoInitializer.class).getDatabase().getInvalidationTracker().addObserver(videoViewModel.mediaItemsObserver);
                        videoViewModel.loadMediaItems(displayMode, observablePair);
                        liveData = videoViewModel.mediaItems;
                        break;
                    case 5:
                        videoViewModel.videoItemsObserver = new VideoItemsObserver(videoViewModel, new String[]{"ImageItem", "VideoItem"}, displayMode, observablePair);
                        AppInitializer.getInstance(this).initializeComponent(DataRepoInitializer.class).getDatabase().getInvalidationTracker().addObserver(videoViewModel.videoItemsObserver);
                        videoViewModel.loadVideoItems(displayMode, observablePair);
                        liveData = videoViewModel.videoItems;
                        break;
                    case 6:
                        videoViewModel.favoriteItemsObserver = new FavoriteItemsObserver(videoViewModel, new String[]{"ImageItem", "VideoItem"}, displayMode, observablePair);
                        AppInitializer.getInstance(this).initializeComponent(DataRepoInitializer.class).getDatabase().getInvalidationTracker().addObserver(videoViewModel.favoriteItemsObserver);
                        videoViewModel.loadFavoriteItems(displayMode, observablePair);
                        liveData = videoViewModel.favoriteItems;
                        break;
                }
                // Every list the chosen LiveData emits reaches SlideShowItemsObserver, and only
                // while this activity's lifecycle is active.
                liveData.observe(this, new SlideShowItemsObserver(this));
                break;
            default:
                final GalleryViewModel galleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
                Observable<List<MediaItem>> observable = null;
                switch (detailAction) {
                    case 2:
                        observable = galleryViewModel.getMediaItems(this, observablePair, 0, displayMode);
                        break;
                    default:
                        // Without an album this leaves observable null, and the fallback below
                        // loads all media instead.
                        if (null != album) {
                            observable = galleryViewModel.getAlbumItems(this, displayMode, album, observablePair);
                        }
                        break;
                }
                if (null == observable) {
                    observable = galleryViewModel.getMediaItems(this, observablePair, 0, displayMode);
                }
                // The subscription is kept in disposables so onDestroy can end it.
                disposables.add(observable.subscribe(new SlideShowItemsConsumer(this)));
                break;
        }
    }

    /**
     * Pages are matched by id and compared with equals, so an item with the same id but changed
     * fields is rebound rather than replaced.
     */
    public final DiffUtil.ItemCallback<MediaItem> diffCallback = new DiffUtil.ItemCallback<MediaItem>() {
        @Override
        public boolean areContentsTheSame(MediaItem oldItem, MediaItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(MediaItem oldItem, MediaItem newItem) {
            return oldItem.id == newItem.id;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Window window = getWindow();
        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (null != viewPager) {
            // Removes the listener from the pager's own callback list so the pager no longer calls
            // into this destroyed activity.
            viewPager.pageChangeCallbacks.callbacks.remove(pageChangeListener);
        }

        if (viewPager != null) {
            viewPager.stopSlideShow();
        }
        // Clears any pending delayed restart so startSlideShow cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
    }

    /**
     * Called from onCreate and from every later onResume. It keeps the screen on, hides the
     * navigation bar, and registers this activity for system UI visibility changes. On API 28 and
     * up it lays out into the display cutout, and on API 29 and up it turns off the navigation bar
     * contrast scrim.
     */
    public final void setupFullscreenWindow() {
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int sdkInt = Build.VERSION.SDK_INT;
            View decorView = window.getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(this);
            int systemUiVisibility = decorView.getSystemUiVisibility();
            int newUiOption = systemUiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(newUiOption);
            if (sdkInt >= 28) {

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                if (sdkInt >= 29) {
                    window.setNavigationBarContrastEnforced(false);
                }
            }
        }
    }


    /**
     * Clears the video flag and restarts the slide show after 1000 ms on the main handler; the
     * pending restart is dropped if onStop or onDestroy runs first.
     */
    public void unlockPagerDelayed() {
        isVideoItem = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager != null) {
                    viewPager.startSlideShow(false);
                }
            }
        }, 1000);
    }


    /**
     * Looks up the item on the current page in whichever adapter is active; when it is a
     * VideoItem, the automatic slide show is stopped and isVideoItem is set.
     */
    public void pauseVideoIfShown() {
        boolean anyVideoSlideShown = false;
        int currentIndex = viewPager.getCurrentItem();
        MediaItem shownItem = null;
        switch (detailAction) {
            case 4:
            case 5:
            case 6:
                shownItem = videoAdapter.getItem(currentIndex);
                break;
            default:
                shownItem = adapter.getItem(currentIndex);
                break;
        }
        anyVideoSlideShown = (shownItem instanceof VideoItem);

        if (anyVideoSlideShown) {
            if (viewPager != null) {
                isVideoItem = true;
                viewPager.stopSlideShow();
            }
        }
    }


    /**
     * Reached from back, touch and the status bar reappearing; the item on the current page goes
     * back under "args-item" with RESULT_OK before the activity finishes.
     */
    public void returnSelectedItem() {
        MediaItem shownItem = null;
        int currentIndex = viewPager.getCurrentItem();
        switch (detailAction) {
            case 4:
            case 5:
            case 6:
                shownItem = videoAdapter.getItem(currentIndex);
                break;
            default:
                shownItem = adapter.getItem(currentIndex);
                break;
        }
        Intent intent = new Intent();
        intent.putExtra("args-item", shownItem);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-armed so the visibility change caused by re-applying fullscreen below does not close
        // the screen.
        systemUiPending = true;
        if (firstResume) {
            firstResume = false;
        } else {
            setupFullscreenWindow();
            int currentIndex = viewPager.getCurrentItem();
            // Null when the current page has no laid-out view, in which case nothing is played.
            View child = viewPager.getPageView(currentIndex);
            if (null != child) {
                RecyclerView.ViewHolder holder = viewPager.recyclerView.getChildViewHolder(child);
                if (holder instanceof ImageSlideAdapter.SlideHolder) {
                    ((ImageSlideAdapter.SlideHolder) holder).play();
                } else if (holder instanceof VideoSlideAdapter.SlideHolder) {
                    VideoSlideAdapter.SlideHolder viewHolder = (VideoSlideAdapter.SlideHolder) holder;

                    int time = 500;
                    // The video is posted to start 500 ms later on its own view.
                    viewHolder.videoView.postDelayed(new DelayedPlayRunnable(viewHolder), time);
                }
            }
            if (viewPager != null) {
                // Restarts the automatic advance that onStop stopped.
                viewPager.startSlideShow(true);
            }
        }
    }

    public final ViewPager3.OnPageChangeCallback pageChangeListener = new ViewPager3.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Picks the item from the active adapter by the same detailAction rule used everywhere
            // else.
            int type = detailAction;
            MediaItem shownItem = null;
            switch (type) {
                case 4:
                case 5:
                case 6:
                    shownItem = videoAdapter.getItem(position);
                    break;
                default:
                    shownItem = adapter.getItem(position);
                    break;
            }

            isVideoItem = (shownItem instanceof VideoItem);
            if (null != adapter) {
                // A one-item range change with a null payload rebinds just the newly selected
                // page.
                adapter.notifyItemRangeChanged(position, 1, null);
            } else if (videoAdapter != null) {
                videoAdapter.notifyItemRangeChanged(position, 1, null);
            }
            View child = viewPager.layoutManager.findViewByPosition(position);
            if (null != child) {
                // Kept so onPageScrollStateChanged can pause this page's video once the user moves
                // away.
                currentHolder = viewPager.recyclerView.getChildViewHolder(child);
                if (currentHolder instanceof ImageSlideAdapter.SlideHolder) {
                    ((ImageSlideAdapter.SlideHolder) currentHolder).play();
                } else if (currentHolder instanceof VideoSlideAdapter.SlideHolder) {
                    VideoSlideAdapter.SlideHolder viewHolder = (VideoSlideAdapter.SlideHolder) currentHolder;
                    int time = 500;
                    viewHolder.videoView.postDelayed(new DelayedPlayRunnable(viewHolder), time);

                }
            }
            // Publishes the shown item on the shared event bus; setValue is a main-thread call,
            // which is where this callback runs.
            GalleryEventBus.getInstance().currentItem.setValue(shownItem);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // dragging or settling
                case 1:
                case 2:
                    // Whichever holder type is current, a playing video is paused and rewound to
                    // position 0 once a drag or settle begins.
                    if (currentHolder instanceof ImageSlideAdapter.SlideHolder) {
                        ImageSlideAdapter.SlideHolder viewHolder = (ImageSlideAdapter.SlideHolder) currentHolder;
                        if (viewHolder.videoView.isPlaying()) {
                            viewHolder.videoView.pause();
                            viewHolder.videoView.seekTo(0);
                        }
                    } else if (currentHolder instanceof VideoSlideAdapter.SlideHolder) {
                        VideoSlideAdapter.SlideHolder viewHolder = (VideoSlideAdapter.SlideHolder) currentHolder;
                        if (viewHolder.videoView.isPlaying()) {
                            viewHolder.videoView.pause();
                            viewHolder.videoView.seekTo(0);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Set true on every resume and stop. The next visibility change only clears it, and any later
     * change without the FULLSCREEN bit closes the screen. For example, onResume sets it true and
     * the re-applied fullscreen triggers a callback that clears it; a later reveal of the status
     * bar then returns the item.
     */
    public boolean systemUiPending = true;

    @Override
    public void onStop() {
        super.onStop();
        systemUiPending = true;
        // Cancels the pending restart from unlockPagerDelayed so it cannot start the show while
        // the activity is stopped.
        handler.removeCallbacksAndMessages(null);
        int currentIndex = viewPager.getCurrentItem();
        View child = viewPager.getPageView(currentIndex);
        if (null != child) {
            RecyclerView.ViewHolder holder = viewPager.recyclerView.getChildViewHolder(child);
            // A playing video on the current page is paused and rewound to 0, whichever holder
            // type shows it.
            if (!(holder instanceof ImageSlideAdapter.SlideHolder)) {
                if (holder instanceof VideoSlideAdapter.SlideHolder) {
                    VideoSlideAdapter.SlideHolder viewHolder = (VideoSlideAdapter.SlideHolder) holder;
                    if (viewHolder.videoView.isPlaying()) {
                        viewHolder.videoView.pause();
                        viewHolder.videoView.seekTo(0);
                    }
                }
            } else {
                ImageSlideAdapter.SlideHolder viewHolder = (ImageSlideAdapter.SlideHolder) holder;
                if (viewHolder.videoView.isPlaying()) {
                    viewHolder.videoView.pause();
                    viewHolder.videoView.seekTo(0);
                }
            }
        }
        if (viewPager != null) {
            // The show stays stopped while the activity is not visible; the next onResume starts
            // it again.
            viewPager.stopSlideShow();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Closes only when the FULLSCREEN bit is clear and the pending flag has already been
        // consumed.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (!systemUiPending) {
                if (viewPager != null) {
                    viewPager.stopSlideShow();
                }

                returnSelectedItem();
            }
        }
        systemUiPending = false;
    }

    /**
     * Read from the extras in onCreate; stays null when no item was passed, and then no initial
     * pair is built.
     */
    public MediaItem initialItem;
    /**
     * Null until onPageSelected finds a laid-out view for a selected page.
     */
    public RecyclerView.ViewHolder currentHolder;
}
