/*
 * Runs the photo editor's filter picker: a strip of filter groups, a detail strip with one group's
 * items, and OK, Cancel and back buttons. onViewCreated builds the groups from parallel resource
 * arrays and restores the last filter choice from the history steps. Picking an item writes
 * CurveFilterParams into filterParamsList and asks the sticker layer to turn that whole list into
 * PresetJob pipes, which the controller shows as one overlay or as several collage items.
 * savedParams holds the choice found at open and currentParams the latest one, and OK records a
 * new FILTERS history state only when they differ. The controller and editor type come from
 * onCreate, and the views and adapters exist only after onViewCreated, so the selection callbacks
 * rely on that order.
 */
package editor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LayoutFilterBusHelpers;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.filter.FxGroup;
import app.filter.FxItem;
import app.filter.params.CurveFilterParams;
import app.filter.params.FilterParams;
import app.filter.blend.FilterResources;
import app.edit.PresetJob;
import app.bitmap.EditState;
import app.bitmap.IndexRange;
import app.bitmap.PooledBitmap;
import app.collage.resources.EditorUtils;
import editor.adapter.FxCategoryAdapter;
import editor.adapter.FxDetailAdapter;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback4;
import editing.EditorSteps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles three kinds of events: clicks on OK, Cancel and the detail back arrow, a category pick
 * from the group strip, and an item pick from the detail strip. All state lives in public fields
 * that these handlers share. Categories index into groups and positions index into a group's
 * fxItems, with -1 meaning nothing chosen.
 */
public class FxFilterFragment extends Fragment implements View.OnClickListener, FxCategoryAdapter.OnItemSelectedListener, FxDetailAdapter.OnFxSelectedListener {

    public ConstraintLayout mainLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public RecyclerView detailRecyclerView;
    public TextView titleView;
    public IController controller;
    public FxItem selectedItem;
    public RecyclerView categoryRecyclerView;
    public List<FxItem> detailItems;
    public FxCategoryAdapter categoryAdapter;
    public FxDetailAdapter detailAdapter;
    public RelativeLayout detailLayout;
    public ImageView detailBackView;
    /**
     * When true, animateDetail starts no animation; nothing in this class sets it.
     */
    public boolean skipAnimation;
    public EditorCallback4 editorCallback;
    public IController.TypeOfEditor typeOfEditor;
    public HistorySteps historySteps;
    /**
     * Set by OK and Cancel; onDestroyView reads it to tell a button exit from any other teardown.
     */
    public boolean closing = false;
    /**
     * Groups in strip order, indexed the same way as category positions in the adapter; index 0 is
     * the category that onItemSelected treats as the unfiltered view.
     */
    public ArrayList groups = new ArrayList<>();
    /**
     * Category whose items fill the detail strip; stays -1 until a category other than 0 is
     * opened.
     */
    public int currentCategory = -1;
    /**
     * Category of the last applied item; the back arrow re-highlights it, and onItemSelected
     * re-marks selectedPosition only when this category is reopened.
     */
    public int appliedCategory = 0;
    /**
     * Index into the applied category's fxItems, counting the leading entry that onViewCreated
     * inserts at position 0; -1 means no item.
     */
    public int selectedPosition = -1;
    /**
     * Last category picked in the strip; OK saves it as IndexRange.start.
     */
    public int selectedCategory = 0;
    /**
     * Strength copied into currentParams on every apply: 1.0 at start and after picking category
     * 0, 0.5 once the art group opens, and left unchanged when another group opens.
     */
    public float intensity = 1.0f;
    public boolean progressInitialized = false;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * Default text and background colours; onCreate replaces both in WHITE style.
     */
    public int textColor = -16777216;
    public int backgroundColor = -1;
    public boolean isArtGroup = false;
    /**
     * Becomes true on the first sketch apply and is never cleared here; every updateSeekBar call
     * receives it, and the ART_3 item copies it to the activity.
     */
    public boolean sketchApplied = false;
    /**
     * Raw list of CurveFilterParams whose entries are matched by filterId. It is seeded from the
     * current history step, and the whole list, zero-intensity entries included, goes to
     * createPipes.
     */
    public ArrayList filterParamsList = new ArrayList<>();
    /**
     * Scratch params rewritten by each apply. When its filter id is not yet in filterParamsList,
     * this very object is appended, so later applies also change that list entry.
     */
    public CurveFilterParams currentParams = new CurveFilterParams();
    /**
     * Snapshot of the history's FILTERS choice taken in onViewCreated; OK compares it field by
     * field with currentParams.
     */
    public CurveFilterParams savedParams = new CurveFilterParams();
    /**
     * Passed to every createPipes call. Sketch, fog and single-editor LUT applies set sizeLocked
     * true, LUT applies in other editors set it false, and the art-group preload uses whatever
     * value was last set.
     */
    public PresetJobOptions jobOptions = new PresetJobOptions(false, false, false);
    /**
     * The two filters that are preloaded with default params when the art group opens.
     */
    public ImageProcess.FilterIds[] artFilterIds = {ImageProcess.FilterIds.SKETCH, ImageProcess.FilterIds.FOGGED};

