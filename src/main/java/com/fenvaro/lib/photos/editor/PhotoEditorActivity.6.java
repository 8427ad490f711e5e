package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.google.android.gms.internal.ads.lf0;

import java.util.ArrayList;
import java.util.Collections;

import app.collage.crop.CropState;

import editing.ActivityCallback;
import editing.AspectRatioListener2;
import editing.EditorHost;
import editing.EditorSteps;
import editor.EditorViewsController;

import elements.FreeElement;
import elements.OverlayElement;
import elements.PhotoElement;
import elements.TextElement;

import events.EditorListener;

import app.edit.Layer;
import app.edit.LayerStack;

import layers.BorderLayer;
import app.editor.layer.CollageLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingCoverLayer;
import app.editor.layer.SplicingLayer;
import app.editor.layer.TextLayer;

import layouts.LayoutItem;

import loader.ImageSourceHost;
import loader.ResourceLoader;

import menus.EffectMenuFragment;

import app.bitmap.EditState;

import app.filter.TextStyle;

import switching.TypeSwitchHandler;

import templates.TemplateItem;

import editor.ui.AspectRatioFragment;
import editor.ui.BorderFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.FreeOperatingFragment;
import editor.ui.LayoutPageFragment;
import editor.ui.LayoutPageFragment2;
import editor.ui.OperateFragment;
import editor.ui.OperateFragment2;
import editor.ui.OperateFragment3;
import editor.ui.PosterFragment;
import editor.ui.SaveFragment;
import editor.ui.SplicingCoverFragment;
import visibility.SubPanelFragment;
import editor.ui.TextEditorFragment;
import visibility.ToolPanelFragment;
import editor.ui.TypeSwitchDialog;

import utils.AsyncLoader;
import app.collage.resources.EditorUtils;

/**
 * Editor screen for all editor types. It routes back presses, history undo and redo, text keyboard
 * actions and the editor-type switcher.
 */
