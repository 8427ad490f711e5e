/*
 * Panel with two sliders that preview skin rosy and whiten filters, then either record the result
 * as a history step or discard it. onCreate copies the layers and point of the controller's
 * current history step. Each slider move turns its progress into an intensity and writes it into
 * historyValues and the shared filterParams; applyFilter then puts a copy of that filter into
 * filterList and renders it. OK records an EditState only when a value differs from its start,
 * while Cancel, or leaving the view without OK, ends through finishEditing, which records nothing.
 * The finished flag keeps finishEditing from running twice.
 */
package editor.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import editor.indicator.EditorListener;
import editor.indicator.ProgressValue;
import app.bitmap.EditState;
import app.bitmap.FloatPoint;
import app.bitmap.PooledBitmap;
import app.collage.resources.EditorUtils;
import app.edit.PresetJob;
import app.filter.params.CurveFilterParams;
import editing.EditorSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkinRosyFragment extends Fragment implements View.OnClickListener, EditorListener, SeekBar.OnSeekBarChangeListener {
    public ConstraintLayout mainLayout;
    public AppCompatTextView rosyLabel;
    public IndicatorSeekBar rosySeekBar;
    public AppCompatTextView whitenLabel;
    public AppCompatSeekBar whitenSeekBar;
    public AppCompatTextView valueText;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public IController controller;
    /**
     * Rosy intensity in stored units, not slider units: progress 30 gives -0.3, so a nonnegative
     * progress yields a zero or negative value.
     */
    public float rosyValue = 0.0f;
    /**
     * Whiten intensity in stored units: slider progress times 4 over 100, so progress 20 gives
     * 0.8.
     */
    public float whitenValue = 0.0f;
    /**
     * Set by Cancel and OK before they finish, so onDestroyView does not finish a second time.
     */
    public boolean finished = false;
    /**
     * Values read from the history step in onViewCreated; isChanged compares against them.
     */
    public float initialRosy = 0;
    public float initialWhiten = 0;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public AppCompatTextView whitenText;
    /**
     * These defaults serve every non-DEFAULT style; only WHITE replaces them with its resource
     * colors in onCreate.
     */
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int seekBarBackgroundColor = Color.BLACK;
    /**
     * Layers of the current history step. applyFilter replaces entries here with copies and adds
     * at most one entry per filter id.
     */
    public ArrayList filterList = new ArrayList();
    /**
     * Shared scratch parameters reused by both sliders: each move sets the filter id and
     * intensity, and applyFilter then copies them, so later moves do not alter entries already
     * placed in filterList.
     */
    public CurveFilterParams filterParams = new CurveFilterParams();
    /**
     * Working copy of the step's point: x is rosy and y is whiten, both in stored units.
     */
    public FloatPoint historyValues = new FloatPoint();
    @Override
    public void onRosyProgress(ProgressValue progressValue) {
        // Negating before dividing maps progress 30 to -0.3.
        rosyValue = ((float) -progressValue.value) / 100;
        filterParams.setFilterId(ImageProcess.FilterIds.SKIN_ROSY);
        filterParams.intensity = rosyValue;
        historyValues.x = rosyValue;
        applyFilter(filterList, filterParams);
    }

    public boolean isChanged() {
        // Exact float comparison: a slider moved away and back onto its start value counts as
        // unchanged.
        return initialRosy != rosyValue || whitenValue != initialWhiten;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity parent = getActivity();
        if (parent instanceof IController) {
            controller = (IController) parent;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
            HistorySteps historySteps = controller.getHistorySteps();
            // Without history, filterList starts empty and historyValues keeps its initial values.
            if (historySteps != null) {
                EditState state = historySteps.getCurrentStep();
                filterList.addAll(state.layers);
                // A copy of the step's point, so the sliders' writes stay out of that step.
                historyValues.x = state.point.x;
                historyValues.y = state.point.y;
            }
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            textColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            seekBarBackgroundColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_rosy_whiten, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view torn down without Cancel or OK still ends the session the way Cancel does.
        if (!finished) {
            finishEditing();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.editor_rosy_skin_main);
        rosyLabel = view.findViewById(R.id.editor_skin_white_rosy_text);
        rosySeekBar = view.findViewById(R.id.editor_skin_white_rosy_seekBar);
        whitenLabel = view.findViewById(R.id.editor_skin_whiten_rosy);
        whitenSeekBar = view.findViewById(R.id.editor_whiten_seekBar);
        valueText = view.findViewById(R.id.editor_whiten_value);
        cancelButton = view.findViewById(R.id.editor_skinCancel);
        okButton = view.findViewById(R.id.editor_skinOk);
        whitenText = view.findViewById(R.id.editor_whiten_text);
        // Listeners are attached before the setProgress calls below, so restoring a whiten value
        // that moves the slider runs onProgressChanged, and with it applyFilter, once.
        whitenSeekBar.setOnSeekBarChangeListener(this);
        rosySeekBar.setOnSeekChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        if (historyValues != null) {
            // Values are kept as stored fractions; the sliders get slider units. x = -0.3 gives
            // rosy 30, and y = 0.8 gives whiten 0.8 * 100 / 4 = 20, the inverse of onProgressChanged.
            initialRosy = historyValues.x;
            initialWhiten = historyValues.y;
            rosyValue = initialRosy;
            whitenValue = initialWhiten;
            valueText.setText(String.valueOf((int) (historyValues.y * 100 / 4)));
            whitenSeekBar.setProgress((int) (historyValues.y * 100 / 4));
            rosySeekBar.setProgress((int) (-historyValues.x * 100));
        }

        // The rosy IndicatorSeekBar is left uncolored; only the plain whiten slider gets thumb and
        // track tints.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            Drawable drawable = whitenSeekBar.getThumb();
            if (drawable != null) {
                drawable.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            drawable = whitenSeekBar.getProgressDrawable();
            if (drawable != null) {
                drawable.setColorFilter(seekBarBackgroundColor, PorterDuff.Mode.SRC_ATOP);
            }

            valueText.setTextColor(textColor);
            cancelButton.setColorFilter(textColor);
            okButton.setColorFilter(textColor);
            rosyLabel.setTextColor(textColor);
            whitenText.setTextColor(textColor);
            whitenLabel.setTextColor(textColor);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_skinCancel) {
            finished = true;
            finishEditing();
        } else if (id == R.id.editor_skinOk) {
            finished = true;
            if (controller != null) {
                EditorSteps editorSteps = controller.getStickerLayer();
                if (editorSteps != null) {
                    if (isChanged()) {
                        if (controller != null) {
                            EditState state = new EditState();
                            state.originId = HistorySteps.HistoryIds.BEAUTY;
                            state.current = filterParams;
                            state.layers = filterList;
                            // A fresh point built from the current values, separate from
                            // historyValues.
                            FloatPoint point = new FloatPoint();
                            point.x = rosyValue;
                            point.y = whitenValue;
                            state.point = point;
                            controller.setSelectedItem(state);
                        }
                        List<PooledBitmap> stickerBitmaps = editorSteps.getBitmaps();
                        controller.showFilters(stickerBitmaps);
                    } else {
                        List<PooledBitmap> stickerBitmaps = editorSteps.getBitmaps();
                        controller.showStickers(stickerBitmaps, isChanged());
                    }
                }
                controller.showFragment(this);
            }
        }
    }

    @Override
    public void onIndicatorTrackingStart(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onIndicatorTrackingStop() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 20 gives whitenValue 0.8 and the label text "80 "; fromUser is not checked, so
        // programmatic changes apply the filter too.
        whitenValue = (float) (progress * 4) / 100;
        valueText.setText(progress * 4 + " ");
        historyValues.y = whitenValue;
        filterParams.setFilterId(ImageProcess.FilterIds.SKIN_WHITEN);
        filterParams.intensity = whitenValue;
        applyFilter(filterList, filterParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Ends the session without recording a step: bitmaps from getStickerLayer go to showStickers
     * with the change flag. showFragment then gets this fragment, even when getStickerLayer is
     * null.
     */
    public void finishEditing() {
        if (controller != null) {
            EditorSteps editorSteps = controller.getStickerLayer();
            if (editorSteps != null) {
                List<PooledBitmap> stickerBitmaps = editorSteps.getBitmaps();
                controller.showStickers(stickerBitmaps, isChanged());
            }
            controller.showFragment(this);
        }
    }

    // Replaces the matching filter in the list with a copy (or adds it) and renders the copy.
    public void applyFilter(ArrayList filterList, CurveFilterParams params) {
        // Nothing happens without a controller, so with no host the list is left unchanged as
        // well.
        if (controller == null || params == null) return;
        // The copy keeps later writes to the caller's shared params out of filterList; for
        // example, a rosy move then a whiten move leaves separate rosy and whiten copies in the
        // list.
        CurveFilterParams filterParams = new CurveFilterParams();
        filterParams.setFilterId(params.filterId);
        filterParams.intensity = params.intensity;
        ImageProcess.FilterIds filterIds = filterParams.filterId;
        if (EditorUtils.containsFilter(filterIds, filterList)) {
            // Only the first entry with this id is replaced by the copy, so the history step's own
            // entry stays as it was. Every item must be a CurveFilterParams or the cast throws.
            for (int i = 0; i < filterList.size(); i++) {
                CurveFilterParams param = (CurveFilterParams) filterList.get(i);
                if (param.filterId == filterIds) {
                    filterList.set(i, filterParams);
                    break;
                }
            }
        } else {
            filterList.add(filterParams);
        }
        EditorSteps editorSteps = controller.getStickerLayer();
        if (editorSteps != null) {
            // Only the changed filter goes, as a one-element list, to createPipes; the jobs it
            // returns are passed to showCollageItems.
            List<PresetJob> presetJobs = editorSteps.createPipes(Collections.singletonList(filterParams), new PresetJobOptions(false, false, false));
            controller.showCollageItems(presetJobs);
        }
    }
}
