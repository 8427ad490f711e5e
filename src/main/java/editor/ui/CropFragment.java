/*
 * Runs the photo editor's crop screen. It seeds a working crop transform from the host activity's
 * edit history. It lets the user change the straighten angle, mirror, aspect-ratio preset and X/Y
 * stretch, and sends each change to the crop view through dispatchCropParameter. The host activity
 * must implement IController; without it the handlers that edit the transform return without
 * effect. onViewCreated snapshots the angle, mirror and stretch values on entry, and cancelCrop
 * and onDestroyView write that snapshot back unless the finished flag is already set. OK bakes the
 * crop into the image layer and, when the transform changed, records a CROP history step and asks
 * the host to rebuild its items.
 */
package editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.crop.CropRatio;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;
import com.fenvaro.photos.imageprocs.model.Rotation;

import app.collage.crop.CornerHandle;
import app.collage.crop.CropState;
import app.collage.crop.EdgeHandle;
import app.editor.layer.SingleImageLayer;
import editing.EditorSteps;
import model.ScaleListener;
import app.filter.CropSettings;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.image.edit.ImageTransform;
import app.collage.resources.EditorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for every button and its own progress listener for the
 * angle seek bar. The two stretch bars get separate listener objects in onViewCreated.
 */
public class CropFragment extends Fragment implements View.OnClickListener, TextProgressView.SeekBarProgressClickListener
{
    /**
     * Adapter position of the Free preset, the first entry in both ratio arrays; All Reset selects
     * it.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The working transform that every control edits and that is dispatched to the crop view after
     * each change; OK and cancel read it last.
     */
    public ImageTransform cropState;
    public IController.TypeStyle typeStyle;
    /**
     * Read from the fragment arguments in onCreate and passed to computeFitBounds when OK is
     * pressed; they stay 0 if no arguments were given.
     */
    public int imageWidth,imageHeight;
    /**
     * False means no earlier crop, so onViewCreated starts on the Free ratio; true means the crop
     * view's last frame is restored instead.
     */
    public boolean hasCrop;
    public IController cropController;
    /**
     * Layers of the history step that was current in onCreate; OK attaches them to the new CROP
     * step as its temporary layers.
     */
    public ArrayList historyItems;
    /**
     * Steps recorded by OK, handed as a list to the sticker layer's createSavePipe.
     */
    public ArrayList<EditState> pendingSteps;
    public HistorySteps historySteps;
    /**
     * Entry snapshot of the mirror, written back by cancelCrop and onDestroyView.
     */
    public Mirror mirror;
    public float angle;
    /**
     * Current stretch values shown on the X and Y bars and their labels; the reset handlers zero
     * them and copy them into cropState.
     */
    public int tempStretchX, tempStretchY;
    public int backgroundColor;
    /**
     * Set by OK and by cancelCrop; once true, onDestroyView no longer restores the entry snapshot.
     */
    public boolean finished;
    public RectF cropRect;
    public RectF initialRect;
    public boolean applying = false; // lock to prevent multiple taps

    public ImageButton cancelButton, okButton, allResetButton, resetButton;
    public AppCompatRadioButton straightButton, mirrorVButton, mirrorHButton, presetButton, stretchButton;
    public TextProgressView seekBar;
    public LinearLayout topPanel;
    public ArrayList<CropSettings> ratioItems = new ArrayList<>();
    /**
     * Ratio chosen by the All Reset path and on entry without a crop. lastRatio is written only
     * when there was no earlier crop, and cancel and onDestroyView reapply it only when it is
     * non-null.
     */
    public CropRatio currentRatio = CropRatio.Free, lastRatio;
    public TextView seekValueText;
    /**
     * Paired index by index with cropRatios to build the preset list: entry i supplies the icons
     * and cropRatios[i] the ratio applied to the crop view.
     */
    public final AspectRatio[] aspectRatios;
    /**
     * Must hold at least as many entries as aspectRatios, since onViewCreated indexes both with
     * the same counter.
     */
    public final CropRatio[] cropRatios;
    public LinearLayout allResetLayout;
    public ConstraintLayout mainLayout;
    public RatioAdapter ratioAdapter;
    public AppCompatTextView xStretchValue, yStretchValue, allResetText;
    public AppCompatImageButton xStretchReset, yStretchReset;
    public TextProgressView xStretchProgress, yStretchProgress;
    public int tintColor;
    public LinearLayout stretchPanel, stretchPanelInner, centerLayout;
    public RecyclerView ratioRecycler;
    /**
     * The next three fields are the entry snapshot that the exit paths restore; the angle seek bar
     * and stretch bars change cropState but not these.
     */
    public int savedStretchX;
    public int savedStretchY;
    public float savedAngle;

