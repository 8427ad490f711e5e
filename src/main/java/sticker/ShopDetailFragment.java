/*
 * Shows one sticker shop item and lets the user download it, then apply it. onCreate copies its
 * settings from the fragment arguments. onViewCreated binds the views and, by editorType, observes
 * one poster or splicing row looked up by fileName, or the free sticker list, through observers
 * built with this fragment. A download tap enqueues a WorkManager job when the network is up, and
 * a tap on the finished progress view returns the local path or opens the gallery picker. The
 * downloading flag, set in startDownload, blocks further taps and state updates.
 */
package sticker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.AppInstances;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;
import com.fenvaro.lib.photos.stickershop.view.DrawableCenterTextView;
import com.fenvaro.photos.gallery.simple.GalleryPicker;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.PosterStickerSingleQuery;
import app.download.dao.SplicingStickerSingleQuery;
import app.download.dao.StickerViewModel;

import editor.EditorFactory;
import launcher.EditorLauncher;

import app.layout.model2.MaskLayer;
import app.layout.model2.LayerBase;
import app.layout.model2.DoodleLayer;
import app.layout.model2.BlurLayer;

import network.NetworkUtils;

import app.invalidation.SqlQuery;

import androidx.work.WorkManager;

import java.util.ArrayList;

/**
 * Detail Fragment
 */
