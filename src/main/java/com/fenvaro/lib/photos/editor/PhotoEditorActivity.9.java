package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import editor.background.BackgroundDao;
import editor.background.BackgroundDatabase;
import editor.background.BackgroundViewModel;

import callback.ActionListener;
import callback.ActivityCallback;
import callback.AspectRatioListener2;
import callback.EditorCallback4;
import callback.EditorHost;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.edit.ExportJob;
import app.edit.Layer;
import app.edit.LayerStack;

import editor.FinalBitmapProvider;
import editor.LayerEditorView;
import editor.PrimaryPanelAnimator;

import editor.sticker.EditorSticker;
import editor.sticker.StickerLoadTask;

import app.collage.layer.DrawableSticker;

import app.gallery.callback.ReleaseListener;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.editor.layer.BackgroundLayer;
import app.editor.layer.CollageLayer;
import layers.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.StickerLayer;

import layout.Layout2;

import listener.EditorListener;

import loader.EditorItem;
import loader.ImageSourceHost;
import loader.ResourceLoader;

import app.layout.model2.KeyframeLayer;

import app.collage.resources.CoverSet;
import app.collage.resources.EditorUtils;

import sticker.StickerFragment;

import task.AnimationInfo;

import visibility.AdjustFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.FreeOperatingFragment;
import editor.ui.OperateFragment;
import editor.ui.OperateFragment2;
import editor.ui.OperateFragment3;
import editor.ui.PosterFragment;
import editor.ui.SaveFragment;
import editor.ui.SplicingCoverFragment;

