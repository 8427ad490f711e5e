/*
 * Lets the user adjust a vignette's intensity and radius with two seek bars and previews each
 * change through the host activity's controller. onCreate captures the controller and edit
 * session, copies the current history step's layers, and picks the colour palette. onViewCreated
 * finds any existing vignette entry and loads its values into the sliders and into savedVignette.
 * Slider moves rebuild the vignette parameters and send a preview pipeline to the controller. OK
 * records an EditState when the values differ from the saved ones; Cancel, or the view being
 * destroyed without either button, only hands back the session bitmaps through finishEditing.
 */
package editor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.collage.resources.EditorUtils;
import app.edit.PresetJob;
import editing.EditorSteps;
import app.filter.params.CurveFilterParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for editing the vignette. It keeps its own list of the current state's filters. The list
 * starts with the same parameter objects; preview replaces the vignette entry instead of changing it.
 */
public class VignetteFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public AppCompatSeekBar vignetteSeekBar;

    public AppCompatImageButton cancelButton, okButton, resetButton;
    public AppCompatTextView valueText;

    public IController editorController;

    /**
     * Intensity times 100. The strength slider shows half of it, so the default 50 sits at slider
     * position 25.
     */
    public int strength = 50;
    /**
     * Radius times 100. The radius slider shows a quarter of it.
     */
    public int amount = 0;

    /**
     * Set by Cancel and OK, so onDestroyView does not publish results and close the fragment a second time.
     */
    public boolean applied = false;

    public IController.TypeStyle typeColor = IController.TypeStyle.DEFAULT;
    public ConstraintLayout mainLayout;
    public AppCompatTextView titleText;
    public AppCompatTextView strengthNameText;
    public AppCompatSeekBar strengthSeekBar;
    public AppCompatTextView strengthValueText;
    public AppCompatTextView radiusNameText;
    public int mainTextColor = Color.BLACK;
    public int themeColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int trackColor = Color.BLACK;
    /**
     * Filters of the history step that was current at creation. previewVignette swaps or appends
     * the vignette entry here, and OK passes the whole list as the new state's layers.
     */
    public ArrayList<CurveFilterParams> vignette = new ArrayList<>();

    /**
     * Vignette being edited. Until the first preview it is the very entry found in the list, or a
     * fresh object when there is none.
     */
    public CurveFilterParams currentVignette = new CurveFilterParams();
    /**
     * Values at opening, copied field by field so that hasChanges can compare them with
     * currentVignette.
     */
    public CurveFilterParams savedVignette = new CurveFilterParams();
    /**
     * Assigned only when a controller exists, which is why previewVignette can call
     * editorController after checking this field alone.
     */
    public EditorSteps editSession;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The host activity must implement IController. Otherwise every controller-driven step
        // here and in the other callbacks is skipped.
        if (activity instanceof IController) {
            this.editorController = (IController) activity;
        }
        if (editorController != null) {
            typeColor = editorController.getTypeStyle();
            editSession = editorController.getEditorSteps();
            HistorySteps editSteps = editorController.getHistorySteps();
            if (editSteps != null) {
                EditState baseState = editSteps.getCurrentStep();
                vignette.addAll(baseState.layers);
            }
        }
        // Only WHITE replaces the default palette. The colours are read here so that onViewCreated
        // can apply them once the views exist.
        if (typeColor == IController.TypeStyle.WHITE) {
            mainTextColor = getResources().getColor(R.color.editor_white_mode_color);
            themeColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            trackColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_vignette, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Covers leaving without pressing a button, such as back navigation. The applied flag
        // stops a second showStickers/showFragment after Cancel or OK has already run them.
        if (!applied) {
            finishEditing();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        vignetteSeekBar = view.findViewById(R.id.editor_vignette_seek_bar);
        cancelButton = view.findViewById(R.id.editor_vignetteCancel);
        okButton = view.findViewById(R.id.editor_vignetteOk);
        resetButton = view.findViewById(R.id.editor_vignette_reset);
        valueText = view.findViewById(R.id.editor_vignette_value);
        mainLayout = view.findViewById(R.id.editor_vignette_main);
        titleText = view.findViewById(R.id.editor_vignette_title);
        strengthNameText = view.findViewById(R.id.editor_vignette_strength_name);
        strengthSeekBar = view.findViewById(R.id.editor_vignette_strength_seek_bar);
        strengthValueText = view.findViewById(R.id.editor_vignette_strength_value);
        radiusNameText = view.findViewById(R.id.editor_vignette_radius_name);
        // Both seek bars share this listener, and onProgressChanged tells them apart by id.
        vignetteSeekBar.setOnSeekBarChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        if (editorController != null) {
            ImageProcess.FilterIds mode = ImageProcess.FilterIds.VIGNETTE;
            CurveFilterParams editMode = null;
            // Lấy mode init của Vignette ra
            for (CurveFilterParams params : vignette) {
                if (mode == params.filterId) {
                    editMode = params;
                    break;
                }
            }
            currentVignette = editMode;
            if (editMode != null) {
                // Trace: radius 0.4 and intensity 0.6 give amount 40 and strength 60, so the
                // sliders are set to 10 and 30.
                amount = Math.round(editMode.radius * 100);
                strength = Math.round(editMode.intensity * 100);
                savedVignette.intensity = editMode.intensity;
                savedVignette.radius = editMode.radius;
                strengthValueText.setText(strength + " ");
                valueText.setText(amount + "");
                // These calls reach onProgressChanged with fromUser false, so loading neither
                // starts a preview nor enables reset.
                strengthSeekBar.setProgress(strength / 2);
                vignetteSeekBar.setProgress(amount / 4);
            } else {
                // With no existing entry, savedVignette and currentVignette both come from new
                // CurveFilterParams objects that nothing has changed, so they are compared as they
                // are until a preview runs.
                currentVignette = new CurveFilterParams();
            }
        }
        // DEFAULT keeps the colours from the layout. Any other style gets the palette chosen in
        // onCreate.
        if (typeColor != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(themeColor);
            resetButton.setColorFilter(mainTextColor);
            valueText.setTextColor(mainTextColor);
            cancelButton.setColorFilter(mainTextColor);
            okButton.setColorFilter(mainTextColor);

            titleText.setTextColor(mainTextColor);
            strengthNameText.setTextColor(mainTextColor);
            strengthValueText.setTextColor(mainTextColor);
            radiusNameText.setTextColor(mainTextColor);
            Drawable vignetteThumb = vignetteSeekBar.getThumb();
            if (vignetteThumb != null) {
                vignetteThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable vignetteTrack = vignetteSeekBar.getProgressDrawable();
            if (vignetteTrack != null) {
                vignetteTrack.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable strengthThumb = strengthSeekBar.getThumb();
            if (strengthThumb != null) {
                strengthThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable strengthTrack = strengthSeekBar.getProgressDrawable();
            if (strengthTrack != null) {
                strengthTrack.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.editor_vignetteCancel) {
            // Cancel records nothing from vignette or currentVignette; finishEditing only shows
            // the session bitmaps again.
            applied = true;
            finishEditing();
        } else if (viewId == R.id.editor_vignetteOk) {
            applied = true;
            if (editorController != null) {
                EditorSteps editSession = editorController.getEditorSteps();
                if (editSession != null) {
                    // Changed values become a new EditState carrying the edited vignette and the
                    // full layer list. Unchanged values take the same route as Cancel, with false
                    // as the change flag.
                    if (hasChanges()) {
                        if (editorController != null) {
                            EditState state = new EditState();
                            state.originId = HistorySteps.HistoryIds.VIGNETTE;
                            state.current = currentVignette;
                            state.layers = vignette;
                            editorController.setSelectedItem(state);
                        }
                        List<PooledBitmap> editResult = editSession.getBitmaps();
                        editorController.showFilters(editResult);
                    } else {
                        List<PooledBitmap> finalResult = editSession.getBitmaps();
                        editorController.showStickers(finalResult, hasChanges());
                    }
                }
                // Runs whether or not a session exists, so the controller gets the fragment back
                // whenever it is present.
                editorController.showFragment(this);
            }
        } else if (viewId == R.id.editor_vignette_reset) {
            // Only strength is restored (100, slider position 50); amount keeps its value. Reset
            // stays disabled until the user moves a slider again.
            strength = 100;
            resetButton.setEnabled(false);
            strengthSeekBar.setProgress(strength / 2);
            strengthValueText.setText("" + strength);
            previewVignette();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are ignored, so only user drags preview or re-enable
        // reset.
        if (fromUser) {
            resetButton.setEnabled(true);
            if (seekBar.getId() == R.id.editor_vignette_strength_seek_bar) {
                // Example: strength slider at 35 gives 70, which previewVignette turns into
                // intensity 0.7.
                strength = progress * 2;
                strengthValueText.setText("" + strength);
                previewVignette();
            } else if (seekBar.getId() == R.id.editor_vignette_seek_bar) {
                // Example: radius slider at 25 gives 100, which previewVignette turns into radius
                // 1.0.
                amount = progress * 4;
                valueText.setText("" + amount);
                previewVignette();
            }
        }
    }

    /**
     * Shared by Cancel and onDestroyView. It hands the session's bitmaps back with the change
     * flag, then passes this fragment to the controller. Without a controller it does nothing.
     */
    public final void finishEditing() {
        if (editorController != null) {
            EditorSteps editSession = editorController.getEditorSteps();
            if (editSession != null) {
                List<PooledBitmap> finalResult = editSession.getBitmaps();
                editorController.showStickers(finalResult, hasChanges());
            }
            editorController.showFragment(this);
        }
    }

    public final void previewVignette() {
        if (editSession != null) {
            // A new object on each call leaves the layer objects copied from the history step
            // unchanged, so the base step keeps its original values.
            currentVignette = new CurveFilterParams();
            // Example: strength 70 and amount 40 give intensity 0.7 and radius 0.4.
            currentVignette.intensity = (float) strength / 100f;
            currentVignette.radius = amount / 100f;
            currentVignette.setFilterId(ImageProcess.FilterIds.VIGNETTE);
            // Update the existing vignette entry, or add the new one
            if (EditorUtils.containsFilter(ImageProcess.FilterIds.VIGNETTE, vignette)) {
                for (int i = 0; i < vignette.size(); i++) {
                    if (vignette.get(i).filterId == ImageProcess.FilterIds.VIGNETTE) {
                        vignette.set(i, currentVignette);
                        break;
                    }
                }
            } else {
                vignette.add(currentVignette);
            }
            if (vignette.size() > 0) {
                // Only the vignette is piped for the preview, not the whole layer list. The
                // controller receives the resulting jobs to display.
                List<PresetJob> vgSession = editSession.createPipes(Collections.singletonList(currentVignette), new PresetJobOptions(false, false, false));
                editorController.showCollageItems(vgSession);
            } else {
                List<PooledBitmap> finalResult = editSession.getBitmaps();
                editorController.showStickers(finalResult, hasChanges());
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Exact float comparison of intensity and radius against the values at opening. Example: an
     * opened radius of 0.33 loads as amount 33. Once the radius slider moves, radii are multiples
     * of 0.04 (progress 8 gives 0.32), so 0.33 cannot be matched again and this returns true.
     */
    public final boolean hasChanges() {
        return (savedVignette != null && currentVignette != null) && !(currentVignette.intensity == savedVignette.intensity && currentVignette.radius == savedVignette.radius);
    }
}
