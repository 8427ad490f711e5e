/*
 * Lists poster stickers in a two-column staggered grid and returns the chosen poster to the
 * hosting activity. Setup comes from arguments or saved state, and onViewCreated builds the
 * adapter before either loading path runs: the hot path queries the PosterSticker table, and the
 * group path asks the view model for one group. Each LiveData emission runs LoadStickersTask,
 * which rebuilds the stickers list off the main thread, keeps in-progress marks and resets items
 * whose file is gone. It then copies the list into the adapter and binds one progress observer per
 * downloading tag. A connectivity receiver keeps isOnline current while the view exists.
 */
package sticker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.PosterStickerListQuery;
import app.download.dao.StickerViewModel;
import app.invalidation.SqlQuery;
import androidx.lifecycle.LiveData;
import app.layout.model2.DoodleLayer;
import app.sticker.PosterAdapter;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import network.NetworkUtils;
import androidx.work.WorkManager;

public class PosterShopFragment extends Fragment implements PosterAdapter.PosterListener {
    /**
     * Picks the layout in onCreateView: 0 is the white background, 1 the black one, and any other
     * value yields no view.
     */
    public int backgroundType;
    public String styleType;
    public String groupName;
    public boolean isFromEditor;
    public int backgroundColor;
    public int requestCode;
    public boolean isRecycleSetLocation;
    public boolean isHotPoster;
    public boolean isImmersiveStatusBar;
    public boolean showDownloadIcon = true;
    /**
     * -1 means no selection.
     */
    public int selectPosition = -1;
    public RequestManager glideManager;
    public RawYRecyclerView recyclerView;
    /**
     * Passed to the adapter at creation and read by index by the download observers.
     * LoadStickersTask clears and refills it in place, so an index held elsewhere refers to
     * whatever item now sits there.
     */
    public ArrayList<DoodleLayer> stickers = new ArrayList<>();
    public PosterAdapter adapter;

    public boolean isOnline = true;
    public PosterShopFragment.ConnectivityReceiver connectivityReceiver;
    /**
     * Current sticker source. Each load call detaches the previous source before replacing it, so
     * only one source feeds stickerObserver.
     */
    public LiveData liveData;
    /**
     * Set once a result has come back from the launched screen, so finishWithResult then leaves
     * that result in place.
     */
    public boolean applied;

    /**
     * Restored after every load by onPostExecute, reset to 0 by loadGroupStickers, and kept across
     * recreation under key_position.
     */
    public int scrollPosition;
    /**
     * Returned as the posterPosition extra in onActivityResult.
     */
    public int posterPosition;


