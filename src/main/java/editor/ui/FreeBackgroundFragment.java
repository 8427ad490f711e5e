/*
 * Runs the editor panel that picks a background: a row of background entries (entry 0 means a
 * plain colour), a colour swatch row, a custom colour picker, a blur slider for a gallery image,
 * and a shop screen opened for a result. Each pick is sent straight to the host through
 * editorListener, cast to PhotoEditorActivity.FreeCallback. onViewCreated reads the arguments,
 * builds both adapters and stores the starting choice in initialState. Cancel passes that snapshot
 * to restoreParams. OK, and onDestroyView when not cancelled, hand the host back to its blur
 * controller. The callbacks share freePosition, colorPosition, selectedColor, customColor and
 * customImage.
 */
package editor.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity;

import app.download.dao.CollageConfigDatabase;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import app.editor.layer.FreeBackgroundLayer;
import app.filter.ColorValue;
import app.filter.StickerState;
import app.glide.GallerySelectLauncher;
import app.layout.model2.MaskLayer;
import editor.adapter.ColorAdapter;
import editor.adapter.FreeAdapter;
import editor.callback.CustomImageListener;
import editor.callback.EditorListener;
import editor.EditorFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * The fragment is itself the click, seek bar, adapter and custom image listener, so all user input
 * goes through the methods below.
 */
public class FreeBackgroundFragment extends Fragment implements View.OnClickListener, FreeAdapter.OnFreeSelectedListener, ColorAdapter.ColorSelectionListener, SeekBar.OnSeekBarChangeListener, CustomImageListener {
    /**
     * Set only when the shop returns a path that sits at index 0 or is not in freeList.
     */
    public String customImagePath;
    /**
     * Path of the chosen background entry; cleared in onViewCreated when the arguments mark a
     * custom image.
     */
    public String freePath;
    /**
     * Slides the panel when the drag button is pressed; onDestroyView cancels it if it is still
     * running.
     */
    public ValueAnimator animator;
    /**
     * Selection captured at the end of onViewCreated; Cancel passes it to restoreParams.
     */
    public StickerState initialState;
    /**
     * Start values for the colour picker popup, replaced by each colour the popup reports.
     */
    public ColorValue colorValue;
    public LinearLayout mainLayout;
    public LinearLayout topLayout;
    public LinearLayout backgroundLayout;
    public AppCompatImageView shopButton;
    public AppCompatImageView customButton;
    public RecyclerView freeRecycler;
    public AppCompatImageView dragButton;
    public RecyclerView colorRecycler;
    public LinearLayout bottomLayout;
    public AppCompatTextView titleView;
    public LinearLayout blurLayout;
    public AppCompatSeekBar radiusSeekBar;
    public AppCompatTextView radiusLabel;
    public AppCompatTextView radiusValue;
    public AppCompatImageView blurButton;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public LinearLayout colorLayout;
    public AppCompatImageView customColorButton;
    public AppCompatImageView customColorSelected;
    public AppCompatTextView customColorBorder;
    public IController controller;
    public FreeAdapter freeAdapter;
    public EditorListener editorListener;
    public ColorAdapter colorAdapter;
    /**
     * True when the colour row belongs on screen, which happens when entry 0 is selected.
     */
    public boolean showColor;
    public CollageConfigDatabase configDatabase;
    /**
     * True while the panel is open; the drag button flips it.
     */
    public boolean expanded = true;
    /**
     * The ARGB int -1 is 0xFFFFFFFF, opaque white, used whenever the plain colour is reset.
     */
    public int selectedColor = -1;
    /**
     * Raw list whose items are cast to MaskLayer wherever they are read; index 0 stands for the
     * plain colour.
     */
    public ArrayList freeList = new ArrayList<>();
    /**
     * -1 means no entry is selected, 0 the plain colour, and higher values a background entry.
     */
    public int freePosition = -1;
    /**
     * Swatch index; -1 means the custom colour is in use and no swatch is selected.
     */
    public int colorPosition = 1;
    /**
     * Set by Cancel so that onDestroyView skips its hand-off to the blur controller.
     */
    public boolean cancelled = false;
    /**
     * True after the shop returns a background; the next onResume then skips its missing-file
     * check and clears the flag.
     */
    public boolean returnedFromShop = false;
    public boolean customImage = false;
    /**
     * Also the seek bar progress; sent to the host only when the user lets go of the thumb.
     */
    public int blurRadius = 5;
    public boolean customColor = false;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * The ARGB int -16777216 is 0xFF000000, opaque black; the WHITE style replaces it in onCreate.
     */
    public int textColor = -16777216;
    public int backgroundColor = -1;
    /**
     * Read from the arguments and passed on to the shop screen.
     */
    public boolean immersiveStatusBar = false;

