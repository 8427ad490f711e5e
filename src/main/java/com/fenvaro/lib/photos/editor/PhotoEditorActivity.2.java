package com.fenvaro.lib.photos.editor;

import android.content.ContentUris;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import action.EditAction;
import callback.EditorListener;
import collage.photocollage.editor.collagemaker.R;
import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import core.EditorEngine;
import app.edit.Layer;
import app.edit.LayerStack;
import element.TextElement;
import host.ActivityCallback;
import host.AspectRatioListener2;
import host.EditorHost;
import java.util.ArrayList;
import app.editor.layer.CollageLayer;
import app.editor.layer.FreeBackgroundLayer;
import layer.OverlayLayer;
import layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import layer.SplicingBackgroundLayer;
import app.editor.layer.SplicingLayer;
import app.editor.layer.TextLayer;
import loader.ImageSourceHost;
import loader.ResourceLoader;
import media.ImageSize;
import model.SplicingLayout;
import poster.PosterLayout;
import poster.PosterLayoutAction;
import state.HistoryState;
import editor.ui.AspectRatioFragment;
import editor.ui.BorderFragment;
import editor.ui.CategoryFloatFragment;
import editor.ui.CategoryMainFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.FreeOperatingFragment;
import visibility.LayoutListFragment;
import editor.ui.LayoutPageFragment;
import visibility.OperateDetailFragment;
import visibility.OperateFragment;
import editor.ui.PosterFragment;
import editor.ui.SplicingCoverFragment;
import editor.ui.TextEditorFragment;
import app.collage.resources.EditorUtils;
import app.layout.loader.LayoutViewModel;

