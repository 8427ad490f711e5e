package com.fenvaro.lib.photos.editor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ads.AdCallback;

import app.bitmap.BitmapPoolManager;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;

import callbacks.ActionListener;
import callbacks.AdjustListener;
import callbacks.AspectRatioListener;
import callbacks.CustomImageListener;
import callbacks.EditorSteps;
import callbacks.PhotoListener;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.collage.view.HomePageActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.ads.lf0;

import app.filter.params.CurveFilterParams;

import app.edit.BaseEditView;
import app.edit.Layer;
import app.edit.LayerStack;
import app.edit.PresetJob;

import effects.EffectParams;
import effects.EffectTask;

import filter.FilterState;

import fragments.AdjustFragment;
import editor.ui.BorderFragment;
import editor.ui.BrushFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.CropFragment;
import editor.ui.DualExposureFragment;
import editor.ui.ExitDialog;
import fragments.FilterFragment;
import fragments.MenuFragment;
import editor.ui.OperateFragment;
import editor.ui.PosterFragment;
import editor.ui.TextEditorFragment;

import items.CropItem;
import app.collage.layer.EditorLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import launch.LaunchConfig;

import app.editor.layer.BackgroundLayer;
import app.editor.layer.BrushLayer;
import app.editor.layer.CollageLayer;
import layers.EffectLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.StickerLayer;
import app.editor.layer.TextLayer;

import listeners.ImageSourceHost;
import listeners.ResourceLoader;

import panels.PanelHost;

import editor.LayerEditorView;

import sticker.StickerFragment;

import tasks.ProcessingTask;

