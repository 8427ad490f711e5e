package com.fenvaro.lib.photos.editor;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import a6.EditorListener;

import app.editor.layer.BackgroundLayer;
import app.editor.layer.CollageLayer;
import app.editor.layer.DualExposureLayer;
import app.editor.layer.LayerOptions;
import app.editor.layer.SplicingLayer;

import app.collage.layer.PlaceholderLayer;
import app.collage.layer.TransformableItem;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;

import app.editor.LayoutInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.collage.resources.CoverSet;
import app.collage.resources.EditorUtils;

import editor.ui.CategoryFloatFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.CurveEditorFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.FxFilterFragment;
import editor.ui.OperateFragment;
import editor.ui.OperateFragment2;
import editor.ui.OperateFragment3;
import editor.ui.SaveFragment;
import editor.ui.SkinRosyFragment;
import editor.ui.TextEditorFragment;
import editor.ui.WhiteBalanceFragment;

import app.edit.Callback;
import app.edit.Layer;
import app.edit.LayerStack;

import editor.LayerEditorView;

import ra.AnimationInfo;
import ra.ChildProgressListener;

import t5.ImageSourceHost;
import t5.ResourceLoader;

import v5.ActionListener;
import v5.ActivityCallback;
import v5.AspectRatioListener2;
import v5.EditorHost;

import x6.EditorFactory;

import app.sticker2.LayerElement;

import app.shape.ShapeLayout;

import z6.StorageUtils;

