/*
 * Filter panel for the photo editor. A row of filter groups opens an animated detail row of items,
 * and picking an item or moving the strength bar updates a shared list of per-effect parameters
 * (LUT, sketch, fogged). That list is turned into jobs by the sticker layer's createPipes and
 * shown through the IController. onViewCreated restores state from the controller's history and
 * depends on onCreate having already fetched the controller, editor type and history. OK records a
 * FILTERS history step only if the working parameters differ from those saved at open, while
 * Cancel just redisplays the layer's bitmaps.
 */
package editor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.bitmap.IndexRange;
import app.collage.resources.EditorUtils;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.IEditable;
import editing.EditorSteps;
import app.filter.FxGroup;
import app.filter.FxItem;
import app.filter.blend.FilterResources;
import app.filter.params.CurveFilterParams;
import app.filter.params.FilterParams;
import app.edit.PresetJob;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import editor.adapter.FxCategoryAdapter;
import editor.adapter.FxDetailAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultipleFxFragment extends Fragment implements View.OnClickListener, FxCategoryAdapter.OnItemSelectedListener, FxDetailAdapter.OnFxSelectedListener, SeekBar.OnSeekBarChangeListener {
    public ConstraintLayout mRootView;
    public ImageButton mIbCancel;
    public ImageButton mIbRight;
    public RecyclerView mEditorRecyclerView;
    public TextView mTvTitle;
    public IController mIController;
    public FxItem mSelectedItem;
    public AppCompatSeekBar mEditorFxSeekBar;
    public AppCompatTextView mEditorFxValue;
    /**
     * Category row; it and mRlDetail are swapped, with the detail row shown while a group other
     * than 0 is open and this row shown again when the hide animation ends.
     */
    public RecyclerView mFilterRecyclerViewCover;
    public List<FxItem> mFxItems;
    public FxCategoryAdapter mFxGroupAdapter;
    public FxDetailAdapter mFxItemAdapter;
    public RelativeLayout mRlDetail;
    public ImageView mIvDetailBack;
    /**
     * True from the start to the end of the hide animation; animateFilterDetail ignores calls
     * while it is set.
     */
    public boolean mIsAnimating;
    public IEditable mIEditable;
    public IController.TypeOfEditor mTypeOfEditor;
    public HistorySteps mHistorySteps;
    public ArrayList<FxGroup> mFxLists = new ArrayList<>();
    /**
     * Index in mFxLists of the group whose detail row was opened last; copied into
     * mDefaultFilterGroup when an item is picked.
     */
    public int mLastGroupIndex = -1;
    /**
     * Group that holds the current pick; restored from history and used to decide whether the
     * detail row highlights mSelectedPos.
     */
    public int mDefaultFilterGroup = 0;
    /**
     * Item index within the group's list, counting the item inserted at index 0; -1 means nothing
     * is picked, which disables the bar and makes applyCurrentFilter do nothing.
     */
    public int mSelectedPos = -1;
    /**
     * Group chosen last in the category row; group 0 is the one that turns all three effects off.
     */
    public int mGroupPosition = 0;
    /**
     * Strength from 0.0 to 1.0, taken as bar progress divided by 100 (progress 75 gives 0.75);
     * copied into mPresetParams.intensity whenever an effect is applied.
     */
    public float mStrength = 1.0f;
    /**
     * Set just before a programmatic setProgress so the onProgressChanged it triggers skips the
     * enabled-state update; cleared at the end of every onProgressChanged.
     */
    public boolean mSkipNextProgress = false;
    public IController.TypeStyle mTypeStyle = IController.TypeStyle.DEFAULT;
    public int mPrimaryColor = -16777216;
    public int mWhiteColor = -1;
    /**
     * True while the open group is the origin art one; routes item picks and bar release to
     * applyOriginArtFilter and makes the bar reset to 50 instead of 100.
     */
    public boolean mOriginArtFilter = false;
    /**
     * Parameters for every effect, kept to one entry per filter id by addFilterParam; passed whole
     * to createPipes, so switched-off effects stay in it with intensity 0.
     */
    public ArrayList mFilterPresets = new ArrayList<>();
    /**
     * Working parameters for the effect being edited; when addFilterParam appends it, this same
     * object is the list entry, so later writes to it change that entry directly.
     */
    public CurveFilterParams mPresetParams = new CurveFilterParams();
    /**
     * Snapshot of the FILTERS step's parameters taken in onViewCreated; applyToPhoto compares it
     * with mPresetParams to tell whether anything changed.
     */
    public CurveFilterParams mSavedParams = new CurveFilterParams();
    /**
     * One options object shared by every createPipes call; sizeLocked is rewritten before most
     * calls, so a call that does not set it uses whatever the previous path left.
     */
    public PresetJobOptions mOptions = new PresetJobOptions(false, false, false);
    /**
     * Effects the origin art group starts from; each gets a fresh default parameter object when
     * that group opens.
     */
    public ImageProcess.FilterIds[] ART_FILTER_IDS = {ImageProcess.FilterIds.SKETCH, ImageProcess.FilterIds.FOGGED};

    /**
     * Zeroes the intensity and sets useSketch on every preset whose id is one of the two given, so
     * only the effect about to be added stays active; applyToImage, for instance, passes LUT and
     * FOGGED before adding SKETCH. Entries with other ids are left alone.
     */
    public final void resetFilterStrength(ImageProcess.FilterIds filterId, ImageProcess.FilterIds filterId2, boolean useSketch) {
        for (CurveFilterParams fParams : (ArrayList<CurveFilterParams>) this.mFilterPresets) {
            ImageProcess.FilterIds id = fParams.filterId;
            if (id != filterId && id != filterId2) {
                continue;
            }
            fParams.intensity = 0.0f;
            fParams.useSketch = useSketch;
        }
    }

    /**
     * Commits the edit when the panel is left. The five compared fields (intensity, filter id, LUT
     * index, colorSketch, useSketch) decide whether a history step is built; with no change the
     * layer's bitmaps are simply shown again.
     */
    public final void applyToPhoto(boolean skipApply) {
        EditorSteps stickerLayer = this.mIController.getStickerLayer();
        if (stickerLayer != null) {
            CurveFilterParams savedParams = this.mSavedParams;
            CurveFilterParams presetParams;
            // The filter settings differ from the ones the fragment was opened with
            boolean changed;
            if (savedParams != null && (presetParams = this.mPresetParams) != null
                    && (savedParams.intensity != presetParams.intensity || savedParams.filterId != presetParams.filterId
                    || savedParams.lutIndex != presetParams.lutIndex || savedParams.colorSketch != presetParams.colorSketch
                    || savedParams.useSketch != presetParams.useSketch)) {
                changed = true;
            } else {
                changed = false;
            }
            if (changed) {
                if (this.mIController != null) {
                    EditState editStep = new EditState();
                    editStep.originId = HistorySteps.HistoryIds.FILTERS;
                    IndexRange range = new IndexRange();
                    CurveFilterParams current = this.mPresetParams;
                    // With no item picked the step stores the group being viewed, otherwise the
                    // group the pick came from; onViewCreated reads start back as the group and
                    // end as the item index.
                    range.start = this.mSelectedPos == -1 ? this.mGroupPosition : this.mDefaultFilterGroup;
                    range.end = this.mSelectedPos;
                    editStep.selection = range;
                    editStep.current = current;
                    // The step keeps a reference to the live preset list; no copy is made here.
                    editStep.layers = this.mFilterPresets;
                    this.mIController.setSelectedItem(editStep);
                }
                // skipApply lets a caller record the step without redisplaying the bitmaps,
                // whereas the unchanged branch redisplays them in every case.
                if (!skipApply) {
                    List<PooledBitmap> entities = stickerLayer.getBitmaps();
                    this.mIController.showStickers(entities, true);
                }
            } else {
                List<PooledBitmap> entities = stickerLayer.getBitmaps();
                this.mIController.showStickers(entities, true);
            }
        }
    }

    /**
     * Keeps one parameter set per filter id. When containsFilter reports the id, the first
     * matching entry's fields are overwritten in place; otherwise paramObj itself is appended.
     * Picking two LUT items in turn, for example, leaves a single LUT entry holding the second
     * item's LUT index.
     */
    public final void addFilterParam(ImageProcess.FilterIds filterId, CurveFilterParams paramObj) {
        if (EditorUtils.containsFilter(filterId, this.mFilterPresets)) {
            Iterator itr = this.mFilterPresets.iterator();
            while (itr.hasNext()) {
                CurveFilterParams existingParams = (CurveFilterParams) itr.next();
                if (existingParams.filterId == filterId) {
                    existingParams.filterId = filterId;
                    existingParams.lutIndex = paramObj.lutIndex;
                    existingParams.useSketch = paramObj.useSketch;
                    existingParams.colorSketch = paramObj.colorSketch;
                    existingParams.intensity = paramObj.intensity;
                    break;
                }
            }
        } else {
            this.mFilterPresets.add(paramObj);
        }
        IController iController = this.mIController;
        // Outside the single-image editor the history object is pointed at this same list, so
        // later changes to the list are visible through it.
        if (iController != null && this.mHistorySteps != null && iController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
            HistorySteps historySteps = this.mHistorySteps;
            ArrayList allFilterParams = this.mFilterPresets;
            historySteps.listeners = allFilterParams;
        }
    }

    /**
     * Shows or hides the detail row with a 250 ms fade plus a horizontal scale about the row's own
     * centre: showing grows the width from 30% to full, hiding shrinks it to zero. Only the hide
     * scale carries a DetailAnimationListener, so only hiding sets mIsAnimating and, when it ends,
     * swaps the category row back in.
     */
    public final void animateFilterDetail(boolean visible) {
        if (!this.mIsAnimating) {
            AnimationSet animationSet = new AnimationSet(true);
            if (visible) {
                AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
                animation2.setDuration(250L);
                animationSet.addAnimation(animation2);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation2.setDuration(250L);
                animationSet.addAnimation(scaleAnimation2);
            } else {
                AlphaAnimation animation3 = new AlphaAnimation(1.0f, 0.0f);
                animation3.setDuration(250L);
                animationSet.addAnimation(animation3);
                ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
                scaleAnimation3.setDuration(250L);
                animationSet.addAnimation(scaleAnimation3);
                scaleAnimation3.setAnimationListener(new DetailAnimationListener(this));
            }
            this.mRlDetail.startAnimation(animationSet);
        }
    }

    /**
     * Applies the sketch effect at the current strength, with colorSketch choosing the variant
     * (ART_1 passes true, ART_2 false). LUT and FOGGED entries are zeroed first so the sketch is
     * the only one of the three left active.
     */
    public final void applyToImage(boolean colorSketch) {
        if (this.mIEditable != null) {
            this.mEditorFxSeekBar.setEnabled(true);
        }
        IController iController = this.mIController;
        if (iController != null) {
            EditorSteps layer = iController.getStickerLayer();
            if (layer != null) {
                CurveFilterParams presetParams = this.mPresetParams;
                presetParams.intensity = this.mStrength;
                presetParams.useSketch = true;
                presetParams.setFilterId(ImageProcess.FilterIds.SKETCH);
                this.mPresetParams.colorSketch = colorSketch;
                resetFilterStrength(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.FOGGED, true);
                addFilterParam(ImageProcess.FilterIds.SKETCH, this.mPresetParams);
                PresetJobOptions options = this.mOptions;
                options.sizeLocked = true;
                List<PresetJob> layers = layer.createPipes(this.mFilterPresets, options);
                // One job goes to setOverlay and several to showCollageItems; an empty list
                // changes nothing on screen.
                if (layers.size() == 1) {
                    this.mIController.setOverlay(layers.get(0));
                } else if (layers.size() > 1) {
                    this.mIController.showCollageItems(layers);
                }
            }
        }
    }

    /**
     * Handles a tap in the category row. Group 0 turns all three effects off and resets the bar;
     * any other group opens its detail row, loads its items, sets the title and, for the origin
     * art group, switches into art mode.
     */
    @Override
    public final void onItemSelected(int position) {
        this.mGroupPosition = position;
        if (position == 0) {
            EditorSteps fxLayer = this.mIController.getStickerLayer();
            Iterator iterator = this.mFilterPresets.iterator();
            while (iterator.hasNext()) {
                FilterParams params = (CurveFilterParams) iterator.next();
                ImageProcess.FilterIds filterId = params.filterId;
                // Intensities are zeroed rather than entries removed, so the list keeps its
                // entries and a later pick overwrites them in place.
                if (filterId == ImageProcess.FilterIds.LUT || filterId == ImageProcess.FilterIds.FOGGED || filterId == ImageProcess.FilterIds.SKETCH) {
                    params.intensity = 0.0f;
                }
            }
            PresetJobOptions options = this.mOptions;
            options.sizeLocked = true;
            List<PresetJob> layers = fxLayer.createPipes(this.mFilterPresets, options);
            if (layers.size() == 1) {
                this.mIController.setOverlay(layers.get(0));
            } else if (layers.size() > 1) {
                this.mIController.showCollageItems(layers);
            }
            if (this.mIEditable != null) {
                this.mSelectedPos = -1;
                // The setProgress below may fire onProgressChanged; the flag makes that call skip
                // its enabled-state update, and with mSelectedPos already -1 any
                // applyCurrentFilter it reaches does nothing.
                this.mSkipNextProgress = true;
                this.mStrength = 1.0f;
                this.mEditorFxSeekBar.setProgress(100);
                this.mEditorFxValue.setText("100");
                this.mEditorFxSeekBar.setEnabled(this.mSelectedPos != -1);
                this.mFxItemAdapter.setSelectedPosition(-1);
            }
            return;
        }
        this.mFilterRecyclerViewCover.setVisibility(View.INVISIBLE);
        this.mRlDetail.setVisibility(View.VISIBLE);
        this.mEditorRecyclerView.scrollToPosition(0);
        animateFilterDetail(true);
        ArrayList<FxGroup> list = this.mFxLists;
        if (list != null) {
            // position indexes mFxLists directly, and the origin art group is left out of that
            // list outside the single-image editor, so positions have to come from an adapter
            // built on this same list, as mFxGroupAdapter is.
            List<FxItem> items = list.get(position).fxItems;
            this.mFxItems = items;
            FxDetailAdapter itemAdapter = this.mFxItemAdapter;
            // A missing or empty item list leaves the adapter's previous items in place.
            if (items != null && items.size() > 0) {
                itemAdapter.items.clear();
                itemAdapter.items.addAll(items);
                itemAdapter.notifyDataSetChanged();
            }
        }
        FxDetailAdapter fxDetailAdapter = this.mFxItemAdapter;
        if (fxDetailAdapter != null) {
            // Only the group holding the current pick highlights it; every other group opens with
            // no item selected.
            if (position == this.mDefaultFilterGroup) {
                fxDetailAdapter.setSelectedPosition(this.mSelectedPos);
            } else {
                fxDetailAdapter.setSelectedPosition(-1);
            }
        }
        this.mLastGroupIndex = position;
        // columnCount holds the group's name string resource, filled from filterNameResIds in
        // onViewCreated.
        String actionName = getResources().getString(this.mFxLists.get(position).columnCount);
        if ("BW".equals(actionName)) {
            this.mTvTitle.setText(getResources().getString(R.string.editor_fx_black_white));
        } else {
            this.mTvTitle.setText(actionName);
        }
        String originArt = getResources().getString(R.string.filter_origin_art);
        // Non-art groups leave art mode and stop here, keeping mStrength unchanged.
        if (TextUtils.isEmpty(originArt) || !originArt.equals(actionName)) {
            this.mOriginArtFilter = false;
            return;
        }
        this.mOriginArtFilter = true;
        // Art mode starts at half strength, matching the bar value 50 that onFxSelected sets in
        // this mode.
        this.mStrength = 0.5f;
        ArrayList artParams = new ArrayList<>();
        ImageProcess.FilterIds[] filterIdsArr = ART_FILTER_IDS;
        for (ImageProcess.FilterIds filterIds : filterIdsArr) {
            FilterParams p = new CurveFilterParams();
            p.setFilterId(filterIds);
            artParams.add(p);
        }
        // The art effects go to restoreItems as fresh default parameter objects, separate from
        // mFilterPresets.
        List<PresetJob> layers2 = this.mIController.getStickerLayer().createPipes(artParams, this.mOptions);
        this.mIController.restoreItems(layers2, artParams);
    }

    /**
     * Caches the controller (only when the host activity implements IController), its style,
     * editor type and history, all of which onViewCreated reads. The WHITE style replaces the
     * default primary and background colours with the resource colours.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            this.mIController = (IController) activity;
        }
        IController iController = this.mIController;
        if (iController != null) {
            this.mTypeStyle = iController.getTypeStyle();
            this.mTypeOfEditor = this.mIController.getTypeOfEditor();
            this.mHistorySteps = this.mIController.getHistorySteps();
        }
        if (this.mTypeStyle == IController.TypeStyle.WHITE) {
            this.mPrimaryColor = getResources().getColor(R.color.editor_white_mode_color);
            this.mWhiteColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_multiple_fx, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the selection holder so later null checks on it fail.
        if (this.mIEditable != null) {
            this.mIEditable = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, builds the filter groups, restores the last FILTERS step and wires both
     * adapters. The groups are built before the restore because the restored item is looked up in
     * mFxLists.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.mRootView = (ConstraintLayout) view.findViewById(R.id.editor_fx_main);
        this.mIbCancel = (ImageButton) view.findViewById(R.id.editor_fxCancel);
        this.mIbRight = (ImageButton) view.findViewById(R.id.editor_fxOk);
        this.mEditorRecyclerView = (RecyclerView) view.findViewById(R.id.editor_fxRecyclerView);
        this.mTvTitle = (TextView) view.findViewById(R.id.editor_fxTitle);
        getActivity();
        // Horizontal, non-reversed row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.mEditorRecyclerView.setLayoutManager(layoutManager);
        this.mIbCancel.setOnClickListener(this);
        this.mIbRight.setOnClickListener(this);
        this.mFilterRecyclerViewCover = (RecyclerView) view.findViewById(R.id.editor_fxRecyclerView_cover);
        this.mRlDetail = (RelativeLayout) view.findViewById(R.id.editor_rl_detail);
        ImageView imageView = (ImageView) view.findViewById(R.id.editor_detail_back);
        this.mIvDetailBack = imageView;
        imageView.setOnClickListener(this);
        AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) view.findViewById(R.id.editor_multiple_fx_seekbar);
        this.mEditorFxSeekBar = appCompatSeekBar;
        appCompatSeekBar.setOnSeekBarChangeListener(this);
        this.mEditorFxValue = (AppCompatTextView) view.findViewById(R.id.editor_multiple_fx_value);
        LinearLayoutCompat eaditLayoutAdjust = (LinearLayoutCompat) view.findViewById(R.id.ll_layout_adjust);
        int[] _columns = androidx.appcompat.widget.LayoutFilterBusHelpers.GROUP_ICONS;
        int[][] _resources = androidx.appcompat.widget.LayoutFilterBusHelpers.FILTER_ICONS;
        int[] _filterNameResIds = FilterResources.filterNameResIds;
        int[] _spacings = androidx.appcompat.widget.LayoutFilterBusHelpers.GROUP_COLORS;
        String[] _prefixes = androidx.appcompat.widget.LayoutFilterBusHelpers.TITLE_PREFIXES;
        String[][] _names = androidx.appcompat.widget.LayoutFilterBusHelpers.FILTER_NAMES;
        int[][] _intensities = androidx.appcompat.widget.LayoutFilterBusHelpers.FILTER_LUTS;
        // Always builds 12 groups, so each per-group table needs at least 12 entries; the length
        // of each FILTER_ICONS row sets that group's item count, and names and LUT values are read
        // at the same [i][k].
        for (int i = 0; i < 12; i++) {
            FxGroup group = new FxGroup();
            group.rowCount = _columns[i];
            group.columnCount = _filterNameResIds[i];
            group.spacing = _spacings[i];
            ArrayList<FxItem> items = new ArrayList<>();
            for (int k = 0; k < _resources[i].length; k++) {
                FxItem item = new FxItem();
                item.iconRes = _resources[i][k];
                // Labels run 101 to 109 and then 110 onward: k = 0 gives prefix + "10" + "1", k =
                // 8 gives "109", and k = 9 gives prefix + "1" + "10".
                if (k < 9) {
                    item.text = _prefixes[i] + "10" + (k + 1);
                } else {
                    item.text = _prefixes[i] + "1" + (k + 1);
                }
                item.name = _names[i][k];
                item.progress = _intensities[i][k];
                item.id = _spacings[i];
                item.selected = true;
                items.add(item);
            }
            // An extra item built from the group's table entry goes in at index 0, shifting every
            // table item up by one; stored selection indices count this item.
            items.add(0, new FxItem(_spacings[i]));
            group.fxItems = items;
            // The origin art group is only offered in the single-image editor
            if (_filterNameResIds[i] == R.string.filter_origin_art) {
                if (this.mTypeOfEditor == IController.TypeOfEditor.Single) {
                    this.mFxLists.add(group);
                }
            } else {
                this.mFxLists.add(group);
            }
        }
        if (this.mIController != null) {
            HistorySteps mHistorySteps = this.mIController.getHistorySteps();
            if (mHistorySteps != null) {
                EditState instanceEditStep = mHistorySteps.getCurrentStep();
                // The list starts from the current history step's layers, so effects already
                // applied stay in it.
                this.mFilterPresets.addAll(instanceEditStep.layers);
                EditState editStep = mHistorySteps.findStepById(HistorySteps.HistoryIds.FILTERS);
                IndexRange range = editStep.selection;
                // A stored selection restores group, item and the saved-parameter snapshot;
                // without one, a default LUT parameter is passed through restoreItems.
                if (range != null) {
                    this.mDefaultFilterGroup = this.mGroupPosition = range.start;
                    this.mSelectedPos = range.end;
                    CurveFilterParams fParams = editStep.current;
                    if (fParams != null) {
                        FilterParams savedParams = this.mSavedParams;
                        savedParams.intensity = fParams.intensity;
                        savedParams.setFilterId(fParams.filterId);
                        CurveFilterParams savedCurveParams = this.mSavedParams;
                        savedCurveParams.useSketch = fParams.useSketch;
                        savedCurveParams.colorSketch = fParams.colorSketch;
                        savedCurveParams.lutIndex = fParams.lutIndex;
                    }
                    int i2 = this.mGroupPosition;
                    // The item is looked up only when a group and an item were both recorded, that
                    // is, neither index is -1.
                    if (i2 >= 0 && this.mSelectedPos >= 0) {
                        this.mSelectedItem = this.mFxLists.get(i2).fxItems.get(this.mSelectedPos);
                    }
                } else {
                    ArrayList arrayList = new ArrayList<>();
                    FilterParams f = new CurveFilterParams();
                    f.setFilterId(ImageProcess.FilterIds.LUT);
                    arrayList.add(f);
                    List<PresetJob> layers = this.mIController.getStickerLayer().createPipes(arrayList, this.mOptions);
                    this.mIController.restoreItems(layers, arrayList);
                }
            }
        }
        getActivity();
        LinearLayoutManager layoutManagerCover = new LinearLayoutManager(getContext(), 0, false);
        this.mFilterRecyclerViewCover.setLayoutManager(layoutManagerCover);
        Context context = getContext();
        FxCategoryAdapter fxCategoryAdapter = this.mFxGroupAdapter = new FxCategoryAdapter(context, this.mFxLists);
        this.mFilterRecyclerViewCover.setAdapter(fxCategoryAdapter);
        this.mFxGroupAdapter.listener = this;
        // The detail adapter starts out with group 0's items; onItemSelected replaces them when
        // another group opens.
        FxDetailAdapter fxDetailAdapter = new FxDetailAdapter(getActivity(), this.mFxLists.get(0).fxItems);
        this.mFxItemAdapter = fxDetailAdapter;
        fxDetailAdapter.typeStyle = this.mTypeStyle;
        fxDetailAdapter.textColor = this.mPrimaryColor;
        this.mEditorRecyclerView.setAdapter(fxDetailAdapter);
        this.mFxItemAdapter.listener = this;
        IController iController = this.mIController;
        if (iController != null) {
            this.mIEditable = iController.getSelectionHolder();
        }
        if (this.mIEditable != null) {
            // The bar is enabled only when an item was restored; the flag set next makes the
            // setProgress callback skip its enabled-state update.
            this.mEditorFxSeekBar.setEnabled(this.mSelectedPos != -1);
            this.mSkipNextProgress = true;
            this.mEditorFxSeekBar.setProgress(100);
            this.mEditorFxValue.setText("100");
        }
        this.mFxGroupAdapter.setSelectedIndex(this.mGroupPosition);
        // Any style other than DEFAULT recolours the root, buttons and title and switches the back
        // icon.
        if (this.mTypeStyle != IController.TypeStyle.DEFAULT) {
            this.mRootView.setBackgroundColor(this.mWhiteColor);
            this.mIbCancel.setColorFilter(this.mPrimaryColor);
            this.mIbRight.setColorFilter(this.mPrimaryColor);
            this.mTvTitle.setTextColor(this.mPrimaryColor);
            this.mIvDetailBack.setImageResource(R.mipmap.ic_style_default_filter_back_white);
        }
    }

    /**
     * Handles a tap on an item. The bar resets to 50 in art mode and 100 otherwise, which may run
     * onProgressChanged and set mStrength from it. Nothing is applied until onItemSelected has
     * loaded a group's items into mFxItems.
     */
    @Override
    public final void onFxSelected(int position, FxItem fxItem) {
        this.mSelectedPos = position;
        this.mSelectedItem = fxItem;
        if (this.mIEditable != null) {
            if (this.mOriginArtFilter) {
                this.mEditorFxSeekBar.setProgress(50);
                this.mEditorFxValue.setText("50");
            } else {
                this.mEditorFxSeekBar.setProgress(100);
                this.mEditorFxValue.setText("100");
            }
            this.mEditorFxSeekBar.setEnabled(this.mSelectedPos != -1);
        }
        if (this.mFxItems != null) {
            // Ties the pick to the group whose row is open, which applyToPhoto and the detail back
            // button then use.
            this.mDefaultFilterGroup = this.mLastGroupIndex;
            if (!this.mOriginArtFilter) {
                if (this.mIController == null || fxItem == null) {
                    return;
                }
                this.mSelectedItem = fxItem;
                String str = fxItem.name;
                // The ORIGIN item shows the layer's bitmaps again without touching the preset
                // list.
                if (str != null && str.equals("ORIGIN")) {
                    EditorSteps iViewLayer = this.mIController.getStickerLayer();
                    if (iViewLayer != null) {
                        List<PooledBitmap> entities = iViewLayer.getBitmaps();
                        this.mIController.showStickers(entities, true);
                    }
                    return;
                }
                EditorSteps iViewLayer2 = this.mIController.getStickerLayer();
                if (iViewLayer2 != null) {
                    CurveFilterParams presetParams = this.mPresetParams;
                    // The item's progress value serves as the LUT index.
                    presetParams.lutIndex = fxItem.progress;
                    presetParams.intensity = this.mStrength;
                    presetParams.setFilterId(ImageProcess.FilterIds.LUT);
                    // In the single-image editor a LUT pick zeroes FOGGED and SKETCH and locks
                    // size; in other editors those entries are left as they are and size is
                    // unlocked.
                    if (this.mTypeOfEditor == IController.TypeOfEditor.Single) {
                        resetFilterStrength(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                        this.mOptions.sizeLocked = true;
                    } else {
                        this.mOptions.sizeLocked = false;
                    }
                    addFilterParam(ImageProcess.FilterIds.LUT, this.mPresetParams);
                    List<PresetJob> layers = iViewLayer2.createPipes(this.mFilterPresets, this.mOptions);
                    if (layers.size() == 1) {
                        this.mIController.setOverlay(layers.get(0));
                    } else if (layers.size() > 1) {
                        this.mIController.showCollageItems(layers);
                    }
                }
                return;
            }
            applyOriginArtFilter(fxItem);
        }
    }

    /**
     * Cancel redisplays the layer's bitmaps and passes this fragment to showFragment without
     * recording history, whereas OK records through applyToPhoto(false) first. Detail back moves
     * the category highlight back to the group holding the pick, resets the title and hides the
     * row.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_fxCancel) {
            IController iController = this.mIController;
            if (iController != null) {
                EditorSteps iViewLayer = iController.getStickerLayer();
                if (iViewLayer != null) {
                    List<PooledBitmap> entities = iViewLayer.getBitmaps();
                    this.mIController.showStickers(entities, true);
                }
                this.mIController.showFragment(this);
            }
        } else if (id == R.id.editor_fxOk) {
            if (this.mIController != null) {
                applyToPhoto(false);
                this.mIController.showFragment(this);
            }
        } else if (id == R.id.editor_detail_back) {
            FxCategoryAdapter fxCategoryAdapter = this.mFxGroupAdapter;
            if (fxCategoryAdapter != null) {
                int selectPos = fxCategoryAdapter.selectedIndex;
                int defaultConfig = this.mDefaultFilterGroup;
                if (selectPos != defaultConfig) {
                    fxCategoryAdapter.setSelectedIndex(defaultConfig);
                }
            }
            this.mTvTitle.setText(getResources().getString(R.string.fenvaro_filters));
            // With nothing picked and group 0 holding the selection, the layer's bitmaps are shown
            // again before the row hides.
            if (this.mDefaultFilterGroup == 0 && this.mSelectedPos == -1) {
                IController iController = this.mIController;
                if (iController != null) {
                    EditorSteps iViewLayer2 = iController.getStickerLayer();
                    if (iViewLayer2 != null) {
                        List<PooledBitmap> entities2 = iViewLayer2.getBitmaps();
                        this.mIController.showStickers(entities2, true);
                    }
                }
            }
            animateFilterDetail(false);
        }
    }

    /**
     * Converts progress to mStrength (40 gives 0.4). Only the single-image editor outside art mode
     * applies the filter on every change; the other cases wait for onStopTrackingTouch. The value
     * label always follows the bar.
     */
    @Override
    public final void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
        this.mStrength = progress / 100.0f;
        if (!this.mOriginArtFilter && this.mIController.getTypeOfEditor() == IController.TypeOfEditor.Single) {
            applyCurrentFilter();
        }
        if (this.mIEditable != null && !this.mSkipNextProgress) {
            this.mEditorFxSeekBar.setEnabled(this.mSelectedPos != -1);
        }
        this.mEditorFxValue.setText("" + progress);
        this.mSkipNextProgress = false;
    }

    /**
     * Applies on release in the cases onProgressChanged skips: art mode through
     * applyOriginArtFilter with the stored item, and LUT filters outside the single-image editor.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.mStrength = seekBar.getProgress() / 100.0f;
        if (this.mOriginArtFilter) {
            applyOriginArtFilter(this.mSelectedItem);
        } else if (this.mIController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
            applyCurrentFilter();
        }
    }

    /**
     * Chooses by item name: ART_1 is the colour sketch, ART_2 the plain sketch and ART_3 the
     * fogged effect with LUT and SKETCH zeroed; any other name, or a null item, only updates
     * mSelectedItem.
     */
    public final void applyOriginArtFilter(FxItem result) {
        this.mSelectedItem = result;
        if (result != null) {
            String str = result.name;
            switch (str) {
                case "ART_1":
                    applyToImage(true);
                    break;
                case "ART_2":
                    applyToImage(false);
                    break;
                case "ART_3": {
                    IController iController = this.mIController;
                    if (iController != null) {
                        EditorSteps iStickerLayer = iController.getStickerLayer();
                        if (iStickerLayer != null) {
                            CurveFilterParams presetParams = this.mPresetParams;
                            presetParams.intensity = this.mStrength;
                            presetParams.useSketch = false;
                            presetParams.setFilterId(ImageProcess.FilterIds.FOGGED);
                            resetFilterStrength(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.SKETCH, false);
                            addFilterParam(ImageProcess.FilterIds.FOGGED, this.mPresetParams);
                            PresetJobOptions options = this.mOptions;
                            options.sizeLocked = true;
                            List<PresetJob> layers = iStickerLayer.createPipes(this.mFilterPresets, options);
                            if (layers.size() == 1) {
                                this.mIController.setOverlay(layers.get(0));
                                // Leaves the switch once the single job is shown.
                                break;
                            }
                            if (layers.size() > 1) {
                                this.mIController.showCollageItems(layers);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Redraws the picked LUT item at the current strength, using the same parameter handling as
     * the LUT branch of onFxSelected; with no controller, no pick or no item it does nothing.
     */
    public final void applyCurrentFilter() {
        IController iController = this.mIController;
        if (iController != null && this.mSelectedPos != -1 && this.mSelectedItem != null) {
            EditorSteps iStickerLayer = iController.getStickerLayer();
            if (iStickerLayer != null) {
                CurveFilterParams presetParams = this.mPresetParams;
                presetParams.lutIndex = this.mSelectedItem.progress;
                presetParams.intensity = this.mStrength;
                presetParams.useSketch = false;
                presetParams.setFilterId(ImageProcess.FilterIds.LUT);
                if (this.mTypeOfEditor == IController.TypeOfEditor.Single) {
                    resetFilterStrength(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                    this.mOptions.sizeLocked = true;
                } else {
                    this.mOptions.sizeLocked = false;
                }
                addFilterParam(ImageProcess.FilterIds.LUT, this.mPresetParams);
                List<PresetJob> layers = iStickerLayer.createPipes(this.mFilterPresets, this.mOptions);
                if (layers.size() == 1) {
                    this.mIController.setOverlay(layers.get(0));
                } else if (layers.size() > 1) {
                    this.mIController.showCollageItems(layers);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