    // Clears the intensity of the two given filters in the current filter list.
    public final void resetFilters(ImageProcess.FilterIds first, ImageProcess.FilterIds second, boolean useSketch) {
        for (CurveFilterParams curveFilterParams : (ArrayList<CurveFilterParams>) this.filterParamsList) {
            ImageProcess.FilterIds filterIds = curveFilterParams.filterId;
            // Only entries whose filterId equals first or second change, and both their intensity
            // and useSketch are set. For example, applySketch passes LUT and FOGGED, so those drop
            // to 0 while the SKETCH entry keeps its params.
            if (filterIds != first && filterIds != second) {
                continue;
            }
            curveFilterParams.intensity = 0.0f;
            curveFilterParams.useSketch = useSketch;
        }
    }

    // Copies the params into the first entry with the same filter, or appends them.
    public final void updateFilterParams(ImageProcess.FilterIds filterId, CurveFilterParams curveFilterParams) {
        // containsFilter chooses between an in-place update and an append. The update branch
        // changes only the first matching entry and does not store the passed object; the append
        // branch adds the passed object itself.
        if (EditorUtils.containsFilter(filterId, this.filterParamsList)) {
            Iterator it = this.filterParamsList.iterator();
            while (it.hasNext()) {
                CurveFilterParams curveFilterParams2 = (CurveFilterParams) it.next();
                if (curveFilterParams2.filterId == filterId) {
                    curveFilterParams2.filterId = filterId;
                    curveFilterParams2.lutIndex = curveFilterParams.lutIndex;
                    curveFilterParams2.useSketch = curveFilterParams.useSketch;
                    curveFilterParams2.colorSketch = curveFilterParams.colorSketch;
                    curveFilterParams2.intensity = curveFilterParams.intensity;
                    break;
                }
            }
        } else {
            this.filterParamsList.add(curveFilterParams);
        }
        IController iController = this.controller;
        // Outside the single-photo editor, the history steps receive the live list as listeners,
        // so later edits to its entries are seen there without another call.
        if (iController != null && this.historySteps != null && iController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
            this.historySteps.listeners = this.filterParamsList;
        }
    }

