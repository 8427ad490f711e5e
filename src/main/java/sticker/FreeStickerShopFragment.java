/*
 * Shows free sticker items in a two-column grid, fed by a StickerViewModel LiveData and kept in
 * step with WorkManager downloads. On each list update it carries over items marked as downloading
 * (endTime 1), binds one DownloadObserver per title tag, and resets downloaded items whose file is
 * gone, saving the reset on a background thread through DownloadRetryTask. onCreate reads the
 * arguments from newInstance or from saved state, and the background type chooses the light or
 * dark layout. onActivityResult returns the chosen path to the hosting activity and finishes it.
 */
package sticker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import app.layout.model2.MaskLayer;
import app.sticker.FreeBackgroundAdapter;
import androidx.work.WorkManager;
import network.NetworkUtils;

public class FreeStickerShopFragment extends Fragment implements FreeBackgroundAdapter.BackgroundClickListener {
    public static final String KEY_BACKGROUND_TYPE = "key-background-type";
    public static final String KEY_BACKGROUND_COLOR = "key_background_color";
    public static final String KEY_IS_FROM_EDITOR = "key_is_from_editor";
    public RecyclerView recyclerView;
    public FreeBackgroundAdapter adapter;
    public int backgroundType;
    public int imageSize;
    public String styleType;
    public int requestCode;
    public boolean immersiveStatusBar;
    public com.bumptech.glide.RequestManager glideManager;
    public CollageConfigDatabase shopDatabase;
    /**
     * The fragment's own copy of the current list; each update is copied from here into the
     * adapter's list.
     */
    public ArrayList<MaskLayer> items = new ArrayList<>();
    public static final String SELECT_POSITION_KEY = "selectPosition";
    /**
     * Compared against index + 1 when items are reset, so it counts from one; -1 means nothing is
     * selected.
     */
    public int selectPosition;
    public boolean applied =false;
    /**
     * Set when the selected item was reset because its file disappeared.
     */
    public boolean needsReselect =false;
    public boolean isNetworkAvailable;
    public WorkManager downloadManager;
    // Tags that already have a progress observer bound to the current view.
    private final HashSet<String> observedTags = new HashSet<>();
    public ArrayList<MaskLayer> pendingItems = new ArrayList<>();
    public int selectedPosition;
    public int backgroundColor;
    public int unusedCounter;
    public LinearLayout backgroundLayout;
    public boolean isFromEditor;
    public boolean showDownloadIcon;
    public int scrollPosition ;

    /**
     * Defaults used when readArguments gets no bundle; a bundle overrides most of them.
     */
    public FreeStickerShopFragment() {
        super();
        new ArrayList<>();
        selectPosition = -1;
        isNetworkAvailable = true;
        unusedCounter = 0;
        isFromEditor = false;
        imageSize = 2;
        immersiveStatusBar = false;
        showDownloadIcon = true;
        scrollPosition = 0;
        selectedPosition = 0;
    }

    /**
     * The background colour is always stored as -1, which onViewCreated treats as no colour, and
     * the download icon is always stored as hidden. The index becomes selectPosition.
     */
    public static FreeStickerShopFragment newInstance(int backgroundType,int index, boolean isFromEditor ,int imageSize,String styleType,int requestCode,boolean immersive,boolean isFollowSystem) {
        FreeStickerShopFragment fragment = new FreeStickerShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BACKGROUND_TYPE, backgroundType);
        bundle.putInt(SELECT_POSITION_KEY, index);
        bundle.putBoolean(KEY_IS_FROM_EDITOR, isFromEditor);
        bundle.putInt(KEY_BACKGROUND_COLOR, -1);
        bundle.putInt("shop_image_size", imageSize);
        bundle.putString("shop_style_type", styleType);
        bundle.putInt("shop_request_code", requestCode);
        bundle.putBoolean("isImmersiveStatusBar", immersive);
        bundle.putBoolean("key_is_show_download_icon", false);
        bundle.putBoolean("key_is_follow_system", isFollowSystem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
        sharedPreferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved bundle replaces the arguments. backgroundType is then taken
        // again from the global theme: white gives 0, default gives 1, and any other value keeps
        // the saved type.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (backgroundType == 0) {
            return inflater.inflate(R.layout.sticker_free_fragment_shop_layout_white_bg, container, false);
        } else if (backgroundType == 1) {
            return inflater.inflate(R.layout.sticker_free_fragment_shop_layout_black_bg, container, false);
        }
        return null;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver exists only if onViewCreated had an activity, hence the null check before
        // unregistering.
        if (networkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        // The old observers were tied to the destroyed view's lifecycle, so clearing the tags lets
        // the next view bind fresh ones.
        observedTags.clear();
    }

