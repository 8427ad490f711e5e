/*
 * Runs a tuning panel over the editor image: a horizontal list of twelve adjustments, with one
 * seek bar for ordinary entries and two seek bars for GRAIN. onCreate takes the controller from
 * the host activity and copies the current step's layer params; TuneLoader then builds the list
 * entries and onPostExecute selects the saved entry through onSelect. Seek bar moves go through
 * applyTuneProgress or applyGrain, which update the list entry, rebuild currentState and merge it
 * into tuneHistory via updateTuneState before asking the controller to render. OK records an
 * EditState through saveTune, while cancel and onDestroy hand the sticker layer's bitmaps back to
 * the controller.
 */
package editor.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.collage.resources.EditorUtils;
import app.edit.PresetJob;
import app.filter.OriginalFilterState;
import app.filter.blend.FilterResources;
import app.filter.params.CurveFilterParams;
import editing.EditorSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TuneFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TuneAdapter.TuneSelectListener {
    public static final int DEFAULT_INDEX = 0;
    public IController editorController;

    /**
     * Set by OK and finishEditing so that onDestroy does not show the sticker bitmaps a second
     * time.
     */
    public boolean applied = false;
    /**
     * Set once any seek bar drag ends; it decides whether saveTune records a step and whether
     * cancel asks for confirmation.
     */
    public boolean tuneChanged = false;

    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;

    @ColorInt
    public int accentColor = 0xff000000;
    @ColorInt
    public int backgroundColor = 0xffffffff;
    @ColorInt
    public int thumbColor = 0xff000000;
    @ColorInt
    public int progressColor = 0xff000000;

    /**
     * One entry per adjustment, filled by TuneLoader; intensity here is in display units, so 0.5
     * is stored as 50.
     */
    public ArrayList<OriginalFilterState> tuneList = new ArrayList<>();
    /**
     * Per-filter params that are passed to the controller, at most one entry per filter id as kept
     * by updateTuneState.
     */
    public ArrayList<CurveFilterParams> tuneHistory = new ArrayList<>();
    /**
     * Params of the latest change only, rebuilt by applyTuneProgress and applyGrain and saved as
     * the step's current value.
     */
    public CurveFilterParams currentState = new CurveFilterParams();
    public int selectedIndex = DEFAULT_INDEX;
    /**
     * True when the controller reports empty history; it hides the OK and cancel bar and skips the
     * re-render in onDestroy and saveTune.
     */
    public boolean restricted = false;
    /**
     * Consumed by the next applyTuneProgress call, which then skips building render jobs once and
     * clears the flag.
     */
    public boolean skipNextApply = false;

    public LinearLayout containerLayout;

    public RecyclerView tuneMenuRecycler;
    public TuneAdapter tuneAdapter;

    public LinearLayout bottomBar;
    public LinearLayout seekBarContainer;
    public LinearLayoutCompat grainContainer;
    public TextView titleView;
    public TextView seekValueView;
    public ImageButton resetButton;
    public SeekBar tuneSeekBar;
    public ImageButton cancelButton;
    public ImageButton okButton;

    /**
     * 磨砂关联
     */
    public AppCompatImageButton grainResetButton;
    public AppCompatTextView grainFilmTitle;
    public AppCompatTextView grainFilmValue;
    public AppCompatSeekBar grainFilmSeekBar;
    public AppCompatTextView grainRoughnessTitle;
    public AppCompatTextView grainRoughnessValue;
    public AppCompatSeekBar grainRoughnessSeekBar;

    /**
     * The entry whose controls are shown; the seek bar handlers and resetTune do nothing to it
     * while it is null.
     */
    public OriginalFilterState currentTune;
    public HistorySteps historySteps;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The controller is only taken when the host activity implements IController; otherwise
        // every controller-dependent step below is skipped.
        if (activity instanceof IController) {
            editorController = (IController) activity;
        }
        if (editorController != null) {
            this.styleType = editorController.getTypeStyle();
            this.historySteps = editorController.getHistorySteps();
            this.restricted = editorController.isHistoryEmpty();
            if (historySteps != null) {
                EditState state = historySteps.getCurrentStep();
                // Seeds tuneHistory with the layers of the current step, so earlier adjustments
                // show up again when the panel reopens.
                tuneHistory.addAll(state.layers);
            }
        }
        // Only the WHITE style overrides the default black-on-white colours; tinting in
        // onPostExecute applies to any non-default style.
        if (styleType == IController.TypeStyle.WHITE) {
            accentColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_tunes2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving without OK and outside restricted mode returns the sticker layer's bitmaps to
        // the controller, passing tuneChanged along.
        if (!applied && !restricted && editorController != null) {
            EditorSteps stickerLayer = editorController.getStickerLayer();
            if (stickerLayer != null) {
                List<PooledBitmap> render = stickerLayer.getBitmaps();
                editorController.showStickers(render, tuneChanged);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        containerLayout = view.findViewById(R.id.editor_tuneContainer);

        tuneMenuRecycler = view.findViewById(R.id.editor_tuneMenuRecyclerView);
        tuneMenuRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tuneAdapter = new TuneAdapter(getContext(), tuneList);
        tuneAdapter.setIconStyle(styleType, accentColor);
        tuneAdapter.setOnTuneSelectListener(this);
        tuneMenuRecycler.setAdapter(tuneAdapter);

        seekBarContainer = view.findViewById(R.id.ll_tune);
        titleView = view.findViewById(R.id.editor_tuneTitle);
        seekValueView = view.findViewById(R.id.editor_tuneSeekValue);
        resetButton = view.findViewById(R.id.editor_tuneReset);
        tuneSeekBar = view.findViewById(R.id.editor_tuneSeekBar);
        tuneSeekBar.setOnSeekBarChangeListener(this);
        resetButton.setOnClickListener(this);

        grainContainer = view.findViewById(R.id.ll_tune_grain);
        grainResetButton = view.findViewById(R.id.btn_grain_reset);
        grainFilmTitle = view.findViewById(R.id.tv_tune_grain_film_title);
        grainFilmValue = view.findViewById(R.id.tv_tune_grain_film_value);
        grainFilmSeekBar = view.findViewById(R.id.tune_grain_film_progress);
        grainRoughnessTitle = view.findViewById(R.id.tv_tune_grain_roughness_title);
        grainRoughnessValue = view.findViewById(R.id.tv_tune_grain_roughness_value);
        grainRoughnessSeekBar = view.findViewById(R.id.tune_grain_roughness_progress);
        bottomBar = view.findViewById(R.id.editor_tune_bottom);
        grainResetButton.setOnClickListener(this);
        grainFilmSeekBar.setOnSeekBarChangeListener(this);
        grainRoughnessSeekBar.setOnSeekBarChangeListener(this);

        cancelButton = view.findViewById(R.id.editor_tuneMenuCancel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.editor_tuneMenuOk);
        okButton.setOnClickListener(this);

        // In restricted mode there is no OK or cancel bar at all.
        if (restricted) {
            bottomBar.setVisibility(View.GONE);
        }

        // The list is filled asynchronously, so until onPostExecute runs no entry is selected and
        // currentTune stays null.
        new TuneLoader().execute();
    }

    /**
     * Builds the twelve list entries from the FilterResources arrays, matches each against
     * tuneHistory to restore saved values, and reads the saved selection from the TUNE history
     * step.
     */
    public final class TuneLoader extends AsyncTask<String, Void, List<OriginalFilterState>> {
        @Override
        protected List<OriginalFilterState> doInBackground(String... strings) {
            ImageProcess.FilterIds[] filterIds = FilterResources.getFilterIds();
            int[] iconResIds = FilterResources.getFilterIconResIds();
            int[] descResIds = FilterResources.getFilterDescResIds();
            // Reads exactly twelve entries, so each FilterResources array must hold at least
            // twelve items.
            for (int i = 0; i < 12; i++) {
                ImageProcess.FilterIds filterId = filterIds[i];
                OriginalFilterState f = new OriginalFilterState();
                f.setFilterId(filterId);
                // The description resource id goes through setRotation and is read back in
                // onSelect as the title text; setFlipMode receives the icon id.
                f.setRotation(descResIds[i]);
                f.setFlipMode(iconResIds[i]);
                // saved values of this filter, or defaults when it was never changed
                CurveFilterParams params = null;
                for (CurveFilterParams lf : tuneHistory) {
                    if (filterId == lf.getFilterId()) {
                        params = lf;
                        break;
                    }
                }
                if (params == null) {
                    params = new CurveFilterParams();
                }
                // Saved intensity is a fraction and the list works in display units, e.g. 0.35
                // becomes 35.
                f.setIntensity(params.intensity * 100f);
                // SHARPEN and BLUR start at 0, while every other adjustment gets a lower bound of
                // -1.0, i.e. -100 on the display scale.
                if (filterId != ImageProcess.FilterIds.SHARPEN && filterId != ImageProcess.FilterIds.BLUR) {
                    f.minValue = -1.0f;
                } else {
                    f.minValue = 0.0f;
                }
                f.setContrast(params.grainSize);
                f.setIntensity2(params.amountSize);
                tuneList.add(f);
            }
            if (editorController != null) {
                HistorySteps historySteps = editorController.getHistorySteps();
                if (historySteps != null) {
                    // The TUNE step restores which entry was selected and the last params applied.
                    EditState state = historySteps.findStepById(HistorySteps.HistoryIds.TUNE);
                    selectedIndex = state.mode;
                    currentState = state.current;
                }
            }
            return tuneList;
        }

        @Override
        protected void onPostExecute(List<OriginalFilterState> filterStates) {
            super.onPostExecute(filterStates);
            if (tuneList != null) {
                // The adapter's own list is refilled rather than replaced, keeping the reference
                // the adapter already holds.
                ArrayList<OriginalFilterState> items = tuneAdapter.items;
                if (items != null) {
                    items.clear();
                    tuneAdapter.items.addAll(tuneList);
                    tuneAdapter.notifyDataSetChanged();
                }
                // Both the old and the new selected rows are refreshed so the highlight moves.
                int previousPosition = tuneAdapter.selectedPosition;
                tuneAdapter.selectedPosition = selectedIndex;
                tuneAdapter.notifyItemChanged(previousPosition);
                tuneAdapter.notifyItemChanged(tuneAdapter.selectedPosition);
                if (filterStates.size() > 0) {
                    // In restricted mode the first push triggered by this selection does not build
                    // render jobs.
                    if (restricted) {
                        skipNextApply = true;
                    }
                    // selectedIndex comes from the saved step and must be a valid position in the
                    // list, or get throws.
                    onSelect(selectedIndex, filterStates.get(selectedIndex));
                }
            }
            if (styleType != IController.TypeStyle.DEFAULT) {
                containerLayout.setBackgroundColor(backgroundColor);

                resetButton.setColorFilter(accentColor);
                grainResetButton.setColorFilter(accentColor);

                seekValueView.setTextColor(accentColor);
                cancelButton.setColorFilter(accentColor);
                okButton.setColorFilter(accentColor);
                titleView.setTextColor(accentColor);

                // HUE and TEMPERATURE keep their gradient drawables untinted, so the main seek bar
                // is tinted only for other entries.
                if (currentTune != null && (currentTune.getFilterId() != ImageProcess.FilterIds.HUE
                        && ImageProcess.FilterIds.TEMPERATURE != currentTune.getFilterId())) {
                    tintSeekBar(tuneSeekBar);
                }
                tintSeekBar(grainFilmSeekBar);
                grainFilmTitle.setTextColor(accentColor);
                grainFilmValue.setTextColor(accentColor);
                tintSeekBar(grainRoughnessSeekBar);
                grainRoughnessTitle.setTextColor(accentColor);
                grainRoughnessValue.setTextColor(accentColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.editor_tuneMenuCancel) {
            confirmCancel();
        } else if (id == R.id.editor_tuneMenuOk) {
            // Marked applied before saving so onDestroy does not show the sticker bitmaps again.
            applied = true;
            if (editorController != null) {
                saveTune();
                editorController.showFragment(this);
            }
        } else if (id == R.id.editor_tuneReset) {
            if (currentTune != null) resetTune();
        } else if (id == R.id.btn_grain_reset) {
            if (currentTune != null) resetTune();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.editor_tuneSeekBar) {
            if (fromUser && editorController != null) {
                // While dragging, a Single editor renders every change; other editors only update
                // labels and the list entry until the drag ends.
                if (editorController.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                    // The seek bar runs in steps of 4 display units, so progress 30 is passed as
                    // 120.
                    applyTuneProgress(progress * 4, false, true);
                } else {
                    applyTuneProgress(progress * 4, false, false);
                }
            }
        } else if (seekBar.getId() == R.id.tune_grain_film_progress) {
            if (fromUser && editorController != null && currentTune != null) {
                // Both grain bars map progress 0 to 100 onto 0 to 1, e.g. 37 becomes 0.37.
                final float sharp = progress / 100f;
                currentTune.setIntensity2(sharp);
                if (editorController.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                    applyGrain(true);
                } else {
                    applyGrain(false);
                }
            }
        } else if (seekBar.getId() == R.id.tune_grain_roughness_progress) {
            if (fromUser && editorController != null && currentTune != null) {
                final float contrast = progress / 100f;
                currentTune.setContrast(contrast);
                if (editorController.getTypeOfEditor() == IController.TypeOfEditor.Single) {
                    applyGrain(true);
                } else {
                    applyGrain(false);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Any finished drag counts as a change, even when the value ends where it started.
        tuneChanged = true;
        boolean update = false;
        if (seekBar.getId() == R.id.editor_tuneSeekBar) {
            applyTuneProgress(seekBar.getProgress() * 4, true, true);
        } else if (seekBar.getId() == R.id.tune_grain_film_progress) {
            // Only non-Single editors render here, because Single editors already rendered while
            // the bar moved.
            if (editorController != null && editorController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
                update = true;
                if (currentTune != null)
                    currentTune.setIntensity2(seekBar.getProgress() / 100f);
            }
        } else if (seekBar.getId() == R.id.tune_grain_roughness_progress) {
            if (editorController != null && editorController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
                update = true;
                if (currentTune != null)
                    currentTune.setContrast(seekBar.getProgress() / 100f);
            }
        }
        // The value was written to currentTune above, so applyGrain renders the final grain
        // settings once.
        if (update) applyGrain(true);
    }

    /**
     * Pushes currentTune's grain values to the labels, the reset button and the selected list
     * entry; with update set it also builds fresh grain params, merges them into tuneHistory and
     * asks the controller to render.
     */
    public void applyGrain(boolean update) {
        try {
            if (currentTune != null) {
                float contrast = currentTune.getContrast();
                float sharp = currentTune.getIntensity2();
                boolean enabled;
                // The reset button stays usable while either grain value is non-zero.
                if (contrast == 0f && sharp == 0f) {
                    enabled = false;
                } else {
                    enabled = true;
                }
                grainResetButton.setEnabled(enabled);

                // Labels show whole percents, truncated, so 0.379 is shown as 37.
                grainFilmValue.setText("" + (int) (sharp * 100));
                grainRoughnessValue.setText("" + (int) (contrast * 100));
                // Keeps the list entry in step with currentTune so switching away and back
                // restores the same grain values.
                if (tuneList != null)
                    tuneList.get(selectedIndex).setIntensity2(sharp);
                if (tuneList != null)
                    tuneList.get(selectedIndex).setContrast(contrast);
                if (editorController != null && update) {
                    EditorSteps stickerLayer = editorController.getStickerLayer();
                    currentState = new CurveFilterParams();
                    currentState.setGrainSize(contrast);
                    currentState.setAmountSize(sharp);
                    currentState.setFilterId(currentTune.getFilterId());
                    updateTuneState(currentTune.getFilterId(), currentState);
                    // With saved params, a render job is built only for this one filter; otherwise
                    // the sticker bitmaps are shown as they are.
                    if (tuneHistory.size() > 0) {
                        List<PresetJob> presetJobs = stickerLayer.createPipes(Collections.singletonList(currentState), new PresetJobOptions(false, false, false));
                        editorController.showCollageItems(presetJobs);
                    } else {
                        List<PooledBitmap> render = stickerLayer.getBitmaps();
                        editorController.showStickers(render, tuneChanged);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a value already scaled to display units from the seek bar's zero point, shifts it by
     * the entry's minimum, and shows and stores the result; showPreview also updates the reset
     * button and is passed to the render options, while applyAll rebuilds currentState and
     * renders.
     */
    public void applyTuneProgress(int progress, boolean showPreview, boolean applyAll) {
        try {
            if (currentTune != null) {
                // Seek bar zero is the minimum, so with min -1.0 progress 100 yields 0 and
                // progress 200 yields 100; with min 0 the value is unchanged.
                int progressValue = progress + (int) (100f * currentTune.minValue);
                boolean enabled = progressValue != 0;
                // The reset button is updated only when a drag ends or on reset, not during a
                // drag.
                if (showPreview) {
                    if (resetButton.isEnabled() != enabled)
                        resetButton.setEnabled(enabled);
                }
                seekValueView.setText(String.valueOf(progressValue));
                if (tuneAdapter != null) {
                    if (tuneList != null && selectedIndex >= 0) {
                        // Both the list entry and the adapter copy get the shifted value, so the
                        // row shows what the label shows.
                        tuneList.get(selectedIndex).setIntensity(progressValue);
                        ArrayList<OriginalFilterState> items = tuneAdapter.items;
                        if (items != null && tuneList != null) {
                            items.clear();
                            tuneAdapter.items.addAll(tuneList);
                        }
                        tuneAdapter.notifyItemChanged(tuneAdapter.selectedPosition);
                    }
                }
                // Render params use a fraction again: a display value of 50 becomes intensity 0.5.
                if (editorController != null && applyAll) {
                    EditorSteps stickerLayer = editorController.getStickerLayer();
                    currentState = new CurveFilterParams();
                    currentState.setIntensity(progressValue / 100f);
                    currentState.setFilterId(currentTune.getFilterId());
                    updateTuneState(currentTune.getFilterId(), currentState);
                    if (tuneHistory.size() > 0) {
                        // skipNextApply suppresses the render for just this call and is then
                        // cleared.
                        if (!skipNextApply) {
                            List<PresetJob> presetJobs = stickerLayer.createPipes(Collections.singletonList(currentState), new PresetJobOptions(false, false, showPreview));
                            editorController.showCollageItems(presetJobs);
                        }
                        skipNextApply = false;
                    } else {
                        List<PooledBitmap> render = stickerLayer.getBitmaps();
                        editorController.showStickers(render, tuneChanged);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches the controls to the chosen entry: GRAIN shows the two grain bars with their stored
     * values, while any other entry resizes the main bar to its range, swaps the bar drawable to
     * suit the filter and re-applies its stored intensity.
     */
    @Override
    public void onSelect(int position, OriginalFilterState filterState) {
        selectedIndex = position;
        if (filterState != null) {
            // GRAIN only fills the bars and labels here and renders nothing until a bar is moved.
            if (filterState.getFilterId() == ImageProcess.FilterIds.GRAIN) {
                currentTune = filterState;
                seekBarContainer.setVisibility(View.GONE);
                grainContainer.setVisibility(View.VISIBLE);

                int c = (int) (filterState.getContrast() * 100f);
                int s = (int) (filterState.getIntensity2() * 100f);
                grainFilmValue.setText("" + s);
                grainRoughnessValue.setText("" + c);
                grainFilmSeekBar.setProgress(s);
                grainRoughnessSeekBar.setProgress(c);
            } else {
                seekBarContainer.setVisibility(View.VISIBLE);
                grainContainer.setVisibility(View.GONE);
                int i = (int) filterState.getIntensity();
                int max = (int) (100f * filterState.maxValue);
                // Example: minValue -1.0 and maxValue 1.0 give -100 and 100, so the bar's max is
                // 50 steps.
                int min = (int) (100f * filterState.minValue);
                // one seek bar step stands for 4 units of the value
                tuneSeekBar.setMax((max - min) / 4);
                // Integer division truncates, so intensity 42 with min -100 gives step 35, which
                // maps back to 40.
                tuneSeekBar.setProgress((i - min) / 4);
                seekValueView.setText("" + i);
                boolean enabled;
                if (i == 0) {
                    enabled = false;
                } else {
                    enabled = true;
                }

                if (resetButton.isEnabled() != enabled)
                    resetButton.setEnabled(enabled);

                currentTune = filterState;
                // A newly set drawable is given the old drawable's bounds so it draws in the same
                // area.
                if (tuneSeekBar.getProgressDrawable() != null) {
                    Rect bounds = tuneSeekBar.getProgressDrawable().getBounds();
                    Context context = getContext();
                    if (bounds != null && context != null) {
                        if (ImageProcess.FilterIds.HUE == filterState.getFilterId()) {
                            tuneSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_tone_gradient_seek_bar_selector));
                        } else if (ImageProcess.FilterIds.TEMPERATURE == filterState.getFilterId()) {
                            tuneSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_temperature_gradient_seek_bar_selector));
                        } else if (styleType != IController.TypeStyle.DEFAULT) {
                            tuneSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_white_seek_bar_selector));
                        } else {
                            tuneSeekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.editor_default_seek_bar_selector));
                        }
                        tuneSeekBar.getProgressDrawable().setBounds(bounds);
                    }
                }
                // Re-applies the entry's value as the bar holds it, so a truncated value such as
                // 42 is pushed as 40.
                applyTuneProgress(tuneSeekBar.getProgress() * 4, false, true);
            }
            // The title comes from the string resource id stored through setRotation in
            // TuneLoader.
            titleView.setText(filterState.getRotation());
        }
    }

    /**
     * Returns the current entry to zero: for GRAIN both values are cleared and re-rendered, for
     * others the bar moves to the step whose shifted value is 0.
     */
    public void resetTune() {
        if (currentTune != null) {
            if (currentTune.getFilterId() == ImageProcess.FilterIds.GRAIN) {
                if (tuneList != null) {
                    tuneList.get(selectedIndex).setContrast(0f);
                    tuneList.get(selectedIndex).setIntensity2(0f);
                }
                currentTune.setContrast(0f);
                currentTune.setIntensity2(0f);
                grainFilmSeekBar.setProgress(0);
                grainRoughnessSeekBar.setProgress(0);
                applyGrain(true);
            } else {
                // With min -1.0 this is 100, i.e. bar step 25, which applyTuneProgress turns into
                // display value 0.
                int progressValue = 0 - (int) (100f * currentTune.minValue);
                tuneSeekBar.setProgress(progressValue / 4);
                applyTuneProgress(progressValue, true, true);
                if (tuneAdapter != null) {
                    if (tuneList != null) {
                        // Sets the list entry to exactly 0 after the call above, then refreshes
                        // the adapter copy and the selected row.
                        tuneList.get(selectedIndex).setIntensity(0);
                        ArrayList<OriginalFilterState> items = tuneAdapter.items;
                        if (items != null && tuneList != null) {
                            items.clear();
                            tuneAdapter.items.addAll(tuneList);
                        }
                        tuneAdapter.notifyItemChanged(tuneAdapter.selectedPosition);
                    }
                }
            }
        }
    }

    /**
     * Records a TUNE history step only when something changed; the step stores the selected index,
     * the last params and the tuneHistory list itself.
     */
    public void saveTune() {
        if (tuneChanged && editorController != null) {
            EditState state = new EditState();
            state.originId = HistorySteps.HistoryIds.TUNE;
            state.mode = selectedIndex;
            state.current = currentState;
            state.layers = tuneHistory;
            editorController.setSelectedItem(state);
        }
        // Outside restricted mode the sticker layer's bitmaps are handed to the controller's
        // filter view.
        if (!restricted) {
            EditorSteps stickerLayer = editorController.getStickerLayer();
            if (stickerLayer != null) {
                List<PooledBitmap> render = stickerLayer.getBitmaps();
                editorController.showFilters(render);
            }
        }
    }

    /**
     * Keeps one entry per filter id in tuneHistory: a match is replaced by a new params object
     * holding lf's intensity, grain size and amount size, otherwise lf itself is appended.
     */
    public void updateTuneState(ImageProcess.FilterIds filterId, CurveFilterParams lf) {
        if (EditorUtils.containsFilter(filterId, tuneHistory)) {
            for (int i = 0; i < tuneHistory.size(); i++) {
                CurveFilterParams curve = tuneHistory.get(i);
                if (curve.getFilterId() == filterId) {
                    CurveFilterParams copy = new CurveFilterParams();
                    copy.setFilterId(filterId);
                    copy.setIntensity(lf.getIntensity());
                    copy.setGrainSize(lf.getGrainSize());
                    copy.setAmountSize(lf.getAmountSize());
                    tuneHistory.set(i, copy);
                    break;
                }
            }
        } else {
            tuneHistory.add(lf);
        }
        // In non-Single editors the history steps then hold this same list object, so later edits
        // to tuneHistory show there too.
        if (historySteps != null && editorController != null && editorController.getTypeOfEditor() != IController.TypeOfEditor.Single) {
            historySteps.listeners = tuneHistory;
        }
    }

    /**
     * Leaves without saving: marks the panel applied, shows the sticker bitmaps and hands this
     * fragment back to the controller.
     */
    public void finishEditing() {
        applied = true;
        if (editorController != null) {
            EditorSteps stickerLayer = editorController.getStickerLayer();
            if (stickerLayer != null) {
                List<PooledBitmap> render = stickerLayer.getBitmaps();
                editorController.showStickers(render, tuneChanged);
            }
            editorController.showFragment(this);
        }
    }

    /**
     * After any change, cancel goes through a confirmation dialog whose callback holds this
     * fragment; without changes it leaves at once.
     */
    public void confirmCancel() {
        if (tuneChanged) {
            CancelOperateDialog dialog = new CancelOperateDialog(getActivity(), styleType);
            dialog.listener = new DialogDismissCallback(this, dialog);
            dialog.show();
        } else {
            finishEditing();
        }
    }

    /**
     * Colours the thumb and progress drawables with SRC_ATOP so their shapes keep their alpha and
     * only the colour changes.
     */
    public void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null)
            progress.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
    }


}
