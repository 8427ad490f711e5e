/*
 * Shows the sticker shop list. A background type picks a white or dark layout, and a ShopAdapter
 * is filled from a live StickerGroup query ordered by shopPosition. The first visible row is
 * remembered so the list can scroll back to it after each data change or a restore. Settings come
 * from the bundle built by newInstance or from the one written in onSaveInstanceState. Both pass
 * through restoreState in onCreate before onCreateView reads backgroundType. When a stored
 * needUpdate preference is true, an update dialog is shown over the list.
 */
package sticker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.util.List;

import app.download.dao.DownloadDao;
import app.download.dao.StickerGroupQuery;
import app.download.dao.StickerViewModel;
import app.glide.GallerySelectLauncher;
import app.sticker.ImageTarget;
import app.sticker.ShopAdapter;
import editor.EditorFactory;
import app.invalidation.SqlQuery;
import network.NetworkUtils;

public class StickerShopFragment extends Fragment {
    /**
     * Loaded in onAttach. When true, onViewCreated shows the update dialog.
     */
    public boolean needUpdate;
    public boolean showToolbar = true;
    public boolean fromEditor = true;
    /**
     * 0 selects the white-background layout and 1 the black one. Any other value leaves
     * onCreateView with no view.
     */
    public int backgroundType;
    /**
     * First visible row. It is saved under "key_position" and scrolled to after every list
     * refresh.
     */
    public int scrollPosition = 0;

    /**
     * Outside the editor, "white" maps to background type 0 and "default" to 1 when state is
     * restored.
     */
    public String shopStyle = "default";

