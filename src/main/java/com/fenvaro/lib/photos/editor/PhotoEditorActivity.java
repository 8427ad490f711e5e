package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.layer.BackgroundLayer;
import layer.BlurBackgroundLayer;
import app.editor.layer.BrushContext;
import app.editor.layer.CollageLayer;
import app.editor.layer.DualExposureLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingCoverLayer;
import app.editor.layer.SplicingLayer;

import app.collage.layer.EditorLayer;
import app.collage.layer.FreeTransformController;
import collage.ImageItem;
import app.collage.layer.MirrorImageLayer;
import app.collage.layer.PhotoItemView;
import app.collage.layer.TextEditPanel;
import app.collage.layer.TransformableItem;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import layout.LayoutItem;
import java.util.ArrayList;

import visibility.AdjustFragment;
import editor.ui.BorderFragment;
import editor.ui.BrushFragment;
import editor.ui.CategoryFloatFragment;
import editor.ui.CropFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.FreeOperatingFragment;
import editor.ui.FxFilterFragment;
import visibility.LayoutListFragment;
import editor.ui.LayoutPageFragment;
import visibility.MosaicFragment;
import editor.ui.OperateFragment;
import visibility.OperateMenuFragment;
import editor.ui.PosterFragment;
import editor.ui.SaveFragment;
import editor.ui.SplicingCoverFragment;
import visibility.StickerFragment;
import editor.ui.TextEditorFragment;

import host.ActionListener;
import host.ActivityCallback;
import host.AspectRatioListener;
import host.BorderController;
import host.CustomImageListener;
import host.EditorHost;
import host.EditorPanel;

import listener.EditorListener;
import loader.ImageSourceHost;
import loader.ResourceLoader;

import resource.ResourceProvider;
import app.collage.resources.CoverSet;
import app.sticker2.LayoutElement;
import effect.EffectItem;
import effect.EffectManager;
import adapter.MenuAdapter;
import processing.ImageProcessor;
import brush.BrushController;
import launch.EditorLauncher;
import app.edit.LayerStack;

