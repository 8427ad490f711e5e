package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import ads.AdsCallback;

import callback.ActivityCallback;
import callback.AspectRatioListener2;
import callback.EditorHost;
import callback.EditorSteps;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.ads.lf0;

import data.ImageEntry;

import app.edit.Layer;
import app.edit.LayerStack;
import app.edit.PresetJob;

import elements.CutoutLayer;
import app.collage.layer.EditorLayer;
import app.collage.layer.FreeTransformController;
import app.collage.layer.ImageItem2;
import app.collage.layer.PhotoItemView;
import app.collage.layer.TransformableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import layers.BackgroundLayer;
import app.editor.layer.BaseElementLayer;
import app.editor.layer.BrushLayer;
import app.editor.layer.CollageLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import layers.SplicingLayer2;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;

import listener.EditorListener;

import loader.LoadListener;
import loader.ResourceLoader;

import model.EditorModel;

import editor.ui.BrushFragment;
import editor.ui.CategoryFloatFragment;
import editor.ui.CropFragment;
import editor.ui.FreeOperatingFragment;
import editor.ui.LayerPopup;
import editor.ui.LayoutPageFragment;
import editor.ui.OperateFragment;
import editor.ui.OperateFragment2;
import editor.ui.OperateFragment3;
import editor.ui.SaveFragment;
import editor.ui.TextEditorFragment;

import util.DataHolder;
import app.collage.resources.EditorUtils;

