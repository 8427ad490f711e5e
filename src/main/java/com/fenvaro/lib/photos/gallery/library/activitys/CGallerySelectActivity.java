/*
 * Runs a media picker screen: it checks storage permissions, reads the launch intent for mode,
 * limits, theme and media type, then shows an album popup, a photo or video grid and a horizontal
 * strip of picked items. Grid and picker fragments report taps and selection changes back through
 * the listener interfaces the activity implements. Those callbacks update pickedAdapter, whose
 * selectedItems list is the single record of the selection and its order. The tips text and the
 * Next button are redrawn from that list. When picking ends, finishWithResult hands the picked
 * URIs to a select strategy or returns them as an activity result.
 */
package com.fenvaro.lib.photos.gallery.library.activitys;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.cgallery.datas.bean.AlbumItem;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdView;

import ads.sdk.common.core.banner.BannerAdHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import media.gallery.editor.select.EditorSelectStrategy;
import media.gallery.library.base.GalleryLibrary;
import media.gallery.library.base.adapter.PickedMediaAdapter;
import media.gallery.library.base.adapter.PopupAlbumAdapter;
import media.gallery.library.base.anim.PickAnimationHelper;
import media.gallery.library.base.anim.PickAnimationListener;
import lib.media.gallery.core.data.model.SelectableItem;
import media.gallery.library.base.listener.MediaClickListener;
import media.gallery.library.base.listener.MediaGridController;
import media.gallery.library.base.listener.MediaGridFragment;
import media.gallery.library.base.listener.MediaSelectListener;
import media.gallery.library.base.listener.SelectionCountProvider;
import media.gallery.library.base.strategy.SelectStrategy;
import media.gallery.library.base.strategy.SelectStrategyProvider;
import media.gallery.library.select.ui.gallery.PickerWindowHelper;
import media.gallery.library.select.ui.gallery.data.viewmodel.AlbumViewModel;
import media.gallery.library.select.ui.gallery.fragment.ImageGridFragment;
import media.gallery.library.select.ui.gallery.fragment.PickerFragment;
import media.gallery.library.select.ui.gallery.fragment.VideoGridFragment;
import media.gallery.library.select.ui.gallery.task.PopupInitRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CGallerySelectActivity extends AppCompatActivity implements View.OnClickListener,
        MediaSelectListener, PickedMediaAdapter.OnItemClickListener, SelectionCountProvider, MediaClickListener {
    /**
     * Album list for the popup; created lazily on the first non-empty album load and dropped when
     * the media type no longer matches its own.
     */
    public PopupAlbumAdapter albumAdapter;
    public RecyclerView popupList;
    public View popupMask;
    public CardView popupCard;
    public ConstraintLayout multiLayout;
    public AppCompatTextView tipsText;
    public AppCompatTextView nextText;
    public RecyclerView pickedList;
    /**
     * Owns selectedItems, the ordered selection that the grid flags, the drag reorder and
     * finishWithResult all read.
     */
    public PickedMediaAdapter pickedAdapter;
    public PickAnimationHelper pickAnimationHelper;
    public FragmentManager fragmentManager;
    /**
     * Stays null until an album is chosen in the popup; the grid builders and tab handlers read
     * its albumType to choose between the image and video grids.
     */
    public AlbumItem currentAlbum;
    public AlbumViewModel viewModel;
    public Fragment currentFragment;
    /**
     * Both this field and gridController are pointed at the same newly added grid whenever the
     * grid is rebuilt, so selection callbacks always reach the visible fragment.
     */
    public MediaGridFragment mediaFragment;
    public SwipeRefreshLayout refreshLayout;
    public boolean uriPickMode;
    public FrameLayout pickerContainer;
    public MediaGridController gridController;
    public FrameLayout bannerContainer;
    public AdView adView;
    /**
     * Raw "key-media-type" extra; 0 shows the video/photo tabs, any other value hides the top bar
     * and uses the single popup tab instead.
     */
    public int initialMediaType;
    public ConstraintLayout topBar;
    public AppCompatTextView videoTab;
    public AppCompatTextView photoTab;
    public AppCompatTextView popupTab;
    public AppCompatTextView singlePopupTab;
    /**
     * Defaults that apply when the intent has no extras; with extras present, each is overwritten,
     * and backgroundType then defaults to 0 rather than 1.
     */
    public int maxPicked = 9;
    public int minPicked = 0;
    public int backgroundType = 1;
    public boolean video4kEnabled = true;
    public boolean popupShown = false;
    public boolean firstLoad = true;
    /**
     * False while an animatePopup run is in progress; every popup and tab click is ignored until
     * it is true again, so two animations cannot overlap.
     */
    public boolean popupAnimationIdle = true;
    /**
     * The video tab sets this to 2 and the photo tab to 1; a non-zero "key-media-type" extra
     * replaces the default.
     */
    public int mediaType = 2;
    /**
     * Holds the album-load subscription; clearing it cancels a pending load so its callback cannot
     * touch the views later.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True unless the launch action names SELECT or URI-PICK; it decides both the Next threshold
     * and where finishWithResult sends the picks.
     */
    public boolean selectMode = true;

    /**
     * Slides the album card between -height (above its slot) and 0, fading it and the dim mask
     * with three parallel 500 ms animators. Visibility is switched on the frame where a value sits
     * at its hidden endpoint. On enter that is the first frame, so the view is shown before it
     * moves. On exit it is the last frame, so it is hidden only after the slide ends.
     */
    public final void animatePopup(final boolean enter) {
        final int y = popupCard.getHeight();
        ValueAnimator translateAnim = ValueAnimator.ofFloat(enter ? -y : 0, enter ? 0 : -y);
        translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Cleared on every frame and set again only on the final value, so the click
                // handlers see the popup as busy for the whole run.
                popupAnimationIdle = false;
                popupCard.setTranslationY(value);
                if (value == -y) {
                    if (enter) {
                        popupCard.setVisibility(View.VISIBLE);
                    } else {
                        popupCard.setVisibility(View.GONE);
                    }
                }
                if ((enter && value == 0) || (!enter && value == -y)) {
                    popupAnimationIdle = true;
                }
            }
        });
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(enter ? 0 : 1, enter ? 1 : 0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                popupCard.setAlpha(value);
            }
        });
        // The mask stops at 0.9 alpha, leaving the content behind faintly visible; its visibility
        // uses the same endpoint rule, keyed on 0.
        ValueAnimator maskAlphaAnim = ValueAnimator.ofFloat(enter ? 0 : 0.9f, enter ? 0.9f : 0);
        maskAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                popupMask.setAlpha(value);
                if (value == 0) {
                    if (enter) {
                        popupMask.setVisibility(View.VISIBLE);
                    } else {
                        popupMask.setVisibility(View.GONE);
                    }
                }
            }
        });
        translateAnim.setDuration(500);
        alphaAnim.setDuration(500);
        maskAlphaAnim.setDuration(500);
        translateAnim.start();
        alphaAnim.start();
        maskAlphaAnim.start();
    }

    /**
     * Called when an item is toggled outside the tap path, for example from the picker. The grid
     * fragment updates its own flags and returns the affected cell position, and a negative
     * position skips the cell refresh. In single-pick mode (maxPicked 1) the first change ends the
     * activity at once.
     */
    @Override
    public void onItemSelectionChanged(MediaItem item, boolean selected) {
        int pos;
        if (selected) {
            pos = mediaFragment.onItemSelected(item);
            pickedAdapter.addItem(item);
        } else {
            pos = mediaFragment.onItemDeselected(item);
            pickedAdapter.removeItem(item);
        }
        refreshSelectionUi();
        if (maxPicked == 1) {
            finishWithResult();
        }
        if (gridController != null && pos >= 0) {
            gridController.refreshItem(pos);
        }
    }

    @Override
    public int getSelectedCount() {
        return pickedAdapter.getSelectedCount();
    }

    /**
     * Opens the full-size picker over the grid; the last int argument is 0 from an image grid and
     * 1 from a video grid. If the current fragment is neither grid type, nothing is shown.
     */
    @Override
    public void showPicker(View sharedEle, MediaItem item, boolean isMixGrid) {
        Fragment grid = currentFragment;
        PickerFragment pickerFragment = null;
        if (grid instanceof ImageGridFragment) {
            pickerFragment = PickerFragment.newInstance(this, mediaType, currentAlbum, item, 0, maxPicked == 1, maxPicked);
        } else if (grid instanceof VideoGridFragment) {
            pickerFragment = PickerFragment.newInstance(this, mediaType, currentAlbum, item, 1, maxPicked == 1, maxPicked);
        }
        if (pickerFragment != null) {
            pickerContainer.setVisibility(View.VISIBLE);
            FragmentTransaction aVar = fragmentManager.beginTransaction();
            aVar.add(R.id.cgallery_select_picker_container, pickerFragment);
            // Putting the picker on the back stack lets Back pop it; fragmentCallbacks then hides
            // the container when the PickerFragment is destroyed.
            aVar.addToBackStack("select2Picker");
            // The transition name is the item id as text, so the picker side must tag its view
            // with the same string for the shared-element move to match.
            String transitionName = String.valueOf(item.id);
            aVar.addSharedElement(sharedEle, transitionName);
            aVar.commit();
            PickerWindowHelper.setPickerShowing(this, true);
        }
    }

    /**
     * Matches by id, not by object identity, so a MediaItem rebuilt from a fresh query still
     * counts as picked; the scan is linear over at most maxPicked items.
     */
    @Override
    public boolean isSelected(MediaItem item) {
        List<MediaItem> selectList = pickedAdapter.selectedItems;
        for (int i = 0; i < selectList.size(); i++) {
            MediaItem select = selectList.get(i);
            if (item.id == select.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cgallery_select_close) {
            finish();
        } else if (id == R.id.cgallery_select_video_txt) {
            // Both tab handlers rebuild the grid only when mediaType actually changes, picking the
            // video grid if an album other than albumType 6 is current and the image grid
            // otherwise. An open popup is closed as part of the switch.
            if (popupAnimationIdle) {
                videoTab.setSelected(true);
                photoTab.setSelected(false);
                if (mediaType != 2) {
                    mediaType = 2;
                    if (currentAlbum != null && currentAlbum.albumType != 6) {
                        replaceWithVideoGrid();
                    } else {
                        replaceWithImageGrid();
                    }
                }
                if (popupShown) {
                    animatePopup(false);
                    popupTab.setSelected(false);
                    popupShown = false;
                }
            }
        } else if (id == R.id.cgallery_select_photo_txt) {
            if (popupAnimationIdle) {
                photoTab.setSelected(true);
                videoTab.setSelected(false);
                if (mediaType != 1) {
                    mediaType = 1;
                    if (currentAlbum != null && currentAlbum.albumType != 6) {
                        replaceWithVideoGrid();
                    } else {
                        replaceWithImageGrid();
                    }
                }
                if (popupShown) {
                    animatePopup(false);
                    popupTab.setSelected(false);
                    popupShown = false;
                }
            }
        } else if (id == R.id.cgallery_select_popup_txt) {
            if (popupAnimationIdle) {
                // While the albums are still loading there is no adapter to compare against
                if (albumAdapter != null && mediaType != albumAdapter.mediaType) {
                    albumAdapter = null;
                    loadAlbumPopup();
                }
                if (popupShown) {
                    popupTab.setSelected(false);
                    if (albumAdapter != null) {
                        // Closing the popup cancels any album load still in flight, including one
                        // started by the reload above.
                        disposables.clear();
                    }
                    animatePopup(false);
                } else {
                    popupTab.setSelected(true);
                    animatePopup(true);
                }
                popupShown = !popupShown;
            }
        } else if (id == R.id.cgallery_select_popup_txt_single) {
            if (popupAnimationIdle) {
                if (popupShown) {
                    singlePopupTab.setSelected(false);
                    animatePopup(false);
                } else {
                    singlePopupTab.setSelected(true);
                    animatePopup(true);
                }
                popupShown = !popupShown;
            }
        } else if (id == R.id.cgallery_select_popup_mask) {
            // Tapping the dim mask closes the popup and deselects whichever popup tab is in use:
            // the single tab when the top bar is hidden, the regular one otherwise.
            if (popupAnimationIdle) {
                if (singlePopupTab.getVisibility() == View.VISIBLE) {
                    singlePopupTab.setSelected(false);
                } else {
                    popupTab.setSelected(false);
                    if (albumAdapter != null) {
                        disposables.clear();
                    }
                }
                popupShown = false;
                animatePopup(false);
            }
        } else if (id == R.id.cgallery_select_multi_next) {
            finishWithResult();
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy; it undoes the container visibility and
     * window state that showPicker set.
     */
    public final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f instanceof PickerFragment) {
                pickerContainer.setVisibility(View.GONE);
                PickerWindowHelper.setPickerShowing(CGallerySelectActivity.this, false);
            }
        }
    };

    /**
     * Albums count as the same row when their albumType matches, so two albums sharing a type
     * would be diffed as one item; contents fall back to equals.
     */
    public final DiffUtil.ItemCallback<AlbumItem> albumDiffCallback = new DiffUtil.ItemCallback<AlbumItem>() {
        @Override
        public boolean areContentsTheSame(AlbumItem oldItem, AlbumItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(AlbumItem oldItem, AlbumItem newItem) {
            return oldItem.albumType == newItem.albumType;
        }
    };

    /**
     * Lets the user drag picked thumbnails into a new order; the swap changes the adapter's
     * backing list, so the result order follows the drag.
     */
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.Callback() {
                int fromPosition, toPosition;
                ArrayList<MediaItem> mediaItems;

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Drag left and right, no swipe
                    return 786444;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    if (recyclerView.getAdapter() == null)
                        return false;
                    // Each call moves an item one slot. For example, dragging from 0 to 2 arrives
                    // as moves 0→1 and then 1→2, and each move swaps the list and notifies the
                    // adapter.
                    fromPosition = viewHolder.getAdapterPosition();
                    toPosition = target.getAdapterPosition();
                    if (fromPosition != toPosition) {
                        mediaItems = pickedAdapter.selectedItems;
                        if (mediaItems != null)
                            if (mediaItems.size() > 0) {
                                Collections.swap(mediaItems, fromPosition, toPosition);

                            }
                        pickedAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                    return true;
                }
            });

    /**
     * Builds a fresh image grid from the current media type, limit and selection, so the new grid
     * can flag already-picked items. It removes the previous grid rather than replacing it, then
     * adds the new one in the same transaction. Its media type key is "media-type", while the
     * video grid reads "key-media-type".
     */
    public final void replaceWithImageGrid() {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction aVar = fragmentManager.beginTransaction();
        int type = mediaType;
        int maxPicked = this.maxPicked;
        int selectCount = pickedAdapter.getSelectedCount();
        ArrayList<MediaItem> selectList = pickedAdapter.selectedItems;
        boolean video4k = video4kEnabled;
        ImageGridFragment grid = new ImageGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("media-type", type);
        bundle.putInt("key_select_count", selectCount);
        bundle.putInt("key-max-picked", maxPicked);
        bundle.putParcelableArrayList("key_select_list", selectList);
        bundle.putBoolean("key-video-4k", video4k);
        grid.setArguments(bundle);
        if (currentFragment != null) {
            aVar.remove(currentFragment);
        }
        // Fields are repointed before commit, and commit runs later, so callbacks arriving before
        // the fragment attaches already target the new grid.
        mediaFragment = grid;
        gridController = grid;
        aVar.add(R.id.cgallery_select_content, grid);
        aVar.commit();
        currentFragment = grid;
    }

    /**
     * Same as replaceWithImageGrid, but also passes currentAlbum under "args-album" so the grid
     * can limit itself to that album.
     */
    public final void replaceWithVideoGrid() {
        FragmentManager fragmentManager = this.fragmentManager;
        FragmentTransaction aVar = fragmentManager.beginTransaction();
        int selectCount = pickedAdapter.getSelectedCount();
        AlbumItem album = currentAlbum;
        int type = mediaType;
        int maxPicked = this.maxPicked;
        ArrayList<MediaItem> selectList = pickedAdapter.selectedItems;
        boolean video4k = video4kEnabled;
        VideoGridFragment grid = new VideoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("args-album", album);
        bundle.putInt("key-media-type", type);
        bundle.putInt("key-max-picked", maxPicked);
        bundle.putInt("key_select_count", selectCount);
        bundle.putParcelableArrayList("key_select_list", selectList);
        bundle.putBoolean("key-video-4k", video4k);
        grid.setArguments(bundle);
        if (currentFragment != null) {
            aVar.remove(currentFragment);
        }
        mediaFragment = grid;
        gridController = grid;
        aVar.add(R.id.cgallery_select_content, grid);
        aVar.commit();
        currentFragment = grid;
    }

    /**
     * Subscribes to the album list for the current media type. Empty emissions are ignored, which
     * leaves the refresh spinner running until a non-empty list arrives. The adapter is built
     * once; later emissions are diffed into it through albumDiffCallback.
     */
    public final void loadAlbumPopup() {
        disposables.add(viewModel.loadAlbums(3, mediaType, true)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        List<AlbumItem> albumItems = (List<AlbumItem>) o;
                        if (albumItems.size() != 0) {
                            refreshLayout.setRefreshing(false);
                            if (albumAdapter == null) {
                                RequestBuilder<Drawable> thumbRequest = Glide.with(CGallerySelectActivity.this).asDrawable();
                                albumAdapter = new PopupAlbumAdapter(CGallerySelectActivity.this, thumbRequest, albumDiffCallback, backgroundType, mediaType);
                                popupList.setAdapter(albumAdapter);
                                albumAdapter.listener = CGallerySelectActivity.this;
                            }
                            // submitList diffs asynchronously against the previous list using
                            // albumDiffCallback, so repeated loads only rebind the rows that
                            // changed.
                            albumAdapter.submitList(albumItems, null);

                            // Posting to popupCard defers PopupInitRunnable until after the
                            // pending layout pass, and the flag limits it to the first non-empty
                            // load.
                            if (firstLoad) {
                                popupCard.post(new PopupInitRunnable(CGallerySelectActivity.this));
                            }
                            firstLoad = false;
                        }
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either storage permission is missing, the intent's action and extras are forwarded to
        // PermissionActivity, so the picker can be relaunched with the same settings.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        List<String> needGrantedPermissions = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                needGrantedPermissions.add(p);
            }
        }
        if (needGrantedPermissions.size() > 0) {
            Intent intent = new Intent(this, PermissionActivity.class);
            Intent data = getIntent();
            if (data != null) {
                intent.setAction(data.getAction());
                Bundle dataExtras = data.getExtras();
                if (dataExtras != null) {
                    intent.putExtras(dataExtras);
                }
            }
            startActivity(intent);
            // finish() does not return from onCreate, so this instance returns here and skips
            // the setup below once the permission screen is launched.
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Matched with contains, checking SELECT first; an action naming neither keeps the
                // default selectMode of true.
                if (action.contains("cgallery.intent.action.SELECT")) {
                    selectMode = false;
                } else if (action.contains("cgallery.intent.action.URI-PICK")) {
                    uriPickMode = true;
                    selectMode = false;
                }
            }

            Bundle extras = intent.getExtras();
            if (extras != null) {
                backgroundType = extras.getInt("key-background-color-type", 0);
                maxPicked = extras.getInt("key-max-picked", 9);
                minPicked = extras.getInt("key-min-picked", 0);

                // A media type of 0 means "not specified": mediaType keeps its default of 2 and
                // initialMediaType stays 0, which later shows both tabs.
                int mt = extras.getInt("key-media-type", 0);
                initialMediaType = mt;
                if (mt != 0) {
                    mediaType = mt;
                }
                video4kEnabled = extras.getBoolean("key-video-4k", true);
            }
        }

        Window window = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.clearFlags(flag);
        int sdk = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int sysUi = decorView.getSystemUiVisibility();
        // A white background (type 0) needs dark system-bar icons: light status bar from API 23
        // and light navigation bar from API 26.
        if (sdk >= Build.VERSION_CODES.M && backgroundType == 0) {
            sysUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (sdk >= Build.VERSION_CODES.O) {
                sysUi |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        // The layout flags draw the content behind the status and navigation bars, while the
        // window colors below tint those bars to match the theme.
        decorView.setSystemUiVisibility(sysUi | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(this, backgroundType == 0 ? R.color.cgallery_select_navigationbar_color_white : R.color.cgallery_select_navigationbar_color_black));
        window.setStatusBarColor(ContextCompat.getColor(this, backgroundType == 0 ? R.color.cgallery_select_statusbar_color_white : R.color.cgallery_select_statusbar_color_black));

        // Type 1 loads the black layout and type 0 the white one; every findViewById below depends
        // on one of these having been set.
        if (backgroundType == 1)
            setContentView(R.layout.cgallery_activity_select_black_bg);
        else if (backgroundType == 0) {
            setContentView(R.layout.cgallery_activity_select_white_bg);
        }

        findViewById(R.id.cgallery_select_close).setOnClickListener(this);

        pickerContainer = findViewById(R.id.cgallery_select_picker_container);
        topBar = findViewById(R.id.cgallery_select_top_bar);
        videoTab = findViewById(R.id.cgallery_select_video_txt);
        photoTab = findViewById(R.id.cgallery_select_photo_txt);
        popupTab = findViewById(R.id.cgallery_select_popup_txt);
        popupTab.setOnClickListener(this);
        singlePopupTab = findViewById(R.id.cgallery_select_popup_txt_single);
        singlePopupTab.setOnClickListener(this);
        multiLayout = findViewById(R.id.cgallery_select_multi_layout);

        refreshLayout = findViewById(R.id.cgallery_refresh_layout);
        // Used only as a loading indicator: pulling is disabled and the spinner runs until
        // loadAlbumPopup gets its first non-empty list.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);


        // The picked strip, tips and Next button appear only in multi-pick mode; with maxPicked 1
        // a tap finishes the activity at once.
        if (maxPicked > 1) {
            multiLayout.setVisibility(View.VISIBLE);
        }

        if (initialMediaType == 0) {
            videoTab.setSelected(true);
            videoTab.setOnClickListener(this);
            photoTab.setOnClickListener(this);
        } else {
            topBar.setVisibility(View.GONE);
            singlePopupTab.setVisibility(View.VISIBLE);
        }

        popupMask = findViewById(R.id.cgallery_select_popup_mask);
        popupMask.setOnClickListener(this);
        popupCard = findViewById(R.id.cgallery_select_popup_card);
        popupList = findViewById(R.id.cgallery_select_popup_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        popupList.setLayoutManager(layoutManager);

        nextText = findViewById(R.id.cgallery_select_multi_next);
        nextText.setOnClickListener(this);

        tipsText = findViewById(R.id.cgallery_select_multi_tips);
        tipsText.setSelected(true);

        pickedList = findViewById(R.id.cgallery_select_picked_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);

        pickedList.setLayoutManager(layoutManager2);
        // The horizontal layout manager plus the touch helper make the picked strip reorderable by
        // sideways drags.
        itemTouchHelper.attachToRecyclerView(pickedList);

        RequestBuilder<Drawable> requestManager = Glide.with(this).asDrawable();
        pickedAdapter = new PickedMediaAdapter(this, requestManager);
        // pickedAdapter must exist before refreshSelectionUi and the grid builders, since both
        // read its count and list.
        pickedAdapter.listener = this;
        pickAnimationHelper = new PickAnimationHelper((ViewGroup) getWindow().getDecorView());

        pickedList.setAdapter(pickedAdapter);

        refreshSelectionUi();

        bannerContainer = findViewById(R.id.cgallery_select_bannerAd);

        adView = BannerAdHelper.getInstance().createBannerAdView(this, bannerContainer, null, null);

        // Created through the factory directly rather than through a ViewModelProvider scoped to
        // this activity, so each onCreate gets a new AlbumViewModel.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AlbumViewModel.class);

        loadAlbumPopup();

        // Assigned before replaceWithImageGrid, which reads this field for its transaction; the
        // first grid always shows images whatever mediaType is.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false);

        replaceWithImageGrid();

    }

    /**
     * Rebuilds the tips line and the Next button from the picked count. With picks, the tips come
     * from an HTML string filled with the count and the limit, plus a reorder hint. Without picks,
     * they depend on initialMediaType. Next is enabled at count ≥ minPicked outside selectMode, or
     * at count ≥ 2 inside it.
     */
    public final void refreshSelectionUi() {
        int checkedCount = pickedAdapter.getSelectedCount();
        String tips = null;
        if (checkedCount > 0) {
            if (backgroundType == 0) {
                // White
                tips = getString(R.string.cgallery_select_multi_tips_select_white_bg, checkedCount, maxPicked) + " " + getString(R.string.other_project_swap_order_hint);
            } else if (backgroundType == 1) {
                // Black
                tips = getString(R.string.cgallery_select_multi_tips_select_black_bg, checkedCount, maxPicked) + " " + getString(R.string.other_project_swap_order_hint);
            }
            Spanned tipsSpan = Html.fromHtml(tips);
            tipsText.setText(tipsSpan);
        } else {
            if (initialMediaType == 0) {
                tipsText.setText(R.string.cgallery_select_multi_tips_no_select);
            } else if (initialMediaType == 1) {
                if (selectMode) {

                    tipsText.setText(R.string.cgallery_select_multi_tips_image);
                } else {
                    tipsText.setText(R.string.cgallery_select_multi_tips_image);

                }
            } else if (initialMediaType == 2) {
                tipsText.setText(R.string.cgallery_select_multi_tips_video);
            }
        }

        // Example: in selectMode with one pick, Next is disabled; outside it with minPicked 0,
        // Next is enabled even with nothing picked.
        if ((!selectMode && checkedCount >= minPicked) || (selectMode && checkedCount >= 2)) {
            nextText.setSelected(true);
            nextText.setEnabled(true);
        } else {
            nextText.setSelected(false);
            nextText.setEnabled(false);
        }

        if (checkedCount > 0) {
            // With 3 picks the label reads the "next" string followed by " (3)".
            nextText.setText(getString(R.string.cgallery_next) + " (" + checkedCount + ")");
        } else {
            nextText.setText(getString(R.string.cgallery_next));
        }
    }

    /**
     * Handles taps from both adapters. An album row switches the grid only when its albumType
     * differs from the current one; with no album yet, type 6 keeps the existing image grid and
     * leaves currentAlbum null. The popup then closes and both tab labels take the album's name.
     */
    @Override
    public void onItemClick(View itemView, SelectableItem... items) {
        SelectableItem item = items[0];

        if (item instanceof AlbumItem) {
            AlbumItem albumItem = (AlbumItem) item;
            if (currentAlbum == null && albumItem.albumType != 6) {
                currentAlbum = albumItem;
                replaceWithVideoGrid();
            } else if (currentAlbum != null && currentAlbum.albumType != albumItem.albumType) {
                currentAlbum = albumItem;
                if (albumItem.albumType == 6) {
                    replaceWithImageGrid();
                } else {
                    replaceWithVideoGrid();
                }
            }

            popupTab.setSelected(false);
            popupTab.setText(albumItem.getDisplayName(this));
            singlePopupTab.setText(albumItem.getDisplayName(this));
            singlePopupTab.setSelected(false);
            popupShown = false;
            animatePopup(false);
        } else if (item instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) item;
            // Single-pick mode skips the animation and toggle logic: the tapped item is added and
            // the result returned immediately.
            if (maxPicked == 1) {
                pickedAdapter.addItem(mediaItem);
                finishWithResult();
                return;
            }
            List<MediaItem> selectList = pickedAdapter.selectedItems;
            if (selectList != null && selectList.size() > 0) {
                // A tap on an already-picked item removes it, so tapping toggles; the adapter's
                // listener then calls onItemChanged to refresh the grid.
                for (MediaItem select : selectList) {
                    if (mediaItem.id == select.id) {
                        pickedAdapter.removeItem(mediaItem);
                        return;
                    }
                }
            }

            // At the limit new taps are ignored; for example, with maxPicked 9 and 9 picked,
            // nothing happens.
            if (selectList != null && selectList.size() >= maxPicked) {
                return;
            }

            // Fly a copy of the thumbnail into the picked list
            PickAnimationHelper helper = pickAnimationHelper;
            ImageView startView = (ImageView) itemView;
            View endView = pickedList;
            PickAnimationHelper.Callback callback = new PickAnimationHelper.Callback() {
                @Override
                public void onAnimationEnd() {
                    pickedAdapter.addItem(mediaItem);
                }
            };
            // Dropping the helper's pending message before starting keeps a queued action from the
            // previous flight from running during this one.
            if (helper.handler.hasMessages(101)) {
                helper.handler.removeMessages(101);
            }
            int[] startLocation = new int[2];
            startView.getLocationInWindow(startLocation);
            Point point = new Point(startView.getWidth(), startView.getHeight());
            Drawable drawable = startView.getDrawable();
            int[] endLocation = new int[2];
            endView.getLocationInWindow(endLocation);
            ImageView flyView = new ImageView(helper.context);
            // An animated GIF is drawn once into a bitmap at its intrinsic size, so the flying
            // copy is a still frame.
            if (drawable instanceof GifDrawable) {
                GifDrawable animatedDrawable = (GifDrawable) drawable;
                Bitmap bitmap = Bitmap.createBitmap(animatedDrawable.getIntrinsicWidth(), animatedDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                animatedDrawable.draw(new Canvas(bitmap));
                flyView.setImageBitmap(bitmap);
            } else {
                flyView.setImageDrawable(drawable);
            }
            helper.container.addView(flyView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x, point.y);
            // Margins place the copy at the thumbnail's window position inside the helper's
            // container; the translation deltas then carry it to the strip. Example: a start of
            // (100, 800) and a strip at (0, 1600) give deltas of (-100, 800).
            params.leftMargin = startLocation[0];
            params.topMargin = startLocation[1];
            flyView.setPadding(5, 5, 5, 5);
            flyView.setLayoutParams(params);
            int deltaX = endLocation[0] - startLocation[0];
            int deltaY = endLocation[1] - startLocation[1];
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
            RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 30.0F, 1, 0.5F, 1, 0.5F);
            // The copy shrinks to nothing around a point 10% in from its own top-left corner,
            // while rotating 30° about its centre.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.1F, 1, 0.1F);
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(rotateAnimation);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimation);
            set.setDuration(helper.duration);
            // AnticipateInterpolator pulls the copy slightly backward before it flies, and the
            // item is added only in the end callback, after the flight finishes.
            set.setInterpolator(new AnticipateInterpolator());
            set.setAnimationListener(new PickAnimationListener(helper, callback, mediaItem));
            flyView.startAnimation(set);
        }
    }

    /**
     * Collects URI, path and MIME type lists in the picked (drag) order. selectMode hands only the
     * URIs to the library's select strategy. URI-pick mode returns the first URI as the intent
     * data, and sets no result when nothing was picked. Other modes return all three lists as
     * extras. The activity finishes in every case.
     */
    public final void finishWithResult() {
        List<MediaItem> mediaItemList = pickedAdapter.selectedItems;
        ArrayList<Uri> selectUris = new ArrayList<>();
        ArrayList<String> selectPaths = new ArrayList<>();
        ArrayList<String> selectMimeTypes = new ArrayList<>();

        for (MediaItem mediaItem : mediaItemList) {
            selectUris.add(mediaItem.getUri());
            selectPaths.add(mediaItem.path);
            selectMimeTypes.add(mediaItem.mimeType);
        }

        if (selectMode) {
            SelectStrategyProvider selectStrategy = GalleryLibrary.getSelectStrategyProvider();
            if (selectStrategy != null) {
                SelectStrategy strategy = selectStrategy.getSelectStrategy();
                if (strategy != null) {
                    ((EditorSelectStrategy) strategy).onMediaSelected(this, selectUris);
                }
            }
        } else {
            if (uriPickMode) {
                if (selectUris.size() > 0) {
                    Intent data = new Intent();
                    data.setData(selectUris.get(0));
                    setResult(RESULT_OK, data);
                }
            } else {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("key-select-uris", selectUris);
                data.putStringArrayListExtra("key-select-paths", selectPaths);
                data.putStringArrayListExtra("key-select-media-types", selectMimeTypes);
                setResult(RESULT_OK, data);
            }

        }
        finish();
    }

    @Override
    public void onItemChanged(SelectableItem item, int position) {
        // The picked strip gained or lost the item: the tips, Next and the grid's cell follow.
        refreshSelectionUi();
        MediaItem mediaItem = (MediaItem) item;
        // Whether the item was added or removed is read back from the current selection, so the
        // grid flag matches pickedAdapter.
        int pos = isSelected(mediaItem) ? mediaFragment.onItemSelected(mediaItem) : mediaFragment.onItemDeselected(mediaItem);
        if (gridController != null && pos >= 0) {
            gridController.refreshItem(pos);
        }
    }

    /**
     * The null checks matter because onCreate returns early when permissions are missing, leaving
     * fragmentManager, adView and bannerContainer unset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        }
        if (adView != null) {
            adView.destroy();
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }
}
