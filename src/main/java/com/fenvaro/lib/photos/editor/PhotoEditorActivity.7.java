package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.layer.CollageLayer;
import app.editor.layer.FreeEffectSplicingLayer;
import app.editor.layer.PosterLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.SplicingLayer;

import element.CollageElement;
import element.PosterBackgroundItem;
import element.PosterElement;
import element.SplicingItem;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import core.LayerHistory;
import device.DeviceUtils;
import event.EditorListener;
import app.gallery.callback.ReleaseListener;
import java.util.ArrayList;
import launcher.EditorFactory;
import launcher.EditorLauncher;
import res.ResourceHolder;
import resource.ImageSourceHost;
import resource.ResourceLoader;
import tool.ToolController;
import app.collage.resources.EditorUtils;

import editor.ui.BorderFragment;
import editor.ui.BrushFragment;
import fragment.CategoryFragment;
import fragment.ControllerFragment;
import editor.ui.CropFragment;
import editor.ui.OperateFragment3;
import editor.ui.PosterFragment;
import editor.ui.TextEditorFragment;

import editor.BannerAdListener;
import editor.BottomBarClickListener;
import editor.EditorActionListener;
import visibility.EditorTouchListener;
import editor.KeyboardLayoutListener;
import editor.LayerDragCallback;
import editor.LayerEditorView;
import editor.LayerHistoryAdapter;
import editor.ScrollViewListener;
import visibility.TextInputWatcher;
import editor.ToolbarClickListener;

import callback.ActionListener;
import callback.ActivityCallback;
import callback.AspectRatioListener2;
import callback.EditorHost;

