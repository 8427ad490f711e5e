/*
 * Shows one sticker group from its arguments (background type and group name), fills title,
 * introduction and two preview images from the matching StickerGroup database row, and lets the
 * user download or use the group. A download is a WorkManager job tagged with the group name. Its
 * progress is followed through DownloadStateObserver on the tag's work-info stream. A connectivity
 * receiver registered in onAttach cancels that tagged work when the network drops. The fields
 * downloadState, downloadButton and downloadProgress are shared by onClick, the receiver and the
 * observers that receive this fragment. "Use" either opens the gallery and then the editor from
 * onActivityResult, or hands the group name back to the calling activity.
 */
package sticker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;
import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;
import com.fenvaro.photos.gallery.simple.GalleryPicker;

import app.gallery.callback.UpdateCallback;
import app.util.AppUtils;
import app.store.StringStore;
import editor.EditorFactory;
import app.glide.GallerySelectLauncher;
import app.layout.model2.TransitionLayer;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import stickerdata.StickerGroupCallable;
import app.download.dao.StickerViewModel;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class StickerDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Value of backgroundType that selects the white layout; 1 selects the black one, and any
     * other value makes onCreateView return null.
     */
    public static final int DEFAULT_BACKGROUND = 0;

    public int backgroundType = DEFAULT_BACKGROUND;
    public String groupName;
    public WorkManagerImpl repository;
    public AppCompatTextView downloadButton, useButton;
    public UpdateCallback listener;
    public DownLoadProgressView downloadProgress;
    /**
     * Shared by onClick and NetworkChangeReceiver: onClick starts work only from 0 or 3 and sets
     * 1, the receiver sets 3 on disconnect, and DownloadStateObserver is handed this fragment.
     */
    public int downloadState;
    public int syncState;
    public NetworkChangeReceiver networkReceiver;
    /**
     * Kept so onClick can remove the observers of the previous tag stream before attaching a new
     * DownloadStateObserver, leaving one observer per fragment view.
     */
    private LiveData<List<WorkInfo>> workInfoLiveData;

    /**
     * The keys written here must match the ones onCreate reads.
     */
    public static StickerDetailFragment newInstance(int backgroundType, String groupName, boolean fromEditor, boolean isImmersiveStatusBar) {
        StickerDetailFragment stickerDetailFragment = new StickerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        stickerDetailFragment.setArguments(bundle);
        return stickerDetailFragment;
    }

    @Override
    public final void onActivityResult(int i10, int i11, Intent intent) {
        super.onActivityResult(i10, i11, intent);
        EditorFactory editorFactory;
        // Proceeds only for RESULT_OK with data and when an editor factory with a gallery launcher
        // exists, the same condition onClick checks before launching the picker; the request code
        // is not examined.
        if (i11 == Activity.RESULT_OK && intent != null && (editorFactory = androidx.activity.AppInstances.editorFactory()) != null && editorFactory.getGallerySelectLauncher() != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                String groupName = this.groupName;
                ArrayList<Uri> uriArrayList = GalleryPicker.getSelectedUris(intent);
                // An empty selection does nothing; with several URIs only the first is opened, in
                // the single-image editor, with this group's name passed to the editor.
                if (!uriArrayList.isEmpty()) {
                    Uri uri = uriArrayList.get(0);
                    EditorLauncher.EditorBuilder editorBuilder = new EditorLauncher.EditorBuilder(activity);
                    editorBuilder.imageUri = uri;
                    editorBuilder.stickerGroupName = groupName;
                    editorBuilder.immersiveStatusBar = true;
                    editorBuilder.editorType = "single";
                    editorBuilder.build().start();
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This WorkManager instance is what onViewCreated, onClick and NetworkChangeReceiver use
        // to observe and cancel work tagged with groupName.
        repository = WorkManagerImpl.getInstance(context);
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // onDestroy unregisters it through getContext(), skipping the call when that context is
        // null.
        context.registerReceiver(networkReceiver, intent);
    }

    @Override
    public final void onCreate(Bundle onClick) {
        super.onCreate(onClick);
        Bundle state = getArguments();
        if (state != null) {
            // Missing arguments give type 0 (white layout) and a null groupName, which the
            // database queries in onViewCreated then bind as NULL.
            backgroundType = state.getInt("key-background-type", 0);
            groupName = state.getString("key-group-name");
            state.getBoolean("key_is_from_editor");
            state.getBoolean("isImmersiveStatusBar");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = null;
        // Maps 0 to the white layout and 1 to the black one; for any other type view stays null
        // and the fragment has no UI.
        switch (backgroundType) {
            case 0 -> { // 白色
                view = inflater.inflate(R.layout.sticker_fragment_detail_layout_white_bg, container, false);
            }
            case 1 -> { // 黑色
                view = inflater.inflate(R.layout.sticker_fragment_detail_layout_black_bg, container, false);
            }
        }
        if (view != null) {
            // Root clicks reach onClick too, which only reacts to the close, download and use ids.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        if (context != null) context.unregisterReceiver(networkReceiver);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Close is forwarded to the host activity only when it implements UpdateCallback, as
        // checked in onViewCreated; otherwise the tap does nothing.
        if (id == R.id.sticker_detail_close) {
            if (listener != null) {
                listener.onUpdate();
            }
        } else if (id == R.id.sticker_detail_download) {
            // Debounced with a 500 ms window through NetworkUtils.isFastClick so rapid taps do not
            // enqueue the same download twice.
            if (NetworkUtils.isFastClick(500L)) {
                return;
            }
            Context context = getContext();
            if (context != null) {
                if (isNetworkAvailable()) {
                    // 仅在未下载或因断网取消后才开始下载
                    if (downloadState == 0 || downloadState == 3) {
                        // Moving to state 1 before enqueueing blocks further starts until the
                        // receiver resets the state to 3.
                        downloadState = 1;
                        downloadButton.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadProgress.setText("0%");
                        String groupName = this.groupName;
                        Context applicationContext = context.getApplicationContext();
                        // The CONNECTED constraint makes WorkManager hold the job until a network
                        // exists; the group name goes into the input data and the tag, and the tag
                        // is what both the observers and cancelAllWorkByTag use.
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();
                        Data inputData = new Data.Builder()
                                .putString("groupName", groupName)
                                .build();
                        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownLoadStickerWork.class)
                                .setConstraints(constraints)
                                .addTag(groupName)
                                .setInputData(inputData)
                                .build();
                        WorkManagerImpl.getInstance(applicationContext).enqueue(downloadRequest);
                        // Swapping the stream needs the view lifecycle owner, which exists here
                        // because the download button only gets this listener in onViewCreated.
                        if (repository != null) {
                            if (workInfoLiveData != null) {
                                workInfoLiveData.removeObservers(getViewLifecycleOwner());
                            }
                            workInfoLiveData = repository.getWorkInfosByTagLiveData(this.groupName);
                            workInfoLiveData.observe(getViewLifecycleOwner(), new DownloadStateObserver(this));
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.sticker_network_tips, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.sticker_detail_use) {
            if (NetworkUtils.isFastClick(500L)) return;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Inside StickerShowActivity the user first picks a photo (request code 1,
                // answered in onActivityResult); any other host gets the group name back under
                // key-group-name and is closed.
                if (activity instanceof StickerShowActivity) {
                    EditorFactory editorFactory = androidx.activity.AppInstances.editorFactory();
                    if (editorFactory != null) {
                        GallerySelectLauncher galleryLauncher = editorFactory.getGallerySelectLauncher();
                        if (galleryLauncher != null) {
                            FragmentActivity context = getActivity();
                            if (context != null) {
                                galleryLauncher.launch(context, this, 1);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("key-group-name", groupName);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Only a notice; the views and observers below are set up whether or not a network is
        // available.
        if (!isNetworkAvailable()) {
            Toast.makeText(view.getContext(), R.string.sticker_network_tips, Toast.LENGTH_SHORT).show();
        }
        AppCompatTextView title = view.findViewById(R.id.sticker_detail_title);
        AppCompatTextView introduction = view.findViewById(R.id.sticker_detail_introduction);
        ImageView group_display = view.findViewById(R.id.sticker_group_display);
        ImageView group_model = view.findViewById(R.id.sticker_group_model);
        AppCompatImageView close = view.findViewById(R.id.sticker_detail_close);
        downloadButton = view.findViewById(R.id.sticker_detail_download);
        downloadButton.setOnClickListener(this);
        downloadProgress = view.findViewById(R.id.sticker_detail_download_progress);
        close.setOnClickListener(this);
        useButton = view.findViewById(R.id.sticker_detail_use);
        useButton.setOnClickListener(this);

        Context context = getContext();
        if (context != null) {
            RequestBuilder requestBuilder = Glide.with(context).asDrawable();
            if (context instanceof UpdateCallback) {
                this.listener = (UpdateCallback) context;
            }
            // StringStore.wrap runs before the observer below reads StringStore.strings for the
            // title.
            StringStore.wrap(context, com.google.android.play.core.appupdate.AppGlobals.useMirrorHost);
            DownloadDao Dao = (DownloadDao) DownloadDatabaseHolder.getInstance(context).getDao();
            String groupName = this.groupName;
            DownloadDao daoImpl = Dao;
            // Builds the query by hand with one argument slot; a null groupName is bound as NULL,
            // and under SQL rules fileName = NULL matches no row.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
            if (groupName == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, groupName);
            }
            // Room's invalidation tracker re-runs StickerGroupCallable each time the StickerGroup
            // table is written, so title and images refresh without reopening the screen; false
            // means the query does not run inside a transaction.
            LiveData<TransitionLayer> stickerGroupLiveData = daoImpl.database.getInvalidationTracker()
                    .createLiveData(new String[]{"StickerGroup"}, false, new StickerGroupCallable(daoImpl, query));
            stickerGroupLiveData.observe(getViewLifecycleOwner(), new Observer<TransitionLayer>() {
                @Override
                public void onChanged(TransitionLayer stickerGroup) {
                    // A null row leaves the views as inflated.
                    if (stickerGroup != null) {
                        String fragmentGroupName = StickerDetailFragment.this.groupName;
                        String groupTitle;
                        if (fragmentGroupName != null) {
                            // A downloaded title (StringStore) takes precedence over the one stored in the
                            // database.
                            groupTitle = StringStore.strings.get(fragmentGroupName);
                        } else {
                            groupTitle = null;
                        }
                        if (groupTitle != null) {
                            title.setText(groupTitle);
                        } else {
                            title.setText(stickerGroup.transitionTitle);
                        }
                        // The group's count is substituted into the sticker_detail_introduction
                        // format string.
                        introduction.setText(getString(R.string.sticker_detail_introduction, stickerGroup.transitionCount));
                        String groupName2 = stickerGroup.transitionPath;
                        if (groupName2 != null) {
                            // Both image paths are relative and appended to
                            // AppUtils.photoLibBaseUrl(), so a path "x.png" loads the base URL
                            // followed by "x.png"; a null path leaves that ImageView unchanged.
                            RequestBuilder thumbnailRequest = requestBuilder.load(AppUtils.photoLibBaseUrl() + groupName2);
                            thumbnailRequest.into(new DrawableImageViewTarget(group_display));
                        }
                        String startFrame = stickerGroup.transitionLabel;
                        if (startFrame != null) {
                            RequestBuilder thumbnailRequest2 = requestBuilder.load(AppUtils.photoLibBaseUrl() + startFrame);
                            thumbnailRequest2.into(new DrawableImageViewTarget(group_model));
                        }
                    }
                }
            });
        } else {
            // Without a context no query runs and the raw group name is shown as the title.
            title.setText(groupName);
        }

        FragmentActivity context2 = getActivity();
        if (context2 != null) {
            // A second observation of the same row, this time through the DAO of a
            // StickerViewModel created from the application factory, handed to ForwardingObserver
            // with this fragment and 0.
            StickerViewModel stickerViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(context2.getApplication()).create(StickerViewModel.class);
            String groupName3 = this.groupName;
            DownloadDao daoImpl2 = stickerViewModel.getDao();
            RoomSQLiteQuery query2 = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
            if (groupName3 == null) {
                query2.bindNull(1);
            } else {
                query2.bindString(1, groupName3);
            }
            daoImpl2.database.getInvalidationTracker()
                    .createLiveData(new String[]{"StickerGroup"}, false, new StickerGroupCallable(daoImpl2, query2))
                    .observe(getViewLifecycleOwner(), new ForwardingObserver(this, 0));
        }

        // Reattaches to any work already tagged with this group, so a download started before the
        // view was recreated keeps reporting through DownloadStateObserver.
        if (repository != null) {
            workInfoLiveData = repository.getWorkInfosByTagLiveData(groupName);
            workInfoLiveData.observe(getViewLifecycleOwner(), new DownloadStateObserver(this));
        }
    }

    /**
     * Returns true when the fragment has no context; false only with a context and either no
     * ConnectivityManager or no available active network.
     */
    public final boolean isNetworkAvailable() {
        Context context = getContext();
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }
        return true;
    }

    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a lost connection acts here; reconnecting leaves downloadState at 3, so the
            // user taps download again, which onClick allows from state 3.
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // 当网络断开时，取消当前分组的下载 work
                    repository.cancelAllWorkByTag(groupName);
                    // State 3 re-enables the start path in onClick; the null checks cover a
                    // broadcast arriving before onViewCreated has looked up the views.
                    downloadState = 3;
                    if (downloadProgress != null) {
                        downloadProgress.setVisibility(View.GONE);
                        downloadProgress.setProgress(0);
                    }
                    if (downloadButton != null) {
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