public class ShopDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Views bound in onViewCreated; they are null before it runs.
     */
    public DrawableCenterTextView downloadButton;
    public ConstraintLayout mainLayout;
    public AppCompatImageView image, closeButton;
    public DownLoadProgressView downloadProgress;
    /**
     * While the item matching editorType is null, a download tap only swaps the button for the
     * progress view, and applyOrOpen falls back to the download button.
     */
    @Nullable

    public DoodleLayer posterItem;
    public BlurLayer splicingItem;
    public MaskLayer freeItem;
    public ArrayList items = new ArrayList<>();
    public ArrayList extraItems = new ArrayList<>();
    /**
     * Keeps -1 only when the fragment has no arguments; otherwise a missing key gives 0.
     */
    public int selectedPosition = -1;
    public EditorLauncher galleryLauncher;
    /**
     * Updated by ConnectivityReceiver; onClick checks the network directly instead of reading this
     * field.
     */
    public boolean hasNetwork = true;
    /**
     * Shown as percentage text when a download starts, so "0%" until something changes it.
     */
    public int progress = 0;
    public boolean downloading = false;
    public String pendingPath;
    /**
     * Overwritten in onCreate; a missing key makes getString return null, and then no observer is
     * set up and no download or apply branch matches.
     */
    public String editorType = "free";
    public String styleType = "default";
    /**
     * Read with a default of 2 and passed as both size arguments to the picker for non-free types.
     */
    public int imageSize = 0;
    /**
     * Filled from a string resource in onViewCreated and shown on the progress view once a
     * download is complete.
     */
    public String applyText = "";
    public int requestCode = -1;
    /**
     * When false, the main layout is made to fit system windows.
     */
    public boolean immersiveStatusBar = false;
    public String fileName;
    /**
     * When true, applyOrOpen hands the local path back as the activity result instead of opening
     * the picker.
     */
    public boolean fromEditor = false;

    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so it lives only
     * as long as the view.
     */
    public ConnectivityReceiver connectivityReceiver;

    public ShopDetailFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean needUpdate = sp.getBoolean("needUpdate", false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments every field keeps its initial value.
        if (args != null) {
            int backgroundType = args.getInt("key-background-type", 0);
            selectedPosition = args.getInt("shop_select_position", 0);
            String shopGroupName = args.getString("groupName");
            String shopImagePath = args.getString("shop_image_path");
            boolean noGif = TextUtils.isEmpty(shopImagePath);

            editorType = args.getString("shop_editor_type");
            styleType = args.getString("shop_style_type");
            imageSize = args.getInt("shop_image_size", 2);
            requestCode = args.getInt("shop_request_code", -1);
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            fileName = args.getString("shop_file_name");
            // The field's own value, false, is the default when the key is missing.
            fromEditor = args.getBoolean("key_is_from_editor", fromEditor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.sticker_fragment_shop_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        image = view.findViewById(R.id.shop_detail_image);
        closeButton = view.findViewById(R.id.shop_detail_close);
        downloadProgress = view.findViewById(R.id.shop_detail_download_progress);
        downloadButton = view.findViewById(R.id.shop_detail_download);
        mainLayout = view.findViewById(R.id.shop_detail_main);
        if(!immersiveStatusBar){
            mainLayout.setFitsSystemWindows(true);
        }
        closeButton.setOnClickListener(this);
        downloadProgress.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Any other styleType, including null, leaves the layout's background unchanged.
        if ("default".equals(styleType)) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_default_bg_color));
        } else if ("white".equals(styleType)) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.sticker_shop_detail_white_bg_color));
        }
        // All of the setup below needs an attached activity; without one there is no receiver,
        // launcher, apply text or observer.
        if (getActivity() != null) {
            DownloadDatabaseHolder.getInstance(getActivity()).getDao();
            WorkManager.getInstance(getActivity());
            if (getActivity() != null) {
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                getActivity().registerReceiver(connectivityReceiver, intentFilter);
            }
            EditorFactory editorFactory = AppInstances.editorFactory();
            // The launcher stays null when no factory is available, and applyOrOpen then always
            // falls back to the download button.
            if (editorFactory != null) {
                galleryLauncher = editorFactory.getGallerySelectLauncher();
            }
            applyText = getResources().getString(R.string.fenvaro_apply);
            if ("poster".equals(editorType)) {
                // Calling create on the factory builds a new view model instead of fetching one
                // from a ViewModelStore.
                StickerViewModel stickerViewModel = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication()).create(StickerViewModel.class);
                DownloadDao dao = stickerViewModel.getDao();
                // observe the poster sticker stored under this file name
                SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM PosterSticker WHERE fileName = ?");
                // A null fileName is bound as SQL NULL, and "fileName = NULL" matches no row.
                if (fileName == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, fileName);
                }
                // The live data is tied to the PosterSticker table, and observing with the view's
                // lifecycle owner stops delivery when the view is destroyed.
                dao.database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new PosterStickerSingleQuery(dao, query)).observe(getViewLifecycleOwner(), new SelectedStickerObserver(this));

            } else if ("splicing".equals(editorType)) {
                StickerViewModel stickerViewModel = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication()).create(StickerViewModel.class);
                DownloadDao dao = stickerViewModel.getDao();
                // observe the splicing sticker stored under this file name
                SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM SplicingSticker WHERE fileName = ?");
                if (fileName == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, fileName);
                }
                // Same as the poster branch, against the SplicingSticker table and with a
                // different observer.
                dao.database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new SplicingStickerSingleQuery(dao, query)).observe(getViewLifecycleOwner(), new SelectedGroupObserver(this));

            } else if ("free".equals(editorType)) {
                StickerViewModel stickerViewModel = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication()).create(StickerViewModel.class);
                stickerViewModel.getFreeStickers().observe(getViewLifecycleOwner(), new StickerListObserver(this));
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both checks are needed: the receiver is registered only when an activity was present in
        // onViewCreated.
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    /*view点击事件*/
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.shop_detail_download) {
            // While a download runs, repeat taps on the button are ignored.
            if (downloading) {
                return;
            }
            boolean sufficient = NetworkUtils.isNetworkAvailable(getActivity());
            if (sufficient) {
                downloadProgress.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                // The button is swapped for the progress view before the item check, so with no
                // item the progress view stays visible with nothing running.
                downloadProgress.setText(progress + "%");
                /**
                 * downLoadFile
                 */
                Context context = getActivity();
                if (context != null) {
                    if ("poster".equals(editorType) && posterItem != null) {
                        // Each branch passes its item's endTime together with the item itself.
                        startDownload(posterItem.endTime, posterItem);
                    } else if ("splicing".equals(editorType) && splicingItem != null) {
                        startDownload(splicingItem.endTime, splicingItem);
                    } else if ("free".equals(editorType) && freeItem != null) {
                        startDownload(freeItem.endTime, freeItem);
                    }
                }
            } else {
                Toast.makeText(getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
            }
        } else if (viewID == R.id.shop_detail_close) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (viewID == R.id.shop_detail_download_progress) {
            // While a download runs, taps on the progress view are ignored too.
            if (downloading) {
                return;
            }
            // ignore taps that follow the previous one within 500 ms
            if (!NetworkUtils.isFastClick(500L)) {
                applyOrOpen();
            }
        }
    }

    public final void startDownload(int endTime, LayerBase layer) {
        // An endTime of exactly 1 only shows a toast and starts nothing; any other value sets
        // downloading and, with a non-null layer, enqueues the file download, whose LiveData is
        // observed by DownloadWorkObserver for as long as the view exists.
        if (endTime == 1) {
            Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
        } else {
            downloading = true;
            if (layer != null) {
                DownLoadSingleFileWork.enqueueDownload(getActivity(), layer).observe(getViewLifecycleOwner(), new DownloadWorkObserver(this));
            }
        }
    }

    /**
     * Uses the downloaded item only when its selected flag is true and a launcher exists.
     * Otherwise, or when the item for editorType has not been set yet, it falls back to showing
     * the download button.
     */
    public final void applyOrOpen() {
        // With no item for the current editorType, selected stays false and the fallback branch
        // runs.
        String localPath = "";
        boolean selected = false;
        if ("poster".equals(editorType) && posterItem != null) {
            localPath = posterItem.path;
            selected = posterItem.selected;
        } else if ("free".equals(editorType) && freeItem != null) {
            localPath = freeItem.path;
            selected = freeItem.selected;
        } else if ("splicing".equals(editorType) && splicingItem != null) {
            localPath = splicingItem.path;
            selected = splicingItem.selected;
        }
        // Applying needs all three conditions: a launcher, an attached activity and a selected
        // item.
        if (galleryLauncher != null && getActivity() != null && selected) {
            if (fromEditor) {
                Intent intent = new Intent();
                intent.putExtra("key_local_path", localPath);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // The path goes back to the caller with RESULT_OK, and the activity closes.
                getActivity().finish();
            } else {
                FragmentActivity activity = getActivity();
                String type = editorType;
                int size = imageSize;
                int reqCode = requestCode;
                // Free stickers always pass 2 and 9; other types pass imageSize twice, for example
                // 2 and 2 by default.
                if ("free".equals(type)) {
                    GalleryPicker.pickImages(activity, reqCode, 2, 9);
                } else {
                    GalleryPicker.pickImages(activity, reqCode, size, size);
                }
            }
        } else {
            // Shows the download button again in place of the progress view.
            downloadProgress.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while downloading. true shows the progress view at 100 with the apply text;
     * false shows the button and resets the hidden progress view to 0. Both set the same ripple
     * background.
     */
    public void updateDownloadState(boolean isDownLoad) {
        ShopDetailFragment fragment = this;
        if(!fragment.downloading) {
            if (isDownLoad) {
                fragment.downloadButton.setVisibility(View.GONE);
                fragment.downloadProgress.setProgress(100);
                fragment.downloadProgress.setText(fragment.applyText);
                fragment.downloadProgress.setBackground(fragment.getResources().getDrawable(R.drawable.sticker_download_ripple));
                fragment.downloadProgress.setVisibility(View.VISIBLE);
            } else {
                fragment.downloadButton.setVisibility(View.VISIBLE);
                fragment.downloadProgress.setVisibility(View.GONE);
                fragment.downloadProgress.setProgress(0);
                fragment.downloadProgress.setBackground(fragment.getResources().getDrawable(R.drawable.sticker_download_ripple));
                fragment.downloadProgress.setText(fragment.applyText);
            }
        }
    }

    /**
     * A null or empty path leaves the image unchanged. Glide ties the request to this fragment's
     * lifecycle and shows the placeholder drawable on failure.
     */
    public void loadImage(String path) {
        ShopDetailFragment fragment = this;
        if (!TextUtils.isEmpty(path)) {
            com.bumptech.glide.Glide.with(fragment).load(path).error(R.drawable.ic_no_date).into(fragment.image);
        }
    }


    /**
     * An inner class, so it can set the fragment's hasNetwork and use getActivity for its toast.
     */
    public final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // hasNetwork follows every connectivity change, but the toast appears only
                    // when the network is lost.
                    hasNetwork = NetworkUtils.isNetworkAvailable(context);
                    if (!hasNetwork) {
                        Toast.makeText(getActivity(), R.string.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
