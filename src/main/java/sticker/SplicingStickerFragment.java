/*
 * Presents a group of splicing stickers in a two-column staggered grid and returns the user's
 * choice to the host activity. Arguments or saved state fix the layout, group, request code and
 * flags. onViewCreated builds the adapter over the shared stickerItems list, registers a
 * connectivity receiver and calls loadGroup, which observes the group's rows from
 * StickerViewModel. ShopListObserver rebuilds stickerItems on each change, binds one progress
 * observer per downloading tag and resets items whose file is gone. Either a matching result from
 * onActivityResult or a call to finishWithResult then finishes the activity.
 */
package sticker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import app.layout.model2.BlurLayer;
import app.sticker.SplicingAdapter;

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

public class SplicingStickerFragment extends Fragment implements
        SplicingAdapter.SplicingListener {

    /**
     * 0 selects the white-background layout and 1 the black one.
     */
    public int backgroundType;
    public int backgroundColor;
    public String styleType;
    /**
     * Compared with incoming results in onActivityResult; it is -1 when missing from the
     * arguments.
     */
    public int requestCode;
    public String groupName;
    public int imageSize;
    public boolean isFromEditor;
    public boolean setLocation;
    public boolean showDownloadIcon;
    public boolean immersiveStatusBar;
    public RawYRecyclerView shopRecycler;
    /**
     * Built in onViewCreated; loadGroup only observes once it exists, and ShopListObserver writes
     * into its items.
     */
    public SplicingAdapter adapter;
    public LinearLayout bgLayout;
    public RequestManager requestManager;
    public CollageConfigDatabase downloadManager;
    public WorkManager workInfoProvider;
    // Tags that already have a progress observer bound to the current view.
    public final HashSet<String> observedTags = new HashSet<>();
    /**
     * This same list instance is handed to the adapter, and both download observers read it by
     * index, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<BlurLayer> stickerItems = new ArrayList<>();
    /**
     * Set once a sticker is applied in onActivityResult; after that, finishWithResult sets no
     * result unless returnOnSelect is on.
     */
    public boolean stickerApplied = false;
    public LiveData<List<BlurLayer>> groupLiveData;
    public ShopListObserver itemsObserver;
    /**
     * ShopListObserver resets this to -1 when it equals one more than the index of an item reset
     * for a missing file.
     */
    public int selectPosition = -1;
    public boolean networkAvailable;
    public ConnectivityReceiver connectivityReceiver;
    public ArrayList<BlurLayer> unusedItems;
    /**
     * Holds the last percent written by DownloadStateObserver3 before it is copied into the item's
     * startTime.
     */
    public int downloadProgress;
    public boolean returnOnSelect;
    public boolean shuffleItems;
    /**
     * Updated to the first visible position when scrolling stops and reapplied after each list
     * rebuild; loadGroup resets it to 0.
     */
    public int scrollPosition;
    public int posterPosition;
    public boolean followSystem;

    public SplicingStickerFragment() {
        new ArrayList<>();
        unusedItems = new ArrayList<>();
        returnOnSelect = false;
        shuffleItems = false;
        followSystem = false;
        immersiveStatusBar = false;
        showDownloadIcon = true;
        networkAvailable = true;
        downloadProgress = 0;
        isFromEditor = false;
        setLocation =false;
        scrollPosition = 0;
        itemsObserver = new ShopListObserver(this);
        imageSize = 2;
        posterPosition = 0;
    }

    public static SplicingStickerFragment newInstance(int backgroundType, String groupName,
                                                      boolean isFromEditor, int imageSize,
                                                      String style, int requestCode,
                                                      boolean immersiveStatusBar) {
        SplicingStickerFragment fragment = new SplicingStickerFragment();

        Bundle args = new Bundle();
        args.putInt("key-background-type", backgroundType);
        args.putString("key-group-name", groupName);
        args.putBoolean("key_is_from_editor", isFromEditor);
        // #ffffffff as an int is -1, which onViewCreated treats as no colour to paint.
        args.putInt("key_background_color", Color.parseColor("#ffffffff"));
        args.putInt("shop_image_size", imageSize);
        args.putString("shop_style_type", style);
        args.putInt("shop_request_code", requestCode);
        args.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        // Instances built here always hide the download icon, while restoreArguments defaults to
        // showing it when the key is absent.
        args.putBoolean("key_is_show_download_icon", false);
        fragment.setArguments(args);
        return fragment;
    }


    /* Returns the selected path only while no sticker has been applied
     * (or when returning on select is forced), then finishes the activity.
     * */
    public void finishWithResult(String path, boolean isSplicingSticker) {

        if (getActivity() != null) {
            Intent intent = new Intent();

            // Groups as (not applied and splicing) or returnOnSelect. For example, applied true,
            // splicing true and returnOnSelect false gives false, so the activity finishes without
            // a result being set here.
            if (!stickerApplied && isSplicingSticker || returnOnSelect) {
                intent.putExtra("selectPath", path);
                intent.putExtra("splicingClick", false);
                getActivity().setResult(-1, intent);
            }

            getActivity().finish();
        }
    }

    /**
     * Needs the view from onViewCreated, because it observes with the view lifecycle owner, which
     * Fragment throws for when no view exists.
     */
    public void loadGroup(int imageSize, String groupName, boolean shuffleItems) {
        this.shuffleItems = shuffleItems;
        this.imageSize = imageSize;
        this.groupName = groupName;
        this.scrollPosition = 0;
        // Scrolls to the top only when there is content; scrollPosition 0 also makes the next list
        // rebuild land at the top.
        if (stickerItems != null && stickerItems.size() > 0) {
            shopRecycler.smoothScrollToPosition(0);
        }
        if (!TextUtils.isEmpty(groupName) && adapter != null) {
            // Detaches the previous group's LiveData, so switching groups does not feed two groups
            // into stickerItems.
            if (groupLiveData != null && itemsObserver != null) {
                groupLiveData.removeObservers(getViewLifecycleOwner());
                groupLiveData.removeObserver(itemsObserver);
            }
            // AndroidViewModelFactory.create builds a new StickerViewModel on each call rather
            // than taking one from a ViewModelStore.
            groupLiveData = ViewModelProvider.AndroidViewModelFactory.Companion
                    .getInstance(getActivity().getApplication())
                    .create(StickerViewModel.class).getSplicingStickers(groupName);

            groupLiveData.observe(getViewLifecycleOwner(), itemsObserver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            // Only results answering this fragment's stored requestCode are handled; the result
            // carries the path, posterPosition and splicingClick true, followed by a toast and
            // finish().
            if (requestCode == this.requestCode) {
                String localPath = data.getStringExtra("key_local_path");
                if (getActivity() != null) {
                    stickerApplied = true;
                    Intent intent = new Intent();
                    intent.putExtra("splicingPath", localPath);
                    intent.putExtra("posterPosition", posterPosition);
                    intent.putExtra("splicingClick", stickerApplied);
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(R.string
                            .sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        boolean needUpdate = sharedPreferences.getBoolean(
                "needUpdate", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With saved state, the theme comes from NetworkUtils.themeStyle: "white" maps to
        // background 0 and "default" to 1, and any other value keeps the restored type.
        // followSystem is forced to false.
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
            followSystem = false;
            styleType = NetworkUtils.themeStyle;
            if (styleType == "white") {
                backgroundType = 0;
            } else if (styleType == "default") {
                backgroundType = 1;
            }
        } else {
            restoreArguments(getArguments());
        }
    }

    /**
     * Reads arguments or saved state with the same keys that onSaveInstanceState writes; a null
     * bundle leaves the constructor defaults.
     */
    public void restoreArguments(Bundle args) {
        if (args != null) {
            backgroundType = args.getInt(
                    "key-background-type", 0);
            // selectPosition is not among the keys written by onSaveInstanceState or newInstance,
            // so it comes back as -1.
            selectPosition = args.getInt("selectPosition", -1);
            groupName = args.getString("key-group-name");
            isFromEditor = args.getBoolean("key_is_from_editor", true);
            backgroundColor = args.getInt("key_background_color", Color.parseColor("#ffffffff"));
            imageSize = args.getInt("shop_image_size", 2);
            styleType = args.getString("shop_style_type", "default");
            requestCode = args.getInt("shop_request_code", -1);
            setLocation = args.getBoolean("isRecycleSetLocation", false);
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            showDownloadIcon = args.getBoolean("key_is_show_download_icon", true);
            // No default is given here, so a missing key gives 0.
            scrollPosition = args.getInt("key_position");
            followSystem = args.getBoolean("key_is_follow_system", followSystem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only types 0 and 1 have a layout; any other value returns no view, and then
        // onViewCreated is not called.
        if (backgroundType == 0) {
            return inflater.inflate(R.layout.sticker_splicing_fragment_shop_layout_white_bg,
                    container, false);
        } else if (backgroundType == 1) {
            return inflater.inflate(
                    R.layout.sticker_splicing_fragment_shop_layout_black_bg,
                    container, false);
        } else {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver registered in onViewCreated. Clearing observedTags lets the
        // next view bind progress observers again, since the old ones ended with the previous
        // view's lifecycle.
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        observedTags.clear();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys mirror restoreArguments so that onCreate can rebuild state from this bundle.
        outState.putInt("key-background-type", backgroundType);
        outState.putString("key-group-name", groupName);
        outState.putBoolean("key_is_from_editor", isFromEditor);
        outState.putInt("key_background_color", backgroundColor);
        outState.putInt("shop_image_size", imageSize);
        outState.putString("shop_style_type", styleType);
        outState.putInt("shop_request_code", requestCode);
        outState.putBoolean("isRecycleSetLocation", setLocation);
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon);
        outState.putInt("key_position", scrollPosition);
        outState.putBoolean("key_is_follow_system", followSystem);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        shopRecycler = (RawYRecyclerView) view.findViewById(R.id.splicing_shop_recycler);
        requestManager = Glide.with(this);
        bgLayout = (LinearLayout) view.findViewById(R.id.ll_splicing_bg);
        shopRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the first visible position of the first span is stored, so
                // a later rebuild returns to about the same place.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager
                            = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof StaggeredGridLayoutManager)  {
                            StaggeredGridLayoutManager manager
                                    = (StaggeredGridLayoutManager) layoutManager;
                            int spanCount = manager.getSpanCount();
                            int[] first = new int[spanCount];
                            first = manager.findFirstVisibleItemPositions(first);
                            scrollPosition = first[0];
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // Two vertical columns of varying height.
        StaggeredGridLayoutManager manager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        shopRecycler.setLayoutManager(manager);
        // The adapter receives stickerItems itself, and its download icon follows
        // showDownloadIcon.
        adapter = new SplicingAdapter(getActivity(), requestManager,
                stickerItems, showDownloadIcon);
        shopRecycler.setAdapter(adapter);
        adapter.listener = this;
        shopRecycler.setSetLocation(setLocation);
        if (getActivity() != null) {
            downloadManager = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
            workInfoProvider = WorkManager.getInstance(getActivity());
            // This registration is paired with the unregister in onDestroyView, tying the receiver
            // to the view's life.
            if (getActivity() != null) {
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                getActivity().registerReceiver(connectivityReceiver, filter);
            }

            // Loads the group taken from arguments or saved state; loadGroup does nothing when
            // groupName is empty.
            loadGroup(imageSize, groupName, false);
            // -1 is #ffffffff, the default, so only other colours are painted over the layout's
            // own background.
            if(backgroundColor !=-1 && bgLayout !=null) {
                bgLayout.setBackgroundColor(backgroundColor);
            }
        }
    }


    /**
     * Observes the group's rows and rebuilds the shared list in place.
     */
    public static final class ShopListObserver implements Observer {

        public final SplicingStickerFragment fragment;

        public ShopListObserver(SplicingStickerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(Object o) {
            List<BlurLayer> blurLayers = (List<BlurLayer>) o;
            if (blurLayers != null && fragment.stickerItems != null) {
                ArrayList<BlurLayer> items = new ArrayList<>();
                // Animated items move to the front in reverse order of arrival; for example, input
                // A (animated), B, C (animated) gives C, A, B.
                for (BlurLayer item : blurLayers) {
                    if (item.blurAnimated) {
                        items.add(0, item);
                    } else {
                        items.add(item);
                    }
                }
                fragment.stickerItems.clear();
                // Shuffling starts from the raw rows, so animated items lose their place at the
                // front.
                if (fragment.shuffleItems) {
                    fragment.stickerItems.addAll(blurLayers);
                    Collections.shuffle(fragment.stickerItems);
                } else {
                    fragment.stickerItems.addAll(items);
                }
                for (int i = 0; i < fragment.stickerItems.size(); i++) {
                    BlurLayer layer = fragment.stickerItems.get(i);
                    // keep following the progress of items that are still downloading
                    if (layer.endTime == 1) {
                        if (fragment.workInfoProvider == null) {
                            fragment.workInfoProvider = WorkManager.getInstance(fragment.getActivity());
                        }
                        // The tag is the item's title, and add() refuses tags already seen, so
                        // repeated list changes do not stack observers on one tag.
                        if (fragment.workInfoProvider != null && fragment.observedTags.add(layer.title)) {
                            fragment.workInfoProvider.getWorkInfosByTagLiveData(layer.title).
                                    observe(fragment.getViewLifecycleOwner(),
                                            new DownloadProgressObserver3(fragment));
                        }
                    }
                    // if the downloaded file no longer exists, reset the item to normal
                    if (layer.blurWidth == 2
                            && !TextUtils.isEmpty(layer.path)) {
                        File file = new File(layer.path);
                        if (!file.exists()) {
                            layer.blurWidth = 1;
                            layer.startTime = 0;
                            layer.endTime = 0;
                            fragment.stickerItems.set(i, layer);
                            // Compares against i + 1, so a reset of item i clears a selection
                            // stored as i + 1.
                            if (fragment.selectPosition == i + 1) {
                                fragment.selectPosition = -1;
                            }
                            // The reset item is passed to the DAO on a new thread, keeping the
                            // database write off the main thread.
                            new Thread(new StickerDownloadRunnable2(this, layer)).start();
                        }
                    }

                }

                SplicingAdapter adapter = fragment.adapter;
                ArrayList<BlurLayer> list = fragment.stickerItems;
                // An empty list leaves the adapter showing its previous items.
                if (list != null && list.size() > 0) {
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                // Restores the position kept by the scroll listener, or 0 after loadGroup.
                fragment.shopRecycler.scrollToPosition(
                        fragment.scrollPosition);
            }
        }

    }

    /**
     * An inner class, so it can update networkAvailable on this fragment.
     */
    public final class ConnectivityReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // Re-reads availability on each connectivity broadcast.
                    networkAvailable = NetworkUtils.isNetworkAvailable(context);
                    if (!networkAvailable) {
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