public class PhotoEditorActivity extends AppCompatActivity implements
        IController,
        ResourceLoader.Listener,
        ImageSourceHost,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        EditorHost,
        AspectRatioListener2,
        ActivityCallback,
        EditorListener,
        Toolbar.OnMenuItemClickListener {

    public static final int DEFAULT_STATE_CODE;
    public String cutoutImagePath;
    public BackgroundLayer backgroundProcessor;
    public ArrayList<Uri> imageUris;
    public String intentFrom;
    public String savePath;
    public int selectedIndex;
    public String captionText;
    public SharedPreferences preferences;
    public String descriptionText;
    public ConstraintLayout rootLayout;
    public String exportSuffix;
    public ProgressBar progressBar;
    public CoverSet<ShapeLayout> shapeLoader;
    public CoverSet<LayerElement> elementLoader;
    public CoverSet<LayoutInfo> layoutLoader;
    public LayerEditorView editorModel;
    public String selectPath;
    public SplicingLayer splicingLayer;
    public LayerStack editorHolder;
    public ImageButton actionButton;
    public String initialImagePath;
    public int screenWidth;
    public EditorCurvesView memuController2;
    public CropControllerView cropControllerView;
    public ImageView firstImageView;
    public CollageLayer activeToolEditor;
    public int computedSize;
    public ImageView secondImageView;
    public AppCompatTextView titleView;
    public ActionListener historyStore;
    public IndicatorSeekBar indicatorSeekBar;
    public AppCompatTextView firstTextView;
    public ActivityHandler uiHandler;
    public String imageFormat;
    public LinearLayout toolsLayout;
    public AppCompatImageView backIcon;
    public ConstraintLayout bottomContainer;
    public OperateFragment adjustManager;
    public FreeBackgroundFragment blurController2;
    public boolean showStyle;
    public OperateFragment2 borderManager;
    public CategoryMainFragment adjustController2;
    public LottieAnimationView loadingAnimation;
    public CategoryFloatFragment bottomPanelFragment;
    public FxFilterFragment filterFragment2;
    public TextEditorFragment stickerFragment;
    public OperateFragment3 blurFragment;
    public DualExposureLayer layerStateHolder;
    public Fragment currentFragment3;
    public FrameLayout categoryPanelLayout;
    public Fragment currentFragment2 = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    public String editorName = "photoEditor";
    public int lastSelectedIndex = -1;
    public boolean hasChanges = false;
    public boolean followSystem = false;
    public long lastTouchTime = -1L;
    public boolean idleTimerPending = false;
    public boolean isCompareShown = false;
    /**
     * Replaced from preferences by the settings tasks; applyPhotoSize maps it to a PhotoSize.
     */
    public int saveImageSize = 1920;
    public String outputFormat = "JPEG";
    public int saveImageQuality = 100;
    public long lastSaveTime = 0L;
    public boolean isBusy2 = false;
    public int idleOffset = 0;
    public boolean hasCrop = false;
    /**
     * Read by the settings task to choose the working size; 1 and 2 get their own sizing rules
     * there.
     */
    public int deviceLevel = 3;
    public boolean showDropDownLeft = true;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxSize = 1080;
    public boolean isSaveAndFinish = true;
    public boolean transparentBackground = true;
    public boolean historyBusy = false;
    public boolean goBeauty = false;
    public boolean isDomestic = false;
    public boolean pendingFinish = false;
    public boolean isPendingSave = false;
    public boolean hasPendingAction = false;
    public int categoryFunctionType = -1;
    public boolean isFromCache = false;
    public boolean isLocked2 = false;
    public boolean finishAfterSave = false;
    public boolean backgroundLoaded = false;
    public boolean firstRun = true;
    public EditorSaveListener clickHandler;

    /**
     * Creates the background layer at most once. It needs both editorModel and editorHolder, and
     * does nothing once backgroundProcessor is set.
     */
    public final void setupCutoutTool() {
        LayerEditorView model = editorModel;
        if (model != null && editorHolder != null && backgroundProcessor == null) {
            backgroundProcessor = new BackgroundLayer(this, model);
            // The DEFAULT style gets the black drawable; every other style gets the mipmap
            // background.
            if (typeStyle == IController.TypeStyle.DEFAULT) {
                backgroundProcessor.setBackgroundRes(R.drawable.editor_cutout_bg_black);
            } else {
                backgroundProcessor.setBackgroundRes(R.mipmap.editor_cutout_bg);
            }
            // Transparent mode leaves transparent true, unlocked, no custom image and color -1.
            // The opaque branch leaves the layer locked, not transparent, and with color -1.
            // release() runs after each round of field changes.
            if (transparentBackground) {
                backgroundProcessor.locked = false;
                backgroundProcessor.transparent = false;
                backgroundProcessor.customImage = false;
                backgroundProcessor.color = -1;
                backgroundProcessor.release();
                backgroundProcessor.transparent = transparentBackground;
                backgroundProcessor.locked = false;
                backgroundProcessor.customImage = false;
                backgroundProcessor.release();
            } else {
                backgroundProcessor.transparent = false;
                backgroundProcessor.locked = false;
                backgroundProcessor.customImage = false;
                backgroundProcessor.release();
                backgroundProcessor.locked = true;
                backgroundProcessor.transparent = false;
                backgroundProcessor.customImage = false;
                backgroundProcessor.color = -1;
                backgroundProcessor.release();
            }
            // The new layer is added and index 0 selected in the same step, so selection points at
            // the first layer of the stack.
            editorHolder.addLayer(backgroundProcessor);
            editorHolder.setSelectedIndex(0);
        }
    }

    @Override
    public final IController.TypeOfEditor getTypeOfEditor() {
        return editorType;
    }

    public final void applyPhotoSize(PhotoParameter parameter, AspectRatio ratio) {
        int size = saveImageSize;
        switch (size) {
            case 720:
                parameter.photoSize = PhotoParameter.PhotoSize.P720;
                break;
            case 1024:
                parameter.photoSize = PhotoParameter.PhotoSize.P1024;
                break;
            case 1080:
                parameter.photoSize = PhotoParameter.PhotoSize.P1080;
                break;
            case 1660:
                parameter.photoSize = PhotoParameter.PhotoSize.P1660;
                break;
            case 1920:
                parameter.photoSize = PhotoParameter.PhotoSize.P1920;
                break;
            case 2048:
                parameter.photoSize = PhotoParameter.PhotoSize.P2048;
                break;
            case 3200:
                parameter.photoSize = PhotoParameter.PhotoSize.P3200;
                break;
            case 4096:
                parameter.photoSize = PhotoParameter.PhotoSize.P4096;
                break;
            default:
                break;
        }
        PhotoParameter.PhotoSize photoSize = parameter.photoSize;
        // Start with a square size. A size with no matching case leaves parameter.photoSize as it
        // was, and the result depends on that. If it is null, the square stays; otherwise the
        // ratio-fitted pair below replaces it.
        parameter.setSize(size, size);
        if (photoSize != null) {
            // Fit the chosen size to the aspect ratio
            Pair<?, ?> outputSize = photoSize.convert(ratio);
            // The pair's members must be Integers, or the casts throw ClassCastException.
            parameter.setSize((Integer) outputSize.first, (Integer) outputSize.second);
        }
    }

    @Override
    public final void onEditorClosed() {
    }

    public final class LoadDefaultSettingsTask extends AsyncTask<String, Void, String> {

        @Override
        public final String doInBackground(String... strings) {
            if (editorType == IController.TypeOfEditor.Splicing) {
                saveImageSize = preferences.getInt("save_image_size", 1080);
                return null;
            } else {
                saveImageSize = preferences.getInt("save_image_size", 1920);
                return null;
            }
        }

        @Override
        public final void onPostExecute(String o) {
            super.onPostExecute(o);
            // On the main thread the loading animation is hidden, unless the session came from the
            // cache, before the editor type is set up.
            if (!isFromCache) {
                loadingAnimation.setVisibility(View.GONE);
            }
            PhotoEditorActivity.setupEditorType(PhotoEditorActivity.this);
        }

    }

    public final class LoadSettingsTask extends AsyncTask<String, Void, String> {

        @Override
        public final String doInBackground(String... strings) {
            // Without preferences nothing is loaded and every field keeps its default, but
            // onPostExecute still sets up the editor type.
            if (preferences != null) {
                backgroundLoaded = preferences.getBoolean("prefs_background_loaded_key", false);
                isFromCache = EditorLauncher.enabled;
                // The static launcher flag is cleared only for multi-image editors other than
                // Single and Poster, so later reads of EditorLauncher.enabled see false. This task
                // still keeps the value it read in isFromCache.
                if (isFromCache && editorType != IController.TypeOfEditor.Single
                        && editorType != IController.TypeOfEditor.Poster && imageUris.size() > 1) {
                    EditorLauncher.enabled = false;
                }
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                // Free memory in MiB, truncated, e.g. 3 GiB available gives 3072.
                int memoryCache = (int) (mi.availMem / 1024.0f / 1024.0f);

                int computedMax = screenWidth;
                int imgW = imageWidth;
                int imgH = imageHeight;
                int deviceLvl = deviceLevel;

                // Pick the working size from the image size, device level and free memory
                if (imgW > 0 && imgH > 0) {
                    int maxSide = Math.max(imgW, imgH);
                    if (maxSide < 720) {
                        computedMax = 720;
                    } else if (maxSide < 1440) {
                        // Medium images: level 2 keeps the image's own longest side, level 1 uses
                        // 1440, any other level uses screenWidth. The result applies only with at
                        // least 200 MiB free; otherwise computedMax stays at screenWidth.
                        if (deviceLvl != 2) {
                            maxSide = deviceLvl == 1 ? 1440 : computedMax;
                        }
                        if (memoryCache >= 200) {
                            computedMax = maxSide;
                        }
                    } else {
                        int largeSize = 1440;
                        // Large images: level 2 keeps 1440, level 1 takes the larger of 1440 and
                        // 1.5 times screenWidth, any other level takes 1.5 times screenWidth even
                        // when that is under 1440.
                        if (deviceLvl != 2) {
                            if (deviceLvl == 1) {
                                float scaled = computedMax * 1.5f;
                                if (1440 < scaled) {
                                    largeSize = (int) scaled;
                                }
                            } else {
                                largeSize = (int) (computedMax * 1.5f);
                            }
                        }
                        // Below 500 MiB free, the large-image size is dropped and computedMax
                        // stays at screenWidth.
                        if (memoryCache >= 500) {
                            computedMax = largeSize;
                        }
                        // The 0.6 scale applies to whatever computedMax holds at this point,
                        // including the screenWidth fallback.
                        if (Build.VERSION.SDK_INT < 26 && memoryCache < 1000) {
                            computedMax = (int) (computedMax * 0.6f);
                        }
                    }
                } else {
                    // 1080 is used when either dimension is still unknown, meaning zero or
                    // negative.
                    computedMax = 1080;
                }

                maxSize = computedMax;

                // The stored path replaces savePath only when one is saved; otherwise the current
                // value stays.
                savePath = preferences.getString("save_path", savePath);
                if (editorType == IController.TypeOfEditor.Splicing) {
                    saveImageSize = preferences.getInt("save_image_size", 1080);
                } else if (editorType == IController.TypeOfEditor.Single) {
                    String path = StorageUtils.getExternalFilesPath(PhotoEditorActivity.this, Environment.DIRECTORY_PICTURES);
                    // Only entries directly inside the cutout folder are deleted; subfolders are
                    // not walked into.
                    File editorCutoutDir = new File(androidx.activity.result.c_2.g(path, "/editorCutout"));
                    if (editorCutoutDir.exists()) {
                        File[] editorCutoutDirFiles = editorCutoutDir.listFiles();
                        if (editorCutoutDirFiles != null && editorCutoutDirFiles.length > 0) {
                            for (File file2 : editorCutoutDirFiles) {
                                if (file2 != null && file2.exists()) {
                                    file2.delete();
                                }
                            }
                        }
                    }

                    // Requires at least one Uri; an empty imageUris list throws here.
                    PhotoEditorActivity.readImageSize(PhotoEditorActivity.this, PhotoEditorActivity.this, imageUris.get(0));
                    // Level 0 shares the general size key with a 1080 default; other levels use a
                    // single-editor key with a 1920 default.
                    if (deviceLevel == 0) {
                        saveImageSize = preferences.getInt("save_image_size", 1080);
                    } else {
                        saveImageSize = preferences.getInt("save_single_image_size", 1920);
                    }

                    // Runs after readImageSize, so the output size uses whatever dimensions that
                    // call leaves in the fields.
                    computedSize = EditorUtils.calculateOutputSize(
                            imageWidth, imageHeight, deviceLevel,
                            screenWidth, hasCrop, isSaveAndFinish
                    );
                } else {
                    saveImageSize = preferences.getInt("save_image_size", 1920);
                }

                // Quality defaults to 100 and format to "JPEG" when nothing is stored.
                saveImageQuality = preferences.getInt("save_image_quality", 100);
                outputFormat = preferences.getString("save_image_format", "JPEG");
                return null;
            } else {
                return null;
            }
        }

        @Override
        public final void onPostExecute(String o) {
            super.onPostExecute(o);
            if (!isFromCache) {
                loadingAnimation.setVisibility(View.GONE);
            }
            PhotoEditorActivity.setupEditorType(PhotoEditorActivity.this);
        }
    }

    public static final class ActivityHandler extends Handler {
        public final WeakReference<PhotoEditorActivity> activityRef;

        public ActivityHandler(PhotoEditorActivity activity) {
            // Bound to the main looper, so every message runs on the UI thread whoever posts it.
            super(Looper.getMainLooper());
            // Held weakly so a queued message does not keep a finished activity alive; messages
            // that arrive after it is collected are dropped.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            PhotoEditorActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 1:
                        try {
                            PhotoEditorActivity.prepareEditor(activity);
                        } catch (Exception e) {
                            Log.e("PhotoEditorActivity",
                                    android.support.v4.media.c_2.a("handleMessage service conn e=")
                                            .append(e.getMessage()).toString());
                        }
                        break;
                    case 2: {
                        Uri imageUri = (Uri) message.obj;
                        Layer currentLayer = activity.editorHolder.currentLayer;
                        // A current LayerOptions layer is reused for the new placeholder.
                        // Otherwise a new one is created, given the listener, added to the stack,
                        // and then receives the placeholder.
                        if (currentLayer instanceof LayerOptions) {
                            LayerOptions layerOptions = (LayerOptions) currentLayer;
                            TransformableItem renderItem = new PlaceholderLayer(activity.selectedIndex, activity.selectedIndex, layerOptions);
                            layerOptions.addElement(renderItem);
                            // The placeholder is marked as collage only while activeToolEditor is
                            // set.
                            renderItem.isCollage = activity.activeToolEditor != null;
                            layerOptions.setListener(activity.clickHandler);
                            break;
                        }
                        LayerOptions layerOptions = new LayerOptions(activity, activity.editorModel);
                        layerOptions.setListener(activity.clickHandler);
                        activity.editorHolder.addLayer(layerOptions);
                        TransformableItem renderItem = new PlaceholderLayer(activity.selectedIndex, activity.selectedIndex, layerOptions);
                        layerOptions.addElement(renderItem);
                        renderItem.isCollage = activity.activeToolEditor != null;
                        break;
                    }
                    case 3:
                        // Let the screen turn off after three idle minutes
                        if (System.currentTimeMillis() - activity.lastTouchTime >= 180000L - activity.idleOffset) {
                            activity.idleTimerPending = true;
                            activity.getWindow().clearFlags(128);
                        } else {
                            // Removing before resending keeps at most one idle check queued,
                            // polled every 2 seconds until the threshold is reached.
                            this.removeMessages(3);
                            this.sendEmptyMessageDelayed(3, 2000L);
                        }
                        break;
                    case 4:
                        activity.firstImageView.setVisibility(View.GONE);
                        break;
                    case 5:
                        activity.isBusy2 = false;
                        break;
                    case 7:
                        activity.saveImage(false);
                        break;
                    case 8:
                        activity.progressBar.setVisibility(View.GONE);
                        activity.historyBusy = false;
                        Fragment pendingFragment = activity.currentFragment2;
                        // The pending fragment is shown at most once; isPendingSave is cleared
                        // first.
                        if (pendingFragment != null && activity.isPendingSave) {
                            activity.isPendingSave = false;
                            activity.showFragment(pendingFragment);
                        }

                        if (activity.hasPendingAction) {
                            switch (activity.categoryFunctionType) {
                                case 5:
                                    activity.showStickerFragment(activity.initialImagePath);
                                    break;
                                case 6:
                                    activity.showCropFragment();
                                    break;
                                case 7:
                                    activity.openEraser();
                                    break;
                                case 9:
                                    activity.openPosterEditor();
                                    break;
                                case 10:
                                    activity.showCategoryFragment(activity.currentFragment2 = new CurveEditorFragment());
                                    break;
                                case 11:
                                    FxFilterFragment filterFragment2 = new FxFilterFragment();
                                    activity.filterFragment2 = filterFragment2;
                                    activity.currentFragment2 = filterFragment2;
                                    // Poster editors also record the filter fragment in
                                    // currentFragment3.
                                    if (activity.editorType == IController.TypeOfEditor.Poster) {
                                        activity.currentFragment3 = filterFragment2;
                                    }

                                    activity.showCategoryFragment(filterFragment2);
                                    break;
                                case 12:
                                    activity.showCategoryFragment(activity.currentFragment2 = new WhiteBalanceFragment());
                                    break;
                                case 15:
                                    activity.openFocusEditor();
                                    break;
                                case 16:
                                    activity.openStickerEditor();
                                    break;
                                case 17:
                                    activity.showCategoryFragment(activity.currentFragment2 = new SkinRosyFragment());
                                    break;
                                case 18:
                                    activity.openBitmapFragment();
                                    break;
                                case 24:
                                    activity.showCropView();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 9:
                        // One-shot: the float panel is shown only on the first message of this
                        // kind.
                        if (activity.firstRun) {
                            activity.firstRun = false;
                            PhotoEditorActivity.showCategoryFloat(activity);
                        }
                        break;
                    case 10:
                        activity.setToolsVisible(false);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public final class SaveCallback implements ChildProgressListener, Callback {

        @Override
        public final void onSaveProgress(AnimationInfo resId, int progress) {
            // Progress is ignored once the activity is destroyed or when no historyStore is set.
            // historyStore must be a SaveFragment, or the cast throws.
            if (historyStore != null && !isDestroyed()) {
                SaveFragment saveFragment = (SaveFragment) historyStore;
                View progressText = saveFragment.progressText;
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                    saveFragment.progressText.setText(progress + "%");
                    saveFragment.progressView.setProgress(progress);
                }
            }
        }

        @Override
        public final void onError() {
            // Uses the application context so the toast does not hold the activity.
            Toast.makeText(getApplication(), "Saved Image failed.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onSaveSuccess(Object obj) {
            Uri result = (Uri) obj;
            if (isSaveAndFinish) {
                if (historyStore != null && !isDestroyed()) {
                    SaveFragment saveFragment = (SaveFragment) historyStore;
                    // The result screen is filled in only while the fragment's views exist and it
                    // is still attached.
                    if (saveFragment.progressText != null && saveFragment.getActivity() != null) {
                        saveFragment.progressLayout.setVisibility(View.GONE);
                        saveFragment.resultLayout.setVisibility(View.VISIBLE);
                        saveFragment.loadingView.setVisibility(View.GONE);
                        saveFragment.savedUri = result;
                        if (saveFragment.getActivity() != null) {
                            saveFragment.thumbnailLoaded = false;
                            // Thumbnail edge is 300 dp converted to pixels for the fragment's
                            // display.
                            int thumbnailSize = EditorUtils.dpToPx(saveFragment.getActivity(), 300.0f);
                            // Path lookup gives null when the query returns no cursor or no row,
                            // or when reading the "_data" column throws. A null or empty path
                            // leaves file null, and every branch then ends at loadThumbnail.
                            Cursor cursor = saveFragment.getActivity().getContentResolver().query(result, null, null, null, null);
                            File file = null;
                            String path;
                            if (cursor == null) {
                                path = null;
                            } else {
                                if (cursor.moveToFirst()) {
                                    try {
                                        path = cursor.getString(cursor.getColumnIndex("_data"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        path = null;
                                    }
                                } else {
                                    path = null;
                                }
                                cursor.close();
                            }
                            if (!TextUtils.isEmpty(path)) {
                                file = new File(path);
                            }
                            boolean decodable = true;
                            // From API 30 on, an existing file is bounds-decoded before the full
                            // image is loaded. An outWidth of -1 means the decoder could not read
                            // it, so the thumbnail loader is used instead.
                            if (Build.VERSION.SDK_INT > 29) {
                                if (file != null && file.exists()) {
                                    // Check that the saved file can be decoded
                                    if (!TextUtils.isEmpty(path)) {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(path, options);
                                        if (options.outWidth == -1) {
                                            decodable = false;
                                        }
                                    } else {
                                        decodable = false;
                                    }
                                    if (decodable) {
                                        saveFragment.loadSavedImage();
                                    } else {
                                        saveFragment.loadThumbnail(thumbnailSize, file);
                                    }
                                } else {
                                    saveFragment.loadThumbnail(thumbnailSize, file);
                                }
                            } else if (file != null && file.exists() && file.length() > 0L) {
                                saveFragment.loadSavedImage();
                            } else {
                                saveFragment.loadThumbnail(thumbnailSize, file);
                            }
                        }
                        saveFragment.previewImage.setVisibility(View.VISIBLE);
                        // The shared element name "zoomImage" must match the one used by the
                        // activity this transition opens.
                        saveFragment.transitionOptions = ActivityOptions.makeSceneTransitionAnimation(
                                saveFragment.getActivity(), saveFragment.previewImage, "zoomImage");
                    }
                }
            } else {
                // Reset so the next save takes the result-screen path unless a caller clears the
                // flag again.
                isSaveAndFinish = true;
                if (finishAfterSave) {
                    // Finishes this editor, then relaunches it on the single saved Uri with
                    // request code 17, carrying the current launch options across.
                    finish();
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(result);
                    EditorLauncher.EditorBuilder builder = new EditorLauncher.EditorBuilder(PhotoEditorActivity.this);
                    builder.imageUris = uris;
                    builder.editorStyle = EditorLauncher.defaultStyle;
                    builder.requestCode = 17;
                    builder.showStyle = showStyle;
                    builder.functionType = editorName;
                    builder.intentUri = cutoutImagePath;
                    builder.intentFrom = intentFrom;
                    builder.downloadTipContent = descriptionText;
                    builder.downloadTipTitle = captionText;
                    builder.jumpAppTipTitle = exportSuffix;
                    builder.jumpAppIcon = lastSelectedIndex;
                    builder.transparentBackground = transparentBackground;
                    builder.domestic = isDomestic;
                    builder.useCutoutLib = isLocked2;
                    builder.followSystem = followSystem;
                    builder.goBeauty = goBeauty;
                    builder.showSetting = showDropDownLeft;
                    builder.editorType = editorMode;
                    builder.imageFormat = imageFormat;
                    builder.selectPath = selectPath;
                    builder.savePath = savePath;
                    builder.build().start();
                } else if (pendingFinish) {
                    // One-shot: the flag is cleared before the launcher runs, and nothing is
                    // launched when the factory returns null.
                    pendingFinish = false;
                    EditorFactory launcher = androidx.activity.t_2.h();
                    if (launcher != null) {
                        launcher.launch();
                    }
                }
            }
        }
    }
}