/**
 * The activity is its own listener for clicks, layout changes, toolbar menu items and the editor
 * and loader callbacks. Any of these can be registered as "this", so a handler may run before the
 * fields it reads have been assigned.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.LoaderListener, ImageSourceHost,
        View.OnClickListener, View.OnLayoutChangeListener, EditorHost, AspectRatioListener,
        ActivityCallback, EditorListener, Toolbar.OnMenuItemClickListener {
    /**
     * This is a static final int with a constant initializer, so its value is copied into each
     * class that reads it when that class is built. A new value only reaches callers that are
     * rebuilt afterwards.
     */
    public static final int DEFAULT_STATE_CODE = 0;
    public String intentFrom;
    public PosterLayer posterLayer;
    /**
     * imageCount is a separate int and is not derived from this list, so the two can disagree. The
     * list itself is null until it is assigned.
     */
    public ArrayList<Uri> imageUris;
    public String initialImagePath;
    public String fontPath;
    public String stickerPath;
    public int imageCount;
    public String savePath;
    public SharedPreferences preferences;
    public String saveFileName;
    /**
     * View and fragment fields have no initializer and are null after construction. Any access
     * before they are set throws NullPointerException.
     */
    public ConstraintLayout rootLayout;
    public String saveTitle;
    public Toolbar toolbar;
    public AppCompatImageView backImageView;
    public ImageItem imageItem;
    public ProgressBar progressBar;
    public ResourceProvider<CoverSet> coverProvider;
    public FreeTransformController freeTransformController;
    public FrameLayout editorContainer;
    public ResourceProvider<LayoutElement> layoutElementProvider;
    public PhotoItemView photoItemView;
    public FrameLayout menuContainer;
    public ResourceProvider<EffectItem> effectProvider;
    public float imageRatio;
    public EditorGestureFrameLayout gestureLayout;
    public ResourceProvider<LayoutItem> layoutProvider;
    public ShapeView shapeView;
    public MenuAdapter mainMenuAdapter;
    public LayoutItem currentLayout;
    public String selectedFilterName;
    public MenuAdapter subMenuAdapter;
    public BlurBackgroundLayer blurBackgroundLayer;
    public TransformableItem selectedItem;
    public ImageProcessor imageProcessor;
    public BackgroundLayer backgroundLayer;
    public ImageButton undoButton;
    public MirrorImageLayer mirrorImageLayer;
    public ImageButton redoButton;
    public CollageLayer collageLayer;
    public String selectedStickerName;
    public ImageButton compareButton;
    public DualExposureLayer dualExposureLayer;
    public AppCompatImageView saveImageView;
    public SingleImageLayer singleImageLayer;
    public PosterBackgroundLayer posterBackgroundLayer;
    public BrushController brushController;
    public int screenWidth;
    public EditorCurvesView curvesView;
    public FreeEffectSplicingLayer freeEffectSplicingLayer;
    public int screenHeight;
    public CropControllerView cropControllerView;
    public ImageView confirmImageView;
    public SplicingCoverLayer splicingCoverLayer;
    public EditorLauncher editorLauncher;
    public int imageSize;
    public ImageView cancelImageView;
    public FreeBackgroundLayer freeBackgroundLayer;
    public EditorPanel editorPanel;
    public String backgroundPath;
    public FragmentManager fragmentManager;
    public ImageView resetImageView;
    public ProcessingService processingService;
    public BorderController borderController;
    public EditorView editorView;
    public AppCompatTextView titleTextView;
    public ActionListener actionListener;
    public CustomImageListener customImageListener;
    public RecyclerView historyList;
    public IndicatorSeekBar seekBar;
    public SaveFragment saveFragment;
    public int selectedPosition;
    public AppCompatTextView seekValueTextView;
    public ActivityHandler handler;
    public String templatePath;
    public LinearLayout toolsLayout;
    public EditText inputEditText;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public AppCompatImageView clearTextImageView;
    public ConstraintLayout bottomContainer;
    public LinearLayout actionLayout;
    public CutoutFragment cutoutFragment;
    public TextEditorFragment textEditorFragment;
    public ConstraintLayout textInputLayout;
    public StickerFragment stickerFragment;
    public AdjustFragment adjustFragment;
    public BorderFragment borderFragment;
    public InputMethodManager inputMethodManager;
    public LayoutListFragment layoutListFragment;
    public boolean isKeyboardShown;
    public EditorLayer editorLayer;
    public MosaicFragment mosaicFragment;
    /**
     * isSaving, isProcessing and isExporting are independent flags. Setting one does not set or
     * clear the others.
     */
    public boolean isSaving;
    public BrushFragment brushFragment;
    public CropFragment cropFragment;
    public LayoutPageFragment layoutPageFragment;
    public int keyboardHeight;
    public FreeBackgroundFragment freeBackgroundFragment;
    public FrameLayout topContainer;
    public LottieAnimationView loadingAnimationView;
    public FrameLayout bottomMenuContainer;
    public LayerStack editorHolder;
    public CategoryFloatFragment categoryFloatFragment;
    public FreeOperatingFragment freeOperatingFragment;
    public FrameLayout stickerContainer;
    public PosterFragment posterFragment;
    public FrameLayout textContainer;
    public FxFilterFragment fxFilterFragment;
    public OperateMenuFragment operateMenuFragment;
    public FrameLayout brushContainer;
    public EffectManager effectManager;
    public SplicingCoverFragment splicingCoverFragment;
    public FrameLayout cropContainer;
    public TextEditPanel textEditPanel;
    public OperateFragment operateFragment;
    public FrameLayout adjustContainer;
    public SplicingLayer splicingLayer;
    public int menuHeight;
    public BrushContext brushContext;
    public Fragment currentFragment;
    public FrameLayout cutoutContainer;
    public FrameLayout bannerContainer;
    public boolean cropHidden = false;
    public Fragment previousFragment = null;
    /**
     * editorType and editorMode are separate fields, and nothing here keeps them in step. Changing
     * the mode string does not change the enum, and the reverse also holds.
     */
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    /**
     * typeStyle and styleName are likewise independent: an enum and a string with matching
     * defaults but no link between them.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    public String editorName = "photoEditor";
    /**
     * -1 is never a valid list index, so no entry matches it until a real position is stored.
     */
    public int lastSelectedIndex = -1;
    public boolean hasChanges = false;
    public boolean imageChanged = false;
    public boolean compareHidden = false;
    public boolean hasTouched = false;
    /**
     * This starts at -1 rather than 0, so "no click yet" can be told apart from any recorded time.
     */
    public long lastClickTime = -1L;
    public boolean keepExif = false;
    public boolean hasCrop = false;
    public boolean isLocked = false;
    public boolean isProcessing = false;
    public int maxSaveSize = 1920;
    public String saveFormat = "JPEG";
    public int saveQuality = 100;
    public boolean editingExisting = false;
    public boolean compareVisibleFlag = false;
    /**
     * The float angle and the int degree are two separate fields. Updating one leaves the other
     * unchanged.
     */
    public float rotateAngle = 0.0F;
    public int rotateDegree = 0;
    public boolean isFlipHorizontal = false;
    public boolean isFlipVertical = false;
    public int categoryIndex = 0;
    public boolean immersiveStatusBar = false;
    /**
     * All four sizes start at 0, like imageRatio. Integer division by one of them before real
     * sizes are stored throws ArithmeticException. Float division yields infinity or NaN instead
     * of throwing.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int editorWidth = 0;
    public int editorHeight = 0;
    /**
     * These flags default to true, unlike most booleans here, so their features are on until they
     * are turned off.
     */
    public boolean autoSave = true;
    public boolean idleTimerPending = false;
    public boolean isShowCutout = false;
    public boolean isShowText = false;
    public boolean isShowSticker = false;
    public long startTime = 0L;
    public boolean activityDestroyed = false;
    public int spanCount = 1;
    public boolean isFromCamera = false;
    public boolean isFromGallery = false;
    public boolean isFromShare = false;
    public boolean isTemplateMode = false;
    public boolean showWatermark = true;
    public boolean isCustomBackground = false;
    public boolean isTextEditing = false;
    public boolean isStickerEditing = false;
    public int textColor = -16777216;
    public int backgroundColor = -1;
    public int borderWidth = 0;
    public boolean showGrid = true;
    public boolean isRatioLocked = false;
    public int selectedRatio = 0;
    public boolean isBrushMode = false;
    public boolean isEraserMode = false;
    public boolean isMosaicMode = false;
    /**
     * maxHistoryCount is a plain int and is not tied to historySteps by anything in this class.
     */
    public int maxHistoryCount = 3;
    public boolean isSplicingVertical = false;
    /**
     * Both dialog flags default to true.
     */
    public boolean showSaveDialog = true;
    public boolean showExitDialog = true;
    public boolean isSaved = false;
    public int backgroundType = 0;
    public int backgroundIndex = 0;
    public int previewSize = 1080;
    /**
     * The enable flags default to true except for premium.
     */
    public boolean enableFilter = true;
    public boolean enableAdjust = true;
    public boolean enableCrop = true;
    public boolean isPremium = false;
    public boolean isTextAdded = false;
    public boolean enableShare = true;
    public boolean isCategoryOpen = false;
    public boolean isSubMenuOpen = false;
    public boolean isLayoutChanged = false;
    public boolean isBorderChanged = false;
    /**
     * Like lastSelectedIndex, this starts at -1 so that position 0 still counts as an actual
     * choice.
     */
    public int selectedLayoutIndex = -1;
    public boolean isColorPicking = false;
    public boolean isDragging = false;
    public boolean isZoomed = false;
    public boolean isCompareShowing = false;
    public boolean isExporting = false;
    /**
     * enableUndo defaults to true.
     */
    public boolean enableUndo = true;
    public boolean isCategoryFloat = false;
    public boolean isFreeMode = false;
    /**
     * None of the callback fields has an initializer, so each one is null after construction until
     * it is assigned.
     */
    public BackPressedCallback backPressedCallback;
    public SaveCallback saveCallback;
    public ShareCallback shareCallback;
    public UndoCallback undoCallback;
    public RedoCallback redoCallback;
    public CompareTouchListener compareTouchListener;
    public CropCallback cropCallback;
    public FilterCallback filterCallback;
    public AdjustCallback adjustCallback;
    public TextCallback textCallback;
    public StickerCallback stickerCallback;
    public FrameCallback frameCallback;
    public BorderCallback borderCallback;
    public BackgroundCallback backgroundCallback;
    public MosaicCallback mosaicCallback;
    public BrushCallback brushCallback;
    public CutoutCallback cutoutCallback;
    public LayoutCallback layoutCallback;
    public PosterCallback posterCallback;
    public SplicingCallback splicingCallback;
    public FreeCollageCallback freeCollageCallback;
    public MirrorCallback mirrorCallback;
    public DualExposureCallback dualExposureCallback;
    public CurvesCallback curvesCallback;
    public ShapeCallback shapeCallback;
    public FocusCallback focusCallback;
    public EffectCallback effectCallback;
    public ImagePickCallback imagePickCallback;
    public RatioCallback ratioCallback;
    public ScrollCallback scrollCallback;
    public HistoryCallback historyCallback;
    public ProgressCallback progressCallback;
    public ExportCallback exportCallback;
    public ServiceCallback serviceCallback;
}