public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.Callback,
        ImageSourceHost, View.OnClickListener, View.OnLayoutChangeListener, ActionListener, CustomImageListener,
        AspectRatioListener, PanelHost, Toolbar.OnMenuItemClickListener {
    public String cutoutImagePath;
    public BackgroundLayer backgroundProcessor;
    // 存储图片的 uri
    public ArrayList<Uri> imageUris;
    public int selectedIndex;
    public ConstraintLayout rootLayout;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public EditorGestureFrameLayout gestureLayout;
    public LayerEditorView editorModel;
    public LayerStack editorHolder;
    public PosterLayer borderTask;
    public CropItem cropItem;
    public ImageButton undoButton;
    public PosterBackgroundLayer filterTask;
    public ImageButton redoButton;
    public FreeBackgroundLayer collageEditor;
    public AppCompatImageView compareButton;
    public EffectLayer effectLayer;
    public FilterState filterState;
    public EditorCurvesView curvesView;
    public CropControllerView cropControllerView;
    public CollageLayer activeToolEditor;
    public SingleImageLayer singleEditor;
    public FragmentManager fragmentManager;
    // 图片处理服务
    public ProcessingService processingService;
    public EditorView editorView;
    public AppCompatTextView titleView;
    public ActivityHandler uiHandler;
    public LinearLayout toolsLayout;
    public HistorySteps historySteps;
    public AppCompatImageView backIcon;
    public CategoryMainFragment adjustController2;
    public FilterFragment filterFragment;
    public TextEditorFragment textEditorFragment;
    public BorderFragment borderFragment;
    public AdjustFragment adjustFragment;
    public EditorLayer activeLayer;
    public CropFragment cropFragment;
    public boolean isCategoryShown;
    public OperateFragment adjustManager;
    public BrushFragment brushFragment;
    public int lastUiMode;
    public LaunchConfig launchConfig;
    public MenuFragment menuFragment;
    public FrameLayout mainContainer;
    public PosterFragment posterFragment;
    public FrameLayout bottomContainer;
    public FrameLayout overlayContainer;
    public Fragment shownFragment;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    // 是否跟随系统深色模式
    public boolean followSystem = false;
    /**
     * -1 means no touch-up has been recorded yet.
     */
    public long lastTouchTime = -1L;
    public boolean idleTimerPending = false;
    public boolean mainPanelShown = false;
    public boolean cropHidden = false;
    /**
     * Set when white-balance mode hides the compare button, so leaving the mode can show it again.
     */
    public boolean compareHidden = false;
    /**
     * 0 until the toolbar is first hidden; see animateToolbar.
     */
    public int toolbarHeight = 0;
    public boolean autoSave = true;
    public boolean isProcessing = false;
    // 是否存在多个编辑步骤，即展示对比图标
    public boolean hasHistory = false;
    public boolean compareVisibleFlag = false;
    public int backgroundColor = Color.BLACK;
    public int backgroundColor2 = Color.WHITE;
    public boolean firstCollageShown = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    // 预览层尺寸
    public int maxSize = 1080;
    public boolean isSaveAndFinish = true;
    public boolean showMenuTip = false;
    public boolean menuTipPending = false;
    public ShapeCallback shapeCallback;
    public LayerChangeCallback layerChangeCallback;
    public EditorCallback editorCallback;
    public EffectCallback effectCallback;
    public ActivityCallback activityCallback;
    public PhotoCallback photoCallback;
    public AdjustCallback adjustCallback;
    public BackgroundCallback backgroundCallback;
    public FilterCallback filterCallback;

    @Override
    public final void setSelectedItem(EditState item) {
        if (historySteps != null) {
            // The URIs are copied into a new list so later in-place changes to imageUris, such as
            // those made by restoreState, do not alter the recorded step.
            ArrayList<Uri> tmp = new ArrayList<>();
            tmp.addAll(this.imageUris);
            item.uris = tmp;
            this.historySteps.addStep(item);
            // A freshly added step is the newest one, so redo is disabled and undo enabled.
            // Nothing is recorded while historySteps is null.
            this.redoButton.setEnabled(false);
            this.undoButton.setEnabled(true);
        }
    }

    public final void setToolsHidden(boolean hidden) {
        ListIterator iterator = this.editorHolder.layers.listIterator();
        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
            // Only sticker, text and brush layers are affected; all other layers are skipped.
            if (!(layer instanceof StickerLayer) && !(layer instanceof TextLayer)
                    && !(layer instanceof BrushLayer)) {
                continue;
            }
            layer.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            layer.release();
        }
    }

    public final void dismissFragment(boolean force) {
        OperateFragment manager = this.adjustManager;
        // Any open OperateFragment is closed first and the active tool is told, whatever the value
        // of force.
        if (manager != null) {
            closeFragment(manager);
            CollageLayer activeTool = this.activeToolEditor;
            if (activeTool != null) {
                activeTool.onToolClosed();
            }
            this.adjustManager = null;
        }

        // A forced dismiss closes the current panel unconditionally. Otherwise it closes only when
        // a layer is active and the panel is not the text or sticker editor.
        if (force) {
            Fragment fragment = this.currentFragment;
            if (fragment != null) {
                this.addFragment(fragment);
                // All panel references are cleared together with currentFragment, then the
                // category list is refreshed.
                this.currentFragment = null;
                this.filterFragment = null;
                this.adjustFragment = null;
                this.borderFragment = null;
                this.cropFragment = null;
                CategoryMainFragment category = this.adjustController2;
                if (category != null) {
                    category.refreshAdapter();
                }
            }
        } else if (this.activeLayer != null) {
            Fragment fragment = this.currentFragment;
            if (fragment != null && !(fragment instanceof TextEditorFragment)
                    && !(fragment instanceof StickerFragment)) {
                this.addFragment(fragment);
                this.currentFragment = null;
                this.filterFragment = null;
                this.adjustFragment = null;
                this.borderFragment = null;
                this.cropFragment = null;
                CategoryMainFragment category = this.adjustController2;
                if (category != null) {
                    category.refreshAdapter();
                }
            }
        }
    }

    @Override
    public final ShapeCallback getShapeCallback() {
        return this.shapeCallback;
    }

    public final void animateToolbar(boolean show) {
        // The height is captured only on the first hide, while the toolbar is still at full size.
        // After hiding, the layout height is 0, so reading it later would lose the value. Before
        // the first hide both animators run from 0 to 0.
        if (!show && this.toolbarHeight == 0) {
            this.toolbarHeight = this.toolbar.getHeight();
        }
        // For a 56 px toolbar, hiding moves translation from 0 to -56 and layout height from 56 to
        // 0 over 400 ms. The two animators run together so the toolbar slides away while the
        // content below takes back its space.
        ValueAnimator animator = ValueAnimator.ofFloat(
                show ? this.toolbarHeight * -1f : 0f,
                show ? 0f : this.toolbarHeight * -1f
        );
        animator.setDuration(400L);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            this.toolbar.setTranslationY(value);
        });

        ValueAnimator heightAnimator = ValueAnimator.ofInt(
                show ? 0 : this.toolbarHeight,
                show ? this.toolbarHeight : 0
        );
        heightAnimator.setDuration(400L);
        heightAnimator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = this.toolbar.getLayoutParams();
            layoutParams.height = value;
            this.toolbar.setLayoutParams(layoutParams);
        });

        animator.start();
        heightAnimator.start();
    }

    @Override
    public final EditorCurvesView getCurvesView() {
        return this.curvesView;
    }

    public final void restoreState(EditState item, EditorSteps cache, ArrayList tmp) {
        List<Uri> edited = item.uris;
        // Preview size and image dimensions are restored before the jobs are rebuilt, so the jobs
        // use the restored values.
        maxSize = item.previewSize;
        imageWidth = item.imageWidth;
        imageHeight = item.imageHeight;
        // The list is refilled in place rather than replaced, so any holder of the imageUris
        // reference sees the restored URIs.
        this.imageUris.clear();
        this.imageUris.addAll(edited);
        // At least one URI is required here, because an empty list throws
        // IndexOutOfBoundsException.
        singleEditor.imageUri = edited.get(0);
        this.showCollageItems(cache.buildJobs(tmp, true));
    }

    @Override
    public final void finishWithResult(Uri uri) {
        // 主动清除 ProcessingService 的图片缓存
        if (this.processingService != null) {
            BitmapPoolManager pipeline = this.processingService.pipeline;
            // Each image's cached bitmaps in the processing pipeline are cleared before finishing.
            for (Iterator<Uri> it = imageUris.iterator(); it.hasNext(); ) {
                Uri u = it.next();
                ArrayList pool = pipeline.getEntry(u).pool;
                if (pool != null) {
                    pool.clear();
                }
            }
        }

        // With a null URI no result is set, so the caller receives the default RESULT_CANCELED.
        if (uri != null) {
            if (this.launchConfig != null) {
                Intent intent = new Intent(this, HomePageActivity.class);
                // CLEAR_TOP removes activities above an existing HomePageActivity in the task
                // instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
            }
            Intent intent2 = new Intent();
            intent2.putExtra("key_go_home", true);
            intent2.putExtra("key_go_home_type", "saveBack");
            intent2.setData(uri);
            setResult(Activity.RESULT_OK, intent2);
        }
        this.finish();
    }

    @Override
    public final void setCanvasSize(int width, int height) {
        if (this.backgroundProcessor != null) {
            this.backgroundProcessor.paddingLeft = width;
            this.backgroundProcessor.paddingTop = height;
        }
    }

    @Override
    public final BackgroundCallback getBackgroundCallback() {
        return this.backgroundCallback;
    }

    @Override
    public final ActivityCallback getActivityCallback() {
        return this.activityCallback;
    }

    @Override
    public final void closeFragment(Fragment fragment) {
        editorView.setCanScale(true);
        // Gestures on the canvas are allowed only in single-image mode without a mask layer. Other
        // editor types also get their zoom and pan reset.
        if (editorType == IController.TypeOfEditor.Single) {
            if (hasMaskLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        } else {
            gestureLayout.setCanOperate(false);
            gestureLayout.resetTransform();
        }
        boolean isCrop = fragment instanceof CropFragment;
        // The compare button is restored only if opening the crop panel hid it.
        if (isCrop && cropHidden) {
            cropHidden = false;
            compareButton.setVisibility(View.VISIBLE);
        }
        mainPanelShown = false;
        shownFragment = null;
        animateToolbar(true);
        // 先滑出底部面板，结束后移除 fragment 并滑入主面板
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, bottomContainer.getHeight() * 1.0F);
        // The slide-out takes one millisecond per pixel of the main container's height: a 600 px
        // container gives a 600 ms animation.
        animator.setDuration(mainContainer.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator outAnimator) {
                float outValue = (Float) outAnimator.getAnimatedValue();
                PhotoEditorActivity.this.bottomContainer.setTranslationY(outValue);
                // The exact float comparison matches because the animator's final frame delivers
                // its end value, so the fragment is removed and the main panel slides in only once
                // the bottom panel is fully off screen.
                if (outValue == PhotoEditorActivity.this.bottomContainer.getHeight() * 1.0F) {
                    FragmentManager manager = PhotoEditorActivity.this.fragmentManager;
                    androidx.fragment.app.a_2 transaction = androidx.fragment.app.k_2.b(manager, manager);
                    transaction.g(fragment);
                    transaction.m();
                    ValueAnimator inAnimator = ValueAnimator.ofFloat(
                            PhotoEditorActivity.this.mainContainer.getHeight() * 1.0F, 0.0F);
                    inAnimator.setDuration(PhotoEditorActivity.this.mainContainer.getHeight());
                    inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float inValue = (Float) animation.getAnimatedValue();
                            PhotoEditorActivity.this.mainContainer.setTranslationY(inValue);
                            if (inValue == 0.0F) {
                                PhotoEditorActivity.this.mainPanelShown = true;
                            }
                        }
                    });
                    inAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            MenuFragment menu = activity.menuFragment;
                            // The menu tip waits until the main panel is fully back, needs both
                            // flags set, and clears the pending flag so it is shown once.
                            if (menu != null && activity.showMenuTip && activity.menuTipPending) {
                                activity.menuTipPending = false;
                                menu.showTip(200, true);
                            }
                        }

                        @Override
                        public final void onAnimationCancel(Animator animation) {}

                        @Override
                        public final void onAnimationRepeat(Animator animation) {}

                        @Override
                        public final void onAnimationStart(Animator animation) {}
                    });
                    inAnimator.start();
                }
            }
        });
        animator.start();
        // This runs right away, not after the panel animation ends.
        updateHistoryButtons();
        // Crop and dual exposure hid the sticker, text and brush layers, so they are shown again
        // on close. Dual exposure also re-enables the layer editor.
        if (isCrop || fragment instanceof DualExposureFragment) {
            setToolsHidden(false);
            if (fragment instanceof DualExposureFragment) {
                BaseEditView model = editorModel;
                if (model != null) {
                    model.enabled = true;
                }
            }
        }
    }

    @Override
    public final EditorCallback getEditorCallback() {
        return this.editorCallback;
    }

    @Override
    public final void setProgressVisible(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final EffectCallback getEffectCallback() {
        return this.effectCallback;
    }

    @Override
    public final FilterCallback getFilterCallback() {
        return this.filterCallback;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While isSaveAndFinish is false, every touch is consumed here and never reaches the
        // views.
        if (!isSaveAndFinish) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchTime = System.currentTimeMillis();

            if (idleTimerPending && this.uiHandler != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Any queued message 3 is removed before re-sending, so only one is pending at a
                // time and it fires 1 s after the latest touch-up.
                this.uiHandler.removeMessages(3);
                this.uiHandler.sendEmptyMessageDelayed(3, 1000L);
                idleTimerPending = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void setWhiteBalanceMode(boolean enabled) {
        boolean mode = enabled;
        if (this.editorView != null) {
            this.editorView.setWBalanceMode(mode);
        }
        // Entering white-balance mode resets any zoom or pan and disables gestures, so the picked
        // point maps to the untransformed image.
        if (mode) {
            EditorGestureFrameLayout layout = this.gestureLayout;
            if (layout.isTransformed) {
                layout.resetTransform();
                this.gestureLayout.setCanOperate(false);
            }
        }
        // compareHidden records that this mode hid the button, so it is shown again only in that
        // case.
        if (mode && this.compareButton.getVisibility() == View.VISIBLE) {
            this.compareButton.setVisibility(View.GONE);
            this.compareHidden = true;
        } else {
            if (this.compareHidden) {
                this.compareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final BackgroundLayer getBackgroundLayer() {
        return this.backgroundProcessor;
    }

    public final void applyEffect(String effectName, EffectParams params) {
        EffectLayer layer = this.effectLayer;
        EffectTask task;
        // An existing effect layer is reused and re-sized to the container. A new one is created
        // and added to editorHolder only on the first call.
        if (layer != null) {
            View container = this.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = this.editorContainer.getHeight();
                RectF bounds = layer.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            EffectLayer current = this.effectLayer;
            // The layer is deselected and given its name and params before the task is created
            // from it.
            current.selected = false;
            current.effectName = effectName;
            current.setParams(params);
            task = this.effectLayer.createTask(effectName);
        } else {
            EffectLayer created = this.effectLayer = new EffectLayer(this, this.editorModel);
            View container = this.editorContainer;
            if (container != null) {
                int width = container.getWidth();
                int height = this.editorContainer.getHeight();
                RectF bounds = created.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            EffectLayer sized = this.effectLayer;
            this.editorView.getMaxWidth();
            sized.maxHeight = this.editorView.getMaxHeight();
            EffectLayer current = this.effectLayer;
            current.selected = false;
            current.effectName = effectName;
            current.setParams(params);
            EffectLayer added = this.effectLayer;
            added.layerCallback = this.layerChangeCallback;
            task = added.createTask(effectName);
            this.editorHolder.addLayer(this.effectLayer);
        }
        submitTask(task);
    }

    @Override
    public final CropControllerView getCropView() {
        return this.cropControllerView;
    }

    public final void exitEditor() {
        // Once the first collage has been shown, leaving goes through the exit dialog instead of
        // finishing here.
        if (firstCollageShown) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.exitListener = new ExitDialog.ExitListener() {};
            dialog.show();
        } else {
            Application application = getApplication();
            // If showInterstitial returns false, the result is set and the activity finishes at
            // once. If it returns true, the same result is set and the activity finishes in
            // onAdClosed. Either way key_go_home is false.
            if (!AdsHelper.Companion.getInstance(application).showInterstitial(this, "", true, new AdCallback() {
                @Override
                public final void onAdClosed() {
                    Intent data = new Intent();
                    data.putExtra("key_go_home", false);
                    data.putExtra("key_go_home_type", "onBackPressed");
                    PhotoEditorActivity.this.setResult(Activity.RESULT_OK, data);
                    PhotoEditorActivity.this.finish();
                }

                @Override
                public final void onAdShown() {}
            })) {
                Intent data = new Intent();
                data.putExtra("key_go_home", false);
                data.putExtra("key_go_home_type", "onBackPressed");
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public final IController.TypeStyle getTypeStyle() {
        return this.typeStyle;
    }

    public final void updateHistoryButtons() {
        // Undo and redo are shown only once there is more than one snapshot. The compare button
        // follows hasHistory, which is not recomputed here.
        boolean flag = this.historySteps != null && this.historySteps.getSnapshotSize() > 1;
        if (flag) {
            this.redoButton.setVisibility(View.VISIBLE);
            this.undoButton.setVisibility(View.VISIBLE);
        } else {
            this.redoButton.setVisibility(View.GONE);
            this.undoButton.setVisibility(View.GONE);
        }
        if (this.hasHistory) {
            this.compareButton.setVisibility(View.VISIBLE);
        } else {
            this.compareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final PhotoListener getPhotoCallback() {
        return this.photoCallback;
    }

    public final void refreshHistoryState() {
        HistorySteps steps = this.historySteps;
        boolean hasSteps = true;
        if (steps == null || steps.getSnapshotSize() <= 1) {
            hasSteps = false;
        }
        // Unlike updateHistoryButtons, this recomputes hasHistory from the snapshot count and sets
        // all three buttons from it.
        this.hasHistory = hasSteps;
        if (hasSteps) {
            this.redoButton.setVisibility(View.VISIBLE);
            this.undoButton.setVisibility(View.VISIBLE);
            this.compareButton.setVisibility(View.VISIBLE);
        } else {
            this.redoButton.setVisibility(View.GONE);
            this.undoButton.setVisibility(View.GONE);
            this.compareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onImagesProcessed(List<PooledBitmap> mBitmaps, boolean byHistoryCache) {
        // Results are ignored when the list is null or empty or when there is no processing
        // service.
        if (mBitmaps != null && mBitmaps.size() > 0 && this.processingService != null) {
            if (this.curvesView != null && this.curvesView.getVisibility() == View.VISIBLE) {
                this.curvesView.setVisibility(View.GONE);
            }

            // When the images come from the history cache, the curve jobs of the current step are
            // rebuilt so the curves match the restored step.
            if (this.historySteps != null && byHistoryCache) {
                List<CurveFilterParams> mCurveParam = this.historySteps.getCurrentStep().curveParams;
                EditorSteps cache = this.getStickerLayer();
                if (cache != null) {
                    this.showCollageItems(cache.buildCurveJobs(mCurveParam, new lf0(false, true, false)));
                }
            }

            // hasHistory is only ever raised here, never cleared.
            if (this.historySteps.getSnapshotSize() > 1) {
                this.hasHistory = true;
            }

            this.compareButton.setVisibility(this.hasHistory ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateLayerType(Fragment fragment) {
        if (fragment instanceof DualExposureFragment || fragment instanceof BrushFragment
                || fragment instanceof TextEditorFragment || fragment instanceof StickerFragment
                || fragment instanceof MosaicFragment) {
            // Only drawing-style panels change the layer type. Below Android P the editor view
            // uses a software layer; from P on it uses none. Other panels leave the layer type as
            // it was.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                this.editorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    this.editorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    this.editorView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            } else {
                this.editorView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public final void submitTask(ProcessingTask task) {
        if (this.processingService != null) {
            // The current preview size is pushed to the service before every dispatch, so each
            // task uses the latest maxSize.
            this.processingService.previewSize = this.maxSize;
            this.processingService.dispatchTask(task);
        }

        // autoSave starts true and is cleared after the first call, so the first submitted task
        // never reveals the compare button.
        if (!this.autoSave) {
            if (this.compareButton != null && !this.isProcessing && this.compareVisibleFlag) {
                this.compareButton.setVisibility(View.VISIBLE);
            }
        }

        this.autoSave = false;
        this.isProcessing = false;
    }

    public final void applyUiMode(String styleName, boolean forceApply) {
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        String style = styleName;
        int currentUiMode = Configuration.UI_MODE_NIGHT_MASK & configuration.uiMode;

        // Nothing happens unless the call is forced or the night-mode bits changed since the last
        // applied call. An empty style name skips everything and leaves lastUiMode unchanged.
        if ((forceApply || currentUiMode != this.lastUiMode) && !TextUtils.isEmpty(style)) {
            if (this.followSystem) {
                // When following the system, night mode maps to "default" and day mode maps to
                // "white", overriding the passed name.
                style = currentUiMode == Configuration.UI_MODE_NIGHT_YES
                        ? "default"
                        : "white";
            }

            EditorConfig.style = style;

            // Any style other than "white" gets the default palette.
            if ("white".equals(style)) {
                this.typeStyle = IController.TypeStyle.WHITE;
                this.backgroundColor = resources.getColor(R.color.editor_white_mode_color);
                this.backgroundColor2 = resources.getColor(R.color.editor_white);
            } else {
                this.typeStyle = IController.TypeStyle.DEFAULT;
                this.backgroundColor = resources.getColor(R.color.editor_colorBackground);
                this.backgroundColor2 = resources.getColor(R.color.editor_colorPrimary);
            }

            // Forced calls only set the style fields and colors; the colors are pushed to the
            // views only on unforced calls.
            if (!forceApply) {
                this.applyTypeStyleColors();
            }

            // Recording the mode makes a repeated unforced call with the same mode a no-op. The
            // field starts at 0, the value of UI_MODE_NIGHT_UNDEFINED.
            this.lastUiMode = currentUiMode;
        }
    }

    @Override
    public final AdjustListener getAdjustCallback() {
        return this.adjustCallback;
    }

    @Override
    public final void closeOverlayFragment(Fragment fragment) {
        editorView.setCanScale(true);
        // Unlike closeFragment, non-single editor types keep their gesture state and transform
        // here.
        if (editorType == IController.TypeOfEditor.Single) {
            if (hasMaskLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        }
        if (hasHistory) {
            compareButton.setVisibility(View.VISIBLE);
        }
        shownFragment = null;
        currentFragment = null;
        // Closing an overlay also drops the current panel and filter state, so a later dismiss
        // finds nothing to close.
        filterState = null;
        animateToolbar(true);
        mainPanelShown = false;
        // 先滑出覆盖面板，结束后移除 fragment 并滑入主面板
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, overlayContainer.getHeight() * 1.0F);
        // The overlay slides out in a fixed 400 ms, while the main panel's slide-in still lasts
        // one millisecond per pixel of its height.
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator outAnimator) {
                float outValue = (Float) outAnimator.getAnimatedValue();
                PhotoEditorActivity.this.overlayContainer.setTranslationY(outValue);
                if (outValue == PhotoEditorActivity.this.overlayContainer.getHeight() * 1.0F) {
                    FragmentManager manager = PhotoEditorActivity.this.fragmentManager;
                    androidx.fragment.app.a_2 transaction = androidx.fragment.app.k_2.b(manager, manager);
                    transaction.g(fragment);
                    transaction.m();
                    ValueAnimator inAnimator = ValueAnimator.ofFloat(
                            PhotoEditorActivity.this.mainContainer.getHeight() * 1.0F, 0.0F);
                    inAnimator.setDuration(PhotoEditorActivity.this.mainContainer.getHeight());
                    inAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float inValue = (Float) animation.getAnimatedValue();
                            PhotoEditorActivity.this.mainContainer.setTranslationY(inValue);
                            if (inValue == 0.0F) {
                                PhotoEditorActivity.this.mainPanelShown = true;
                            }
                        }
                    });
                    inAnimator.start();
                }
            }
        });
        animator.start();
        updateHistoryButtons();
    }
}