    /**
     * true shows the detail panel: a 250 ms fade-in while its width scales from 0.3 to 1 about its
     * centre. false fades it out while its width collapses to 0. setDetailShown(z) is sent for
     * both directions, even when skipAnimation suppresses the animation.
     */
    public final void animateDetail(boolean z) {
        EditorCallback4 editorCallback4 = this.editorCallback;
        if (editorCallback4 != null) {
            ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).setDetailShown(z);
        }
        if (this.skipAnimation) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        if (z) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(250L);
            animationSet.addAnimation(alphaAnimation);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            scaleAnimation.setDuration(250L);
            animationSet.addAnimation(scaleAnimation);
            this.detailLayout.startAnimation(animationSet);
            return;
        }
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(250L);
        animationSet.addAnimation(alphaAnimation2);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnimation2.setDuration(250L);
        animationSet.addAnimation(scaleAnimation2);
        // Only the hide path attaches a listener, and only to the scale part, so its end callback
        // fires once the width reaches 0 after 250 ms.
        scaleAnimation2.setAnimationListener(new PanelAnimationListener(this));
        this.detailLayout.startAnimation(animationSet);
    }

    /**
     * Applies SKETCH for the ART_1 item (z true, colorSketch) and the ART_2 item (z false). It
     * zeros the LUT and FOGGED entries, stores SKETCH at the current intensity and shows the
     * rebuilt pipes. sketchApplied and the seek bar update happen even when there is no controller
     * or sticker layer.
     */
    public final void applySketch(boolean z) {
        this.sketchApplied = true;
        EditorCallback4 editorCallback4 = this.editorCallback;
        if (editorCallback4 != null) {
            ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).updateSeekBar(true, false, true);
        }
        if (this.controller != null) {
            EditorSteps editorSteps = this.controller.getStickerLayer();
            if (editorSteps != null) {
                this.currentParams.intensity = this.intensity;
                this.currentParams.useSketch = true;
                this.currentParams.setFilterId(ImageProcess.FilterIds.SKETCH);
                this.currentParams.colorSketch = z;
                resetFilters(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.FOGGED, true);
                updateFilterParams(ImageProcess.FilterIds.SKETCH, this.currentParams);
                PresetJobOptions options = this.jobOptions;
                options.sizeLocked = true;
                List<PresetJob> b2 = editorSteps.createPipes(this.filterParamsList, options);
                // One pipe goes to setOverlay and several go to showCollageItems. An empty result
                // changes nothing on screen, although filterParamsList has already been updated.
                if (b2.size() == 1) {
                    this.controller.setOverlay(b2.get(0));
                } else if (b2.size() > 1) {
                    this.controller.showCollageItems(b2);
                }
            }
        }
    }

    @Override // editor.adapter.FxCategoryAdapter.OnItemSelectedListener
    public final void onItemSelected(int i) {
        this.selectedCategory = i;
        int i2 = 0;
        if (i == 0) {
            EditorSteps editorSteps = this.controller.getStickerLayer();
            if (editorSteps != null) {
                List<PooledBitmap> bitmaps = editorSteps.getBitmaps();
                this.controller.showStickers(bitmaps, true);
            }
            EditorCallback4 editorCallback4 = this.editorCallback;
            if (editorCallback4 != null) {
                this.selectedPosition = -1;
                this.progressInitialized = true;
                this.intensity = 1.0f;
                ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).updateSeekBar(false, false, this.sketchApplied);
                ((PhotoEditorActivity.EditorCallbackImpl) this.editorCallback).setProgress(100);
                // Unmarks any item in the detail adapter, which still holds the items of the last
                // opened group.
                this.detailAdapter.setSelectedPosition(-1);
            }
        } else {
            this.categoryRecyclerView.setVisibility(View.INVISIBLE);
            this.detailLayout.setVisibility(View.VISIBLE);
            // One strip serves every group, so it scrolls back to the first item before it is
            // refilled.
            this.detailRecyclerView.scrollToPosition(0);
            animateDetail(true);
            ArrayList groupList = this.groups;
            if (groupList != null) {
                List<FxItem> items = ((FxGroup) groupList.get(i)).fxItems;
                this.detailItems = items;
                FxDetailAdapter fxDetailAdapter = this.detailAdapter;
                // A null or empty item list leaves the adapter showing the previous group.
                if (items != null && items.size() > 0) {
                    fxDetailAdapter.items.clear();
                    fxDetailAdapter.items.addAll(items);
                    fxDetailAdapter.notifyDataSetChanged();
                }
            }
            FxDetailAdapter fxDetailAdapter2 = this.detailAdapter;
            if (fxDetailAdapter2 != null) {
                // The applied item is re-marked only when its own category is reopened. For
                // example, with applied category 3 and position 5, opening category 4 marks
                // nothing, and reopening category 3 marks position 5.
                if (i == this.appliedCategory) {
                    fxDetailAdapter2.setSelectedPosition(this.selectedPosition);
                } else {
                    fxDetailAdapter2.setSelectedPosition(-1);
                }
            }
            this.currentCategory = i;
            // columnCount carries the group's name string resource id, filled from
            // filterNameResIds, so it is resolved to text here for both the title and the
            // art-group test.
            String string = getResources().getString(((FxGroup) this.groups.get(i)).columnCount);
            // A group named BW gets a localized black-and-white title instead of its raw name.
            if ("BW".equals(string)) {
                this.titleView.setText(getResources().getString(R.string.editor_fx_black_white));
            } else {
                this.titleView.setText(string);
            }
            String artName = getResources().getString(R.string.filter_origin_art);
            // The art group is detected by comparing resolved names, so this needs
            // filter_origin_art to be non-empty and to match the group name exactly.
            if (!TextUtils.isEmpty(artName) && artName.equals(string)) {
                // The art group starts with half intensity and preloads its filters.
                this.isArtGroup = true;
                this.intensity = 0.5f;
                ArrayList arrayList = new ArrayList<>();
                ImageProcess.FilterIds[] filterIdsArr = this.artFilterIds;
                int length = filterIdsArr.length;
                for (; i2 < length; i2++) {
                    ImageProcess.FilterIds filterIds = filterIdsArr[i2];
                    FilterParams filterParams = new CurveFilterParams();
                    filterParams.setFilterId(filterIds);
                    arrayList.add(filterParams);
                }
                // Each preload param is default-constructed apart from its id; restoreItems
                // receives the pipes together with the params list that produced them.
                List<PresetJob> b2 = this.controller.getStickerLayer().createPipes(arrayList, this.jobOptions);
                this.controller.restoreItems(b2, arrayList);
            } else {
                this.isArtGroup = false;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        // Without an IController host, controller stays null, the style stays DEFAULT and
        // typeOfEditor stays null, so the art group is left out and LUT applies use the non-single
        // options.
        if (activity instanceof IController) {
            this.controller = (IController) activity;
        }
        IController iController = this.controller;
        if (iController != null) {
            this.typeStyle = iController.getTypeStyle();
            this.typeOfEditor = this.controller.getTypeOfEditor();
            this.historySteps = this.controller.getHistorySteps();
        }
        // onViewCreated applies these colours to the views only when the style is not DEFAULT.
        if (this.typeStyle == IController.TypeStyle.WHITE) {
            this.textColor = getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.editor_fragment_fx, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        if (this.editorCallback != null) {
            this.editorCallback = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        EditorCallback4 editorCallback4 = this.editorCallback;
        // The panel is reported hidden on every teardown, whatever the exit path.
        if (editorCallback4 != null) {
            ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).setDetailShown(false);
        }
        // A teardown not started by OK or Cancel shows the unfiltered bitmaps and calls
        // showFragment, the same steps Cancel takes.
        if (!this.closing) {
            IController iController = this.controller;
            if (iController != null) {
                EditorSteps editorSteps = iController.getStickerLayer();
                if (editorSteps != null) {
                    List<PooledBitmap> bitmaps = editorSteps.getBitmaps();
                    this.controller.showStickers(bitmaps, true);
                }
                this.controller.showFragment(this);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        this.mainLayout = (ConstraintLayout) view.findViewById(R.id.editor_fx_main);
        this.cancelButton = (ImageButton) view.findViewById(R.id.editor_fxCancel);
        this.okButton = (ImageButton) view.findViewById(R.id.editor_fxOk);
        this.detailRecyclerView = (RecyclerView) view.findViewById(R.id.editor_fxRecyclerView);
        this.titleView = (TextView) view.findViewById(R.id.editor_fxTitle);
        getActivity();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the detail strip scrolls sideways,
        // as the category strip does below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.detailRecyclerView.setLayoutManager(linearLayoutManager);
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.categoryRecyclerView = (RecyclerView) view.findViewById(R.id.editor_fxRecyclerView_cover);
        this.detailLayout = (RelativeLayout) view.findViewById(R.id.editor_rl_detail);
        this.detailBackView = (ImageView) view.findViewById(R.id.editor_detail_back);
        this.detailBackView.setOnClickListener(this);
        // The arrays are parallel and indexed by group. The loop reads entry i of each array for i
        // from 0 to 11, and itemIcons[i] sets how many items group i has, so itemNames[i] and
        // itemProgress[i] must be at least that long.
        int[] groupIcons = LayoutFilterBusHelpers.GROUP_ICONS;
        int[][] itemIcons = LayoutFilterBusHelpers.FILTER_ICONS;
        int[] groupNames = FilterResources.filterNameResIds;
        int[] groupColors = LayoutFilterBusHelpers.GROUP_COLORS;
        String[] titlePrefixes = LayoutFilterBusHelpers.TITLE_PREFIXES;
        String[][] itemNames = LayoutFilterBusHelpers.FILTER_NAMES;
        int[][] itemProgress = LayoutFilterBusHelpers.FILTER_LUTS;
        for (int i = 0; i < 12; i++) {
            FxGroup fxGroup = new FxGroup();
            // rowCount receives the group icon, columnCount the name resource id and spacing the
            // group colour.
            fxGroup.rowCount = groupIcons[i];
            fxGroup.columnCount = groupNames[i];
            fxGroup.spacing = groupColors[i];
            ArrayList<FxItem> list = new ArrayList<>();
            for (int j = 0; j < itemIcons[i].length; j++) {
                FxItem fxItem = new FxItem();
                fxItem.iconRes = itemIcons[i][j];
                // Labels are the prefix followed by a number from 101 upward: j 0 gives 101, j 8
                // gives 109, j 9 gives "1" + "10" = 110, and j 10 gives 111.
                if (j < 9) {
                    fxItem.text = titlePrefixes[i] + "10" + (j + 1);
                } else {
                    fxItem.text = titlePrefixes[i] + "1" + (j + 1);
                }
                fxItem.name = itemNames[i][j];
                // progress carries the LUT index that onFxSelected and applySelectedLut copy into
                // lutIndex.
                fxItem.progress = itemProgress[i][j];
                fxItem.id = groupColors[i];
                fxItem.selected = true;
                list.add(fxItem);
            }
            int color = groupColors[i];
            // A colour-only FxItem goes in front of each group and moves every resource item up by
            // one; selectedPosition and the history's IndexRange.end both count this leading
            // entry.
            list.add(0, new FxItem(color));
            fxGroup.fxItems = list;
            int[] groupItemIcons = itemIcons[i];
            // The art group is only offered in the single-photo editor.
            if (groupNames[i] == R.string.filter_origin_art) {
                if (this.typeOfEditor == IController.TypeOfEditor.Single) {
                    this.groups.add(fxGroup);
                }
            } else {
                this.groups.add(fxGroup);
            }
        }
        IController iController = this.controller;
        if (iController != null) {
            HistorySteps steps = iController.getHistorySteps();
            if (steps != null) {
                // The current step's layers seed filterParamsList, and the FILTERS step supplies
                // which category and item were chosen.
                EditState currentState = steps.getCurrentStep();
                this.filterParamsList.addAll(currentState.layers);
                EditState filterState = steps.findStepById(HistorySteps.HistoryIds.FILTERS);
                IndexRange indexRange = filterState.selection;
                if (indexRange != null) {
                    // IndexRange stores the choice as start = category and end = item position,
                    // the same layout OK writes.
                    this.appliedCategory = this.selectedCategory = indexRange.start;
                    this.selectedPosition = indexRange.end;
                    // The saved params are copied field by field into savedParams rather than
                    // shared, so later applies to currentParams leave this baseline unchanged.
                    CurveFilterParams a2 = filterState.current;
                    if (a2 != null) {
                        this.savedParams.intensity = a2.intensity;
                        this.savedParams.setFilterId(a2.filterId);
                        this.savedParams.useSketch = a2.useSketch;
                        this.savedParams.colorSketch = a2.colorSketch;
                        this.savedParams.lutIndex = a2.lutIndex;
                    }
                    int i2 = this.selectedCategory;
                    // Both indices are range-checked against the groups built above; a saved
                    // choice that is out of range leaves selectedItem null.
                    if (i2 >= 0 && i2 < this.groups.size()) {
                        FxGroup fxGroup2 = (FxGroup) this.groups.get(this.selectedCategory);
                        if (fxGroup2 != null) {
                            List<FxItem> items = fxGroup2.fxItems;
                            if (items != null) {
                                int i3 = this.selectedPosition;
                                if (i3 >= 0 && i3 < items.size()) {
                                    this.selectedItem = items.get(this.selectedPosition);
                                }
                            }
                        }
                    }
                } else {
                    // With no saved choice, a default LUT entry is turned into pipes and passed to
                    // restoreItems.
                    ArrayList arrayList = new ArrayList<>();
                    FilterParams filterParams = new CurveFilterParams();
                    filterParams.setFilterId(ImageProcess.FilterIds.LUT);
                    arrayList.add(filterParams);
                    List<PresetJob> b2 = this.controller.getStickerLayer().createPipes(arrayList, this.jobOptions);
                    this.controller.restoreItems(b2, arrayList);
                }
            }
        }
        getActivity();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), 0, false);
        this.categoryRecyclerView.setLayoutManager(linearLayoutManager2);
        Context context = getContext();
        this.categoryAdapter = new FxCategoryAdapter(context, this.groups);
        this.categoryRecyclerView.setAdapter(this.categoryAdapter);
        this.categoryAdapter.listener = this;
        FragmentActivity activity = getActivity();
        // The detail adapter starts with group 0's items; onItemSelected replaces them when a
        // group opens.
        List<FxItem> firstItems = ((FxGroup) this.groups.get(0)).fxItems;
        FxDetailAdapter fxDetailAdapter = new FxDetailAdapter(activity, firstItems);
        this.detailAdapter = fxDetailAdapter;
        fxDetailAdapter.typeStyle = this.typeStyle;
        fxDetailAdapter.textColor = this.textColor;
        this.detailRecyclerView.setAdapter(fxDetailAdapter);
        this.detailAdapter.listener = this;
        if (this.controller != null) {
            this.editorCallback = this.controller.getSelectionHolder();
        }
        EditorCallback4 editorCallback4 = this.editorCallback;
        if (editorCallback4 != null) {
            // The seek bar flag is true when a saved item position was restored.
            boolean z = this.selectedPosition != -1;
            ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).updateSeekBar(z, false, this.sketchApplied);
            this.progressInitialized = true;
            ((PhotoEditorActivity.EditorCallbackImpl) this.editorCallback).setProgress(100);
        }
        // Highlights the saved category, which is 0 when there is no history.
        this.categoryAdapter.setSelectedIndex(this.selectedCategory);
        // Non-default styles recolour the frame, buttons, title and back arrow with the colours
        // chosen in onCreate.
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            this.mainLayout.setBackgroundColor(this.backgroundColor);
            this.cancelButton.setColorFilter(this.textColor);
            this.okButton.setColorFilter(this.textColor);
            this.titleView.setTextColor(this.textColor);
            this.detailBackView.setImageResource(R.mipmap.ic_style_default_filter_back_white);
        }
    }

    @Override // editor.adapter.FxDetailAdapter.OnFxSelectedListener
    public final void onFxSelected(int i, FxItem fxItem) {
        this.selectedPosition = i;
        this.selectedItem = fxItem;
        EditorCallback4 editorCallback4 = this.editorCallback;
        if (editorCallback4 != null) {
            if (this.isArtGroup) {
                ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).setProgress(50);
            } else {
                ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).setProgress(100);
            }
            EditorCallback4 editorCallback42 = this.editorCallback;
            boolean z = this.selectedPosition != -1;
            ((PhotoEditorActivity.EditorCallbackImpl) editorCallback42).updateSeekBar(z, false, this.sketchApplied);
        }
        // detailItems is set only after a category other than 0 has opened, so earlier picks
        // update only the selection and the seek bar.
        if (this.detailItems != null) {
            // The applied category follows the opened category as soon as an item is picked.
            this.appliedCategory = this.currentCategory;
            if (this.isArtGroup) {
                applyArtItem(fxItem);
            } else if (this.controller != null && fxItem != null) {
                this.selectedItem = fxItem;
                String name = fxItem.name;
                // ORIGIN shows the unfiltered bitmaps but leaves filterParamsList and
                // currentParams unchanged.
                if (name != null && name.equals("ORIGIN")) {
                    EditorSteps editorSteps = this.controller.getStickerLayer();
                    if (editorSteps != null) {
                        List<PooledBitmap> bitmaps = editorSteps.getBitmaps();
                        this.controller.showStickers(bitmaps, true);
                    }
                } else {
                    EditorSteps editorSteps2 = this.controller.getStickerLayer();
                    if (editorSteps2 != null) {
                        this.currentParams.lutIndex = fxItem.progress;
                        this.currentParams.intensity = this.intensity;
                        this.currentParams.setFilterId(ImageProcess.FilterIds.LUT);
                        // In the single-photo editor, a LUT replaces any art effect by zeroing the
                        // FOGGED and SKETCH entries and locks the size; other editors keep those
                        // entries and unlock the size.
                        if (this.typeOfEditor == IController.TypeOfEditor.Single) {
                            resetFilters(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                            this.jobOptions.sizeLocked = true;
                        } else {
                            this.jobOptions.sizeLocked = false;
                        }
                        updateFilterParams(ImageProcess.FilterIds.LUT, this.currentParams);
                        List<PresetJob> b2 = editorSteps2.createPipes(this.filterParamsList, this.jobOptions);
                        if (b2.size() == 1) {
                            this.controller.setOverlay(b2.get(0));
                        } else if (b2.size() > 1) {
                            this.controller.showCollageItems(b2);
                        }
                    }
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_fxCancel) {
            // closing is set before showFragment so the onDestroyView path does not repeat this work.
            this.closing = true;
            IController iController = this.controller;
            if (iController != null && iController != null) {
                EditorSteps editorSteps = iController.getStickerLayer();
                if (editorSteps != null) {
                    List<PooledBitmap> bitmaps = editorSteps.getBitmaps();
                    this.controller.showStickers(bitmaps, true);
                }
                this.controller.showFragment(this);
            }
        } else if (id == R.id.editor_fxOk) {
            this.closing = true;
            IController iController2 = this.controller;
            if (iController2 != null) {
                EditorSteps editorSteps2 = iController2.getStickerLayer();
                if (editorSteps2 != null) {
                    boolean changed = false;
                    CurveFilterParams saved = this.savedParams;
                    if (saved != null) {
                        CurveFilterParams current = this.currentParams;
                        if (current != null
                                && (saved.intensity != current.intensity || saved.filterId != current.filterId || saved.lutIndex != current.lutIndex || saved.colorSketch != current.colorSketch || saved.useSketch != current.useSketch)) {
                            changed = true;
                        }
                    }
                    if (changed) {
                        if (this.controller != null) {
                            // The new FILTERS state holds the choice as IndexRange(start =
                            // selectedCategory, end = selectedPosition), the currentParams object
                            // itself and the live filterParamsList; onViewCreated reads all of
                            // these back on the next open.
                            EditState editState = new EditState();
                            editState.originId = HistorySteps.HistoryIds.FILTERS;
                            IndexRange indexRange = new IndexRange();
                            CurveFilterParams current2 = this.currentParams;
                            ImageProcess.FilterIds filterIds = current2.filterId;
                            indexRange.start = this.selectedCategory;
                            indexRange.end = this.selectedPosition;
                            editState.selection = indexRange;
                            editState.current = current2;
                            editState.layers = this.filterParamsList;
                            this.controller.setSelectedItem(editState);
                        }
                        List<PooledBitmap> bitmaps2 = editorSteps2.getBitmaps();
                        // A changed result is shown through showFilters, while an unchanged one
                        // restores the unfiltered bitmaps as Cancel does.
                        this.controller.showFilters(bitmaps2);
                    } else {
                        List<PooledBitmap> bitmaps3 = editorSteps2.getBitmaps();
                        this.controller.showStickers(bitmaps3, true);
                    }
                }
                // showFragment runs even when the sticker layer is null.
                this.controller.showFragment(this);
            }
        } else if (id == R.id.editor_detail_back) {
            FxCategoryAdapter fxCategoryAdapter = this.categoryAdapter;
            // Moves the strip highlight back to the applied category, so browsing another group
            // without picking anything leaves no trace in the strip.
            if (fxCategoryAdapter != null && fxCategoryAdapter.selectedIndex != this.appliedCategory) {
                fxCategoryAdapter.setSelectedIndex(this.appliedCategory);
            }
            this.titleView.setText(getResources().getString(R.string.fenvaro_filters));
            // With nothing applied (category 0 and no item), the unfiltered bitmaps are shown
            // again; otherwise the screen is left as it is.
            if (this.appliedCategory == 0 && this.selectedPosition == -1) {
                IController iController3 = this.controller;
                if (iController3 != null) {
                    EditorSteps editorSteps3 = iController3.getStickerLayer();
                    if (editorSteps3 != null) {
                        List<PooledBitmap> bitmaps4 = editorSteps3.getBitmaps();
                        this.controller.showStickers(bitmaps4, true);
                    }
                }
            }
            // Hides the panel; anything that follows the collapse is left to
            // PanelAnimationListener.
            animateDetail(false);
        }
    }

    /**
     * Dispatches an art-group item by name: ART_1 and ART_2 apply the sketch with and without
     * colour, and ART_3 applies FOGGED. Any other name only updates selectedItem.
     */
    public final void applyArtItem(FxItem fxItem) {
        this.selectedItem = fxItem;
        if (fxItem == null) {
            return;
        }
        String name = fxItem.name;
        switch (name) {
            case "ART_1":
                applySketch(true);
                break;
            case "ART_2":
                applySketch(false);
                break;
            case "ART_3": {
                EditorCallback4 editorCallback4 = this.editorCallback;
                if (editorCallback4 != null) {
                    // Before applying, ART_3 copies sketchApplied to the activity's
                    // artFilterApplied and shows the activity's bottom container through the
                    // callback.
                    boolean applied = this.sketchApplied;
                    PhotoEditorActivity photoEditorActivity = ((PhotoEditorActivity.EditorCallbackImpl) editorCallback4).activity;
                    photoEditorActivity.artFilterApplied = applied;
                    photoEditorActivity.bottomContainer.setVisibility(View.VISIBLE);
                }
                IController iController = this.controller;
                if (iController != null) {
                    EditorSteps editorSteps = iController.getStickerLayer();
                    if (editorSteps != null) {
                        this.currentParams.intensity = this.intensity;
                        this.currentParams.useSketch = false;
                        this.currentParams.setFilterId(ImageProcess.FilterIds.FOGGED);
                        // Fog replaces the LUT and the sketch: both are zeroed with useSketch
                        // cleared before FOGGED is stored.
                        resetFilters(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.SKETCH, false);
                        updateFilterParams(ImageProcess.FilterIds.FOGGED, this.currentParams);
                        PresetJobOptions options = this.jobOptions;
                        options.sizeLocked = true;
                        List<PresetJob> b2 = editorSteps.createPipes(this.filterParamsList, options);
                        if (b2.size() == 1) {
                            this.controller.setOverlay(b2.get(0));
                        } else if (b2.size() > 1) {
                            this.controller.showCollageItems(b2);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reapplies the remembered item as a LUT at the current intensity, and does nothing until both
     * an item position and an item are set. Unlike onFxSelected, it also clears useSketch, because
     * currentParams may last have carried a sketch.
     */
    public final void applySelectedLut() {
        if (this.controller != null && this.selectedPosition != -1 && this.selectedItem != null) {
            EditorSteps editorSteps = this.controller.getStickerLayer();
            if (editorSteps != null) {
                this.currentParams.lutIndex = this.selectedItem.progress;
                this.currentParams.intensity = this.intensity;
                this.currentParams.useSketch = false;
                this.currentParams.setFilterId(ImageProcess.FilterIds.LUT);
                if (this.typeOfEditor == IController.TypeOfEditor.Single) {
                    resetFilters(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                    this.jobOptions.sizeLocked = true;
                } else {
                    this.jobOptions.sizeLocked = false;
                }
                updateFilterParams(ImageProcess.FilterIds.LUT, this.currentParams);
                // Dispatches the pipes as the other applies do: one job becomes an overlay, and
                // several are shown as collage items.
                List<PresetJob> b2 = editorSteps.createPipes(this.filterParamsList, this.jobOptions);
                if (b2.size() == 1) {
                    this.controller.setOverlay(b2.get(0));
                } else if (b2.size() > 1) {
                    this.controller.showCollageItems(b2);
                }
            }
        }
    }
}