    public FreeBackgroundFragment() {
    }

    /**
     * The add button and the selected swatch with its border are shown alternately.
     */
    public final void showCustomColorSelected(boolean selected) {
        if (selected) {
            this.customColorButton.setVisibility(View.GONE);
            this.customColorSelected.setVisibility(View.VISIBLE);
            this.customColorBorder.setVisibility(View.VISIBLE);
            return;
        }
        this.customColorButton.setVisibility(View.VISIBLE);
        this.customColorSelected.setVisibility(View.GONE);
        this.customColorBorder.setVisibility(View.GONE);
    }

    public final void updateBlurTint(AppCompatImageView icon, boolean selected) {
        IController.TypeStyle style = this.typeStyle;
        IController.TypeStyle defaultStyle = IController.TypeStyle.DEFAULT;
        // In DEFAULT style the icon keeps its existing filter, so only themed styles are tinted
        // here.
        if (style != defaultStyle) {
            if (selected) {
                icon.setColorFilter(getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                icon.setColorFilter(getResources().getColor(R.color.editor_white_mode_free_bg_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public final void showColorLayout(boolean show) {
        if (show) {
            this.colorLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.colorLayout.setVisibility(View.GONE);
    }

    /**
     * Linear search that returns the first match; a null or empty path matches nothing, so the
     * result is -1.
     */
    public final int indexOfFreePath(String path) {
        for (int i = 0; i < this.freeList.size(); ++i) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            MaskLayer maskLayer = (MaskLayer)this.freeList.get(i);
            if (!path.equals(maskLayer.path)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    @Override
    public final void onColorSelected(int i, int position, String s) {
    }

    /**
     * A swatch pick ends custom colour mode, so the add button comes back in place of the selected
     * custom swatch.
     */
    @Override
    public final void onColorAdjusted(int color, int position) {
        this.colorPosition = position;
        this.selectedColor = color;
        EditorListener listener = this.editorListener;
        if (listener != null) {
            PhotoEditorActivity.FreeCallback freeCallback = (PhotoEditorActivity.FreeCallback) listener;
            freeCallback.selectColor(color, position);
        }
        this.customColor = false;
        this.showCustomColorSelected(false);
    }

    /**
     * Updates the field and the label on every move; the radius goes to the host in
     * onStopTrackingTouch, once per drag.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.blurRadius = i;
        this.radiusValue.setText(i + "");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        EditorListener listener = this.editorListener;
        if (listener != null) {
            PhotoEditorActivity.FreeCallback freeCallback = (PhotoEditorActivity.FreeCallback) listener;
            freeCallback.setRadius(this.blurRadius);
        }
    }

  /**
   * Handles the shop result: request code 33 is the one used by the shop click, and -1 is
   * Activity.RESULT_OK.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    requireActivity();
    if (resultCode == -1 && requestCode == 33) {
      freePath = data.getStringExtra("freePath");
      int i = data.getIntExtra("freePosition", 0);
      // Position -1 with no path means the user left the shop with the plain colour, so entry 0,
      // swatch 1 and white are restored unless a custom colour is active.
      if (i == -1 && TextUtils.isEmpty(freePath)) {
        returnedFromShop = false;
        freePosition = 0;
        freeAdapter.setSelectedIndex(freePosition);
        colorPosition = 1;
        if (!customColor) {
          selectedColor = -1;
        }
        colorAdapter.setSelectedIndex(colorPosition);
        showColor = true;
        showColorLayout(showColor);
        EditorListener listener = editorListener;
        if (listener != null) {
          ((PhotoEditorActivity.FreeCallback) listener).selectColor(selectedColor, colorPosition);
        }
      }
      else
      {
        // A shop background replaces blur mode, so the blur row is closed and customImage is
        // cleared.
        blurButton.setSelected(false);
        blurLayout.setVisibility(View.GONE);
        customImage = false;
        returnedFromShop = true;
        // indexOfFreePath gives -1 for a path not yet in freeList. Both -1 and 0 fall to position
        // 0 and keep the path in customImagePath; a match at 3 stays at 3.
        freePosition = indexOfFreePath(freePath);
        if (freePosition <= 0)
        {
          customImagePath = freePath;
          freePosition = 0;
        }
        FreeAdapter localFreeAdapter = freeAdapter;
        // Guards selection and scrolling against positions past the end of the list.
        if ((localFreeAdapter != null) && (freePosition < freeList.size()))
        {
          freeAdapter.setSelectedIndex(freePosition);
          freeRecycler.smoothScrollToPosition(freePosition);
        }
        showColor = false;
        // Only position 0 resets the swatch, to index 1 with white unless a custom colour is
        // active.
        if (freePosition == 0)
        {
          colorPosition = 1;
          if (!customColor) {
            selectedColor = -1;
          }
          ColorAdapter localColorAdapter = colorAdapter;
          if (localColorAdapter != null) {
            localColorAdapter.setSelectedIndex(colorPosition);
          }
        }
        showColorLayout(showColor);
        // selectFreePath gets the raw freePath even when the position fell back to 0.
        EditorListener listener = editorListener;
        if (listener != null) {
          ((PhotoEditorActivity.FreeCallback) listener).selectFreePath(freePosition, freePath);
        }
      }
    }
  }

  /**
   * The host activity supplies the style when it implements IController. The WHITE style loads
   * theme colours; other styles keep black text on white.
   */
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Object localObject = requireActivity();
    if ((localObject instanceof IController)) {
      controller = ((IController)localObject);
    }
    if (controller != null) {
      typeStyle = controller.getTypeStyle();
    }
    if (typeStyle == IController.TypeStyle.WHITE) {
      textColor = getResources().getColor(R.color.editor_white_mode_color);
      backgroundColor = getResources().getColor(R.color.editor_white);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.editor_fragment_free_background, container, false);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onFreeSelected(int index) {
    customImage = false;
    freePosition = index;
    blurLayout.setVisibility(View.GONE);
    blurButton.setSelected(false);
    updateBlurTint(blurButton, false);
    // An empty list or an index past the end changes nothing more, though blur is already off and
    // freePosition already holds the index.
    if ((freeList != null) && (freeList.size() > 0) && (index < freeList.size())) {
      if (index == 0) {
        if (customColor) {
          // Custom colour mode selects no swatch, so -1 is passed on to the adapter below.
          colorPosition = -1;
        }
        showColor = true;
        showColorLayout(true);
        int position = colorPosition;
        // At swatch 1 the stored selectedColor is sent as it is; any other position reselects the
        // swatch, and for a real swatch the colour is read again from the adapter.
        if (position != 1) {
          ColorAdapter adapter = colorAdapter;
          if (adapter != null) {
            // A custom colour keeps its picker value; otherwise the swatch colour at the stored
            // position is used.
            if (!customColor) {
              selectedColor = adapter.getColor2(position);
            }
            colorAdapter.setSelectedIndex(colorPosition);
          }
        }
        EditorListener listener = editorListener;
        if (listener != null) {
          ((PhotoEditorActivity.FreeCallback) listener).selectColor(selectedColor, colorPosition);
        }
      }
      else
      {
        showColor = false;
        showColorLayout(false);
        // freePath changes only when a listener exists to receive it.
        if (editorListener != null) {
          freePath = ((MaskLayer) freeList.get(index)).path;
          ((PhotoEditorActivity.FreeCallback) editorListener).selectFreePath(index, freePath);
        }
      }
    }
  }

  @Override
  public final void onDestroyView() {
    // A running slide animation is stopped so it does not act on views that are being destroyed.
    super.onDestroyView();
    ValueAnimator localValueAnimator = animator;
    if ((localValueAnimator != null) && (localValueAnimator.isRunning()))
    {
      animator.cancel();
      animator = null;
    }
    // Unless Cancel was pressed, the same hand-off as the OK button runs here: the host shows its
    // blur controller and sets pendingRefresh.
    if (!cancelled)
    {
      IController localIController = controller;
      if (localIController != null) {
        localIController.showFragment(this);
      }
      if (editorListener != null)
      {
        PhotoEditorActivity.FreeCallback callback = (PhotoEditorActivity.FreeCallback) editorListener;
        PhotoEditorActivity activity = callback.activity;
        activity.addFragment(activity.blurController2);
        callback.activity.pendingRefresh = true;
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    ArrayList list = freeList;
    // The check runs only while a background entry (position above 0) is selected and the user is
    // not just back from the shop; otherwise the else branch clears returnedFromShop.
    if ((list != null) && (freePosition < list.size()) && (!returnedFromShop) && (freePosition > 0))
    {
      boolean fileMissing = false;
      for (int i = 0; i < freeList.size(); i++)
      {
        final MaskLayer layer = (MaskLayer) freeList.get(i);
        String path = layer.path;
        // Only entries whose maskWidth equals 2 and that have a path are checked against the file
        // system. Any missing file counts, not just the selected one.
        if ((!TextUtils.isEmpty(path)) && (layer.maskWidth == 2))
        {
          File imageFile = new File(path);
          if (!imageFile.exists())
          {
            // The database call runs on a new thread so the main thread does not wait for it.
            new Thread(new Runnable()
            {
              @Override
              public void run()
              {
                CollageConfigDatabase localCollageConfigDatabase = configDatabase;
                if (localCollageConfigDatabase != null) {
                  localCollageConfigDatabase.saveFreeSticker(layer);
                }
              }
            }).start();
            fileMissing = true;
          }
        }
      }
      // A downloaded background file is gone: fall back to the plain colour.
      if ((fileMissing) && (!customImage))
      {
        // freePosition falls back to 0 even without a listener; the colour reset below needs one.
        freePosition = 0;
        if (editorListener != null)
        {
          if (!customColor) {
            selectedColor = -1;
          }
          colorPosition = 1;
          ((PhotoEditorActivity.FreeCallback) editorListener).selectColor(selectedColor, 1);
          ColorAdapter adapter = colorAdapter;
          if (adapter != null) {
            adapter.setSelectedIndex(colorPosition);
          }
          showColor = true;
          // The colour row is only shown once the view exists, since colorRecycler is set in
          // onViewCreated.
          if (colorRecycler != null) {
            showColorLayout(true);
          }
          FreeAdapter adapter2 = freeAdapter;
          if (adapter2 != null) {
            adapter2.setSelectedIndex(freePosition);
          }
        }
      }
    }
    else
    {
      returnedFromShop = false;
    }
  }

  /**
   * Binds the views and click targets, restores state from the arguments, builds both adapters,
   * then applies the theme.
   */
  @Override
  public final void onViewCreated(View view, Bundle bundle)
  {
    mainLayout = view.findViewById(R.id.free_main);
    topLayout = view.findViewById(R.id.ll_free_top);
    backgroundLayout = view.findViewById(R.id.ll_free_bg);
    shopButton = view.findViewById(R.id.editor_free_shop);
    customButton = view.findViewById(R.id.editor_free_custom);
    freeRecycler = view.findViewById(R.id.editor_free_recycler);
    dragButton = view.findViewById(R.id.iv_free_drag);
    colorRecycler = view.findViewById(R.id.editor_free_color_recycler);
    bottomLayout = view.findViewById(R.id.editor_free_bottom);
    titleView = view.findViewById(R.id.editor_free_title);
    blurLayout = view.findViewById(R.id.ll_free_blur);
    radiusSeekBar = view.findViewById(R.id.editor_free_seekBar);
    radiusLabel = view.findViewById(R.id.editor_free_text);
    radiusValue = view.findViewById(R.id.editor_free_value);
    blurButton = view.findViewById(R.id.editor_free_blur);
    view.findViewById(R.id.rl_free_cover_top);
    cancelButton = view.findViewById(R.id.editor_freeCancel);
    okButton = view.findViewById(R.id.editor_freeOk);
    colorLayout = view.findViewById(R.id.editor_free_color_layout);
    customColorButton = view.findViewById(R.id.editor_free_custom_color);
    customColorSelected = view.findViewById(R.id.editor_free_custom_color_select);
    customColorBorder = view.findViewById(R.id.editor_free_custom_color_select_border);
    shopButton.setOnClickListener(this);
    customButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    dragButton.setOnClickListener(this);
    radiusSeekBar.setOnSeekBarChangeListener(this);
    blurButton.setOnClickListener(this);
    customColorButton.setOnClickListener(this);
    customColorBorder.setOnClickListener(this);
    Bundle arg = getArguments();
    if (arg != null)
    {
      freePath = arg.getString("freePath");
      colorPosition = arg.getInt("freeColorPosition");
      // The position comes from the path before a custom image clears that path, so the index
      // stays as the caller gave it.
      freePosition = indexOfFreePath(freePath);
      showColor = arg.getBoolean("isShowColor");
      customImage = arg.getBoolean("isCustomImage");
      blurRadius = arg.getInt("freeRadius", 5);
      immersiveStatusBar = arg.getBoolean("isImmersiveStatusBar", false);
      if (customImage) {
        freePath = null;
      }
      customColor = arg.getBoolean("isCustomColor", false);

      // The three values are copied into ColorValue's red, green and blue fields unchanged, as
      // start values for the picker popup.
      float moveX = arg.getFloat("moveX", 0);
      float moveY = arg.getFloat("moveY", 1);
      float hue = arg.getFloat("hue", 360);

      colorValue = new ColorValue();

      colorValue.red = moveX;
      colorValue.green = moveY;
      colorValue.blue = hue;
    }
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so both rows scroll sideways.
    freeRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), 0, false));
    freeAdapter = new FreeAdapter(requireActivity(), freeList);
    freeAdapter.typeStyle = typeStyle;
    freeAdapter.textColor = textColor;
    freeRecycler.setAdapter(freeAdapter);
    freeAdapter.listener = this;
    if (controller != null) {
      // Without a controller editorListener stays null, and every forwarding call in this class is
      // skipped.
      editorListener = controller.getBlurCallback();
    }
    // The free sticker list is observed with the view's lifecycle owner, so the observer stops
    // when the view is destroyed.
    ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(StickerViewModel.class).getFreeStickers().observe(getViewLifecycleOwner(), new MediaListObserver(this));
    configDatabase = DownloadDatabaseHolder.getInstance(requireActivity()).getDao();

    colorRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), 0, false));
    colorAdapter = new ColorAdapter(requireActivity());
    colorRecycler.setAdapter(colorAdapter);
    ColorAdapter adapter = colorAdapter;
    adapter.listener = this;
    freeAdapter.setSelectedIndex(freePosition);
    int i = freePosition;
    // The colour row stays only for position 0; -1 and any background entry hide it.
    if (i != 0) colorLayout.setVisibility(View.GONE);
    // A custom colour selects no swatch.
    if (customColor) colorPosition = -1;
    colorAdapter.setSelectedIndex(colorPosition);
    radiusValue.setText("" + blurRadius);
    radiusSeekBar.setProgress(blurRadius);
    if (customImage)
    {
      blurButton.setSelected(true);
      blurLayout.setVisibility(View.VISIBLE);
    }
    showCustomColorSelected(customColor);
    // Snapshot map: angle is the radius, label the path, locked the custom image flag, width the
    // entry, visible showColor, height the swatch, and order that swatch's colour.
    initialState = new StickerState();
    StickerState state = initialState;
    state.angle = blurRadius;
    state.label = freePath;
    state.locked = customImage;
    state.width = freePosition;
    state.visible = showColor;
    state.height = colorPosition;
    state.order = colorAdapter.getColor2(colorPosition);
    // Any style other than DEFAULT recolours buttons, rows, labels and the seek bar with textColor
    // and backgroundColor.
    if (typeStyle != IController.TypeStyle.DEFAULT)
    {
      int themeColor = getResources().getColor(R.color.editor_white_mode_free_bg_color);
      okButton.setColorFilter(this.textColor);
      cancelButton.setColorFilter(this.textColor);
      this.shopButton.setColorFilter(themeColor);
      customButton.setColorFilter(themeColor);
      this.bottomLayout.setBackgroundColor(this.backgroundColor);
      titleView.setTextColor(textColor);
      backgroundLayout.setBackgroundColor(backgroundColor);
      this.topLayout.setBackgroundColor(backgroundColor);
      this.colorRecycler.setBackgroundColor(backgroundColor);
      this.radiusLabel.setTextColor(textColor);
      this.radiusValue.setTextColor(textColor);
      AppCompatSeekBar seekBar = radiusSeekBar;
      Drawable thumb = seekBar.getThumb();
      if (thumb != null) thumb.setColorFilter(this.textColor, PorterDuff.Mode.SRC_ATOP);
      Drawable progressDrawable = seekBar.getProgressDrawable();
      if (progressDrawable != null) progressDrawable.setColorFilter(this.textColor, PorterDuff.Mode.SRC_ATOP);
      updateBlurTint(this.blurButton, this.customImage);
      dragButton.setImageResource(R.drawable.editor_drag_white);
    }
    else {
      dragButton.setImageResource(R.drawable.editor_drag_default);
    }
  }

  @Override
  public final void onClick(View view) {
    // Dispatches on the view id, since one listener serves every button here.
    int id = view.getId();
    if (id == R.id.editor_freeCancel) {
      // cancelled is set first so that onDestroyView does not repeat the hand-off done below.
      cancelled = true;
      IController localIController = controller;
      if (localIController != null) {
        localIController.showFragment(this);
      }
      if (editorListener != null) {
        // Restoring the snapshot undoes every change forwarded to the host while the panel was
        // open.
        StickerState state = initialState;
        ((PhotoEditorActivity.FreeCallback) editorListener).restoreParams(state);
        PhotoEditorActivity.FreeCallback callback = (PhotoEditorActivity.FreeCallback) editorListener;
        PhotoEditorActivity activity = callback.activity;
        activity.addFragment(activity.blurController2);
        callback.activity.pendingRefresh = true;
      }
    }
    else if (id == R.id.editor_freeOk) {
      cancelled = false;
      IController localIController = controller;
      if (localIController != null) {
        localIController.showFragment(this);
      }
      if (editorListener != null) {
        PhotoEditorActivity.FreeCallback callback = (PhotoEditorActivity.FreeCallback) editorListener;
        PhotoEditorActivity activity = callback.activity;
        activity.addFragment(activity.blurController2);
        callback.activity.pendingRefresh = true;
      }
    }
    else if (id == R.id.editor_free_shop) {
      // Request code 33 is the one onActivityResult checks; the current entry goes along as
      // selectPosition.
      if (requireActivity() != null) {
        Intent localIntent = new Intent(requireActivity(), FreeBackgroundActivity.class);
        localIntent.putExtra("selectPosition", freePosition);
        localIntent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
        localIntent.putExtra("key_shop_style_type", EditorLauncher.defaultStyle);
        startActivityForResult(localIntent, 33, null);
        requireActivity().overridePendingTransition(R.anim.editor_slide_right_in, R.anim.editor_fragment_none);
      }
    }
    else if (id == R.id.editor_free_custom) {
      // The gallery result goes to the host activity, not to this fragment. customImage is set
      // even when no launcher is found.
      colorLayout.setVisibility(View.GONE);
      if (editorListener != null) {
        PhotoEditorActivity.FreeCallback callback = (PhotoEditorActivity.FreeCallback) editorListener;
        EditorFactory factory = androidx.activity.AppInstances.editorFactory();
        if (factory != null) {
          GallerySelectLauncher launcher = factory.getGallerySelectLauncher();
          if (launcher != null) {
            launcher.launch(callback.activity, null, 7);
          }
        }
      }
      customImage = true;
    }
    else if (id == R.id.iv_free_drag) {
      float f;
      // The slide distance is the height of the background row plus the colour or blur row,
      // whichever is visible. Example: rows of 200 and 80 px give a slide from 0 to 280.
      if (expanded) {
        if (backgroundLayout != null) {
          if (colorLayout.getVisibility() == View.VISIBLE) {
            int i = backgroundLayout.getHeight();
            int j = colorLayout.getHeight();
            f = i + j;
          }
          else if (blurLayout.getVisibility() == View.VISIBLE) {
            int k = backgroundLayout.getHeight();
            int m = blurLayout.getHeight();
            f = k + m;
          }
          else {
            int n = backgroundLayout.getHeight();
            f = n;
          }
            // While collapsed, both lists and the shop and custom buttons ignore input.
            colorAdapter.enabled = false;
            freeAdapter.selectable = false;
          shopButton.setClickable(false);
          customButton.setClickable(false);
          animator = ValueAnimator.ofFloat(0.0F, 1.0F * f);
          animator.setDuration(500L);
          animator.addUpdateListener(new TranslationUpdateListener(this));
          animator.start();
          expanded = false;
        }
      }
      else if (backgroundLayout != null) {
        if (colorLayout.getVisibility() == View.VISIBLE) {
          int p = backgroundLayout.getHeight();
          int j = colorLayout.getHeight();
          f = p + j;
        }
        else if (blurLayout.getVisibility() == View.VISIBLE) {
          int q = backgroundLayout.getHeight();
          int r = blurLayout.getHeight();
          f = q + r;
        }
        else {
          int s = backgroundLayout.getHeight();
          f = s;
        }
          colorAdapter.enabled = true;
            freeAdapter.selectable = true;
          shopButton.setClickable(true);
          customButton.setClickable(true);
          animator = ValueAnimator.ofFloat(1.0F * f, 0.0F);
          animator.setDuration(500L);
          animator.addUpdateListener(new BottomBarTranslationListener(this));
          animator.start();
          expanded = true;
      }
      // The drag icon is selected while the panel is collapsed.
      dragButton.setSelected(!expanded);
    }
    else if (id == R.id.editor_free_blur) {
      // Turning blur on closes the colour row and clears the entry selection with -1. The radius
      // is sent whether blur is turned on or off.
      if (blurButton.isSelected()) {
        blurButton.setSelected(false);
        blurLayout.setVisibility(View.GONE);
        updateBlurTint(blurButton, false);
      }
      else {
        blurButton.setSelected(true);
        updateBlurTint(blurButton, true);
        blurLayout.setVisibility(View.VISIBLE);
        colorLayout.setVisibility(View.GONE);
        freeAdapter.setSelectedIndex(-1);
      }
      EditorListener listener = editorListener;
      if (listener != null) {
        ((PhotoEditorActivity.FreeCallback) listener).setRadius(blurRadius);
      }
    }
    else if ((id == R.id.editor_free_custom_color) || (id == R.id.editor_free_custom_color_select_border)) {
      // The popup opens with the last picked values, so reopening it resumes from the previous
      // colour.
      ColorPickerPopup popup = new ColorPickerPopup(requireActivity(), colorValue, typeStyle);
      popup.listener = new ColorPickerPopup.ColorPickerListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onColorChanged(int color, ColorValue value) {
          // Without a controller, picker changes are ignored.
          if (controller != null)
          {
            colorValue = value;
            colorPosition = -1;
            selectedColor = color;
            EditorListener listener = editorListener;
            if (listener != null) {
              PhotoEditorActivity.FreeCallback callback = (PhotoEditorActivity.FreeCallback) listener;
              // The host's background layer is switched to colour mode directly, with the image
              // index cleared and the picked values stored on it.
              FreeBackgroundLayer layer = callback.activity.collageEditor;
              if (layer != null) {
                layer.setColorMode(true);
                FreeBackgroundLayer editorLayer = callback.activity.collageEditor;
                editorLayer.imageMode = false;
                editorLayer.selectedIndex = color;
                editorLayer.refreshLayer();
                FreeBackgroundLayer editorLayer2 = callback.activity.collageEditor;
                editorLayer2.useCustomColor = true;
                editorLayer2.imageIndex = -1;
                editorLayer2.colorValue = value;
              }
            }
            // colorPosition is -1 here, so no swatch stays selected and the custom swatch shows
            // instead.
            colorAdapter.setSelectedIndex(colorPosition);
            customColor = true;
            showCustomColorSelected(true);
          }
        }
      };
      // Gravity 80 is Gravity.BOTTOM, so the popup opens at the bottom of the screen.
      popup.showAtLocation(popup.contentView, 80, 0, 0);
    }
  }

  @Override
  public final void onCustomImageSelected(boolean selected) {
    customImage = selected;
    if (selected) {
      blurButton.setSelected(true);
      blurLayout.setVisibility(View.VISIBLE);
      updateBlurTint(blurButton, true);
    }
    else {
      blurButton.setSelected(false);
      blurLayout.setVisibility(View.GONE);
      updateBlurTint(blurButton, false);
    }
  }
}