public class PhotoEditorActivity extends AppCompatActivity implements
        IController,
        ResourceLoader.LoaderListener,
        ImageSourceHost,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        EditorHost,
        AspectRatioListener2,
        ActivityCallback,
        EditorListener,
        Toolbar.OnMenuItemClickListener
{

    public String cutoutImagePath;
    public ArrayList<Uri> imageUris;
    public String intentFrom;
    public String intentAction;
    public int selectedIndex;
    public String captionText;
    public SharedPreferences preferences;
    public String descriptionText;
    public String exportSuffix;
    public Toolbar toolbar;
    public AppCompatImageView toolbarIcon;
    public FreeElement selectedFreeElement;
    public ProgressBar progressBar;
    public AsyncLoader<LayoutItem> layoutLoader;
    public OverlayElement overlayItem;
    public PhotoElement pendingCutout;
    public AsyncLoader<TemplateItem> templateLoader;
    public FreeEffectSplicingLayer bottomBar;
    public LayerStack editorHolder;
    public ImageButton actionButton;
    public ImageButton undoButton;
    public PosterLayer filterTask;
    public ImageButton redoButton;
    public BorderLayer borderTask;
    public AppCompatImageView compareButton;
    public SplicingLayer splicingEditor;
    public SplicingCoverLayer coverLayer;
    public CollageLayer activeToolEditor;
    public SingleImageLayer singleEditor;
    public EditorViewsController activeEditorCallback;
    public RecyclerView historyList;
    public SaveFragment historyPanel;
    public AppCompatTextView titleView;
    public ActivityHandler uiHandler;
    public EditText editText;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public AppCompatImageView backIcon;
    public ConstraintLayout bottomContainer;
    public CategoryMainFragment adjustController2;
    public ConstraintLayout keyboardPanel;
    public AspectRatioFragment filterFragment;
    public TextEditorFragment stickerFragment;
    public BorderFragment borderFragment;
    public InputMethodManager inputMethodManager;
    public LayoutPageFragment2 adjustFragment;
    public boolean layoutReady;
    public OperateFragment adjustManager;
    public LayoutPageFragment cropManager;
    public LottieAnimationView loadingAnimation;
    public FreeOperatingFragment brushFragment;
    public SplicingCoverFragment frameManager;
    public OperateFragment3 blurFragment;
    public PosterFragment brushFragment2;
    public OperateFragment2 borderManager;
    public Fragment currentFragment3;
    public Fragment currentFragment2 = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String editorName = "photoEditor";
    public int lastSelectedIndex = -1;
    public boolean hasChanges2 = false;
    public boolean immersiveStatusBar = false;
    public boolean exitRequested = false;
    /**
     * Number of snapshots currently undone. It moves opposite to HistorySteps.currentPosition.
     */
    public int historyPosition = 0;
    public boolean autoSave = true;
    public boolean hasHistory = false;
    public boolean busy = false;
    public boolean hasEdits = false;
    public boolean editingExisting = false;
    public boolean isBusy2 = false;
    public boolean bannerVisible = false;
    public boolean firstCollageShown = false;
    /**
     * Set while an undo or redo rebuild is in progress, so another press is ignored until it is
     * cleared.
     */
    public boolean historyBusy = false;
    public boolean autoHideTools = true;
    public boolean isCategoryShown = false;
    public TextItemListener clickHandler;

    @Override
    public final void onBackPressed() {
        final SaveFragment panel = historyPanel;
        if (panel != null) {
            returnResult(panel.savedUri);
        } else if (keyboardPanel.getVisibility() == View.VISIBLE) {
            TextStyle prevStyle = null;
            keyboardPanel.setAlpha(0f);
            keyboardPanel.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            // When an existing text was being edited, back keeps it and reapplies the style shown
            // before. Otherwise the element created for the new text is removed.
            if (editingExisting) {
                // The style is captured only from an existing fragment. A newly created fragment
                // keeps its own default style.
                if (stickerFragment != null && editingExisting) {
                    prevStyle = stickerFragment.getTextStyle();
                }
                if (stickerFragment == null) {
                    stickerFragment = new TextEditorFragment();
                    activeEditorCallback = stickerFragment;
                    showCategoryFragment(stickerFragment);
                    syncEditorBitmap();
                }
                if (prevStyle != null) {
                    stickerFragment.setTextStyle(prevStyle);
                }
                hasEdits = true;
                editingExisting = false;
            } else {
                LayerStack mLayeredImageManager = editorHolder;
                if (mLayeredImageManager != null) {
                    Layer layer = mLayeredImageManager.currentLayer;
                    if (layer instanceof TextLayer) {
                        TextLayer textCollageEditor = (TextLayer) layer;
                        TextElement textItem = textCollageEditor.getActiveText();
                        textCollageEditor.removeElement(textItem);
                        textCollageEditor.release();
                    }
                }
                setToolsVisible(false);
            }
            // Both flags are cleared whichever branch ran, so the next keyboard session starts
            // fresh.
            hasChanges2 = false;
            isBusy2 = false;
        } else if (brushFragment != null) {
            showFragment(brushFragment);
            if (bottomBar != null) {
                bottomBar.clearSelection();
            }
            selectedFreeElement = null;
            // Dropping the reference lets the next back press fall through to the following
            // branch.
            brushFragment = null;
        } else if (blurFragment != null) {
            showFragment(blurFragment);
            if (borderTask != null) {
                borderTask.clearSelection();
            }
            blurFragment = null;
            overlayItem = null;
        } else if (borderManager != null) {
            showFragment(borderManager);
            if (coverLayer != null) {
                coverLayer.clearSelection();
            }
            borderManager = null;
            pendingCutout = null;
            // Scrolling is turned back on when the cutout panel closes.
            scrollView.setCanScroll(true);
        } else if (currentFragment3 != null && !(currentFragment3 instanceof CategoryMainFragment)) {
            hasEdits = false;
            if (currentFragment3 instanceof EffectMenuFragment) {
                removeMenuFragment(currentFragment3);
                if (autoHideTools) {
                    redoButton.setVisibility(View.GONE);
                    undoButton.setVisibility(View.GONE);
                    smoothScrollPanel(isCategoryShown);
                }
            } else if (currentFragment3 instanceof SubPanelFragment) {
                ((SubPanelFragment) currentFragment3).handleBack();
            } else if (currentFragment3 instanceof ToolPanelFragment) {
                showFragment(currentFragment3);
                if (autoHideTools) {
                    redoButton.setVisibility(View.GONE);
                    undoButton.setVisibility(View.GONE);
                    smoothScrollPanel(isCategoryShown);
                }
            } else {
                showFragment(currentFragment3);
                if (activeToolEditor != null && adjustManager != null) {
                    activeToolEditor.release();
                    adjustManager = null;
                }
            }
        } else {
            // Every open sheet fragment is removed in a single back press, not one per press.
            if (adjustFragment != null || borderFragment != null || filterFragment != null || cropManager != null || frameManager != null || brushFragment2 != null) {
                if (adjustFragment != null) {
                    removeFragment(adjustFragment);
                    adjustFragment = null;
                }

                if (borderFragment != null) {
                    removeFragment(borderFragment);
                    borderFragment = null;
                }

                if (filterFragment != null) {
                    removeFragment(filterFragment);
                    filterFragment = null;
                }

                if (cropManager != null) {
                    removeFragment(cropManager);
                    cropManager = null;
                }

                if (frameManager != null) {
                    // Frame and poster sheets also hide the tool buttons when removed.
                    setToolsVisible(false);
                    removeFragment(frameManager);
                    frameManager = null;
                }

                if (brushFragment2 != null) {
                    setToolsVisible(false);
                    removeFragment(brushFragment2);
                    brushFragment2 = null;
                }
            } else if (adjustManager != null) {
                showFragment(adjustManager);
                if (activeToolEditor != null) {
                    activeToolEditor.release();
                }
                adjustManager = null;
            } else {
                // Reached only when no panel, fragment or sheet above is open.
                exitEditor();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_historyExpandBtn) {
            // A selected expand button means the history list is hidden. Pressing it unselects the
            // button and shows the list.
            if (this.actionButton.isSelected()) {
                this.actionButton.setSelected(false);
                this.historyList.setVisibility(View.VISIBLE);
                return;
            }
            this.actionButton.setSelected(true);
            this.historyList.setVisibility(View.GONE);
        } else if (id == R.id.editor_historyUndoBtn) {
            // Undo waits 500 ms between presses and is ignored while busy. historyBusy below also
            // blocks re-entry until the rebuild clears it.
            if (!EditorUtils.isIntervalElapsed(500) || this.busy) {
                return;
            }
            EditorSteps createPipe = getEditorSteps();
            if (this.historySteps != null && !this.historyBusy) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.historyBusy = true;
                // This is the step being undone, read before the position moves. Its originId
                // decides whether crop or cutout state must be restored first.
                final EditState currentStep = this.historySteps.getCurrentStep();
                HistorySteps baseHistorySteps = this.historySteps;
                baseHistorySteps.currentPosition--;
                if (baseHistorySteps.currentPosition < 0) {
                    baseHistorySteps.currentPosition = 0;
                }
                // rebuild the applied steps up to the new position
                baseHistorySteps.historyList.clear();
                int position = baseHistorySteps.currentPosition;
                for (int i = 0; i < position; i++) {
                    baseHistorySteps.historyList.add(baseHistorySteps.snapshotList.get(i));
                }
                final int snapshotSize = this.historySteps.getSnapshotSize();
                final HistorySteps historySteps = this.historySteps;
                final int i2 = historySteps.currentPosition;
                final EditState currentStep2 = historySteps.getCurrentStep();
                // Only the non-Single path clears historyBusy and hides the progress bar in this
                // method.
                if (this.editorType == TypeOfEditor.Single) {
                    HistorySteps.HistoryIds historyIds = currentStep.originId;
                    if (historyIds == HistorySteps.HistoryIds.CUTOUT) {
                        EditState lastEditedStep = this.historySteps.getLastEditedStep();
                        ArrayList baseSteps = this.historySteps.getBaseSteps();
                        this.singleEditor.restoreCrop(this.historySteps);
                        restoreState(lastEditedStep, createPipe, baseSteps);
                    } else {
                        if (historyIds == HistorySteps.HistoryIds.CROP) {
                            this.singleEditor.restoreCrop(this.historySteps);
                        }
                        showCollageItems(createPipe.buildItems(this.historySteps.getBaseSteps(), true));
                    }
                } else {
                    showCollageItems(createPipe.buildFromLayers(currentStep2.layers, new lf0(false, true, false)));
                    this.historyBusy = false;
                    this.progressBar.setVisibility(View.GONE);
                }
                // historyPosition counts undone steps, moving opposite to currentPosition. The
                // increment stops at snapshotSize - 1, so with 4 snapshots it goes 0, 1, 2, 3 and
                // then stays.
                if (this.historyPosition < snapshotSize - 1) {
                    this.historyPosition++;
                }
                if (this.historyPosition > snapshotSize) {
                    this.historyPosition = snapshotSize;
                }
                this.redoButton.setEnabled(true);
                // Undo is disabled once the new position is 1 or less.
                if (i2 <= 1) {
                    this.undoButton.setEnabled(false);
                }
            }
        } else if (id == R.id.editor_historyRedoBtn) {
            // Same 500 ms gap and busy guard as undo.
            if (!EditorUtils.isIntervalElapsed(500) || this.busy) {
                return;
            }
            final EditorSteps createPipe2 = getEditorSteps();
            HistorySteps historySteps3 = this.historySteps;
            if (historySteps3 != null && !this.historyBusy) {
                this.historyBusy = true;
                historySteps3.currentPosition++;
                // The clamp is snapshotList.size(), not size - 1, because the position counts
                // applied steps. A position equal to the size means every snapshot is applied.
                if (historySteps3.currentPosition >= historySteps3.snapshotList.size()) {
                    historySteps3.currentPosition = historySteps3.snapshotList.size();
                }
                // rebuild the applied steps up to the new position
                historySteps3.historyList.clear();
                // Same prefix rebuild as undo. With 4 snapshots and the position at 4, all four
                // are applied.
                int position = historySteps3.currentPosition;
                for (int i3 = 0; i3 < position; i3++) {
                    historySteps3.historyList.add(historySteps3.snapshotList.get(i3));
                }
                final int snapshotSize2 = this.historySteps.getSnapshotSize();
                final HistorySteps historySteps4 = this.historySteps;
                final int i4 = historySteps4.currentPosition;
                final EditState currentStep3 = historySteps4.getCurrentStep();
                HistorySteps.HistoryIds i5 = currentStep3.originId;
                if (i5 != null) {
                    if (this.editorType == TypeOfEditor.Single) {
                        if (i5 == HistorySteps.HistoryIds.CUTOUT) {
                            // Before redoing a cutout, the current, original and last crop rects
                            // are all reset to CropState.UNIT_RECT, so the cutout is restored on
                            // an uncropped image.
                            final SingleImageLayer singleImageCollageEditor = this.singleEditor;
                            singleImageCollageEditor.isCropped = false;
                            RectF cropRect = singleImageCollageEditor.cropRect;
                            RectF unitRect = CropState.UNIT_RECT;
                            cropRect.set(unitRect);
                            singleImageCollageEditor.originalRect.set(unitRect);
                            singleImageCollageEditor.lastCropRect.set(unitRect);
                            restoreState(currentStep3, createPipe2, this.historySteps.getBaseSteps());
                        } else if (i5 == HistorySteps.HistoryIds.CROP) {
                            this.singleEditor.restoreCrop(this.historySteps);
                            showCollageItems(createPipe2.buildItems(Collections.singletonList(currentStep3), false));
                        } else {
                            // Hand-drawn and pixel steps are rebuilt from this single step alone.
                            // Any other originId is rebuilt from the layers stored in the step.
                            if (i5 == HistorySteps.HistoryIds.SMOOTH_HAND
                                    || i5 == HistorySteps.HistoryIds.BLUR_HAND
                                    || i5 == HistorySteps.HistoryIds.DOUBLE_EXPOSURE
                                    || i5 == HistorySteps.HistoryIds.CROP
                                    || i5 == HistorySteps.HistoryIds.MOSAIC) {
                                showCollageItems(createPipe2.buildItems(Collections.singletonList(currentStep3), false));
                            } else {
                                showCollageItems(createPipe2.buildFromLayers(currentStep3.layers, new lf0(false, true, false)));
                            }
                        }
                    } else {
                        showCollageItems(createPipe2.buildFromLayers(currentStep3.layers, new lf0(false, false, false)));
                        this.historyBusy = false;
                        this.progressBar.setVisibility(View.GONE);
                    }
                    // Mirror of the undo counter: one fewer undone step, never below 0.
                    this.historyPosition--;
                    if (this.historyPosition < 0) {
                        this.historyPosition = 0;
                    }
                    // Redo is disabled once the new position equals the snapshot count, meaning
                    // nothing is left to reapply.
                    if (i4 == snapshotSize2) {
                        this.redoButton.setEnabled(false);
                    }
                    this.undoButton.setEnabled(true);
                }
            }
        } else if (id == R.id.iv_text_clear) {
            editText.setText("");
        } else if (id == R.id.iv_text_keyboard_ok) {
            keyboardPanel.setAlpha(0f);
            keyboardPanel.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            Editable editable = editText.getText();
            // A new Poster or Splicing text with no pending changes goes straight to its layer.
            // The field is then cleared for the next entry. Every other case goes through the text
            // sticker fragment.
            if (editorType == IController.TypeOfEditor.Poster && !hasChanges2 && !editingExisting) {
                if (filterTask != null) {
                    filterTask.setSelectedText(editable.toString());
                }
                editText.setText("");
            } else if (editorType == IController.TypeOfEditor.Splicing && !hasChanges2 && !editingExisting) {
                if (splicingEditor != null) {
                    splicingEditor.setText(editable.toString());
                }
                editText.setText("");
            } else {
                hasHistory = true;
                compareButton.setVisibility(View.VISIBLE);
                TextStyle prevStyle2 = null;
                if (stickerFragment != null && editingExisting) {
                    prevStyle2 = stickerFragment.getTextStyle();
                }
                currentFragment2 = stickerFragment;
                hasEdits = true;
                if (stickerFragment == null) {
                    stickerFragment = new TextEditorFragment();
                    activeEditorCallback = stickerFragment;
                    showCategoryFragment(stickerFragment);
                    syncEditorBitmap();
                }
                // Blank or whitespace-only input falls back to R.string.fenvaro_type_something.
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    editable = new SpannableStringBuilder(getResources().getString(R.string.fenvaro_type_something));
                }
                Layer layer = editorHolder.currentLayer;
                if (layer instanceof TextLayer) {
                    TextLayer otherTextLayer = ((TextLayer) layer);
                    TextElement panel = otherTextLayer.getActiveText();
                    // The click listener is attached again on every confirm.
                    otherTextLayer.setListener(clickHandler);
                    if (panel != null) {
                        int type = panel.type;
                        // Only a text element whose type is 8 receives the edited text. Any other
                        // element keeps its content.
                        if (type == 8) {
                            // The element is active only while a collage tool editor exists.
                            panel.active = activeToolEditor != null;
                            panel.clear();
                            if (!TextUtils.isEmpty(editable)) {
                                panel.append(editable);
                            }
                        }
                    }
                }
                if (prevStyle2 != null) {
                    stickerFragment.setTextStyle(prevStyle2);
                }
                hasEdits = true;
                editingExisting = false;
            }
            hasChanges2 = false;
        } else if (id == R.id.iv_text_keyboard_cancel) {
            hasChanges2 = false;
            keyboardPanel.setAlpha(0f);
            keyboardPanel.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            TextStyle prevStyle3 = null;

            // Cancelling an edit of existing text keeps the element and its previous style.
            if (editingExisting) {
                if (stickerFragment != null && editingExisting) {
                    prevStyle3 = stickerFragment.getTextStyle();
                }
                if (stickerFragment == null) {
                    showCategoryFragment(stickerFragment = new TextEditorFragment());
                    syncEditorBitmap();
                }
                if (prevStyle3 != null) {
                    stickerFragment.setTextStyle(prevStyle3);
                }
                hasEdits = true;
                editingExisting = false;
            } else {
                if (adjustController2 != null) {
                    showCategoryFragment(adjustController2);
                }

                // Cleared so the next back press does not route to a discarded text panel.
                currentFragment3 = null;

                LayerStack layerStack = editorHolder;
                if (layerStack != null) {
                    Layer collageLayer = layerStack.currentLayer;
                    if (collageLayer instanceof TextLayer) {
                        TextLayer textCollageLayer = (TextLayer) collageLayer;
                        // Cancelling a new text removes its element, but only when one is active.
                        if (textCollageLayer != null) {
                            TextElement textItem = textCollageLayer.getActiveText();
                            if (textItem != null) {
                                textCollageLayer.removeElement(textItem);
                                textCollageLayer.release();
                            }
                        }
                    }
                }
            }
            smoothScrollPanel(isCategoryShown);
        } else if (id == R.id.editor_toolbar_title || id == R.id.editor_toolbar) {
            // Runs only when autoHideTools is false. Opening the type switcher marks the
            // first-collage hint as seen and stores that flag, so the hint stays hidden on later
            // launches.
            if (!this.autoHideTools) {
                this.firstCollageShown = true;
                this.loadingAnimation.setVisibility(View.GONE);
                if (this.preferences != null) {
                    SharedPreferences.Editor edit = this.preferences.edit();
                    if (edit != null) {
                        edit.putBoolean("keyIsFirstCollage", false);
                        edit.apply();
                    }
                }
                TypeSwitchDialog typeSwitchDialog = new TypeSwitchDialog(this,
                        this.imageUris,
                        this.editorType,
                        this.toolbarIcon,
                        this.typeStyle,
                        this.editorName,
                        this.cutoutImagePath,
                        this.intentFrom,
                        this.captionText,
                        this.descriptionText,
                        this.exportSuffix,
                        this.lastSelectedIndex,
                        this.intentAction,
                        this.bannerVisible,
                        this.immersiveStatusBar
                );
                typeSwitchDialog.show();
                typeSwitchDialog.listener = new TypeSwitchHandler(this);

                // The toolbar icon is rotated 180 degrees while the switch dialog is shown.
                this.toolbarIcon.setRotation(180);
                return;
            }
        }
    }

}