/**
 * The editor screen for one or more images. The editor type is chosen in setupEditor from the
 * requested mode and the number of image URIs, and that type later decides how the output size is
 * computed in saveImage.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        ResourceLoader.LoaderListener, ImageSourceHost,
        View.OnClickListener,
        View.OnLayoutChangeListener, EditorHost, AspectRatioListener2, ActivityCallback, EditorListener,
        Toolbar.OnMenuItemClickListener {

    public BackgroundLayer backgroundProcessor;
    public ArrayList<Uri> imageUris;
    public String savePath;
    public SharedPreferences preferences;
    public FrameLayout saveLayout;
    public CoverSet<Layout2> layoutLoader;
    public EditorGestureFrameLayout gestureLayout;
    public LayerEditorView editorModel;
    public LayerEditorView editorHelper;
    public LayerStack editorHolder;
    public ImageButton undoButton;
    public PosterLayer posterLayer;
    public ImageButton redoButton;
    public AppCompatImageView compareButton;
    public ReleaseListener currentFragment;
    public int screenWidth;
    public int screenHeight;
    public CollageLayer activeToolEditor;
    public int computedSize;
    public SingleImageLayer singleEditor;
    public FragmentManager fragmentManager;
    public ProcessingService processingService;
    public EditorView editorView;
    public ActionListener historyStore;
    public SaveFragment historyPanel;
    public AppCompatTextView titleView;
    public ActivityHandler uiHandler;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public CategoryMainFragment adjustController2;
    public AdjustFragment adjustFragment;
    public boolean isPrepared;
    public OperateFragment adjustManager;
    public LottieAnimationView loadingAnimation;
    public OperateFragment3 blurFragment;
    public FrameLayout bottomContainer2;
    public OperateFragment2 borderManager;
    public FrameLayout bottomFragmentContainer;
    public FreeOperatingFragment brushFragment;
    public FrameLayout stickerContainer;
    public PosterFragment brushFragment2;
    public SplicingCoverFragment splicingCoverFragment;
    public Fragment currentFragment3;
    public Fragment currentFragment2 = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    public String editorName = "photoEditor";
    public boolean immersiveStatusBar = false;
    public int saveImageSize = 1920;
    public String outputFormat = "JPEG";
    public int saveImageQuality = 100;
    public int radioSelectPosition = 0;
    public int selectedIndex = 0;
    public boolean isProcessing = false;
    public boolean hasHistory = false;
    public boolean isSaved = false;
    public long lastClickTime = 0L;
    public int backgroundColor = -16777216;
    public int backgroundColor2 = -1;
    public boolean keepExif = false;
    public boolean hasCrop = false;
    public int deviceLevel = 3;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxSize = 1080;
    public boolean isSaveAndFinish = true;
    public boolean transparentBackground = true;
    public boolean autoHideTools = true;
    // 是否为国内版
    public boolean isDomestic = false;
    public boolean isPendingSave = false;
    public int categoryFunctionType = -1;
    public boolean mergeOutput = false;
    public boolean isCategoryShown = false;
    public BorderCallback borderCallback;
    public ColorListener colorListener2;
    public EditorSaveListener clickHandler;
    public BlurCallback blurCallback;
    public BrushCallback brushCallback;
    public ColorCallback colorCallback;
    public LayerCallback layerCallback;
    public CollageCallback collageCallback;
    public SelectionCallback selectionHolder;
    public TransformCallback transformCallback;
    public SaveCallback editorListener;

    /**
     * Reads the saved output size off the main thread. The default is 1080 for Splicing and 1920
     * for every other type. onPostExecute runs on the UI thread, so setupEditorType always sees
     * the loaded saveImageSize.
     */
    public final class LoadDefaultSettingsTask extends AsyncTask<String, String, String> {
        @Override
        public final String doInBackground(String... strings) {
            // Depends on editorType, so the type must be set before this task runs. setupEditor
            // starts it only as its last step.
            if (editorType == IController.TypeOfEditor.Splicing) {
                saveImageSize = preferences.getInt("save_image_size", 1080);
            } else {
                saveImageSize = preferences.getInt("save_image_size", 1920);
            }
            return null;
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isFromCache)
                loadingAnimation.setVisibility(View.GONE);
            setupEditorType(PhotoEditorActivity.this);
        }
    }

    /**
     * "poster" and "splicing" win whatever the image count. Otherwise one image gives Single, and
     * 2 to 9 images give Free for "free" and Collage for anything else. A null list, an empty list
     * or more than 9 images leaves editorType unchanged, which is None by default. Only Single
     * keeps transparentBackground true. Poster and Splicing leave editorMode untouched.
     */
    public final void setupEditor(String defaultEditorMode,
                                  boolean isStyleMode) {
        if (imageUris != null) {
            if ("poster".equals(defaultEditorMode)) {
                editorType = IController.TypeOfEditor.Poster;
                transparentBackground = false;
            } else if ("splicing".equals(defaultEditorMode)) {
                editorType = IController.TypeOfEditor.Splicing;
                transparentBackground = false;
            } else if (imageUris.size() == 1) {
                editorType = IController.TypeOfEditor.Single;
                editorMode = "single";
            } else if (imageUris.size() > 1 && imageUris.size() <= 9) {
                transparentBackground = false;

                if ("free".equals(defaultEditorMode)) {
                    editorType = IController.TypeOfEditor.Free;
                    editorMode = "free";
                } else {
                    editorType = IController.TypeOfEditor.Collage;
                    editorMode = "collage";
                }
            }
        }
        editorView.setTypeOfEditor(editorType);


        // The loading animation is hidden here only for Single, and for Poster with exactly one
        // image. In every other case it stays visible until a settings task finishes.
        if (editorType == IController.TypeOfEditor.Single) {
            loadingAnimation.setVisibility(View.GONE);
        } else if (editorType == IController.TypeOfEditor.Poster) {
            if (imageUris != null && imageUris.size() == 1) {
                loadingAnimation.setVisibility(View.GONE);
            }
        }

        // maxSize is recomputed only when autoHideTools is false; otherwise it keeps 1080. It
        // starts from the shorter screen side. On a 1080x2340 screen, Splicing gives 1620 at
        // deviceLevel 2 and 1296 at level 1, and any other level stays at 1080.
        if (!autoHideTools) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            int screenNumber = Math.min(screenWidth, screenHeight);

            maxSize = screenNumber;

            if (editorType == IController.TypeOfEditor.Splicing) {
                if (deviceLevel == 2) {
                    maxSize = (int) (screenNumber * 1.5f);
                } else if (deviceLevel == 1) {
                    maxSize = (int) (screenNumber * 1.2f);
                }
            }
        }

        // Both settings tasks are asynchronous, so this method returns before the settings are
        // applied.
        if (isStyleMode) {
            new LoadSettingsTask().execute(new String[0]);
        } else {
            new LoadDefaultSettingsTask().execute();
        }
    }

    @Override
    public final void updateSize(int backgroundColor, int sampleSize) {
        if (editorModel != null) {
            BackgroundLayer layer = backgroundProcessor;
            if (layer != null) {
                layer.showColor = true;
                layer.showImage = false;
                layer.showGradient = false;
                layer.showBlur = false;
                layer.color = backgroundColor;
                layer.refresh();
                backgroundProcessor.sampleSize = sampleSize;
            } else {
                setupCutoutTool();
            }
        }
    }

    @Override
    public final void onMediaSelected(KeyframeLayer selectedItem, int opacity) {
        EditorSticker sticker = new EditorSticker(selectedItem);
        StickerLayer overlay = new StickerLayer(this, editorModel);

        if (editorType == IController.TypeOfEditor.Splicing) {
            // 贴纸默认添加位置：在屏幕左上角（可见范围内）
            float x = this.editorView.getEditorWidth() / 3;
            // The sticker is placed inside the part of the long canvas that is currently scrolled
            // into view. With an editor width of 900 and scrollY of 2000, it lands at (300, 2300).
            float y = this.scrollView.getScrollY() + x;

            overlay.centerPosition = false;
            overlay.touchX = x;
            overlay.touchY = y;
        }

        // True whenever a collage editor exists, whatever the current editor type.
        boolean isCollage = activeToolEditor != null;

        overlay.stickers.add(sticker);
        DrawableSticker drawable = new DrawableSticker(overlay, sticker);
        drawable.layer = overlay;
        drawable.opacity = opacity;
        boolean centerPosition = overlay.centerPosition;
        if (!centerPosition) {
            drawable.hasPosition = true;
            drawable.x = overlay.touchX;
            drawable.y = overlay.touchY;
        }
        drawable.centerPosition = centerPosition;
        drawable.isCollage = isCollage;
        overlay.addElement(drawable);
        AnimationInfo job;
        // A load job is made only when the layer needs loading. It is queued after the layer is
        // added to the stack, so its target drawable already belongs to a stacked layer.
        if (overlay.requiresLoad) {
            job = new StickerLoadTask(this, sticker);
            job.target = drawable;
        } else {
            job = null;
        }

        editorHolder.addLayer(overlay);
        overlay.setOwner(currentFragment);
        overlay.transformListener = transformCallback;
        overlay.setListener(clickHandler);
        hasHistory = true;
        if (job != null) {
            setOverlay(job);
        }
        compareButton.setVisibility(View.GONE);
        EditorGestureFrameLayout layout = gestureLayout;
        // A gesture in progress is reset, and further gestures are disabled while the new sticker
        // is active.
        if (layout.isOperating) {
            layout.reset();
            gestureLayout.setCanOperate(false);
        }
    }

    public final void removeFragment(
            Fragment fragment) {
        if (fragment != null && fragmentManager != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            // Only the exit animation is set; the enter and pop animations are 0.
            transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.g(fragment);
            transaction.m();
        }
        // The adapter is refreshed even when nothing was removed.
        if (adjustController2 != null) {
            adjustController2.refreshAdapter();
        }
    }

    @Override
    public final void onRatioChanged(int position, AspectRatio ratio) {
        radioSelectPosition = position;
        if (editorView != null) {
            AspectRatio current = editorView.getRatio();
            if (current == null) {
                current = AspectRatio.OneToOne;
            }
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(current);
            if (backgroundProcessor != null) {
                float scale = Math.max(size.first * 1.0f / editorView.getEditorWidth(), size.second * 1.0f / editorView.getEditorHeight());
                backgroundProcessor.scale = scale;
                backgroundProcessor.ratioPosition = position;
            }
        }

    }

    public final void addBackgrounds(List<EditorItem> list) {
        // The loaded flag is written before the rows are inserted, and the inserts run on the
        // calling thread.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        Application application = new ViewModelProvider(this).get(BackgroundViewModel.class).application;
        // The database singleton is created lazily from the ViewModel's Application.
        if (BackgroundDatabase.instance == null && application != null) {
            BackgroundDatabase.instance = new BackgroundDatabase(application);
        }
        BackgroundDao dao = BackgroundDatabase.instance.backgroundDao();
        dao.insertAll(list);
        // Each item's content is inserted separately, after all the items.
        for (EditorItem item : list) {
            dao.insertContent(item.content);
        }
    }

    @Override
    public final void refreshView() {
        isPendingSave = true;
    }

    public final void showCategoryFragment(
            Fragment fragment) {
        editorView.setCanScale(false);
        if (editorType == IController.TypeOfEditor.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }
        currentFragment3 = fragment;
        // The fragment is added only when both fragment.L0() and fragment.O0() are false.
        // Otherwise only the scale and gesture settings above change.
        if (!fragment.L0() && !fragment.O0()) {
            // The container starts transparent and SlideUpAnimator brings the panel in.
            bottomFragmentContainer.setAlpha(0);
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.b(R.id.editor_category_content, fragment);
            transaction.p();

            animateToolbar(false);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, bottomContainer2.getHeight() * 1f);
            // The duration is 0.8 ms per pixel of panel height, so a 500 px panel takes 400 ms.
            valueAnimator.setDuration((int) (bottomContainer2.getHeight() * 0.8f));
            valueAnimator.addUpdateListener(new SlideUpAnimator(this, fragment));
            valueAnimator.start();

        }


    }

    @Override
    public final BorderCallback getBorderCallback() {
        return borderCallback;
    }

    // Puts the adjust slider back to its middle value.
    public final void resetAdjustProgress() {
        AdjustFragment fragment = this.adjustFragment;
        // Does nothing when the slider is already at 50.
        if (fragment != null && fragment.progress != 50) {
            fragment.progress = 50;
            fragment.seekBar.setProgress(50);
            // The text shows progress minus progressOffset, so an offset of 50 shows "0".
            fragment.progressText.setText("" + (fragment.progress - fragment.progressOffset));
        }
    }

    @Override
    public final EditorView getEditorView() {
        return editorView;
    }

    @Override
    public final LayerCallback getLayerCallback() {
        return layerCallback;
    }

    public final void showStickerFragment(
            String categoryName) {
        int defaultTab = StickerFragment.DEFAULT_TAB;
        Bundle args = new Bundle();
        args.putString("key-group-name",
                categoryName);
        args.putBoolean("isImmersiveStatusBar",
                immersiveStatusBar);
        args.putBoolean("key_is_from_editor", true);
        StickerFragment fragment = new StickerFragment();
        fragment.r1(args);
        fragment.styleName = styleName;
        fragment.textColor = backgroundColor;
        fragment.bgColor = backgroundColor2;
        currentFragment2 = fragment;
        currentFragment = fragment;
        editorView.setCanScale(false);
        if (editorType == IController.TypeOfEditor.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }
        currentFragment3 = fragment;
        stickerContainer.setAlpha(0);
        stickerContainer.setVisibility(View.VISIBLE);

        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.b(R.id.editor_sticker_fragment_layout, fragment);
        transaction.m();
        animateToolbar(false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,
                this.bottomContainer2.getHeight() * 1.0f);
        // The duration is one millisecond per pixel of panel height.
        valueAnimator.setDuration(this.bottomContainer2.getHeight());
        valueAnimator.addUpdateListener(new PrimaryPanelAnimator(this));
        valueAnimator.start();

        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        compareButton.setVisibility(View.GONE);
        // Existing sticker layers are handed to the new fragment, so they report to the panel now
        // on screen.
        int size = editorHolder.size();
        for (int i = 0; i < size; ++i) {
            Layer visualizer = editorHolder.getLayer(i);
            if (visualizer instanceof StickerLayer) {
                ((StickerLayer) visualizer).setOwner(currentFragment);
            }
        }
        // Splicing keeps its layer type when the sticker panel opens.
        if (editorType != IController.TypeOfEditor.Splicing)
            updateLayerType(fragment);
    }

    @Override
    public final BlurCallback getBlurCallback() {
        return blurCallback;
    }

    public final void updateHistoryButton() {
        if (historySteps != null) {
            // The first snapshot is the starting state, so only more than one snapshot counts as
            // an edit. A null historySteps leaves both the flag and the button as they are.
            boolean hasChanges = historySteps.getSnapshotSize() > 1;
            if (hasChanges) {
                hasHistory = true;
                compareButton.setVisibility(View.VISIBLE);
            } else {
                hasHistory = false;
                compareButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final EditorCallback4 getSelectionHolder() {
        return selectionHolder;
    }

    @Override
    public final void onBack() {
        smoothScrollPanel(isCategoryShown);
    }

    public final void dismissFragment(
            Fragment fragment) {
        // Does nothing while adjustManager is set.
        if (fragment != null && fragmentManager != null && adjustManager == null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.g(fragment);
            transaction.m();
        }
    }

    @Override
    public final ColorCallback getColorCallback() {
        return colorCallback;
    }

    @Override
    public final BrushCallback getBrushCallback() {
        return brushCallback;
    }

    /**
     * When finishAfterSave is false, the permission check and the save panel are skipped and
     * export starts at once. isProcessing is set before any early return.
     */
    public final void saveImage(boolean finishAfterSave) {
        isSaveAndFinish = finishAfterSave;
        boolean hasPermission = true;
        isProcessing = true;
        if (finishAfterSave) {
            int currentSdk = Build.VERSION.SDK_INT;
            // Storage permissions are only requested below Android 14.
            if (currentSdk < 34) {
                if (currentSdk < 33) {
                    int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
                    if (writePermission != PackageManager.PERMISSION_GRANTED & readPermission != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    }
                } else {
                    int permission = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false;
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1);
                    }
                }
            }
            // Without permission nothing is exported and isProcessing stays true. Permissions are
            // requested with request code 1.
            if (!hasPermission) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            saveLayout.setVisibility(View.VISIBLE);
            SaveFragment saveFragment = new SaveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("save_type", 0);
            bundle.putBoolean("key_is_domestic", isDomestic);
            bundle.putString("key_editor_type", editorMode);
            bundle.putInt("keyCategoryFunctionType", categoryFunctionType);
            saveFragment.r1(bundle);
            historyPanel = saveFragment;
            historyStore = saveFragment;
            if (fragmentManager != null) {
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.b(R.id.editor_save_content, historyPanel);
                transaction.m();
            }
        }
        // Non-Single types start with a OneToOne size, which the branches below may replace. The
        // source is deleted after saving only for Single.
        PhotoParameter parameter = new PhotoParameter(savePath);
        if (editorType != IController.TypeOfEditor.Single) {
            applyPhotoSize(parameter, AspectRatio.OneToOne);
        }
        parameter.deleteAfterSave = editorType == IController.TypeOfEditor.Single;
        if (mergeOutput) {
            parameter.outputFileName = "merge";
        }

        // With no ratio chosen, the collage background scale uses the same cover formula as
        // onRatioChanged with OneToOne.
        if (editorView != null && editorView.getRatio() == null && backgroundProcessor != null && activeToolEditor != null) {
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(AspectRatio.OneToOne);
            float backgroundScale = Math.max(size.first * 1.0f / editorView.getEditorWidth(), size.second * 1.0f / editorView.getEditorHeight());
            backgroundProcessor.scale = backgroundScale;
        }

        // The single-image background scale is computedSize over the longer editor side, so 2160
        // over 1080 gives 2.0. If both editors exist, this assignment wins.
        if (editorView != null && editorView.getRatio() == null && backgroundProcessor != null && singleEditor != null) {
            float editorMaxSide = Math.max(editorView.getEditorWidth(), editorView.getEditorHeight());
            backgroundProcessor.scale = computedSize / editorMaxSide;
        }

        try {
            parameter.quality = saveImageQuality;
            // A transparent single image is always saved as PNG so its alpha survives, whatever
            // outputFormat says.
            if (transparentBackground && editorType == IController.TypeOfEditor.Single) {
                parameter.compressFormat = parameter.toCompressFormat("PNG");
            } else {
                parameter.compressFormat = parameter.toCompressFormat(outputFormat);
            }
            // Only Single writes against the source URI. EXIF keeping and media notification apply
            // only in that case.
            if (editorType == IController.TypeOfEditor.Single && imageUris != null && imageUris.get(0) != null) {
                parameter.uri = imageUris.get(0);
                parameter.exifEnabled = keepExif;
                parameter.notifyEnabled = finishAfterSave;
            }
            if (editorView != null) {
                AspectRatio ratio = editorView.getRatio();
                if (editorType == IController.TypeOfEditor.Free) {
                    // Free always exports at TwoToThree, ignoring any chosen ratio.
                    applyPhotoSize(parameter, AspectRatio.TwoToThree);
                } else if (editorType == IController.TypeOfEditor.Poster || editorType == IController.TypeOfEditor.Splicing) {
                    float ratioDouble = editorView.getEditorWidth() * 1.0f / editorView.getEditorHeight();
                    // For wide canvases the height stays at saveImageSize and the width scales
                    // with it. At 1920 and a ratio of 1.5 the output is 2880x1920.
                    if (ratioDouble >= 1.0f) {//长图保存的时候宽是可变的
                        parameter.setOutputSize((int) (saveImageSize * ratioDouble), saveImageSize);
                    } else {
                        if (editorType == IController.TypeOfEditor.Splicing) {
                            // For tall Splicing canvases, the pixel count is checked against
                            // maxWidth times maxHeight. The size falls to 1080 if that fits and
                            // the size was above 1080, and to 720 otherwise. The lowered
                            // saveImageSize stays set for later saves. At 1920, a ratio of 0.5 and
                            // a budget of 4,000,000, the target is 7,372,800 pixels, while 1080
                            // needs 2,332,800, giving 1080x2160.
                            float editorSize = editorView.getMaxWidth() * editorView.getMaxHeight();
                            float targetSize = saveImageSize * saveImageSize / ratioDouble;
                            if (targetSize > editorSize) {
                                if (saveImageSize > 1080 && !(1080 * 1080 / ratioDouble > editorSize)) {
                                    saveImageSize = 1080;
                                } else {
                                    saveImageSize = 720;
                                }
                                Toast.makeText(this, getResources().getString(R.string.editor_over_max_size_tip), Toast.LENGTH_SHORT).show();
                            }
                        }


                        // For tall canvases the width stays fixed and the height is the width
                        // divided by the ratio, truncated. At 1080 and a ratio of 0.25 the output
                        // is 1080x4320.
                        parameter.setOutputSize(saveImageSize, (int) (saveImageSize / ratioDouble));
                    }
                } else if (editorType == IController.TypeOfEditor.Single) {//单图编辑器
                    float ratioDouble = editorView.getEditorWidth() * 1.0f / editorView.getEditorHeight();
                    // The longer output side comes from calculateOutputSize, and the shorter side
                    // follows the editor ratio, truncated. An outputSize of 3000 with a ratio of
                    // 0.75 gives 2250x3000. The same size is stored on singleEditor.
                    int outputSize = EditorUtils.calculateOutputSize(imageWidth, imageHeight, deviceLevel, screenWidth, hasCrop, finishAfterSave);
                    int widthDouble;
                    int heightDouble;
                    if (ratioDouble >= 1) {
                        widthDouble = outputSize;
                        heightDouble = (int) (widthDouble / ratioDouble);
                    } else {
                        heightDouble = outputSize;
                        widthDouble = (int) (heightDouble * ratioDouble);
                    }
                    if (singleEditor != null) {
                        singleEditor.outputWidth = widthDouble;
                        singleEditor.outputHeight = heightDouble;
                    }


                    parameter.setOutputSize(widthDouble, heightDouble);
                } else {
                    // Collage uses the chosen ratio, or OneToOne when none is set.
                    if (ratio != null) {
                        applyPhotoSize(parameter, ratio);
                    } else {
                        applyPhotoSize(parameter, AspectRatio.OneToOne);
                    }
                }
            }

            // The on-screen state is serialized to JSON. The export job receives that string
            // together with a separate LayerEditorView and renders from them.
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            if (editorModel != null) {
                editorModel.serialize(jsonWriter);
            }

            jsonWriter.close();
            String jsonString = stringWriter.toString();
            stringWriter.close();
            Log.d("PhotoEditorActivity", "Save : " + jsonString);
            editorHelper = new LayerEditorView(getApplication(), this);
            FinalBitmapProvider imageProvider = new FinalBitmapProvider(parameter);
            imageProvider.maxWidth = editorView.getMaxWidth();
            imageProvider.maxHeight = editorView.getMaxHeight();
            LayerEditorView exportModel = editorHelper;
            imageProvider.editor = exportModel;
            AnimationInfo job = new ExportJob(jsonString, exportModel, imageProvider, parameter);
            job.addCallback(this.editorListener);
            job.target = this.editorListener;
            // If writing or closing the JSON throws IOException, no export job is queued.
            this.setOverlay(job);
        } catch (IOException ignored) {

        }


    }

    @Override
    public final CollageCallback getCollageCallback() {
        return collageCallback;
    }

    @Override
    public final HistorySteps getHistorySteps() {
        // Returns the service's history, not the historySteps field, and returns null until
        // processingService is set.
        if (processingService != null) {
            return processingService.historySteps;
        }
        return null;
    }
}