    /**
     * Used by onCreate for both first creation and recreation, reading the keys that newInstance
     * and onSaveInstanceState write. A null bundle changes nothing.
     */
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            selectPosition = bundle.getInt("selectPosition", -1);
            groupName = bundle.getString("key-group-name");
            isFromEditor = bundle.getBoolean("key_is_from_editor", true);
            backgroundColor = bundle.getInt("key_background_color", -1);
            imageSize = bundle.getInt("shop_image_size", 2);
            styleType = bundle.getString("shop_style_type", "default");
            requestCode = bundle.getInt("shop_request_code", -1);
            isRecycleSetLocation = bundle.getBoolean("isRecycleSetLocation", false);
            isHotPoster = bundle.getBoolean("isHotPoster", false);
            isImmersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            // These two fall back to the field's own value, so an absent key keeps
            // showDownloadIcon true and scrollPosition unchanged.
            showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", showDownloadIcon);
            scrollPosition = bundle.getInt("key_position", scrollPosition);
        }
    }

    /**
     * Arguments fix isFromEditor and isRecycleSetLocation to false and backgroundColor to -1.
     * selectPosition and key_position are not written, so readArguments supplies -1 and the
     * current scrollPosition.
     */
    public static PosterShopFragment newInstance(int backgroundType,
                                                 String styleType,
                                                 int requestCode,
                                                 boolean isHotPoster,
                                                 boolean isImmersiveStatusBar,
                                                 boolean showDownloadIcon,
                                                 String groupName,
                                                 int imageSize,
                                                 boolean isFollowSystem) {
        PosterShopFragment fragment = new PosterShopFragment();
        Bundle args = new Bundle();
        args.putInt("key-background-type", backgroundType);
        args.putBoolean("key_is_from_editor", false);
        args.putInt("key_background_color", -1);
        args.putString("shop_style_type", styleType);
        args.putInt("shop_request_code", requestCode);
        args.putBoolean("isRecycleSetLocation", false);
        args.putBoolean("isHotPoster", isHotPoster);
        args.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        args.putBoolean("key_is_show_download_icon", showDownloadIcon);
        args.putString("key-group-name", groupName);
        args.putInt("shop_image_size", imageSize);
        args.putBoolean("key_is_follow_system", isFollowSystem);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        preferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved state, not the original arguments, supplies the fields.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
            // The saved style is replaced by NetworkUtils.themeStyle, and the layout follows it:
            // the white style selects 0, the default style 1, and any other style keeps the
            // restored backgroundType.
            styleType = NetworkUtils.themeStyle;
            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }
        } else {
            readArguments(getArguments());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (backgroundType == 0) {
            View view = inflater.inflate(R.layout.sticker_poster_fragment_shop_layout_white_bg, container, false);
            return view;
        } else if (backgroundType == 1) {
            View view = inflater.inflate(R.layout.sticker_poster_fragment_shop_layout_black_bg, container, false);
            return view;
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This uses the same non-null check as f1, where the receiver is only created when getActivity() is
        // non-null.
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        // Observers bound in onPostExecute follow the view lifecycle and end with this view. The
        // tags are forgotten so the next view can bind them again; otherwise a recreated view
        // would get no progress updates.
        observedTags.clear();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the keys that readArguments reads, so onCreate can restore the same
        // configuration; key_position keeps the scroll offset.
        outState.putInt("key-background-type", backgroundType);
        outState.putString("key-group-name", groupName);
        outState.putInt("shop_image_size", imageSize);
        outState.putBoolean("key_is_from_editor", isFromEditor);
        outState.putInt("key_background_color", backgroundColor);
        outState.putString("shop_style_type", styleType);
        outState.putInt("shop_request_code", requestCode);
        outState.putBoolean("isRecycleSetLocation", isRecycleSetLocation);
        outState.putBoolean("isHotPoster", isHotPoster);
        outState.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon);
        outState.putInt("key_position", scrollPosition);
        outState.putBoolean("key_is_follow_system", false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.poster_shop_recycler);
        glideManager = Glide.with(this);
        LinearLayout ll_poster = view.findViewById(R.id.ll_poster_bg);

        recyclerView.addOnScrollListener(new ScrollPositionListener(this));
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter must exist before loading: both load methods do nothing without it, and
        // onPostExecute writes into its items.
        adapter = new PosterAdapter(getActivity(), glideManager, stickers, showDownloadIcon);
        recyclerView.setAdapter(adapter);
        // Adapter events reach this fragment through PosterListener.
        adapter.listener = this;
        recyclerView.setSetLocation(isRecycleSetLocation);

        // The repository and work provider are set before loading starts, because LoadStickersTask
        // and StickerResetRunnable read them. Without getActivity(), nothing loads and no receiver is
        // registered.
        if (getActivity() != null) {
            stickerRepository = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
            workManager = WorkManager.getInstance(getActivity());

            if (getActivity() != null) {
                connectivityReceiver = new PosterShopFragment.ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(connectivityReceiver, filter);
            }

            // The hot flag chooses the source. Both methods set it again, so LoadStickersTask
            // picks the matching ordering.
            if (isHotPoster) {
                loadPosterStickers();
            } else {
                loadGroupStickers(imageSize, groupName);
            }
        }
    }


    // Hands the chosen poster back to the calling activity unless one was already applied, then closes it.
    public void finishWithResult(String path, boolean apply) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            // Nothing is set when apply is false or an earlier result was applied; the activity
            // closes either way.
            if (!applied && apply) {
                intent.putExtra("selectPath", path);
                // -1 is Activity.RESULT_OK.
                getActivity().setResult(-1, intent);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result that carries data for the request code taken from the
        // arguments; other results fall through untouched.
        if (resultCode == -1 && data != null && requestCode == this.requestCode) {
            String path = data.getStringExtra("key_local_path");
            if (getActivity() != null) {
                // This is set before finishing so that a later finishWithResult keeps this result
                // instead of replacing it.
                applied = true;
                Intent intent = new Intent();
                intent.putExtra("posterPath", path);
                intent.putExtra("posterPosition", posterPosition);
                getActivity().setResult(-1, intent);
                Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(R.string.sticker_shop_is_apply),
                        Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }


    /**
     * Registered in onViewCreated and unregistered in onDestroyView. On every connectivity change
     * it recomputes isOnline through NetworkUtils.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    isOnline = NetworkUtils.isNetworkAvailable(context);
            }
        }
    }

    public ArrayList<DoodleLayer> shffuleItem = new ArrayList<>();
    /**
     * Scratch value written by DownloadStateObserver2 while it maps a work state to a percent.
     */
    public int downloadProgress;
    /**
     * Set in onViewCreated and read from another thread by StickerResetRunnable to persist reset
     * stickers.
     */
    public CollageConfigDatabase stickerRepository;
    /**
     * Set in onViewCreated; LoadStickersTask fetches it if it is still unset before recording
     * progress tags.
     */
    public WorkManager workManager;
    public int imageSize = 2;
    // Tags that already have a progress observer bound to the current view.
    private final HashSet<String> observedTags = new HashSet<>();

    public void loadPosterStickers() {
        // Set first, so LoadStickersTask, which reads it when it runs, uses the hot ordering.
        isHotPoster = true;
        if (stickers != null && stickers.size() > 0)
            recyclerView.smoothScrollToPosition(0);
        if (adapter != null) {
            // The previous source is detached before it is replaced, so its emissions no longer
            // start LoadStickersTask runs.
            if (liveData != null && stickerObserver != null) {
                liveData.removeObservers(getViewLifecycleOwner());
                liveData.removeObserver(stickerObserver);
            }
            StickerViewModel model = ViewModelProvider.AndroidViewModelFactory.Companion
                    .getInstance(getActivity().getApplication()).create(StickerViewModel.class);
            DownloadDao dao = model.getDao();
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM PosterSticker ORDER BY position");
            // Room's invalidation tracker reruns the query and emits again whenever the
            // PosterSticker table changes; false means the query does not run in a transaction.
            liveData = dao.database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false,
                    new PosterStickerListQuery(dao, query));
            liveData.observe(getViewLifecycleOwner(), stickerObserver);
        }
    }


    public void loadGroupStickers(int imageSize, String groupName) {
        this.imageSize = imageSize;
        this.groupName = groupName;
        isHotPoster = false;
        // Reset so onPostExecute shows a new group from its top.
        scrollPosition = 0;
        if (stickers != null && stickers.size() > 0)
            recyclerView.smoothScrollToPosition(0);
        // An empty group name or a missing adapter leaves the current source attached.
        if (!TextUtils.isEmpty(groupName) && adapter != null) {
            if (liveData != null && stickerObserver != null) {
                liveData.removeObservers(getViewLifecycleOwner());
                liveData.removeObserver(stickerObserver);
            }
            StickerViewModel model = ViewModelProvider.AndroidViewModelFactory.Companion
                    .getInstance(getActivity().getApplication()).create(StickerViewModel.class);
            liveData = model.getPosterStickers(groupName);
            liveData.observe(getViewLifecycleOwner(), stickerObserver);
        }
    }

    /**
     * Every non-null emission starts a new LoadStickersTask; a null list is ignored.
     */
    public Observer<List<DoodleLayer>> stickerObserver = new Observer<List<DoodleLayer>>() {
        @Override
        public void onChanged(@Nullable List<DoodleLayer> doodleLayers) {
            if (doodleLayers != null && stickers != null) {
                new LoadStickersTask().execute(doodleLayers);
            }
        }
    };


    /**
     * Rebuilds stickers from one emission in doInBackground, then publishes the result in
     * onPostExecute on the main thread.
     */
    public final class LoadStickersTask extends AsyncTask<List<DoodleLayer>, Void, String> {
        // Enclosing fragment, read by StickerResetRunnable.
        final PosterShopFragment owner = PosterShopFragment.this;
        // Tags of items still downloading, observed on the main thread after loading.
        final ArrayList<String> progressTags = new ArrayList<>();

        @Override
        protected String doInBackground(List<DoodleLayer>... lists) {
            List<DoodleLayer> items = lists[0];
            // The ordering is chosen by isHotPoster as it stands when the task runs.
            if (isHotPoster) {
                if (stickers != null && items != null) {
                    // Keep the in-progress mark of items that were downloading before the refresh.
                    ArrayList<Long> progressTimes = new ArrayList<>();
                    // Old and new items are matched by timestamp, and endTime 1 marks a running
                    // download.
                    for (DoodleLayer doodleLayer : stickers) {
                        if (doodleLayer.endTime == 1)
                            progressTimes.add(doodleLayer.timestamp);
                    }

                    for (DoodleLayer item : items) {
                        if (progressTimes.contains(item.timestamp)) {
                            item.endTime = 1;
                        }
                    }

                    List<DoodleLayer> undownloadStickers = new ArrayList<>();
                    List<DoodleLayer> downloadedStickers = new ArrayList<>();
                    // Items with doodleWidth 0 are left out. Erasable items go first in random
                    // order, and the rest keep query order. Example: A (erasable), B, C (erasable)
                    // and D (width 0) become C and A in either order, then B, with D dropped.
                    for (DoodleLayer po : items) {
                        if (po.doodleWidth != 0)
                            if (po.erasable)
                                undownloadStickers.add(0, po);
                            else
                                downloadedStickers.add(po);
                    }

                    stickers.clear();
                    Collections.shuffle(undownloadStickers);
                    stickers.addAll(undownloadStickers);
                    stickers.addAll(downloadedStickers);
                }
            } else {
                if (stickers != null && items != null) {
                    ArrayList<Long> progressTimes = new ArrayList<>();
                    for (DoodleLayer doodleLayer : stickers) {
                        if (doodleLayer.endTime == 1)
                            progressTimes.add(doodleLayer.timestamp);
                    }

                    List<DoodleLayer> undownloadStickers = new ArrayList<>();
                    List<DoodleLayer> downloadedStickers = new ArrayList<>();
                    // Items with doodleWidth 0 are gathered first and the others after, then the
                    // whole list is reversed, so the others come out first and each half is in
                    // reverse order. Example: A(0), B(2), C(0) gives A, C, B, which is reversed to
                    // B, C, A.
                    for (DoodleLayer item : items) {
                        if (progressTimes.contains(item.timestamp)) {
                            item.endTime = 1;
                        }
                        if (item.doodleWidth == 0)
                            undownloadStickers.add(item);
                        else
                            downloadedStickers.add(item);
                    }

                    stickers.clear();
                    stickers.addAll(undownloadStickers);
                    stickers.addAll(downloadedStickers);
                    Collections.reverse(stickers);
                }
            }

            // Runs over the final order, so indexes here match those the adapter will show.
            for (int i = 0; i < stickers.size(); i++) {
                DoodleLayer layer = stickers.get(i);
                if (layer.endTime == 1) {
                    if (workManager == null) {
                        workManager = WorkManager.getInstance(getActivity());
                    }
                    if (workManager != null) {
                        // The title serves as the WorkManager tag whose progress is observed after
                        // loading.
                        progressTags.add(layer.title);
                    }
                }

                // A downloaded item whose file is gone is reset to the not-downloaded state.
                if (layer.doodleWidth == 2) {
                    if (!TextUtils.isEmpty(layer.path)) {
                        File file = new File(layer.path);
                        if (!file.exists()) {
                            layer.doodleWidth = 1;
                            layer.startTime = 0;
                            layer.endTime = 0;
                            stickers.set(i, layer);
                            if (selectPosition == i + 1) {
                                selectPosition = -1;
                            }
                            // Each reset item is saved on a separate new thread, so doInBackground
                            // does not wait for the writes.
                            new Thread(new StickerResetRunnable(LoadStickersTask.this, layer)).start();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<DoodleLayer> list = stickers;
            // An empty result leaves the adapter's current rows in place.
            if (list != null && list.size() > 0) {
                adapter.items.clear();
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }
            for (String tag : progressTags) {
                // add returns false for a tag already bound to this view, so each tag gets one
                // DownloadProgressObserver2. Without this, repeated emissions would stack
                // observers that all update the same row.
                if (observedTags.add(tag)) {
                    workManager.getWorkInfosByTagLiveData(tag)
                            .observe(getViewLifecycleOwner(), new DownloadProgressObserver2(PosterShopFragment.this));
                }
            }
            // Restores the saved offset, which is 0 after loadGroupStickers.
            recyclerView.scrollToPosition(scrollPosition);
        }
    }


}
