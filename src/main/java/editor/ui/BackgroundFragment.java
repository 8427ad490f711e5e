/*
 * Runs the editor's background panel, where the user picks a background from four sources: pattern
 * tabs and items, a color palette with a custom color picker, a blur mode with a radius seek bar,
 * and a photo returned through onActivityResult. onCreate takes the host activity as IController
 * and ImageSourceHost and sets the theme colors. onViewCreated binds the views, restores the
 * selection fields from the arguments and wires three horizontal adapters, one of them fed by
 * BackgroundDatabase LiveData. The click and adapter callbacks keep the shared fields
 * (selectPosition, pageSelectPosition, colorPosition, selectColor and the three mode flags) in
 * step and push each change to the controller. The finished flag decides whether onDestroyView
 * still runs the cancel path.
 */
package editor.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;

import app.editor.layer.BackgroundLayer;
import app.filter.ColorValue;
import app.filter.LayerGroup;
import app.collage.resources.EditorUtils;
import editor.adapter.CollageBackgroundAdapter;
import editor.adapter.CollageBackgroundHeadAdapter;
import editor.adapter.ColorAdapter;
import editor.background.BackgroundDatabase;
import editor.background.BackgroundViewModel;
import editor.callback.CustomImageListener;
import app.model.BackgroundSpec;
import app.model.EditorItem;
import editor.model.ImageSourceHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One object serves as the click listener, the seek bar listener, the listener for both pattern
 * adapters, the custom image callback and the palette listener, so every handler below reads and
 * writes the same selection fields.
 */
public class BackgroundFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CollageBackgroundHeadAdapter.CollageBackgroundHeadListener, CollageBackgroundAdapter.CollageBackgroundListener, CustomImageListener, ColorAdapter.ColorSelectionListener {

    /**
     * Compared with each LayerGroup title in clearColorSelection, so only groups whose title
     * matches this value lose their selection.
     */
    public String selectedPath;
    public ImageView cancelButton;
    public ImageView confirmButton;
    public AppCompatImageView colorButton;
    public RecyclerView tabRecycler;
    public RecyclerView patternRecycler;
    public RecyclerView colorRecycler;
    public AppCompatImageView customButton;
    public RelativeLayout mainLayout;
    public AppCompatTextView titleText;
    public AppCompatSeekBar seekBar;
    public AppCompatTextView valueText;
    public LinearLayout blurLayout;
    public AppCompatTextView backgroundText;
    public AppCompatImageView blurButton;
    public LinearLayout colorLayout;
    public AppCompatImageView customColorButton;
    public AppCompatImageView customColorSelect;
    public AppCompatTextView customColorBorder;
    public RelativeLayout bottomTab;


    /**
     * One Glide bitmap request with center-crop is built in onViewCreated and shared by the tab
     * adapter and the pattern adapter.
     */
    public com.bumptech.glide.RequestBuilder glide;
    public CollageBackgroundHeadAdapter tabAdapter;
    public CollageBackgroundAdapter patternAdapter;
    /**
     * Only the field initializer uses this value; when arguments are present, selectPosition is
     * read with a default of -1 instead.
     */
    public static final int UNSET_INDEX = 0;
    public ColorAdapter colorAdapter;
    /**
     * Tab index passed to tabAdapter.setSelectedIndex; the color, blur and custom image paths set
     * it to -1 to clear the tab highlight.
     */
    public int selectPosition = UNSET_INDEX;

    /**
     * Set by cancel and confirm before they notify the controller, so that onDestroyView knows the
     * user has already ended the session.
     */
    public boolean finished = false;
    public boolean isCustomImage = false;
    /**
     * Mirrors the seek bar progress and reaches the controller through selectPage when the seek
     * bar is released or blur is toggled.
     */
    public int blurRadius = 5;

    public IController controller;
    public BackgroundViewModel viewModel;

    public List<EditorItem> items;
    public boolean isShowColor = false;

