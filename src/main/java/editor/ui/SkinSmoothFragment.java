/*
 * Runs a skin-smoothing panel inside a photo editor with two modes: auto, which applies one
 * skin-smooth filter to the whole image, and manual, where the user paints the smoothing with a
 * brush and can undo and redo strokes. onCreate finds the latest smoothing step in the
 * controller's history and takes its filter parameters, path settings and mode from it.
 * onViewCreated binds the views, recolors them for non-default styles and applies the restored
 * mode. Clicks switch modes, step through the brush history, or close the panel: OK records a new
 * EditState and cancel discards the strokes. The fields historyList, filterParams, smoothMode and
 * applied are shared by these handlers and by the lifecycle callbacks.
 */
package editor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.PresetJobOptions;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback;
import editor.EditorPanel;
import editing.EditorSteps;
import app.filter.params.CurveFilterParams;
import app.bitmap.EditState;
import app.bitmap.PathHistoryStep;
import app.bitmap.PooledBitmap;
import app.editor.layer.SingleImageLayer;
import app.edit.PresetJob;
import app.collage.resources.EditorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkinSmoothFragment extends Fragment implements View.OnClickListener, PointSeekBar.PointSeekBarListener, EditorPanel {

    public static final int STATE_NONE = 0;
    /**
     * Set to true by both OK and cancel; onDestroyView reads it and, while it is false, restores
     * the stickers and calls showFragment itself.
     */
    public boolean applied = false;
    public ConstraintLayout mainLayout;
    public AppCompatTextView skinText;
    public AppCompatTextView smoothText;
    public AppCompatTextView whitenFilterText;
    public LinearLayout handSwitchLayout;
    public AppCompatSeekBar smoothSeekBar;
    /**
     * On OK this is compared with stepConfig.rotation to decide whether a new step is recorded,
     * and it is stored in that same field of the new step.
     */
    public float smoothLevel = 0.8f;
    public AppCompatImageView autoButton;
    public AppCompatImageView manualButton;
    public AppCompatImageButton lastButton;
    public AppCompatImageButton nextButton;
    public AppCompatImageButton okButton;
    public AppCompatImageButton cancelButton;
    public PointSeekBar paintSeekBar;
    /**
     * Holds the code returned by the layer's undo or redo, or 2 after a new stroke;
     * updateButtonStates turns it into button states.
     */
    public int historyState;
    /**
     * Default canvas size, replaced by the fragment arguments; Bundle.getInt yields 0 for a
     * missing key once a bundle is present.
     */
    public int imageWidth = 720;
    public int imageHeight = 1080;

    public IController controller;
    /**
     * Created in onViewCreated and cleared in onDestroy, so it is null outside that window.
     */
    public SkinSmoothFragment.SmoothHandler handler;
    /**
     * With DEFAULT the tint helpers and the recoloring in onViewCreated are skipped entirely.
     */
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    /**
     * These four colors keep their black and white defaults unless onCreate sees the WHITE style.
     */
    public int accentColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int trackColor = Color.BLACK;
    /**
     * 0 is auto mode and 1 is manual mode, matching the two branches of applyMode.
     */
    public int smoothMode = 0;
    /**
     * Filter list seeded from the current history step's layers; applyFilter replaces or appends
     * entries, and OK stores it as layers in auto mode or tempLayers in manual mode.
     */
    public ArrayList<CurveFilterParams> historyList = new ArrayList<>();

    public EditorCallback editorCallback;
    public CurveFilterParams filterParams = new CurveFilterParams();
    /**
     * Path settings of the restored smoothing step; its fillMode and rotation are the baseline
     * that OK compares against.
     */
    public PathHistoryStep stepConfig = new PathHistoryStep(null);
    /**
     * Steps created by OK; the whole list is passed to createSavePipe, and it stays empty when
     * nothing changed.
     */
    public ArrayList<EditState> appliedSteps = new ArrayList<>();


    /**
     * Tints a button with the accent color when selected and with the point color otherwise; in
     * DEFAULT style it does nothing, so the drawable keeps its own colors.
     */
    public final void setButtonTint(AppCompatImageButton btn, boolean selected) {
        if (styleType != IController.TypeStyle.DEFAULT) {
            if (selected) {
                btn.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                btn.setColorFilter(getResources().getColor(R.color.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Same rule as setButtonTint, applied to the auto and manual mode icons.
     */
    public final void setViewTint(AppCompatImageView view, boolean selected) {
        if (styleType != IController.TypeStyle.DEFAULT) {
            if (selected) {
                view.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                view.setColorFilter(getResources().getColor(R.color.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * lastButton runs undo and nextButton runs redo. State 2 enables only undo, 1 enables only
     * redo, 3 disables both, and any other value, 0 included, enables both. For example, after a
     * stroke onPathChanged sets 2, so undo is lit and redo is greyed.
     */
    public final void updateButtonStates() {
        int i = this.historyState;
        if (i == 2) {
            this.nextButton.setEnabled(false);
            this.lastButton.setEnabled(true);
            this.setButtonTint(this.nextButton, false);
            this.setButtonTint(this.lastButton, true);
        } else if (i == 1) {
            this.nextButton.setEnabled(true);
            this.lastButton.setEnabled(false);
            this.setButtonTint(this.nextButton, true);
            this.setButtonTint(this.lastButton, false);
        } else if (i == 3) {
            this.lastButton.setEnabled(false);
            this.nextButton.setEnabled(false);
            this.setButtonTint(this.lastButton, false);
            this.setButtonTint(this.nextButton, false);
        } else {
            this.lastButton.setEnabled(true);
            this.nextButton.setEnabled(true);
            this.setButtonTint(this.lastButton, true);
            this.setButtonTint(this.nextButton, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = this.getActivity();
        // The controller is taken only from an activity that implements IController; otherwise no
        // history is restored and the defaults remain.
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            editorCallback = controller.getStyleCallback();
            styleType = controller.getTypeStyle();
            HistorySteps editorSteps = controller.getHistorySteps();
            if (editorSteps != null) {
                // Latest smoothing step (auto or by hand) before the current position
                EditState state = null;
                if (editorSteps.historyList.size() > 0) {
                    // Reads index i - 1, so with currentPosition 3 it checks indices 2, 1 and 0
                    // and stops at the first smoothing step it finds.
                    for (int i = editorSteps.currentPosition; i > 0; i--) {
                        EditState step = editorSteps.historyList.get(i - 1);
                        if (step.originId == HistorySteps.HistoryIds.SMOOTH
                                || step.originId == HistorySteps.HistoryIds.SMOOTH_HAND) {
                            state = step;
                            break;
                        }
                    }
                }
                // With no earlier smoothing step, a fresh EditState supplies filterParams and
                // stepConfig; onViewCreated handles a null filterParams by building a default
                // filter.
                if (state == null) {
                    state = new EditState();
                }
                EditState lastState = editorSteps.getCurrentStep();
                // The list starts from the current step's layers, not from the smoothing step that
                // was found, so filters from every earlier edit are kept.
                historyList.addAll(lastState.layers);
                filterParams = state.current;
                stepConfig = state.history;
                smoothMode = stepConfig.fillMode;
            }
        }
        // Only the WHITE style swaps in themed colors; other non-default styles are still tinted,
        // but with the black and white defaults.
        if (styleType == IController.TypeStyle.WHITE) {
            accentColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            trackColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same white layout is inflated whatever the style; colors are adjusted later in
        // onViewCreated.
        return inflater.inflate(R.layout.editor_fragment_smooth_white, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps handleMessage from calling the controller for a destroyed
        // fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the panel always switches manual painting off, whichever mode was active.
        if (editorCallback != null) {
            ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).setManualMode(false);
        }
        // The panel closed without OK or cancel, so this repeats cancel's restore of stickers and
        // fragment, but without resetting the brush layer.
        if (!applied && controller != null) {
            EditorSteps stickerLayer = controller.getStickerLayer();
            if (stickerLayer != null) {
                List<PooledBitmap> psb = stickerLayer.getBitmaps();
                controller.showStickers(psb, true);
            }
            controller.showFragment(this);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Brush width grows linearly with the point index: position 4 gives a 10 px stroke, and
        // halfPaintSize is kept at half of that, 5.
        float brushSize = position * 2.5f;
        if (this.editorCallback != null) {
            SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) this.editorCallback).getEditorActivity().singleEditor;
            if (layer != null) {
                layer.paintSize = brushSize;
                layer.halfPaintSize = brushSize / 2.0f;
                layer.paint.setStrokeWidth(brushSize);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning in manual mode turns manual painting back on; in auto mode nothing is changed.
        if (this.editorCallback != null && smoothMode == 1) {
            (((PhotoEditorActivity.PhotoEditorCallback) this.editorCallback)).setManualMode(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(R.id.editor_skin_main);
        skinText = view.findViewById(R.id.editor_skin_text);
        smoothText = view.findViewById(R.id.editor_smooth_text);
        smoothSeekBar = view.findViewById(R.id.editor_smooth_white_filter_seekBar);
        whitenFilterText = view.findViewById(R.id.editor_smooth_whiten_filter);
        handSwitchLayout = view.findViewById(R.id.ll_skin_auto_hand_switch);
        autoButton = view.findViewById(R.id.editor_smooth_white_auto);
        autoButton.setOnClickListener(this);
        manualButton = view.findViewById(R.id.editor_smooth_white_manual);
        manualButton.setOnClickListener(this);
        paintSeekBar = view.findViewById(R.id.editor_smooth_paint_size);
        paintSeekBar.setPointSeekBar(this);
        lastButton = view.findViewById(R.id.editor_smooth_last);
        lastButton.setOnClickListener(this);
        nextButton = view.findViewById(R.id.editor_smooth_next);
        nextButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.editor_smoothCancel);
        okButton = view.findViewById(R.id.editor_smoothOk);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        Bundle argument = this.getArguments();
        // Without arguments the 720 by 1080 defaults remain and are stored as the canvas size on
        // OK.
        if (argument != null) {
            imageWidth = argument.getInt("key_image_width");
            imageHeight = argument.getInt("key_image_height");
        }
        // Tied to the main looper so that its messages run on the UI thread.
        handler = new SkinSmoothFragment.SmoothHandler(this);
        // The point bar shows index 2, but the starting brush width comes from the dimension
        // resource, not from 2 × 2.5; onPositionSelected sets the width only once the user picks a
        // point.
        paintSeekBar.setSelectPosition(2);
        float brushSize = getActivity().getResources().getDimensionPixelSize(R.dimen.editor_default_paint_size);
        if (editorCallback != null) {
            SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity().singleEditor;
            if (layer != null) {
                layer.paintSize = brushSize;
                layer.halfPaintSize = brushSize / 2.0f;
                layer.paint.setStrokeWidth(brushSize);
            }
        }
        if (styleType != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            Drawable thumb = smoothSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable drawable = smoothSeekBar.getProgressDrawable();
            if (drawable != null) {
                drawable.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            }

            smoothText.setTextColor(accentColor);
            whitenFilterText.setTextColor(accentColor);
            cancelButton.setColorFilter(accentColor);
            okButton.setColorFilter(accentColor);
            skinText.setTextColor(accentColor);
            paintSeekBar.setSelectColor(accentColor);

            int handBg = R.drawable.editor_skin_auto_hand_bg_white;
            handSwitchLayout.setBackgroundResource(handBg);
            setViewTint(autoButton, true);
            setViewTint(manualButton, false);
        }

        smoothSeekBar.setOnSeekBarChangeListener(new SkinSmoothSeekListener(this));
        // A restored filter sets the slider to intensity × 100, so 0.8 shows as 80. With no
        // filter, a default skin-smooth filter at 0.8 is built and applied to the image at once.
        if (this.filterParams != null) {
            smoothSeekBar.setProgress((int) (filterParams.intensity * 100.0f));
        } else {
            this.smoothLevel = 0.8f;
            filterParams = new CurveFilterParams();
            filterParams.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
            filterParams.intensity = this.smoothLevel;
            this.applyFilter(historyList, filterParams);
        }
        // The auto layout is set first, then the layout of the restored mode is applied.
        paintSeekBar.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.GONE);
        lastButton.setVisibility(View.GONE);
        autoButton.setSelected(true);
        manualButton.setSelected(false);
        // Mode 1 switches to the manual layout; mode 0 repeats the auto layout set just above.
        applyMode(smoothMode);
    }

    @Override
    public void onPathChanged() {
        // A new stroke allows undo, but nothing is left to redo
        this.historyState = 2;
        this.updateButtonStates();
    }

    @Override
    public void onClick(View view) {
        EditorSteps editorSteps;
        int id = view.getId();
        if (id == R.id.editor_smoothCancel) {
            // Marking applied before closing stops onDestroyView from restoring the stickers a
            // second time.
            applied = true;
            if (controller != null) {
                if (editorCallback != null) {
                    PhotoEditorActivity activity = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity();
                    activity.panelClosed = true;
                    activity.setViewHidden(false);
                    SingleImageLayer layer = activity.singleEditor;
                    if (layer != null) {
                        // The painted strokes are reset and the layer is released, and no history
                        // step is recorded, so the panel's edits are discarded.
                        layer.reset(true);
                        activity.singleEditor.release();
                    }
                }

                editorSteps = controller.getStickerLayer();
                if (editorSteps != null) {
                    List<PooledBitmap> itemBitmaps = editorSteps.getBitmaps();
                    controller.showStickers(itemBitmaps, true);
                }
                controller.showFragment(this);
            }
        } else if (id == R.id.editor_smoothOk) {
            applied = true;
            if (editorCallback != null) {
                SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity().singleEditor;
                if (layer != null) {
                    layer.confirmed = true;
                }
            }
            // A step is recorded only if the level or the mode differs from the restored step.
            // Restored at 0.8 in auto and confirmed at 0.8 in auto, nothing is recorded, and
            // createSavePipe then receives an empty list.
            boolean update = smoothLevel != stepConfig.rotation || smoothMode != stepConfig.fillMode;
            if (controller != null && update && editorCallback != null) {
                EditState fxState = new EditState();
                // Auto mode stores the filters as ordinary layers. Manual mode leaves layers empty
                // and keeps the filters in tempLayers, since the smoothing comes from the painted
                // paths.
                if (smoothMode == 0) {
                    fxState.originId = HistorySteps.HistoryIds.SMOOTH;
                    fxState.layers = historyList;
                } else {
                    fxState.originId = HistorySteps.HistoryIds.SMOOTH_HAND;
                    fxState.layers = new ArrayList<>();
                    fxState.tempLayers = historyList;
                }
                fxState.current = filterParams;
                // The step stores the mode, the level (in its rotation field), the canvas size,
                // the painted paths and a radius of 10 dp converted to pixels.
                PathHistoryStep skinStep = new PathHistoryStep(null);

                skinStep.fillMode = smoothMode;
                skinStep.rotation = smoothLevel;
                skinStep.canvasWidth = imageWidth;
                skinStep.canvasHeight = imageHeight;
                SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity().singleEditor;
                skinStep.replacePaths(layer != null ? layer.allPaths : null);
                skinStep.radius = EditorUtils.dpToPx(getActivity(), 10.0F);
                fxState.history = skinStep;
                appliedSteps.add(fxState);
                controller.setSelectedItem(fxState);
            }

            // The pipe is rebuilt from this session's recorded steps and shown before the panel is
            // closed.
            editorSteps = controller.getStickerLayer();
            if (editorSteps != null) {
                List<PresetJob> presetJobList = editorSteps.createSavePipe(appliedSteps, false);
                controller.showCollageItems(presetJobList);
            }
            if (editorCallback != null) {
                PhotoEditorActivity activity = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity();
                activity.panelClosed = true;
                activity.setViewHidden(false);
            }

            if (controller != null) {
                editorSteps = controller.getStickerLayer();
                if (editorSteps != null) {
                    List<PooledBitmap> itemBitmaps = editorSteps.getBitmaps();
                    controller.showFilters(itemBitmaps);
                }
                controller.showFragment(this);
            }
        } else if (id == R.id.editor_smooth_white_auto) {
            // Auto mode reapplies the stored whole-image filter and hands touch input back from
            // painting.
            smoothMode = 0;
            applyMode(0);
            applyFilter(historyList, filterParams);
            if (editorCallback != null) {
                (((PhotoEditorActivity.PhotoEditorCallback) editorCallback)).setManualMode(false);
            }

        } else if (id == R.id.editor_smooth_white_manual) {
            // Manual mode loads the filter at smoothLevel into the brush layer with argument 5,
            // then resets and locks the gesture layout so touches paint instead of moving the
            // image. filterParams itself is updated in place to smoothLevel.
            smoothMode = 1;
            applyMode(1);
            if (editorCallback != null) {
                (((PhotoEditorActivity.PhotoEditorCallback) editorCallback)).setManualMode(true);
                filterParams.intensity = smoothLevel;
                filterParams.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
                PhotoEditorActivity activity = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity();
                SingleImageLayer layer = activity.singleEditor;
                if (layer != null) {
                    layer.applyEffect(filterParams, 5);
                    activity.gestureLayout.reset();
                    activity.gestureLayout.setCanOperate(false);
                }
                // Smoothing is painted by hand, so the whole-image filter is switched off
                CurveFilterParams filter = new CurveFilterParams();
                filter.intensity = 0.0F;
                filter.filterId = ImageProcess.FilterIds.SKIN_SMOOTH;
                this.applyFilter(historyList, filter);
            }
        } else if (id == R.id.editor_smooth_last) {
            // A missing layer leaves the state at 0, which enables both buttons; without an
            // editorCallback historyState keeps its old value.
            if (editorCallback != null) {
                int state = 0;
                SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity().singleEditor;
                if (layer != null) {
                    state = layer.undo();
                }
                this.historyState = state;
            }
            this.updateButtonStates();
        } else if (id == R.id.editor_smooth_next) {
            if (editorCallback != null) {
                int state = 0;
                SingleImageLayer layer = ((PhotoEditorActivity.PhotoEditorCallback) editorCallback).getEditorActivity().singleEditor;
                if (layer != null) {
                    state = layer.redo();
                }
                this.historyState = state;
            }
            this.updateButtonStates();
        }
    }

    /**
     * 0 shows the auto layout and 1 shows the manual layout with the brush bar and undo and redo;
     * any other value changes nothing.
     */
    public final void applyMode(int state) {
        if (state != 0) {
            if (state == 1) {
                paintSeekBar.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.VISIBLE);
                autoButton.setSelected(false);
                manualButton.setSelected(true);
                setViewTint(autoButton, false);
                this.setViewTint(manualButton, true);
            }
        } else {
            paintSeekBar.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.GONE);
            lastButton.setVisibility(View.GONE);
            autoButton.setSelected(true);
            manualButton.setSelected(false);
            setViewTint(autoButton, true);
            setViewTint(manualButton, false);
        }
    }

    /**
     * Writes the filter into caST: a copy replaces the first entry with the same id, or is
     * appended. Only that single filter is sent to applyFilters. Does nothing
     * if the controller or filterType is null.
     */
    public final void applyFilter(ArrayList<CurveFilterParams> caST, CurveFilterParams filterType) {
        if (controller != null && filterType != null) {
            // Only filterId and intensity are copied into the new object, so later changes to the
            // caller's params, such as filterParams, do not reach the stored entry.
            CurveFilterParams newFilter = new CurveFilterParams();
            newFilter.setFilterId(filterType.filterId);
            newFilter.intensity = filterType.intensity;
            ImageProcess.FilterIds filterId = newFilter.filterId;
            if (EditorUtils.containsFilter(filterId, caST)) {
                for (int i = 0; i < caST.size(); i++) {
                    if (caST.get(i).filterId == filterId) {
                        caST.set(i, newFilter);
                        break;
                    }
                }
            } else {
                caST.add(newFilter);
            }
            EditorSteps editorSteps = controller.getStickerLayer();
            if (editorSteps != null) {
                // Only the new filter is turned into a pipe and handed to showCollageItems, not
                // the whole list.
                List<PresetJob> presetJobList = editorSteps.createPipes(Collections.singletonList(newFilter), new PresetJobOptions(false, false, false));
                controller.showCollageItems(presetJobList);
            }
        }
    }


    /**
     * Holds the fragment through a WeakReference so that a queued message does not keep it alive;
     * message 1 refreshes the filters and closes the panel, as the end of OK does.
     */
    public static final class SmoothHandler extends Handler {
        public final WeakReference<SkinSmoothFragment> activityRef;

        public SmoothHandler(SkinSmoothFragment fragment) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(@NonNull Message message) {
            SkinSmoothFragment eSF = this.activityRef.get();
            // Messages are dropped once the fragment has been collected, and any code other than 1
            // is ignored.
            if (eSF != null && message.what == 1) {
                if (eSF.controller != null) {
                    EditorSteps editorSteps = eSF.controller.getStickerLayer();
                    if (editorSteps != null) {
                        List<PooledBitmap> itemBitmaps = editorSteps.getBitmaps();
                        eSF.controller.showFilters(itemBitmaps);
                    }
                    eSF.controller.showFragment(eSF);
                }
            }
        }
    }
}