public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.LoaderListener,
        ImageSourceHost, View.OnClickListener, View.OnLayoutChangeListener, EditorHost, AspectRatioListener2,
        ActivityCallback, EditorListener, Toolbar.OnMenuItemClickListener {
    public String intentFrom;
    public ArrayList<Uri> imageUris;
    public String intentAction;
    public String initialImagePath;
    public String captionText;
    public SharedPreferences preferences;
    public String descriptionText;
    public ConstraintLayout mainContainer;
    public String exportSuffix;
    public Toolbar toolbar;
    public AppCompatImageView toolbarIcon;
    public FrameLayout editorContainer;
    public EditorGestureFrameLayout gestureLayout;
    public EditorEngine editorEngine;
    public SplicingLayout splicingLayout;
    public String selectPath;
    public EditorEngine previewEngine;
    public LayerStack layerStack;
    public FreeBackgroundLayer freeBackgroundLayer;
    public ImageButton backButton;
    public ImageButton redoButton;
    public PosterLayer posterLayer;
    public String startFunction;
    public ImageButton undoButton;
    public AppCompatImageView confirmButton;
    public SplicingLayer splicingLayer;
    public int screenWidth;
    public SplicingBackgroundLayer splicingBackgroundLayer;
    public int screenHeight;
    public CropControllerView cropControllerView;
    public ImageView firstImageView;
    public OverlayLayer overlayLayer;
    public ImageView secondImageView;
    public SingleImageLayer singleImageLayer;
    public String imageFilePath;
    public FragmentManager fragmentManager;
    public ImageView thirdImageView;
    public EditorView editorView;
    public AppCompatTextView titleView;
    public IndicatorSeekBar seekBar;
    public int statusBarHeight;
    public AppCompatTextView seekBarValueView;
    public LinearLayout toolsLayout;
    public EditText textInput;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public AppCompatImageView inputDoneButton;
    public ConstraintLayout bottomBar;
    public CategoryMainFragment categoryMainFragment;
    public FreeOperatingFragment freeOperatingFragment;
    public LayoutListFragment layoutListFragment;
    public BorderFragment borderFragment;
    public InputMethodManager inputMethodManager;
    public LayoutPageFragment layoutPageFragment;
    public OperateFragment operateFragment;
    public OperateDetailFragment operateDetailFragment;
    public LottieAnimationView lottieView;
    public CategoryFloatFragment categoryFloatFragment;
    public PosterFragment posterFragment;
    public FrameLayout bottomContainer;
    public FreeBackgroundFragment freeBackgroundFragment;
    public SplicingCoverFragment splicingCoverFragment;
    public FrameLayout toolContainer;
    public TextEditorFragment textEditorFragment;
    public AspectRatioFragment aspectRatioFragment;
    public CollageLayer collageLayer;
    public Fragment subFragment;
    public FrameLayout categoryFloatContainer;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    public String editorStyle = "default";
    public String editorName = "photoEditor";
    public int sourceIndex = -1;
    public boolean textAdded = false;
    public boolean immersiveStatusBar = false;
    public String outputFormat = "JPEG";
    public boolean layoutChanged = false;
    public int layoutSelectPosition = 0;
    public boolean firstLoad = true;
    public boolean isSaving = false;
    public boolean isExiting = false;
    public boolean isLayoutTemplate = false;
    public int deviceLevel = 3;
    public boolean templateMode = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxSize = 1080;
    public boolean transparentBackground = true;
    public boolean isNewMultiple = true;
    public boolean isDomestic = false;
    public boolean resourcesLoaded = false;
    public boolean isCategoryShown = false;
    public TextLayerCallback textLayerCallback;
    public PosterLayerCallback posterLayerCallback;

    /**
     * Stretches the given layout to fill its parent; -1 is MATCH_PARENT for both width and height.
     * The view's current layout params must already be FrameLayout.LayoutParams, or the cast
     * throws ClassCastException.
     */
    public static void matchParent(FrameLayout layout) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when imageUris is null. Poster and splicing pick layouts by type whatever the
     * image count. Other types go by count: one image gets a SingleImageLayer, two or more get
     * collage or free layouts, and an empty list gets only the history entry. Layout lists arrive
     * later through observers bound to the activity lifecycle.
     */
    public static void loadImages(PhotoEditorActivity activity) {
        if (activity.imageUris != null) {
            // && binds tighter than ||, so this is Single || (isNewMultiple && firstLoad). The
            // ORIGIN step is recorded before any layer is built, so it holds the untouched input
            // uris and size.
            if (activity.editorType == IController.TypeOfEditor.Single || activity.isNewMultiple && activity.firstLoad) {
                HistoryState state = new HistoryState();
                state.id = HistorySteps.HistoryIds.ORIGIN;
                state.layers = new ArrayList<>();
                state.uris = activity.imageUris;
                state.width = activity.imageWidth;
                state.height = activity.imageHeight;
                state.maxSize = activity.maxSize;
                activity.recordHistory(state);
            }
            IController.TypeOfEditor editorType = activity.editorType;
            if (editorType == IController.TypeOfEditor.Poster) {
                new ViewModelProvider(activity).get(LayoutViewModel.class)
                        .getPosterLayouts(activity.imageUris.size(), activity.isDomestic)
                        .observe(activity, new PosterObserver(activity));
            } else if (editorType == IController.TypeOfEditor.Splicing) {
                new ViewModelProvider(activity).get(LayoutViewModel.class)
                        .getSplicingLayouts(activity.imageUris.size())
                        .observe(activity, new SplicingObserver(activity));
            } else if (activity.imageUris.size() == 1) {
                Uri uri = activity.imageUris.get(0);
                // pick the output format from the source image type
                if (!TextUtils.isEmpty(activity.imageFilePath)) {
                    // inJustDecodeBounds reads only the header, so the mime type is known without
                    // allocating pixels. outMimeType is null when the file cannot be decoded,
                    // which lands in the final jpeg branch.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.imageFilePath, options);
                    String outMimeType = options.outMimeType;
                    if ("image/png".equals(outMimeType)) {
                        // Only a PNG source keeps a transparent background; webp, jpeg, unknown
                        // types and a missing file path all export opaque.
                        activity.transparentBackground = true;
                        activity.outputFormat = "png";
                    } else if ("image/webp".equals(outMimeType)) {
                        activity.outputFormat = "webp";
                        activity.transparentBackground = false;
                    } else if ("image/jpeg".equals(outMimeType)) {
                        activity.outputFormat = "jpeg";
                        activity.transparentBackground = false;
                    } else {
                        activity.outputFormat = "jpeg";
                        activity.transparentBackground = false;
                    }
                } else {
                    activity.outputFormat = "jpeg";
                    activity.transparentBackground = false;
                }
                SingleImageLayer layer = new SingleImageLayer(activity, activity.editorEngine);
                activity.singleImageLayer = layer;
                // A deviceLevel of 0 or below uses a fixed 3000 by 3000 cap; any higher level is
                // bounded by what editorView reports it can show.
                if (activity.deviceLevel <= 0) {
                    layer.maxWidth = 3000;
                    layer.maxHeight = 3000;
                } else {
                    int maxWidth = activity.editorView.getMaxWidth();
                    int maxHeight = activity.editorView.getMaxHeight();
                    layer.maxWidth = maxWidth;
                    layer.maxHeight = maxHeight;
                }
                SingleImageLayer singleLayer = activity.singleImageLayer;
                singleLayer.imageUri = uri;
                singleLayer.loadListener = activity;
                // The layer is on the stack before the crop view is wired to it and before
                // openFunction runs.
                activity.layerStack.addLayer(singleLayer);
                CropControllerView view = activity.cropControllerView;
                if (view != null) {
                    view.setOnCropParamsChangeListener(activity.singleImageLayer);
                }
                CropControllerView cropView = activity.cropControllerView;
                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(activity.singleImageLayer);
                }
                // startFunction is honoured only on the single-image path; multi-image, poster and
                // splicing sessions never open it here.
                String function = activity.startFunction;
                if (function != null) {
                    activity.openFunction(function);
                }
            } else if (activity.imageUris.size() > 1) {
                IController.TypeOfEditor type = activity.editorType;
                if (type == IController.TypeOfEditor.Collage) {
                    new ViewModelProvider(activity).get(LayoutViewModel.class)
                            .getCollageLayouts(activity.imageUris.size())
                            .observe(activity, new CollageObserver(activity));
                } else if (type == IController.TypeOfEditor.Free) {
                    new ViewModelProvider(activity).get(LayoutViewModel.class)
                            .getFreeLayouts(activity.imageUris.size())
                            .observe(activity, new FreeObserver(activity));
                }
            }
        }
    }

    /**
     * removeFragment is called on every field, even ones that may already be null. Each field is
     * then cleared, subFragment included.
     */
    public static void removeLayoutFragments(PhotoEditorActivity activity) {
        activity.removeFragment(activity.subFragment);
        activity.removeFragment(activity.borderFragment);
        activity.removeFragment(activity.layoutPageFragment);
        activity.removeFragment(activity.freeOperatingFragment);
        activity.removeFragment(activity.operateFragment);
        activity.removeFragment(activity.operateDetailFragment);
        activity.subFragment = null;
        activity.borderFragment = null;
        activity.layoutPageFragment = null;
        activity.freeOperatingFragment = null;
        activity.operateFragment = null;
        activity.operateDetailFragment = null;
    }

    /**
     * Both branches set the bounds to the container's current size and clear initialized before
     * setLayout. Both then push a PosterLayoutAction carrying the layer id and layout name. Only a
     * newly created layer gets posterLayerCallback and is added to layerStack; an existing one is
     * not added again.
     */
    public static void applyPosterLayout(PhotoEditorActivity activity, String layoutName, PosterLayout posterLayout) {
        PosterLayer posterLayer = activity.posterLayer;
        EditAction action;
        if (posterLayer != null) {
            View view = activity.editorContainer;
            if (view != null) {
                int width = view.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = posterLayer.viewBounds;
                if (bounds != null) {
                    // If the container has not been laid out yet, width and height are 0 and the
                    // bounds become an empty rect.
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterLayer current = activity.posterLayer;
            current.initialized = false;
            current.layoutName = layoutName;
            current.setLayout(posterLayout);
            PosterLayer layer = activity.posterLayer;
            action = new PosterLayoutAction(layer.layerId, layoutName);
            action.layer = layer;
        } else {
            PosterLayer created = activity.posterLayer = new PosterLayer(activity, activity.editorEngine);
            View view = activity.editorContainer;
            if (view != null) {
                int width = view.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = created.viewBounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterLayer current = activity.posterLayer;
            current.initialized = false;
            current.layoutName = layoutName;
            current.setLayout(posterLayout);
            PosterLayer layer = activity.posterLayer;
            layer.callback = activity.posterLayerCallback;
            action = new PosterLayoutAction(layer.layerId, layoutName);
            action.layer = layer;
            activity.layerStack.addLayer(activity.posterLayer);
        }
        activity.pushAction(action);
    }

    /**
     * Sets layoutChanged and the selected position before applying, so both reflect this layout
     * even if the background is absent. onSplicingLayoutApplied runs at the end in every case.
     */
    public static void applySplicingLayout(PhotoEditorActivity activity, SplicingLayout layout, String layoutName,
                                           int position, boolean scrollToTop) {
        activity.layoutChanged = true;
        if (scrollToTop) {
            activity.scrollView.setScrollY(0);
        }
        activity.layoutSelectPosition = position;
        activity.splicingLayout = layout;
        int width = layout.width;
        int height = layout.height;
        EditorView view = activity.editorView;
        if (view != null && layout.keepRatio) {
            // Ratio is width over height as a float; a 1080 by 1920 layout gives 0.5625. Without
            // keepRatio the view's ratio is left as it was.
            view.setRadio(width * 1.0F / height);
        }
        activity.splicingLayer.setLayout(layout, true);
        SplicingBackgroundLayer background = activity.splicingBackgroundLayer;
        if (background != null) {
            String textureName = layout.textureName;
            background.keepRatio = layout.keepRatio;
            // Read after setLayout above, so the height is that of the new layout.
            background.contentHeight = activity.splicingLayer.getContentHeight();
            SplicingBackgroundLayer backgroundLayer = activity.splicingBackgroundLayer;
            SplicingLayer splicingLayer = activity.splicingLayer;
            RectF bounds = splicingLayer.bounds;
            float padding;
            // scale the padding to the displayed size of the layout
            if (bounds != null && splicingLayer.layout != null) {
                // Padding is stored in layout units and converted to on-screen pixels. A layout
                // 1080 wide drawn in bounds 540 wide gives scale 0.5, so padding 20 becomes 10.
                // Without bounds or a layout the raw value is used.
                float scale = bounds.width() / splicingLayer.layout.width;
                padding = splicingLayer.padding * scale;
            } else {
                padding = splicingLayer.padding;
            }
            backgroundLayer.padding = padding;
            if (!TextUtils.isEmpty(textureName)) {
                SplicingBackgroundLayer textureLayer = activity.splicingBackgroundLayer;
                textureLayer.solidColor = false;
                // Texture names are relative to the editor_splicing/layouts2 asset folder. Because
                // of that prefix texturePath is never empty, so the bitmap is always loaded on
                // this branch.
                String texturePath = "editor_splicing/layouts2/" + layout.textureName;
                textureLayer.texturePath = texturePath;
                if (!TextUtils.isEmpty(texturePath)) {
                    textureLayer.texture = EditorUtils.loadAssetBitmap(textureLayer.context, texturePath);
                }
                textureLayer.refresh();
            } else {
                SplicingBackgroundLayer colorLayer = activity.splicingBackgroundLayer;
                colorLayer.solidColor = true;
                String color = layout.color;
                colorLayer.gradient = false;
                // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named colour and throws
                // IllegalArgumentException for anything else.
                colorLayer.color = Color.parseColor(color);
                colorLayer.refresh();
            }
        }
        activity.onSplicingLayoutApplied(layoutName, layout);
    }

    /**
     * A new CategoryFloatFragment is created on every call, after the other fragments and the main
     * category panel are hidden. imageUris must be non-null, since its size goes into the
     * arguments.
     */
    public static void showCategoryFloatFragment(PhotoEditorActivity activity) {
        activity.categoryFloatContainer.setVisibility(View.VISIBLE);
        activity.hideFragments();
        activity.categoryMainFragment.hidePanel(0, true);
        activity.isCategoryShown = true;
        FragmentManager manager = activity.fragmentManager;
        androidx.fragment.app.a_2 transaction = androidx.fragment.app.k_2.b(manager, manager);
        activity.currentFragment = activity.categoryFloatFragment = new CategoryFloatFragment();
        // 0 is a fully transparent colour, so the editor stays visible behind the panel.
        activity.categoryFloatContainer.setBackgroundColor(0);
        Bundle bundle = new Bundle();
        bundle.putInt("imageSize", activity.imageUris.size());
        bundle.putBoolean("isNewMultiple", activity.isNewMultiple);
        bundle.putString("key_select_path", activity.selectPath);
        bundle.putInt("layoutSelectPosition", activity.layoutSelectPosition);
        bundle.putBoolean("key_is_domestic", activity.isDomestic);
        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
        activity.categoryFloatFragment.setArguments(bundle);
        transaction.i(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit, 0, 0);
        transaction.h(R.id.editor_categoryFloatFragment, activity.categoryFloatFragment, null);
        transaction.m();
    }

    /**
     * Side effect: imageFilePath is assigned in the condition below and is later used by
     * loadImages to choose the output format. The stream constructor is used only when no file
     * path resolves and the SDK is above 24; otherwise the path constructor is used.
     */
    public static void readImageSize(PhotoEditorActivity activity, PhotoEditorActivity context, Uri uri) {
        try {
            ExifInterface exifInterface;
            if (TextUtils.isEmpty(activity.imageFilePath = EditorUtils.getFilePathFromUri(context, uri))
                    && Build.VERSION.SDK_INT > 24) {
                exifInterface = new ExifInterface(activity.getContentResolver().openInputStream(uri));
            } else {
                exifInterface = new ExifInterface(activity.imageFilePath);
            }
            // A missing tag makes Integer.valueOf throw NumberFormatException. That and any I/O
            // failure are caught, leaving width and height at their previous values for the
            // fallback below.
            activity.imageWidth = Integer.valueOf(exifInterface.getAttribute("ImageWidth"));
            activity.imageHeight = Integer.valueOf(exifInterface.getAttribute("ImageLength"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fall back to the media store, then to the screen size
        if (activity.imageWidth == 0 || activity.imageHeight == 0) {
            boolean documentUri = DocumentsContract.isDocumentUri(activity, uri);
            ImageSize imageSize = null;
            if (documentUri) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids have the form type:id, and the part after the colon is
                    // the MediaStore _id.
                    String[] selectionArgs = {documentId.split(":")[1]};
                    imageSize = EditorUtils.queryImageSize(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "_id=?", selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Long.valueOf needs a purely numeric document id. This block is outside the
                    // try, so a parse failure propagates to the caller.
                    imageSize = EditorUtils.queryImageSize(activity,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(documentId)), null, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imageSize = EditorUtils.queryImageSize(activity, uri, null, null);
            }
            if (imageSize != null) {
                activity.imageWidth = imageSize.width;
                activity.imageHeight = imageSize.height;
            }
            if (activity.imageWidth == 0 || activity.imageHeight == 0) {
                activity.imageWidth = activity.imageHeight = Math.min(activity.screenWidth, activity.screenHeight);
            }
        }
    }

    /**
     * The ResourceLoader is started at most once per call, on its own thread, and only while
     * resourcesLoaded is false. Editor height is the real display height minus the status bar and
     * three action-bar heights, e.g. 2340 - 63 - 3*168 = 1773.
     */
    public static void setupEditorType(PhotoEditorActivity activity) {
        if (!activity.resourcesLoaded) {
            ResourceLoader loader = new ResourceLoader(activity, activity);
            if (!loader.started) {
                loader.started = true;
                new Thread(loader).start();
            }
        }
        int dimensionPixelOffset = activity.getResources().getDimensionPixelOffset(R.dimen.editor_heightActionBar);
        EditorView view = activity.editorView;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        view.setScreenHeight(metrics.heightPixels - activity.statusBarHeight - dimensionPixelOffset * 3);
        IController.TypeOfEditor editorType = activity.editorType;
        if (editorType == IController.TypeOfEditor.Collage) {
            activity.setupEditorLayer();
            activity.toolbar.setTitle(R.string.editor_collage);
            activity.gestureLayout.setCanOperate(false);
            activity.scrollView.setCanScroll(false);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
        } else if (editorType == IController.TypeOfEditor.Free) {
            EditorEngine engine = activity.editorEngine;
            // The free background is created only once, and only when the engine and stack exist.
            // After it is added, index 1 is selected.
            if (engine != null && activity.layerStack != null && activity.freeBackgroundLayer == null) {
                (activity.freeBackgroundLayer = new FreeBackgroundLayer(activity, engine)).setEnabled(true);
                FreeBackgroundLayer backgroundLayer = activity.freeBackgroundLayer;
                backgroundLayer.gradient = false;
                // -1 is opaque white, 0xFFFFFFFF.
                backgroundLayer.color = -1;
                backgroundLayer.refresh();
                ArrayList<Uri> list = activity.imageUris;
                if (list != null && list.get(0) != null) {
                    FreeBackgroundLayer layer = activity.freeBackgroundLayer;
                    // Only the first uri becomes the background image; backgroundType 1 with
                    // textureIndex -1 goes with an image path rather than a texture.
                    String imagePath = activity.imageUris.get(0).toString();
                    layer.textureIndex = -1;
                    layer.backgroundType = 1;
                    layer.imagePath = imagePath;
                }
                activity.layerStack.addLayer(activity.freeBackgroundLayer);
                activity.layerStack.setSelectedIndex(1);
            }
            activity.toolbar.setTitle(R.string.editor_free_collage);
            activity.scrollView.setCanScroll(false);
            activity.gestureLayout.setCanOperate(false);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
        } else if (editorType == IController.TypeOfEditor.Single) {
            activity.setupEditorLayer();
            activity.toolbar.setTitle(R.string.fenvaro_whichEdit);
            activity.toolbar.setClickable(false);
            activity.toolbarIcon.setVisibility(View.GONE);
            matchParent(activity.gestureLayout);
            matchParent(activity.scrollView);
            activity.gestureLayout.setCanOperate(true);
            activity.scrollView.setCanScroll(false);
        } else if (editorType == IController.TypeOfEditor.Poster) {
            // templateMode is set only for poster and splicing.
            activity.templateMode = true;
            activity.gestureLayout.setCanOperate(false);
            activity.toolbar.setTitle(R.string.editor_poster);
            ArrayList<Uri> list = activity.imageUris;
            // The title stays clickable unless exactly one image was passed.
            if (list != null && list.size() == 1) {
                activity.toolbarIcon.setVisibility(View.GONE);
                activity.toolbar.setClickable(false);
            }
            activity.scrollView.setCanScroll(false);
            matchParent(activity.scrollView);
            matchParent(activity.gestureLayout);
        } else if (editorType == IController.TypeOfEditor.Splicing) {
            activity.templateMode = true;
            // Splicing is the only type whose scroll view scrolls; every other type turns
            // scrolling off.
            activity.scrollView.setCanScroll(true);
            activity.gestureLayout.setCanOperate(false);
            EditorEngine engine = activity.editorEngine;
            // Like the free background, this is created once and index 1 is selected after adding
            // it.
            if (engine != null && activity.layerStack != null && activity.splicingBackgroundLayer == null) {
                SplicingBackgroundLayer backgroundLayer = new SplicingBackgroundLayer(activity, engine);
                activity.splicingBackgroundLayer = backgroundLayer;
                backgroundLayer.solidColor = true;
                backgroundLayer.gradient = false;
                backgroundLayer.color = -1;
                backgroundLayer.refresh();
                ArrayList<Uri> list = activity.imageUris;
                if (list != null) {
                    activity.splicingBackgroundLayer.imageCount = list.size();
                }
                activity.layerStack.addLayer(activity.splicingBackgroundLayer);
                activity.layerStack.setSelectedIndex(1);
            }
            activity.toolbar.setTitle(R.string.intl_function_name_filmstrip);
            matchParent(activity.scrollView);
            // Copying the current params keeps their other fields; only gravity and size are
            // overridden.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.editorView.getLayoutParams());
            // top | center_horizontal
            params.gravity = 49;
            params.width = -1;
            params.height = -1;
            activity.editorView.setLayoutParams(params);
        }
        // Runs after the per-type setup, so it overrides any title set above with an empty one.
        if (activity.isNewMultiple) {
            activity.toolbar.setTitle("");
            activity.lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * Undo and redo stay hidden while any fragment is showing and come back only when the fragment
     * is null.
     */
    public static void onFragmentChanged(PhotoEditorActivity activity, Fragment fragment) {
        if (fragment != null) {
            activity.undoButton.setVisibility(View.GONE);
            activity.redoButton.setVisibility(View.GONE);
        } else {
            activity.showUndoRedo();
        }
    }

    /**
     * Nothing happens unless EditorUtils.checkEditable returns true. Any text element being edited
     * on the current text layer is moved to state 16 and refreshed before a new layer is added.
     */
    public static void addText(PhotoEditorActivity activity) {
        if (EditorUtils.checkEditable(activity, activity.editorName, activity.intentFrom, activity.intentAction,
                activity.captionText, activity.descriptionText, activity.imageUris, activity.exportSuffix,
                activity.sourceIndex, activity.editorType.toString(), activity.initialImagePath,
                activity.isLayoutTemplate)) {
            TextEditorFragment fragment = activity.textEditorFragment;
            if (fragment != null) {
                fragment.switchPanel(200, true);
            }
            activity.textAdded = true;
            Layer currentLayer = activity.layerStack.currentLayer;
            if (currentLayer instanceof TextLayer) {
                TextElement element = ((TextLayer) currentLayer).getTextElement();
                if (element != null) {
                    element.setState(16);
                    element.refresh();
                }
            }
            activity.titleView.setVisibility(View.GONE);
            activity.inputDoneButton.setVisibility(View.VISIBLE);
            activity.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
            activity.textInput.setText("");
            activity.textInput.setFocusable(true);
            activity.textInput.setFocusableInTouchMode(true);
            activity.textInput.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.textInput, 0);
            // The same hint string serves as the EditText hint and as the initial content of the
            // new element. No text layer is created when that resource is empty.
            SpannableStringBuilder hint = new SpannableStringBuilder(activity.getResources()
                    .getString(R.string.fenvaro_type_something));
            activity.textInput.setHint(hint);
            if (!TextUtils.isEmpty(hint)) {
                TextLayer textLayer = new TextLayer(activity, activity.editorEngine);
                textLayer.setListener(activity.textLayerCallback);
                activity.layerStack.addLayer(textLayer);
                TextElement element = new TextElement(textLayer);
                // This records whether an overlay layer exists at creation time; it is a plain
                // field, not a live link.
                element.hasOverlay = activity.overlayLayer != null;
                element.host = activity;
                if (!TextUtils.isEmpty(hint)) {
                    element.append(hint);
                    textLayer.editing = true;
                    textLayer.addElement(element);
                    textLayer.currentElement = element;
                    activity.confirmButton.setVisibility(View.VISIBLE);
                }
            }
            // keep the new text in the middle of the visible area
            if (activity.editorType == IController.TypeOfEditor.Splicing) {
                // Example: an editor 3000 tall in a scroll view 1500 tall gives scrollY 1500 - 750
                // = 750.
                activity.scrollView.setScrollY(activity.editorView.getEditorHeight() / 2
                        - activity.scrollView.getHeight() / 2);
            }
        }
    }
}
