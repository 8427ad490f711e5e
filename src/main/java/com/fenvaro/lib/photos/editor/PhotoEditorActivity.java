/*
 * Runs the photo editor screen for one photo, a collage grid, a free collage, a poster or a long
 * splicing strip, with the type chosen in setupEditor from the intent's mode and the number of
 * photos. onCreate binds ProcessingService and starts a settings task. Whichever of the service
 * connection and onSettingsLoaded comes second sends message 1 to uiHandler, which calls
 * loadImages to build the layers for that type. Edits become jobs passed to setOverlay, which
 * hands them to the service; results handed to showStickers go back to each job's owner, and the
 * service's HistorySteps drives undo, redo and compare. Tool panels are fragments opened by
 * showCategoryFragment or showStickerFragment and closed by showFragment with slide animations,
 * and the callback getters all return one EditorCallbackImpl, the last class of a long chain of
 * nested subclasses. saveImage writes the layers as JSON and queues an ExportJob, whose
 * SaveCallback fills the save screen or relaunches the editor on the result.
 */
package com.fenvaro.lib.photos.editor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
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
import app.editor.layer.CollageLayer;
import app.collage.layer.BlendSticker;
import app.editor.layer.DualExposureLayer;
import layer.BrushMaskLayer;
import app.editor.layer.FreeBackgroundLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterBackgroundLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingCoverLayer;
import app.editor.layer.SplicingLayer;
import app.collage.layer.EditorLayer;
import app.collage.layer.FreeTransformController;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import app.collage.layer.MirrorImageLayer;
import editor.EditorPanel;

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
import com.fenvaro.cutout.view.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import app.editor.LayoutItem;
import java.util.ArrayList;
import editor.ui.TuneFragment;
import editor.ui.BlurFocusFragment;
import editor.ui.SkinSmoothFragment;
import editor.ui.BackgroundFragment;
import editor.ui.BorderFragment;
import editor.ui.BrushFragment;
import editor.ui.MultipleEditFragment;
import editor.ui.CollageBorderFragment;
import editor.ui.ControllerFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import editor.ui.CropFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.FreeOperatingFragment;
import editor.ui.FxFilterFragment;
import editor.ui.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import editor.ui.OperateFragment;
import editor.ui.PosterFragment;
import editor.ui.SaveFragment;
import editor.ui.SplicingCoverFragment;
import sticker.StickerFragment;
import editor.ui.TextEditorFragment;
import editor.callback.ActionListener;
import editor.callback.ActivityCallback;
import editor.listener.AspectRatioListener;
import editor.callback.CustomImageListener;
import app.collage.layer.DrawableSticker.EditorHost;
import editor.listener.EditorListener;
import editor.model.ImageSourceHost;
import app.collage.resources.CoverSet;
import app.sticker2.LayoutElement;
import app.edit.LayerStack;
import app.filter.BlendLayer;
import app.filter.ColorValue;
import app.filter.StickerState;
import background.BackgroundRequest;
import android.content.ContentUris;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import androidx.lifecycle.ViewModelProvider;
import collage.photocollage.editor.collagemaker.R;
import app.edit.Layer;
import editor.callback.AspectRatioListener2;
import app.editor.layer.BackgroundLayer2;
import app.editor.layer.TextLayer;
import app.filter.Point2D;
import editor.ui.AspectRatioFragment;
import editor.ui.CategoryMainFragment;
import app.collage.resources.EditorUtils;
import app.layout.loader.LayoutViewModel;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import callback.AdShowCallback;
import app.bitmap.BitmapPoolManager;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import editing.EditorSteps;
import com.fenvaro.photos.collage.view.HomePageActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.gms.internal.ads.PresetJobOptions;
import app.filter.params.CurveFilterParams;
import app.edit.BaseEditView;
import app.edit.PresetJob;
import editor.ui.DualExposureFragment;
import editor.ui.ExitDialog;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import app.editor.layer.BrushLayer;
import app.editor.layer.StickerLayer;
import panels.PanelHost;
import editor.LayerEditorView;
import android.graphics.Typeface;
import android.text.Layout;
import app.glide.GallerySelectLauncher;
import app.editor.Layout2;
import app.filter.TextStyle;
import app.image.edit.ImageTransform;
import java.util.Collections;
import java.util.Random;
import editor.ui.OperateFragment2;
import android.widget.Toast;
import androidx.lifecycle.Observer;
import app.collage.layer.ImageItem2;
import com.fenvaro.photos.imageprocs.PipeType;
import editor.ui.LayoutPageFragment2;
import editor.ui.OperateFragment3;
import background.BackgroundRequest;
import app.edit.ProgressJobGroup;
import app.bitmap.ElementRegistry;
import pipeline.AnimationInfo;
import editor.adapter.ColorAdapter;
import editor.adapter.FreeAdapter;
import android.text.Editable;
import app.collage.crop.CropState;
import editor.EditorViewsController;
import editor.TitleTextWatcher;
import editor.ui.TypeSwitchDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import device.DeviceUtils;
import app.gallery.callback.ReleaseListener;
import editor.EditorFactory;

import editor.BannerAdListener;
import editor.BottomBarClickListener;
import editor.EditorActionListener;
import editor.KeyboardLayoutListener;
import editor.LayerDragCallback;
import editor.LayerHistoryAdapter;
import editor.ScrollViewListener;
import editor.ToolbarClickListener;
import android.graphics.Rect;
import android.provider.Settings;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import app.editor.layer.BaseElementLayer;
import editor.ui.LayerPopup;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.JsonWriter;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import editor.background.BackgroundDao;
import editor.background.BackgroundDatabase;
import editor.background.BackgroundViewModel;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import app.edit.ExportJob;
import editor.FinalBitmapProvider;
import editor.PrimaryPanelAnimator;
import editor.sticker.EditorSticker;
import editor.sticker.StickerLoadTask;
import app.collage.layer.DrawableSticker;
import java.io.IOException;
import java.io.StringWriter;
import app.model.EditorItem;
import app.layout.model2.KeyframeLayer;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.editor.layer.LayerOptions;
import app.collage.layer.PlaceholderLayer;
import java.io.File;
import java.lang.ref.WeakReference;
import editor.ui.CurveEditorFragment;
import editor.ui.SkinRosyFragment;
import editor.ui.WhiteBalanceFragment;
import app.edit.Callback;
import pipeline.ChildProgressListener;