/**
 * Editor activity. onCreate reads the launch extras, builds the views and the category fragment,
 * and binds ProcessingService. onDestroy releases what onCreate set up.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ResourceLoader.LoaderListener, ImageSourceHost,
        View.OnClickListener, View.OnLayoutChangeListener, EditorHost, AspectRatioListener2, ActivityCallback, EditorListener,
        Toolbar.OnMenuItemClickListener {
    public String cutoutImagePath;
    public ArrayList<Uri> imageUris;
    public String intentFrom;
    public String savePath;
    public String intentAction;
    public int selectedIndex;
    public String captionText;
    public SharedPreferences preferences;
    public String descriptionText;
    public ConstraintLayout rootLayout;
    public String exportSuffix;
    public Toolbar toolbar;
    public AppCompatImageView toolbarIcon;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public FrameLayout bottomFrameLayout;
    public EditorGestureFrameLayout gestureLayout;
    public LayerEditorView editorModel;
    public String selectPath;
    public LayerEditorView editorHelper;
    public FreeEffectSplicingLayer bottomBar;
    public LayerHistory editorHolder;
    public ImageButton actionButton;
    public ImageButton undoButton;
    public String initialImagePath;
    public ImageButton redoButton;
    public PosterLayer borderTask;
    public AppCompatImageView compareButton;
    public SplicingLayer splicingEditor2;
    public ReleaseListener currentFragment;
    public EditorCurvesView curvesView;
    public CropControllerView cropControllerView;
    public ImageView firstImageView;
    public CollageLayer activeToolEditor;
    public ToolController activeController;
    public ImageView secondImageView;
    public SingleImageLayer singleEditor;
    public FragmentManager fragmentManager;
    public ImageView thirdImageView;
    public EditorView editorView;
    public AppCompatTextView firstTextView;
    public ActionListener historyStore;
    public RecyclerView historyList;
    public IndicatorSeekBar indicatorSeekBar;
    public int statusBarHeight;
    public AppCompatTextView titleView;
    public ActivityHandler uiHandler;
    public String imageFormat;
    public LinearLayout toolsLayout;
    public EditText editText;
    public EditorScrollView scrollView;
    public AppCompatImageView backIcon;
    public ConstraintLayout bottomContainer;
    public LinearLayout actionLayout;
    public CategoryFragment adjustController2;
    public ConstraintLayout keyboardPanel;
    public TextEditorFragment stickerFragment;
    public BorderFragment borderFragment;
    public InputMethodManager inputMethodManager;
    public boolean containEraser;
    public CropFragment cropFragment;
    public boolean showStyle;
    public BrushFragment adjustFragment2;
    public FrameLayout bannerAdLayout;
    public LottieAnimationView loadingAnimation;
    public FrameLayout bannerAdBottomLayout;
    public EditorLauncher adConfig;
    public ControllerFragment bottomPanelFragment;
    public FrameLayout bottomContainer2;
    public PosterFragment posterFragment;
    public FrameLayout bottomFragmentContainer;
    public OperateFragment3 blurFragment;
    public FrameLayout fifthContainerLayout;
    public FrameLayout freeFragmentLayout;
    public FrameLayout fragmentLayouts;
    public FrameLayout categoryContainer;
    public FrameLayout categoryPanelLayout;
    public Fragment activeFragment = null;
    public String editorMode = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public String styleName = "default";
    public String editorName = "photoEditor";
    public int lastSelectedIndex = -1;
    public boolean hasChanges = false;
    public boolean followSystem = false;
    public boolean immersiveStatusBar = false;
    public int scrollStep = 0;
    public int layoutSelectPosition = 0;
    public long lastSaveTime = 0L;
    public int backgroundColor2 = -1;
    public boolean canSaveWithAd = true;
    public boolean keepExif = false;
    public boolean bannerVisible = false;
    public int deviceLevel = 3;
    public boolean isLayoutInitLoad = true;
    public boolean showDropDownLeft = true;
    public boolean transparentBackground = true;
    public boolean goBeauty = false;
    public boolean autoHideTools = true;
    public boolean isDomestic = false;
    public boolean isPendingSave = false;
    public int categoryFunctionType = -1;
    public boolean isLocked2 = false;
    public ProcessingConnection processingConnection;
    public FragmentCallbacks fragmentCallbacks;
    public ClickHandler clickHandler;
    public SecondaryListener listenerF;
    public SliderListener sliderListener;
    public TypedSettings typedSettings;
    public SaveCallback editorListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved fragment state is dropped before super.onCreate, because super restores
        // fragments from it. The editor therefore always starts with freshly created fragments
        // rather than restored ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_photo);

        // The model is created before the intent is read. editorHolder is its history object, and
        // the history adapter below shares that same instance.
        this.editorModel = new LayerEditorView(this, this);
        this.editorHolder = this.editorModel.history;

        Intent intent = getIntent();
        if (null != intent) {
            // This is null when the extra is absent; the data Uri fallback below covers that case.
            this.imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            this.savePath = intent.getStringExtra("key-save-path");

            // getStringExtra returns null when the key is missing, which overwrites the field
            // default; the empty check below restores "photoEditor".
            this.editorName = intent.getStringExtra("key_function_type");
            this.cutoutImagePath = intent.getStringExtra("key_intent_uri");
            this.intentFrom = intent.getStringExtra("key_intent_from");
            this.captionText = intent.getStringExtra("key_download_tip_title");
            this.descriptionText = intent.getStringExtra("key_down_load_tip_content");
            this.exportSuffix = intent.getStringExtra("key_jump_app_tip_title");
            // -1 is used when the extra is absent.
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
            // goBeauty, isDomestic and isLocked2 pass their current field value (false) as the
            // default, so a missing extra leaves them unchanged.
            this.goBeauty = intent.getBooleanExtra("key_go_beauty", goBeauty);
            this.isDomestic = intent.getBooleanExtra("key_is_domestic", isDomestic);
            this.categoryFunctionType = intent.getIntExtra("keyCategoryFunctionType", -1);
            this.isLocked2 = intent.getBooleanExtra("key_use_cutout_lib_cutout", isLocked2);

            isLayoutInitLoad = true;
            // An empty or missing description falls back to the string resource.
            if (TextUtils.isEmpty(descriptionText)) {
                descriptionText = getResources().getString(R.string.editor_go_shop_tip);
            }
            // hasChanges comes from "key_remove_promotion"; the banner ad further down is shown
            // only when this is false.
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
            // The style name can be null from the intent, so it is defaulted before applyUiMode
            // uses it.
            this.styleName = intent.getStringExtra("key_editor_style");
            if (TextUtils.isEmpty(this.styleName)) {
                this.styleName = "default";
            }
            // Runs while the intent is in hand, before the window colour setup below reads
            // typeStyle.
            applyUiMode(this.styleName, true);
            // This may be null. "single".equals and TextUtils.equals both treat null as a
            // non-single mode.
            this.editorMode = intent.getStringExtra("key_editor_type");
            this.initialImagePath = intent.getStringExtra("key_sticker_group_name");
        }

        // The immersive path hands the window to EditorUtils. Otherwise fullscreen and translucent
        // navigation are cleared so the bars get solid colours.
        if (this.immersiveStatusBar) {
            EditorUtils.setImmersiveStyle(this, this.typeStyle);
        } else {
            final Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            final View decorView = getWindow().getDecorView();
            // OR keeps the flags already on the decor view and adds LAYOUT_STABLE.
            int options = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(options);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor and
            // setNavigationBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (this.typeStyle == IController.TypeStyle.DEFAULT) {
                window.setNavigationBarColor(ResourceHolder.ThemeColors.getColor(this, R.color.editor_colorPrimary));
                window.setStatusBarColor(ResourceHolder.ThemeColors.getColor(this, R.color.editor_colorPrimary));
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
                // The layer-step entry is shown only in single mode, so a null editorMode hides
                // it.
                if (TextUtils.equals(editorMode, "single")) {
                    detailItem.setIcon(R.drawable.editor_ic_layer_step);
                    detailItem.setVisible(true);
                } else {
                    detailItem.setVisible(false);
                }
            }
            MenuItem settingItem = this.toolbar.getMenu().findItem(R.id.editor_toolbar_setting);
            if (null != settingItem) {
                // The setting item is only ever hidden here, never forced visible.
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
        // Undo and redo start disabled; a freshly opened editor has nothing to step through.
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
        this.firstTextView = findViewById(R.id.tv_text_size);
        this.secondImageView.setOnClickListener(this);
        this.thirdImageView.setOnClickListener(this);
        this.editorContainer.addOnLayoutChangeListener(this);
        this.scrollView = findViewById(R.id.editor_scrollView);
        // The compare button is hidden when more than one image is edited.
        if (this.imageUris.size() > 1) {
            this.compareButton.setVisibility(View.GONE);
        }
        this.actionButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.curvesView.setController(PhotoEditorActivity.this);
        // The model gets its view reference before the view is given the model and the crop
        // overlay.
        this.editorModel.editorView = PhotoEditorActivity.this.editorView;
        this.editorView.setEditor(PhotoEditorActivity.this.editorModel);
        this.editorView.setLayerOverEditor(PhotoEditorActivity.this.cropControllerView);
        this.historyList = findViewById(R.id.editor_historyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        layoutManager.k1(1);
        layoutManager.d(null);
        if (true != layoutManager.t) {
            layoutManager.t = true;
            layoutManager.s0();
        }
        this.historyList.setLayoutManager(layoutManager);
        // The adapter is built on editorHolder, the model's own history, so the list and the model
        // show the same entries.
        LayerHistoryAdapter historyAdapter = new LayerHistoryAdapter(this, this.editorHolder);
        this.historyList.setAdapter(historyAdapter);
        this.fragmentManager = getSupportFragmentManager();
        // true registers the callbacks for nested child fragments as well. onDestroy unregisters
        // them with the same object.
        this.fragmentManager.registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
        this.keyboardPanel = findViewById(R.id.editor_text_input);
        this.keyboardPanel.setOnClickListener(this);
        this.actionLayout = findViewById(R.id.editor_text_tab);
        this.editText = findViewById(R.id.editor_text_input_edit);
        this.backIcon = findViewById(R.id.iv_text_keyboard_cancel);
        this.backIcon.setOnClickListener(this);
        this.inputMethodManager = (InputMethodManager) (getApplication()).getSystemService(Context.INPUT_METHOD_SERVICE);

        this.bannerAdLayout = findViewById(R.id.editor_bannerAd);
        this.bannerAdBottomLayout = findViewById(R.id.editor_bannerAdBottom);
        this.progressBar = findViewById(R.id.editor_loading);
        this.bottomContainer = findViewById(R.id.editor_main);

        this.toolbar.setNavigationOnClickListener(new ToolbarClickListener(this));

        // Drag and swipe gestures on the history list go through LayerDragCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new LayerDragCallback(this));
        itemTouchHelper.attachToRecyclerView(historyList);
        this.toolbar.setOnMenuItemClickListener(this);
        this.toolbar.setNavigationOnClickListener(new BottomBarClickListener(this));
        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy balances this bind
        // with unbindService.
        Intent serviceIntent = new Intent(getApplicationContext(), ProcessingService.class);
        bindService(serviceIntent, this.processingConnection, Context.BIND_AUTO_CREATE);

        FragmentManager manager = this.fragmentManager;
        androidx.fragment.app.a_2 transaction = androidx.fragment.app.k_2.b(manager, manager);
        this.adjustController2 = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_go_beauty", this.goBeauty);

        // Single mode always sends false and clears autoHideTools; other modes forward the intent
        // value.
        if ("single".equals(this.editorMode)) {
            this.autoHideTools = false;
            bundle.putBoolean("key_new_multiple", false);
        } else {
            bundle.putBoolean("key_new_multiple", this.autoHideTools);
        }
        this.adjustController2.r1(bundle);
        transaction.h(R.id.editor_categoryFragment, adjustController2, null);
        transaction.m();

        // selectedIndex holds a pixel dimension here, not a list position.
        this.selectedIndex = getResources().getDimensionPixelSize(R.dimen.editor_defaultFreeImageSize);
        this.scrollStep = getResources().getDimensionPixelSize(R.dimen.editor_scroll_value);
        this.uiHandler = new ActivityHandler(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.deviceLevel = DeviceUtils.getDeviceLevel(this);

        EditorFactory factory = androidx.activity.t_2.h();
        if (factory != null) {
            this.adConfig = factory.create();
        }

        // The platform's status_bar_height dimen is looked up by name. An id of 0 means not found,
        // and the height then stays 0.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        this.statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }

        // The banner is requested only when "key_remove_promotion" was false or absent.
        if (!this.hasChanges) {
            AdsHelper.Companion.getInstance(getApplication()).showBanner(this, this.bannerAdLayout, "", -1, new BannerAdListener(this));
        }
        this.compareButton.setOnTouchListener(new EditorTouchListener(this));
        this.editText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        this.editText.addTextChangedListener(new TextInputWatcher(this));
        this.editText.setOnEditorActionListener(new EditorActionListener(this));
        this.scrollView.setOnScrollChangedListener(new ScrollViewListener(PhotoEditorActivity.this));
        applyTypeStyleColors();

        // In immersive mode content draws under the status bar. These margins push the animation
        // and the root layout down by its height, which is 0 if the lookup above failed.
        if (this.immersiveStatusBar) {
            // Push the animation and the main layout below the status bar
            ViewGroup.MarginLayoutParams animationParams = (ConstraintLayout.LayoutParams) this.loadingAnimation.getLayoutParams();
            animationParams.topMargin = this.statusBarHeight;
            this.loadingAnimation.setLayoutParams(animationParams);
            ViewGroup.MarginLayoutParams rootParams = (ConstraintLayout.LayoutParams) this.rootLayout.getLayoutParams();
            rootParams.topMargin = this.statusBarHeight;
            this.rootLayout.setLayoutParams(rootParams);
        }
        // setupEditor runs last, once every view, listener and the category fragment are in place.
        setupEditor(this.editorMode, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The single-image editor's handler, loader and bitmaps are released before the reference
        // is dropped.
        if (singleEditor != null) {
            if (singleEditor.handler != null) {
                // A null token removes every pending callback and message, so none runs after
                // destroy.
                singleEditor.handler.removeCallbacksAndMessages(null);
                singleEditor.handler = null;
            }
            if (singleEditor.loader != null) {
                singleEditor.loader.release();
            }
            // Each bitmap is recycled only if it is still live, then nulled so later reads see
            // null rather than a recycled bitmap.
            if (singleEditor.displayBitmap != null && !singleEditor.displayBitmap.isRecycled()) {
                singleEditor.displayBitmap.recycle();
                singleEditor.displayBitmap = null;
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
        // This pairs with bindService in onCreate. unbindService throws IllegalArgumentException
        // if the connection is not bound.
        unbindService(this.processingConnection);
        // The banner is destroyed while bannerAdLayout is still set; the layout is cleared and
        // nulled only afterwards.
        AdsHelper.Companion.getInstance(getApplication()).destroyBanner(this.bannerAdLayout);
        if (this.bannerAdLayout != null) {
            this.bannerAdLayout.removeAllViews();
            this.bannerAdLayout = null;
        }
        if (this.stickerFragment != null) {
            addFragment(this.stickerFragment);
            this.stickerFragment = null;
        }
        if (this.adjustFragment2 != null) {
            addFragment(this.adjustFragment2);
            this.adjustFragment2 = null;
        }
        if (this.cropFragment != null) {
            addFragment(this.cropFragment);
            this.cropFragment = null;
        }
        if (this.blurFragment != null) {
            addFragment(this.blurFragment);
            this.blurFragment = null;
        }
        if (this.historyStore != null) {
            this.historyStore = null;
        }
        // The same callbacks object registered in onCreate must be passed here for the unregister
        // to match.
        if (null != this.fragmentManager) {
            this.fragmentManager.unregisterFragmentLifecycleCallbacks(this.fragmentCallbacks);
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
            addFragment(borderFragment);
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
            for (PosterBackgroundItem item : this.bottomBar.elements2) {
            }
            this.bottomBar = null;
        }
        if (this.borderTask != null) {
            for (PosterElement item : this.borderTask.elements) {
            }
            this.borderTask = null;
        }
        if (this.splicingEditor2 != null) {
            for (SplicingItem item : this.splicingEditor2.elements) {
            }
            this.splicingEditor2 = null;
        }
        if (this.activeToolEditor != null) {
            for (CollageElement item : this.activeToolEditor.elements) {
            }
            this.activeToolEditor = null;
        }
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the editor container is handled. A negative top means it was moved above its
        // parent, and the old bounds are then restored.
        if (v.getId() == R.id.editor_container) {
            if (top < 0) {
                // After this, editorContainer.getHeight() equals oldBottom - oldTop, which the
                // curve placement below relies on.
                editorContainer.setTop(oldTop);
                editorContainer.setBottom(oldBottom);

                // This centres editorView in the restored container using integer division.
                // Example: oldTop 0, oldBottom 1000, view height 600 gives 500 - 300 = 200, so the
                // view spans 200 to 800.
                int height = ((oldBottom - oldTop) / 2) - (editorView.getHeight() / 2);
                int imageTop = height;
                int imageBottom = height + editorView.getHeight();
                editorView.setTop(imageTop);
                editorView.setBottom(imageBottom);

                // The curves view sits 10 px above the container's bottom edge. Example: container
                // height 1000, curves height 200 gives a top of 790 and a bottom of 990.
                int curveMin = editorContainer.getHeight() - curvesView.getHeight() - 10;
                int curveMax = curveMin + curvesView.getHeight();
                curvesView.setTop(curveMin);
                curvesView.setBottom(curveMax);
            }
        }
    }

}
