/*
 * Drives the photo editor's brush panel. When attached, it builds the brush, colour and
 * magic-sticker adapters. When its view is created, it binds the panel's buttons and seek bars.
 * Each choice goes to the editor through brushListener cast to EditorCallbackImpl. Many actions
 * also work directly on the current layer when it is a BrushLayer, changing its selected drawing
 * element or all of its elements. Shared fields such as brushType, brushColor, brushSize, textSize
 * and applyBrushProgress carry the current choice between the tab handlers, the seek bar callbacks
 * and the colour callbacks, so each handler re-sends them with textSize in text mode and brushSize
 * otherwise. The confirm and cancel buttons set finished before closing, which makes onDestroyView
 * skip hiding the layer and recycling its cached bitmaps.
 */
package editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallbackImpl;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.model.BrushLine;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.collage.layer.DrawableSticker.EditorHost;
import app.collage.resources.EditorUtils;
import app.bitmap.EditState;
import app.edit.Layer;
import app.editor.layer.BrushLayer;
import app.filter.ColorValue;
import app.filter.FrameAnimation;
import editor.adapter.BrushSizeAdapter;
import editor.adapter.ColorAdapter;
import editor.adapter.MagicBrushAdapter;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorCallback2;

import java.util.ArrayList;

public class BrushFragment extends Fragment implements View.OnClickListener, ColorAdapter.ColorSelectionListener, BrushSizeAdapter.BrushSizeListener, MagicBrushAdapter.MagicBrushListener, SeekBar.OnSeekBarChangeListener, EditorHost, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Doubles as the index of the text entry. When applyBrushProgress equals this value the panel
     * is in text mode, where the text seek bar, textSize and textProgress replace the size ones
     * and applyBrushType takes its text case.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Taken from the activity's getImageAdjuster in onCreate. Every editor call casts it to
     * EditorCallbackImpl and reaches the activity through its this$0 field, so while it is null
     * those calls are skipped.
     */
    public EditorCallback2 brushListener;
    public IController controller;
    public AppCompatImageButton brushBackButton;
    public AppCompatImageButton brushConfirmButton;
    public AppCompatImageButton brushTabButton;
    public AppCompatImageButton colorTabButton;
    public AppCompatImageButton sizeTabButton;
    public AppCompatImageButton eraserTabButton;
    public AppCompatImageButton magicTabButton;
    public ImageView stampTabButton;
    public SeekBar sizeSeekBar;
    public SeekBar textSeekBar;
    public EditText inputText;
    public AppCompatImageButton undoButton;
    public AppCompatImageButton redoButton;
    public LinearLayout bottomTabLayout;
    public LinearLayout mainLayout;
    public LinearLayout customLayout;
    public AppCompatImageView customColorButton;
    public AppCompatTextView customColorSelectBorderButton;
    public CircleImageView absorbColorButton;
    public ImageView originalButton;
    public RecyclerView colorRecyclerView;
    public RecyclerView brushRecyclerView;
    /**
     * Tracks whether toggleTab last showed brushRecyclerView: true after the list is made visible,
     * false after a repeat tap on the same tab hides it.
     */
    public boolean hideKeyboard = true;
    /**
     * Last value chosen in the colour picker popup, handed to the next popup; null until the
     * picker is first used.
     */
    public ColorValue customColor;
    /**
     * Read from the isContainEraser argument in onAttach; when false, onViewCreated hides the
     * eraser tab.
     */
    public boolean containEraser = false;
    /**
     * Brush code sent with applyBrush and applyText: defaultType on the draw tab, 5, 6, 7, 10 or 9
     * from applyBrushType's cases 0 to 4, 11 for magic stickers and 12 for the eraser.
     */
    public int brushType = 0;
    /**
     * Replaced in onAttach by the editor_colorPrimaryText colour, and later by the palette and
     * picker callbacks.
     */
    public int brushColor = -65536;
    /**
     * Stroke size outside text mode, kept in step with sizeSeekBar as progress + 5, so the default
     * 10 shows as progress 5. The eraser uses twice this value.
     */
    public int brushSize = 10;
    public ArrayList<BrushOption> brushOptions;
    public BrushSizeAdapter brushAdapter;
    public ColorAdapter colorAdapter;
    public MagicBrushAdapter magicAdapter;
    /**
     * One FrameAnimation per magic icon, built in onAttach; applyBrushProgress and applyBrushType
     * use the list index to look an entry up.
     */
    public ArrayList<Object> magicItems = new ArrayList<>();

    /**
     * Index of the chosen magic entry, with -1 meaning none chosen yet. The draw and eraser tabs
     * turn 0 back into -1 so the size scale applies, and the magic tab turns -1 into 0, which is
     * the text entry.
     */
    public int applyBrushProgress = -1;
    /**
     * Brush type restored whenever the draw tab is tapped.
     */
    public int defaultType = 0;
    /**
     * Text size in text mode, kept as textSeekBar progress + 20, so the default 35 shows as
     * progress 15.
     */
    public int textSize = 35;
    /**
     * Text sent with applyText; replaced by the editor_brush_default_text string whenever the
     * input box is empty.
     */
    public String brushText = "";
    /**
     * Set by the cancel and confirm buttons before closing. onDestroyView then leaves the brush
     * layer alone, and onGlobalLayout removes its own listener.
     */
    public boolean finished = false;
    /**
     * Bottom margin currently applied to mainLayout for the soft keyboard; 0 means no lift.
     * onGlobalLayout compares against it so it does not set equal layout params again.
     */
    public int keyboardOffset = 0;
    /**
     * Scales last sent to the editor for text mode and for size mode, stored apart so
     * applyCurrentProgress can restore the right one when the mode changes.
     */
    public float textProgress = 0f;
    public float sizeProgress = 0f;
    public IController.TypeStyle controllerStyle = IController.TypeStyle.DEFAULT;
    /**
     * Tints used for the WHITE type style. onCreate swaps in resource colours for that style, and
     * onViewCreated applies them whenever the style is not DEFAULT.
     */
    public int styleColor = Color.BLACK;
    public int styleBackground = Color.WHITE;
    public int styleThumbColor = Color.BLACK;
    public int styleTrackColor = Color.BLACK;
    /**
     * Sticker frames per magic entry, indexed like magicIcons; the first five rows are empty, so
     * only entries from index 5 on carry frames.
     */
    public Drawable[][] stickerDrawables;
    /**
     * Icon of each magic entry; its length sets how many entries onAttach builds.
     */
    public int[] magicIcons = {
            R.mipmap.ic_magic_1,
            R.mipmap.ic_magic_2,
            R.mipmap.ic_magic_3,
            R.mipmap.ic_magic_8,
            R.mipmap.ic_magic_7,
            R.mipmap.ic_magic_5,
            R.mipmap.ic_magic_6,
            R.mipmap.ic_magic_9,
            R.mipmap.ic_magic_10,
            R.mipmap.ic_magic_11,
            R.mipmap.ic_magic_12};
    /**
     * Per-entry value stored in FrameAnimation.frameDuration. On the magic tab, 2 shows the custom
     * colour layout and 0 or 1 hides it. Only the first magicIcons.length values are read.
     */
    public int[] magicTypes = {
            2, 2, 2, 2,
            2, 0, 0, 0,
            0, 0, 0, 0};

    /**
     * Brush list selection restored when the draw tab is tapped.
     */
    public int savedSizeIndex = 0;


    /**
     * Last tab tapped: 0 draw, 1 colour, 2 size, 3 eraser, 9 magic. toggleTab compares against it
     * to recognise a repeat tap.
     */
    public int currentTab;
    /**
     * True while the absorb button waits for a colour picked from the image. Cleared by
     * onColorAdjusted or when the magic tab opens, each time restoring the absorb icon.
     */
    public boolean isColorPicking = false;


    /**
     * Builds the adapters before any view exists, so onViewCreated can attach them directly. The
     * five brush options carry types 0 to 4. The magic list pairs each icon with the frame row and
     * type at the same index. The resource colour and default text set here overwrite the field
     * values of brushColor and brushText.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        brushOptions = new ArrayList<>();

        BrushOption brush1 = new BrushOption(R.drawable.editor_ic_brush_curve, R.drawable.editor_ic_brush_size1, 0);
        BrushOption brush2 = new BrushOption(R.drawable.editor_ic_brush_arrowhead, R.drawable.editor_ic_brush_size2, 1);
        BrushOption brush3 = new BrushOption(R.drawable.editor_ic_brush_straight, R.drawable.editor_ic_brush_size3, 2);
        BrushOption brush4 = new BrushOption(R.drawable.editor_ic_brush_square, R.drawable.editor_ic_brush_size4, 3);
        BrushOption brush5 = new BrushOption(R.drawable.editor_ic_brush_circle, R.drawable.editor_ic_brush_size5, 4);

        brushOptions.add(brush1);
        brushOptions.add(brush2);
        brushOptions.add(brush3);
        brushOptions.add(brush4);
        brushOptions.add(brush5);

        brushAdapter = new BrushSizeAdapter(context, brushOptions);
        brushAdapter.listener = this;

        colorAdapter = new ColorAdapter(context);
        Resources resources = context.getResources();
        brushColor = resources.getColor(R.color.editor_colorPrimaryText);
        brushText = resources.getString(R.string.editor_brush_default_text);
        colorAdapter.listener = this;
        stickerDrawables = new Drawable[][]{
                {},
                {},
                {},
                {},
                {},
                {
                        resources.getDrawable(R.mipmap.love5),
                        resources.getDrawable(R.mipmap.start),
                        resources.getDrawable(R.mipmap.love4),
                        resources.getDrawable(R.mipmap.start),
                        resources.getDrawable(R.mipmap.love2),
                        resources.getDrawable(R.mipmap.start)
                },
                {//love
                        resources.getDrawable(R.mipmap.love5),
                        resources.getDrawable(R.mipmap.love2),
                        resources.getDrawable(R.mipmap.love6),
                        resources.getDrawable(R.mipmap.love7),
                        resources.getDrawable(R.mipmap.love8),
                        resources.getDrawable(R.mipmap.love9),
                        resources.getDrawable(R.mipmap.love10),
                        resources.getDrawable(R.mipmap.love11),
                        resources.getDrawable(R.mipmap.love12),
                },
                {//watercolor
                        resources.getDrawable(R.mipmap.watercolor_love1),
                        resources.getDrawable(R.mipmap.watercolor_love2),
                        resources.getDrawable(R.mipmap.watercolor_love3),
                        resources.getDrawable(R.mipmap.watercolor_love4),
                        resources.getDrawable(R.mipmap.watercolor_love5)
                },
                {//lips
                        resources.getDrawable(R.mipmap.red_lips1),
                        resources.getDrawable(R.mipmap.red_lips2),
                        resources.getDrawable(R.mipmap.red_lips3)
                },
                {
                        resources.getDrawable(R.mipmap.start1),
                        resources.getDrawable(R.mipmap.start2),
                        resources.getDrawable(R.mipmap.start3),
                        resources.getDrawable(R.mipmap.start4)
                }, {
                resources.getDrawable(R.mipmap.love_flare1),
                resources.getDrawable(R.mipmap.love_flare2),
                resources.getDrawable(R.mipmap.love_flare3),
                resources.getDrawable(R.mipmap.love_flare4),
                resources.getDrawable(R.mipmap.love_flare5),
                resources.getDrawable(R.mipmap.love_flare6),
                resources.getDrawable(R.mipmap.love_flare7),
                resources.getDrawable(R.mipmap.love_flare8),
                resources.getDrawable(R.mipmap.love_flare9)
        }
        };

        // For index 5, for example, the entry gets ic_magic_5 as its icon, the six-frame row at
        // stickerDrawables[5] and type 0.
        for (int iter = 0; iter < magicIcons.length; iter++) {
            FrameAnimation animation = new FrameAnimation();
            animation.frameIndex = magicIcons[iter];
            animation.frames = stickerDrawables[iter];
            animation.frameDuration = magicTypes[iter];
            magicItems.add(animation);
        }

        magicAdapter = new MagicBrushAdapter(context, magicItems);
        magicAdapter.listener = this;

        // Arguments are optional; without them containEraser stays false and the eraser tab is
        // hidden later.
        Bundle arguments = getArguments();
        if (arguments != null) {
            containEraser = arguments.getBoolean("isContainEraser");
        }

    }

    /**
     * Resolves controller and brushListener only when the host activity implements IController;
     * otherwise both stay null and the editor calls guarded by them are skipped. The WHITE style
     * swaps in its four tint colours here, before onViewCreated reads them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            brushListener = controller.getImageAdjuster();
        }
        if (controller != null) {
            controllerStyle = controller.getTypeStyle();
        }
        if (controllerStyle == IController.TypeStyle.WHITE) {
            styleColor = getResources().getColor(R.color.editor_white_mode_color);
            styleBackground = getResources().getColor(R.color.editor_white);
            styleThumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            styleTrackColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_brush, container, false);
    }

    /**
     * Runs its layer cleanup only when brushListener is set and the panel closed without cancel or
     * confirm. The current BrushLayer then gets 8 passed to setVisibility and its selection
     * dropped. Each element's sample bitmap is recycled, and the elements are then moved to state
     * 8 and refreshed. The toolbar's detail item is shown again when the editor holds more than
     * two layers. The layout listener is removed here in every case.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (brushListener != null) {
            if (!finished) {
                EditorCallbackImpl callback = (EditorCallbackImpl) brushListener;
                Layer layer = callback.this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) {
                    BrushLayer bLayer = (BrushLayer) layer;
                    bLayer.setVisibility(8);
                    bLayer.selected = null;
                    PhotoEditorActivity activity = callback.this$0;
                    // Release cached bitmaps owned by the brush elements
                    for (Object item : bLayer.elements) {
                        app.drawing.BrushLayer b = (app.drawing.BrushLayer) item;
                        if (b != null) {
                            Bitmap cacheBitmap = b.sampleBitmap;
                            // A bitmap is recycled only when it exists, is not yet recycled and
                            // its element marks it ready; the field is then set to null.
                            if (cacheBitmap != null && !cacheBitmap.isRecycled() && b.sampleBitmapReady) {
                                b.sampleBitmap.recycle();
                                b.sampleBitmap = null;
                            }
                        }
                    }
                    // Runs after the cache release: each element is set to state 8
                    // and reattached to the layer before refresh.
                    for (Object item : bLayer.elements) {
                        app.drawing.BrushLayer b = (app.drawing.BrushLayer) item;
                        b.setState(8);
                        b.refresh();
                    }
                }
                if (callback.this$0.editorHolder.layers.size() > 2) {
                    callback.this$0.toolbar.getMenu().findItem(R.id.editor_toolbar_detail).setVisible(true);
                }
            }
        }
        if (inputText != null) {
            inputText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Binds the controls to this fragment as click, seek bar or layout listener, so onClick tells
     * buttons apart by view id and the seek bar callbacks go by mode. Attaches the adapters built
     * in onAttach, starts undo and redo disabled, and sends the first scale to the editor.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        brushBackButton = view.findViewById(R.id.editor_brush_cancel);
        brushBackButton.setOnClickListener(this);
        brushConfirmButton = view.findViewById(R.id.editor_brush_confirm);
        brushConfirmButton.setOnClickListener(this);
        brushTabButton = view.findViewById(R.id.editor_brush_draw);
        brushTabButton.setOnClickListener(this);
        brushTabButton.setSelected(true);
        colorTabButton = view.findViewById(R.id.editor_brush_color);
        colorTabButton.setOnClickListener(this);
        sizeTabButton = view.findViewById(R.id.editor_brush_size);
        sizeTabButton.setOnClickListener(this);
        eraserTabButton = view.findViewById(R.id.editor_brush_eraser);
        magicTabButton = view.findViewById(R.id.editor_brush_magic);
        magicTabButton.setOnClickListener(this);
        stampTabButton = view.findViewById(R.id.editor_brush_clean);
        stampTabButton.setOnClickListener(this);
        sizeSeekBar = view.findViewById(R.id.editor_brush_seekBar);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        inputText = view.findViewById(R.id.editor_brush_input_text);
        undoButton = view.findViewById(R.id.editor_brush_last);
        redoButton = view.findViewById(R.id.editor_brush_next);
        originalButton = view.findViewById(R.id.editor_brush_original);
        LinearLayout bottomTab = view.findViewById(R.id.editor_brush_bottom_tab);
        mainLayout = view.findViewById(R.id.editor_brush_layout);
        textSeekBar = view.findViewById(R.id.editor_brush_text_seekBar);
        bottomTabLayout = view.findViewById(R.id.ll_editor_brush);
        customLayout = view.findViewById(R.id.editor_brush_custom_layout);
        customColorButton = view.findViewById(R.id.editor_brush_custom_color);
        AppCompatImageView customColorSelectButton = view.findViewById(R.id.editor_brush_custom_color_select);
        customColorSelectBorderButton = view.findViewById(R.id.editor_brush_custom_color_select_border);
        absorbColorButton = view.findViewById(R.id.editor_brush_absorb_color);

        customColorSelectBorderButton.setOnClickListener(this);
        customColorButton.setOnClickListener(this);
        textSeekBar.setOnSeekBarChangeListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        originalButton.setOnClickListener(this);
        absorbColorButton.setOnClickListener(this);

        colorRecyclerView = view.findViewById(R.id.editor_brush_color_recycler);
        colorAdapter.listener = this;

        // Without the isContainEraser argument the eraser tab is removed from the layout.
        if (!containEraser) {
            eraserTabButton.setVisibility(View.GONE);
        }
        eraserTabButton.setOnClickListener(this);

        brushRecyclerView = view.findViewById(R.id.editor_brush_recycler);

        // The absorb button is made visible only for the Single editor type; otherwise it keeps
        // the visibility set in the layout.
        if (controller != null && controller.getTypeOfEditor() == IController.TypeOfEditor.Single) {
            absorbColorButton.setVisibility(View.VISIBLE);
        }

        EditorUtils.dpToPx(getContext(), 5.0F);
        // The seek bars hold the sizes minus fixed offsets, which onStopTrackingTouch adds back:
        // brushSize 10 gives progress 5 and textSize 35 gives progress 15.
        sizeSeekBar.setProgress(brushSize - 5);
        textSeekBar.setProgress(textSize - 20);

        RecyclerView.LayoutManager colorLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(colorLayoutManager);

        colorRecyclerView.setAdapter(colorAdapter);

        // Change animations are turned off for the brush list, so the notifyDataSetChanged calls
        // made on each selection redraw its items without animating them.
        LinearLayoutManager brushLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        brushRecyclerView.setLayoutManager(brushLayoutManager);
        ((SimpleItemAnimator) brushRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both adapters take the style and tint here; the magic adapter is attached to the list
        // only when the magic tab opens.
        brushAdapter.typeStyle = controllerStyle;
        brushAdapter.filterColor = styleColor;
        brushRecyclerView.setAdapter(brushAdapter);

        magicAdapter.typeStyle = controllerStyle;
        magicAdapter.filterColor = styleColor;


        // BrushTextWatcher, TextEditorActionListener and TouchPressListener receive this fragment;
        // TouchIgnoreListener does not.
        inputText.addTextChangedListener(new BrushTextWatcher(this));

        inputText.setOnEditorActionListener(new TextEditorActionListener(this));

        inputText.setOnTouchListener(new TouchIgnoreListener());

        originalButton.setOnTouchListener(new TouchPressListener(this));

        // Registered on the input's view tree so that onGlobalLayout runs on each layout pass;
        // onDestroyView and onGlobalLayout remove it.
        inputText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        // On a first creation applyBrushProgress is still -1, so the size branch runs. brushSize
        // 10 gives (10 + 10) × 0.8 = 16 over sizeSeekBar's maximum, for example 0.16 with a
        // maximum of 100. In text mode, textSize 35 gives 35 × 1.2 = 42 over textSeekBar's
        // maximum.
        if (brushListener != null) {
            if (applyBrushProgress == DEFAULT_VALUE) {
                float progress = textSize * 1.2F / textSeekBar.getMax();
                textProgress = progress;
                ((EditorCallbackImpl) brushListener).applyScale(progress, false);
            } else {
                float progress = 1.0f * (brushSize + 10) * 0.8f / sizeSeekBar.getMax();
                sizeProgress = progress;
                ((EditorCallbackImpl) brushListener).applyScale(progress, false);
                // The first strokes take the panel's colour, brush and size.
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }
        }

        // Only a non-default style repaints the panel: backgrounds, button tints, the white
        // original, undo and redo icons, the input's colours, and both seek bars' thumbs and
        // tracks. SRC_ATOP tints the seek bar drawables while keeping their shapes.
        if (controllerStyle != IController.TypeStyle.DEFAULT) {
            bottomTabLayout.setBackgroundColor(styleBackground);
            brushRecyclerView.setBackgroundColor(styleBackground);
            brushConfirmButton.setColorFilter(styleColor);
            brushBackButton.setColorFilter(styleColor);
            brushTabButton.setColorFilter(styleColor);
            magicTabButton.setColorFilter(styleColor);
            stampTabButton.setColorFilter(styleColor);
            eraserTabButton.setColorFilter(styleColor);
            originalButton.setImageResource(R.mipmap.ic_contrast_white);
            undoButton.setImageResource(R.drawable.editor_btn_undo_white);
            redoButton.setImageResource(R.drawable.editor_btn_redo_white);
            mainLayout.setBackgroundColor(styleBackground);
            inputText.setTextColor(styleColor);
            inputText.setHintTextColor(styleColor);

            Drawable drawableSeekBar = sizeSeekBar.getThumb();
            if (drawableSeekBar != null) {
                drawableSeekBar.setColorFilter(styleThumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable drawableSeekBar2 = sizeSeekBar.getProgressDrawable();
            if (drawableSeekBar2 != null) {
                drawableSeekBar2.setColorFilter(styleTrackColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable drawableSeekBar3 = textSeekBar.getThumb();
            if (drawableSeekBar3 != null) {
                drawableSeekBar3.setColorFilter(styleThumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable drawableSeekBar4 = textSeekBar.getProgressDrawable();
            if (drawableSeekBar4 != null) {
                drawableSeekBar4.setColorFilter(styleTrackColor, PorterDuff.Mode.SRC_ATOP);
            }


            // The draw tab starts selected, so it takes the theme colour.
            tintButton(brushTabButton, true);

        }
    }

    /**
     * Marks a tab button active with editor_theme_color or inactive with styleColor. In the
     * DEFAULT style it does nothing, leaving the layout's own tint.
     */
    public final void tintButton(AppCompatImageButton brushTabButton, boolean b) {
        if (controllerStyle != IController.TypeStyle.DEFAULT) {
            if (b) {
                brushTabButton.setColorFilter(getResources().getColor(R.color.editor_theme_color));
            } else {
                brushTabButton.setColorFilter(styleColor);
            }
        }
    }

    @Override
    public final void onColorSelected(final int color, int invertedColor, String text) {
    }

    /**
     * Stores the new colour and sends it with the size of the current mode: textSize in text mode,
     * brushSize otherwise. It also ends absorb mode and restores the absorb icon. When
     * brushListener is null nothing changes, not even brushColor.
     */
    @Override
    @SuppressLint("WrongConstant")
    public final void onColorAdjusted(int color, int position) {
        if (brushListener != null) {
            brushColor = color;
            if (applyBrushProgress == DEFAULT_VALUE) {
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, textSize);
            } else {
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }
            if (isColorPicking) {
                isColorPicking = false;
                absorbColorButton.setImageResource(R.drawable.pe_ic_color_absorption);
            }
        }
    }

    /**
     * Pairs a brush icon with its size icon and the type index 0 to 4 set in onAttach; the list of
     * these options goes to BrushSizeAdapter.
     */
    public final class BrushOption {
        public int iconRes;
        public int sizeIconRes;
        public int type;

        public BrushOption(int iconRes, int sizeIconRes, int type) {
            this.iconRes = iconRes;
            this.sizeIconRes = sizeIconRes;
            this.type = type;
        }
    }

    /**
     * Sends the brush for a list index to the editor. Index 0 gives type 5 and goes through
     * applyText; 1 gives 6, 2 gives 7, 3 gives 10 and 4 gives 9, each through applyBrush. Indices
     * of 5 and up are magic stickers, applied directly to the current BrushLayer's element. The
     * input box is hidden first and shown again only for index 0, so any other index leaves it
     * hidden.
     */
    @SuppressLint("WrongConstant")
    public final void applyBrushType(int activeBrushType) {
        inputText.setVisibility(View.INVISIBLE);

        if (activeBrushType < 5) {
            if (brushListener != null) {
                switch (activeBrushType) {
                    case DEFAULT_VALUE:
                        inputText.setVisibility(View.VISIBLE);
                        brushType = 5;
                        brushText = inputText.getText().toString();
                        // An empty input falls back to the default string, so applyText never
                        // receives empty text from here.
                        if (TextUtils.isEmpty(brushText)) {
                            brushText = getContext().getString(R.string.editor_brush_default_text);
                        }

                        ((EditorCallbackImpl) brushListener).applyText(brushColor, brushType, textSize, brushText);
                        break;
                    case 1:
                        brushType = 6;
                        ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        break;
                    case 2:
                        brushType = 7;
                        ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        break;
                    case 3:
                        brushType = 10;
                        ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        break;
                    case 4:
                        brushType = 9;
                        ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        break;
                    case 5:
                        brushType = 8;
                        ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        break;
                }
            }
        } else {
            // Magic stickers use type 11 and the frame row of the chosen entry; for index 5 that
            // is the six frames of stickerDrawables[5].
            if (brushListener != null) {
                brushType = 11;

                int bColor = brushColor;
                int bSize = brushSize;
                Drawable[] drawables = ((FrameAnimation) magicItems.get(activeBrushType)).frames;

                PhotoEditorActivity activity = ((EditorCallbackImpl) brushListener).this$0;
                BrushLayer bLayer = null;
                Layer layer = activity.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;

                // Without a current BrushLayer nothing is applied beyond brushType. An existing
                // selected element is reconfigured in place; otherwise a new element is created
                // and handed to restoreElement. Either way the width is the first frame's
                // intrinsic width times magicScale, so 60 px at a scale of 0.5 gives a magicWidth
                // of 30. An empty frame array leaves magicWidth as it was.
                if (bLayer != null) {
                    app.drawing.BrushLayer selected = bLayer.selected;
                    if (selected != null) {
                        // State 16 is the same state that clean, undo and redo put the selected
                        // element in before changing it.
                        selected.setState(16);
                        selected.shapeType = 11;
                        selected.setBrushSize(bSize);
                        selected.drawables = drawables;
                        if (drawables != null && drawables.length > 0) {
                            int width = drawables[0].getIntrinsicWidth();
                            selected.magicWidth = width * selected.magicScale;
                        }
                        selected.magicPosition = activeBrushType;

                        selected.setColor2(bColor);
                    } else {
                        // The new element's index comes from the activity's bottomInset, and the
                        // same assignment also writes it to the layer's layerIndex.
                        int index = bLayer.layerIndex = activity.bottomInset;
                        selected = new app.drawing.BrushLayer(bLayer, index);
                        selected.shapeType = 11;
                        selected.setBrushSize(bSize);
                        selected.drawables = drawables;
                        if (drawables != null && drawables.length > 0) {
                            int width = drawables[0].getIntrinsicWidth();
                            selected.magicWidth = width * selected.magicScale;
                        }
                        selected.setColor2(bColor);

                        selected.magicPosition = activeBrushType;
                        bLayer.restoreElement(selected);
                    }
                }
            }
        }
    }

    /**
     * Re-sends the stored scale of one mode, so a tab change restores the scale last set for that
     * mode without moving a seek bar.
     */
    public final void applyCurrentProgress(boolean isText) {
        if (brushListener != null)
            if (isText) {
                ((EditorCallbackImpl) brushListener).applyScale(textProgress, false);
            } else {
                ((EditorCallbackImpl) brushListener).applyScale(sizeProgress, false);
            }
    }

    /**
     * Turns progress into a scale of (progress + 10) × 0.8 over the bar's maximum and stores it by
     * mode, not by which bar moved: progress 5 on a bar of 100 gives 15 × 0.8 / 100 = 0.12. The
     * sizes themselves change only when tracking stops. fromUser is not checked, so the
     * setProgress calls in onViewCreated may also land here before the scale sent there.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (brushListener != null) {
            float curProgress = (progress + 10f) * 0.8f / seekBar.getMax();
            if (applyBrushProgress == DEFAULT_VALUE) {
                textProgress = curProgress;
            } else {
                sizeProgress = curProgress;
            }
            ((EditorCallbackImpl) brushListener).applyScale(curProgress, false);
        }
    }

    /**
     * Sends a scale of 0 with the flag true when a drag begins; the progress changes that follow
     * send their scale with the flag false.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (brushListener != null) {
            ((EditorCallbackImpl) brushListener).applyScale(0.0F, true);
        }
    }

    /**
     * Commits the size when the drag ends by adding back the offset, then re-sends the brush.
     * Progress 15 gives textSize 35 in text mode, or brushSize 20 otherwise.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (brushListener != null) {
            if (applyBrushProgress == DEFAULT_VALUE) {
                textSize = seekBar.getProgress() + 20;
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, textSize);
            } else {
                brushSize = seekBar.getProgress() + 5;
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }
        }
    }

    /**
     * Dispatches by view id. Tab buttons update selection flags, tints, the list's adapter and the
     * mode. Eraser, clean, undo, redo and absorb also change the current layer's elements when
     * that layer is a BrushLayer.
     */
    @SuppressLint("WrongConstant")
    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Setting finished first makes onDestroyView skip its layer cleanup when this panel's view
        // is destroyed.
        if (id == R.id.editor_brush_cancel) {
            finished = true;
            if (controller != null) {
                controller.showFragment(this);
            }
            if (brushListener != null) {
                ((EditorCallbackImpl) brushListener).close();
            }

        } else if (id == R.id.editor_brush_confirm) {
            finished = true;
            if (controller != null) {
                // Drawn strokes are one step of the history, which keeps the photo's filters on.
                HistorySteps steps = controller.getHistorySteps();
                Layer layer = brushListener != null ? ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer : null;
                // A history step is recorded only when at least one element holds a line, so
                // confirming an empty drawing adds none. The step gets a new list holding the
                // current step's layers.
                boolean drawn = false;
                if (layer instanceof BrushLayer) {
                    for (app.drawing.BrushLayer element : ((BrushLayer) layer).elements) {
                        drawn |= element.lines.size() > 0;
                    }
                }
                if (steps != null && drawn) {
                    EditState state = new EditState();
                    state.originId = HistorySteps.HistoryIds.DRAW;
                    state.layers = new ArrayList<>(steps.getCurrentStep().layers);
                    controller.setSelectedItem(state);
                }
                controller.showFragment(this);
            }
            if (brushListener != null) {
                ((EditorCallbackImpl) brushListener).close();
            }

        } else if (id == R.id.editor_brush_draw) {
            // The draw tab shows the custom colour layout and the size bar, restores the saved
            // list selection and resets brushType to defaultType before re-sending the brush.
            customLayout.setVisibility(View.VISIBLE);
            brushRecyclerView.setAdapter(brushAdapter);
            brushRecyclerView.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.INVISIBLE);
            currentTab = 0;

            brushType = defaultType;
            brushAdapter.mode = 0;
            // This default selection is replaced by savedSizeIndex a few lines further on.
            brushAdapter.selectedIndex = brushAdapter.defaultSelectedIndex;
            brushAdapter.notifyDataSetChanged();
            brushTabButton.setSelected(true);
            colorTabButton.setSelected(false);
            sizeTabButton.setSelected(false);
            eraserTabButton.setSelected(false);
            magicTabButton.setSelected(false);
            tintButton(brushTabButton, true);
            tintButton(magicTabButton, false);
            tintButton(eraserTabButton, false);
            if (brushListener != null) {
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }
            textSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            brushAdapter.previousIndex = savedSizeIndex;
            brushAdapter.selectedIndex = savedSizeIndex;
            brushAdapter.notifyDataSetChanged();
            // Leaving text mode: index 0 becomes -1, so applyCurrentProgress sends sizeProgress
            // and later handlers use brushSize.
            if (applyBrushProgress == DEFAULT_VALUE) applyBrushProgress = -1;
            applyCurrentProgress(false);

        } else if (id == R.id.editor_brush_color) {
            // toggleTab runs before currentTab is updated, so a second tap on the colour tab hides
            // or shows the list instead of reopening it.
            toggleTab(1);
            currentTab = 1;
            brushRecyclerView.setAdapter(colorAdapter);
            brushTabButton.setSelected(false);
            colorTabButton.setSelected(true);
            sizeTabButton.setSelected(false);
            eraserTabButton.setSelected(false);
            magicTabButton.setSelected(false);

            tintButton(eraserTabButton, false);

            if (brushListener != null) {
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }

        } else if (id == R.id.editor_brush_size) {
            // Shares brushAdapter with the draw tab, but in mode 2 with its alternate selection.
            // The size button counts as selected only while the list is visible after the toggle.
            brushRecyclerView.setAdapter(brushAdapter);
            toggleTab(2);
            currentTab = 2;
            brushAdapter.mode = 2;
            brushAdapter.selectedIndex = brushAdapter.altSelectedIndex;
            brushAdapter.notifyDataSetChanged();
            brushTabButton.setSelected(false);
            colorTabButton.setSelected(false);
            if (brushRecyclerView.getVisibility() == View.GONE) {
                sizeTabButton.setSelected(false);
            } else {
                sizeTabButton.setSelected(true);
            }
            eraserTabButton.setSelected(false);

            tintButton(eraserTabButton, false);

            magicTabButton.setSelected(false);
            if (brushListener != null) {
                ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
            }

        } else if (id == R.id.editor_brush_eraser) {
            // Every element, not only the selected one, switches to the eraser with shape 12,
            // state 32 and a stroke twice brushSize, so brushSize 10 erases with width 20.
            currentTab = 3;
            brushType = 12;
            if (brushListener != null) {
                float bSize = brushSize * 2;
                BrushLayer bLayer = null;
                Layer layer = ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;
                if (bLayer != null) {
                    for (Object item : bLayer.elements) {
                        app.drawing.BrushLayer b = (app.drawing.BrushLayer) item;
                        b.shapeType = 12;
                        b.eraserSize = bSize;
                        b.eraserPaint.setStrokeWidth(bSize);
                        b.setState(32);
                    }
                }
            }
            eraserTabButton.setSelected(true);
            tintButton(eraserTabButton, true);
            // Both lists lose their selection while erasing, and the size bar replaces the text
            // bar.
            magicAdapter.selectedIndex = -1;
            magicAdapter.previousIndex = -1;
            magicAdapter.notifyDataSetChanged();
            brushAdapter.previousIndex = -1;
            brushAdapter.selectedIndex = -1;
            brushAdapter.notifyDataSetChanged();
            textSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            if (applyBrushProgress == DEFAULT_VALUE) applyBrushProgress = -1;
            applyCurrentProgress(false);

        } else if (id == R.id.editor_brush_magic) {
            // Unlike the other tabs, a repeat tap on magic never hides the list: it is made
            // visible first, and toggleTab is skipped when tab 9 is already open.
            brushRecyclerView.setAdapter(magicAdapter);
            brushRecyclerView.setVisibility(View.VISIBLE);
            if (currentTab != 9) {
                toggleTab(9);
            }
            currentTab = 9;
            brushTabButton.setSelected(false);
            colorTabButton.setSelected(false);
            sizeTabButton.setSelected(false);
            eraserTabButton.setSelected(false);

            tintButton(eraserTabButton, false);
            tintButton(brushTabButton, false);
            tintButton(magicTabButton, true);

            if (brushRecyclerView.getVisibility() == View.GONE) {
                magicTabButton.setSelected(false);
            } else {
                magicTabButton.setSelected(true);
            }

            // The first visit picks entry 0, the text entry, which shows the text bar and hides
            // the size bar; a sticker entry chosen earlier keeps the size bar.
            if (applyBrushProgress == -1) applyBrushProgress = 0;
            if (applyBrushProgress == DEFAULT_VALUE) {
                textSeekBar.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.GONE);
            } else {
                textSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.VISIBLE);
            }

            applyCurrentProgress(applyBrushProgress == DEFAULT_VALUE);

            applyBrushType(applyBrushProgress);
            // The entry's type from magicTypes decides the custom colour layout: entry 0 has 2 and
            // shows it, while entry 5 has 0 and hides it.
            int drawableType = ((FrameAnimation) magicItems.get(applyBrushProgress)).frameDuration;
            switch (drawableType) {
                case 0:
                case 1:
                    customLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    customLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // The magic list's selection follows applyBrushProgress, so reopening the tab
            // highlights the last entry.
            magicAdapter.previousIndex = applyBrushProgress;
            magicAdapter.selectedIndex = applyBrushProgress;
            magicAdapter.notifyDataSetChanged();

            if (isColorPicking) {
                isColorPicking = false;
                absorbColorButton.setImageResource(R.drawable.pe_ic_color_absorption);
            }

        } else if (id == R.id.editor_brush_clean) {
            // Clears the selected element only, passing true to clearAll; without a selected
            // element the tap just marks the button selected.
            stampTabButton.setSelected(true);
            if (brushListener != null) {
                BrushLayer bLayer = null;
                Layer layer = ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;
                if (bLayer != null) {
                    app.drawing.BrushLayer bl = bLayer.selected;
                    if (bl != null) {
                        bl.setState(16);
                        bl.clearAll(true);
                    }
                }
            }
        } else if (id == R.id.editor_brush_last) {
            if (brushListener != null) {
                // result stays -1 unless there is a selected element. It is then stateAdded at the
                // end of the history, stateIdle at its start and 0 in between, and a result of 1
                // disables undo.
                int result = -1;
                BrushLayer bLayer = null;
                Layer layer = ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;
                if (bLayer != null) {
                    app.drawing.BrushLayer bl = bLayer.selected;
                    if (bl != null) {
                        bl.setState(16);
                        // Step one line back in the history and rebuild the visible lines
                        if (--bl.lineCount <= 0) {
                            bl.lineCount = 0;
                        }
                        bl.lines.clear();
                        for (int index = 0; index < bl.lineCount; index++) {
                            bl.lines.add((BrushLine) bl.lineList.get(index));
                        }
                        // With no lines left, the element is marked unsaved.
                        if (bl.lines.size() == 0) {
                            bl.unsaved = true;
                        }
                        // The bounds are rebuilt from scratch: min starts at the element's
                        // bottom-right corner and max at 0, then each non-eraser line widens them.
                        // Lines spanning x 40 to 120 and 80 to 200 leave minX at 40 and maxX at
                        // 200.
                        RectF bounds = bl.bounds;
                        bl.minY = bounds.bottom;
                        bl.minX = bounds.right;
                        bl.maxY = 0.0F;
                        bl.maxX = 0.0F;
                        for (BrushLine line : bl.lines) {
                            if (!line.isEraser()) {
                                bl.minX = Math.min(line.getLeftMin(), bl.minX);
                                bl.minY = Math.min(line.getTopMin(), bl.minY);
                                bl.maxY = Math.max(line.getBottomMax(), bl.maxY);
                                bl.maxX = Math.max(line.getRightMax(), bl.maxX);
                            }
                        }
                        bl.refresh();
                        // With three lines in lineList and lineCount dropping from 3 to 2, result
                        // is 0 and undo stays enabled; dropping to 0 returns stateIdle.
                        int size = bl.lineList.size();
                        int lineIndex = bl.lineCount;
                        if (lineIndex == size) {
                            result = bl.stateAdded;
                        } else if (lineIndex == 0) {
                            result = bl.stateIdle;
                        } else {
                            result = 0;
                        }
                    }
                }

                if (result == 1) {
                    undoButton.setEnabled(false);
                }

                // Redo is enabled after every undo tap.
                redoButton.setEnabled(true);
            }

        } else if (id == R.id.editor_brush_next) {
            if (brushListener != null) {
                // Mirrors undo: lineCount grows by one, up to lineList's size, and the visible
                // lines are rebuilt. Here a result of 2 disables redo, and undo is always
                // re-enabled.
                int result = -1;
                BrushLayer bLayer = null;
                Layer layer = ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;
                if (bLayer != null) {
                    app.drawing.BrushLayer bl = bLayer.selected;
                    if (bl != null) {
                        bl.setState(16);
                        // Step one line forward in the history and rebuild the visible lines
                        if (++bl.lineCount >= bl.lineList.size()) {
                            bl.lineCount = bl.lineList.size();
                        }
                        bl.lines.clear();
                        for (int index = 0; index < bl.lineCount; index++) {
                            bl.lines.add((BrushLine) bl.lineList.get(index));
                        }
                        // Unlike undo, the bounds are not reset first, so they only widen from
                        // their previous values. Any non-eraser line clears unsaved.
                        for (BrushLine line : bl.lines) {
                            if (!line.isEraser()) {
                                bl.unsaved = false;
                                bl.minX = Math.min(line.getLeftMin(), bl.minX);
                                bl.minY = Math.min(line.getTopMin(), bl.minY);
                                bl.maxY = Math.max(line.getBottomMax(), bl.maxY);
                                bl.maxX = Math.max(line.getRightMax(), bl.maxX);
                            }
                        }
                        bl.refresh();
                        int size = bl.lineList.size();
                        int lineIndex = bl.lineCount;
                        if (lineIndex == size) {
                            result = bl.stateAdded;
                        } else if (lineIndex == 0) {
                            result = bl.stateIdle;
                        } else {
                            result = 0;
                        }
                    }
                }

                undoButton.setEnabled(true);
                if (result == 2) {
                    redoButton.setEnabled(false);
                }
            }
        } else if (id == R.id.editor_brush_custom_color || id == R.id.editor_brush_custom_color_select_border) {
            // The popup opens with customColor. Each colour change, not only confirm, stores the
            // value, clears the palette selection with -1 and re-sends the brush at the current
            // mode's size.
            ColorPickerPopup popup = new ColorPickerPopup(getActivity(), customColor, controllerStyle);
            popup.listener = new ColorPickerPopup.ColorPickerListener() {
                @Override
                public final void onConfirm() {

                }

                @Override
                public final void onColorChanged(int color, ColorValue colorValue) {
                    if (controller != null) {
                        customColor = colorValue;
                        brushColor = color;
                        colorAdapter.setSelectedIndex(-1);
                        if (applyBrushProgress == DEFAULT_VALUE) {
                            ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, textSize);
                        } else {
                            ((EditorCallbackImpl) brushListener).applyBrush(brushColor, brushType, brushSize);
                        }
                    }
                }
            };
            // Shown with bottom gravity against the popup's own content view.
            popup.showAtLocation(popup.contentView, Gravity.BOTTOM, 0, 0);

        } else if (id == R.id.editor_brush_absorb_color) {
            // Absorb mode clears the palette selection, switches the icon to its finish state and
            // flags the selected element, if any, to pick a colour. The mode ends in
            // onColorAdjusted or when the magic tab opens.
            if (brushListener != null) {
                isColorPicking = true;
                colorAdapter.setSelectedIndex(-1);
                absorbColorButton.setImageResource(R.drawable.pe_ic_color_absorption_finish);

                BrushLayer bLayer = null;
                Layer layer = ((EditorCallbackImpl) brushListener).this$0.editorHolder.currentLayer;
                if (layer instanceof BrushLayer) bLayer = (BrushLayer) layer;
                if (bLayer != null) {
                    app.drawing.BrushLayer bl = bLayer.selected;
                    if (bl != null) bl.colorPicking = true;
                }
            }
        }
    }

    /**
     * Shows or hides the tool list. A tap on the tab already open flips the list between visible
     * and GONE, tracked in hideKeyboard; a tap on another tab always shows it. Tapping colour
     * twice therefore hides the list, and a third tap shows it again.
     */
    public final void toggleTab(int tabState) {
        if (currentTab == tabState) {
            if (hideKeyboard) {
                hideKeyboard = false;
                brushRecyclerView.setVisibility(View.GONE);
            } else {
                hideKeyboard = true;
                brushRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            hideKeyboard = true;
            brushRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard for the input's window through the system InputMethodManager,
     * reached via the application context. It does nothing while the fragment has no activity.
     */
    public final void hideSoftKeyboard() {
        if (getActivity() != null) {
            Context context = getActivity().getApplication();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
    }

    /**
     * Infers from the window's visible frame whether the soft keyboard is shown, and sets
     * mainLayout's bottom margin to match.
     */
    @Override
    public final void onGlobalLayout() {
        if (getActivity() == null) {
            return;
        }

        int totalHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The keyboard counts as shown when the visible frame ends above two thirds of the window
        // height. A 2400 px window with a frame bottom of 1500 is under 1600, so it counts, with a
        // difference of 900.
        boolean isShow = false;
        int heightDifference = totalHeight - rect.bottom;
        if (totalHeight * 2 / 3 > rect.bottom) {
            isShow = true;
        }

        // Lift the panel above the soft keyboard while it is shown
        if (isShow) {
            // The panel is lifted only by the part of the keyboard that reaches past the bottom
            // tab bar. With a 150 px bar and an 800 px difference, the bottom margin becomes 650.
            // An unchanged margin is not set again, as each new layout pass calls back here.
            if (heightDifference > bottomTabLayout.getHeight() && heightDifference - bottomTabLayout.getHeight() != keyboardOffset) {
                int bottomMargin = heightDifference - bottomTabLayout.getHeight();
                keyboardOffset = bottomMargin;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, bottomMargin);
                mainLayout.setLayoutParams(params);
            }
        } else {
            // Once the keyboard is gone the margin returns to 0, but only if it had been lifted,
            // so repeated passes create no new layout params. Both branches keep a top margin of
            // 10.
            if (keyboardOffset != 0) {
                keyboardOffset = 0;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                mainLayout.setLayoutParams(params);
            }
        }

        // The listener keeps adjusting the margin on every layout pass and removes itself only
        // once the panel is finished; onDestroyView removes it in every case.
        if (finished) {
            inputText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

}