/**
 * The activity is its own listener for clicks, layout changes, toolbar menu items and the editor
 * and loader callbacks. Any of these can be registered as "this", so a uiHandler may run before the
 * fields it reads have been assigned.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ImageSourceHost,
        View.OnClickListener, View.OnLayoutChangeListener, EditorHost, AspectRatioListener, AspectRatioListener2, ActionListener, CustomImageListener, PanelHost,
        ActivityCallback, EditorListener, editor.indicator.EditorListener, Toolbar.OnMenuItemClickListener, app.gallery.callback.GalleryActionListener {
    public static final int DEFAULT_STATE_CODE = 0;
    /**
     * The caller's "key_intent_from" extra. It is passed on unchanged to the open-other-app check
     * in addText, to the type switch dialog and to the builder that relaunches the editor after a
     * background save, so those screens see the same origin.
     */
    public String intentFrom;
    /**
     * The photos being edited. onCreate takes them from "extra-image-uris", or from the intent's
     * data URI when that extra is missing, giving an empty list if there is neither; setupEditor
     * picks the editor type from the count. Picking a replacement photo swaps entries in place,
     * CHOOSE_FROM_ALL and CHOOSE_FROM_COLLAGE assign a new list, and startCutout and restoreState
     * clear the list and fill it again.
     */
    public ArrayList<Uri> imageUris;
    /**
     * The "key_sticker_group_name" extra. Message 8 of uiHandler opens the sticker panel on this
     * group when the start function type is 5, and addText passes it to the open-other-app check.
     */
    public String initialImagePath;
    public String fontPath;
    public String stickerPath;
    public int imageCount;
    /**
     * Where saved pictures go. The intent's "key-save-path" is the first value. LoadSettingsTask
     * replaces it with the stored "save_path" when one exists, and the settings screen's result
     * can replace it again. saveImage builds its PhotoParameter from it.
     */
    public String savePath;
    /**
     * The default shared preferences, taken in onCreate before setupEditor starts a settings task,
     * so the task finds it set. It also records that backgrounds were stored and that the
     * first-collage hint was seen.
     */
    public SharedPreferences preferences;
    public String saveFileName;
    /**
     * The root of the layout. applyTypeStyleColors paints it black or white, and with an immersive
     * status bar onCreate gives it a top margin equal to the status bar's height.
     */
    public ConstraintLayout rootLayout;
    public String saveTitle;
    /**
     * Its title names the editor type (setupEditorType) and its menu holds save, the layer list
     * and settings. animateToolbar slides it up and shrinks its height while a panel is open.
     */
    public Toolbar toolbar;
    public AppCompatImageView backImageView;
    public ImageItem imageItem;
    /**
     * The spinner over the photo. Undo shows it while history is rebuilt. The multi-photo path
     * hides it again at once, while for the single photo it stays until message 8 of uiHandler;
     * startCutout hides it after queueing the cut-out photo.
     */
    public ProgressBar progressBar;
    public FreeTransformController freeTransformController;
    /**
     * The frame around the editor view. applyPosterLayout uses its size as a poster's bounds,
     * onDragging scrolls down when the finger passes its bottom, and onLayoutChange puts it back
     * when a layout pass moves its top above its parent.
     */
    public FrameLayout editorContainer;
    public PhotoItemView photoItemView;
    public FrameLayout menuContainer;
    public float imageRatio;
    /**
     * Pinch and pan over the photo. Only the single-photo editor lets it operate, and then only
     * while no layer with id 8 is present. showCategoryFragment, white balance mode and manual
     * smoothing reset it and lock it.
     */
    public EditorGestureFrameLayout gestureLayout;
    /**
     * The floating copy of a dragged photo. startDrag adds it to the window's decor view,
     * onTouchEvent feeds it each touch while hasTouched is set, and the ACTION_UP that ends the
     * drag removes it and sets the field back to null.
     */
    public ShapeView shapeView;
    public LayoutItem currentLayout;
    public String selectedFilterName;
    public TransformableItem selectedItem;
    /**
     * Undo here, redo and compare in the two fields below. Their visibility follows the number of
     * history snapshots (more than one shows undo and redo) and hasHistory (compare). Their
     * enabled state follows the history position as the click handlers move it.
     */
    public ImageButton undoButton;
    public MirrorImageLayer mirrorImageLayer;
    public ImageButton redoButton;
    public String selectedStickerName;
    public ImageButton compareButton;
    public AppCompatImageView saveImageView;
    public int screenWidth;
    /**
     * The tone curve view over the photo. onImagesProcessed hides it when new results arrive, and
     * onLayoutChange keeps its bottom 10 px above the container's bottom.
     */
    public EditorCurvesView curvesView;
    public int screenHeight;
    /**
     * The crop frame, which onCreate sets as the layer drawn over the editor view. loadImages
     * makes the single photo's layer its listener, so dragging the frame changes that layer's
     * crop.
     */
    public CropControllerView cropControllerView;
    public ImageView confirmImageView;
    public int imageSize;
    public ImageView cancelImageView;
    /**
     * The mosaic panel while it is open. showMosaicFragment stores it here so the photo layer can
     * tell the panel of each new stroke.
     */
    public EditorPanel editorPanel;
    public String backgroundPath;
    /**
     * The support fragment manager, taken in onCreate. Panel transactions go through it with
     * commitAllowingStateLoss, so a commit made after the state was saved does not throw.
     */
    public FragmentManager fragmentManager;
    public ImageView resetImageView;
    /**
     * The bound ProcessingService, set in onServiceConnected and cleared in onServiceDisconnected.
     * setOverlay drops jobs while it is null, and loadImageFromUri and getHistorySteps return null
     * then.
     */
    public ProcessingService processingService;
    /** Set when a settings task has finished; the pictures load only after it and the service's connection. */
    public boolean settingsLoaded;
    /**
     * The view that draws editorModel's layers. onCreate wires the two together (the model reports
     * to the view, the view draws the model). Its max width and height cap the single photo layer
     * and size the export.
     */
    public EditorView editorView;
    public AppCompatTextView titleTextView;
    public CustomImageListener customImageListener;
    /**
     * The layers list. It is laid out in reverse, so the adapter's first row sits at the bottom;
     * the expand button shows and hides it, and an ItemTouchHelper with LayerDragCallback lets
     * rows be dragged.
     */
    public RecyclerView historyList;
    public SaveFragment saveFragment;
    public int selectedPosition;
    public AppCompatTextView seekValueTextView;
    public String templatePath;
    /**
     * The tool row. setToolsVisible shows or hides it, and message 10 of uiHandler and several
     * back paths hide it.
     */
    public LinearLayout toolsLayout;
    public EditText inputEditText;
    /**
     * The service's history, assigned in onServiceConnected and null before that. setSelectedItem
     * adds steps to it; undo and redo move its currentPosition and rebuild historyList from
     * snapshotList.
     */
    public HistorySteps historySteps;
    /**
     * The scroll view around the editor. Only the splicing strip lets it scroll (setupEditorType
     * turns it off for the rest). A drag over a strip picture turns scrolling off for the drag,
     * and onDragging scrolls it by scrollStep near the edges.
     */
    public EditorScrollView scrollView;
    public AppCompatImageView clearTextImageView;
    public ConstraintLayout bottomContainer;
    public LinearLayout actionLayout;
    public CutoutFragment cutoutFragment;
    public TextEditorFragment textEditorFragment;
    public ConstraintLayout textInputLayout;
    /**
     * The text panel that the keyboard's OK, cancel and back open after typing. showFragment sets
     * the field back to null when that panel closes, so the next text opens a fresh panel.
     */
    public TextEditorFragment stickerFragment;
    /**
     * The adjust panel while it is open. showAdjustFragment sets it, resetAdjustProgress moves its
     * bar back to 50, and back or a forced dismissFragment clear it.
     */
    public TuneFragment adjustFragment;
    /**
     * The border panel, toggled by onBorderClick. The field is null while the panel is closed,
     * which the toggle reads on the next click.
     */
    public BorderFragment borderFragment;
    /**
     * Taken from the application context in onCreate. It shows the keyboard for a new text and
     * hides it on OK, cancel, back and onPause.
     */
    public InputMethodManager inputMethodManager;
    public boolean isKeyboardShown;
    /**
     * The mosaic panel made by showMosaicFragment, given the photo's pixel size and on-screen size
     * as arguments.
     */
    public CategoryMosaicFragment mosaicFragment;
    public boolean isSaving;
    /**
     * The free collage's item panel. Back closes it through showFragment, clears the free layer's
     * selection and drops selectedFreeElement.
     */
    public FreeOperatingFragment brushFragment;
    /**
     * The crop panel while it is open. When a crop panel closes through showFragment while
     * cropHidden is set, the compare button comes back.
     */
    public CropFragment cropFragment;
    /**
     * The free collage's layout panel, toggled by onFreeLayoutClick. Back and
     * removeLayoutFragments remove it and clear the field.
     */
    public LayoutPageFragment layoutPageFragment;
    public int keyboardHeight;
    public FrameLayout topContainer;
    public FrameLayout bottomMenuContainer;
    /**
     * The layer stack of editorModel (onCreate takes editorModel.layers). Layers join through
     * addLayer, and its currentLayer tells the text, brush and sticker code which layer is being
     * edited.
     */
    public LayerStack editorHolder;
    public FreeOperatingFragment freeOperatingFragment;
    public FrameLayout textContainer;
    public FrameLayout brushContainer;
    public FrameLayout cropContainer;
    public TextEditPanel textEditPanel;
    public FrameLayout adjustContainer;
    public int menuHeight;
    /**
     * The panel most recently opened on the full bottom area. A forced dismissFragment removes it
     * and clears the tool panel fields along with it.
     */
    public Fragment currentFragment;
    public FrameLayout cutoutContainer;
    public FrameLayout bannerContainer;
    /**
     * While set, closing a crop panel through showFragment clears it and shows the compare button
     * again.
     */
    public boolean cropHidden = false;
    public Fragment previousFragment = null;
    /**
     * None until setupEditor picks a type. getEditorSteps, loadImages, setupEditorType, saveImage
     * and onTouchEvent all branch on it.
     */
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    /**
     * "single" until onCreate reads "key_editor_type", which may leave it null. The toolbar's
     * layer-list item shows only for "single", onCreate keeps autoHideTools off for "single", and
     * setupEditor rewrites it to "single", "free" or "collage" when the photo count decides the
     * type.
     */
    public String editorMode = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * From "key_editor_style", "default" when empty. applyUiMode turns "white" into the light
     * style, and the settings screen and the sticker panel receive the name as it is.
     */
    public String styleName = "default";
    /**
     * From "key_function_type", "photoEditor" when empty. It is passed on to the open-other-app
     * check, the type switch dialog and the relaunch builder.
     */
    public String editorName = "photoEditor";
    /**
     * The "key_jump_app_icon" extra, -1 when absent, passed on unchanged in the same places as
     * editorName.
     */
    public int lastSelectedIndex = -1;
    /**
     * Set from "key_remove_promotion". When true, onCreate loads no banner ad and the save menu
     * item saves at once, without an interstitial.
     */
    public boolean hasChanges = false;
    public boolean imageChanged = false;
    /**
     * Set when white balance mode hid a visible compare button, so leaving the mode can show it
     * again.
     */
    public boolean compareHidden = false;
    /**
     * Set by startDrag. While it is set, onTouchEvent hit-tests the drag against the collage,
     * poster or strip items; the ACTION_UP that ends the drag swaps pictures and clears it.
     */
    public boolean hasTouched = false;
    public long lastClickTime = -1L;
    /**
     * The "key_keep_exif" extra. For a single photo, saveImage copies it into the parameter's
     * saveToGallery.
     */
    public boolean keepExif = false;
    /**
     * Passed to EditorUtils.calculateOutputSize, both when the settings are read and when a single
     * photo is saved.
     */
    public boolean hasCrop = false;
    public boolean isLocked = false;
    /**
     * Set by saveImage and cleared by the next setOverlay after it has dispatched, so the export
     * job's own dispatch does not bring the compare button back.
     */
    public boolean isProcessing = false;
    public int maxSaveSize = 1920;
    public String saveFormat = "JPEG";
    public int saveQuality = 100;
    /**
     * Set while the keyboard panel edits a text that already exists. OK, cancel and back then
     * reopen the text panel with the style it had, instead of removing the text.
     */
    public boolean editingExisting = false;
    /**
     * setOverlay shows the compare button after a dispatch only while this is set, autoSave is off
     * and no save is being prepared.
     */
    public boolean compareVisibleFlag = false;
    public float rotateAngle = 0.0F;
    public int rotateDegree = 0;
    public boolean isFlipHorizontal = false;
    public boolean isFlipVertical = false;
    public int categoryIndex = 0;
    /**
     * The "isImmersiveStatusBar" extra. When set, onCreate lets EditorUtils style the bars and
     * moves the root layout and the loading animation below the status bar. The value is also
     * handed to the float and sticker panels and to the type switch dialog.
     */
    public boolean immersiveStatusBar = false;
    /**
     * The photo's pixel size. readImageSize reads it, restoreState takes it from a history state
     * and startCutout from a cut-out; LoadSettingsTask and saveImage size the working and output
     * pictures from it.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int editorWidth = 0;
    public int editorHeight = 0;
    /**
     * True only until the first setOverlay call, which skips the compare check and clears it, so
     * the first job dispatched does not reveal the compare button.
     */
    public boolean autoSave = true;
    /**
     * Set when the idle check let the screen turn off. The next finger lift sets keep-screen-on
     * again and restarts the check.
     */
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
    /**
     * The panel text colour that applyUiMode picks for the style. The sticker panel receives it as
     * its text colour.
     */
    public int backgroundColor = -1;
    public int borderWidth = 0;
    public boolean showGrid = true;
    public boolean isRatioLocked = false;
    public int selectedRatio = 0;
    /**
     * Set by openEraser before the draw panel opens.
     */
    public boolean isBrushMode = false;
    public boolean isEraserMode = false;
    public boolean isMosaicMode = false;
    public int maxHistoryCount = 3;
    public boolean isSplicingVertical = false;
    public boolean showSaveDialog = true;
    public boolean showExitDialog = true;
    public boolean isSaved = false;
    public int backgroundType = 0;
    public int backgroundIndex = 0;
    public int previewSize = 1080;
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
    public int selectedLayoutIndex = -1;
    public boolean isColorPicking = false;
    public boolean isDragging = false;
    public boolean isZoomed = false;
    public boolean isCompareShowing = false;
    public boolean isExporting = false;
    public boolean enableUndo = true;
    public boolean isCategoryFloat = false;
    public boolean isFreeMode = false;
    public BackPressedCallback backPressedCallback;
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
    public String intentAction;
    public String captionText;
    public String descriptionText;
    public FrameLayout mainContainer;
    public String exportSuffix;
    public AppCompatImageView toolbarIcon;
    public LayerEditorView editorEngine;
    public Layout2 splicingLayout;
    public String selectPath;
    public LayerEditorView previewEngine;
    public ImageButton backButton;
    public String startFunction;
    public AppCompatImageView confirmButton;
    /**
     * The splicing strip's background. setupEditorType makes it once, white and sized by the photo
     * count; applySplicingLayout then gives it the layout's texture or colour, its height and its
     * padding.
     */
    public BackgroundLayer2 splicingBackgroundLayer;
    /**
     * The touch point view. brushPreview holds the same view, and message 4 of uiHandler hides it.
     */
    public ImageView firstImageView;
    public Layer overlayLayer;
    public ImageView secondImageView;
    public String imageFilePath;
    public ImageView thirdImageView;
    /**
     * The title above the intensity bar. addText hides it while the text input is open.
     */
    public AppCompatTextView titleView;
    public int statusBarHeight;
    public AppCompatTextView seekBarValueView;
    /**
     * The keyboard panel's OK button, also held as thirdImageView and confirmButton.
     */
    public AppCompatImageView inputDoneButton;
    /**
     * The free collage's picture layer. getEditorSteps returns it for the free type, and
     * REQUEST_FRAME_BLUR replaces the photo of its selected item.
     */
    public FreeEffectSplicingLayer bottomBar;
    public Fragment operateDetailFragment;
    public FrameLayout toolContainer;
    /**
     * The ratio list panel, toggled by onAspectRatioClick; null while it is closed.
     */
    public AspectRatioFragment aspectRatioFragment;
    public Fragment subFragment;
    public String editorStyle = "default";
    public int sourceIndex = -1;
    public boolean textAdded = false;
    /**
     * The save format. LoadSettingsTask reads "save_image_format" (default "JPEG"); loadImages
     * then replaces it for a single photo with the source's own type, startCutout sets "png", and
     * the settings screen's result can set it again.
     */
    public String outputFormat = "JPEG";
    public boolean layoutChanged = false;
    /**
     * The chosen layout's index, first from "key_select_position". The splicing and collage layout
     * handlers store it, and the float page and the multiple layout page receive it as an
     * argument.
     */
    public int layoutSelectPosition = 0;
    /**
     * With isNewMultiple set, loadImages records the origin history step only while this is also
     * set.
     */
    public boolean firstLoad = true;
    public boolean isExiting = false;
    public boolean isLayoutTemplate = false;
    /**
     * Device class from DeviceUtils, 3 until onCreate reads it. LoadSettingsTask and setupEditor
     * choose working sizes by it, loadImages gives the single photo a 3000 px cap at 0 or below,
     * and LoadSettingsTask picks the single photo's save size key by it.
     */
    public int deviceLevel = 3;
    public boolean templateMode = false;
    /**
     * The working size of the pictures. setupEditor starts it at the shorter screen side,
     * LoadSettingsTask replaces it, startCutout sets it to the cut-out's longer side, and
     * setOverlay copies it into the service's previewSize before each job.
     */
    public int maxSize = 1080;
    /**
     * Whether the output keeps transparency. It starts from "isTransparentBackground"; poster,
     * splicing and multi-photo types turn it off, a PNG source or a cut-out turns it on, and
     * saveImage writes PNG for a single photo while it is set.
     */
    public boolean transparentBackground = true;
    public boolean isNewMultiple = true;
    /**
     * The "key_is_domestic" extra. It picks the poster layout set and is passed to the float and
     * save panels.
     */
    public boolean isDomestic = false;
    public boolean resourcesLoaded = false;
    public boolean isCategoryShown = false;
    public TextLayerCallback textLayerCallback;
    public PosterLayerCallback posterLayerCallback;

    public static void matchParent(FrameLayout layout) {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        layout.setLayoutParams(layoutParams);
    }

    public static void loadImages(PhotoEditorActivity activity) {
        if (activity.imageUris != null) {
            if (activity.editorType == IController.TypeOfEditor.Single || activity.isNewMultiple && activity.firstLoad) {
                EditState state = new EditState();
                state.originId = HistorySteps.HistoryIds.ORIGIN;
                state.layers = new ArrayList<>();
                state.uris = activity.imageUris;
                state.outputWidth = activity.imageWidth;
                state.outputHeight = activity.imageHeight;
                state.maxSize = activity.maxSize;
                activity.setSelectedItem(state);
            }
            IController.TypeOfEditor editorType = activity.editorType;
            if (editorType == IController.TypeOfEditor.Poster) {
                new ViewModelProvider(activity).get(LayoutViewModel.class)
                        .loadPosterLayouts(activity.imageUris.size(), activity.isDomestic)
                        .observe(activity, new PosterObserver(activity));
            } else if (editorType == IController.TypeOfEditor.Splicing) {
                new ViewModelProvider(activity).get(LayoutViewModel.class)
                        .loadSplicingLayouts(activity.imageUris.size())
                        .observe(activity, new SplicingObserver(activity));
            } else if (activity.imageUris.size() == 1) {
                Uri uri = activity.imageUris.get(0);
                // pick the output format from the source image type
                if (!TextUtils.isEmpty(activity.imageFilePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.imageFilePath, options);
                    String outMimeType = options.outMimeType;
                    if ("image/png".equals(outMimeType)) {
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
                SingleImageLayer layer = new SingleImageLayer(activity, activity.editorModel);
                activity.singleEditor = layer;
                if (activity.deviceLevel <= 0) {
                    layer.maxWidth = 3000;
                    layer.maxHeight = 3000;
                } else {
                    int maxWidth = activity.editorView.getMaxWidth();
                    int maxHeight = activity.editorView.getMaxHeight();
                    layer.maxWidth = maxWidth;
                    layer.maxHeight = maxHeight;
                }
                SingleImageLayer singleLayer = activity.singleEditor;
                singleLayer.imageUri = uri;
                singleLayer.editorCallback = activity;
                activity.editorHolder.addLayer(singleLayer);
                CropControllerView view = activity.cropControllerView;
                if (view != null) {
                    view.setOnCropParamsChangeListener(activity.singleEditor);
                }
                CropControllerView cropView = activity.cropControllerView;
                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(activity.singleEditor);
                }
                String function = activity.startFunction;
                if (function != null) {
                    activity.openFunction(function);
                }
            } else if (activity.imageUris.size() > 1) {
                IController.TypeOfEditor type = activity.editorType;
                if (type == IController.TypeOfEditor.Collage) {
                    new ViewModelProvider(activity).get(LayoutViewModel.class)
                            .loadLayouts(activity.imageUris.size())
                            .observe(activity, new CollageObserver(activity));
                } else if (type == IController.TypeOfEditor.Free) {
                    new ViewModelProvider(activity).get(LayoutViewModel.class)
                            .loadFreeLayouts(activity.imageUris.size())
                            .observe(activity, new FreeObserver(activity));
                }
            }
        }
    }

    public static void removeLayoutFragments(PhotoEditorActivity activity) {
        activity.removeFragment(activity.subFragment);
        activity.removeFragment(activity.borderFragment);
        activity.removeFragment(activity.layoutPageFragment);
        activity.removeFragment(activity.freeOperatingFragment);
        activity.removeFragment(activity.adjustManager);
        activity.removeFragment(activity.operateDetailFragment);
        activity.subFragment = null;
        activity.borderFragment = null;
        activity.layoutPageFragment = null;
        activity.freeOperatingFragment = null;
        activity.adjustManager = null;
        activity.operateDetailFragment = null;
    }

    /**
     * Both branches set the bounds to the container's current size and clear initialized before
     * setLayout. An existing layer given another template loads its new cells' photos. Only a
     * newly created layer gets posterLayerCallback and is added to layerStack; an existing one is
     * not added again.
     */
    public static void applyPosterLayout(PhotoEditorActivity activity, String layoutName, app.layout.model.Layout2 posterLayout) {
        PosterLayer posterLayer = activity.borderTask;
        if (posterLayer != null) {
            View view = activity.editorContainer;
            if (view != null) {
                int width = view.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = posterLayer.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterLayer current = activity.borderTask;
            current.dirty = false;
            current.layoutName = layoutName;
            app.layout.model.Layout2 before = current.template;
            current.setTemplate(posterLayout);
            PosterLayer layer = activity.borderTask;
            LayerEditorView editor = activity.editorModel;
            // another poster's new cells take the editor's rects and load their photos, as the
            // layer's first cells did when it was added
            if (layer.template != before && editor != null) {
                layer.needsRedraw = true;
                if (layer.mapRectBounds(editor.currentRect, editor.baseRect, editor.fitRect, false)) {
                    activity.setOverlay(layer.getSource());
                }
            }
        } else {
            PosterLayer created = activity.borderTask = new PosterLayer(activity, activity.editorModel);
            View view = activity.editorContainer;
            if (view != null) {
                int width = view.getWidth();
                int height = activity.editorContainer.getHeight();
                RectF bounds = created.bounds;
                if (bounds != null) {
                    bounds.set(0.0F, 0.0F, width, height);
                }
            }
            PosterLayer current = activity.borderTask;
            current.dirty = false;
            current.layoutName = layoutName;
            current.setTemplate(posterLayout);
            PosterLayer layer = activity.borderTask;
            layer.listener = activity.posterLayerCallback;
            activity.editorHolder.addLayer(activity.borderTask);
        }
        PosterBackgroundLayer texts = activity.filterTask;
        if (texts != null) {
            // The poster's texts and its picture, loaded as the restore of a saved edit loads them.
            texts.setLayout(posterLayout);
            texts.uri = layoutName;
            app.layout.model.DrawableLoader loadTask = new app.layout.model.DrawableLoader(activity, layoutName);
            loadTask.owner = texts;
            activity.setOverlay(loadTask);
        }
    }

    public static void applySplicingLayout(PhotoEditorActivity activity, Layout2 layout, String layoutName,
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
            view.setRadio(width * 1.0F / height);
        }
        activity.splicingEditor2.setData(layout, true);
        BackgroundLayer2 background = activity.splicingBackgroundLayer;
        if (background != null) {
            String textureName = layout.backgroundImage;
            background.keepRatio = layout.keepRatio;
            background.contentHeight = activity.splicingEditor2.calculateOffset(activity.splicingEditor2.elements.size(), true);
            BackgroundLayer2 backgroundLayer = activity.splicingBackgroundLayer;
            SplicingLayer splicingLayer = activity.splicingEditor2;
            RectF bounds = splicingLayer.bounds;
            float padding;
            // scale the padding to the displayed size of the layout
            if (bounds != null && splicingLayer.shape != null) {
                float scale = bounds.width() / splicingLayer.shape.width;
                padding = splicingLayer.padding * scale;
            } else {
                padding = splicingLayer.padding;
            }
            backgroundLayer.padding = padding;
            if (!TextUtils.isEmpty(textureName)) {
                BackgroundLayer2 textureLayer = activity.splicingBackgroundLayer;
                textureLayer.showColor = false;
                String texturePath = "editor_splicing/layouts2/" + layout.backgroundImage;
                textureLayer.path = texturePath;
                if (!TextUtils.isEmpty(texturePath)) {
                    textureLayer.bitmap = EditorUtils.loadBitmapFromAssets(textureLayer.context.getAssets(), texturePath);
                }
                textureLayer.release();
            } else {
                BackgroundLayer2 colorLayer = activity.splicingBackgroundLayer;
                colorLayer.showColor = true;
                String color = layout.backgroundColor;
                colorLayer.gradient = false;
                colorLayer.color = Color.parseColor(color);
                colorLayer.release();
            }
        }
        activity.onSplicingLayoutApplied(layoutName, layout);
    }

    public static void showCategoryFloatFragment(PhotoEditorActivity activity) {
        activity.categoryContainer.setVisibility(View.VISIBLE);
        activity.hideFragments();
        activity.adjustController2.hidePanel(0, true);
        activity.isCategoryShown = true;
        FragmentManager manager = activity.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        activity.currentFragment = activity.bottomPanelFragment = new MultipleEditFragment();
        activity.categoryContainer.setBackgroundColor(0);
        Bundle bundle = new Bundle();
        bundle.putInt("imageSize", activity.imageUris.size());
        bundle.putBoolean("isNewMultiple", activity.isNewMultiple);
        bundle.putString("key_select_path", activity.selectPath);
        bundle.putInt("layoutSelectPosition", activity.layoutSelectPosition);
        bundle.putBoolean("key_is_domestic", activity.isDomestic);
        bundle.putBoolean("isImmersiveStatusBar", activity.immersiveStatusBar);
        activity.bottomPanelFragment.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit, 0, 0);
        transaction.replace(R.id.editor_categoryFloatFragment, activity.bottomPanelFragment, null);
        transaction.commitAllowingStateLoss();
    }

    public static void readImageSize(PhotoEditorActivity activity, PhotoEditorActivity context, Uri uri) {
        try {
            ExifInterface exifInterface;
            if (TextUtils.isEmpty(activity.imageFilePath = EditorUtils.getFilePathFromUri(context, uri))
                    && Build.VERSION.SDK_INT > 24) {
                exifInterface = new ExifInterface(activity.getContentResolver().openInputStream(uri));
            } else {
                exifInterface = new ExifInterface(activity.imageFilePath);
            }
            activity.imageWidth = Integer.valueOf(exifInterface.getAttribute("ImageWidth"));
            activity.imageHeight = Integer.valueOf(exifInterface.getAttribute("ImageLength"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fall back to the media store, then to the screen size
        if (activity.imageWidth == 0 || activity.imageHeight == 0) {
            boolean documentUri = DocumentsContract.isDocumentUri(activity, uri);
            Point2D imageSize = null;
            if (documentUri) {
                String documentId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] selectionArgs = {documentId.split(":")[1]};
                    imageSize = EditorUtils.getImageSize(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "_id=?", selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Long.valueOf needs a purely numeric document id. Any other id leaves the
                    // size unset, so the screen size below is used.
                    try {
                        imageSize = EditorUtils.getImageSize(activity,
                                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(documentId)), null, null);
                    } catch (NumberFormatException e) {
                        // the size stays unset
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                imageSize = EditorUtils.getImageSize(activity, uri, null, null);
            }
            if (imageSize != null) {
                activity.imageWidth = imageSize.x;
                activity.imageHeight = imageSize.y;
            }
            if (activity.imageWidth == 0 || activity.imageHeight == 0) {
                activity.imageWidth = activity.imageHeight = Math.min(activity.screenWidth, activity.screenHeight);
            }
        }
    }

    public static void setupEditorType(PhotoEditorActivity activity) {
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
            LayerEditorView engine = activity.editorModel;
            if (engine != null && activity.editorHolder != null && activity.collageEditor == null) {
                (activity.collageEditor = new FreeBackgroundLayer(activity, engine)).setEnabled(true);
                FreeBackgroundLayer backgroundLayer = activity.collageEditor;
                backgroundLayer.gradient = false;
                backgroundLayer.color = -1;
                backgroundLayer.refresh();
                ArrayList<Uri> list = activity.imageUris;
                if (list != null && list.get(0) != null) {
                    FreeBackgroundLayer layer = activity.collageEditor;
                    String imagePath = activity.imageUris.get(0).toString();
                    layer.textureIndex = -1;
                    layer.backgroundType = 1;
                    layer.imagePath = imagePath;
                }
                activity.editorHolder.addLayer(activity.collageEditor);
                activity.editorHolder.setSelectedIndex(1);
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
            activity.templateMode = true;
            activity.gestureLayout.setCanOperate(false);
            activity.toolbar.setTitle(R.string.editor_poster);
            ArrayList<Uri> list = activity.imageUris;
            if (list != null && list.size() == 1) {
                activity.toolbarIcon.setVisibility(View.GONE);
                activity.toolbar.setClickable(false);
            }
            activity.scrollView.setCanScroll(false);
            matchParent(activity.scrollView);
            matchParent(activity.gestureLayout);
        } else if (editorType == IController.TypeOfEditor.Splicing) {
            activity.templateMode = true;
            activity.scrollView.setCanScroll(true);
            activity.gestureLayout.setCanOperate(false);
            LayerEditorView engine = activity.editorModel;
            if (engine != null && activity.editorHolder != null && activity.splicingBackgroundLayer == null) {
                BackgroundLayer2 backgroundLayer = new BackgroundLayer2(activity, engine);
                activity.splicingBackgroundLayer = backgroundLayer;
                backgroundLayer.showColor = true;
                backgroundLayer.gradient = false;
                backgroundLayer.color = -1;
                backgroundLayer.release();
                ArrayList<Uri> list = activity.imageUris;
                if (list != null) {
                    activity.splicingBackgroundLayer.imageSize = list.size();
                }
                activity.editorHolder.addLayer(activity.splicingBackgroundLayer);
                activity.editorHolder.setSelectedIndex(1);
            }
            activity.toolbar.setTitle(R.string.intl_function_name_filmstrip);
            matchParent(activity.scrollView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.editorView.getLayoutParams());
            // top | center_horizontal
            params.gravity = 49;
            params.width = -1;
            params.height = -1;
            activity.editorView.setLayoutParams(params);
        }
        if (activity.isNewMultiple) {
            activity.toolbar.setTitle("");
            activity.loadingAnimation.setVisibility(View.GONE);
        }
    }

    public static void onFragmentChanged(PhotoEditorActivity activity, Fragment fragment) {
        if (fragment != null) {
            activity.undoButton.setVisibility(View.GONE);
            activity.redoButton.setVisibility(View.GONE);
        } else {
            activity.showUndoRedo();
        }
    }

    public static void addText(PhotoEditorActivity activity) {
        if (EditorUtils.showOpenOtherAppDialog(activity, activity.editorName, activity.intentFrom, activity.intentAction,
                activity.captionText, activity.descriptionText, activity.imageUris, activity.exportSuffix,
                activity.sourceIndex, activity.editorType.toString(), activity.initialImagePath,
                activity.isLayoutTemplate)) {
            TextEditorFragment fragment = activity.textEditorFragment;
            if (fragment != null) {
                fragment.switchPanel(200, true);
            }
            activity.textAdded = true;
            Layer currentLayer = activity.editorHolder.currentLayer;
            if (currentLayer instanceof TextLayer) {
                TextEditPanel element = ((TextLayer) currentLayer).getTextLayer();
                if (element != null) {
                    element.setState(16);
                    element.refresh();
                }
            }
            activity.titleView.setVisibility(View.GONE);
            activity.inputDoneButton.setVisibility(View.VISIBLE);
            activity.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(999)});
            activity.editText.setText("");
            activity.editText.setFocusable(true);
            activity.editText.setFocusableInTouchMode(true);
            activity.editText.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.editText, 0);
            SpannableStringBuilder hint = new SpannableStringBuilder(activity.getResources()
                    .getString(R.string.fenvaro_type_something));
            activity.editText.setHint(hint);
            if (!TextUtils.isEmpty(hint)) {
                TextLayer textLayer = new TextLayer(activity, activity.editorModel);
                textLayer.setListener(activity.clickHandler);
                activity.editorHolder.addLayer(textLayer);
                TextEditPanel element = new TextEditPanel(textLayer);
                element.hasOverlay = activity.overlayLayer != null;
                element.host = activity;
                if (!TextUtils.isEmpty(hint)) {
                    element.append(hint);
                    textLayer.setEditable(true);
                    textLayer.addElement(element);
                    textLayer.selected = element;
                    activity.confirmButton.setVisibility(View.VISIBLE);
                }
            }
            // keep the new text in the middle of the visible area
            if (activity.editorType == IController.TypeOfEditor.Splicing) {
                activity.scrollView.setScrollY(activity.editorView.getEditorHeight() / 2
                        - activity.scrollView.getHeight() / 2);
            }
        }
    }
    public String cutoutImagePath;
    public BackgroundLayer backgroundProcessor;
    public int selectedIndex;
    public LayerEditorView editorModel;
    public LayerEditorView editorHelper;
    public PosterLayer borderTask;
    public MirrorImageLayer cropItem;
    public PosterBackgroundLayer filterTask;
    public FreeBackgroundLayer collageEditor;
    public CurveFilterParams filterState;
    public CollageLayer activeToolEditor;
    public SingleImageLayer singleEditor;
    public ActivityHandler uiHandler;
    public AppCompatImageView backIcon;
    public CategoryMainFragment adjustController2;
    public FxFilterFragment filterFragment;
    public EditorLayer activeLayer;
    public OperateFragment adjustManager;
    public int lastUiMode;
    public Intent launchConfig;
    public MultipleEditFragment menuFragment;
    public FrameLayout overlayContainer;
    public Fragment shownFragment;
    // 是否跟随系统深色模式
    public boolean followSystem = false;
    public long lastTouchTime = -1L;
    public boolean mainPanelShown = false;
    public int toolbarHeight = 0;
    // 是否存在多个编辑步骤，即展示对比图标
    public boolean hasHistory = false;
    public int backgroundColor2 = Color.WHITE;
    public boolean firstCollageShown = false;
    public boolean isSaveAndFinish = true;
    public boolean showMenuTip = false;
    public boolean menuTipPending = false;
    public LayerChangeCallback layerChangeCallback;
    public EditorCallback editorCallback;
    public ActivityCallback activityCallback;
    public PhotoCallback photoCallback;

    @Override
    public final void setSelectedItem(EditState item) {
        if (historySteps != null) {
            ArrayList<Uri> tmp = new ArrayList<>();
            tmp.addAll(this.imageUris);
            item.uris = tmp;
            this.historySteps.addStep(item);
            this.redoButton.setEnabled(false);
            this.undoButton.setEnabled(true);
        }
    }

    public final void setToolsHidden(boolean hidden) {
        ListIterator iterator = this.editorHolder.layers.listIterator();
        while (iterator.hasNext()) {
            Layer layer = (Layer) iterator.next();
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
        if (manager != null) {
            showFragment(manager);
            CollageLayer activeTool = this.activeToolEditor;
            if (activeTool != null) {
                activeTool.onToolClosed();
            }
            this.adjustManager = null;
        }

        if (force) {
            Fragment fragment = this.currentFragment;
            if (fragment != null) {
                this.removeFragment(fragment);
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
                this.removeFragment(fragment);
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
    public final EditorCallbackImpl getShapeCallback() {
        return callbacks;
    }

    public final void animateToolbar(boolean show) {
        if (!show && this.toolbarHeight == 0) {
            this.toolbarHeight = this.toolbar.getHeight();
        }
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
        List<Uri> edited = new ArrayList<>(item.uris);
        maxSize = item.maxSize;
        imageWidth = item.outputWidth;
        imageHeight = item.outputHeight;
        this.imageUris.clear();
        this.imageUris.addAll(edited);
        singleEditor.imageUri = edited.get(0);
        this.showCollageItems(cache.createSavePipe(tmp, true));
    }

    /**
     * The registry of the picture's edited versions, from the bound processing service; null
     * while the service is not bound.
     */
    /**
     * The image layer of this editor type, whose pictures the tools work on; null before it is
     * made, and for the types that have none.
     */
    @Override
    public final EditorSteps getEditorSteps() {
        switch (editorType) {
            case Single:
                return singleEditor;
            case Poster:
                return borderTask;
            case Splicing:
                return splicingEditor2;
            case Free:
                return bottomBar;
            case Collage:
                return activeToolEditor;
            default:
                return null;
        }
    }

    @Override
    public final EditorSteps getStickerLayer() {
        return getEditorSteps();
    }

    @Override
    public final ElementRegistry loadImageFromUri(Uri uri) {
        ProcessingService service = this.processingService;
        if (service == null || service.pipeline == null) {
            return null;
        }
        return service.pipeline.getEntry(uri);
    }

    @Override
    public final void finishWithResult(Uri uri) {
        // 主动清除 ProcessingService 的图片缓存
        if (this.processingService != null) {
            BitmapPoolManager pipeline = this.processingService.pipeline;
            for (Iterator<Uri> it = imageUris.iterator(); it.hasNext(); ) {
                Uri u = it.next();
                ArrayList pool = pipeline.getEntry(u).elements;
                if (pool != null) {
                    pool.clear();
                }
            }
        }

        if (uri != null) {
            if (this.launchConfig != null) {
                Intent intent = new Intent(this, HomePageActivity.class);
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
    public final app.collage.layer.BorderController getBitmapCache() {
        return activeToolEditor;
    }

    /**
     * The panels keep no steps of their own in the multiple-image mode: there Adjust and the
     * background sit in the floating page, without their Cancel and OK, and apply as they change.
     */
    @Override
    public final boolean isHistoryEmpty() {
        return autoHideTools;
    }

    /** The copy button of a sticker: the same sticker is added once more, mirrored as the original. */
    public final void copySticker(EditorSticker sticker, int flip) {
        StickerLayer overlay = new StickerLayer(this, editorModel);
        overlay.stickers.add(sticker);
        DrawableSticker drawable = new DrawableSticker(overlay, sticker);
        drawable.host = overlay;
        drawable.flip = flip;
        overlay.addElement(drawable);
        editorHolder.addLayer(overlay);
        overlay.listener2 = transformCallback;
        StickerLoadTask job = new StickerLoadTask(this, sticker);
        job.owner = drawable;
        setOverlay(job);
    }

    /** The image layers' pictures go back to their layers and show (a tool shows the picture it started from). */
    @Override
    public final void showStickers(List<PooledBitmap> stickers, boolean changed) {
        if (stickers == null) {
            return;
        }
        for (PooledBitmap pooled : stickers) {
            if (pooled != null && pooled.loader != null && pooled.loader.owner != null) {
                pooled.loader.owner.onResult(pooled);
            }
        }
        if (compareButton != null) {
            compareButton.setVisibility(changed ? View.VISIBLE : View.GONE);
        }
        if (editorView != null) {
            editorView.invalidate();
        }
    }

    /** A tool's pictures show as its current result. */
    @Override
    public final void showFilters(List<PooledBitmap> bitmaps) {
        showStickers(bitmaps, true);
    }

    /** The picked photo of the single editor. */
    @Override
    public final void setSourceUri(Uri uri) {
        if (singleEditor != null) {
            singleEditor.imageUri = uri;
        }
    }

    @Override
    public final BackgroundLayer getPhotoHolder() {
        return backgroundProcessor;
    }

    @Override
    public final SingleImageLayer getSplicingHolder() {
        return singleEditor;
    }

    @Override
    public final BackgroundLayer getBitmapHolder() {
        return backgroundProcessor;
    }

    @Override
    public final void setRedoEnabled(boolean enabled) {
        if (redoButton != null) {
            redoButton.setEnabled(enabled);
        }
    }

    @Override
    public final void setUndoEnabled(boolean enabled) {
        if (undoButton != null) {
            undoButton.setEnabled(enabled);
        }
    }

    @Override
    public final void setSaveEnabled(boolean enabled) {
        if (saveImageView != null) {
            saveImageView.setEnabled(enabled);
        }
    }

    /** The background panel's custom colour: the collage background takes it. */
    @Override
    public final void applyOperation(int color, ColorValue value) {
        if (backgroundProcessor != null) {
            backgroundProcessor.colorValue = value;
            backgroundProcessor.isCustomColor = true;
            backgroundProcessor.customImage = false;
            backgroundProcessor.showColor = true;
            backgroundProcessor.color = color;
            backgroundProcessor.release();
        }
    }

    /** The sticker screens tell which of their fragments is on top. */
    @Override
    public final void onFragmentChanged(Fragment fragment) {
        this.currentFragment2 = fragment;
    }

    /** A background of the background panel's list: the collage background loads it. */
    @Override
    public final void onImageSelected(app.model.BackgroundSpec spec) {
        if (this.backgroundProcessor != null && spec != null) {
            setOverlay(this.backgroundProcessor.loadFromSpec(spec));
        }
    }

    /** A preset ratio of the ratio panel, as a ratio change. */
    @Override
    public final void setPresetRatio(int ratioIndex, AspectRatio presetRatio) {
        onRatioChanged(ratioIndex, presetRatio);
    }

    /** The background panels tell whether a photo of the user's own is the background. */
    @Override
    public final void onCustomImageSelected(boolean selected) {
        this.isCustomBackground = selected;
    }

    /** The background's blur radius from the background panel; the blurred photo is made again. */
    @Override
    public final void selectPage(int index) {
        if (this.backgroundProcessor != null) {
            this.backgroundProcessor.blurRadius = index;
            BackgroundRequest request = new BackgroundRequest(this, this.backgroundProcessor.imageType,
                    this.backgroundProcessor.path, index, this.backgroundProcessor.customImage);
            request.owner = this.backgroundProcessor;
            setOverlay(request);
        }
    }

    @Override
    public final void setCanvasSize(int width, int height) {
        if (this.backgroundProcessor != null) {
            this.backgroundProcessor.paddingLeft = width;
            this.backgroundProcessor.paddingTop = height;
        }
    }

    @Override
    public final EditorCallbackImpl getBackgroundCallback() {
        return callbacks;
    }

    @Override
    public final ActivityCallback getActivityCallback() {
        return this.activityCallback;
    }

    @Override
    public final void showFragment(Fragment fragment) {
        // A closed Draw or text panel is no longer open: the keyboard's text input and the next
        // text's panel follow these two fields.
        if (fragment == editorHost) {
            editorHost = null;
        }
        if (fragment == stickerFragment) {
            stickerFragment = null;
        }
        editorView.setCanScale(true);
        if (editorType == IController.TypeOfEditor.Single) {
            if (hasMaskLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        } else {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }
        boolean isCrop = fragment instanceof CropFragment;
        if (isCrop && cropHidden) {
            cropHidden = false;
            compareButton.setVisibility(View.VISIBLE);
        }
        mainPanelShown = false;
        shownFragment = null;
        animateToolbar(true);
        // 先滑出底部面板，结束后移除 fragment 并滑入主面板
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, bottomFragmentContainer.getHeight() * 1.0F);
        animator.setDuration(mainContainer.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator outAnimator) {
                float outValue = (Float) outAnimator.getAnimatedValue();
                PhotoEditorActivity.this.bottomFragmentContainer.setTranslationY(outValue);
                if (outValue == PhotoEditorActivity.this.bottomFragmentContainer.getHeight() * 1.0F) {
                    FragmentManager manager = PhotoEditorActivity.this.fragmentManager;
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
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
                            MultipleEditFragment menu = activity.menuFragment;
                            if (menu != null && activity.showMenuTip && activity.menuTipPending) {
                                activity.menuTipPending = false;
                                menu.showPanel(200, true);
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
        updateHistoryButtons();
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
    public final EditorCallbackImpl getEditorCallback() {
        return callbacks;
    }

    @Override
    public final void setProgressVisible(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final EditorCallbackImpl getEffectCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getFilterCallback() {
        return callbacks;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSaveAndFinish) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchTime = System.currentTimeMillis();

            if (idleTimerPending && this.uiHandler != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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
        if (mode) {
            EditorGestureFrameLayout layout = this.gestureLayout;
            if (layout.isTransformed) {
                layout.reset();
                this.gestureLayout.setCanOperate(false);
            }
        }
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

    @Override
    public final CropControllerView getCropView() {
        return this.cropControllerView;
    }

    /**
     * What the exit dialog's discard row leaves through: this activity, and the dialog to close.
     */
    public static final class EditorExitListener implements ExitDialog.ExitListener {
        public final PhotoEditorActivity activity;
        public final ExitDialog dialog;

        public EditorExitListener(PhotoEditorActivity activity, ExitDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }

    /**
     * What the sticker, text, brush and free layers tell this activity: the item a touch is on,
     * kept as currentItem; dragging it near the top or below the editor scrolls the editor.
     */
    public static final class EditorSaveListener {
        public final PhotoEditorActivity owner;

        public EditorSaveListener(PhotoEditorActivity owner) {
            this.owner = owner;
        }

        public final void onElementTouched(MotionEvent event, TransformableItem item, boolean inside) {
            owner.currentItem = item;
            if (inside && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                owner.onDragging(event);
            }
        }
    }

    public final void exitEditor() {
        if (firstCollageShown) {
            ExitDialog dialog = new ExitDialog(this);
            dialog.listener = new EditorExitListener(this, dialog);
            dialog.show();
        } else {
            Application application = getApplication();
            if (!AdsHelper.getInstance(application).showInterstitialAd(this, "", true, new AdShowCallback() {
                @Override
                public final void onAdDismissed() {
                    Intent data = new Intent();
                    data.putExtra("key_go_home", false);
                    data.putExtra("key_go_home_type", "onBackPressed");
                    PhotoEditorActivity.this.setResult(Activity.RESULT_OK, data);
                    PhotoEditorActivity.this.finish();
                }

                @Override
                public final void onAdShowed() {}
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
    public final EditorCallbackImpl getPhotoCallback() {
        return callbacks;
    }

    public final void refreshHistoryState() {
        HistorySteps steps = this.historySteps;
        boolean hasSteps = true;
        if (steps == null || steps.getSnapshotSize() <= 1) {
            hasSteps = false;
        }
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
        if (mBitmaps != null && mBitmaps.size() > 0 && this.processingService != null) {
            if (this.curvesView != null && this.curvesView.getVisibility() == View.VISIBLE) {
                this.curvesView.setVisibility(View.GONE);
            }

            if (this.historySteps != null && byHistoryCache) {
                List<CurveFilterParams> mCurveParam = this.historySteps.getCurrentStep().layers;
                EditorSteps cache = this.getStickerLayer();
                if (cache != null) {
                    this.showCollageItems(cache.createPipes(mCurveParam, new PresetJobOptions(false, true, false)));
                }
            }

            if (this.historySteps.getSnapshotSize() > 1) {
                this.hasHistory = true;
            }

            this.compareButton.setVisibility(this.hasHistory ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateLayerType(Fragment fragment) {
        if (fragment instanceof DualExposureFragment || fragment instanceof BrushFragment
                || fragment instanceof TextEditorFragment || fragment instanceof StickerFragment
                || fragment instanceof CategoryMosaicFragment
                ) {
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
    public final void setOverlay(AnimationInfo task) {
        if (this.processingService != null) {
            this.processingService.previewSize = this.maxSize;
            this.processingService.dispatchTask(task);
        }

        if (!this.autoSave) {
            if (this.compareButton != null && !this.isProcessing && this.compareVisibleFlag) {
                this.compareButton.setVisibility(View.VISIBLE);
            }
        }

        this.autoSave = false;
        this.isProcessing = false;
    }

    /**
     * Sends each job to the processing service, in order.
     */
    @Override
    public final void showCollageItems(List<PresetJob> jobs) {
        for (PresetJob job : jobs) {
            setOverlay(job);
        }
    }

    public final void applyUiMode(String styleName, boolean forceApply) {
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        String style = styleName;
        int currentUiMode = Configuration.UI_MODE_NIGHT_MASK & configuration.uiMode;

        if ((forceApply || currentUiMode != this.lastUiMode) && !TextUtils.isEmpty(style)) {
            if (this.followSystem) {
                style = currentUiMode == Configuration.UI_MODE_NIGHT_YES
                        ? "default"
                        : "white";
            }

            EditorLauncher.defaultStyle = style;

            if ("white".equals(style)) {
                this.typeStyle = IController.TypeStyle.WHITE;
                this.backgroundColor = resources.getColor(R.color.editor_white_mode_color);
                this.backgroundColor2 = resources.getColor(R.color.editor_white);
            } else {
                this.typeStyle = IController.TypeStyle.DEFAULT;
                this.backgroundColor = resources.getColor(R.color.editor_colorBackground);
                this.backgroundColor2 = resources.getColor(R.color.editor_colorPrimary);
            }

            if (!forceApply) {
                this.applyTypeStyleColors();
            }

            this.lastUiMode = currentUiMode;
        }
    }

    @Override
    public final EditorCallbackImpl getAdjustCallback() {
        return callbacks;
    }

    @Override
    public final void closeOverlayFragment(Fragment fragment) {
        editorView.setCanScale(true);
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
        filterState = null;
        animateToolbar(true);
        mainPanelShown = false;
        // 先滑出覆盖面板，结束后移除 fragment 并滑入主面板
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, overlayContainer.getHeight() * 1.0F);
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator outAnimator) {
                float outValue = (Float) outAnimator.getAnimatedValue();
                PhotoEditorActivity.this.overlayContainer.setTranslationY(outValue);
                if (outValue == PhotoEditorActivity.this.overlayContainer.getHeight() * 1.0F) {
                    FragmentManager manager = PhotoEditorActivity.this.fragmentManager;
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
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
    public CoverSet<app.layout.model.Layout2> dataLoaderC;
    public CutoutFragment activeFragment;
    public MultipleEditFragment bottomPanelFragment;
    public SplicingCoverFragment frameManager;
    public LottieAnimationView loadingAnimation;
    public launcher.EditorLauncher adConfig;
    public FrameLayout bottomContainer2;
    public FreeBackgroundFragment blurController2;
    public OperateFragment2 borderManager;
    public boolean isCompareShown = false;
    public int scrollStep = 0;
    public boolean isPendingSave = false;
    public long lastSaveTime = 0L;
    public boolean autoHideTools = true;
    public boolean busy = false;
    public EditorSaveListener clickHandler;
    public TextureCallback toolListener;

    public final void addTextSticker(SpannableStringBuilder text, TextStyle style) {
        TextLayer textLayer = new TextLayer(this, editorModel);
        textLayer.setListener(clickHandler);
        editorHolder.addLayer(textLayer);
        TextEditPanel panel = new TextEditPanel(textLayer);
        CollageLayer collageLayer = activeToolEditor;
        int positiveSign = 1;
        panel.hasCollage = collageLayer != null;
        panel.host = this;
        if (!TextUtils.isEmpty(text)) {
            panel.append(text);
            panel.prepareText();
            panel.textStyle = style;
            Typeface typeface = panel.loadTypeface(panel.fontPath = style.fontPath);
            panel.textPaint.setTypeface(typeface);
            panel.strokePaint.setTypeface(typeface);
            panel.fontChanged = true;
            panel.shadowDx = style.shadowDx * 2.0F;
            panel.shadowDy = style.shadowDy * 2.0F;
            panel.shadowRadius = style.shadowRadius + 1.0F;
            int textAlpha = panel.textAlpha = style.textAlpha;
            panel.textPaint.setAlpha(textAlpha);
            float strokeWidth = panel.strokeWidth = style.strokeWidth;
            panel.strokePaint.setStrokeWidth(strokeWidth);
            panel.drawBackground = true;
            int backgroundColor = panel.backgroundColor = style.backgroundColor;
            panel.backgroundPaint.setColor(backgroundColor);
            int backgroundAlpha = panel.backgroundAlpha = style.backgroundAlpha;
            panel.backgroundPaint.setAlpha(backgroundAlpha);
            int textColor = panel.textColor = style.textColor;
            panel.textPaint.setColor(textColor);
            float textSize = panel.textSize = panel.baseTextSize + style.textSizeOffset;
            panel.textPaint.setTextSize(textSize);
            panel.strokePaint.setTextSize(panel.textSize);
            if (panel.strokeWidth == 0.0F) {
                panel.drawStroke = false;
            } else {
                panel.drawStroke = true;
            }
            int strokeColor = panel.strokeColor = style.strokeColor;
            panel.strokePaint.setColor(strokeColor);
            panel.shadowColor = style.shadowColor;
            panel.decoration = style.decoration;
            float letterSpacing = panel.letterSpacing = style.letterSpacing / 500.0F;
            panel.lineSpacing = style.lineSpacing;
            panel.textPaint.setLetterSpacing(letterSpacing);
            panel.strokePaint.setLetterSpacing(panel.letterSpacing);
            panel.textPaint.setShadowLayer(panel.shadowRadius, panel.shadowDx, panel.shadowDy, panel.shadowColor);
            Layout.Alignment alignment = panel.alignment = style.alignment;
            switch (alignment) {
                case ALIGN_NORMAL:
                    panel.alignmentName = "left";
                    break;
                case ALIGN_CENTER:
                    panel.alignmentName = "center";
                    break;
                case ALIGN_OPPOSITE:
                    panel.alignmentName = "right";
                    break;
                default:
                    break;
            }
            int curve = style.curve;
            panel.textStyle.curve = curve;
            panel.curve = curve;
            panel.applyCurve(curve);
            panel.updateLayout();
            // In splicing mode the text is placed at a fixed spot of the visible area
            if (this.editorType == IController.TypeOfEditor.Splicing) {
                float quarterWidth = editorView.getEditorWidth() / 4;
                float startY = 2.5F * quarterWidth + scrollView.getScrollY();
                textLayer.editable = false;
                textLayer.startX = quarterWidth;
                textLayer.startY = startY;
            }
            boolean editable = textLayer.editable;
            if (!editable) {
                panel.positionSet = true;
                float startX = textLayer.startX;
                float startY = textLayer.startY;
                panel.positionX = startX;
                panel.positionY = startY;
                panel.editable = editable;
            }
            textLayer.addElement(panel);
            textLayer.selected = panel;
            compareButton.setVisibility(View.VISIBLE);
            hasHistory = true;
            Random random = panel.random;
            if (random != null) {
                panel.translate(random.nextInt(100) * (panel.random.nextInt(2) == 1 ? 1 : -1),
                        panel.random.nextInt(100) * (panel.random.nextInt(2) != 1 ? -1 : positiveSign));
                panel.updateBounds();
            }
        }
    }

    @Override
    public final EditorCallbackImpl getTextureCallback() {
        return callbacks;
    }

    /** The cutout tool's saved picture (a PNG file) becomes the photo being edited, at its own size. */
    public final void onCutoutSaved(String path) {
        if (path == null) {
            return;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        startCutout(Uri.fromFile(new java.io.File(path)), options.outWidth, options.outHeight);
    }

    public final void startCutout(Uri uri, int width, int height) {
        maxSize = Math.max(width, height);
        imageWidth = width;
        imageHeight = height;
        outputFormat = "png";
        transparentBackground = true;
        CutoutFragment fragment = this.activeFragment;
        if (fragment != null && fragment.isAdded()) {
            this.activeFragment.dismiss();
        }
        EditState state = new EditState();
        state.originId = HistorySteps.HistoryIds.CUTOUT;
        state.layers = new ArrayList<>();
        state.outputWidth = width;
        state.maxSize = maxSize;
        state.outputHeight = height;
        state.overlay = null;
        ImageTransform transform = new ImageTransform(null);
        getHistorySteps().stateHolder.setBounds(transform.sourceBounds, transform.targetBounds);
        imageUris.clear();
        imageUris.add(uri);
        state.uris = imageUris;
        setSelectedItem(state);
        redoButton.setEnabled(false);
        undoButton.setEnabled(true);
        redoButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        compareButton.setVisibility(View.VISIBLE);
        SingleImageLayer imageLayer = singleEditor;
        imageLayer.imageUri = uri;
        showCollageItems(Collections.singletonList(imageLayer.getSource()));
        progressBar.setVisibility(View.GONE);
        SingleImageLayer singleLayer = singleEditor;
        if (singleLayer != null) {
            singleLayer.cropChanged = false;
            RectF cropRect = singleLayer.cropRect;
            RectF defaultRect = CropState.UNIT_RECT;
            cropRect.set(defaultRect);
            singleLayer.cropRect.set(defaultRect);
            singleLayer.lastCropRect.set(defaultRect);
            SingleImageLayer currentLayer = singleEditor;
            currentLayer.pendingReset = true;
            currentLayer.cropState = new ImageTransform(null);
        }
        editorView.requestLayout();
    }

    @Override
    public final void refresh() {
        smoothScrollPanel(isCategoryShown);
    }

    @Override
    public final void clearSelection() {
        launcher.EditorLauncher launcher = this.adConfig;
        if (launcher != null) {
            ((GallerySelectLauncher) launcher).launch(this, null, 5);
        }
    }

    /**
     * A long press on a collage's photo starts its drag (onTouchEvent): the shape view shows the
     * photo under the finger until it lifts, and letting go over another photo swaps the two.
     */
    public final void startDrag(MotionEvent event, android.graphics.Bitmap photo) {
        hasTouched = true;
        shapeView = new ShapeView(this);
        shapeView.setBitmap(photo);
        int size = editorView.getWidth() / 3;
        shapeView.setX(event.getRawX() - size / 2f);
        shapeView.setY(event.getRawY() - size / 2f);
        ((ViewGroup) getWindow().getDecorView()).addView(shapeView, size, size);
    }

    /**
     * Scrolls the editor while an item is dragged near the top or below the editor container.
     */
    public final void onDragging(MotionEvent motionEvent) {
        float rawY = motionEvent.getRawY();
        int scrollY = scrollView.getScrollY();
        if (rawY < statusBarHeight + 300 && scrollY > 0) {
            this.scrollView.setScrollY(scrollY - this.scrollStep);
        }
        if (rawY > editorContainer.getBottom()) {
            this.scrollView.setScrollY(scrollY + scrollStep);
        }
    }

    public final boolean hasMaskLayer() {
        LayerEditorView container = editorModel;
        if (container != null) {
            for (Layer layer : container.layers) {
                if (layer.getLayerId() == 8) {
                    return true;
                }
            }
        }
        return false;
    }
    public String descriptionStr;
    public SharedPreferences sharedPreferences;
    public String captionStr;
    public ImageItem2 activeStickerView;
    public ImageButton next;
    public ImageView imageView;
    public AppCompatTextView title;
    public AppCompatImageView back;
    public MultipleEditFragment panelFragment;
    public Fragment currentFragment2 = null;
    public int saveImageSize = 1920;
    public int saveImageQuality = 100;
    public boolean isPickingImage = false;

    public static final int CHOOSE_FROM_ALL = 1;
    public static final int CHOOSE_FROM_COLLAGE = 2;
    public static final int REQUEST_FROM_BORDER = 3;
    public static final int REQUEST_FRAME_PIC = 4;
    public static final int REQUEST_COLOR_PIC = 5;
    public static final int REQUEST_OUTPUT_PAGE = 6;

    private static final int REFRESH_PIC = 1;

    private static final int REQUEST_BACKGROUND_IMAGE = 7;
    private static final int REQUEST_FRAME_BLUR = 8;

    public static final int REQUEST_STICKER_PIC = 10;
    public static final int REQUEST_SPLICING_PIC = 11;
    public static final int CUT_OUT_PIC = 12;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_FROM_ALL) {
                ArrayList<Uri> rawList = data.getParcelableArrayListExtra("key-select-uris");
                if (rawList == null || rawList.isEmpty()) return;
                Uri pressedUri = rawList.get(0);
                imageUris = new ArrayList<>();
                imageUris.add(pressedUri);
                uiHandler.obtainMessage(REFRESH_PIC).sendToTarget();

            } else if (requestCode == CHOOSE_FROM_COLLAGE) {
                imageUris = data.getParcelableArrayListExtra("result_multi_pick");
                if (imageUris != null && imageUris.size() > 1) {
                    LayoutViewModel viewModel = new ViewModelProvider(this).get(LayoutViewModel.class);
                    viewModel.loadLayouts(imageUris.size()).observe(this, new Observer<CoverSet>() {
                        @Override
                        public void onChanged(CoverSet layouts) {
                            if (layouts == null || layouts.size() <= 0) return;
                            app.shape.Layout2<?> layout2 = (app.shape.Layout2<?>) layouts.valueAt(0);
                            CollageLayer collageLayer = new CollageLayer(PhotoEditorActivity.this, editorModel);
                            collageLayer.setLayout(layout2);
                            editorHolder.addLayer(collageLayer);
                        }
                    });
                }

            } else if (requestCode == REQUEST_FROM_BORDER) {

            } else if (requestCode == REQUEST_FRAME_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (activeToolEditor == null || activeStickerView == null || processingService == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (activeStickerView.uri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }
                        CollageLayer collageLayer = activeToolEditor;
                        BitmapPoolManager pooler = processingService.pipeline;
                        ImageItem2 selectedItem = collageLayer.selected;
                        if (selectedItem == null) return;
                        collageLayer.replaced = true;
                        selectedItem.replaced = true;
                        for (int i = 0; i < collageLayer.uris.size(); i++) {
                            if (selectedItem.uri.equals(collageLayer.uris.get(i))) {
                                collageLayer.uris.set(i, pressedUri);// 将原缓存的uri替换为新的uri

                                ElementRegistry lord = pooler.getEntry(selectedItem.uri);
                                ElementRegistry photoLord = pooler.getEntry(pressedUri);
                                //清空已经缓存的结果
                                if (photoLord.elements.size() > 0) {
                                    photoLord.elements.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.owner = selectedItem;
                                if (collageLayer.layerCallback != null) {
                                    collageLayer.layerCallback.setOverlay(imagePresetJob);
                                }
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.elements;
                                collageLayer.presetCount = caches.size();
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).loader;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.owner = selectedItem;
                                            tempJob.applied = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    if (collageLayer.layerCallback != null) {
                                        collageLayer.layerCallback.setOverlay(multiPresetJob);
                                    }
                                }
                                selectedItem.uri = pressedUri;
                                // the new picture is fitted to the cell as it arrives
                                selectedItem.needsFit = true;
                                collageLayer.items.set(i, selectedItem);
                                break;
                            }
                        }
                        collageLayer.lastSelected = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_STICKER_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (borderTask == null || overlayItem == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (overlayItem.imageUri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }
                        PosterLayer layer = borderTask;
                        FreeTransformController selectedItem = layer.selected;
                        if (selectedItem == null) return;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.uris.size(); i++) {
                            if (selectedItem.imageUri.equals(layer.uris.get(i))) {
                                layer.uris.set(i, pressedUri);
                                // Fetched while selectedItem.imageUri still points at the old image.
                                ElementRegistry lord = loadImageFromUri(selectedItem.imageUri);
                                ElementRegistry photoLord = loadImageFromUri(pressedUri);
                                if (photoLord.elements.size() > 0) {
                                    photoLord.elements.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.owner = selectedItem;
                                setOverlay(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.elements;
                                caches.size();
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).loader;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.owner = selectedItem;
                                            tempJob.applied = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    setOverlay(multiPresetJob);
                                }
                                selectedItem.imageUri = pressedUri;
                                layer.elements.set(i, selectedItem);
                                break;
                            }
                        }
                        layer.lastSelected = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_SPLICING_PIC) {
                isPickingImage = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (splicingEditor2 == null || pendingCutout == null) {
                        Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!imageUris.contains(pressedUri)) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (pendingCutout.imageUri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                            }
                        }

                        SplicingLayer layer = splicingEditor2;
                        PhotoItemView selectedItem = layer.selected;
                        if (selectedItem == null) return;
                        layer.replaced = true;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.uris.size(); i++) {
                            if (selectedItem.imageUri.equals(layer.uris.get(i))) {
                                layer.uris.set(i, pressedUri);
                                // Fetched before selectedItem.imageUri is reassigned further down.
                                ElementRegistry lord = loadImageFromUri(selectedItem.imageUri);
                                ElementRegistry photoLord = loadImageFromUri(pressedUri);
                                if (photoLord.elements.size() > 0) {
                                    photoLord.elements.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.owner = selectedItem;
                                setOverlay(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.elements;
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).loader;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            tempJob.owner = selectedItem;
                                            tempJob.applied = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    setOverlay(multiPresetJob);
                                }
                                selectedItem.imageUri = pressedUri;
                                // the new picture is measured as it arrives, and the strip is laid out again on its height
                                selectedItem.needsReload = true;
                                layer.loadedCount = layer.uris.size() - 1;
                                layer.elements.set(i, selectedItem);
                                break;
                            }
                        }
                        layer.pending = null;
                    } else {
                        Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_COLOR_PIC) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (editorView != null) {
                        BackgroundLayer layer = backgroundProcessor;
                        BackgroundRequest loadJob;
                        if (layer != null) {
                            layer.showColor = false;
                            layer.color = layer.color;
                            loadJob = layer.setImageUri(pressedUri);
                        } else {
                            BackgroundLayer newLayer = new BackgroundLayer(this, editorModel);
                            backgroundProcessor = newLayer;
                            newLayer.showColor = false;
                            newLayer.color = 0;
                            loadJob = newLayer.setImageUri(pressedUri);
                            editorHolder.addLayer(backgroundProcessor);
                            editorHolder.setSelectedIndex(1);
                        }
                        setOverlay(loadJob);
                    }
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (editor != null) {
                            editor.putBoolean("is_background_color", false);
                            editor.apply();
                        }
                    }
                }
            } else if (requestCode == REQUEST_OUTPUT_PAGE) {
                if (data.getBooleanExtra("isChange", false)) {
                    String savePath = data.getStringExtra("save_path");
                    String outputFormat = data.getStringExtra("save_image_format");
                    int saveImageQuality = data.getIntExtra("save_image_quality", 100);
                    int saveImageSize = data.getIntExtra("save_image_size", 1920);
                    this.savePath = savePath;
                    this.outputFormat = outputFormat;
                    this.saveImageQuality = saveImageQuality;
                    this.saveImageSize = saveImageSize;
                }
            } else if (requestCode == REQUEST_BACKGROUND_IMAGE) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    if (editorView == null) return;
                    BackgroundRequest imageJob;
                    if (collageEditor != null) {
                        collageEditor.setColorMode(false);
                        FreeBackgroundLayer layer = collageEditor;
                        layer.hasImage = true;
                        String path = pressedUri.toString();
                        layer.colorPosition = -1;
                        layer.backgroundType = 1;
                        layer.imagePath = path;
                        imageJob = collageEditor.loadImage(pressedUri);
                    } else {
                        (collageEditor = new FreeBackgroundLayer(this, editorModel)).setColorMode(false);
                        FreeBackgroundLayer layer = collageEditor;
                        layer.hasImage = true;
                        String path = pressedUri.toString();
                        layer.colorPosition = -1;
                        layer.backgroundType = 1;
                        layer.imagePath = path;
                        imageJob = collageEditor.loadImage(pressedUri);
                        editorHolder.addLayer(collageEditor);
                        editorHolder.setSelectedIndex(1);
                    }
                    FreeBackgroundFragment fragment = blurController2;
                    if (fragment != null) {
                        fragment.showColor = false;
                        ColorAdapter colorAdapter = fragment.colorAdapter;
                        if (colorAdapter != null) {
                            colorAdapter.setSelectedIndex(-1);
                        }
                        FreeAdapter imageAdapter = fragment.freeAdapter;
                        if (imageAdapter != null) {
                            imageAdapter.setSelectedIndex(fragment.freePosition);
                        }
                        fragment.showColorLayout(fragment.showColor);
                    }
                    setOverlay(imageJob);
                }

            } else if (requestCode == REQUEST_FRAME_BLUR) {
                if (bottomBar == null) return;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null && uris.size() > 0) {
                    Uri pressedUri = uris.get(0);
                    // The toast at the end is shown when the image is already in use or when
                    // cropItem is null.
                    if (!imageUris.contains(pressedUri) && cropItem != null) {
                        for (int i = 0; i < imageUris.size(); i++) {
                            if (cropItem.imageUri.getPath().equals(imageUris.get(i).getPath())) {
                                imageUris.set(i, pressedUri);
                                break;
                            }
                        }

                        FreeEffectSplicingLayer layer = bottomBar;
                        MirrorImageLayer selectedItem = layer.selected;
                        // Clears the old preview so the item is not drawn with the previous image,
                        // and its box, so that the new image lays out its own (needsLayout below).
                        selectedItem.bitmap = null;
                        selectedItem.bounds = null;
                        Uri oldUri = selectedItem.imageUri;
                        selectedItem.replaced = true;
                        for (int i = 0; i < layer.layerIds.size(); i++) {
                            if (oldUri.equals(layer.layerIds.get(i))) {
                                ElementRegistry lord = loadImageFromUri(selectedItem.imageUri);
                                selectedItem.imageUri = pressedUri;
                                selectedItem.needsLayout = true;
                                layer.layerIds.set(i, pressedUri);
                                layer.elements.set(i, selectedItem);
                                ElementRegistry photoLord = loadImageFromUri(pressedUri);
                                if (photoLord.elements.size() > 0) {
                                    photoLord.elements.clear();
                                }
                                PresetJob imagePresetJob = new PresetJob(PipeType.Preview, 1);
                                imagePresetJob.uri = pressedUri;
                                imagePresetJob.owner = selectedItem;
                                setOverlay(imagePresetJob);
                                ProgressJobGroup multiPresetJob = new ProgressJobGroup<>(PipeType.Preview);
                                ArrayList<PooledBitmap> caches = lord.elements;
                                if (caches.size() > 0) {
                                    for (int k = caches.size() - 1; k >= 0; k--) {
                                        AnimationInfo job = caches.get(k).loader;
                                        if (job instanceof PresetJob) {
                                            PresetJob presetJob = (PresetJob) job;
                                            int type = presetJob.type;
                                            PresetJob tempJob = new PresetJob(PipeType.Preview, type);
                                            tempJob.uri = pressedUri;
                                            tempJob.setPresets(presetJob.presets);
                                            // Same object as selectedItem, which was read from
                                            // layer.selected above.
                                            tempJob.owner = layer.selected;
                                            tempJob.applied = true;
                                            if (type != 1) {
                                                multiPresetJob.add(tempJob);
                                            }
                                        }
                                    }
                                    setOverlay(multiPresetJob);
                                }
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == CUT_OUT_PIC) {
                Uri uri = data.getData();
                if (uri == null) return;
                int cutOutWidth = data.getIntExtra("cutoutWidth", 720);
                int cutOutHeight = data.getIntExtra("cutoutHeight", 1280);
                startCutout(uri, cutOutWidth, cutOutHeight);
            }
        } else if (resultCode == RESULT_CANCELED && data == null) {
            if (requestCode == REQUEST_BACKGROUND_IMAGE || requestCode == REQUEST_COLOR_PIC) {
            }
        }
    }
    public MirrorImageLayer selectedFreeElement;
    public FreeTransformController overlayItem;
    public PhotoItemView pendingCutout;
    public ImageButton actionButton;
    public SplicingCoverLayer coverLayer;
    public Fragment activeEditorCallback;
    public EditText editText;
    public float lastSliderValue;
    /** The listener that hears when a copied sticker is let go. */
    public app.gallery.callback.ReleaseListener stickerReleaseListener;
    public BaseElementLayer stickerController;
    /** The poster text being typed. */
    public app.layout.model.TextElement editingPosterText;
    /** The typed length of a poster text over its limit, above the text input. */
    public AppCompatTextView textCountView;
    public CoverSet collageCoverSet;
    public CoverSet dataLoaderB;
    public CoverSet dataLoaderD;
    public Object collageListener;
    /** The save screen, while it is shown (its Edit button takes it away). */
    public SaveFragment historyPanel;
    /** How many processed versions a replaced collage cell steps forward to, to show its edits again. */
    public int restoreSteps;
    public SplicingListener splicingListener;
    /** The hint over the tool bar; it goes at the first tool click. */
    public View categoryGuideView;
    /** The background panel last opened from the tool bar. */
    public Fragment progressView;
    public LayoutPageFragment2 collageLayoutFragment;
    /** The multiple-image mode's layout panels: the collage's, and the free collage's (which its background page goes back to). */
    public MultipleCollageFragment multipleCollageFragment;
    public ControllerFragment blurController;
    /** The tools come back after a compare press only while this is set (the focus panel clears it). */
    public boolean canOperateView = true;
    /** Taps on the text items in a row; the sticker panel closes when it reaches the text count. */
    public int textTapCount;
    public boolean tapHandled;
    /** The keyboard's height over the bottom of the screen; the text input panel sits on it. */
    public int bottomInset;
    public boolean textClicked;
    public boolean textPanelShown;
    public boolean textPanelBlocked;
    public TextEditPanel lastTappedText;
    public boolean pendingRefresh;
    public boolean pendingToolReset;
    public boolean panelClosed;
    /** One splicing scroll notification is skipped after the editor scrolls by itself. */
    public boolean ignoreScroll;
    public boolean hasClickedCategory;
    public boolean hasDualExposure;
    public boolean isReplace;
    public int layoutPosition;
    public layer.BrushMaskLayer stickerLayerController;
    public ConstraintLayout keyboardPanel;
    public boolean layoutReady;
    public OperateFragment3 blurFragment;
    public PosterFragment brushFragment2;
    public Fragment currentFragment3;
    public boolean hasChanges2 = false;
    public boolean exitRequested = false;
    public int historyPosition = 0;
    public boolean hasEdits = false;
    public boolean isBusy2 = false;
    public boolean bannerVisible = false;
    public boolean historyBusy = false;

    @Override
    public final void onBackPressed() {
        final SaveFragment panel = historyPanel;
        if (panel != null) {
            finishWithResult(panel.savedUri);
        } else if (keyboardPanel.getVisibility() == View.VISIBLE) {
            TextStyle prevStyle = null;
            keyboardPanel.setAlpha(0f);
            keyboardPanel.setVisibility(View.GONE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (editingExisting) {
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
                        TextEditPanel textItem = textCollageEditor.getActiveText();
                        textCollageEditor.removeElement(textItem);
                        textCollageEditor.release();
                    }
                }
                setToolsVisible(false);
            }
            hasChanges2 = false;
            isBusy2 = false;
        } else if (brushFragment != null) {
            showFragment(brushFragment);
            if (bottomBar != null) {
                bottomBar.clearSelection();
            }
            selectedFreeElement = null;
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
            if (splicingEditor2 != null) {
                splicingEditor2.clearSelection();
            }
            borderManager = null;
            pendingCutout = null;
            scrollView.setCanScroll(true);
        } else if (currentFragment3 != null && !(currentFragment3 instanceof CategoryMainFragment)) {
            hasEdits = false;
            if (currentFragment3 instanceof MultipleEditFragment) {
                removeFragment(currentFragment3);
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
            if (adjustFragment != null || borderFragment != null || filterFragment != null || layoutPageFragment != null || frameManager != null || brushFragment2 != null) {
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

                if (layoutPageFragment != null) {
                    removeFragment(layoutPageFragment);
                    layoutPageFragment = null;
                }

                if (frameManager != null) {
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
                exitEditor();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_historyExpandBtn) {
            if (this.actionButton.isSelected()) {
                this.actionButton.setSelected(false);
                this.historyList.setVisibility(View.VISIBLE);
                return;
            }
            this.actionButton.setSelected(true);
            this.historyList.setVisibility(View.GONE);
        } else if (id == R.id.editor_historyUndoBtn) {
            if (!EditorUtils.isIntervalElapsed(500) || this.busy) {
                return;
            }
            EditorSteps createPipe = getEditorSteps();
            if (this.historySteps != null && !this.historyBusy) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.historyBusy = true;
                final EditState currentStep = this.historySteps.getCurrentStep();
                if (currentStep.originId == HistorySteps.HistoryIds.DRAW) {
                    callbacks.showDrawing(false);
                }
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
                        showCollageItems(createPipe.createSavePipe(this.historySteps.getBaseSteps(), true));
                    }
                } else {
                    showCollageItems(createPipe.createPipes(currentStep2.layers, new PresetJobOptions(false, true, false)));
                    this.historyBusy = false;
                    this.progressBar.setVisibility(View.GONE);
                }
                if (this.historyPosition < snapshotSize - 1) {
                    this.historyPosition++;
                }
                if (this.historyPosition > snapshotSize) {
                    this.historyPosition = snapshotSize;
                }
                this.redoButton.setEnabled(true);
                if (i2 <= 1) {
                    this.undoButton.setEnabled(false);
                }
            }
        } else if (id == R.id.editor_historyRedoBtn) {
            if (!EditorUtils.isIntervalElapsed(500) || this.busy) {
                return;
            }
            final EditorSteps createPipe2 = getEditorSteps();
            HistorySteps historySteps3 = this.historySteps;
            if (historySteps3 != null && !this.historyBusy) {
                this.historyBusy = true;
                historySteps3.currentPosition++;
                if (historySteps3.currentPosition >= historySteps3.snapshotList.size()) {
                    historySteps3.currentPosition = historySteps3.snapshotList.size();
                }
                // rebuild the applied steps up to the new position
                historySteps3.historyList.clear();
                int position = historySteps3.currentPosition;
                for (int i3 = 0; i3 < position; i3++) {
                    historySteps3.historyList.add(historySteps3.snapshotList.get(i3));
                }
                final int snapshotSize2 = this.historySteps.getSnapshotSize();
                final HistorySteps historySteps4 = this.historySteps;
                final int i4 = historySteps4.currentPosition;
                final EditState currentStep3 = historySteps4.getCurrentStep();
                HistorySteps.HistoryIds i5 = currentStep3.originId;
                if (i5 == HistorySteps.HistoryIds.DRAW) {
                    callbacks.showDrawing(true);
                }
                if (i5 != null) {
                    if (this.editorType == TypeOfEditor.Single) {
                        if (i5 == HistorySteps.HistoryIds.CUTOUT) {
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
                            showCollageItems(createPipe2.createSavePipe(Collections.singletonList(currentStep3), false));
                        } else {
                            if (i5 == HistorySteps.HistoryIds.SMOOTH_HAND
                                    || i5 == HistorySteps.HistoryIds.BLUR_HAND
                                    || i5 == HistorySteps.HistoryIds.DOUBLE_EXPOSURE
                                    || i5 == HistorySteps.HistoryIds.CROP
                                    || i5 == HistorySteps.HistoryIds.MOSAIC) {
                                showCollageItems(createPipe2.createSavePipe(Collections.singletonList(currentStep3), false));
                            } else {
                                showCollageItems(createPipe2.createPipes(currentStep3.layers, new PresetJobOptions(false, true, false)));
                            }
                        }
                    } else {
                        showCollageItems(createPipe2.createPipes(currentStep3.layers, new PresetJobOptions(false, false, false)));
                        this.historyBusy = false;
                        this.progressBar.setVisibility(View.GONE);
                    }
                    this.historyPosition--;
                    if (this.historyPosition < 0) {
                        this.historyPosition = 0;
                    }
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
            if (editorType == IController.TypeOfEditor.Poster && !hasChanges2 && !editingExisting) {
                if (filterTask != null) {
                    filterTask.setSelectedText(editable.toString());
                }
                editText.setText("");
            } else if (editorType == IController.TypeOfEditor.Splicing && !hasChanges2 && !editingExisting) {
                if (coverLayer != null) {
                    coverLayer.updateText(editable.toString());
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
                    TextEditPanel panel = otherTextLayer.getActiveText();
                    otherTextLayer.setListener(clickHandler);
                    if (panel != null) {
                        int type = panel.state;
                        // Only a text element in the editable state (8) receives the edited text.
                        // Any other element keeps its content.
                        if (type == 8) {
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

                currentFragment3 = null;

                LayerStack layerStack = editorHolder;
                if (layerStack != null) {
                    Layer collageLayer = layerStack.currentLayer;
                    if (collageLayer instanceof TextLayer) {
                        TextLayer textCollageLayer = (TextLayer) collageLayer;
                        if (textCollageLayer != null) {
                            TextEditPanel textItem = textCollageLayer.getActiveText();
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
                typeSwitchDialog.listener = new EditorViewsController(this);

                this.toolbarIcon.setRotation(180);
                return;
            }
        }
    }
    public FrameLayout bottomFrameLayout;
    public SplicingLayer splicingEditor2;
    public Fragment activeController;
    public AppCompatTextView firstTextView;
    public ActionListener historyStore;
    public IndicatorSeekBar indicatorSeekBar;
    public String imageFormat;
    public boolean containEraser;
    public boolean showStyle;
    public FrameLayout bannerAdLayout;
    public FrameLayout bannerAdBottomLayout;
    public FrameLayout bottomFragmentContainer;
    public FrameLayout fifthContainerLayout;
    public FrameLayout freeFragmentLayout;
    public FrameLayout fragmentLayouts;
    public FrameLayout categoryContainer;
    public FrameLayout categoryPanelLayout;
    public boolean canSaveWithAd = true;
    public boolean isLayoutInitLoad = true;
    public boolean showDropDownLeft = true;
    public boolean goBeauty = false;
    public int categoryFunctionType = -1;
    public boolean isLocked2 = false;
    public ProcessingConnection processingConnection;
    public Object listenerF;
    public Object sliderListener;
    public Object typedSettings;
    public SaveCallback editorListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_photo);

        this.editorModel = new LayerEditorView(this, this);
        this.editorHolder = this.editorModel.layers;

        Intent intent = getIntent();
        if (null != intent) {
            this.imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            this.savePath = intent.getStringExtra("key-save-path");

            this.editorName = intent.getStringExtra("key_function_type");
            this.cutoutImagePath = intent.getStringExtra("key_intent_uri");
            this.intentFrom = intent.getStringExtra("key_intent_from");
            this.captionText = intent.getStringExtra("key_download_tip_title");
            this.descriptionText = intent.getStringExtra("key_down_load_tip_content");
            this.exportSuffix = intent.getStringExtra("key_jump_app_tip_title");
            this.lastSelectedIndex = intent.getIntExtra("key_jump_app_icon", -1);
            this.intentAction = intent.getStringExtra("key_intent_action");
            this.canSaveWithAd = intent.getBooleanExtra("key_load_ads", true);
            this.keepExif = intent.getBooleanExtra("key_keep_exif", false);
            this.bannerVisible = intent.getBooleanExtra("key_private_directory", false);
            this.layoutSelectPosition = intent.getIntExtra("key_select_position", 0);
            this.selectPath = intent.getStringExtra("key_select_path");
            this.showDropDownLeft = intent.getBooleanExtra("key_show_setting", true);
            this.transparentBackground = intent.getBooleanExtra("isTransparentBackground", true);
            this.followSystem = intent.getBooleanExtra("key_follow_system", false);
            this.immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            this.imageFormat = intent.getStringExtra("key_image_format");
            this.goBeauty = intent.getBooleanExtra("key_go_beauty", goBeauty);
            this.isDomestic = intent.getBooleanExtra("key_is_domestic", isDomestic);
            this.categoryFunctionType = intent.getIntExtra("keyCategoryFunctionType", -1);
            this.isLocked2 = intent.getBooleanExtra("key_use_cutout_lib_cutout", isLocked2);

            isLayoutInitLoad = true;
            if (TextUtils.isEmpty(descriptionText)) {
                descriptionText = getResources().getString(R.string.editor_go_shop_tip);
            }
            this.hasChanges = intent.getBooleanExtra("key_remove_promotion", false);
            this.autoHideTools = intent.getBooleanExtra("key_is_new_multiple", false);
            if (this.imageUris == null) {
                this.imageUris = new ArrayList<>();
                Uri data = intent.getData();
                if (data != null) {
                    this.imageUris.add(data);
                }
            }
            if (TextUtils.isEmpty(this.editorName)) {
                this.editorName = "photoEditor";
            }
            if (TextUtils.isEmpty(this.cutoutImagePath)) {
                this.cutoutImagePath = "collage.photocollage.editor.collagemaker";
            }
            this.containEraser = intent.getBooleanExtra("key-contain-eraser", false);
            this.showStyle = intent.getBooleanExtra("key_is_show_style", false);
            this.styleName = intent.getStringExtra("key_editor_style");
            if (TextUtils.isEmpty(this.styleName)) {
                this.styleName = "default";
            }
            applyUiMode(this.styleName, true);
            this.editorMode = intent.getStringExtra("key_editor_type");
            this.initialImagePath = intent.getStringExtra("key_sticker_group_name");
        }

        if (this.immersiveStatusBar) {
            EditorUtils.setImmersiveStyle(this, this.typeStyle);
        } else {
            final Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            final View decorView = getWindow().getDecorView();
            int options = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(options);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (this.typeStyle == IController.TypeStyle.DEFAULT) {
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.editor_colorPrimary));
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.editor_colorPrimary));
            } else {
                // 设置状态栏和导航栏图标为深色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(this.backgroundColor2);
                window.setStatusBarColor(this.backgroundColor2);
            }
        }

        this.rootLayout = findViewById(R.id.editor_main_constrain);
        this.categoryContainer = findViewById(R.id.editor_categoryFloatFragment);
        this.categoryPanelLayout = findViewById(R.id.editor_categoryPanel);
        this.toolbar = findViewById(R.id.editor_toolbar);
        this.toolbarIcon = findViewById(R.id.editor_toolbar_title);
        this.toolbarIcon.setOnClickListener(this);
        this.toolbar.setOnClickListener(this);
        this.toolbar.setTitleTextAppearance(this, R.style.EditorTheme_Toolbar_Title);
        this.toolbar.inflateMenu(R.menu.editor_toolbar_menu);
        if (this.toolbar.getMenu() != null) {
            MenuItem detailItem = this.toolbar.getMenu().findItem(R.id.editor_toolbar_detail);
            if (null != detailItem) {
                if (TextUtils.equals(editorMode, "single")) {
                    detailItem.setIcon(R.drawable.editor_ic_layer_step);
                    detailItem.setVisible(true);
                } else {
                    detailItem.setVisible(false);
                }
            }
            MenuItem settingItem = this.toolbar.getMenu().findItem(R.id.editor_toolbar_setting);
            if (null != settingItem) {
                if (!showDropDownLeft) {
                    settingItem.setVisible(false);
                }
            }
            if (this.autoHideTools) {
                this.toolbarIcon.setVisibility(View.GONE);
            }
        }

        this.gestureLayout = findViewById(R.id.editor_gesture);
        this.editorContainer = findViewById(R.id.editor_container);
        this.bottomFrameLayout = findViewById(R.id.editor_save_content);
        this.editorView = findViewById(R.id.editor_editorView);
        this.curvesView = findViewById(R.id.editor_curveView);
        this.cropControllerView = findViewById(R.id.editor_cropView);
        this.firstImageView = findViewById(R.id.editor_touch_point);
        this.actionButton = findViewById(R.id.editor_historyExpandBtn);
        this.undoButton = findViewById(R.id.editor_historyUndoBtn);
        this.undoButton.setEnabled(false);
        this.redoButton = findViewById(R.id.editor_historyRedoBtn);
        this.redoButton.setEnabled(false);
        this.compareButton = findViewById(R.id.editor_original_comparsion);
        this.bottomContainer2 = findViewById(R.id.editor_categoryFragment);
        this.bottomFragmentContainer = findViewById(R.id.editor_category_content);
        this.fifthContainerLayout = findViewById(R.id.editor_sticker_fragment_layout);
        this.freeFragmentLayout = findViewById(R.id.editor_free_fragment_layout);
        this.indicatorSeekBar = findViewById(R.id.editor_fx_seekBar);
        this.indicatorSeekBar.setOnSeekChangeListener(this);
        this.titleView = findViewById(R.id.editor_fx_text);
        this.toolsLayout = findViewById(R.id.editor_fx_linear);
        this.loadingAnimation = findViewById(R.id.editor_lottie);
        this.fragmentLayouts = findViewById(R.id.editor_fragment_layouts);
        this.secondImageView = findViewById(R.id.iv_text_clear);
        this.thirdImageView = findViewById(R.id.iv_text_keyboard_ok);
        // The text input's done button: addText shows it with a new text.
        this.inputDoneButton = findViewById(R.id.iv_text_keyboard_ok);
        this.confirmButton = findViewById(R.id.iv_text_keyboard_ok);
        this.firstTextView = findViewById(R.id.tv_text_size);
        this.secondImageView.setOnClickListener(this);
        this.thirdImageView.setOnClickListener(this);
        this.editorContainer.addOnLayoutChangeListener(this);
        this.scrollView = findViewById(R.id.editor_scrollView);
        if (this.imageUris.size() > 1) {
            this.compareButton.setVisibility(View.GONE);
        }
        this.actionButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.curvesView.setController(PhotoEditorActivity.this);
        this.editorModel.listener = PhotoEditorActivity.this.editorView;
        this.editorView.setEditor(PhotoEditorActivity.this.editorModel);
        this.editorView.setLayerOverEditor(PhotoEditorActivity.this.cropControllerView);
        this.historyList = findViewById(R.id.editor_historyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(true);
        this.historyList.setLayoutManager(layoutManager);
        LayerHistoryAdapter historyAdapter = new LayerHistoryAdapter(this, this.editorHolder);
        this.historyList.setAdapter(historyAdapter);
        this.fragmentManager = getSupportFragmentManager();
        this.keyboardPanel = findViewById(R.id.editor_text_input);
        this.keyboardPanel.setOnClickListener(this);
        this.actionLayout = findViewById(R.id.editor_text_tab);
        this.editText = findViewById(R.id.editor_text_input_edit);
        this.categoryGuideView = findViewById(R.id.editor_category_guide);
        this.textCountView = findViewById(R.id.editor_text_count);
        this.backIcon = findViewById(R.id.iv_text_keyboard_cancel);
        this.backIcon.setOnClickListener(this);
        this.inputMethodManager = (InputMethodManager) (getApplication()).getSystemService(Context.INPUT_METHOD_SERVICE);

        this.bannerAdLayout = findViewById(R.id.editor_bannerAd);
        this.bannerAdBottomLayout = findViewById(R.id.editor_bannerAdBottom);
        this.progressBar = findViewById(R.id.editor_loading);
        this.bottomContainer = findViewById(R.id.editor_main);
        // The main panel, the tool bar's container, which a closing panel's slide brings back up
        // where the panel's opening slide (SlideUpAnimator) moved it down.
        this.mainContainer = this.bottomContainer2;
        this.brushPreview = findViewById(R.id.editor_touch_point);

        this.toolbar.setNavigationOnClickListener(new ToolbarClickListener(this));

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new LayerDragCallback(this));
        itemTouchHelper.attachToRecyclerView(historyList);
        this.toolbar.setOnMenuItemClickListener(this);
        this.toolbar.setNavigationOnClickListener(new BottomBarClickListener(this));
        Intent serviceIntent = new Intent(getApplicationContext(), ProcessingService.class);
        this.processingConnection = new ProcessingConnection();
        bindService(serviceIntent, this.processingConnection, Context.BIND_AUTO_CREATE);

        FragmentManager manager = this.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();
        this.adjustController2 = new CategoryMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_go_beauty", this.goBeauty);

        if ("single".equals(this.editorMode)) {
            this.autoHideTools = false;
            bundle.putBoolean("key_new_multiple", false);
        } else {
            bundle.putBoolean("key_new_multiple", this.autoHideTools);
        }
        this.adjustController2.setArguments(bundle);
        transaction.replace(R.id.editor_categoryFragment, adjustController2, null);
        transaction.commitAllowingStateLoss();

        this.selectedIndex = getResources().getDimensionPixelSize(R.dimen.editor_defaultFreeImageSize);
        this.scrollStep = getResources().getDimensionPixelSize(R.dimen.editor_scroll_value);
        this.uiHandler = new ActivityHandler(this);
        this.clickHandler = new EditorSaveListener(this);
        // Every callback field holds the one callback object.
        backPressedCallback = callbacks; shareCallback = callbacks; undoCallback = callbacks;
        redoCallback = callbacks; compareTouchListener = callbacks; cropCallback = callbacks;
        filterCallback = callbacks; adjustCallback = callbacks; textCallback = callbacks;
        stickerCallback = callbacks; frameCallback = callbacks; borderCallback = callbacks;
        backgroundCallback = callbacks; mosaicCallback = callbacks; brushCallback = callbacks;
        cutoutCallback = callbacks; layoutCallback = callbacks; posterCallback = callbacks;
        splicingCallback = callbacks; freeCollageCallback = callbacks; mirrorCallback = callbacks;
        dualExposureCallback = callbacks; curvesCallback = callbacks; shapeCallback = callbacks;
        focusCallback = callbacks; effectCallback = callbacks; imagePickCallback = callbacks;
        ratioCallback = callbacks; scrollCallback = callbacks; historyCallback = callbacks;
        progressCallback = callbacks; exportCallback = callbacks; serviceCallback = callbacks;
        textLayerCallback = callbacks; posterLayerCallback = callbacks; layerChangeCallback = callbacks;
        editorCallback = callbacks; photoCallback = callbacks; toolListener = callbacks;
        editorState = callbacks; blurCallback = callbacks; colorCallback = callbacks; layerCallback = callbacks;
        collageCallback = callbacks; selectionHolder = callbacks; transformCallback = callbacks;
        splicingListener = callbacks;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.deviceLevel = DeviceUtils.getDeviceLevel(this);

        EditorFactory factory = androidx.activity.AppInstances.editorFactory();
        if (factory != null) {
            this.adConfig = factory.getGallerySelectLauncher();
        }

        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        if (!this.hasChanges) {
            AdsHelper adsHelper = AdsHelper.getInstance(getApplication());
            adsHelper.loadBannerAd(this, adsHelper.adSources.listIterator(), this.bannerAdLayout, -1, "", 0, 0, 0, new BannerAdListener(this));
        }
        this.compareButton.setOnTouchListener(new editor.EditorTouchListener(this));
        this.editText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        this.editText.addTextChangedListener(new TitleTextWatcher(this));
        this.editText.setOnEditorActionListener(new EditorActionListener(this));
        this.scrollView.setOnScrollChangedListener(new ScrollViewListener(PhotoEditorActivity.this));
        applyTypeStyleColors();

        if (this.immersiveStatusBar) {
            // Push the animation and the main layout below the status bar
            ViewGroup.MarginLayoutParams animationParams = (ConstraintLayout.LayoutParams) this.loadingAnimation.getLayoutParams();
            animationParams.topMargin = this.statusBarHeight;
            this.loadingAnimation.setLayoutParams(animationParams);
            ViewGroup.MarginLayoutParams rootParams = (ConstraintLayout.LayoutParams) this.rootLayout.getLayoutParams();
            rootParams.topMargin = this.statusBarHeight;
            this.rootLayout.setLayoutParams(rootParams);
        }
        setupEditor(this.editorMode, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The single-image editor's uiHandler, loader and bitmaps are released before the reference
        // is dropped.
        if (singleEditor != null) {
            if (singleEditor.handler != null) {
                singleEditor.handler.removeCallbacksAndMessages(null);
                singleEditor.handler = null;
            }
            if (singleEditor.imageProcessor != null) {
                singleEditor.imageProcessor.release();
            }
            if (singleEditor.layerBitmap != null && !singleEditor.layerBitmap.isRecycled()) {
                singleEditor.layerBitmap.recycle();
                singleEditor.layerBitmap = null;
            }
            if (singleEditor.sourceBitmap != null && !singleEditor.sourceBitmap.isRecycled()) {
                singleEditor.sourceBitmap.recycle();
                singleEditor.sourceBitmap = null;
            }
            singleEditor = null;
        }
        if (this.scrollView.scrollHandler != null) {
            this.scrollView.scrollHandler.removeCallbacksAndMessages(null);
            this.scrollView.scrollHandler = null;
        }
        unbindService(this.processingConnection);
        AdsHelper.getInstance(getApplication()).destroyBannerAd(this.bannerAdLayout);
        if (this.bannerAdLayout != null) {
            this.bannerAdLayout.removeAllViews();
            this.bannerAdLayout = null;
        }
        if (this.stickerFragment != null) {
            removeFragment(this.stickerFragment);
            this.stickerFragment = null;
        }
        if (this.brushFragment != null) {
            removeFragment(this.brushFragment);
            this.brushFragment = null;
        }
        if (this.cropFragment != null) {
            removeFragment(this.cropFragment);
            this.cropFragment = null;
        }
        if (this.blurFragment != null) {
            removeFragment(this.blurFragment);
            this.blurFragment = null;
        }
        if (this.historyStore != null) {
            this.historyStore = null;
        }
        if (this.activeController != null) {
            this.activeController = null;
        }
        if (this.currentFragment != null) {
            this.currentFragment = null;
        }
        if (this.typedSettings != null) {
            this.typedSettings = null;
        }
        if (this.sliderListener != null) {
            this.sliderListener = null;
        }
        if (this.editorHelper != null) {
            if (editorHelper.controller != null) {
                this.editorHelper.controller = null;
            }
            this.editorHelper = null;
        }
        if (borderFragment != null) {
            removeFragment(borderFragment);
            borderFragment = null;
        }
        if (this.editorListener != null) {
            this.editorListener = null;
        }
        if (this.sliderListener != null) {
            this.listenerF = null;
        }
        if (this.clickHandler != null) {
            this.clickHandler = null;
        }
        if (this.bottomBar != null) {
            for (Object item : this.bottomBar.elements2) {
            }
            this.bottomBar = null;
        }
        if (this.borderTask != null) {
            for (FreeTransformController item : this.borderTask.elements) {
            }
            this.borderTask = null;
        }
        if (this.splicingEditor2 != null) {
            for (Object item : this.splicingEditor2.elements) {
            }
            this.splicingEditor2 = null;
        }
        if (this.activeToolEditor != null) {
            for (ImageItem2 item : this.activeToolEditor.items) {
            }
            this.activeToolEditor = null;
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.getId() == R.id.editor_container) {
            if (top < 0) {
                editorContainer.setTop(oldTop);
                editorContainer.setBottom(oldBottom);

                int height = ((oldBottom - oldTop) / 2) - (editorView.getHeight() / 2);
                int imageTop = height;
                int imageBottom = height + editorView.getHeight();
                editorView.setTop(imageTop);
                editorView.setBottom(imageBottom);

                int curveMin = editorContainer.getHeight() - curvesView.getHeight() - 10;
                int curveMax = curveMin + curvesView.getHeight();
                curvesView.setTop(curveMin);
                curvesView.setBottom(curveMax);
            }
        }
    }
    public TransformableItem currentItem;
    public Layer cutoutEditor;
    public SplicingLayer splicingTask;
    public boolean isLoadingProblem;
    public int lastWindowHeight;
    public FrameLayout fragmentContainer;
    public boolean isBusy = false;
    public float pendingOffset = 0.0F;
    public boolean isDirty = false;
    public int idleOffset = 0;
    public boolean isReadingTimeout = false;
    public boolean isFromSticker = false;
    public EditorState editorState;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        firstCollageShown = true;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.editor_toolbarMenuSave) {
            if (EditorUtils.isIntervalElapsed(500)) {
                if (hasChanges || !canSaveWithAd) {
                    saveImage(true);
                } else {
                    AdsHelper adsHelper = AdsHelper.getInstance(this.getApplication());
                    boolean success = adsHelper.showInterstitialAd(this, "", true, new AdShowCallback() {
                        @Override
                        public final void onAdDismissed() {
                            saveImage(true);
                        }

                        @Override
                        public final void onAdShowed() {
                        }
                    });
                    // If the interstitial could not be shown, onAdDismissed never fires, so saving must
                    // happen here or it is lost.
                    if (!success) {
                        saveImage(true);
                    }
                }
            }
            return true;
        } else if (itemId == R.id.editor_toolbar_detail) {
            if (editorType == TypeOfEditor.Single && singleEditor != null) {
                LayerPopup layerPopup = new LayerPopup(this, imageUris.get(0), editorHolder, singleEditor.sourceBitmap);
                layerPopup.listener = new LayerPopup.LayerListener() {
                };
                View findViewById = findViewById(itemId);
                int height = bannerAdLayout.getHeight() + 10;
                if (this.showDropDownLeft) {
                    layerPopup.showAsDropDown(findViewById, -70, height + EditorUtils.dpToPx(layerPopup.activity, 5.0F));
                } else {
                    layerPopup.showAsDropDown(findViewById, (int) (-layerPopup.getWidth() * 0.4f), height + EditorUtils.dpToPx(layerPopup.activity, 5.0F));
                }
            }
        } else if (itemId == R.id.editor_toolbar_setting) {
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
            startActivityForResult(dropIntent, 6);
        }
        return false;
    }


    @Override
    public final void onPause() {
        super.onPause();
        if (this.isCompareShown) {
            if (singleEditor != null) {
                isCompareShown = false;
                singleEditor.loadBitmap();
            }
            setToolsHidden(false);
        }
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isReadingTimeout) {
            isReadingTimeout = true;
            try {
                idleOffset = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout");
            } catch (Exception e2) {
                idleOffset = 0;
            }
            isReadingTimeout = false;
            // Keep the screen on while the system timeout is shorter than three minutes
            long interval = 180000L;
            if (idleOffset < interval && uiHandler != null) {
                lastTouchTime = System.currentTimeMillis();
                getWindow().addFlags(128);
                uiHandler.removeMessages(3);
                uiHandler.sendEmptyMessageDelayed(3, 1000);
            }
        }

        if (actionLayout.getVisibility() == View.VISIBLE) {
            Rect visibleBounds = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
            int visibleHeight = visibleBounds.height();
            if (lastWindowHeight == 0) {
                lastWindowHeight = visibleHeight;
                return;
            }
            if (lastWindowHeight == visibleHeight) {
                return;
            }
            // Lift the action bar above the soft keyboard
            int delta = lastWindowHeight - visibleHeight;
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
        if (isPendingSave) {
            if (singleEditor != null) {
                isCompareShown = false;
                singleEditor.loadBitmap();
            }
            if (activeToolEditor != null) {
                HistorySteps historySteps = this.historySteps;
                EditorSteps sticker = this.getStickerLayer();
                if (historySteps != null && sticker != null) {
                    List<PresetJob> collageSteps = sticker.createPipes(historySteps.listeners, new PresetJobOptions(false, false, false));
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
            int mode = singleEditor.editType;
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
        if (splicingEditor2 != null && hasTouched) {
            touchInside = splicingEditor2.isTouchInside;
            if (touchInside) {
                scrollView.setCanScroll(false);
            } else {
                scrollView.setCanScroll(true);
            }
        }
        if (shapeView != null && hasTouched && !isBusy) {
            // The editor view's place in the window as it is now (an opening panel moves it, the
            // strip scrolls it, its box centres it), which the hit tests take from the finger's.
            int[] editorAt = new int[2];
            editorView.getLocationInWindow(editorAt);
            pendingOffset = editorAt[1];
            if (editorType == TypeOfEditor.Collage) {
                if (adjustManager != null) {
                    adjustManager.isBusy = true;
                }

                if (activeToolEditor != null && editorView != null) {
                    float verticalOffset = pendingOffset;
                    float touchX = event.getX() - editorAt[0];
                    float touchY = event.getY() - verticalOffset;
                    activeToolEditor.hasTouched = false;

                    for (ImageItem2 node : activeToolEditor.items) {
                        if (node.contains2(touchX, touchY)) {
                            node.state = 8;
                            if (node == activeToolEditor.selected) {
                                node.setHighlight(false);
                            } else {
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

                    isDirty = activeToolEditor.hasTouched;
                }

            } else if (editorType == TypeOfEditor.Poster) {
                if (borderTask != null && editorView != null) {
                    if (blurFragment != null) {
                        blurFragment.busy = true;
                    }

                    float verticalOffset = pendingOffset;
                    float touchX = event.getX() - editorAt[0];
                    float touchY = event.getY() - verticalOffset;
                    borderTask.pendingSwap = false;

                    for (FreeTransformController controller : borderTask.elements) {
                        if (controller.shape.contains(touchX, touchY)) {
                            controller.state = 8;
                            if (controller == borderTask.selected) {
                                controller.setBorderSwapped(false);
                            } else {
                                borderTask.pendingSwap = true;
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

                    isDirty = borderTask.pendingSwap;
                }

            } else if (editorType == TypeOfEditor.Splicing) {
                if (splicingEditor2 != null && editorView != null) {
                    if (borderManager != null) {
                        borderManager.inputLocked = true;
                    }

                    float touchY = event.getY() - pendingOffset;
                    float touchX = event.getX() - editorAt[0];

                    splicingEditor2.canSwap = false;

                    for (PhotoItemView item : splicingEditor2.elements) {
                        if (item.contains2(touchX, touchY)) {
                            item.state = 8;
                            if (item == splicingEditor2.selected) {
                                item.setBorderColor(false);
                            } else {
                                splicingEditor2.canSwap = true;
                                item.setBorderColor(true);
                                if (splicingEditor2.pending != item) {
                                    splicingEditor2.pending = item;
                                }
                            }
                        } else if (!(item == splicingEditor2.selected)) {
                            item.state = 32;
                            item.setBorderColor(false);
                        }
                    }

                    isDirty = splicingEditor2.canSwap;
                    onDragging(event);
                }

            }

            shapeView.dispatchTouch(event, isDirty);
        }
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
                                selected.invalidateView();
                            } else {
                                controller.state = 32;
                                controller.setBorderSwapped(false);
                            }
                        }

                        borderTask.swapSelected(this);
                    }

                } else if (editorType == TypeOfEditor.Splicing) {
                    if (borderManager != null) {
                        borderManager.inputLocked = false;
                    }

                    if (splicingEditor2 != null) {
                        for (PhotoItemView item : splicingEditor2.elements) {
                            PhotoItemView selected;
                            if (item == (selected = splicingEditor2.selected)) {
                                selected.state = 8;
                                selected.setBorderColor(false);
                                selected.notifyChanged();
                            } else {
                                item.state = 32;
                                item.setBorderColor(false);
                            }
                        }

                        splicingEditor2.swapElements(this);
                    }
                }

                hasTouched = false;
                ((ViewGroup) getWindow().getDecorView()).removeView(shapeView);
                shapeView = null;
            } else {
                if (bannerAdLayout != null && editorView != null) {
                    // A tap outside the editor area clears the current selection
                    if (event.getRawY() > (float) (bannerAdLayout.getHeight() + editorView.getBottom()) && event.getRawY() < (float) (getWindow().getDecorView().getHeight() - bottomFragmentContainer.getHeight()) || event.getRawY() < (float) (bannerAdLayout.getHeight() + editorView.getTop())) {
                        if (editorType == TypeOfEditor.Poster) {
                            if (blurFragment != null) {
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
                            TransformableItem element;
                            Layer current;
                            while (layerIterator.hasNext()) {
                                current = layerIterator.next();
                                if (current instanceof StickerLayer || current instanceof TextLayer || current instanceof BrushLayer) {
                                    elementLayer = (BaseElementLayer) current;
                                    if (elementLayer.selected != null) {
                                        element = elementLayer.selected;
                                        currentItem = null;
                                        element.setState(16);
                                    }
                                }
                            }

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
                if (editorType == TypeOfEditor.Splicing && splicingEditor2 != null) {
                    hasActiveElements = splicingEditor2.hasActiveElement();
                }
                if (autoHideTools && bottomPanelFragment != null && isFromSticker && !hasActiveElements) {
                    isFromSticker = false;
                    switch (bottomPanelFragment.panelType) {
                        case 0:
                            redoButton.setVisibility(View.GONE);
                            undoButton.setVisibility(View.GONE);
                            updateHistoryButton();
                            break;

                        case 3:
                            isCategoryShown = true;
                            redoButton.setVisibility(View.GONE);
                            undoButton.setVisibility(View.GONE);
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

            if (borderManager != null && splicingEditor2 != null && !hasTouched && !isBusy && !isDirty && splicingEditor2.hasActiveElement()) {
                boolean hasAdjustments = splicingEditor2.elements != null && splicingEditor2.elements.stream().anyMatch(element -> element.transformed);
                if (!hasAdjustments) {
                    if (splicingEditor2.elements != null) {
                        splicingEditor2.elements.forEach(element -> {
                            element.state = 32;
                            element.transformed = false;
                            element.setBorderColor(false);
                        });

                        if (splicingEditor2.selected != null) {
                            splicingEditor2.selected = null;
                        }
                    }

                    scrollView.setCanScroll(true);
                    showFragment(borderManager);
                    borderManager = null;
                }
            }

            isDirty = false;

            if (freeOperatingFragment != null && cutoutEditor != null && bottomBar != null && bottomBar.hasSelected()) {
                bottomBar.setVisibility(View.GONE);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public final EditorCallbackImpl getDrawCallback() {
        return callbacks;
    }
    public int computedSize;
    public boolean isPrepared;
    public int radioSelectPosition = 0;
    public boolean mergeOutput = false;
    public Object colorListener2;
    public BlurCallback blurCallback;
    public ColorCallback colorCallback;
    public LayerCallback layerCallback;
    public CollageCallback collageCallback;
    public SelectionCallback selectionHolder;
    public TransformCallback transformCallback;

    public final class LoadDefaultSettingsTask extends AsyncTask<String, String, String> {
        @Override
        public final String doInBackground(String... strings) {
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
            onSettingsLoaded();
        }
    }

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


        if (editorType == IController.TypeOfEditor.Single) {
            loadingAnimation.setVisibility(View.GONE);
        } else if (editorType == IController.TypeOfEditor.Poster) {
            if (imageUris != null && imageUris.size() == 1) {
                loadingAnimation.setVisibility(View.GONE);
            }
        }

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
                layer.customImage = false;
                layer.color = backgroundColor;
                layer.release();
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
            float y = this.scrollView.getScrollY() + x;

            overlay.centerPosition = false;
            overlay.touchX = x;
            overlay.touchY = y;
        }

        boolean isCollage = activeToolEditor != null;

        overlay.stickers.add(sticker);
        DrawableSticker drawable = new DrawableSticker(overlay, sticker);
        drawable.host = overlay;
        boolean centerPosition = overlay.centerPosition;
        if (!centerPosition) {
            drawable.pendingSize = true;
            drawable.scaledPivotX = overlay.touchX;
            drawable.scaledPivotY = overlay.touchY;
        }
        // Centred once its picture has come and given it a size (updateTransform). pendingCenter,
        // which applyBounds reads when the layer is laid out, came before the picture and was
        // dropped, so a new sticker kept its picture's corner at the photo's top-left.
        drawable.needsInit = centerPosition;
        drawable.isCollage = isCollage;
        overlay.addElement(drawable);
        AnimationInfo job;
        // A load job is made only when the layer needs loading. It is queued after the layer is
        // added to the stack, so its target drawable already belongs to a stacked layer. As the
        // restore does, the job is the only load: the layer's first mapping doesn't load it again
        // (a second load moved the sticker by a second random offset and bounced it twice).
        if (overlay.requiresLoad) {
            overlay.autoSelect = false;
            job = new StickerLoadTask(this, sticker);
            job.owner = drawable;
        } else {
            job = null;
        }

        editorHolder.addLayer(overlay);
        overlay.setOwner(currentFragment);
        overlay.listener2 = transformCallback;
        overlay.setListener(clickHandler);
        hasHistory = true;
        if (job != null) {
            setOverlay(job);
        }
        compareButton.setVisibility(View.GONE);
        EditorGestureFrameLayout layout = gestureLayout;
        if (layout.isOperating) {
            layout.reset();
            gestureLayout.setCanOperate(false);
        }
    }

    public final void removeFragment(
            Fragment fragment) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit, 0, 0);
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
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

    @Override
    public final void onLayoutCreated3Clicked(int index, app.shape.Layout2 layout) {
        layoutSelectPosition = index;
        if (activeToolEditor != null && layout != null) {
            activeToolEditor.setLayout(layout);
        }
    }

    @Override
    public final void editorBorderChanged(int outerX, int outerY, int inner) {
        if (activeToolEditor != null) {
            activeToolEditor.setOuterValue(outerX);
            activeToolEditor.setInnerValue(inner);
        }
    }

    @Override
    public final void onBorderLayoutReset(int index, app.shape.Layout2 layout) {
        onLayoutCreated3Clicked(index, layout);
    }

    @Override
    public final void onLayoutEditClicked(Fragment panel) {
        CollageBorderFragment editFragment = new CollageBorderFragment();
        editFragment.setAspectRatioListener((AspectRatioListener) panel);
        showCategoryFragment(editFragment);
    }

    public final void addBackgrounds(List<EditorItem> list) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        Application application = new ViewModelProvider(this).get(BackgroundViewModel.class).getApplication();
        if (BackgroundDatabase.instance == null && application != null) {
            BackgroundDatabase.instance = new BackgroundDatabase(application);
        }
        BackgroundDao dao = BackgroundDatabase.instance.getDao();
        dao.insertBackgroundGroups(list);
        for (EditorItem item : list) {
            dao.insertBackgrounds(item.content);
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
        // The fragment is added only when it is neither added nor being removed.
        // Otherwise only the scale and gesture settings above change.
        if (!fragment.isAdded() && !fragment.isRemoving()) {
            bottomFragmentContainer.setAlpha(0);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.editor_category_content, fragment);
            transaction.commitAllowingStateLoss();

            animateToolbar(false);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, bottomContainer2.getHeight() * 1f);
            valueAnimator.setDuration((int) (bottomContainer2.getHeight() * 0.8f));
            valueAnimator.addUpdateListener(new SlideUpAnimator(this, fragment));
            valueAnimator.start();

        }


    }

    @Override
    public final EditorCallbackImpl getBorderCallback() {
        return callbacks;
    }

    // Puts the adjust slider back to its middle value.
    public final void resetAdjustProgress() {
        TuneFragment fragment = this.adjustFragment;
        if (fragment != null && fragment.tuneSeekBar != null && fragment.tuneSeekBar.getProgress() != 50) {
            // The panel's bar listener writes the value text for the new position.
            fragment.tuneSeekBar.setProgress(50);
        }
    }

    @Override
    public final EditorView getEditorView() {
        return editorView;
    }

    @Override
    public final EditorCallbackImpl getLayerCallback() {
        return callbacks;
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
        fragment.setArguments(args);
        fragment.backgroundStyle = styleName;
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
        fifthContainerLayout.setAlpha(0);
        fifthContainerLayout.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.editor_sticker_fragment_layout, fragment);
        transaction.commitAllowingStateLoss();
        animateToolbar(false);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,
                this.bottomContainer2.getHeight() * 1.0f);
        valueAnimator.setDuration(this.bottomContainer2.getHeight());
        valueAnimator.addUpdateListener(new PrimaryPanelAnimator(this));
        valueAnimator.start();

        redoButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        compareButton.setVisibility(View.GONE);
        int size = editorHolder.size();
        for (int i = 0; i < size; ++i) {
            Layer visualizer = editorHolder.getLayer(i);
            if (visualizer instanceof StickerLayer) {
                ((StickerLayer) visualizer).setOwner(currentFragment);
            }
        }
        if (editorType != IController.TypeOfEditor.Splicing)
            updateLayerType(fragment);
    }

    @Override
    public final EditorCallbackImpl getBlurCallback() {
        return callbacks;
    }

    public final void updateHistoryButton() {
        if (historySteps != null) {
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
    public final EditorCallbackImpl getSelectionHolder() {
        return callbacks;
    }

    @Override
    public final void onBack() {
        smoothScrollPanel(isCategoryShown);
    }

    public final void dismissFragment(
            Fragment fragment) {
        if (fragment != null && fragmentManager != null && adjustManager == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final EditorCallbackImpl getColorCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getBrushCallback() {
        return callbacks;
    }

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
            if (!hasPermission) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            bottomFrameLayout.setVisibility(View.VISIBLE);
            SaveFragment saveFragment = new SaveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("save_type", 0);
            bundle.putBoolean("key_is_domestic", isDomestic);
            bundle.putString("key_editor_type", editorMode);
            bundle.putInt("keyCategoryFunctionType", categoryFunctionType);
            saveFragment.setArguments(bundle);
            historyPanel = saveFragment;
            historyStore = saveFragment;
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.editor_save_content, saveFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        PhotoParameter parameter = new PhotoParameter(savePath);
        if (editorType != IController.TypeOfEditor.Single) {
            applyPhotoSize(parameter, AspectRatio.OneToOne);
        }
        parameter.deleteAfterSave = editorType == IController.TypeOfEditor.Single;
        if (mergeOutput) {
            parameter.fileName = "merge";
        }

        if (editorView != null && editorView.getRatio() == null && backgroundProcessor != null && activeToolEditor != null) {
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(AspectRatio.OneToOne);
            float backgroundScale = Math.max(size.first * 1.0f / editorView.getEditorWidth(), size.second * 1.0f / editorView.getEditorHeight());
            backgroundProcessor.scale = backgroundScale;
        }

        if (editorView != null && editorView.getRatio() == null && backgroundProcessor != null && singleEditor != null) {
            float editorMaxSide = Math.max(editorView.getEditorWidth(), editorView.getEditorHeight());
            backgroundProcessor.scale = computedSize / editorMaxSide;
        }

        try {
            parameter.quality = saveImageQuality;
            if (transparentBackground && editorType == IController.TypeOfEditor.Single) {
                parameter.compressFormat = parameter.setCompressFormat("PNG");
            } else {
                parameter.compressFormat = parameter.setCompressFormat(outputFormat);
            }
            if (editorType == IController.TypeOfEditor.Single && imageUris != null && imageUris.get(0) != null) {
                parameter.uri = imageUris.get(0);
                parameter.saveToGallery = keepExif;
                parameter.notifyMediaScan = finishAfterSave;
            }
            if (editorView != null) {
                AspectRatio ratio = editorView.getRatio();
                if (editorType == IController.TypeOfEditor.Free) {
                    applyPhotoSize(parameter, AspectRatio.TwoToThree);
                } else if (editorType == IController.TypeOfEditor.Poster || editorType == IController.TypeOfEditor.Splicing) {
                    float ratioDouble = editorView.getEditorWidth() * 1.0f / editorView.getEditorHeight();
                    if (ratioDouble >= 1.0f) {//长图保存的时候宽是可变的
                        parameter.setOutputSize((int) (saveImageSize * ratioDouble), saveImageSize);
                    } else {
                        if (editorType == IController.TypeOfEditor.Splicing) {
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


                        parameter.setOutputSize(saveImageSize, (int) (saveImageSize / ratioDouble));
                    }
                } else if (editorType == IController.TypeOfEditor.Single) {//单图编辑器
                    float ratioDouble = editorView.getEditorWidth() * 1.0f / editorView.getEditorHeight();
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
                        singleEditor.maxWidthSlot = widthDouble;
                        singleEditor.maxHeightSlot = heightDouble;
                    }


                    parameter.setOutputSize(widthDouble, heightDouble);
                } else {
                    if (ratio != null) {
                        applyPhotoSize(parameter, ratio);
                    } else {
                        applyPhotoSize(parameter, AspectRatio.OneToOne);
                    }
                }
            }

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
            imageProvider.width = editorView.getMaxWidth();
            imageProvider.height = editorView.getMaxHeight();
            LayerEditorView exportModel = editorHelper;
            imageProvider.editor = exportModel;
            AnimationInfo job = new ExportJob(jsonString, exportModel, imageProvider, parameter);
            this.editorListener = new SaveCallback();
            job.setProgressListener(this.editorListener);
            job.owner = this.editorListener;
            this.setOverlay(job);
        } catch (IOException ignored) {

        }


    }

    @Override
    public final EditorCallbackImpl getCollageCallback() {
        return callbacks;
    }

    @Override
    public final HistorySteps getHistorySteps() {
        if (processingService != null) {
            return processingService.history;
        }
        return null;
    }
    public DualExposureLayer layerStateHolder;
    public boolean pendingFinish = false;
    public boolean hasPendingAction = false;
    public boolean isFromCache = false;
    public boolean finishAfterSave = false;
    public boolean backgroundLoaded = false;
    public boolean firstRun = true;

    public final void setupCutoutTool() {
        LayerEditorView model = editorModel;
        if (model != null && editorHolder != null && backgroundProcessor == null) {
            backgroundProcessor = new BackgroundLayer(this, model);
            if (typeStyle == IController.TypeStyle.DEFAULT) {
                backgroundProcessor.setBackgroundRes(R.drawable.editor_cutout_bg_black);
            } else {
                backgroundProcessor.setBackgroundRes(R.mipmap.editor_cutout_bg);
            }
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
        parameter.setOutputSize(size, size);
        if (photoSize != null) {
            // Fit the chosen size to the aspect ratio
            Pair<?, ?> outputSize = photoSize.convert(ratio);
            parameter.setOutputSize((Integer) outputSize.first, (Integer) outputSize.second);
        }
    }

    public final void onEditorClosed() {
    }

    /**
     * The pictures load on the settings that a settings task read (the image's path and size, the
     * working size and the stored format), once the service is connected too.
     */
    final void onSettingsLoaded() {
        settingsLoaded = true;
        if (processingService != null) {
            uiHandler.obtainMessage(1).sendToTarget();
        }
    }

    public final class LoadSettingsTask extends AsyncTask<String, Void, String> {

        @Override
        public final String doInBackground(String... strings) {
            if (preferences != null) {
                backgroundLoaded = preferences.getBoolean("prefs_background_loaded_key", false);
                isFromCache = EditorLauncher.enabled;
                if (isFromCache && editorType != IController.TypeOfEditor.Single
                        && editorType != IController.TypeOfEditor.Poster && imageUris.size() > 1) {
                    EditorLauncher.enabled = false;
                }
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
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
                        if (deviceLvl != 2) {
                            maxSide = deviceLvl == 1 ? 1440 : computedMax;
                        }
                        if (memoryCache >= 200) {
                            computedMax = maxSide;
                        }
                    } else {
                        int largeSize = 1440;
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
                        if (memoryCache >= 500) {
                            computedMax = largeSize;
                        }
                        if (Build.VERSION.SDK_INT < 26 && memoryCache < 1000) {
                            computedMax = (int) (computedMax * 0.6f);
                        }
                    }
                } else {
                    computedMax = 1080;
                }

                maxSize = computedMax;

                savePath = preferences.getString("save_path", savePath);
                if (editorType == IController.TypeOfEditor.Splicing) {
                    saveImageSize = preferences.getInt("save_image_size", 1080);
                } else if (editorType == IController.TypeOfEditor.Single) {
                    String path = PhotoParameter.getStorageDirectory(PhotoEditorActivity.this, Environment.DIRECTORY_PICTURES);
                    File editorCutoutDir = new File(path + "/editorCutout");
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

                    PhotoEditorActivity.readImageSize(PhotoEditorActivity.this, PhotoEditorActivity.this, imageUris.get(0));
                    if (deviceLevel == 0) {
                        saveImageSize = preferences.getInt("save_image_size", 1080);
                    } else {
                        saveImageSize = preferences.getInt("save_single_image_size", 1920);
                    }

                    computedSize = EditorUtils.calculateOutputSize(
                            imageWidth, imageHeight, deviceLevel,
                            screenWidth, hasCrop, isSaveAndFinish
                    );
                } else {
                    saveImageSize = preferences.getInt("save_image_size", 1920);
                }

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
            onSettingsLoaded();
        }
    }

    /**
     * Keeps the bound ProcessingService and, once it is connected and a settings task has finished,
     * has the images loaded.
     */
    public final class ProcessingConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            processingService = ((ProcessingService.ProcessingBinder) service).getService();
            // The history that getHistorySteps gives: the steps that tools record go into it.
            historySteps = processingService.history;
            if (settingsLoaded) {
                uiHandler.obtainMessage(1).sendToTarget();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            processingService = null;
        }
    }

    public static final class ActivityHandler extends Handler {
        public final WeakReference<PhotoEditorActivity> activityRef;

        public ActivityHandler(PhotoEditorActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message message) {
            PhotoEditorActivity activity = activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 1:
                        try {
                            PhotoEditorActivity.loadImages(activity);
                        } catch (Exception e) {
                            Log.e("PhotoEditorActivity",
                                    new StringBuilder("handleMessage service conn e=")
                                            .append(e.getMessage()).toString());
                        }
                        break;
                    case 2: {
                        Uri imageUri = (Uri) message.obj;
                        Layer currentLayer = activity.editorHolder.currentLayer;
                        if (currentLayer instanceof LayerOptions) {
                            LayerOptions layerOptions = (LayerOptions) currentLayer;
                            TransformableItem renderItem = new PlaceholderLayer(activity.selectedIndex, activity.selectedIndex, layerOptions);
                            layerOptions.addElement(renderItem);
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
                                    activity.filterFragment = filterFragment2;
                                    activity.currentFragment2 = filterFragment2;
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
                        if (activity.firstRun) {
                            activity.firstRun = false;
                            PhotoEditorActivity.showCategoryFloatFragment(activity);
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
        public final void onChildProgress(AnimationInfo resId, int progress) {
            if (historyStore != null && !isDestroyed()) {
                SaveFragment saveFragment = (SaveFragment) historyStore;
                View progressText = saveFragment.title;
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                    saveFragment.title.setText(progress + "%");
                    saveFragment.progressBar.setProgress(progress);
                }
            }
        }

        @Override
        public final void onError() {
            // Reset as onResult does, so a failed save without the save screen leaves touches on.
            isSaveAndFinish = true;
            Toast.makeText(getApplication(), "Saved Image failed.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onResult(Object obj) {
            Uri result = (Uri) obj;
            if (isSaveAndFinish) {
                if (historyStore != null && !isDestroyed()) {
                    SaveFragment saveFragment = (SaveFragment) historyStore;
                    if (saveFragment.title != null && saveFragment.getActivity() != null) {
                        saveFragment.progressBar.setVisibility(View.GONE);
                        saveFragment.saveLayout.setVisibility(View.VISIBLE);
                        saveFragment.loadingView.setVisibility(View.GONE);
                        saveFragment.savedUri = result;
                        if (saveFragment.getActivity() != null) {
                            saveFragment.saveFailed = false;
                            int thumbnailSize = EditorUtils.dpToPx(saveFragment.getActivity(), 300.0f);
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
                                        saveFragment.showDefaultImage();
                                    } else {
                                        saveFragment.showSaveFailed(thumbnailSize, file);
                                    }
                                } else {
                                    saveFragment.showSaveFailed(thumbnailSize, file);
                                }
                            } else if (file != null && file.exists() && file.length() > 0L) {
                                saveFragment.showDefaultImage();
                            } else {
                                saveFragment.showSaveFailed(thumbnailSize, file);
                            }
                        }
                        saveFragment.savedImage.setVisibility(View.VISIBLE);
                        saveFragment.transitionOptions = ActivityOptions.makeSceneTransitionAnimation(
                                saveFragment.getActivity(), saveFragment.savedImage, "zoomImage");
                    }
                }
            } else {
                isSaveAndFinish = true;
                if (finishAfterSave) {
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
                    builder.isDomestic = isDomestic;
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
                    pendingFinish = false;
                    EditorFactory launcher = androidx.activity.AppInstances.editorFactory();
                    if (launcher != null) {
                        launcher.launch();
                    }
                }
            }
        }
    }

    /**
     * The intensity seek bar over the photo: a drag sets the open filter's intensity (0 to 100)
     * and shows the filter again, or the rosy value of the rosy tool.
     */
    @Override
    public final void onRosyProgress(editor.indicator.ProgressValue progressValue) {
        if (currentFragment3 instanceof FxFilterFragment) {
            if (progressValue.fromUser) {
                FxFilterFragment fragment = (FxFilterFragment) currentFragment3;
                fragment.intensity = progressValue.value / 100.0F;
                fragment.applySelectedLut();
            }
        } else if (currentFragment3 instanceof SkinRosyFragment) {
            ((SkinRosyFragment) currentFragment3).onRosyProgress(progressValue);
        }
    }

    @Override
    public final void onIndicatorTrackingStart(IndicatorSeekBar seekBar) {
    }

    @Override
    public final void onIndicatorTrackingStop() {
    }

    // ---- What the panels, layers and the activity itself ask of the editor screen ----

    /** Shows or hides the floating category panel above the tool bar. */
    public final void smoothScrollPanel(boolean show) {
        isCategoryShown = show;
        if (categoryContainer != null) {
            categoryContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides the editor's tool row. */
    public final void setToolsVisible(boolean visible) {
        if (toolsLayout != null) {
            toolsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The free background page's name for animateToolbar: its page opens as the other panels do,
     * with the tool bar slid away (its Cancel and OK close it, and showFragment brings the bar back).
     */
    public final void showBottomBar(boolean show) {
        animateToolbar(show);
    }

    /** Undo and redo show once there is more than the original step. */
    public final void updateUndoVisibility() {
        refreshHistoryState();
    }

    public final void showUndoRedo() {
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
    }

    /** Hides the tool panels that are open, leaving the tool bar. */
    public final void hideFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != adjustController2 && fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds a page back above the tool bar, where the float pages show (the free collage's layout page after its
     * background page), unless it is there already or on its way out (the free background page hands itself back
     * here from onDestroyView while it is being removed); a closed panel's area has slid out of sight (showFragment).
     */
    public final void addFragment(Fragment fragment) {
        if (fragment != null && !fragment.isAdded() && !fragment.isRemoving()) {
            fragmentManager.beginTransaction().add(R.id.editor_categoryFloatFragment, fragment).commitAllowingStateLoss();
        }
    }

    /** The image of the picked photo as the layers share it. */
    public final ElementRegistry getElementRegistry(Uri uri) {
        return loadImageFromUri(uri);
    }

    public final void showAdjustFragment() {
        adjustFragment = new TuneFragment();
        currentFragment2 = adjustFragment;
        showCategoryFragment(adjustFragment);
    }

    public final void showCropFragment() {
        cropFragment = new CropFragment();
        currentFragment2 = cropFragment;
        showCropView();
        showCategoryFragment(cropFragment);
    }

    /** The crop frame over the photo. */
    public final void showCropView() {
        if (cropControllerView != null) {
            cropControllerView.showCrop();
        }
    }

    public final void showDrawFragment() {
        // The strokes go on a brush layer of their own over the photo.
        BrushLayer brushLayer = new BrushLayer(this, editorModel);
        brushLayer.setListener(clickHandler);
        // Its strokes take touches while the panel is open.
        brushLayer.visibleFlag = true;
        editorHolder.addLayer(brushLayer);
        BrushFragment brushFragment = new BrushFragment();
        editorHost = brushFragment;
        currentFragment2 = brushFragment;
        showCategoryFragment(brushFragment);
    }

    /** The draw tool with its eraser chosen. */
    public final void openEraser() {
        isEraserMode = true;
        showDrawFragment();
    }

    public final void showBlurFragment() {
        currentFragment2 = new BlurFocusFragment();
        showCategoryFragment(currentFragment2);
    }

    public final void openFocusEditor() {
        showBlurFragment();
    }

    public final void showSmootherFragment() {
        currentFragment2 = new SkinSmoothFragment();
        showCategoryFragment(currentFragment2);
    }

    public final void showDualExposureFragment() {
        currentFragment2 = new DualExposureFragment();
        // The blend modes' previews are drawn on the photo (read by the panel, written nowhere else).
        ((DualExposureFragment) currentFragment2).thumbBitmap = singleEditor != null ? singleEditor.getCropBitmap() : null;
        showCategoryFragment(currentFragment2);
    }

    public final void showMosaicFragment() {
        mosaicFragment = new CategoryMosaicFragment();
        // Its step keeps the strokes at the photo's size, in whose pixels the photo layer records them,
        // and at the size of the photo's place in the view, where they were drawn.
        SingleImageLayer photo = singleEditor;
        if (photo != null && photo.sourceBitmap != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("key_image_width", photo.sourceBitmap.getWidth());
            arguments.putInt("key_image_height", photo.sourceBitmap.getHeight());
            arguments.putFloat("key_view_width", photo.viewRect.width());
            arguments.putFloat("key_view_height", photo.viewRect.height());
            mosaicFragment.setArguments(arguments);
        }
        currentFragment2 = mosaicFragment;
        // The photo layer tells the panel of each new stroke (its undo button).
        editorPanel = mosaicFragment;
        showCategoryFragment(mosaicFragment);
    }

    public final void openStickerEditor() {
        showStickerFragment(null);
    }

    public final void openPosterEditor() {
        brushFragment2 = new PosterFragment();
        currentFragment2 = brushFragment2;
        showCategoryFragment(brushFragment2);
    }

    /** The background of a collage. */
    public final void openBitmapFragment() {
        BackgroundFragment fragment = new BackgroundFragment();
        currentFragment2 = fragment;
        showCategoryFragment(fragment);
    }

    /** Opens the tool that the caller's start function names (the single photo path). */
    public final void openFunction(String function) {
        switch (function) {
            case "filter":
                filterFragment = new FxFilterFragment();
                currentFragment2 = filterFragment;
                showCategoryFragment(filterFragment);
                break;
            case "adjust":
                showAdjustFragment();
                break;
            case "crop":
                showCropFragment();
                break;
            case "draw":
                showDrawFragment();
                break;
            case "text":
                addText(this);
                break;
            case "sticker":
                showStickerFragment(null);
                break;
            case "mosaic":
                showMosaicFragment();
                break;
            default:
                break;
        }
    }

    /** The text input of the text tool. */
    public static void startTextInput(PhotoEditorActivity activity) {
        addText(activity);
    }

    /**
     * The editor's resources are set up once. The layers come with the pictures (loadImages): the
     * single photo's layer, and the grid collage's from its first layout (CollageObserver).
     */
    public final void setupEditorLayer() {
        resourcesLoaded = true;
    }

    /** A splicing layout was applied: it is the one the layout panel shows as chosen. */
    public final void onSplicingLayoutApplied(String layoutName, Layout2 layout) {
        splicingLayout = layout;
        layoutChanged = true;
        editorView.requestLayout();
    }

    /** The panels follow the type style (dark by default, light for "white"). */
    public final void applyTypeStyleColors() {
        int background = typeStyle == IController.TypeStyle.WHITE ? Color.WHITE : Color.BLACK;
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(background);
        }
    }

    /** The editor view draws the layers again with the photo as it is now. */
    public final void syncEditorBitmap() {
        if (editorView != null) {
            editorView.invalidate();
        }
    }

    /** The text tool shows its panel and the text input's controls. */
    public final void setTextControlsVisible(boolean visible) {
        if (textInputLayout != null) {
            textInputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the text panel for a text on the picture. */
    public final void openTextEditor(TextEditPanel text) {
        editingText = text;
        if (textFragment == null) {
            textFragment = new TextEditorFragment();
            currentFragment2 = textFragment;
            showCategoryFragment(textFragment);
        }
        textFragment.bindText(text.getTextData());
    }

    /** Redraws the editor after the panels changed. */
    public final void refreshPanels() {
        editorView.invalidate();
    }

    /** Hides or shows the editor's tool row while a panel's own preview shows. */
    public final void setViewHidden(boolean hidden) {
        setToolsVisible(!hidden);
    }

    /** Closes a tool panel that has no changes to keep. */
    public final void closeOperateFragment(Fragment fragment) {
        showFragment(fragment);
    }

    public final void hidePosterFragment(PosterFragment fragment) {
        removeFragment(fragment);
    }

    /** Hides the tools that a poster does not have (undo, redo, compare). */
    public final void hideSomeTools(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        undoButton.setVisibility(visibility);
        redoButton.setVisibility(visibility);
        compareButton.setVisibility(visibility);
    }

    /** Applies the panel's filter jobs and keeps its filters as the ones the editor shows. */
    @Override
    public final void restoreItems(List items, ArrayList overlayInfos) {
        showCollageItems((List<PresetJob>) items);
    }

    /**
     * The one callback object that every panel gets from the getters of IController.
     */
    public final EditorCallbackImpl callbacks = new EditorCallbackImpl(this);
    /**
     * The brush panel while it is open (the brush strokes give it their colour and undo state),
     * the preview that follows the finger, and whether the finger is down.
     */
    public DrawableSticker.EditorHost editorHost;
    public View brushPreview;
    public boolean brushTouching;
    /** Whether the filter panel's detail list is open. */
    public boolean detailShown;
    /** Whether the filter panel applied an art (sketch) filter. */
    public boolean artFilterApplied;
    /** The text panel while it is open, and the text it edits. */
    public TextEditorFragment textFragment;
    public TextEditPanel editingText;

    @Override
    public final EditorCallbackImpl getImageAdjuster() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getFrameCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getCutoutCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getMaskCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getTextCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getStyleCallback() {
        return callbacks;
    }

    @Override
    public final EditorCallbackImpl getBottomBarCallback() {
        return callbacks;
    }

    /**
     * The editor's callback object as the panels, layers and adapters hold it. Each panel names it
     * by its own type (the names below form one line of subclasses, EditorCallbackImpl last), and
     * the activity hands the same EditorCallbackImpl out under every one of them.
     */
    public static class ActivityRef extends PhotoEditorBrushListener
            implements callback.TextEditorCallback, editor.callback.EditorListener, editor.ui.LayerPopup.LayerListener,
            StickerLayer.StickerLayerListener, PosterBackgroundLayer.TapListener {
        public final PhotoEditorActivity this$0;
        public final PhotoEditorActivity outer;
        public final PhotoEditorActivity owner;

        public ActivityRef(PhotoEditorActivity activity) {
            super(activity);
            this.this$0 = activity;
            this.outer = activity;
            this.owner = activity;
        }

        public final PhotoEditorActivity getEditorActivity() {
            return activity;
        }

        public final PhotoEditorActivity getActivity() {
            return activity;
        }
    }

    public static class ActivityScope extends ActivityRef {
        public ActivityScope(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class SplicingListener extends ActivityScope {
        public SplicingListener(PhotoEditorActivity activity) {
            super(activity);
        }

        /** Every picture of the long image is loaded: the ratio update (editor view, background, covers) goes to the UI thread. */
        public final void onBitmapRatio(float width, float height, ArrayList items) {
            activity.runOnUiThread(new RatioUpdateTask(this, width, height, items));
        }
    }

    public static class BannerAd2 extends SplicingListener {
        public BannerAd2(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class SizeCallback extends BannerAd2 {
        public SizeCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CategoryCallback extends SizeCallback {
        public CategoryCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class StyleCallback extends CategoryCallback {
        public StyleCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PhotoEditorHost extends StyleCallback {
        public PhotoEditorHost(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PhotoEditorCategoryCallbacks extends PhotoEditorHost {
        public PhotoEditorCategoryCallbacks(PhotoEditorActivity activity) {
            super(activity);
        }

        /** Shows the panel when it is not shown, and closes it on the second click. */
        private Fragment togglePanel(Fragment shown, Fragment created) {
            if (shown != null) {
                // closed as back closes it, so the tool bar that its opening slid away comes back
                activity.showFragment(shown);
                return null;
            }
            activity.showCategoryFragment(created);
            return created;
        }

        /**
         * The multiple-image mode's layout page floats above the tool bar, as the mode's other pages do
         * (the tool bar stays, and its item closes the page again on the second click).
         */
        private Fragment toggleFloatPage(Fragment shown, Fragment created) {
            if (shown != null) {
                activity.removeFragment(shown);
                return null;
            }
            activity.categoryContainer.setVisibility(View.VISIBLE);
            activity.fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.editor_anim_category_float_enter, 0, 0, 0)
                    .add(R.id.editor_categoryFloatFragment, created)
                    .commitAllowingStateLoss();
            return created;
        }

        /** The collage's layout pages. */
        public final void onLayoutClick() {
            activity.collageLayoutFragment = (LayoutPageFragment2) togglePanel(activity.collageLayoutFragment, new LayoutPageFragment2());
        }

        /** The canvas ratio list. */
        public final void onAspectRatioClick() {
            activity.aspectRatioFragment = (AspectRatioFragment) togglePanel(activity.aspectRatioFragment, new AspectRatioFragment());
        }

        /** The border width and corners. */
        public final void onBorderClick() {
            activity.borderFragment = (BorderFragment) togglePanel(activity.borderFragment, new BorderFragment());
        }

        /** The free collage's layouts. */
        public final void onFreeLayoutClick() {
            activity.layoutPageFragment = (LayoutPageFragment) togglePanel(activity.layoutPageFragment, new LayoutPageFragment());
        }

        /**
         * The poster or filmstrip list that the type's observer added to the float container at
         * load: a click shows the container and a second click hides it; false hides it only.
         */
        private boolean toggleObserverPanel(Fragment panel, boolean open) {
            boolean show = panel != null && open && activity.categoryContainer.getVisibility() != View.VISIBLE;
            if (panel != null) {
                activity.categoryContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            return show;
        }

        /** The poster templates; false closes an open panel only. */
        public final void onPosterClick(boolean open) {
            PosterFragment panel = activity.brushFragment2;
            // the list slid away after its first load: it slides back in, its items selectable
            if (toggleObserverPanel(panel, open) && !panel.panelVisible) {
                panel.togglePanel(500);
            }
        }

        /** The filmstrip (splicing) covers; false closes an open panel only. */
        public final void onFilmstripClick(boolean open) {
            SplicingCoverFragment panel = activity.frameManager;
            if (toggleObserverPanel(panel, open) && !panel.panelVisible) {
                panel.togglePanel(500);
            }
        }

        /** The layouts of the multiple-image mode: the collage's layout page, the free collage's layouts and background. */
        public final void onMultipleLayoutClick() {
            if (activity.editorType == IController.TypeOfEditor.Collage) {
                MultipleCollageFragment panel = new MultipleCollageFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("layoutSelectPosition", activity.layoutSelectPosition + 3);
                arguments.putInt("imageSize", activity.imageUris.size());
                panel.setArguments(arguments);
                activity.multipleCollageFragment = (MultipleCollageFragment) toggleFloatPage(activity.multipleCollageFragment, panel);
            } else if (activity.editorType == IController.TypeOfEditor.Free) {
                activity.blurController = (ControllerFragment) toggleFloatPage(activity.blurController, new ControllerFragment());
            } else {
                onLayoutClick();
            }
        }
    }

    public static class PhotoEditorActivityListener extends PhotoEditorCategoryCallbacks {
        public PhotoEditorActivityListener(PhotoEditorActivity activity) {
            super(activity);
        }

        /** A long press on a poster item starts a drag: letting go over another item swaps them. */
        public final void onLongPressEvent(MotionEvent event) {
            FreeTransformController item = activity.borderTask.selected;
            activity.startDrag(event, item == null ? null : item.bitmap);
        }

        /** A poster item was tapped: its operate panel opens, and closes when it is let go. */
        public final void onSelectionChanged(FreeTransformController item, boolean selected) {
            if (selected) {
                activity.overlayItem = item;
                // After the panel's Swap, the newly tapped item exchanges photos with the marked one.
                activity.borderTask.swapSelected(activity);
                if (activity.blurFragment == null) {
                    activity.blurFragment = new OperateFragment3();
                    activity.showCategoryFragment(activity.blurFragment);
                }
            } else if (activity.blurFragment != null) {
                activity.showFragment(activity.blurFragment);
                activity.blurFragment = null;
            }
        }
    }

    public static class MaskCallback extends PhotoEditorActivityListener {
        public MaskCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayoutPageListener extends MaskCallback {
        public LayoutPageListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayerCallback extends LayoutPageListener {
        public LayerCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ImageAdjuster extends LayerCallback {
        public ImageAdjuster(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FloatFragmentCallback extends ImageAdjuster {
        public FloatFragmentCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorTouchListener extends FloatFragmentCallback {
        public EditorTouchListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FrameCallback extends EditorTouchListener {
        public FrameCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EffectCallback extends FrameCallback {
        public EffectCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class DualExposureCallback extends EffectCallback {
        public DualExposureCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** Off while a picture is blended over the photo: the editor's layers take no edits. */
        public final void setEditEnabled(boolean enabled) {
            if (activity.editorModel != null) {
                activity.editorModel.enabled = enabled;
            }
        }

        /** 0: the blended picture takes the touches (moved and scaled); 1: its mask is painted in the given mode. */
        public final void setAdjustTarget(int target, int mode) {
            BrushMaskLayer mask = activity.stickerLayerController;
            if (target == 1 && mask != null) {
                activity.editorHolder.selectLayer(mask);
                mask.setEditMode(true);
                setBrushMode(mode);
            } else if (activity.layerStateHolder != null) {
                activity.editorHolder.selectLayer(activity.layerStateHolder);
                if (mask != null) {
                    mask.setEditMode(false);
                    if (mask.selected != null) {
                        mask.selected.drawingEnabled = false;
                    }
                }
            }
        }

        /** 1 paints the photo back over the blend (its mask), 2 clears that paint. */
        public final void setBrushMode(int mode) {
            BrushMaskLayer mask = activity.stickerLayerController;
            if (mask != null && mask.selected != null) {
                app.collage.layer.BrushLayer stroke = mask.selected;
                stroke.drawingEnabled = true;
                stroke.eraser = mode == 1;
                stroke.drawMode = mode == 1 ? 1 : 0;
            }
        }

        public final void setBrushSize(int size) {
            BrushMaskLayer mask = activity.stickerLayerController;
            if (mask != null && mask.selected != null) {
                mask.selected.strokeSize = size;
            }
        }

        /** The blended picture's opacity, 0 to 255. */
        public final void setBlendAlpha(int alpha) {
            DualExposureLayer blend = activity.layerStateHolder;
            if (blend != null && blend.selected != null) {
                blend.selected.alpha = alpha;
                blend.selected.refresh();
            }
        }

        /** The blend mode of the list's item (its alpha holds the mode's index); the pictures load the first time. */
        public final void setBlendLayer(BlendLayer layer) {
            DualExposureLayer blend = activity.layerStateHolder;
            if (blend == null || blend.selected == null || layer == null) {
                return;
            }
            BlendSticker picture = blend.selected;
            picture.blendModeIndex = layer.alpha;
            picture.paint2.setXfermode(layer.xfermode);
            if (picture.drawable == null) {
                activity.setOverlay(blend.getSource());
                if (activity.stickerLayerController != null) {
                    activity.setOverlay(activity.stickerLayerController.getSource());
                }
            }
            picture.refresh();
        }
    }

    public static class DualExposureHandler extends DualExposureCallback {
        public DualExposureHandler(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ColorCallback extends DualExposureHandler {
        public ColorCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CollageCallback extends ColorCallback {
        public CollageCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** A grid cell was tapped: its operate panel opens with it, and closes when it is let go. */
        public final void onCellSelected(ImageItem2 cell, boolean selected) {
            if (selected) {
                activity.activeStickerView = cell;
                if (activity.adjustManager == null) {
                    activity.adjustManager = new OperateFragment();
                    activity.showCategoryFragment(activity.adjustManager);
                }
            } else if (activity.adjustManager != null) {
                activity.showFragment(activity.adjustManager);
                activity.adjustManager = null;
                activity.activeToolEditor.onToolClosed();
            }
        }
    }

    public static class BorderCallback extends CollageCallback {
        public BorderCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class BlurCallback extends BorderCallback {
        public BlurCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class BackgroundCallback extends BlurCallback {
        public BackgroundCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class AdjustCallback extends BackgroundCallback {
        public AdjustCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class TextureCallback extends AdjustCallback {
        public TextureCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ShapeCallback extends TextureCallback {
        public ShapeCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class StickerCallback extends ShapeCallback {
        public StickerCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class BrushCallback extends StickerCallback {
        public BrushCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CutoutCallback extends BrushCallback {
        public CutoutCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FilterCallback extends CutoutCallback {
        public FilterCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayoutCallback extends FilterCallback {
        public LayoutCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class BottomBarCallback extends LayoutCallback {
        public BottomBarCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class MosaicCallback extends BottomBarCallback {
        public MosaicCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class TextCallback extends MosaicCallback {
        public TextCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class TextEditHandler extends TextCallback {
        public TextEditHandler(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class DrawCallback extends TextEditHandler {
        public DrawCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorListenerImpl extends DrawCallback {
        public EditorListenerImpl(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class SplicingCallbackImpl extends EditorListenerImpl {
        public SplicingCallbackImpl(PhotoEditorActivity activity) {
            super(activity);
        }

        /** The poster or filmstrip panel slid away: the editor no longer holds it. */
        public final void onPanelHidden() {
            activity.brushFragment2 = null;
            activity.frameManager = null;
        }
    }

    public static class SplicingCallback extends SplicingCallbackImpl {
        public SplicingCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** A picture of the long image was tapped: its operate panel opens, and closes when it is let go. */
        public final void onItemSelected(PhotoItemView item, boolean selected) {
            if (selected) {
                activity.pendingCutout = item;
                // After the panel's Swap, the newly tapped picture exchanges photos with the marked one.
                activity.splicingEditor2.swapElements(activity);
                if (activity.borderManager == null) {
                    activity.borderManager = new OperateFragment2();
                    activity.showCategoryFragment(activity.borderManager);
                }
            } else {
                onEmptyClick();
            }
        }

        /** A long press on a picture starts a drag: letting go over another picture swaps them. */
        public final void onItemLongPress(MotionEvent event) {
            PhotoItemView item = activity.splicingEditor2.selected;
            activity.startDrag(event, item == null ? null : item.bitmap);
        }

        /** A tap beside the pictures closes their operate panel. */
        public final void onEmptyClick() {
            if (activity.borderManager != null) {
                activity.showFragment(activity.borderManager);
                activity.borderManager = null;
                activity.pendingCutout = null;
            }
        }
    }

    public static class EditorCallback extends SplicingCallback {
        public EditorCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** The smoother's automatic level on the whole photo, shown as a preview. */
        public final void applySmooth(CurveFilterParams params) {
            SingleImageLayer layer = activity.singleEditor;
            if (layer != null && params != null) {
                activity.showCollageItems(layer.createPipes(Collections.singletonList(params), new PresetJobOptions(false, false, false)));
            }
        }

        /** A poster template of the poster panel: the poster layer takes its layout. */
        public final void applyPosterLayout(app.layout.model.Layout2 layout, String layoutName, int position) {
            activity.layoutSelectPosition = position;
            PhotoEditorActivity.applyPosterLayout(activity, layoutName, layout);
        }
    }

    public static class EditHandler extends EditorCallback {
        public EditHandler(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FreeCallback extends EditHandler {
        public FreeCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** A colour of the free background panel: the free collage's background shows it. */
        public final void selectColor(int color, int position) {
            FreeBackgroundLayer layer = activity.collageEditor;
            if (layer != null) {
                layer.showColor = true;
                layer.customImage = false;
                layer.color = color;
                layer.colorPosition = position;
                layer.refresh();
            }
        }

        /** The blur of the free collage's background picture. */
        public final void setRadius(int radius) {
            FreeBackgroundLayer layer = activity.collageEditor;
            if (layer != null) {
                layer.radius = radius;
                layer.refresh();
            }
        }

        /** A picture of the free background list: the background loads it. */
        public final void selectFreePath(int index, String path) {
            FreeBackgroundLayer layer = activity.collageEditor;
            if (layer != null && path != null) {
                layer.showColor = false;
                layer.customImage = false;
                layer.textureIndex = index;
                activity.setOverlay(layer.loadBackground(path));
            }
        }

        /** Cancel: the background goes back to what the panel started with. */
        public final void restoreParams(StickerState state) {
            FreeBackgroundLayer layer = activity.collageEditor;
            if (layer == null || state == null) {
                return;
            }
            layer.radius = state.angle;
            layer.customImage = state.locked;
            layer.textureIndex = state.width;
            layer.colorPosition = state.height;
            if (state.visible || state.label == null) {
                layer.showColor = true;
                layer.color = state.order;
                layer.refresh();
            } else {
                layer.showColor = false;
                activity.setOverlay(layer.loadBackground(state.label));
            }
        }
    }

    public static class BackPressedCallback extends FreeCallback {
        public BackPressedCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CompareTouchListener extends BackPressedCallback {
        public CompareTouchListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CropCallback extends CompareTouchListener {
        public CropCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CurvesCallback extends CropCallback {
        public CurvesCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorState extends CurvesCallback {
        public EditorState(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ExportCallback extends EditorState {
        public ExportCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FocusCallback extends ExportCallback {
        public FocusCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class FreeCollageCallback extends FocusCallback {
        public FreeCollageCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class HistoryCallback extends FreeCollageCallback {
        public HistoryCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ImagePickCallback extends HistoryCallback {
        public ImagePickCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayerChangeCallback extends ImagePickCallback {
        public LayerChangeCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class MirrorCallback extends LayerChangeCallback {
        public MirrorCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PhotoCallback extends MirrorCallback {
        public PhotoCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PosterCallback extends PhotoCallback {
        public PosterCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PosterLayerCallback extends PosterCallback {
        public PosterLayerCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ProgressCallback extends PosterLayerCallback {
        public ProgressCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class RatioCallback extends ProgressCallback {
        public RatioCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class RedoCallback extends RatioCallback {
        public RedoCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ScrollCallback extends RedoCallback {
        public ScrollCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class SelectionCallback extends ScrollCallback {
        public SelectionCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ServiceCallback extends SelectionCallback {
        public ServiceCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ShareCallback extends ServiceCallback {
        public ShareCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class TextLayerCallback extends ShareCallback {
        public TextLayerCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class TransformCallback extends TextLayerCallback {
        public TransformCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class UndoCallback extends TransformCallback {
        public UndoCallback(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorCallback2 extends UndoCallback {
        public EditorCallback2(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorCallback3 extends EditorCallback2 {
        public EditorCallback3(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorCallback4 extends EditorCallback3 {
        public EditorCallback4(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ExposureCallbacks extends EditorCallback4 {
        public ExposureCallbacks(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class SelectionHolder extends ExposureCallbacks {
        public SelectionHolder(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayoutSource extends SelectionHolder {
        public LayoutSource(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class LayoutProvider extends LayoutSource {
        public LayoutProvider(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class EditorHost2 extends LayoutProvider {
        public EditorHost2(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class IEditable extends EditorHost2 {
        public IEditable(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class AdjustListener extends IEditable {
        public AdjustListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PhotoListener extends AdjustListener {
        public PhotoListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class CategoryListener extends PhotoListener {
        public CategoryListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class ElementListener extends CategoryListener {
        public ElementListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class MosaicListener extends ElementListener {
        public MosaicListener(PhotoEditorActivity activity) {
            super(activity);
        }
    }

    public static class PhotoEditorCallback extends MosaicListener {
        public PhotoEditorCallback(PhotoEditorActivity activity) {
            super(activity);
        }

        /** Manual smoothing paints with the finger, so the picture does not move under it. */
        public final void setManualMode(boolean manual) {
            if (activity.gestureLayout != null) {
                activity.gestureLayout.setCanOperate(!manual);
                if (manual) {
                    activity.gestureLayout.reset();
                }
            }
        }

        /** The text item being edited: the one of the current text layer. */
        private TextEditPanel currentText() {
            Layer layer = activity.editorHolder != null ? activity.editorHolder.currentLayer : null;
            return layer instanceof TextLayer ? ((TextLayer) layer).getTextLayer() : null;
        }

        /** The text panel's choices go to the style of the text item being edited, which is drawn again. */
        private TextStyle editedStyle() {
            TextEditPanel text = currentText();
            return text != null ? text.textStyle : null;
        }

        private void redrawText() {
            TextEditPanel text = currentText();
            if (text != null) {
                text.refresh();
            }
        }

        /*
         * The text item draws with its own fields and paints (addTextSticker sets them from the style), so each
         * choice goes to those as well as to the style.
         */
        public final void setTextColor(int color) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.textColor = text.textColor = color;
                text.textPaint.setColor(color);
                // The colour's own alpha would undo the panel's transparency bar.
                text.textPaint.setAlpha(text.textAlpha);
                text.refresh();
            }
        }

        public final void setStrokeColor(int color) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.strokeColor = text.strokeColor = color;
                text.strokePaint.setColor(color);
                text.refresh();
            }
        }

        public final void setBgColor(int color) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.backgroundColor = text.backgroundColor = color;
                text.refresh();
            }
        }

        public final void setShadowColor(int color) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.shadowColor = text.shadowColor = color;
                text.textPaint.setShadowLayer(text.shadowRadius, text.shadowDx, text.shadowDy, color);
                text.refresh();
            }
        }

        /** 1 lays the text out in a row, 2 in a column. */
        public final void setOrientation(int orientation) {
            TextStyle style = editedStyle();
            if (style != null) {
                style.orientation = orientation;
                redrawText();
            }
        }

        public final void setAlignment(Layout.Alignment alignment) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.alignment = text.alignment = alignment;
                text.alignmentName = alignment == Layout.Alignment.ALIGN_NORMAL ? "left" : alignment == Layout.Alignment.ALIGN_OPPOSITE ? "right" : "center";
                text.updateLayout();
            }
        }

        /** 0 draws no outline. */
        public final void setStrokeWidth(int width) {
            TextEditPanel text = currentText();
            if (text != null) {
                text.textStyle.strokeWidth = text.strokeWidth = width;
                text.drawStroke = width != 0;
                text.updateLayout();
            }
        }

        /** The item's offsets are twice the style's, as addTextSticker sets them. */
        public final void setShadowX(int dx) {
            TextStyle style = editedStyle();
            if (style != null) {
                style.shadowDx = dx;
                TextEditPanel text = currentText();
                text.shadowDx = dx * 2.0F;
                text.textPaint.setShadowLayer(text.shadowRadius, text.shadowDx, text.shadowDy, text.shadowColor);
                redrawText();
            }
        }

        public final void setShadowY(int dy) {
            TextStyle style = editedStyle();
            if (style != null) {
                style.shadowDy = dy;
                TextEditPanel text = currentText();
                text.shadowDy = dy * 2.0F;
                text.textPaint.setShadowLayer(text.shadowRadius, text.shadowDx, text.shadowDy, text.shadowColor);
                redrawText();
            }
        }
    }

    public static class EditorCallbackImpl extends PhotoEditorCallback {
        public EditorCallbackImpl(PhotoEditorActivity activity) {
            super(activity);
        }

        /** The brush panel's colour, brush type and size go to the brush layer and its stroke. */
        public final void applyBrush(int color, int type, int size) {
            Layer layer = activity.editorHolder.currentLayer;
            if (layer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) layer;
                brushLayer.strokeAlpha = color;
                brushLayer.strokeWidth = type;
                brushLayer.strokeHardness = size;
                if (brushLayer.selected != null) {
                    brushLayer.selected.setColor2(color);
                }
            }
        }

        /** The text brush: its colour, type and size as applyBrush, and its words on the selected stroke. */
        public final void applyText(int color, int type, int size, String text) {
            applyBrush(color, type, size);
            Layer layer = activity.editorHolder.currentLayer;
            if (layer instanceof BrushLayer && ((BrushLayer) layer).selected != null) {
                ((BrushLayer) layer).selected.text = text;
            }
        }

        /**
         * A drawing's step undone (false): the newest drawing's strokes leave the photo; redone (true):
         * the oldest undone drawing's strokes come back.
         */
        public final void showDrawing(boolean shown) {
            ArrayList<BrushLayer> drawings = new ArrayList<>();
            for (Object layer : activity.editorHolder.layers) {
                if (layer instanceof BrushLayer) drawings.add(shown ? drawings.size() : 0, (BrushLayer) layer);
            }
            for (BrushLayer drawing : drawings) {
                boolean found = false;
                for (app.drawing.BrushLayer element : drawing.elements) {
                    if (element.lines.isEmpty() == shown && !element.lineList.isEmpty()) {
                        element.lines.clear();
                        if (shown) element.lines.addAll(element.lineList);
                        element.lineCount = element.lines.size();
                        element.refresh();
                        found = true;
                    }
                }
                if (found) return;
            }
        }

        /** The brush panel closed: its strokes stay on the photo, none selected, and the preview hides. */
        public final void close() {
            Layer layer = activity.editorHolder.currentLayer;
            if (layer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) layer;
                brushLayer.selected = null;
                brushLayer.visibleFlag = false;
                for (app.drawing.BrushLayer element : brushLayer.elements) {
                    element.enabled = false;
                    element.setState(8);
                }
            }
            applyScale(1.0F, false);
        }

        /** While the brush panel's original button is held, the photo shows without the strokes. */
        public final void onPressChanged(boolean pressed) {
            Layer layer = activity.editorHolder.currentLayer;
            if (layer instanceof BrushLayer) {
                ((BrushLayer) layer).visible = !pressed;
                activity.editorView.invalidate();
            }
        }

        /** The brush preview takes the size chosen on the panel's bar. */
        public final void applyScale(float scale, boolean show) {
            View preview = activity.brushPreview;
            if (preview != null) {
                preview.setScaleX(scale);
                preview.setScaleY(scale);
                preview.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /** The mosaic panel closed: its strokes and tool leave the photo, and the editor's tools come back. */
        public final void onFinish() {
            if (activity.singleEditor != null) {
                activity.singleEditor.reset(true);
            }
            activity.canOperateView = true;
            activity.setToolsHidden(false);
        }

        /** The mosaic brush's size in pixels (false while its bar is still dragged). */
        public final void onSizeChanged(float size, boolean done) {
            SingleImageLayer layer = activity.singleEditor;
            if (layer != null) {
                layer.paintSize = size;
                layer.halfPaintSize = size / 2.0f;
                layer.paint.setStrokeWidth(size);
            }
        }

        /** The background panel was cancelled: the background it started from comes back. */
        public final void onCancel() {
            BackgroundLayer layer = activity.backgroundProcessor;
            if (layer != null) {
                activity.setOverlay(layer.createRequestFromState());
            }
        }

        /** The focus panel's blur settings go to the photo, drawn around the focus point. */
        public final void updateFilter(CurveFilterParams params) {
            SingleImageLayer layer = activity.singleEditor;
            if (layer != null && params != null) {
                layer.effectParams = params;
                layer.updateBlurFilter(false);
                layer.release();
            }
        }

        /** The filter panel's detail list opened or closed: the intensity bar goes with it. */
        public final void setDetailShown(boolean shown) {
            activity.detailShown = shown;
            if (!shown) {
                updateSeekBar(false, false, false);
            }
        }

        /** Shows the intensity bar over the photo while a filter is chosen. */
        public final void updateSeekBar(boolean visible, boolean animate, boolean sketch) {
            IndicatorSeekBar seekBar = activity.indicatorSeekBar;
            if (seekBar != null) {
                seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /** The intensity bar's value, 0 to 100. */
        public final void setProgress(int progress) {
            IndicatorSeekBar seekBar = activity.indicatorSeekBar;
            if (seekBar != null) {
                seekBar.setProgress(progress);
            }
        }
    }
}
