/*
 * Shows a horizontal list of poster covers, applies the chosen poster layout to the editor through
 * the host activity's callback, and opens the poster shop for more. Poster records are observed
 * from a sticker view model, and layout data comes from the activity or a layout view model.
 * LayoutLoadTask checks downloaded files on a worker thread, joins each usable record with its
 * layout into the shared layouts list, and then settles the selection on the main thread.
 * selectPosition, selectPath, needsReload and selectedFromPath are shared by the shop result,
 * onResume and the task. The bottom panel slides down and back by animating mainLayout's
 * translationY.
 */
package editor.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.CoverSet;
import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import app.layout.loader.LayoutViewModel;
import app.layout.model.Layout2;
import app.layout.model.LayoutItem;
import app.layout.model2.DoodleLayer;
import app.layout.model2.LayerBase;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.PosterCallback;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.controller.IController.TypeStyle;
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;

import editor.adapter.PosterCoverAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment showing the poster cover list and opening the poster shop.
 */
public class PosterFragment extends Fragment implements View.OnClickListener,
        PosterCoverAdapter.PosterCoverListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Used by the shop launch in onClick and matched in onActivityResult. A result carrying any
     * other code is ignored.
     */
    private static final int REQUEST_POSTER_SHOP_CODE = 33;
    public ArrayList<LayoutItem> layouts = new ArrayList<>(); // items shown in the poster list
    /**
     * selectPosition is -1 when nothing is selected. findPosterIndex returns -1 for no match, and
     * selectPoster does nothing while it is -1.
     */
    public int posterImageSize, selectPosition = -1;
    public boolean initialLoad, multipleMode;
    public CollageConfigDatabase loader;
    /**
     * Raw poster records. Their doodleWidth holds a download state (0, 1 or 2) that LayoutLoadTask
     * reads and can rewrite.
     */
    public ArrayList<DoodleLayer> posters = new ArrayList<>();
    /**
     * Layouts keyed by a poster's doodleHeight. When null, no list items can be built.
     */
    public CoverSet<Layout2> posterData = null;
    public String selectPath;
    public boolean needsReload = false;
    public ValueAnimator animator;
    public LinearLayoutCompat mainLayout, shopLayout;
    public LinearLayout bgLayout;
    public AppCompatImageView shopButton;
    public RecyclerView recyclerView;
    public PosterCoverAdapter adapter;
    public PosterCallback editorListener;
    public IController controller;
    public TypeStyle style = TypeStyle.DEFAULT;
    public int whiteModeColor = -1;
    public AppCompatImageView dragButton;
    public RelativeLayout coverTopLayout;
    /**
     * Flipped as soon as a slide starts, not when it ends, so a second toggle during an animation
     * already sees the new state.
     */
    public boolean panelVisible = true;
    public String groupName;
    public boolean selectedFromPath = false;
    public boolean rtl = false, immersiveStatusBar = false;
    public boolean domestic = false;
    public boolean layoutsLoaded = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A result is handled only when it is RESULT_OK and carries this fragment's request code;
        // data is read without a null check.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POSTER_SHOP_CODE) {
            String copyPath = data.getStringExtra("posterPath");
            selectPath = copyPath;
            String path = data.getStringExtra("selectPath");


            // fall back to the path selected in the shop
            if (TextUtils.isEmpty(copyPath) && !TextUtils.isEmpty(path)) {
                selectedFromPath = true;
                selectPath = path;
            }

            // The index is looked up by copyPath, not by the fallback. When copyPath is empty this
            // gives -1, so selectPoster below returns at once and the scroll is skipped, leaving
            // the selection to be settled later.
            selectPosition = findPosterIndex(copyPath);
            // A pending reload makes onPostExecute re-select, and onResume skips its missing-file check.
            needsReload = true;
            selectPoster(copyPath);
            if (selectPosition >= 0) {
                recyclerView.scrollToPosition(selectPosition);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Each value falls back to the Bundle default (0, null or false) when the key is
            // absent, so selectPosition becomes 0 rather than -1 in that case.
            selectPosition = arguments.getInt("layoutSelectPosition");
            selectPath = arguments.getString("key_select_path");
            posterImageSize = arguments.getInt("posterImageSize");
            initialLoad = arguments.getBoolean("layoutInitLoad");
            multipleMode = arguments.getBoolean("isNewMultiple");
            // The group key depends only on the image size, e.g. posterImageSize 3 gives
            // "posterCollage3". It keys the sticker query and is passed to the shop.
            groupName = "posterCollage" + posterImageSize;
            immersiveStatusBar = arguments.getBoolean("isImmersiveStatusBar", false);
            domestic = arguments.getBoolean("key_is_domestic", false);
        }
        if (controller != null) {
            // Without an IController host the style stays DEFAULT and no editor callback is wired
            // in onViewCreated.
            style = controller.getTypeStyle();
        }
        if (style == TypeStyle.WHITE) {
            getResources().getColor(R.color.editor_white_mode_color);
            whiteModeColor = getResources().getColor(R.color.editor_white);
        } else {
            getResources().getColor(R.color.editor_colorPrimary);
        }
        // Only the Arabic language code switches on rtl, which notifyItem uses to adjust
        // scrolling.
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            rtl = true;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (multipleMode) {
            return inflater.inflate(R.layout.editor_fragment_poster_cover_multiple, container, false);
        }
        return inflater.inflate(R.layout.editor_fragment_poster_cover, container, false);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The check runs only with a selection past the first item that is still inside the record
        // list, and only when no reload is already pending.
        if (posters != null && selectPosition < posters.size() && !needsReload && selectPosition > 0) {
            boolean handle = false;
            for (int i = 0; i < posters.size(); i++) {
                DoodleLayer doodle = posters.get(i);
                String path = doodle.path;
                if (!TextUtils.isEmpty(path)) {
                    // Only records in state 2 with a path are checked for a missing file.
                    if (doodle.doodleWidth == 2) {
                        File file = new File(path);
                        if (!file.exists()) {
                            handle = true;
                            // One thread is started for each missing file, handing that record
                            // unchanged to the DAO's savePosterSticker. The loop does not wait for
                            // these threads.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loader != null) {

                                        DoodleLayer doodle1 = doodle;
                                        ((DownloadDao) loader).savePosterSticker(doodle1);
                                    }
                                }
                            });

                            thread.start();
                        }
                    }
                }
            }

            // a downloaded poster file is missing: move the selection back to the first item
            if (handle) {
                selectPosition = DEFAULT_INDEX;
                PosterCoverAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.selectedIndex = 0;
                    // The payload makes the adapter rebind only the border part of the two
                    // affected rows: the new index 0 and the old previousIndex.
                    Integer payload = R.id.editor_splicing_cover_border;
                    adapter.notifyItemChanged(0, payload);
                    adapter.notifyItemChanged(adapter.previousIndex, payload);
                    adapter.previousIndex = adapter.selectedIndex;
                }

            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        shopButton = (AppCompatImageView) view.findViewById(R.id.editor_poster_shop);
        recyclerView = (RecyclerView) view.findViewById(R.id.editor_poster_recycler);
        shopButton.setOnClickListener(this);
        mainLayout = (LinearLayoutCompat) view.findViewById(R.id.poster_main);
        bgLayout = (LinearLayout) view.findViewById(R.id.ll_poster_bg);
        dragButton = (AppCompatImageView) view.findViewById(R.id.iv_poster_drag);
        dragButton.setOnClickListener(this);
        coverTopLayout = (RelativeLayout) view.findViewById(R.id.rl_poster_cover_top);
        shopLayout = (LinearLayoutCompat) view.findViewById(R.id.ll_poster_shop);
        shopLayout.setOnClickListener(this);
        requireContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (controller != null) {
            editorListener = controller.getBrushCallback();
            PosterCallback callback = editorListener;
            // The host callback is cast to EditorCallback to reach the activity's cached layout
            // data. If that cache is empty, layouts are requested from LayoutViewModel for this
            // image size and region.
            posterData = ((EditorCallback) callback).activity.dataLoaderC;
            if (posterData == null) {
                new ViewModelProvider(this).get(LayoutViewModel.class).loadPosterLayouts(posterImageSize, domestic)
                        .observe(getViewLifecycleOwner(), new ResultObserver(this));
            }
        }
        // The adapter gets the same layouts list that LayoutLoadTask later refills.
        adapter = new PosterCoverAdapter(getActivity(), layouts, multipleMode);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
        // The DAO is taken before the sticker query below is observed, so it is set before that
        // observer is registered.
        loader = DownloadDatabaseHolder.getInstance(getActivity()).getDao();

        ViewModelProvider.AndroidViewModelFactory.Companion.getInstance(getActivity().getApplication())
                .create(StickerViewModel.class).getPosterStickers(groupName).observe(getViewLifecycleOwner(), new FragmentObserver(0, this));
        if (style != TypeStyle.DEFAULT) {
            // For a non-default style other than WHITE, whiteModeColor is still -1, which as an
            // ARGB int is opaque white.
            bgLayout.setBackgroundColor(whiteModeColor);
            shopButton.setColorFilter(getResources().getColor(R.color.editor_white_mode_free_bg_color));
            dragButton.setImageResource(R.drawable.editor_drag_white);
        } else {
            dragButton.setImageResource(R.drawable.editor_drag_default);
        }
        // Multiple mode swaps the top cover bar and small shop button for the wide shop row. Both
        // shop views open the same shop in onClick.
        if (multipleMode) {
            coverTopLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.VISIBLE);
            shopButton.setVisibility(View.GONE);
        }


    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == R.id.editor_poster_shop || id == R.id.ll_poster_shop) {
            if (getActivity() == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), PosterShopActivity.class);
            // The shop gets the current selection, group and path. onActivityResult reads back
            // "posterPath" and "selectPath".
            intent.putExtra("selectPosition", selectPosition);
            intent.putExtra("groupName", groupName);
            intent.putExtra("selectPath", selectPath);
            intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
            intent.putExtra("key_shop_style_type", EditorLauncher.defaultStyle);
            startActivityForResult(intent, REQUEST_POSTER_SHOP_CODE, null);
            FragmentActivity activity = getActivity();
            activity.overridePendingTransition(R.anim.editor_slide_right_in,
                    R.anim.editor_fragment_none);
        } else if (id == R.id.iv_poster_drag) {
            if (null != editorListener) {
                // The toggle goes through the activity's brushFragment2 reference, not this
                // instance, and is skipped while the activity reports isBusy2.
                PhotoEditorActivity mActivity = ((EditorCallback) editorListener).activity;
                PosterFragment posterFragment = mActivity.brushFragment2;
                if (posterFragment != null && !mActivity.isBusy2) {
                    posterFragment.togglePanel(500);
                }
            }
        }
    }

    public final void notifyItem(int index, LayoutItem item) {
        // selectPosition is updated even when no callback is set or the index is out of range.
        // Only applying the layout and scrolling depend on those checks.
        selectPosition = index;
        if (editorListener != null) {
            if (layouts != null && index < layouts.size()) {
                LayerBase poster = item.style;
                selectPath = poster.path;
                Layout2 mLayout = item.layout;
                // Nothing is applied unless both the poster path and its layout are present.
                if (selectPath != null && mLayout != null) {
                    ((EditorCallback) editorListener).applyPosterLayout(mLayout, selectPath, index);
                }

                // In RTL, tapping index 3 scrolls smoothly to index 2 so the previous cover stays
                // in view. Index 0 does not scroll.
                if (selectPosition >= 1 && rtl) {
                    recyclerView.smoothScrollToPosition(selectPosition - 1);
                }

            }
        }
    }

    /**
     * Slides the panel down by its own height, e.g. a 240 px bgLayout moves mainLayout from 0 to
     * 240 px over millis.
     */
    public final void collapsePanel(int millis, boolean notifyCallback) {
        if (null != bgLayout && panelVisible) {
            int height = bgLayout.getHeight();
            // Covers stop responding to selection while the panel is hidden; togglePanel turns
            // this back on.
            adapter.selectable = false;
            animator = ValueAnimator.ofFloat(0, height * 1.0f);
            animator.setDuration(millis);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    mainLayout.setTranslationY(animatedValue);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // notifyCallback lets callers choose whether the editor hears about the hide.
                    // togglePanel and the initial load pass false.
                    if (null != editorListener && notifyCallback) {
                        ((EditorCallback) editorListener).onPanelHidden();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
            panelVisible = false;
            // The local holds the negation of the field, so the drag button is selected exactly
            // when the panel is hidden.
            boolean panelVisible = true ^ this.panelVisible;
            dragButton.setSelected(panelVisible);
        } else if (null != editorListener && notifyCallback) {
            ((EditorCallback) editorListener).onPanelHidden();
        }
    }

    // hides the panel when it is shown, otherwise slides it back in
    public final void togglePanel(int millis) {
        if (panelVisible) {
            collapsePanel(millis, false);
        } else {
            View toolbar = bgLayout;
            if (toolbar != null) {
                // The slide-in runs from the current height back to 0 and always lasts 500 ms. The
                // millis argument only affects hiding.
                int height = toolbar.getHeight();
                adapter.selectable = true;
                animator = ValueAnimator.ofFloat(height * 1.0f, 0f);
                animator.setDuration(500L);
                animator.addUpdateListener(new ToolbarTranslationListener(this));
                animator.start();
                panelVisible = true;
                boolean panelVisible = true ^ this.panelVisible;
                dragButton.setSelected(panelVisible);
            }
        }
    }


    /**
     * Builds the cover list off the main thread from posters and posterData, then updates the
     * selection and the adapter in onPostExecute. The String type parameters carry nothing, and
     * doInBackground always returns null.
     */
    public final class LayoutLoadTask extends AsyncTask<String, String, String> {
        private ArrayList<LayoutItem> builtLayouts;

        @Override
        public final String doInBackground(String... param) {
            // Set at the start of the background work, before any records are checked.
            layoutsLoaded = true;
            // downloaded posters whose file is gone are marked as not downloaded
            for (int i = 0; i < posters.size(); i++) {
                DoodleLayer doodle = posters.get(i);
                if (doodle.doodleWidth == 2 && !TextUtils.isEmpty(doodle.path)) {
                    File file = new File(doodle.path);
                    if (!file.exists()) {
                        // These writes to needsReload and to the records happen on the worker
                        // thread and are read afterwards in onPostExecute.
                        needsReload = true;
                        doodle.doodleWidth = 1;
                        doodle.startTime = 0;
                        doodle.endTime = 0;
                        posters.set(i, doodle);
                    }
                }
            }
            if (posters != null) {
                builtLayouts = new ArrayList<>();
                for (int i = 0; i < posters.size(); i++) {
                    DoodleLayer doodle = posters.get(i);
                    // Only states 0 and 2 with a path become list items. Each takes the layout
                    // keyed by its position (poster_2_2 at position 2 takes layout 2), whatever
                    // posters the list skips.
                    if ((doodle.doodleWidth == 0 || doodle.doodleWidth == 2)
                            && !TextUtils.isEmpty(doodle.path)) {
                        if (posterData != null) {
                            // Records without a layout for their doodleHeight key, or all records
                            // when posterData is null, are left out of the list.
                            Layout2 layout = posterData.get(doodle.doodleHeight);
                            if (layout != null) {
                                LayoutItem item = new LayoutItem();
                                item.title = "file:///android_asset/editor_poster/layouts" + layout.tag
                                        + "/" + layout.name;
                                item.description = doodle.remark;
                                item.layout = layout;
                                item.style = doodle;
                                // The item's order holds the download state, 0 or 2.
                                item.order = doodle.doodleWidth;
                                builtLayouts.add(item);
                            }
                        }
                    }
                }


            }
            return null;
        }

        @Override
        public final void onPostExecute(String temp) {
            super.onPostExecute(temp);
            if (builtLayouts != null) {
                if (layouts != null) {
                    // The shared list is cleared and refilled in place rather than replaced, so
                    // any holder of the same list sees the new items.
                    layouts.clear();
                    layouts.addAll(builtLayouts);
                }
                if (!TextUtils.isEmpty(selectPath)) {
                    // This runs on the main thread and recomputes the selection against the
                    // rebuilt list.
                    selectPosition = findPosterIndex(selectPath);
                }
            }
            // A reload flagged here or by the shop, or a shop result that used the fallback path,
            // re-selects by the stored path and applies that poster through selectPoster.
            if (needsReload || selectedFromPath) {
                selectedFromPath = false;
                selectPosition = findPosterIndex(selectPath);
                needsReload = false;
                selectPoster(selectPath);
            }
            boolean notify = false;
            // When the stored path is not in the rebuilt list, selection falls back to index 0 and
            // notify forces that first poster to be applied below.
            if (selectPosition == -1) {
                selectPosition = DEFAULT_INDEX;
                notify = true;
            }

            PosterCoverAdapter adapter = PosterFragment.this.adapter;
            ArrayList<LayoutItem> data = layouts;
            int selectedPosition = selectPosition;
            if (data != null) {
                // selectedIndex and previousIndex are both set to the settled position, so the
                // next tap refreshes the right old row.
                adapter.selectedIndex = selectedPosition;
                adapter.previousIndex = selectedPosition;
                adapter.items.clear();
                adapter.items.addAll(data);
                adapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(selectPosition);
            // On the first load, or after falling back to index 0, the chosen poster is applied.
            // Outside multiple mode the panel is then hidden in 200 ms without notifying the
            // editor.
            if (notify || initialLoad) {
                initialLoad = false;
                if (layouts != null && layouts.size() > 0) {
                    notifyItem(selectPosition, layouts.get(selectPosition));
                }
                if (!multipleMode) {
                    collapsePanel(200, false);
                }
            }
        }
    }

    /**
     * The parameter shadows the field. Callers pass either the shop's copy path or the stored
     * selectPath.
     */
    public final void selectPoster(String selectPath) {
        if (editorListener == null) {
            return;
        }
        if (selectPosition == -1) {
            return;
        }

        // A full refresh redraws every row's selection state, unlike the payload update in
        // onResume.
        adapter.selectedIndex = selectPosition;
        adapter.previousIndex = selectPosition;
        adapter.notifyDataSetChanged();

        // Only the upper bound is checked here, because -1 has already returned above. The layout
        // is applied only with a non-empty path and a layout present.
        if (layouts != null && selectPosition < layouts.size()) {
            Layout2 mLayout = layouts.get(selectPosition).layout;
            if (!TextUtils.isEmpty(selectPath) && mLayout != null) {
                ((EditorCallback) editorListener).applyPosterLayout(mLayout, selectPath, selectPosition);
            }
        }
    }

    /**
     * A linear search by poster path where the first match wins for duplicates. A null or empty
     * path always gives -1.
     */
    public final int findPosterIndex(final String path) {
        for (int i = 0; i < layouts.size(); i++) {
            LayerBase poster = layouts.get(i).style;
            if (!TextUtils.isEmpty(path) && path.equals(poster.path)) {
                return i;
            }
        }
        return -1;
    }
}