    /**
     * The keys here must match those read in restoreState. key_position is absent, so a new
     * fragment starts at row 0.
     */
    public static StickerShopFragment newInstance(int type, boolean showToolbar,
                                                  boolean fromEditor, boolean
                                                          isImmersiveStatusBar, String shopStyle) {
        StickerShopFragment fragment = new StickerShopFragment();
        Bundle b = new Bundle();
        b.putInt("key-background-type", type);
        b.putBoolean("key-need-toolbar", showToolbar);
        b.putBoolean("key_is_from_editor", fromEditor);
        b.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        b.putString("shop_style_type", shopStyle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read from the app's private preferences file named after the package. It is false when
        // the key has never been written.
        needUpdate = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("needUpdate", false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment reads its saved bundle rather than its original arguments.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // Outside the editor, the style comes from NetworkUtils.themeStyle and can replace the
            // saved background type. Other style values keep the restored type.
            if (!fromEditor) {
                shopStyle = NetworkUtils.themeStyle;
                if (shopStyle == "white") {
                    backgroundType = 0;
                } else if (shopStyle == "default") {
                    backgroundType = 1;
                }
            }
        } else {
            // First creation uses the arguments. Null arguments keep the field defaults: type 0,
            // toolbar shown, opened from the editor.
            restoreState(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = null;
        if (backgroundType == 0) {
            view = inflater.inflate(R.layout.sticker_fragment_shop_layout_white_bg,
                    container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(R.layout.sticker_fragment_shop_layout_black_bg,
                    container, false);
        }
        // A null view means Fragment never calls onViewCreated for this instance.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These six keys are written, including the toolbar and editor flags, so restoreState
        // reads them back after a restore.
        outState.putInt("key_position", scrollPosition);
        outState.putBoolean("key-need-toolbar", showToolbar);
        outState.putBoolean("key_is_from_editor", fromEditor);
        outState.putBoolean("key_is_follow_system", false);
        outState.putString("shop_style_type", shopStyle);
        outState.putInt("key-background-type", backgroundType);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both shop layouts must provide these ids, since the toolbar and list are used without
        // null checks.
        RecyclerView shopListView = view.findViewById(R.id.sticker_shop_list);
        ConstraintLayout shopMainLayout = view.findViewById(R.id.sticker_shop_main);
        Toolbar toolbar = view.findViewById(R.id.sticker_shop_toolbar);
        toolbar.setTitle(R.string.sticker_shop);
        // Navigation closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        shopListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // remember the first visible item once scrolling has stopped
                if (newState == 0) {
                    // GridLayoutManager extends LinearLayoutManager, so it has to be tested first.
                    // Both branches read the same position.
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                        scrollPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    } else if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                        scrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // GONE removes the toolbar from layout, so the list takes its space.
        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        AppCompatTextView tipsView = view.findViewById(R.id.sticker_shop_tips);
        Activity holderActivity = getActivity();
        com.bumptech.glide.RequestManager glideRequestManager = com.bumptech.glide.Glide.with(this);
        // The fragment-scoped Glide manager ties the adapter's image loads to this fragment's
        // lifecycle.
        ShopAdapter adapter = new ShopAdapter(getContext(), glideRequestManager);
        // A click listener is attached only when the host activity implements ImageTarget.
        if (holderActivity instanceof ImageTarget) {
            ImageTarget listener = (ImageTarget) holderActivity;
            adapter.listener = listener;
        }
        // The adapter draws rows in the same style as the inflated layout.
        adapter.backgroundStyle = backgroundType;
        shopListView.setAdapter(adapter);
        final Context context = getContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Width in pixels is compared with 1920. A 2560 px screen gets two columns, while 1920
            // or 1080 gets a single vertical list (1 is VERTICAL). With no context, no layout
            // manager is set.
            int screenWidth = outMetrics.widthPixels;
            // wide screens show two columns
            if (screenWidth > 1920) {
                shopListView.setLayoutManager(new GridLayoutManager(context, 2));
            } else {
                shopListView.setLayoutManager(new LinearLayoutManager(context, 1, false));
            }
        }

        if (holderActivity != null) {
            // Calling create on the factory directly builds a new StickerViewModel here, not one
            // held in a ViewModelStore.
            final StickerViewModel sVM = ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(holderActivity.getApplication())
                    .create(StickerViewModel.class);
            DownloadDao dao = sVM.getDao();
            // Rows come ordered by shopPosition, which fixes the adapter's order.
            SqlQuery query = SqlQuery.acquire(0, "SELECT * FROM StickerGroup ORDER BY shopPosition");
            // The live data reruns the query whenever the StickerGroup table is invalidated.
            // Observing with the view lifecycle owner stops callbacks once this view is destroyed.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new StickerGroupQuery(dao, query))
                    .observe(getViewLifecycleOwner(),
                    new androidx.lifecycle.Observer() {
                        @Override
                        public void onChanged(Object value) {
                            List stickerGroups = (List) value;
                            if (stickerGroups != null) {
                                // An empty result shows the tips and keeps the adapter's previous
                                // groups. A non-empty one hides the tips and replaces all rows.
                                if (stickerGroups.size() == 0) {
                                    tipsView.setVisibility(View.VISIBLE);
                                } else {
                                    tipsView.setVisibility(View.GONE);
                                    adapter.groups = stickerGroups;
                                    adapter.notifyDataSetChanged();
                                    // Runs after the refresh so the position refers to the new
                                    // list. For example, a restored key_position of 5 brings row 5
                                    // back into view.
                                    shopListView.scrollToPosition(scrollPosition);
                                }
                            }
                        }
                    });
        }
        if (needUpdate) {
            // The dialog needs the factory, its gallery launcher and a context. If any is missing,
            // nothing is shown.
            EditorFactory factory = androidx.activity.AppInstances.editorFactory();
            if (factory != null) {
                final GallerySelectLauncher editorPresenter = factory.getGallerySelectLauncher();
                if (editorPresenter != null && context != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View updateView = inflater.inflate(R.layout.sticker_dialog_update_app, null);
                    AppCompatImageView updateIcon = updateView.findViewById(R.id.sticker_shop_update_icon);
                    androidx.appcompat.app.AlertDialog.Builder updateBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    // Not cancelable, so back presses and outside taps leave it open. Only the
                    // cancel button closes it.
                    updateBuilder.setCancelable(false);
                    updateBuilder.setTitle(null);
                    final androidx.appcompat.app.AlertDialog updateDialog = updateBuilder.create();
                    updateDialog.show();
                    // Setting the content after show replaces the alert's own layout with
                    // updateView.
                    updateDialog.setContentView(updateView);
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager)(getContext().getSystemService(Context.WINDOW_SERVICE)))
                    .getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    Window dialogWindow = updateDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER);
                    // The window is sized to 90% of screen width and 30% of height: 1080x2340
                    // gives 972x702.
                    lp.width = (int) (screenWidth * 0.9);
                    lp.height = (int) (screenHeight * 0.3);
                    updateDialog.getWindow().setAttributes(lp);
                    updateView.findViewById(R.id.sticker_shop_update_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses only while showing, so repeated taps do nothing
                                    // extra.
                                    if (updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                    }
                                }
                            });
                    updateView.findViewById(R.id.sticker_shop_update)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
            }
        }

    }

    /**
     * A null bundle changes nothing. Missing booleans read as false, so a bundle without
     * "key-need-toolbar" hides the toolbar. A missing position reads 0, and a missing style keeps
     * the current shopStyle.
     */
    public void restoreState(@Nullable Bundle b) {
        if (b != null) {
            backgroundType = b.getInt("key-background-type", 0);
            showToolbar = b.getBoolean("key-need-toolbar");
            fromEditor = b.getBoolean("key_is_from_editor");
            b.getBoolean("isImmersiveStatusBar");
            scrollPosition = b.getInt("key_position");
            shopStyle = b.getString("shop_style_type", shopStyle);
        }
    }
}