    /**
     * Builds a fresh ImageTransform and copies the bounds, mirror, rotation, scale, angle, stretch
     * offsets and crop bounds across field by field; a null input yields null. OK uses it both for
     * the copy applied to the layer and for the copy stored in history.
     */
    public static ImageTransform copyCropState(ImageTransform crop){
        if(crop==null) return null;
        ImageTransform copy = new ImageTransform(null);
        copy.targetBounds = crop.targetBounds;
        copy.sourceBounds = crop.sourceBounds;
        copy.setMirror(crop.mirror);
        copy.rotationValue = crop.rotationValue;
        copy.scale = crop.scale;
        copy.angle = crop.angle;
        copy.offsetXPercent = crop.offsetXPercent;
        copy.offsetYPercent = crop.offsetYPercent;
        copy.cropBounds = crop.cropBounds;
        return copy;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden panel also gives up its space in the layout.
     */
    public static void setGroupVisible(ViewGroup view, boolean visible){
        view.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Sets the defaults used before onCreate. The tint is black on a white background; onCreate
     * swaps both for the white theme.
     */
    public CropFragment(){
        historyItems = new ArrayList<>();
        pendingSteps = new ArrayList<>();
        angle = 0;
        savedAngle = 0;
        finished = false;
        cropRect = new RectF();
        initialRect = new RectF();
        hasCrop = false;
        typeStyle = IController.TypeStyle.DEFAULT;
        tintColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        // Eleven entries; order sets the order of icons in the preset list.
        aspectRatios = new AspectRatio[]{
                AspectRatio.Free, AspectRatio.Origin, AspectRatio.OneToOne,
                AspectRatio.OneToTwo, AspectRatio.TwoToOne, AspectRatio.TwoToThree, AspectRatio.ThreeToTwo,
                AspectRatio.ThreeToFour, AspectRatio.FourToThree, AspectRatio.NineToSixteen, AspectRatio.SixteenToNine
        };
        // The first entry is currentRatio, which the field initializer has already set to Free
        // before this body runs, so position 0 maps to the Free ratio.
        cropRatios = new CropRatio[]{
                currentRatio, CropRatio.Origin, CropRatio.Ratio11, CropRatio.Ratio12, CropRatio.Ratio21,
                CropRatio.Ratio23, CropRatio.Ratio32, CropRatio.Ratio34, CropRatio.Ratio43, CropRatio.Ratio916,
                CropRatio.Ratio169
        };
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        context.getResources().getDimensionPixelSize(R.dimen.editor_heightActionBar);
    }

    /**
     * Seeds cropState from history. It uses the overlay transform of the current step, or else the
     * overlay of the step with the CROP id. Only the two bounds are taken over through reset;
     * angle, mirror and stretch keep the defaults of a new transform.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity act = getActivity();
        // The host activity is the controller only if it implements IController; otherwise
        // cropController stays null and the editing handlers skip their work.
        if(act instanceof IController){
            cropController = (IController) act;
        }
        if(cropController != null) {
            historySteps = cropController.getHistorySteps();
            if(historySteps != null) {
                EditState current = historySteps.getCurrentStep();
                // Copied before any editing so the CROP step built in OK can refer back to the
                // layers that existed when the screen opened.
                historyItems.addAll(current.layers);
                ImageTransform top = current.overlay;
                if(top!=null){
                    cropState = new ImageTransform(null);
                    cropState.reset(top.targetBounds, top.sourceBounds);
                }else {
                    // Fallback when the current step carries no transform: the bounds come from
                    // the last recorded CROP step, if it has an overlay.
                    EditState crop = historySteps.findStepById(HistorySteps.HistoryIds.CROP);
                    top = crop.overlay;
                    if(top!=null){
                        cropState = new ImageTransform(null);
                        cropState.reset(top.targetBounds, top.sourceBounds);
                    }
                }
            }
        }
        // With no transform in history, a default one is created so later handlers can dereference
        // cropState.
        if(cropState == null) {
            cropState = new ImageTransform(null);
            angle = cropState.angle;
        }
        if(cropController!=null){
            typeStyle = cropController.getTypeStyle();
        }
        // Only the WHITE style changes colours; the theming block in onViewCreated and
        // tintButtonIcon act for every style other than DEFAULT.
        if(typeStyle == IController.TypeStyle.WHITE){
            tintColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
        }
        // Bundle.getInt and getBoolean return 0 and false for absent keys, so a missing width or
        // height reaches computeFitBounds as 0.
        Bundle args = getArguments();
        if(args != null) {
            imageWidth = args.getInt("key_image_width");
            imageHeight = args.getInt("key_image_height");
            hasCrop = args.getBoolean("key_has_crop");
        }
    }

    /**
     * Inflated with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_crop, container, false);
    }

    /**
     * The crop view is always disabled and hidden here, whatever way the screen closes.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if(cropController!=null){
            CropControllerView cropView = cropController.getCropView();
            if(cropView!=null){
                cropView.cropEnabled = false;
                cropView.setVisibility(View.GONE);
            }
        }
        // Exit without OK or cancel, such as the fragment being removed by the host: the entry
        // snapshot is restored and the earlier ratio reapplied, so edits made on this screen do
        // not stick.
        if(!finished && cropController!=null) {
            if(cropState!=null) {
                cropState.setMirror(mirror);
                cropState.angle = savedAngle;
                cropState.offsetXPercent = savedStretchX;
                cropState.offsetYPercent = savedStretchY;
                CropControllerView cropView = cropController.getCropView();
                if(cropView!=null) {
                    if(lastRatio!=null) {
                        cropView.applyCropRatio(lastRatio);
                    }
                    cropView.dispatchCropParameter(cropState);
                    cropView.setCropState(false);
                }
            }
        }
    }

    /**
     * Refreshes only the angle label from cropState; the seek bar position is not touched here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(seekValueText!=null && cropState!=null){
            angle = cropState.angle;
            seekValueText.setText(String.valueOf((int)angle));
        }
    }

    /**
     * Binds views and listeners, prepares the crop view, takes the entry snapshot, fills the seek
     * bars and preset list, then applies theme colours and margins. The snapshot must come after
     * cropState is final and before any control can change it.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        cancelButton = view.findViewById(R.id.editor_cropCancel);
        okButton = view.findViewById(R.id.editor_cropOk);
        straightButton = view.findViewById(R.id.editor_cropStraight);
        mirrorVButton = view.findViewById(R.id.editor_cropMirrorV);
        mirrorHButton = view.findViewById(R.id.editor_cropMirrorH);
        presetButton = view.findViewById(R.id.editor_cropPreset);
        allResetButton = view.findViewById(R.id.editor_cropAllReset);
        stretchButton = view.findViewById(R.id.editor_cropStretch);
        stretchPanel = view.findViewById(R.id.editor_llStretch);
        xStretchReset = view.findViewById(R.id.editor_xStretchReset);
        yStretchReset = view.findViewById(R.id.editor_yStretchReset);
        allResetLayout = view.findViewById(R.id.ll_cropAllReset);
        allResetText = view.findViewById(R.id.editor_all_reset_text);
        mainLayout = view.findViewById(R.id.editor_crop_main);
        stretchPanelInner = view.findViewById(R.id.ll_stretch);
        xStretchProgress = view.findViewById(R.id.editor_xStretch_progress);
        yStretchProgress = view.findViewById(R.id.editor_yStretch_progress);
        xStretchValue = view.findViewById(R.id.editor_xStretchValue);
        yStretchValue = view.findViewById(R.id.editor_yStretchValue);
        seekBar = view.findViewById(R.id.editor_cropSeekBar);
        topPanel = view.findViewById(R.id.editor_cropTop);
        resetButton = view.findViewById(R.id.editor_cropReset);
        seekValueText = view.findViewById(R.id.editor_cropSeekValue);
        centerLayout = view.findViewById(R.id.ll_cropCenter);
        ratioRecycler = view.findViewById(R.id.editor_crop_recycler);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        straightButton.setOnClickListener(this);
        mirrorVButton.setOnClickListener(this);
        mirrorHButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);
        allResetButton.setOnClickListener(this);
        stretchButton.setOnClickListener(this);
        xStretchReset.setOnClickListener(this);
        yStretchReset.setOnClickListener(this);
        allResetLayout.setOnClickListener(this);
        seekBar.setSeekBarProgressClickListener(this);
        resetButton.setOnClickListener(this);
        // The angle reset button is usable only when there is a non-zero angle to clear;
        // onSeekProgressChanged keeps this in step afterwards.
        if(cropState == null || cropState.angle == 0){
            resetButton.setEnabled(false);
        }else{
            resetButton.setEnabled(true);
        }
        if(cropController!=null){
            CropControllerView cropView = cropController.getCropView();
            if(cropView != null) {
                // Without an earlier crop the view starts from a free frame and lastRatio records
                // Free for the exit paths to restore.
                if (!hasCrop) {
                    currentRatio = CropRatio.Free;
                    lastRatio = CropRatio.Free;
                    cropView.applyCropRatio(CropRatio.Free);
                    cropView.showCrop();
                } else {
                    cropView.showCrop();
                    RectF rect = cropView.lastCropRect;
                    // Restore the crop frame and move its handles onto it
                    CropState cropHelper = cropView.cropHelper;
                    if (cropHelper != null) {
                        // No stored frame: the helper's current rectangle is kept and its corner
                        // and edge handles are realigned to it.
                        if (rect == null) {
                            RectF helperRect = cropHelper.cropRect;
                            if (helperRect != null) {
                                helperRect.set(helperRect);
                                CornerHandle.updatePositions(cropHelper.cornerHandles, helperRect);
                                EdgeHandle.updatePositions(cropHelper.edgeHandles, helperRect);
                            }
                        } else {
                            // A stored frame exists: it is copied into the helper's rectangle and
                            // the handles are moved onto it, then the view is redrawn.
                            RectF helperRect = cropHelper.cropRect;
                            if (helperRect != null) {
                                helperRect.set(rect);
                                CornerHandle.updatePositions(cropHelper.cornerHandles, rect);
                                EdgeHandle.updatePositions(cropHelper.edgeHandles, rect);
                            }
                        }
                        cropView.invalidate();
                    }
                }
            }
        }
        // Snapshot of the values on entry. cancelCrop and onDestroyView write these back when the crop is not
        // confirmed.
        if(cropState!=null){
            // angle is kept in sync with cropState here, and again in onResume and onSeekStop,
            // because All Reset writes it back into cropState.
            angle = cropState.angle;
            savedStretchX = cropState.offsetXPercent;
            savedStretchY = cropState.offsetYPercent;
            savedAngle = angle;
            mirror = cropState.mirror;
        }

        // The straighten bar runs from 0 to 45 and its progress is used directly as degrees; a
        // fractional angle is shown truncated, e.g. 12.7 appears as 12.
        seekBar.setMax(45);
        seekBar.setProgress((int) angle);
        seekValueText.setText(String.valueOf((int)angle));

        // Cleared first so a recreated view does not append a second set of presets to the list
        // kept in the field.
        ratioItems.clear();
        for (int i = 0; i < aspectRatios.length; i++) {
            CropSettings item = new CropSettings();
            item.aspectRatio = aspectRatios[i];
            item.cropRatio = cropRatios[i];
            ratioItems.add(item);
        }
        // A horizontal strip of ratio icons; no row shows the selected icon until a preset is
        // tapped or All Reset selects position 0.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        ratioRecycler.setLayoutManager(layoutManager);
        ratioAdapter = new RatioAdapter(getContext(), ratioItems);
        ratioRecycler.setAdapter(ratioAdapter);

        // Stretch bars start from the transform's current offsets, and each reset button is
        // enabled only for a non-zero value.
        if(cropState!=null){
            tempStretchX = cropState.offsetXPercent;
            tempStretchY = cropState.offsetYPercent;
        }

        // Both stretch bars cap at 50.
        xStretchProgress.setMax(50);
        xStretchProgress.setProgress(tempStretchX);

        yStretchProgress.setMax(50);
        yStretchProgress.setProgress(tempStretchY);

        xStretchValue.setText(tempStretchX+"");
        yStretchValue.setText(tempStretchY+"");

        if(tempStretchX == 0){
            xStretchReset.setEnabled(false);
        }else {
            xStretchReset.setEnabled(true);
        }
        if(tempStretchY == 0){
            yStretchReset.setEnabled(false);
        }else {
            yStretchReset.setEnabled(true);
        }

        // The X and Y bars get separate listener objects that receive this fragment; the
        // fragment's own onSeekProgressChanged serves only the angle bar.
        xStretchProgress.setSeekBarProgressClickListener(new ProgressChangeListener(this));

        yStretchProgress.setSeekBarProgressClickListener(new TextProgressListener(this));

        // Re-tints buttons, text, backgrounds and bars for any non-default style; the radio button
        // icons are tinted in their unselected state.
        if(typeStyle != IController.TypeStyle.DEFAULT){
            int unselectTextColor = getResources().getColor(R.color.editor_black_ten);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            topPanel.setBackgroundColor(backgroundColor);
            resetButton.setColorFilter(tintColor);
            tintButtonIcon(straightButton, false);
            tintButtonIcon(mirrorVButton, false);
            tintButtonIcon(mirrorHButton, false);
            tintButtonIcon(presetButton, false);
            tintButtonIcon(stretchButton, false);
            straightButton.setTextColor(tintColor);
            mirrorVButton.setTextColor(tintColor);
            mirrorHButton.setTextColor(tintColor);
            presetButton.setTextColor(tintColor);
            stretchButton.setTextColor(tintColor);
            allResetButton.setColorFilter(tintColor);
            xStretchReset.setColorFilter(tintColor);
            yStretchReset.setColorFilter(tintColor);
            allResetText.setTextColor(tintColor);
            yStretchValue.setTextColor(tintColor);
            xStretchValue.setTextColor(tintColor);
            mainLayout.setBackgroundColor(backgroundColor);
            stretchPanel.setBackgroundColor(backgroundColor);
            stretchPanelInner.setBackgroundColor(backgroundColor);
            xStretchProgress.setProgressColor(getResources().getColor(R.color.editor_theme_color));
            xStretchProgress.setBgColor(unselectTextColor);
            yStretchProgress.setProgressColor(getResources().getColor(R.color.editor_theme_color));
            yStretchProgress.setBgColor(unselectTextColor);
            seekBar.setProgressColor(getResources().getColor(R.color.editor_theme_color));
            seekBar.setBgColor(unselectTextColor);
            seekBar.setThumbColor(getResources().getColor(R.color.editor_theme_color));
            seekValueText.setTextColor(tintColor);
        }

        // API 23 and below get no top margin and a 5dp bottom margin on the centre row; newer
        // versions get 10dp and 15dp. The cast assumes the row sits inside a LinearLayout.
        if(Build.VERSION.SDK_INT<= Build.VERSION_CODES.M) {
            int bottomMargin = EditorUtils.dpToPx(requireContext(), 5f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = bottomMargin;
            centerLayout.setLayoutParams(layoutParams);
        }else{
            int topMargin = EditorUtils.dpToPx(requireContext(), 10f);
            int bottomMargin = EditorUtils.dpToPx(requireContext(), 15f);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            centerLayout.setLayoutParams(layoutParams);
        }
    }


    @Override
    public final void onSeekStart(){
        if(cropController!=null){
            // Saving stays disabled while crop is paused and is turned back on in onSeekStop.
            cropController.setSaveEnabled(false);
        }
    }

    /**
     * Re-enables saving and reads back the angle the seek callbacks wrote into cropState, so the
     * angle field matches the final bar position.
     */
    @Override
    public final void onSeekStop(){
        if(cropController!=null){
            cropController.setSaveEnabled(true);
        }
        if(cropState!=null){
            angle = cropState.angle;
        }
    }

    /**
     * Closes the preset strip only if it is open; this and the two methods below keep at most one
     * of the three panels open at a time.
     */
    public final void collapsePreset(){
        if(presetButton.isSelected()) {
            presetButton.setSelected(false);
            tintButtonIcon(presetButton, false);
            presetButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
            setGroupVisible(ratioRecycler, false);
        }
    }

    /**
     * Closes the straighten panel only if it is open.
     */
    public final void collapseStraight(){
        if(straightButton.isSelected()) {
            straightButton.setSelected(false);
            straightButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
            tintButtonIcon(straightButton, false);
            setGroupVisible(topPanel, false);
        }
    }

    /**
     * Closes the stretch panel only if it is open.
     */
    public final void collapseStretch(){
        if(stretchButton.isSelected()){
            stretchButton.setSelected(false);
            tintButtonIcon(stretchButton, false);
            stretchButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
            setGroupVisible(stretchPanel, false);
        }
    }

    /**
     * Dispatches on the clicked view's id. Transform edits go into cropState and are pushed to the
     * crop view straight away; the three panel buttons only toggle which tool row is visible.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_cropCancel) {
            cancelCrop();
        } else if (id == R.id.editor_cropOk) {
            // Does nothing without a controller or while a confirm is already in progress;
            // applying is not cleared anywhere in this class.
            if(cropController == null || applying) return;
            applying = true; // lock to prevent multiple taps
            // finished is set before any work, so the exit path in onDestroyView does not write the pre-edit
            // snapshot back over the confirmed crop.
            finished = true;
            CropControllerView cropView = cropController.getCropView();
            cropController.setUndoEnabled(true);
            cropController.refreshView();
            if(cropView != null) {
                // The crop's fitted size for the original image dimensions becomes cropBounds,
                // anchored at the origin. For example, a 300 by 200 fit gives cropBounds (0, 0,
                // 300, 200).
                RectF crop = cropState.computeFitBounds(imageWidth, imageHeight);
                cropState.cropBounds = new RectF(0, 0, crop.width(), crop.height());
                // The layer receives a copy with mirror and angle cleared, so those two are not
                // part of what the layer stores.
                ImageTransform copy = copyCropState(cropState);
                copy.setMirror(Mirror.NONE);
                copy.angle = 0;
                // The layer work runs only when the crop view has a listener, which is cast to
                // SingleImageLayer; the copy's bounds come from the image rectangle and the
                // helper's crop frame.
                if(cropView.cropParamsListener!=null){
                    copy.setBounds(cropView.imageRect, cropView.cropHelper.cropRect);
                    ScaleListener listener = cropView.cropParamsListener;
                    if(listener!=null){
                        SingleImageLayer layer = (SingleImageLayer) listener;
                        // The layer's draw matrix is rebuilt from its original and view
                        // rectangles, and the layer is flagged as cropped.
                        Matrix matrix = copy.computeMatrix(layer.originalRect, layer.viewRect);
                        layer.cropState = copy;
                        layer.drawMatrix.set(matrix);
                        layer.isCropped = true;
                    }
                    cropView.cropParameter = copy;
                    RectF helperRect = cropView.cropHelper.cropRect;
                    RectF lastRect = cropView.lastCropRect;
                    // The frame just confirmed becomes the stored frame that onViewCreated
                    // restores next time this screen opens with a crop.
                    if(lastRect!=null){
                        lastRect.set(helperRect);
                    }
                    ((SingleImageLayer) cropView.cropParamsListener).applyCrop(cropView.imageRect, helperRect,
                            cropView.cropParameter, true);
                }
                // cropState takes the copy's bounds before isModified is checked, so the check
                // sees the frame the layer just received.
                cropState.setBounds(copy.sourceBounds, copy.targetBounds);
                if(cropState.isModified()) {
                    if(cropController!=null && cropState.isModified() && historySteps!=null){
                        // The new history step is tagged with the CROP id, which onCreate looks up
                        // on a later visit. It carries its own copy of the transform plus the
                        // entry layers as temporary layers, and an empty layer list.
                        EditState step = new EditState();
                        ImageTransform cropCopy = copyCropState(cropState);
                        cropCopy.cropBounds = cropState.cropBounds;
                        step.originId = HistorySteps.HistoryIds.CROP;
                        step.overlay = cropCopy;
                        step.tempLayers = historyItems;
                        step.layers = new ArrayList<>();
                        pendingSteps.add(step);
                        historySteps.addStep(step);
                    }
                    // The host's sticker layer turns the pending steps into the items the host
                    // then shows; afterwards the crop view leaves crop mode.
                    List result = cropController.getStickerLayer().createSavePipe(pendingSteps, false);
                    cropController.showCollageItems(result);
                    cropView.setCropState(false);
                    if (cropController != null) {
                        EditorSteps steps = cropController.getStickerLayer();
                        if(steps!=null) {
                            // The sticker layer's current bitmaps are handed to the host to
                            // refresh its filter previews.
                            List<PooledBitmap> images = steps.getBitmaps();
                            cropController.showFilters(images);
                        }
                    }
                }else{
                    // An unchanged transform records nothing: undo is switched off again and the
                    // screen closes through the same restore path as Cancel.
                    cropController.setUndoEnabled(false);
                    cancelCrop();
                }
            }

        } else if (id == R.id.editor_cropStraight) {
            collapsePreset();
            collapseStretch();
            if(straightButton.isSelected()){
                straightButton.setSelected(false);
                straightButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
                tintButtonIcon(straightButton, false);
                setGroupVisible(topPanel, false);
            }else {
                straightButton.setSelected(true);
                straightButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_theme_color));
                tintButtonIcon(straightButton, true);
                setGroupVisible(topPanel, true);
            }
        } else if (id == R.id.editor_cropMirrorV) {
            // The V button treats the mirror as two flags and flips the HORIZONTAL one. NONE
            // becomes HORIZONTAL, VERTICAL becomes BOTH, and each maps back on a second press.
            if(cropController!=null){
                CropControllerView cropView = cropController.getCropView();
                if(cropView!=null){
                    Mirror mirror = cropState.mirror;
                    if(mirror == Mirror.VERTICAL){
                        cropState.setMirror(Mirror.BOTH);
                    }else if(mirror == Mirror.HORIZONTAL){
                        cropState.setMirror(Mirror.NONE);
                    }else if(mirror == Mirror.BOTH){
                        cropState.setMirror(Mirror.VERTICAL);
                    }else{
                        cropState.setMirror(Mirror.HORIZONTAL);
                    }
                    cropView.dispatchCropParameter(cropState);
                }
            }
        } else if (id == R.id.editor_cropMirrorH) {
            // The H button flips the VERTICAL flag. NONE becomes VERTICAL, HORIZONTAL becomes
            // BOTH, and each maps back on a second press.
            if(cropController!=null){
                CropControllerView cropView = cropController.getCropView();
                if(cropView!=null){
                    Mirror mirror = cropState.mirror;
                    if(mirror == Mirror.HORIZONTAL){
                        cropState.setMirror(Mirror.BOTH);
                    }else if(mirror == Mirror.VERTICAL){
                        cropState.setMirror(Mirror.NONE);
                    }else if(mirror == Mirror.BOTH){
                        cropState.setMirror(Mirror.HORIZONTAL);
                    }else{
                        cropState.setMirror(Mirror.VERTICAL);
                    }
                    cropView.dispatchCropParameter(cropState);
                }
            }
        } else if (id == R.id.editor_cropPreset) {
            // Closes the other two panels first so the preset strip is the only one open.
            collapseStraight();
            collapseStretch();
            if(presetButton.isSelected()){
                presetButton.setSelected(false);
                presetButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
                tintButtonIcon(presetButton, false);
                setGroupVisible(ratioRecycler, false);
            }else {
                presetButton.setSelected(true);
                presetButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_theme_color));
                tintButtonIcon(presetButton, true);
                setGroupVisible(ratioRecycler, true);
            }
        } else if (id == R.id.editor_cropReset) {
            // Clears rotation, angle and mirror and puts both bounds back to the default bounds.
            // The stretch offsets and the chosen ratio are left as they are.
            if(cropState!=null && cropController!=null){
                cropState.rotationValue = Rotation.ZERO;
                cropState.angle = 0;
                cropState.mirror = Mirror.NONE;
                cropState.sourceBounds.set(ImageTransform.defaultBounds);
                cropState.targetBounds.set(ImageTransform.defaultBounds);
                // Disabled again until the angle bar moves off zero; the label and bar are updated
                // only when a crop view exists.
                resetButton.setEnabled(false);
                CropControllerView cropView = cropController.getCropView();
                if(cropView!=null){
                    cropState.angle = 0;
                    cropView.dispatchCropParameter(cropState);
                    seekValueText.setText(String.valueOf(0));
                    seekBar.setProgress(0);
                }

            }
        }else if (id == R.id.editor_cropStretch) {
            // Closes the other two panels first so the stretch panel is the only one open.
            collapseStraight();
            collapsePreset();
            if(stretchButton.isSelected()){
                stretchButton.setSelected(false);
                stretchButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_crop_text_color));
                tintButtonIcon(stretchButton, false);
                setGroupVisible(stretchPanel, false);
            }else {
                stretchButton.setSelected(true);
                stretchButton.setTextColor(requireActivity().getResources().getColor(R.color.editor_theme_color));
                tintButtonIcon(stretchButton, true);
                setGroupVisible(stretchPanel, true);
            }
        }else if (id == R.id.editor_xStretchReset) {
            // The field is zeroed even without a crop view, but cropState and the X controls
            // change only when one exists. The Y reset below follows the same pattern.
            tempStretchX = 0;
            if (cropController != null) {
                CropControllerView cropView = cropController.getCropView();
                if (cropView != null) {
                    cropState.offsetXPercent = tempStretchX;
                    cropView.dispatchCropParameter(cropState);

                    xStretchReset.setEnabled(tempStretchX != 0);
                    xStretchProgress.setProgress(tempStretchX);
                    xStretchValue.setText(tempStretchX+"");
                }
            }
        }else if (id == R.id.editor_yStretchReset) {
            tempStretchY = 0;
            if (cropController != null) {
                CropControllerView cropView = cropController.getCropView();
                if (cropView != null) {
                    cropState.offsetYPercent = tempStretchY;
                    cropView.dispatchCropParameter(cropState);

                    yStretchReset.setEnabled(tempStretchY != 0);
                    yStretchProgress.setProgress(tempStretchY);
                    yStretchValue.setText(tempStretchY+"");
                }
            }
        } else if(id == R.id.editor_cropAllReset || id == R.id.ll_cropAllReset){
            // Resets ratio, mirror, angle and both stretch offsets at once, but unlike the angle
            // reset it does not touch rotation or bounds.
            tempStretchX = 0;
            tempStretchY = 0;
            angle = 0;
            if (cropController != null) {
                CropControllerView cropView = cropController.getCropView();
                if (cropView != null) {
                    // Selecting DEFAULT_INDEX and refreshing the whole list makes the Free icon
                    // the only highlighted one.
                    currentRatio = CropRatio.Free;
                    ratioAdapter.selectedPosition = DEFAULT_INDEX;
                    ratioAdapter.notifyDataSetChanged();
                    cropView.applyCropRatio(currentRatio);

                    cropState.setMirror(Mirror.NONE);
                    cropState.angle = angle;

                    // Always disabled here, since the angle has just been set to 0.
                    resetButton.setEnabled(cropState.angle != 0);
                    seekValueText.setText((int) angle + "");
                    cropState.offsetXPercent = tempStretchX;
                    cropState.offsetYPercent = tempStretchY;
                    cropView.dispatchCropParameter(cropState);

                    yStretchReset.setEnabled(tempStretchY != 0);
                    yStretchProgress.setProgress(tempStretchY);
                    yStretchValue.setText(tempStretchY + "");

                    xStretchReset.setEnabled(tempStretchX != 0);
                    xStretchProgress.setProgress(tempStretchX);
                    xStretchValue.setText(tempStretchX + "");
                    seekBar.setProgress((int) angle);
                }
            }
        }
    }

    /**
     * Angle bar callback: the progress value is written as the angle in degrees, pushed to the
     * crop view, and shown in the label. The reset button is enabled whenever the value is
     * non-zero.
     */
    @Override
    public final void onSeekProgressChanged(TextProgressView seekBar, int i) {
        if(cropController!=null){
            CropControllerView cropView = cropController.getCropView();
            if(cropView!=null){
                cropState.angle = i;
                cropView.dispatchCropParameter(cropState);
                resetButton.setEnabled(i != 0);
                seekValueText.setText(String.valueOf(i));
            }
        }
    }

    /**
     * Acts only for non-default styles. It colours the button's top compound drawable, index 1 in
     * Android's left, top, right, bottom order: the theme's selected colour when selected, the
     * tint colour otherwise.
     */
    public final void tintButtonIcon(AppCompatRadioButton button, boolean select){
        if(typeStyle != IController.TypeStyle.DEFAULT){
            Drawable drawable = button.getCompoundDrawables()[1];
            if(select) {
                drawable.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color),
                        PorterDuff.Mode.SRC_ATOP);
            }else{
                drawable.setColorFilter(tintColor,
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Marks the screen finished first, so onDestroyView will not restore a second time. It then
     * writes the entry snapshot back, dispatches it, reapplies the earlier ratio, leaves crop mode
     * and passes this fragment to the host's showFragment.
     */
    public final void cancelCrop(){
        finished = true;
        if(cropController!=null) {
            // Only the angle, mirror and stretch are restored; bounds changed by a ratio tap stay
            // in cropState.
            ImageTransform state = cropState;
            if(state!=null) {
                state.setMirror(mirror);
                state.angle = savedAngle;
                state.offsetXPercent = savedStretchX;
                state.offsetYPercent = savedStretchY;
                CropControllerView cropView = cropController.getCropView();
                if(cropView!=null) {
                    cropView.dispatchCropParameter(cropState);
                    if(lastRatio!=null) {
                        cropView.applyCropRatio(lastRatio);
                    }
                    cropView.setCropState(false);
                }
                cropController.showFragment(CropFragment.this);
            }
        }
    }

    /**
     * Row of the preset strip. Tapping its icon applies that row's ratio to the crop view at once,
     * refits cropState to the new frame, and pushes the result to the image layer.
     */
    public final class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final ImageView iconView;
        public RatioViewHolder(View root) {
            super(root);
            iconView = root.findViewById(R.id.editor_ratio_icon);
            iconView.setOnClickListener(this);
            // Non-default styles swap the icon background for the white ripple drawable.
            if(typeStyle != IController.TypeStyle.DEFAULT){
                iconView.setBackgroundResource(R.drawable.editor_radio_ripple_bg_white);
            }
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the row is detached or mid-update, and such taps are
            // ignored.
            if(position != RecyclerView.NO_POSITION) {
                if (ratioAdapter != null) {
                    CropRatio cropRatio = ratioAdapter.items.get(position).
                            cropRatio;
                    ratioAdapter.selectedPosition = position;
                    if (cropController != null) {
                        CropControllerView cropView = cropController.getCropView();
                        if (cropView != null) {
                            cropView.applyCropRatio(cropRatio);
                            // Bounds are taken after the ratio is applied, so they describe the
                            // resized frame. The crop view's parameter then points at cropState
                            // itself rather than a copy.
                            cropState.setBounds(cropView.imageRect, cropView.cropHelper.cropRect);
                            ScaleListener listener = cropView.cropParamsListener;
                            if(listener!=null){
                                ((SingleImageLayer)listener).applyCropMatrix(cropState);
                            }
                            cropView.cropParameter = cropState;
                            cropView.dispatchCropParameter(cropState);
                        }
                    }
                    // Refreshes the new row and the previously selected one. For example, with row
                    // 3 selected and row 5 tapped, lastSelectedPosition still holds 3 because
                    // onBindViewHolder updates it only when row 5 is rebound.
                    ratioAdapter.notifyItemChanged(ratioAdapter.selectedPosition);
                    ratioAdapter.notifyItemChanged(ratioAdapter.lastSelectedPosition);
                }
            }
        }
    }

    /**
     * Shows one icon per CropSettings entry, using the selected icon for the row at
     * selectedPosition.
     */
    public final class RatioAdapter extends RecyclerView.Adapter {
        public List<CropSettings> items = new ArrayList<>();
        /**
         * -1 means no preset is highlighted, which is the state when the screen opens.
         */
        public int selectedPosition = -1;
        /**
         * Written during binding to the last row drawn as selected, so a later tap can refresh
         * that row back to its plain icon.
         */
        public int lastSelectedPosition = -1;
        public final LayoutInflater inflater;

        /**
         * Keeps the list passed in rather than copying it, so the fragment's ratioItems and this
         * adapter share one list.
         */
        public RatioAdapter(Context ctx, ArrayList items) {
            this.inflater = LayoutInflater.from(ctx);
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.editor_ratio_list_item,
                    parent, false);
            return new RatioViewHolder(view);
        }

        /**
         * Binding the selected row also records it as lastSelectedPosition; every other row gets
         * its plain icon.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RatioViewHolder holder1 = (RatioViewHolder) holder;
            AspectRatio aspectRatio = items.get(position).aspectRatio;
            if (selectedPosition == position) {
                lastSelectedPosition = selectedPosition;
                holder1.iconView.setImageResource(aspectRatio.
                        resSelectIconId);
            } else {
                holder1.iconView.setImageResource(aspectRatio.
                        resIconId);
            }
        }

        /**
         * A null list is reported as empty.
         */
        @Override
        public final int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }
}