/**
 * Hosts every editor type in one activity; editorType picks which layer object and which panel
 * fragment the touch, menu and lifecycle code works on.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.ImageSourceHost, LoadListener,
        View.OnClickListener, View.OnLayoutChangeListener, EditorHost, AspectRatioListener2, ActivityCallback, EditorListener, Toolbar.OnMenuItemClickListener {

    public static final int DEFAULT_STATE_CODE;

    public ArrayList<Uri> imageUris;
    public String savePath;
    public int selectedIndex;
    public ConstraintLayout rootLayout;
    public Toolbar toolbar;
    public DataHolder<ImageEntry> imageHolder;
    public EditorGestureFrameLayout gestureLayout;
    public ShapeView shapeView;
    public EditorModel editorModel;
    public FreeEffectSplicingLayer bottomBar;
    public TransformableItem currentItem;
    public LayerStack editorHolder;
    public BackgroundLayer backgroundLayer;
    public CutoutLayer cutoutEditor;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public PosterLayer borderTask;
    public AppCompatImageView compareButton;
    public SplicingLayer2 splicingTask;
    public CollageLayer activeToolEditor;
    public SingleImageLayer singleEditor;
    public ProcessingService processingService;
    public EditorView editorView;
    public UiHandler uiHandler;
    public EditText editText;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public LinearLayout actionLayout;
    public TextEditorFragment stickerFragment;
    public InputMethodManager inputMethodManager;
    public LayoutPageFragment layoutFragment;
    public boolean isLoadingProblem;
    public EditorLayer activeLayer;
    public BrushFragment brushFragment;
    public boolean showStyle;
    public OperateFragment adjustManager;
    public CropFragment cropFragment;
    public SaveFragment saveFragment;
    public FrameLayout bannerAdLayout;
    public LottieAnimationView progressDialog;
    public CategoryFloatFragment bottomPanelFragment;
    public FreeOperatingFragment focusMaskFragment;
    public FrameLayout bottomFragmentContainer;
    public OperateFragment2 blurFragment;
    public OperateFragment3 borderManager;
    /**
     * 0 means no visible height has been recorded yet; onResume then only stores a baseline.
     */
    public int lastWindowHeight;
    public FrameLayout fragmentContainer;
    /**
     * While true, onTouchEvent skips both the move hit-testing and the release handling; onStart
     * clears it after a pending save.
     */
    public boolean isBusy = false;
    public TypeOfEditor editorType = TypeOfEditor.None;
    public TypeStyle typeStyle = TypeStyle.DEFAULT;
    public String styleName = "default";
    public boolean hasChanges = false;
    public boolean followSystem = false;
    /**
     * Set to the current time whenever onResume enables keep-screen-on.
     */
    public long lastTouchTime = -1L;
    public boolean isCompareShown = false;
    /**
     * Save defaults: size, format and quality are forwarded to the settings screen under the
     * save_image_* keys.
     */
    public int saveImageSize = 1920;
    public String outputFormat = "JPEG";
    public int saveImageQuality = 100;
    public boolean hasTouched = false;
    /**
     * Subtracted from raw touch Y in the collage and poster hit tests to reach content
     * coordinates.
     */
    public float pendingOffset = 0.0F;
    public boolean isDirty = false;
    public boolean hasHistory = false;
    public boolean isPendingSave = false;
    public boolean hasEdits = false;
    public long lastClickTime = 0L;
    public boolean canSaveWithAd = true;
    /**
     * Holds the system screen-off timeout in milliseconds, or 0 when it could not be read.
     */
    public int idleOffset = 0;
    public boolean isReadingTimeout = false;
    public int deviceLevel = 3;
    public boolean firstCollageShown = false;
    public boolean showDropDownLeft = true;
    public boolean transparentBackground = true;
    public boolean autoHideTools = true;
    public boolean isCategoryShown = false;
    public boolean isFromSticker = false;
    public EditorState editorState;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        firstCollageShown = true;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.editor_toolbarMenuSave) {
            // Save runs only when isIntervalElapsed(500) passes, but the item is reported as
            // handled either way.
            if (EditorUtils.isIntervalElapsed(500)) {
                // The interstitial is offered only for an unchanged image while ads are allowed;
                // every other case saves at once.
                if (hasChanges || !canSaveWithAd) {
                    saveImage(true);
                } else {
                    AdsHelper adsHelper = AdsHelper.getInstance(this.getApplication());
                    boolean success = adsHelper.showInterstitialAd(this, "", true, new AdsCallback() {
                        @Override
                        public final void onClosed() {
                            saveImage(true);
                        }

                        @Override
                        public final void onShown() {
                        }
                    });
                    // If the interstitial could not be shown, onClosed never fires, so saving must
                    // happen here or it is lost.
                    if (!success) {
                        saveImage(true);
                    }
                }
            }
            return true;
        } else if (itemId == R.id.editor_toolbar_detail) {
            if (editorType == TypeOfEditor.Single && singleEditor != null) {
                // The single editor always shows the first URI, so imageUris must hold at least
                // one entry here.
                LayerPopup layerPopup = new LayerPopup(this, imageUris.get(0), editorHolder, singleEditor.imageData);
                layerPopup.layerListener = new LayerPopup.LayerListener() {
                };
                View findViewById = findViewById(itemId);
                // The vertical drop-down offset clears the banner: its height plus 10 px, plus
                // another 5 dp below.
                int height = bannerAdLayout.getHeight() + 10;
                if (this.showDropDownLeft) {
                    layerPopup.showAsDropDown(findViewById, -70, height + EditorUtils.dpToPx(layerPopup.context, 5.0F));
                } else {
                    // The popup is shifted left by 40% of its own width, e.g. a 500 px popup moves
                    // 200 px left.
                    layerPopup.showAsDropDown(findViewById, (int) (-layerPopup.getWidth() * 0.4f), height + EditorUtils.dpToPx(layerPopup.context, 5.0F));
                }
            }
        } else if (itemId == R.id.editor_toolbar_setting) {
            // The settings screen reads these exact extra keys, so renaming one here breaks that
            // screen.
            Intent dropIntent = new Intent(this, EditorSettingActivity.class);
            dropIntent.putExtra("save_path", this.savePath);
            dropIntent.putExtra("save_image_format", this.outputFormat);
            dropIntent.putExtra("save_image_size", this.saveImageSize);
            dropIntent.putExtra("save_image_quality", this.saveImageQuality);
            dropIntent.putExtra("key_style_type", this.styleName);
            dropIntent.putExtra("key_show_style", this.showStyle);
            dropIntent.putExtra("key_device_level", this.deviceLevel);
            dropIntent.putExtra("key_is_single_editor", this.editorType == TypeOfEditor.Single);
            dropIntent.putExtra("key_follow_system", this.followSystem);
            dropIntent.putExtra("isTransparentBackground", this.transparentBackground);
            // The result comes back tagged with request code 6.
            startActivityForResult(dropIntent, 6);
        }
        // Only Save reports the click as consumed; the detail and settings items return false.
        return false;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Leaving while the compare view is up restores the edited bitmap and the tools, so the
        // user doesn't return to the original image.
        if (this.isCompareShown) {
            if (singleEditor != null) {
                isCompareShown = false;
                singleEditor.loadBitmap();
            }
            setToolsHidden(false);
        }
        // Hides the soft keyboard opened for text entry so it does not stay up over the paused
        // activity.
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guard flag so that a nested call does not start a second read while one is running.
        if (!isReadingTimeout) {
            isReadingTimeout = true;
            try {
                idleOffset = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout");
            } catch (Exception e2) {
                // A failed read leaves 0, which is below the three-minute limit, so keep-screen-on
                // is still enabled.
                idleOffset = 0;
            }
            isReadingTimeout = false;
            // Keep the screen on while the system timeout is shorter than three minutes
            long interval = 180000L;
            if (idleOffset < interval && uiHandler != null) {
                lastTouchTime = System.currentTimeMillis();
                // 128 is FLAG_KEEP_SCREEN_ON; message 3 is rescheduled so only one is ever
                // pending.
                getWindow().addFlags(128);
                uiHandler.removeMessages(3);
                uiHandler.sendEmptyMessageDelayed(3, 1000);
            }
        }

        if (actionLayout.getVisibility() == View.VISIBLE) {
            Rect visibleBounds = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
            int visibleHeight = visibleBounds.height();
            // Both early returns below also skip applyUiMode at the end of this method.
            if (lastWindowHeight == 0) {
                lastWindowHeight = visibleHeight;
                return;
            }
            if (lastWindowHeight == visibleHeight) {
                return;
            }
            // Lift the action bar above the soft keyboard
            int delta = lastWindowHeight - visibleHeight;
            // Each change is measured against the previous height, not the first: 2000 to 1200
            // gives an 800 px margin, and 1200 back to 2000 gives -800, clamped to 0.
            if (delta < 0) {
                delta = 0;
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) actionLayout.getLayoutParams();
            lastWindowHeight = visibleHeight;
            params.bottomMargin = delta;
            actionLayout.setLayoutParams(params);
        }
        applyUiMode(styleName, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After a pending save the activity restores the bitmap and rebuilds the collage items
        // from the recorded history, then unlocks touches.
        if (isPendingSave) {
            if (singleEditor != null) {
                isCompareShown = false;
                singleEditor.loadBitmap();
            }
            if (activeToolEditor != null) {
                HistorySteps historySteps = this.historySteps;
                EditorSteps sticker = this.getStickerLayer();
                if (historySteps != null && sticker != null) {
                    List<PresetJob> collageSteps = sticker.createItems(historySteps.listeners, new lf0(false, false, false));
                    showCollageItems(collageSteps);
                }
            }
            setToolsHidden(false);
            isPendingSave = false;
            isBusy = false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        firstCollageShown = true;
        if (this.editorModel != null && editorType == TypeOfEditor.Single && singleEditor != null) {
            int mode = singleEditor.editMode;
            // In edit modes 1 to 6 the gesture layout is left as it is; otherwise a mask layer
            // turns gestures off and resets them.
            boolean shouldBlock = mode == 3 || mode == 2 || mode == 4 || mode == 1 || mode == 6 || mode == 5;
            if (!shouldBlock) {
                if (hasMaskLayer()) {
                    gestureLayout.reset();
                    gestureLayout.setCanOperate(false);
                } else {
                    gestureLayout.setCanOperate(true);
                }
            }
        }

        boolean touchInside;
        // Stops the scroll view from scrolling while a drag starts inside the splicing content.
        if (splicingTask != null && hasTouched) {
            touchInside = splicingTask.hasTouchInside;
            if (touchInside) {
                scrollView.setCanScroll(false);
            } else {
                scrollView.setCanScroll(true);
            }
        }
        // Hit testing runs only during an item drag (hasTouched with a shape view set).
        if (shapeView != null && hasTouched && !isBusy) {
            if (editorType == TypeOfEditor.Collage) {
                if (adjustManager != null) {
                    // Marks the panel busy for the length of the drag; the release below clears
                    // it.
                    adjustManager.isBusy = true;
                }

                if (activeToolEditor != null && editorView != null) {
                    float verticalOffset = pendingOffset;
                    float touchX = event.getX();
                    float touchY = event.getY() - verticalOffset;
                    activeToolEditor.hasTouched = false;

                    // An item under the pointer gets state 8; other items get 32, except the
                    // selected one, which keeps its state.
                    for (ImageItem2 node : activeToolEditor.items) {
                        if (node.contains2(touchX, touchY)) {
                            node.state = 8;
                            if (node == activeToolEditor.selected) {
                                node.setHighlight(false);
                            } else {
                                // Set only when the pointer is over an item other than the
                                // selected one.
                                activeToolEditor.hasTouched = true;
                                node.setHighlight(true);
                                if (activeToolEditor.lastSelected != node) {
                                    activeToolEditor.lastSelected = node;
                                }
                            }
                        } else if (!(node == activeToolEditor.selected)) {
                            node.state = 32;
                            node.setHighlight(false);
                        }
                    }

                    // isDirty tells dispatchTouch whether the pointer is over another item.
                    isDirty = activeToolEditor.hasTouched;
                }

            } else if (editorType == TypeOfEditor.Poster) {
                if (borderTask != null && editorView != null) {
                    if (blurFragment != null) {
                        blurFragment.busy = true;
                    }

                    float verticalOffset = pendingOffset;
                    float touchX = event.getX();
                    float touchY = event.getY() - verticalOffset;
                    borderTask.isPendingSwap = false;

                    for (FreeTransformController controller : borderTask.elements) {
                        if (controller.shape.contains2(touchX, touchY)) {
                            controller.state = 8;
                            if (controller == borderTask.selected) {
                                controller.setBorderSwapped(false);
                            } else {
                                borderTask.isPendingSwap = true;
                                controller.setBorderSwapped(true);
                                if (borderTask.lastSelected != controller) {
                                    borderTask.lastSelected = controller;
                                }
                            }
                        } else if (!(controller == borderTask.selected)) {
                            controller.state = 32;
                            controller.setBorderSwapped(false);
                        }
                    }

                    isDirty = borderTask.isPendingSwap;
                }

            } else if (editorType == TypeOfEditor.Splicing) {
                if (splicingTask != null && editorView != null) {
                    if (borderManager != null) {
                        borderManager.disableSeekbar = true;
                    }

                    // Splicing content scrolls, so the scroll offset is added to Y instead of
                    // subtracting pendingOffset.
                    float verticalOffset = scrollView.getScrollY();
                    float touchY = event.getY() + verticalOffset;
                    float touchX = event.getX();

                    splicingTask.singleTapConfirmed = false;

                    for (PhotoItemView item : splicingTask.elements) {
                        if (item.contains2(touchX, touchY)) {
                            item.state = 8;
                            if (item == splicingTask.selected) {
                                item.updateBorderColor(false);
                            } else {
                                splicingTask.singleTapConfirmed = true;
                                item.updateBorderColor(true);
                                if (splicingTask.lastSelected != item) {
                                    splicingTask.lastSelected = item;
                                }
                            }
                        } else if (!(item == splicingTask.selected)) {
                            item.state = 32;
                            item.updateBorderColor(false);
                        }
                    }

                    isDirty = splicingTask.singleTapConfirmed;
                    startAutoScrollTimer(event);
                }

            }

            shapeView.dispatchTouch(event, isDirty);
        }
        // On release every item is reset. The selected item gets state 8 and is refreshed, and all
        // others get 32, before the layer applies the result.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hasTouched && !isBusy) {
                if (editorType == TypeOfEditor.Collage) {
                    if (adjustManager != null) {
                        adjustManager.isBusy = false;
                    }

                    if (activeToolEditor != null && processingService != null) {
                        for (ImageItem2 node : activeToolEditor.items) {
                            ImageItem2 selected;
                            if (node == (selected = activeToolEditor.selected)) {
                                selected.state = 8;
                                selected.setHighlight(false);
                                selected.invalidateEditor();
                            } else {
                                node.state = 32;
                                node.setHighlight(false);
                            }
                        }

                        activeToolEditor.applyPipeline(processingService.pipeline);
                    }

                } else if (editorType == TypeOfEditor.Poster) {
                    if (blurFragment != null) {
                        blurFragment.busy = false;
                    }

                    if (borderTask != null) {
                        for (FreeTransformController controller : borderTask.elements) {
                            FreeTransformController selected;
                            if (controller == (selected = borderTask.selected)) {
                                selected.state = 8;
                                selected.setBorderSwapped(false);
                                selected.refresh();
                            } else {
                                controller.state = 32;
                                controller.setBorderSwapped(false);
                            }
                        }

                        borderTask.swapSelected(this);
                    }

                } else if (editorType == TypeOfEditor.Splicing) {
                    if (borderManager != null) {
                        borderManager.disableSeekbar = false;
                    }

                    if (splicingTask != null) {
                        for (PhotoItemView item : splicingTask.elements) {
                            PhotoItemView selected;
                            if (item == (selected = splicingTask.selected)) {
                                selected.state = 8;
                                selected.updateBorderColor(false);
                                selected.notifyChanged();
                            } else {
                                item.state = 32;
                                item.updateBorderColor(false);
                            }
                        }

                        splicingTask.swapSelected(this);
                    }
                }

                // Clearing these ends the drag, so the next move skips hit testing until a new
                // drag begins.
                hasTouched = false;
                shapeView = null;
            } else {
                if (bannerAdLayout != null && editorView != null) {
                    // A tap outside the editor area clears the current selection
                    if (event.getRawY() > (float) (bannerAdLayout.getHeight() + editorView.getBottom()) && event.getRawY() < (float) (getWindow().getDecorView().getHeight() - bottomFragmentContainer.getHeight()) || event.getRawY() < (float) (bannerAdLayout.getHeight() + editorView.getTop())) {
                        if (editorType == TypeOfEditor.Poster) {
                            if (blurFragment != null) {
                                // The fragment reference is dropped after showFragment, so later
                                // taps do not repeat the call.
                                showFragment(blurFragment);
                                blurFragment = null;
                            }
                            if (borderTask != null) {
                                borderTask.clearSelection();
                            }
                        } else {
                            if (adjustManager != null) {
                                showFragment(adjustManager);
                                adjustManager = null;
                            }
                            if (activeToolEditor != null) {
                                activeToolEditor.clearSelection();
                            }
                            ListIterator<Layer> layerIterator = editorHolder.layers.listIterator();

                            BaseElementLayer elementLayer;
                            EditorLayer element;
                            Layer current;
                            while (layerIterator.hasNext()) {
                                current = layerIterator.next();
                                // Only sticker, text and brush layers are deselected; their
                                // selected element gets state 16.
                                if (current instanceof StickerLayer || current instanceof TextLayer || current instanceof BrushLayer) {
                                    elementLayer = (BaseElementLayer) current;
                                    if (elementLayer.selected != null) {
                                        element = elementLayer.selected;
                                        currentItem = null;
                                        element.setState(16);
                                    }
                                }
                            }

                            // The text panel closes only when it has edits; splicing then gets its
                            // scrolling back.
                            if (stickerFragment != null && hasEdits) {
                                showFragment(stickerFragment);
                                stickerFragment = null;
                                hasEdits = false;
                                activeLayer = null;
                                if (editorType == TypeOfEditor.Splicing) {
                                    scrollView.setCanScroll(true);
                                }
                            }
                        }
                    }
                }

                // Only the check for the current editor type applies; the single editor leaves
                // this false.
                boolean hasActiveElements = false;
                if (editorType == TypeOfEditor.Poster && borderTask != null) {
                    hasActiveElements = borderTask.hasActiveElement();
                }
                if (editorType == TypeOfEditor.Collage && activeToolEditor != null) {
                    hasActiveElements = activeToolEditor.hasSelection();
                }
                if (editorType == TypeOfEditor.Free && bottomBar != null) {
                    hasActiveElements = bottomBar.hasSelected();
                }
                if (editorType == TypeOfEditor.Splicing && splicingTask != null) {
                    hasActiveElements = splicingTask.hasActiveElement();
                }
                // isFromSticker is cleared first, so this toolbar reset runs once per return from
                // a sticker.
                if (autoHideTools && bottomPanelFragment != null && isFromSticker && !hasActiveElements) {
                    isFromSticker = false;
                    switch (bottomPanelFragment.displayMode) {
                        case 0:
                            // Display mode 0 hides undo and redo and lets updateHistoryButton
                            // decide the rest.
                            redoButton.setVisibility(View.GONE);
                            undoButton.setVisibility(View.GONE);
                            updateHistoryButton();
                            break;

                        case 3:
                            isCategoryShown = true;
                            redoButton.setVisibility(View.GONE);
                            undoButton.setVisibility(View.GONE);
                            // The compare button is shown only when there is history to compare
                            // against.
                            if (hasHistory) {
                                compareButton.setVisibility(View.VISIBLE);
                            } else {
                                compareButton.setVisibility(View.GONE);
                            }
                            break;

                        case 2:
                        default:
                            isCategoryShown = true;
                            updateUndoVisibility();
                            break;
                    }

                    smoothScrollPanel(isCategoryShown);
                }
            }

            // The panel closes on release only when a selection exists and no item reports pending
            // changes.
            if (adjustManager != null && activeToolEditor != null && !hasTouched && !isBusy && !isDirty && activeToolEditor.hasSelection()) {
                boolean hasAdjustments = activeToolEditor.items != null && activeToolEditor.items.stream().anyMatch(item -> item.changed);

                if (!hasAdjustments) {
                    if (activeToolEditor.items != null) {
                        activeToolEditor.items.forEach(item -> item.changed = false);
                    }

                    showFragment(adjustManager);
                    adjustManager = null;
                }
            }

            if (blurFragment != null && borderTask != null && !hasTouched && !isBusy && !isDirty && borderTask.hasActiveElement()) {
                boolean hasAdjustments = borderTask.elements != null && borderTask.elements.stream().anyMatch(element -> element.dirty);

                if (!hasAdjustments) {
                    if (borderTask.elements != null) {
                        borderTask.elements.forEach(element -> element.dirty = false);
                    }

                    showFragment(blurFragment);
                    blurFragment = null;
                }
            }

            if (borderManager != null && splicingTask != null && !hasTouched && !isBusy && !isDirty && splicingTask.hasActiveElement()) {
                boolean hasAdjustments = splicingTask.elements != null && splicingTask.elements.stream().anyMatch(element -> element.transformed);
                if (!hasAdjustments) {
                    if (splicingTask.elements != null) {
                        // Splicing also resets every item's state and border and drops the
                        // selection before closing its panel.
                        splicingTask.elements.forEach(element -> {
                            element.state = 32;
                            element.transformed = false;
                            element.updateBorderColor(false);
                        });

                        if (splicingTask.selected != null) {
                            splicingTask.selected = null;
                        }
                    }

                    scrollView.setCanScroll(true);
                    showFragment(borderManager);
                    borderManager = null;
                }
            }

            // Reset after each release so the next gesture starts without a swap target.
            isDirty = false;

            // The free editor hides its bottom bar while the focus-mask panel and cutout are
            // active with a selection.
            if (focusMaskFragment != null && cutoutEditor != null && bottomBar != null && bottomBar.hasSelected()) {
                bottomBar.setVisibility(View.GONE);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final EditorState getDrawCallback() {
        // Returns the field as it is; it may be null if no state has been assigned.
        return editorState;
    }
}
