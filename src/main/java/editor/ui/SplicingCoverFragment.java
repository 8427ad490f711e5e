/*
 * Shows a horizontal list of splicing covers, lets the user pick one and applies its layout to the
 * editor activity, inside a panel that slides up and down. Stored sticker rows for the group
 * arrive through a LiveData observer, which resets rows whose file is missing; CoverLoadTask then
 * pairs eligible rows with layouts from the activity's CoverSet on a background thread and fills
 * coverItems. onPostExecute picks the selection by path, falling back to the previous position,
 * and applies it at once or, on first load, after hiding the panel and a delayed CoverHandler
 * message. The shop activity returns a chosen path through onActivityResult, which reselects by
 * path.
 */
package editor.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;

import app.collage.resources.CoverSet;
import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import app.editor.Layout2;
import app.editor.LayoutItem;
import app.layout.model2.BlurLayer;
import app.layout.model2.LayerBase;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.SplicingCallback;
import editor.adapter.SplicingCoverAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplicingCoverFragment extends Fragment implements View.OnClickListener, SplicingCoverAdapter.SplicingCoverListener {
    /**
     * Posts the delayed first-load selection; its messages are removed in onDestroyView so no
     * selection is applied after the view is gone.
     */
    public CoverHandler messageHandler;
    /**
     * Holds the most recently started slide animation; each show or hide replaces it with a new
     * animator.
     */
    public ValueAnimator slideAnimator;

    /**
     * Set only when the hosting activity implements IController; while null, the style lookup is
     * skipped and coverCallback and coverSet stay null.
     */
    public IController editorController;
    /**
     * Cast to PhotoEditorActivity.SplicingCallbackImpl wherever the activity or onPanelHidden is
     * needed.
     */
    public SplicingCallback coverCallback;
    public SplicingCoverAdapter coverAdapter;
    public CollageConfigDatabase splicingRepository;
    public AppCompatImageView shopButton, dragButton;
    public RecyclerView coverRecycler;
    public RelativeLayout splicingLayout;
    public LinearLayout backgroundLayout;

    /**
     * Raw list of LayoutItem entries shown by the adapter; every element is cast to LayoutItem on
     * read.
     */
    public ArrayList coverItems = new ArrayList<>();
    /**
     * Layouts looked up by the row index of coverDataList in CoverLoadTask.
     */
    public CoverSet<Layout2> coverSet;

    /**
     * Index into coverItems of the current cover; indexOfPath can set it to -1 when a path is not
     * found.
     */
    public int selectedPosition = -1;
    /**
     * Working copy of the stored rows for groupName, rebuilt on each LiveData update.
     */
    public ArrayList<BlurLayer> coverDataList = new ArrayList<>();
    /**
     * groupName is splicingCollage followed by splicingImageSize, so a size of 3 gives
     * splicingCollage3; selectPath is the style path of the chosen cover.
     */
    public String groupName, selectPath;
    public int coverImageSize;
    /**
     * needsReload is set when a downloaded file has vanished or a shop result changes the index;
     * selectedFromPicker is set when the shop returns only selectPath. Either flag makes
     * onPostExecute re-apply the selection, and both are then cleared.
     */
    public boolean needsReload = false, selectedFromPicker = false;

    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int whiteModeColor = Color.WHITE;
    /**
     * True while the panel is shown; togglePanel and hidePanel keep it in step with the drag
     * button's selected state.
     */
    public boolean panelVisible = true;
    /**
     * Set only for the Arabic locale; selections then scroll the list to one item before the
     * chosen one.
     */
    public boolean rtlLayout = false;
    /**
     * Last applied position; when it differs from selectedPosition after a load, the cover is
     * applied.
     */
    public int previousPosition = 0;
    /**
     * True until the first CoverLoadTask finishes; it decides whether the selection is applied at
     * once or after a delay.
     */
    public boolean initialLoad = true;
    /**
     * Forces onPostExecute to apply the cover even when the position is unchanged; it is set by
     * the layoutInitLoad argument or by the shop result.
     */
    public boolean splicingClicked = false;
    public boolean immersiveStatusBar = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            editorController = (IController) activity;
        }

        // Arguments carry the initial position, path, image size and immersive flag; without them
        // the position stays -1 and groupName stays null.
        Bundle args = getArguments();
        if (args != null) {
            initialLoad = true;
            selectedPosition = args.getInt("layoutSelectPosition");
            boolean needAnimation = args.getBoolean("layoutInitLoad");
            selectPath = args.getString("initSelectPath");
            int deviceLevel = args.getInt("deviceLevel");
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            if (needAnimation) splicingClicked = true;
            previousPosition = selectedPosition;
            coverImageSize = args.getInt("splicingImageSize");
            groupName = new StringBuilder("splicingCollage").append(coverImageSize).toString();
        }

        if (editorController != null) {
            typeStyle = editorController.getTypeStyle();
        }

        // Only the white style changes whiteModeColor; onViewCreated paints the background with it
        // for any non-default style.
        if (typeStyle == IController.TypeStyle.WHITE) {
            int modeColor = getResources().getColor(R.color.editor_white_mode_color);
            whiteModeColor = getResources().getColor(R.color.editor_white);
        } else {
            int modeColor = getResources().getColor(R.color.editor_colorPrimary);
        }

        // The trimmed language code is compared with ar to choose right-to-left scrolling.
        String lang = Locale.getDefault().getLanguage();
        if (lang != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            rtlLayout = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_splicing_cover, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        shopButton = (AppCompatImageView) view.findViewById(R.id.editor_splicing_shop);
        coverRecycler = (RecyclerView) view.findViewById(R.id.editor_splicing_recycler);
        shopButton.setOnClickListener(this);

        splicingLayout = (RelativeLayout) view.findViewById(R.id.splicing_main);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_splicing_bg);
        dragButton = (AppCompatImageView) view.findViewById(R.id.iv_splicing_drag);
        dragButton.setOnClickListener(this);

        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.rl_splicing_cover_top);
        messageHandler = new CoverHandler(this);

        requireContext();

        // Orientation 0 is horizontal, so the covers scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        coverRecycler.setLayoutManager(layoutManager);

        // The activity's CoverSet is reached through the callback's activity field; without a
        // controller, coverSet stays null and CoverLoadTask builds no items.
        if (editorController != null) {
            coverCallback = (SplicingCallback) editorController.getColorCallback();
            coverSet = ((PhotoEditorActivity.SplicingCallbackImpl) coverCallback).activity.dataLoaderD;
        }

        coverAdapter = new SplicingCoverAdapter(getActivity(), coverItems);
        coverRecycler.setAdapter(coverAdapter);
        coverAdapter.listener = this;
        splicingRepository = DownloadDatabaseHolder.getInstance(getActivity()).getDao();

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed;
        // each update rebuilds coverDataList and starts a new CoverLoadTask.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerViewModel.class).getSplicingStickers(groupName).observe(getViewLifecycleOwner(), new Observer<List<BlurLayer>>() {
            @Override
            public void onChanged(List<BlurLayer> blurLayers) {
                if (blurLayers != null && coverDataList != null) {
                    coverDataList.clear();
                    coverDataList.addAll(blurLayers);
                    for (int i = 0; i < coverDataList.size(); i++) {
                        BlurLayer tmpStyle = coverDataList.get(i);
                        boolean showDownload = false;
                        // blurWidth holds the row status here: 2 with a non-empty path counts as
                        // downloaded, and it keeps that status only while the file exists.
                        if (tmpStyle.blurWidth == 2 && !TextUtils.isEmpty(tmpStyle.path)) {
                            File tempFile = new File(tmpStyle.path);
                            if (!tempFile.exists()) {
                                showDownload = true;
                            }
                        }
                        // A downloaded entry whose file is gone is marked as not downloaded
                        if (showDownload) {
                            // Setting status 1 and clearing the times drops the row from
                            // CoverLoadTask, which keeps only statuses 0 and 2; needsReload makes
                            // onPostExecute re-apply the selection.
                            needsReload = true;
                            tmpStyle.blurWidth = 1;
                            tmpStyle.startTime = 0;
                            tmpStyle.endTime = 0;
                            coverDataList.set(i, tmpStyle);
                        }
                    }
                    new CoverLoadTask().execute();
                }
            }
        });

        // Non-default styles get the white-mode background, a tinted shop icon and the white drag
        // icon.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            backgroundLayout.setBackgroundColor(whiteModeColor);
            shopButton.setColorFilter(getResources().getColor(R.color.editor_white_mode_free_bg_color));
            dragButton.setImageResource(R.drawable.editor_drag_white);
        } else {
            dragButton.setImageResource(R.drawable.editor_drag_default);
        }
        // Unselected means the panel is shown, which matches panelVisible starting as true.
        dragButton.setSelected(false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pending delayed selections are dropped; otherwise the handler could still call
        // selectCover after the view is destroyed.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean regenerate = false;
        // Runs only when the position is within the list, no reload is pending and a cover other
        // than the first is selected.
        if (coverDataList != null && selectedPosition < coverDataList.size() && !needsReload) {
            if (selectedPosition > 0) {
                for (int i = 0; i < coverDataList.size(); i++) {
                    BlurLayer tmpStyle = coverDataList.get(i);
                    String stylePath = tmpStyle.path;
                    int styleType = tmpStyle.blurWidth;

                    // A new thread is started for each downloaded row whose file is gone, and the
                    // row is passed to saveSplicingSticker unchanged.
                    if (!TextUtils.isEmpty(stylePath) && styleType == 2) {
                        File pathFile = new File(stylePath);
                        if (!pathFile.exists()) {
                            regenerate = true;
                            final BlurLayer tmpFinal = tmpStyle;
                            // The stored entry is updated off the main thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (splicingRepository != null) {
                                        ((DownloadDao) splicingRepository).saveSplicingSticker(tmpFinal);
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // Any missing file moves the selection to the first cover: the new and old items
                // are redrawn with the border payload, then previousIndex catches up.
                if (regenerate) {
                    selectedPosition = 0;
                    if (coverAdapter != null) {
                        coverAdapter.selectedIndex = 0;
                        coverAdapter.notifyItemChanged(0, R.id.editor_splicing_cover_border);
                        coverAdapter.notifyItemChanged(coverAdapter.previousIndex, R.id.editor_splicing_cover_border);
                        coverAdapter.previousIndex = coverAdapter.selectedIndex;
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Opens the shop with the current position, group and path; the result comes back through
        // onActivityResult under the same request code 33.
        if (id == R.id.editor_splicing_shop) {
            if (getActivity() != null) {
                Intent shopIntent = new Intent(getActivity(), SplicingShopActivity.class);
                shopIntent.putExtra("selectPosition", selectedPosition);
                shopIntent.putExtra("groupName", groupName);
                shopIntent.putExtra("selectPath", selectPath);
                shopIntent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                shopIntent.putExtra("key_shop_style_type", EditorLauncher.defaultStyle);

                startActivityForResult(shopIntent, 33, null);
                getActivity().overridePendingTransition(R.anim.editor_slide_right_in, R.anim.editor_fragment_none);
            }
        } else if (id == R.id.iv_splicing_drag) {
            // The drag button toggles the panel through the activity's frameManager fragment, not
            // through this instance directly.
            PhotoEditorActivity.SplicingCallbackImpl splicingCallback = (PhotoEditorActivity.SplicingCallbackImpl) coverCallback;
            if (splicingCallback != null) {
                PhotoEditorActivity photoEditorActivity = splicingCallback.activity;
                // While busy, the toggle is retried later through the activity's handler
                if (photoEditorActivity.isBusy2) {
                    if (photoEditorActivity.uiHandler != null) {
                        photoEditorActivity.uiHandler.removeMessages(5);
                        photoEditorActivity.uiHandler.sendEmptyMessageDelayed(5, 500);
                        return;
                    }
                }
                SplicingCoverFragment splicingCoverFragment = photoEditorActivity.frameManager;
                // When the activity is busy and has no uiHandler, the click does nothing.
                if (splicingCoverFragment != null && !photoEditorActivity.isBusy2) {
                    splicingCoverFragment.togglePanel(500);
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    public final void selectCover(int position, boolean analytics) {
        if (analytics) {
            previousPosition = selectedPosition;
        }
        selectedPosition = position;
        // An out-of-range position still updates selectedPosition, but nothing is applied or
        // scrolled.
        if (coverCallback != null && coverItems != null && position < coverItems.size()) {
            String coverPath = ((LayoutItem) coverItems.get(position)).style.path;
            selectPath = coverPath;
            Layout2 layout = ((LayoutItem) coverItems.get(position)).layout;
            if (coverPath != null && layout != null) {
                PhotoEditorActivity.SplicingCallbackImpl splicingCallback = (PhotoEditorActivity.SplicingCallbackImpl) coverCallback;
                PhotoEditorActivity photoEditorActivity = splicingCallback.activity;
                // The layout is applied only while the splicing editor exists and is not
                // interactive; otherwise only selectPath changes.
                if (photoEditorActivity.splicingEditor2 != null && !photoEditorActivity.splicingEditor2.interactive) {
                    PhotoEditorActivity.applySplicingLayout(photoEditorActivity, layout, coverPath, position, true);
                }
            }
            // In right-to-left mode the list scrolls to one before the chosen item, so position 3
            // scrolls to 2; position 0 is not scrolled.
            if (selectedPosition >= 1 && rtlLayout) {
                coverRecycler.smoothScrollToPosition(selectedPosition - 1);
            }
        }
    }

    /**
     * Hides a shown panel over the given duration; a hidden panel slides back from its height to 0
     * over a fixed 500 ms.
     */
    public final void togglePanel(int duration) {
        if (panelVisible) {
            hidePanel(duration, false);
        } else {
            if (backgroundLayout != null) {
                int h = backgroundLayout.getHeight();
                // Selection is enabled again in the adapter as the panel starts to slide in.
                coverAdapter.selectable = true;
                slideAnimator = ValueAnimator.ofFloat(h * 1.0f, 0.0f);
                slideAnimator.setDuration(500L);
                slideAnimator.addUpdateListener(new SlideUpdateListener(this));
                slideAnimator.start();

                panelVisible = true;
                dragButton.setSelected(!panelVisible);
            }
        }
    }

    /**
     * Slides the panel down by its current height and disables adapter selection; when notify is
     * true, onPanelHidden runs after the animation ends. If the panel is already hidden or the
     * background view is missing, onPanelHidden is called at once when notify is set, so callers
     * are notified in both cases.
     */
    public final void hidePanel(int duration, final boolean notify) {
        if (backgroundLayout != null && panelVisible) {
            final int h = backgroundLayout.getHeight();
            coverAdapter.selectable = false;
            slideAnimator = ValueAnimator.ofFloat(0.0f, h * 1.0f);
            slideAnimator.setDuration(duration);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float val = (float) animator.getAnimatedValue();
                    splicingLayout.setTranslationY(val);
                }
            });
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // no-op
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // no-op
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // no-op
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (coverCallback != null && notify) {
                        ((PhotoEditorActivity.SplicingCallbackImpl) coverCallback).onPanelHidden();
                    }
                }
            });
            slideAnimator.start();

            // The state flips when the animation starts, not when it ends, so a toggle during the
            // slide starts the opposite slide.
            panelVisible = false;
            dragButton.setSelected(!panelVisible);
        } else {
            if (coverCallback != null && notify) {
                ((PhotoEditorActivity.SplicingCallbackImpl) coverCallback).onPanelHidden();
            }
        }
    }

    /**
     * Builds LayoutItems from a snapshot of coverDataList: the snapshot is taken on the main
     * thread, the background step reads only the snapshot and coverSet, and onPostExecute
     * publishes the result to coverItems and the adapter.
     */
    public final class CoverLoadTask extends AsyncTask<String, Integer, String> {
        private ArrayList<BlurLayer> rows;
        private final ArrayList<LayoutItem> loaded = new ArrayList<>();

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (coverDataList != null) {
                // Copying here keeps later observer updates from changing the rows while
                // doInBackground reads them.
                rows = new ArrayList<>(coverDataList);
            }
        }

        @Override
        public final String doInBackground(String[] params) {
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    BlurLayer style = rows.get(i);
                    int status = style.blurWidth;
                    // Only rows with status 0 or 2 and a path become items, and row i is paired
                    // with coverSet.valueAt(i); for example, rows with statuses 0, 1 and 2 give
                    // items from layouts 0 and 2, so item positions need not match row indices.
                    if ((status == 0 || status == 2) && !TextUtils.isEmpty(style.path)) {
                        if (coverSet != null) {
                            Layout2 layout = coverSet.valueAt(i);
                            if (layout != null) {
                                LayoutItem layoutItem = new LayoutItem();
                                layoutItem.path = layout.getAssetPath();
                                layoutItem.layout = layout;
                                layoutItem.style = style;
                                loaded.add(layoutItem);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            if (rows != null) {
                if (coverItems != null) {
                    // Clearing and then adding replaces the whole list; without a snapshot,
                    // coverItems keeps its old content.
                    if (coverItems.size() > 0) {
                        coverItems.clear();
                    }
                    coverItems.addAll(loaded);
                }
            }
            // A pending reload or picker result re-applies selectPath at the old selectedPosition,
            // before the position is worked out again.
            if (needsReload || selectedFromPicker) {
                selectedFromPicker = false;
                needsReload = false;
                applySelection(selectPath);
            }

            // The position is found by path, and a path that is not found gives 0; for example, a
            // path matching item 4 gives 4, and a null path gives 0.
            selectedPosition = indexOfPath(selectPath);
            if (selectedPosition == -1) {
                selectedPosition = 0;
            }
            if (previousPosition < 0) {
                previousPosition = 0;
            }
            // On first load without a path, the previous position wins and that item's path
            // becomes selectPath.
            if (initialLoad && TextUtils.isEmpty(selectPath)) {
                selectedPosition = previousPosition;
                if (selectedPosition < coverItems.size() && coverItems.get(selectedPosition) != null) {
                    selectPath = ((LayoutItem) coverItems.get(selectedPosition)).style.path;
                }
            }

            // Adapter indices and contents are reset together, so the border marks the chosen item
            // after the full redraw.
            if (coverItems != null) {
                coverAdapter.selectedIndex = selectedPosition;
                coverAdapter.previousIndex = selectedPosition;
                coverAdapter.items.clear();
                coverAdapter.items.addAll(coverItems);
                coverAdapter.notifyDataSetChanged();
            }
            if (selectedPosition < coverItems.size()) {
                coverRecycler.smoothScrollToPosition(selectedPosition);
            }

            // The cover is applied only when the position changed or an apply is forced; after the
            // first load, or when there is no handler, it is applied immediately.
            if (selectedPosition != previousPosition || splicingClicked) {
                splicingClicked = false;
                previousPosition = selectedPosition;
                if (!initialLoad || messageHandler == null) {
                    selectCover(selectedPosition, false);
                } else {
                    // On first load the panel slides away and the cover is applied after a delay scaled by splicingImageSize
                    int delay = coverImageSize * 200;
                    hidePanel(200, false);
                    messageHandler.sendEmptyMessageDelayed(1, delay);
                }
            }

            // Later loads apply the selection directly.
            initialLoad = false;
        }
    }

    /**
     * Marks selectedPosition in the adapter and, when needLoadPath is non-empty and that position
     * has a layout, applies it to a non-interactive splicing editor with a final argument of
     * false. Nothing happens at position -1 or without a callback.
     */
    public final void applySelection(String needLoadPath) {
        if (coverCallback != null && selectedPosition != -1) {
            coverAdapter.selectedIndex = selectedPosition;
            coverAdapter.previousIndex = selectedPosition;
            coverAdapter.notifyDataSetChanged();
            if (coverItems != null && selectedPosition < coverItems.size()) {
                Layout2 layout = ((LayoutItem) coverItems.get(selectedPosition)).layout;
                if (!TextUtils.isEmpty(needLoadPath) && layout != null) {
                    PhotoEditorActivity photoEditorActivity = ((PhotoEditorActivity.SplicingCallbackImpl) coverCallback).activity;
                    if (photoEditorActivity.splicingEditor2 != null && !photoEditorActivity.splicingEditor2.interactive) {
                        PhotoEditorActivity.applySplicingLayout(photoEditorActivity, layout, needLoadPath, selectedPosition, false);
                    }
                }
            }
        }
    }

    /**
     * Linear search for the first cover whose style path equals targetPath; an empty or null
     * target always gives -1, and only the first of several equal paths is returned.
     */
    public final int indexOfPath(String targetPath) {
        for (int i = 0; i < coverItems.size(); i++) {
            LayerBase tmpStyle = ((LayoutItem) coverItems.get(i)).style;
            if (!TextUtils.isEmpty(targetPath) && targetPath.equals(tmpStyle.path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 33) {
                return;
            }
            String clickPath = data.getStringExtra("splicingPath");
            String selectedPath = data.getStringExtra("selectPath");
            splicingClicked = data.getBooleanExtra("splicingClick", false);
            // A clicked path takes precedence; the selectPath extra is used only when no click
            // path came back, and it then sets selectedFromPicker for the next load.
            if (!TextUtils.isEmpty(clickPath)) {
                selectPath = clickPath;
            }
            if (TextUtils.isEmpty(clickPath) && !TextUtils.isEmpty(selectedPath)) {
                selectedFromPicker = true;
                selectPath = selectedPath;
            }
            // The selection changes only when the path maps to a different index; a path not yet
            // in the list gives -1, and needsReload makes the next CoverLoadTask re-apply it.
            int targetIndex = indexOfPath(selectPath);
            if (targetIndex != selectedPosition) {
                selectedPosition = targetIndex;
                needsReload = true;
                // Only clickPath is passed, so a result from the picker alone updates the
                // highlight here, and its layout is applied later by onPostExecute.
                applySelection(clickPath);
                if (selectedPosition != -1 && selectedPosition < coverItems.size()) {
                    coverRecycler.smoothScrollToPosition(selectedPosition);
                }
            }
        }
    }

    /**
     * Main-looper handler that holds the fragment weakly, so a pending message does not keep a
     * released fragment alive; message 1 applies the current selectedPosition.
     */
    public static final class CoverHandler extends Handler {
        public final WeakReference<SplicingCoverFragment> owner;

        public CoverHandler(SplicingCoverFragment owner) {
            super(Looper.getMainLooper());
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            SplicingCoverFragment fragment = owner.get();
            if (fragment != null) {
                if (msg.what == 1) {
                    fragment.selectCover(fragment.selectedPosition, false);
                }
            }
        }
    }
}