    public ImageSourceHost imageSourceHost;
    /**
     * Holds LayerGroup entries, which clearColorSelection casts each element to, because the list
     * is raw.
     */
    public ArrayList colorItems = new ArrayList<>();
    /**
     * Index into the pattern adapter; it is sent with every setCanvasSize call and restored as the
     * pattern highlight.
     */
    public int pageSelectPosition = -1;
    /**
     * Palette index; -1 marks a custom picker color, so setting the adapter to -1 removes the
     * palette highlight.
     */
    public int colorPosition = 1;
    public int selectColor = -1;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * Defaults of black and white apply to any non-DEFAULT style; onCreate replaces both with
     * resource colors for WHITE.
     */
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public boolean isCustomColor = false;
    /**
     * Handed to ColorPickerPopup as its starting state and replaced with the picker's value on
     * each change; it stays null when the fragment has no arguments.
     */
    public ColorValue colorParams;


    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE, so a call on an already
     * visible layout hides it.
     */
    public static void toggleVisibility(LinearLayout layout) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the plain custom color button for the selected swatch and its border; exactly one of
     * the two states shows at a time.
     */
    public final void setCustomColorSelected(boolean customSelected) {
        if (customSelected) {
            customColorButton.setVisibility(View.GONE);
            customColorSelect.setVisibility(View.VISIBLE);
            customColorBorder.setVisibility(View.VISIBLE);
        } else {
            customColorButton.setVisibility(View.VISIBLE);
            customColorSelect.setVisibility(View.GONE);
            customColorBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Sets selectedIndex to -1 on each group whose title equals selectedPath; groups with other
     * titles keep their selection.
     */
    public final void clearColorSelection() {
        Iterator it = this.colorItems.iterator();
        while (it.hasNext()) {
            LayerGroup layerGroup = (LayerGroup) it.next();
            if (layerGroup.title.equals(this.selectedPath)) {
                layerGroup.selectedIndex = -1;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("key-select-paths");
            if (paths != null && !paths.isEmpty()) {
                String selectedPath = paths.get(0);
                BackgroundSpec spec = new BackgroundSpec(selectedPath, null, null, 0, null, "photo", selectedPath);
                if (this.imageSourceHost != null) {
                    this.imageSourceHost.onImageSelected(spec);
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            this.controller = (IController) activity;
        }
        if (activity instanceof ImageSourceHost) {
            this.imageSourceHost = (ImageSourceHost) activity;
        }

        IController iController = this.controller;
        if (iController != null) {
            this.typeStyle = iController.getTypeStyle();
        }
        // Runs even when there is no controller, but then typeStyle stays DEFAULT and the colors
        // keep their defaults.
        if (this.typeStyle == IController.TypeStyle.WHITE) {
            this.tintColor = getResources().getColor(R.color.editor_white_mode_color);
            this.backgroundColor = getResources().getColor(R.color.editor_white);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_background, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.finished) {
            return;
        }
        IController controller = this.controller;
        if (!(controller == null || controller.isHistoryEmpty())) {
            this.controller.showFragment(this);
            PhotoEditorActivity.EditorCallbackImpl effectCallback = this.controller.getEffectCallback();

            if (effectCallback != null) {
                effectCallback.onCancel();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.cancelButton = (ImageView) view.findViewById(R.id.editor_bg_cancel);
        this.confirmButton = (ImageView) view.findViewById(R.id.editor_bg_confirm);
        this.colorButton = (AppCompatImageView) view.findViewById(R.id.editor_background_color);
        this.tabRecycler = (RecyclerView) view.findViewById(R.id.editor_backgroundTab);
        this.patternRecycler = (RecyclerView) view.findViewById(R.id.editor_background_recycler);
        this.colorRecycler = (RecyclerView) view.findViewById(R.id.editor_background_color_recycler);

        this.customButton = (AppCompatImageView) view.findViewById(R.id.editor_background_custom);
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.editor_collage_background_main);
        this.titleText = (AppCompatTextView) view.findViewById(R.id.editor_collage_background_title);
        this.seekBar = (AppCompatSeekBar) view.findViewById(R.id.editor_background_seekBar);
        this.valueText = (AppCompatTextView) view.findViewById(R.id.editor_background_value);
        this.blurLayout = (LinearLayout) view.findViewById(R.id.ll_background_blur);
        this.backgroundText = (AppCompatTextView) view.findViewById(R.id.editor_background_text);
        this.blurButton = (AppCompatImageView) view.findViewById(R.id.editor_background_blur);
        this.colorLayout = (LinearLayout) view.findViewById(R.id.editor_background_color_layout);
        this.customColorButton = (AppCompatImageView) view.findViewById(R.id.editor_background_custom_color);
        this.customColorSelect = (AppCompatImageView) view.findViewById(R.id.editor_background_custom_color_select);
        this.customColorBorder = (AppCompatTextView) view.findViewById(R.id.editor_background_custom_color_select_border);
        this.bottomTab = (RelativeLayout) view.findViewById(R.id.editor_bg_bottom_tab);


        // Listeners are attached before setProgress below, so the restored radius also passes
        // through onProgressChanged, which writes the same value back.
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.customButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.blurButton.setOnClickListener(this);
        this.customColorButton.setOnClickListener(this);
        this.customColorBorder.setOnClickListener(this);

        // Without arguments the field initializers stay in force: selectPosition 0,
        // pageSelectPosition -1, colorPosition 1 and colorParams null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.blurRadius = bundle.getInt("blurRadius", 5);
            this.isCustomImage = bundle.getBoolean("isCustomImage");
            this.selectPosition = bundle.getInt("selectPosition", -1);
            this.isShowColor = bundle.getBoolean("isShowColor");
            this.pageSelectPosition = bundle.getInt("pageSelectPosition", -1);
            this.colorPosition = bundle.getInt("colorPosition", 1);
            this.selectColor = bundle.getInt("selectColor", -1);
            this.isCustomColor = bundle.getBoolean("isCustomColor", false);
            // The picker state is stored as moveX in red, moveY in green and hue in blue, with
            // defaults of 0, 1 and 360.
            float moveX = bundle.getFloat("moveX", 0f);
            float moveY = bundle.getFloat("moveY", 1f);
            float hue = bundle.getFloat("hue", 360f);
            colorParams = new ColorValue();
            colorParams.blue = hue;
            colorParams.green = moveY;
            colorParams.red = moveX;
        }

        // With an empty history the bottom tab collapses to height 0 and the main panel is fixed
        // at 106dp; each resize applies only when the parent gives RelativeLayout params.
        if (this.controller != null && this.controller.isHistoryEmpty() && this.bottomTab != null && this.mainLayout != null) {
            ViewGroup.LayoutParams bottomTabParams = this.bottomTab.getLayoutParams();
            if (bottomTabParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams bottomTabLayoutParams =
                        (RelativeLayout.LayoutParams) bottomTabParams;
                bottomTabLayoutParams.height = 0;
                this.bottomTab.setLayoutParams(bottomTabLayoutParams);
            }
            ViewGroup.LayoutParams mainParams = this.mainLayout.getLayoutParams();
            if (mainParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainParams;
                int dpToPx = EditorUtils.dpToPx(requireContext(), 106.0f);
                mainLayoutParams.height = dpToPx;
                this.mainLayout.setLayoutParams(mainLayoutParams);
            }
        }
        this.viewModel = new ViewModelProvider(this).get(BackgroundViewModel.class);
        this.seekBar.setProgress(this.blurRadius);
        this.valueText.setText("" + this.blurRadius);


        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Glide is bound to the activity here.
        this.glide = com.bumptech.glide.Glide.with(activity)
                .asBitmap().apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());

        androidx.fragment.app.FragmentActivity activity1 = getActivity();
        this.colorAdapter = new ColorAdapter(activity1);
        requireContext();
        // Orientation 0 is horizontal, and all three lists scroll sideways without reversed
        // layout.
        androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(requireContext(), 0, false);
        this.colorRecycler.setLayoutManager(linearLayoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) this.colorRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        this.colorRecycler.setAdapter(this.colorAdapter);
        this.colorAdapter.listener = this;


        requireContext();
        androidx.recyclerview.widget.LinearLayoutManager patternLinearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        androidx.fragment.app.FragmentActivity activity2 = getActivity();
        this.patternAdapter = new CollageBackgroundAdapter(activity2, this.glide);
        this.patternRecycler.setLayoutManager(patternLinearLayoutManager);
        this.patternRecycler.setAdapter(this.patternAdapter);
        this.patternAdapter.listener = this;

        requireContext();
        androidx.recyclerview.widget.LinearLayoutManager tabLinearLayoutManager = new LinearLayoutManager(getContext(), 0, false);
        androidx.fragment.app.FragmentActivity activity3 = getActivity();
        this.tabAdapter = new CollageBackgroundHeadAdapter(activity3, this.glide);
        this.tabRecycler.setLayoutManager(tabLinearLayoutManager);
        this.tabRecycler.setAdapter(this.tabAdapter);
        this.tabAdapter.listener = this;

        // Uses the ViewModel's Application to create the shared database instance lazily on first
        // use, and later views reuse it.
        BackgroundViewModel backgroundViewModel = new ViewModelProvider(this).get(BackgroundViewModel.class);
        Application application = backgroundViewModel.getApplication();
        if (BackgroundDatabase.instance == null && application != null) {
            BackgroundDatabase.instance = new BackgroundDatabase(application);
        }
        // Observing with the view lifecycle owner ties the group updates to this view, so the
        // observer is dropped in onDestroyView.
        BackgroundDatabase.instance.getDao().getBackgroundGroups().observe(getViewLifecycleOwner(), new LiveDataObserver(this, 0));
        androidx.fragment.app.FragmentActivity activity4 = getActivity();
        // Gives the pattern adapter the host so that it can deliver image picks itself.
        if (activity4 instanceof ImageSourceHost) {
            this.patternAdapter.host = (ImageSourceHost) activity4;
        }

        // Restoring custom image mode shows the blur controls in place of the patterns and hides
        // the palette, while the tab and pattern highlights still move to their saved indices.
        if (this.isCustomImage) {
            this.patternRecycler.setVisibility(View.GONE);
            this.blurLayout.setVisibility(View.VISIBLE);
            this.blurButton.setSelected(true);
            this.tabAdapter.setSelectedIndex(this.selectPosition);
            // move the selection and refresh both the new and the previous item
            CollageBackgroundAdapter patternAdapter = this.patternAdapter;
            // The previous index is saved before it is overwritten, so both rows redraw; for
            // example a move from 2 to 5 refreshes items 5 and 2.
            int i = this.pageSelectPosition;
            patternAdapter.previousIndex = patternAdapter.selectedIndex;
            patternAdapter.selectedIndex = i;
            patternAdapter.notifyItemChanged(i);
            patternAdapter.notifyItemChanged(patternAdapter.previousIndex);
            this.colorLayout.setVisibility(View.GONE);
        } else {
            this.tabAdapter.setSelectedIndex(this.selectPosition);

            this.patternRecycler.setVisibility(View.VISIBLE);
            this.blurLayout.setVisibility(View.GONE);
            this.blurButton.setSelected(false);
        }

        // Only non-DEFAULT styles recolor the panel, because DEFAULT keeps the layout's own colors
        // and tintIcon also does nothing in that style.
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            this.mainLayout.setBackgroundColor(this.backgroundColor);
            this.cancelButton.setColorFilter(this.tintColor);
            this.confirmButton.setColorFilter(this.tintColor);
            this.titleText.setTextColor(this.tintColor);
            this.colorLayout.setBackgroundColor(this.backgroundColor);
            this.backgroundText.setTextColor(this.tintColor);
            this.valueText.setTextColor(this.tintColor);
            this.colorButton.setColorFilter(this.tintColor);
            AppCompatSeekBar appCompatSeekBar = this.seekBar;
            Drawable tDrawable = appCompatSeekBar.getThumb();
            if (tDrawable != null) {
                tDrawable.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable = appCompatSeekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            // The blur icon gets the highlight color only when custom image mode was restored.
            tintIcon(this.blurButton, this.isCustomImage);

            Drawable customDrawable = getResources().getDrawable(R.mipmap.ic_origin);
            if (customDrawable != null) {
                customDrawable.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
                this.customButton.setImageDrawable(customDrawable);
            }
        }

        // Restoring color mode hides the patterns. When a custom color was active, colorPosition
        // becomes -1 so that no palette item is highlighted while the custom swatch shows as
        // selected.
        if (this.isShowColor) {

            toggleVisibility(this.colorLayout);
            this.patternRecycler.setVisibility(View.GONE);
            this.colorButton.setSelected(true);
            this.colorButton.setVisibility(View.VISIBLE);
            tintIcon(this.colorButton, true);
            if (this.isCustomColor) {
                this.colorPosition = -1;
            }
            this.colorAdapter.setSelectedIndex(this.colorPosition);
            setCustomColorSelected(this.isCustomColor);
        }
    }

    @Override
    public final void onColorAdjusted(int selectedColor, int index) {
        this.colorPosition = index;
        this.selectColor = selectedColor;
        this.isCustomImage = false;
        this.isCustomColor = false;
        IController iController = this.controller;
        if (iController != null) {
            iController.updateSize(selectedColor, index);
        }
        clearColorSelection();
        setCustomColorSelected(false);
    }

    @Override
    public final void onColorSelected(int i, int i2, String s) {

    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.editor_bg_cancel) {
            // Setting finished before notifying the controller stops onDestroyView from running the cancel
            // steps a second time.
            this.finished = true;
            IController iController = this.controller;
            if (iController != null) {
                iController.showFragment(this);
                PhotoEditorActivity.EditorCallbackImpl effectCallback = this.controller.getEffectCallback();
                if (effectCallback != null) {
                    effectCallback.onCancel();
                }
            }
        } else if (id == R.id.editor_bg_confirm) {
            // As with cancel, finished is set first so onDestroyView does not cancel an effect that was just
            // confirmed.
            this.finished = true;
            IController iController = this.controller;
            if (iController != null) {
                iController.showFragment(this);
                PhotoEditorActivity.EditorCallbackImpl effectCallback = this.controller.getEffectCallback();
                if (effectCallback != null) {
                    PhotoEditorActivity activity = effectCallback.activity;
                    BackgroundLayer backgroundLayer = activity.backgroundProcessor;
                    if (backgroundLayer != null) {
                        backgroundLayer.imagePath = backgroundLayer.path;
                        backgroundLayer.colorIndex = backgroundLayer.color;
                        backgroundLayer.useCache = backgroundLayer.showColor;
                        backgroundLayer.flipped = backgroundLayer.customImage;
                        backgroundLayer.stepSize = backgroundLayer.sampleSize;
                        backgroundLayer.sourceIndex = backgroundLayer.paddingTop;
                        backgroundLayer.targetIndex = backgroundLayer.paddingLeft;
                    }
                    if (!activity.compareVisibleFlag) {
                        activity.compareButton.setVisibility(View.GONE);
                        activity.compareVisibleFlag = false;
                    }
                    activity.adjustController2.refreshAdapter();

                }
            }
        } else if (id == R.id.editor_background_color) {
            // Switching to color mode clears custom image mode and deselects the tab. A
            // colorPosition of -1 left by the picker brings custom color mode back on.
            this.isShowColor = true;
            this.isCustomImage = false;
            if (this.colorPosition == -1) {
                this.isCustomColor = true;
            }
            updateColorMode(true);
            this.selectPosition = -1;
            IController iController2 = this.controller;
            if (iController2 != null) {
                // -1 is sent as the tab index along with the current pattern index.
                iController2.setCanvasSize(-1, this.pageSelectPosition);
            }
            this.tabAdapter.setSelectedIndex(this.selectPosition);
            this.controller.updateSize(this.selectColor, this.colorPosition);
            clearColorSelection();

        } else if (id == R.id.editor_background_custom) {
            // Clears the controller's selection and highlights blur. The color button is left
            // unselected and the canvas size is sent with the current tab and pattern indices.
            IController iController4 = this.controller;
            if (iController4 != null) {
                iController4.clearSelection();
            }

            this.patternRecycler.setVisibility(View.GONE);
            this.colorLayout.setVisibility(View.GONE);
            ColorAdapter colorAdapter = this.colorAdapter;
            if (colorAdapter != null) {
                colorAdapter.setSelectedIndex(-1);
            }
            this.blurButton.setSelected(true);
            tintIcon(this.blurButton, true);
            this.colorButton.setSelected(false);
            tintIcon(this.colorButton, false);

            IController iController5 = this.controller;
            if (iController5 != null) {
                iController5.setCanvasSize(this.selectPosition, this.pageSelectPosition);
            }


        } else if (id == R.id.editor_background_blur) {
            // Either branch leaves the tab deselected and isCustomImage set to true. Turning blur
            // on also hides the patterns and palette, and the radius is resent through selectPage.
            this.isShowColor = false;
            this.selectPosition = -1;
            if (this.blurButton.isSelected()) {
                this.blurButton.setSelected(false);
                this.blurLayout.setVisibility(View.GONE);
                tintIcon(this.blurButton, false);
            } else {
                this.blurButton.setSelected(true);
                this.blurLayout.setVisibility(View.VISIBLE);
                this.patternRecycler.setVisibility(View.GONE);
                this.colorLayout.setVisibility(View.GONE);
                this.colorButton.setSelected(false);
                tintIcon(this.colorButton, false);
                tintIcon(this.blurButton, true);
            }
            IController iController6 = this.controller;
            if (iController6 != null) {
                iController6.setCanvasSize(this.selectPosition, this.pageSelectPosition);
                this.controller.selectPage(this.blurRadius);
            }
            this.tabAdapter.setSelectedIndex(this.selectPosition);
            this.isCustomImage = true;
            clearColorSelection();
        } else if (id == R.id.editor_background_custom_color || id == R.id.editor_background_custom_color_select_border) {

            // The picker starts from colorParams and writes its results into this fragment's
            // fields through the listener below.
            ColorPickerPopup colorPickerPopup = new ColorPickerPopup(getActivity(), colorParams, this.typeStyle);
            colorPickerPopup.listener = (new ColorPickerPopup.ColorPickerListener() {
                @Override
                public final void onColorChanged(int i, ColorValue value) {
                    // Nothing changes without a controller. Otherwise colorPosition is set to -1
                    // before the adapter call, so the palette highlight clears and the custom
                    // swatch takes over.
                    IController iController = BackgroundFragment.this.controller;
                    if (iController != null) {
                        colorParams = value;
                        colorPosition = -1;
                        selectColor = i;
                        isCustomImage = false;

                        iController.applyOperation(i, value);
                        clearColorSelection();
                        colorAdapter.setSelectedIndex(colorPosition);
                        isCustomColor = true;
                        setCustomColorSelected(true);
                    }
                }

                @Override
                public final void onConfirm() {

                }
            });
            colorPickerPopup.showAtLocation(colorPickerPopup.contentView, 80, 0, 0);
        }
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.blurRadius = progress;
        this.valueText.setText("" + progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.controller != null) {
            this.controller.selectPage(this.blurRadius);
        }
    }

    @Override
    public final void onCustomImageSelected(boolean isCustom) {
        if (isCustom || !this.isCustomImage) {
            this.isCustomImage = isCustom;
        }

        if (this.isCustomImage) {
            this.isShowColor = false;
            this.blurLayout.setVisibility(View.VISIBLE);
            this.blurButton.setSelected(true);
            tintIcon(this.blurButton, true);

            this.selectPosition = -1;
            CollageBackgroundHeadAdapter collageBackgroundHeadAdapter = this.tabAdapter;
            if (collageBackgroundHeadAdapter != null) {
                collageBackgroundHeadAdapter.setSelectedIndex(-1);
            }

            clearColorSelection();
        } else {

            // Leaving custom image mode returns to whichever of color or pattern mode isShowColor
            // records, and then hides the blur controls.
            if (this.isShowColor) {

                toggleVisibility(this.colorLayout);
                this.patternRecycler.setVisibility(View.GONE);
                this.colorButton.setSelected(true);
                tintIcon(this.colorButton, true);
                this.colorAdapter.setSelectedIndex(this.colorPosition);
            } else {
                // move the selection and refresh both the new and the previous item
                CollageBackgroundAdapter patternAdapter = this.patternAdapter;
                int i = this.pageSelectPosition;
                patternAdapter.previousIndex = patternAdapter.selectedIndex;
                patternAdapter.selectedIndex = i;
                patternAdapter.notifyItemChanged(i);
                patternAdapter.notifyItemChanged(patternAdapter.previousIndex);
                this.patternRecycler.setVisibility(View.VISIBLE);
                this.tabAdapter.setSelectedIndex(this.selectPosition);
            }
            this.blurLayout.setVisibility(View.GONE);
            this.blurButton.setSelected(false);
            tintIcon(this.blurButton, false);
        }
    }

    /**
     * Always leaves blur mode first. A true argument opens the palette through toggleVisibility
     * and shows the custom swatch when isCustomColor is set; false goes back to the patterns.
     */
    public final void updateColorMode(boolean isColorMode) {
        this.blurLayout.setVisibility(View.GONE);
        this.blurButton.setSelected(false);
        tintIcon(this.blurButton, false);
        if (isColorMode) {
            if (this.isCustomColor) {
                setCustomColorSelected(true);
            } else {
                setCustomColorSelected(false);
            }
            toggleVisibility(this.colorLayout);
            this.patternRecycler.setVisibility(View.GONE);
            this.colorButton.setSelected(true);
            tintIcon(this.colorButton, true);
            this.colorAdapter.setSelectedIndex(this.colorPosition);
        } else {
            this.colorLayout.setVisibility(View.GONE);
            this.patternRecycler.setVisibility(View.VISIBLE);
            tintIcon(this.colorButton, false);
            this.colorButton.setSelected(false);
            setCustomColorSelected(false);
        }
    }

    /**
     * Does nothing in DEFAULT style. Otherwise a selected icon gets editor_theme_color and an
     * unselected one gets tintColor.
     */
    public final void tintIcon(AppCompatImageView imageView, boolean isSelected) {
        if (this.typeStyle != IController.TypeStyle.DEFAULT) {
            if (isSelected) {
                imageView.setColorFilter(getResources().getColor(R.color.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                imageView.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