    /**
     * selectPosition is not saved, so after recreation readArguments falls back to -1 for it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_BACKGROUND_TYPE, backgroundType);
        outState.putBoolean(KEY_IS_FROM_EDITOR, isFromEditor);
        outState.putInt(KEY_BACKGROUND_COLOR, backgroundColor);
        outState.putInt("shop_image_size", imageSize);
        outState.putString("shop_style_type", styleType);
        outState.putInt("shop_request_code", requestCode);
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon);
        outState.putBoolean("key_is_follow_system", false);
        // Saved under the key readArguments reads, so the grid returns to the same place after
        // recreation.
        outState.putInt("key_position", scrollPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.free_shop_recycler);
        glideManager = com.bumptech.glide.Glide.with(this);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_free_bg);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is the idle state: the first visible position is recorded once scrolling
                // stops, and each list update scrolls back to it.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        if (gridLayoutManager != null) {
                            scrollPosition = gridLayoutManager.findFirstVisibleItemPosition();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        getActivity();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FreeBackgroundAdapter(getActivity(), glideManager, items,showDownloadIcon);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
        if (getActivity() != null) {
            StickerViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication()).create(StickerViewModel.class);
            // Bound to the view lifecycle, so updates stop when the view is destroyed.
            viewModel.getFreeStickers().observe(getViewLifecycleOwner(), new Observer<List<MaskLayer>>() {
                @Override
                public final void onChanged(List<MaskLayer> stickerShopItems) {
                    if (stickerShopItems != null && items != null) {
                        // Carry the pending-download mark over to the refreshed list
                        ArrayList<Long> pendingState = new ArrayList<>();
                        // Items are matched by timestamp. If the old list marks timestamp 5 as
                        // pending, the new item with timestamp 5 gets endTime 1 before the list is
                        // replaced.
                        for (MaskLayer item : items) {
                            if (item.endTime == 1) {
                                pendingState.add(item.timestamp);
                            }
                        }

                        for (MaskLayer newItem : stickerShopItems) {
                            if (pendingState.contains(newItem.timestamp)) {
                                newItem.endTime = 1;
                            }
                        }

                        // The list is replaced in place rather than reassigned.
                        items.clear();
                        items.addAll(stickerShopItems);

                        for (int i = 0; i < items.size(); i++) {
                            MaskLayer maskLayer = items.get(i);
                            if (maskLayer.endTime == 1) {
                                // WorkManager is fetched here if this callback runs before the
                                // field is assigned further down.
                                if (downloadManager == null) {
                                    downloadManager = WorkManager.getInstance(getActivity());
                                }
                                // add returns false for a title already seen, so each title gets
                                // at most one DownloadObserver per view.
                                if (downloadManager != null && observedTags.add(maskLayer.title)) {
                                    downloadManager.getWorkInfosByTagLiveData(maskLayer.title)
                                            .observe(getViewLifecycleOwner(), new DownloadObserver(FreeStickerShopFragment.this));
                                }
                            }
                            // Reset items whose downloaded file no longer exists
                            if (maskLayer.maskWidth == 2 && !TextUtils.isEmpty(maskLayer.path) && !new File(maskLayer.path).exists()) {
                                 // The item drops from maskWidth 2 to 1 and clears both times,
                                 // which also removes any pending mark.
                                 maskLayer.maskWidth = 1;
                                 maskLayer.startTime = 0;
                                 maskLayer.endTime = 0;
                                 items.set(i, maskLayer);

                                 // Because selectPosition counts from one, resetting the item at
                                 // index 3 clears the selection only when selectPosition is 4.
                                 if (selectPosition == (i + 1)) {
                                     needsReselect = true;
                                     selectPosition = -1;
                                 }

                                 // The database write runs off the main thread, on one new thread
                                 // per reset item.
                                 Thread thread = new Thread(new DownloadRetryTask(FreeStickerShopFragment.this, maskLayer));
                                 thread.start();
                             }
                        }

                        // An empty update leaves the adapter showing its previous entries.
                        if (items != null && items.size() > 0) {
                            adapter.items.clear();
                            adapter.items.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.scrollToPosition(scrollPosition);
                    }
                }
            });
        }

        // Assigned after the observer is registered; DownloadRetryTask checks for null before
        // using it.
        shopDatabase = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
        downloadManager = WorkManager.getInstance(getActivity());

        if (getActivity() != null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }
        // -1 is the no-colour value, which as an ARGB int is also opaque white, so that exact
        // colour is never applied.
        if (backgroundColor != -1 && backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(backgroundColor);
        }

    }

    /**
     * Serves both the newInstance arguments and the saved state; a null bundle keeps the
     * constructor defaults. A missing editor flag reads as true, unlike the constructor's false,
     * while the icon flag and scroll position fall back to their current field values.
     */
    public void readArguments(final Bundle args) {
        if (args != null) {
            backgroundType = args.getInt(KEY_BACKGROUND_TYPE, 0);
            selectPosition = args.getInt(SELECT_POSITION_KEY, -1);
            isFromEditor = args.getBoolean(KEY_IS_FROM_EDITOR, true);
            backgroundColor = args.getInt(KEY_BACKGROUND_COLOR, -1);
            imageSize = args.getInt("shop_image_size", 2);
            styleType = args.getString("shop_style_type", "default");
            requestCode = args.getInt("shop_request_code", -1);
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            showDownloadIcon = args.getBoolean("key_is_show_download_icon", showDownloadIcon);
            scrollPosition = args.getInt("key_position", scrollPosition);
        }
    }

    /**
     * Keeps isNetworkAvailable current, which other code can read through this fragment's field.
     */
    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
                    if (!isNetworkAvailable) {
                        // Duration 0 is the short toast length; a toast appears only when the
                        // connection is lost.
                        Toast.makeText(getActivity(), R.string.fenvaro_no_network, 0).show();
                        break;
                    }
                    break;
            }
        }
    }
    public NetworkChangeReceiver networkReceiver;

    /**
     * Responds only to an OK result (-1) with data for this fragment's own request code. It passes
     * key_local_path on as freePath, together with selectedPosition, then closes the activity.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null && requestCode == this.requestCode) {
            String localPath = data.getStringExtra("key_local_path");
            if (getActivity() != null) {
                applied = true;
                Intent intent = new Intent();
                intent.putExtra("freePath",localPath);
                intent.putExtra("freePosition", selectedPosition);
                getActivity().setResult( Activity.RESULT_OK, intent);
                Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(R.string.sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }
}
