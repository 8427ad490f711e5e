/*
 * Runs the dual-exposure panel of the photo editor, where a second photo is blended over the
 * current image with a chosen blend mode and strength, then masked with an eraser or draw brush.
 * Picking a photo in the gallery comes back through onActivityResult, which builds a blend layer
 * (and, for a single photo, a brush mask layer) on the host activity and starts PreviewLoadTask.
 * That task renders one thumbnail per blend mode for the adapter, and its result feeds the
 * selected mode and alpha back through the DualExposureCallback. The seek bars, radio group and
 * buttons push strength, brush size, brush mode and adjust target through that same callback. OK
 * collects the sticker geometry and brush paths into exposureParams, records a history step, hands
 * the result to the sticker layer and closes the panel through WeakHandler; cancel and
 * onDestroyView restore the stickers and tools instead.
 */
package editor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.DualExposureCallback;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import editor.adapter.DualExposureAdapter;
import app.filter.BlendLayer;
import editing.EditorSteps;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.ExposureCallbacks;
import app.layout.model2.KeyframeLayer;
import app.collage.layer.BlendSticker;
import app.collage.layer.BrushLayer;
import app.collage.layer.TransformableItem;
import editor.EditorFactory;
import app.glide.GallerySelectLauncher;
import app.bitmap.EditState;
import app.bitmap.PooledBitmap;
import app.editor.layer.BaseElementLayer;
import layer.BrushMaskLayer;
import app.editor.layer.DualExposureLayer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.ElementListener;
import editor.LayerEditorView;
import app.image.edit.ShapeParams;
import editor.sticker.EditorSticker;
import app.collage.resources.EditorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for clicks, the brush radio group, the adapter's blend-mode items and
 * both seek bars, so every UI event lands in one of the methods below and shares the fields of
 * this instance.
 */
public class DualExposureFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DualExposureAdapter.DualExposureListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Preview items built by PreviewLoadTask, one per blend mode; the adapter gets its own copy of
     * them in onPostExecute.
     */
    public ArrayList<BlendLayer> items = new ArrayList<>();
    /**
     * Posts the close-panel message after OK; it is created in onViewCreated and removed and
     * nulled in onDestroy.
     */
    public WeakHandler handler;
    public com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Second photo decoded by Glide in PreviewLoadTask as a square, center-cropped, rounded
     * thumbnail of exposureSize pixels; it is drawn over each preview and shown on the replace
     * button.
     */
    public Bitmap loadedBitmap;
    /**
     * Base image for the previews; PreviewLoadTask scales it to fit 200 pixels and replaces this
     * field with the scaled copy.
     */
    public Bitmap thumbBitmap;
    public RequestBuilder<Bitmap> requestBuilder;
    public DualExposureAdapter adapter;
    public Paint paint;
    /**
     * The preview item at selectedIndex after the last PreviewLoadTask run; it is sent to the
     * callback with setBlendLayer.
     */
    public BlendLayer selectedItem;
    /**
     * Path of the picked photo, the first entry of the gallery result; an empty or null value
     * keeps the strength controls disabled.
     */
    public String imagePath;
    /**
     * Blend opacity on a 0 to 255 scale; the seek bar shows it as 0 to 100, so the default 204
     * appears as 80.
     */
    public int strength = 204;
    /**
     * Last size seek-bar progress, kept so the size value can be shown again when the brush tab is
     * reopened.
     */
    public int sizeValue = 50;
    /**
     * Brush width in pixels, derived from the size seek bar in onViewCreated and
     * onProgressChanged.
     */
    public int brushSize = 10;
    /**
     * Brush mode passed to the callback: 1 while the eraser is chosen, 2 while draw is chosen.
     */
    public int mode = 1;
    public String[] blendModeNames;
    public RecyclerView recyclerView;
    public AppCompatImageView dualExposureView;
    public AppCompatImageView exposureAdjustView;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public RadioGroup operateGroup;
    public AppCompatRadioButton eraserRadio;
    public AppCompatRadioButton drawRadio;
    public LinearLayout operateLayout;
    public AppCompatSeekBar strengthSeekBar;
    public AppCompatSeekBar sizeSeekBar;
    public View coverView;
    public ProgressBar progressBar;
    /**
     * Side length in pixels of the square photo thumbnail that Glide loads.
     */
    public int exposureSize;
    public IController controller;
    /**
     * Index into items of the blend mode picked for the callback; onPostExecute sets it back to 0.
     */
    public int selectedIndex = 0;
    /**
     * Set by the cancel and OK buttons so that onDestroyView does not restore stickers and tools a second
     * time.
     */
    public boolean finished = false;
    public int radius = 0;
    public AppCompatTextView strengthText;
    public AppCompatImageView replaceView;
    public AppCompatTextView replaceTitle;
    public LinearLayout adjustLayout;
    public AppCompatRadioButton resetRadio;
    /**
     * Colour scheme taken from the controller; DEFAULT keeps the initializer colours below, WHITE
     * loads the white-mode resources in onCreate.
     */
    public IController.TypeStyle typeStyle;
    public int themeColor;
    public int backgroundColor;
    public int thumbColor;
    public int trackColor;
    public View replaceCoverView;
    public ConstraintLayout mainLayout;
    public LottieAnimationView lottieView;
    public AppCompatTextView tipText;
    public AppCompatTextView strengthLabel;
    public AppCompatTextView titleText;

    {
        // Defaults used when there is no controller or its style is DEFAULT; onCreate overrides
        // them only for the WHITE style.
        typeStyle = IController.TypeStyle.DEFAULT;
        themeColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        thumbColor = Color.BLACK;
        trackColor = Color.BLACK;
    }

    /**
     * Callback to the editor; each use casts it to DualExposureCallback, so it must be that type
     * or the cast throws.
     */
    public ExposureCallbacks editorCallback;

    /**
     * Blend modes matched by index to blendModeNames; both hold seven entries and PreviewLoadTask
     * indexes this array with the names' positions, so they must stay the same length and order.
     * The null first entry clears the paint's transfer mode, giving a plain alpha draw.
     */
    public Xfermode[] xfermodes = new Xfermode[]{null, new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN), new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY), new PorterDuffXfermode(PorterDuff.Mode.ADD),
            new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)};
    /**
     * Parameters of the exposure that OK records in the history step: alpha, image path tag,
     * geometry, blend index and brush paths.
     */
    public ShapeParams exposureParams = new ShapeParams();
    /**
     * History states produced by OK, passed to the sticker layer's save pipe.
     */
    public ArrayList resultItems = new ArrayList();
    /**
     * Snapshot of the layers of the current history step, taken in onCreate and stored as the new
     * step's temporary layers.
     */
    public ArrayList historyItems = new ArrayList();
    public HistorySteps historySteps;
    /**
     * Which part the callback adjusts: 0 for the blend strength, 1 for the brush mask.
     */
    public int targetIndex = 0;
    /**
     * Set once a photo has been picked; the brush tab refuses to open until then.
     */
    public boolean hasImage = false;

    /**
     * Marks a brush radio button as selected and colours its text: selected buttons always take
     * the editor theme colour, unselected ones take themeColor in non-default styles and
     * backgroundColor, white by default, in the DEFAULT style.
     */
    public void updateRadioButton(AppCompatRadioButton button, boolean selected) {
        if (button != null) {
            button.setSelected(selected);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                if (selected) {
                    button.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    button.setTextColor(themeColor);
                }
            } else {
                if (selected) {
                    button.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    button.setTextColor(backgroundColor);
                }

            }

        }
    }

    /**
     * Tints an icon only in the WHITE style, using the theme colour when selected and themeColor
     * otherwise; other styles leave the current colour filter in place.
     */
    public void updateImageTint(AppCompatImageView imageView, boolean selected) {
        if (typeStyle == IController.TypeStyle.WHITE) {
            if (selected) {
                imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.editor_theme_color));
            } else {
                imageView.setColorFilter(themeColor);
            }
        }

    }

    /**
     * Tints the top compound drawable, index 1 in left-top-right-bottom order, of a radio button
     * in non-default styles; the button must have a top drawable or the filter call fails on null.
     */
    public void applyRadioIconTint(AppCompatRadioButton button, boolean selected) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            Drawable drawable = button.getCompoundDrawables()[1];
            if (selected) {
                drawable.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data){
            if (requestCode == 88){
                ArrayList<String> list = data.getStringArrayListExtra("key-select-paths");
                if (null != list && !list.isEmpty()){
                    imagePath = list.get(0);
                    // Wraps the picked photo as a sticker config whose path is the photo path.
                    KeyframeLayer config = new KeyframeLayer(0L,"sticker",imagePath);
                    config.keyframeCount = 2;
                    config.path = imagePath;
                    if (this.editorCallback != null) {
                        DualExposureCallback backgroundUpdateCallback = (DualExposureCallback) this.editorCallback;
                        // Editing of the main image is turned off while the exposure layer is
                        // being set up.
                        backgroundUpdateCallback.setEditEnabled(false);
                        EditorSticker sticker = new EditorSticker(config);
                        PhotoEditorActivity activity = backgroundUpdateCallback.activity;
                        // A new exposure layer replaces any earlier one on the activity, so
                        // picking another photo starts a fresh layer.
                        activity.layerStateHolder = new DualExposureLayer(activity, activity.editorModel);
                        DualExposureLayer exposureLayer = activity.layerStateHolder;
                        boolean inCollage = activity.collageEditor != null;
                        int editorWidth = activity.editorView.getEditorWidth();
                        int editorHeight = activity.editorView.getEditorHeight();
                        exposureLayer.stickers.add(sticker);
                        // The blend sticker covers the whole editor area and takes touches so the
                        // user can move and scale the photo.
                        BlendSticker blendSticker = new BlendSticker(exposureLayer, sticker);
                        blendSticker.width = editorWidth;
                        blendSticker.height = editorHeight;
                        blendSticker.touchEnabled = true;
                        blendSticker.isCollage = inCollage;
                        exposureLayer.addElement(blendSticker);
                        activity.editorHolder.addLayer(activity.layerStateHolder);
                        ElementListener elementListener = activity.callbacks;
                        for (BlendSticker blendElement : activity.layerStateHolder.elements) {
                            new WeakReference<>(elementListener);
                        }
                        activity.layerStateHolder.setLayerListener(activity.callbacks);
                        activity.hasDualExposure = true;
                        // Only a free collage has this layer (its other callers check it too).
                        if (activity.bottomBar != null) activity.bottomBar.setVisibility(View.GONE);
                        // A single photo gets an extra brush layer for masking the exposure
                        if (activity.singleEditor != null) {
                            // The brush layer holds the same sticker with the source photo as its
                            // bitmap; drawing stays off until the eraser or draw option turns it
                            // on.
                            activity.stickerLayerController = new BrushMaskLayer(activity, activity.editorModel);
                            BrushMaskLayer brushMaskLayer = activity.stickerLayerController;
                            Bitmap sourceBitmap = activity.singleEditor.sourceBitmap;
                            int brushWidth = activity.editorView.getEditorWidth();
                            int brushHeight = activity.editorView.getEditorHeight();
                            brushMaskLayer.stickers.add(sticker);
                            BrushLayer brushElement = new BrushLayer(brushMaskLayer, sticker);
                            brushElement.viewWidth = brushWidth;
                            brushElement.viewHeight = brushHeight;
                            brushElement.touchEnabled = true;
                            brushElement.isCollage = false;
                            brushElement.layerBitmap = sourceBitmap;
                            brushElement.drawingEnabled = false;
                            brushMaskLayer.addElement(brushElement);
                            activity.editorHolder.addLayer(activity.stickerLayerController);
                        }
                        // The exposure layer is hidden and selected, so input goes to it while the
                        // blended result is drawn through the callback.
                        activity.layerStateHolder.setVisibility(View.GONE);
                        activity.editorHolder.selectLayer(activity.layerStateHolder);
                        backgroundUpdateCallback.activity.setToolsHidden(true);
                    }
                    if (this.exposureParams != null) {
                        // Tags the exposure parameters with the photo path so the saved step knows
                        // which image to blend.
                        this.exposureParams.tag = imagePath;
                    }
                    hasImage = true;

                    // The spinner stays up until PreviewLoadTask's onPostExecute hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    if (thumbBitmap != null) {
                        // Previews are rebuilt only when a base thumbnail has been set; the task
                        // then loads the new photo and redraws every blend mode.
                        new PreviewLoadTask().execute();
                        if (imagePath != null) {
                            try {
                                // Once a photo exists the strength bar and blend list become
                                // usable and the brush icon loses its disabled tint.
                                replaceCoverView.setVisibility(View.VISIBLE);
                                strengthSeekBar.setEnabled(true);
                                coverView.setVisibility(View.GONE);
                                adapter.enabled = true;
                                adapter.notifyDataSetChanged();
                                exposureAdjustView.clearColorFilter();
                                updateImageTint(exposureAdjustView, false);
                            } catch (Exception e) {

                            }

                        }

                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is used only when the host activity implements IController; without it,
        // no callback, style or history is read.
        if (getActivity() instanceof IController) {
            controller = (IController) getActivity();
        }
        if (controller != null) {
            editorCallback = controller.getEditorCallback();
            typeStyle = controller.getTypeStyle();
            historySteps = controller.getHistorySteps();
            if (historySteps != null) {
                // Copies the current step's layers so the new step can refer to the state before
                // the exposure.
                EditState state = historySteps.getCurrentStep();
                historyItems.addAll(state.layers);
            }
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            trackColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
        // Display names in the same order as xfermodes; PreviewLoadTask pairs them by index.
        blendModeNames = new String[]{
                getString(R.string.editor_dual_exposure_normal), getString(R.string.editor_dual_exposure_screen),
                getString(R.string.editor_dual_exposure_lighten), getString(R.string.editor_dual_exposure_darken),
                getString(R.string.editor_dual_exposure_overlay), getString(R.string.editor_dual_exposure_add),
                getString(R.string.editor_dual_exposure_multiple)};
        exposureSize = getResources().getDimensionPixelSize(R.dimen.editor_dual_exposure_size);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        // Shared Glide bitmap request; PreviewLoadTask adds the photo path and requestOptions to
        // it for each load.
        requestBuilder = Glide.with(this)
                .asBitmap()
                .apply(options);
        radius = getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        // Center-crops the photo, rounds its corners by radius and forces an exposureSize square.
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)))
                .override(exposureSize, exposureSize);
        paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        // Near-opaque paint used to draw the photo over each preview thumbnail with the mode's
        // transfer mode.
        paint.setAlpha(230);
        // Builds the blend previews before the view exists; imagePath is only loaded if it has
        // been set by then.
        new PreviewLoadTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_dual_exposure, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending close message so it cannot run after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the panel any way other than cancel or OK still restores the stickers, editing
        // and tools.
        if (!finished && controller != null) {
            EditorSteps steps = controller.getStickerLayer();
            if (steps != null) {
                List<PooledBitmap> stickerItems = steps.getBitmaps();
                controller.showStickers(stickerItems, true);
            }
            if (editorCallback != null) {
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setEditEnabled(true);
                backgroundCallback.activity.setToolsHidden(false);
            }
        }
        // The callback is released so it no longer refers to the activity after the view goes
        // away.
        if (editorCallback != null) {
            editorCallback = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.editor_dual_exposure_recycler);
        dualExposureView = view.findViewById(R.id.editor_dual_exposure);
        exposureAdjustView = view.findViewById(R.id.editor_exposure_adjust);
        cancelButton = view.findViewById(R.id.editor_dualExposureCancel);
        okButton = view.findViewById(R.id.editor_dualExposureOk);
        operateGroup = view.findViewById(R.id.rg_dual_exposure);
        operateLayout = view.findViewById(R.id.editor_dual_operate);
        eraserRadio = view.findViewById(R.id.rb_dual_exposure_eraser);
        drawRadio = view.findViewById(R.id.rb_dual_exposure_draw);
        resetRadio = view.findViewById(R.id.rb_dual_exposure_reset);
        strengthSeekBar = view.findViewById(R.id.editor_dual_exposure_seek_bar);
        sizeSeekBar = view.findViewById(R.id.editor_dual_size_seek_bar);
        strengthText = view.findViewById(R.id.editor_dual_exposure_strength);
        replaceView = view.findViewById(R.id.editor_dual_exposure_replace);
        replaceTitle = view.findViewById(R.id.editor_dual_exposure_replace_title);
        coverView = view.findViewById(R.id.editor_dual_exposure_cover);
        progressBar = view.findViewById(R.id.editor_dual_exposure_progressBar);
        lottieView = view.findViewById(R.id.editor_dual_exposure_lottie);
        tipText = view.findViewById(R.id.editor_dual_exposure_tip);
        replaceCoverView = view.findViewById(R.id.editor_dual_exposure_replace_cover);
        adjustLayout = view.findViewById(R.id.editor_dual_exposure_adjust);
        mainLayout = view.findViewById(R.id.editor_dual_exposure_main);
        strengthLabel = view.findViewById(R.id.editor_dual_exposure_strength_text);
        titleText = view.findViewById(R.id.editor_dual_exposure_title);
        // The fragment listens to the radio group, both seek bars and all clickable views itself.
        operateGroup.setOnCheckedChangeListener(this);
        dualExposureView.setOnClickListener(this);
        // The blend tab starts selected, with the strength bar showing.
        dualExposureView.setSelected(true);
        exposureAdjustView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        replaceView.setOnClickListener(this);

        getActivity();
        // Horizontal list of blend-mode previews; orientation 0 is horizontal.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        // Pass results to RecylerViewAdapter Class
        adapter = new DualExposureAdapter(getActivity(), items);
        adapter.typeStyle = typeStyle;
        adapter.defaultColor = themeColor;
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(10);
        adapter.listener = this;
        // Shows the raw 0 to 255 strength at first; the blend tab and the seek bar later show it
        // as a percentage.
        strengthText.setText(strength + "");
        exposureParams.alpha = strength;
        // Maps the 0 to 255 strength to the 0 to 100 bar: 204 becomes 100 × 204 / 255 = 80.
        strengthSeekBar.setProgress((int) (100f * strength / 255));
        // Brush width is a third of the bar progress in dp, with integer division: progress 50
        // gives 16 dp.
        brushSize = EditorUtils.dpToPx(getActivity(), sizeSeekBar.getProgress() / 3);
        handler = new WeakHandler(this);
        // Without a photo the cover stays over the controls and the strength bar is disabled, and
        // the replace title prompts for an album.
        if (!TextUtils.isEmpty(imagePath)) {
            replaceTitle.setText(getResources().getString(R.string.editor_operate_replace));
            coverView.setVisibility(View.GONE);
            strengthSeekBar.setEnabled(true);
        } else {
            replaceTitle.setText(getResources().getString(R.string.albums));
            coverView.setVisibility(View.VISIBLE);
            strengthSeekBar.setEnabled(false);
        }

        // For Arabic, the animation is mirrored so it reads right to left.
        if (Locale.getDefault().getLanguage() != null && "ar".equals(Locale.getDefault().getLanguage().trim())) {
            lottieView.setScaleX(-1.0f);
        }

        // In non-default styles the texts, icons and seek bars take the theme colours and the
        // blend list is disabled until a photo arrives.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            strengthLabel.setTextColor(themeColor);
            strengthText.setTextColor(themeColor);
            replaceView.setColorFilter(themeColor);
            replaceTitle.setTextColor(themeColor);
            cancelButton.setColorFilter(themeColor);
            okButton.setColorFilter(themeColor);
            titleText.setTextColor(themeColor);
            exposureAdjustView.setColorFilter(themeColor);
            coverView.setVisibility(View.GONE);
            resetRadio.setTextColor(themeColor);
            Drawable thumb = strengthSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progress = strengthSeekBar.getProgressDrawable();
            if (progress != null) {
                progress.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            }
            thumb = sizeSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            progress = sizeSeekBar.getProgressDrawable();
            if (progress != null) {
                progress.setColorFilter(trackColor, PorterDuff.Mode.SRC_ATOP);
            }
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
            applyRadioIconTint(drawRadio, false);
            applyRadioIconTint(resetRadio, false);
        }
        // The brush icon starts with the disabled tint in every style; onActivityResult clears it
        // once a photo is picked.
        exposureAdjustView.setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.editor_dual_un_enable_color));
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Eraser switches the brush layer to erase mode: it is selected, put into edit mode and
        // set to draw with eraser on and draw mode 1.
        if (checkedId == R.id.rb_dual_exposure_eraser) {
            mode = 1;
            updateRadioButton(eraserRadio, true);
            updateRadioButton(drawRadio, false);
            applyRadioIconTint(drawRadio, false);
            applyRadioIconTint(eraserRadio, true);
            if (editorCallback != null) {
                int i = mode;
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                if (backgroundCallback.activity.stickerLayerController != null) {
                    backgroundCallback.activity.editorHolder.selectLayer(backgroundCallback.activity.stickerLayerController);
                    backgroundCallback.activity.stickerLayerController.setVisibility(View.GONE);
                    backgroundCallback.activity.stickerLayerController.setEditMode(true);
                    BrushLayer brushElement = backgroundCallback.activity.stickerLayerController.selected;
                    if (brushElement!=null) {
                        brushElement.setState(16);
                        brushElement.drawingEnabled =true;
                        if (i == 1) {
                            brushElement.eraser = true;
                            brushElement.drawMode =1;
                        } else{
                            brushElement.drawMode = 0;
                            brushElement.eraser = false;
                        }
                    }
                }
            }
            // Selection is shown by setSelected in updateRadioButton, so the group check is
            // cleared so the same button fires again on the next tap; the -1 id that clearCheck
            // reports matches no branch.
            eraserRadio.setChecked(true);
            operateGroup.clearCheck();
        } else if (checkedId == R.id.rb_dual_exposure_draw) {
            // Draw mode 2 is sent to the callback, which applies it to the brush.
            mode = 2;
            updateRadioButton(eraserRadio, false);
            updateRadioButton(drawRadio, true);
            applyRadioIconTint(drawRadio, true);
            applyRadioIconTint(eraserRadio, false);
            if (editorCallback != null) {
                int i = mode;
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setBrushMode(i);
            }
            drawRadio.setChecked(true);
            operateGroup.clearCheck();
        } else if (checkedId == R.id.rb_dual_exposure_reset) {
            // Reset empties every stored and current brush path of the selected brush element and
            // redraws it, removing all masking.
            if (editorCallback != null) {
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                if (backgroundCallback.activity.stickerLayerController != null) {
                    backgroundCallback.activity.stickerLayerController.setVisibility(View.GONE);
                    backgroundCallback.activity.stickerLayerController.setEditMode(true);
                    BrushLayer brushElement = backgroundCallback.activity.stickerLayerController.selected;
                    if (brushElement!=null) {
                        brushElement.setState(16);
                        brushElement.drawingEnabled=true;
                        brushElement.paths.clear();
                        brushElement.savedPaths.clear();
                        brushElement.brushPath.reset();
                        brushElement.linePath.reset();
                        brushElement.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel restores the stickers, editing and tools, then asks the controller to close this
        // fragment without saving.
        if (v.getId() == R.id.editor_dualExposureCancel) {
            // Set before showFragment so that onDestroyView skips its own restore.
            finished = true;
            if (controller != null) {
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    List<PooledBitmap> stickerItems = steps.getBitmaps();
                    controller.showStickers(stickerItems, true);
                }
                if (editorCallback != null) {
                    DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                    backgroundCallback.setEditEnabled(true);
                    backgroundCallback.activity.setToolsHidden(false);
                }
                controller.showFragment(this);
            }
        } else if (v.getId() == R.id.editor_dualExposureOk) {
            // OK is final too, so onDestroyView must not restore the tools again.
            finished = true;
            progressBar.setVisibility(View.VISIBLE);
            if (controller != null) {
                if (editorCallback != null) {
                    // When exposureParams is set, params is that same object, so the geometry
                    // written below also ends up in the history state.
                    ShapeParams params = exposureParams == null ? new ShapeParams() : exposureParams;
                    DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                    // Marks the activity as saving and locks the editor model so no edit gets in
                    // while the result is built.
                    backgroundCallback.activity.isSaving = true;
                    LayerEditorView editorModel = backgroundCallback.activity.editorModel;
                    if (editorModel != null) {
                        editorModel.locked = true;
                    }
                    backgroundCallback.activity.progressBar.setVisibility(View.VISIBLE);

                    BaseElementLayer layerStateHolder = backgroundCallback.activity.layerStateHolder;
                    if (layerStateHolder != null) {
                        BlendSticker selected = (BlendSticker) layerStateHolder.selected;
                        // Input to the exposure layer is blocked while its sticker is read and
                        // removed.
                        layerStateHolder.locked = false;
                        layerStateHolder.inputBlocked =true;
                        if (selected != null && backgroundCallback.activity.editorView != null) {
                            Bitmap bitmap = selected.bitmap;
                            if (bitmap != null) {
                                // Stores the photo size and the editor view's width and height in
                                // the width, height, scaleX and scaleY fields for the save step.
                                params.width = bitmap.getWidth();
                                params.height = bitmap.getHeight();
                                params.scaleX = backgroundCallback.activity.editorView.getWidth();
                                params.scaleY = backgroundCallback.activity.editorView.getHeight();
                                params.bounds = selected.getScaledRect();
                                RectF viewBounds = selected.croppedBounds;
                                params.viewBounds = viewBounds;

                                // The rotation depends on the angle of the top edge and on how the
                                // corners of the sticker are laid out
                                float[] points = selected.cornerPoints;
                                // Angle of the sticker's top edge from its first two corners; a
                                // degenerate edge gives NaN and is treated as 0.
                                float angle = TransformableItem.computeAngle(points[0], points[1], points[2], points[3]);
                                if (Float.isNaN(angle)) {
                                    angle = 0.0f;
                                }
                                // Compares the fourth corner with the first to see if the sticker
                                // is flipped past 90 degrees. For a negative angle the vertical
                                // test decides, otherwise the horizontal one: an angle of 30 with
                                // the fourth corner left of the first gives a rotation of −30 −
                                // 180 = −210.
                                boolean toRight = points[6] > points[0];
                                boolean toBottom = points[7] > points[1];
                                boolean keepAngle = angle < 0.0f ? toBottom : toRight;
                                params.rotation = keepAngle ? -angle : -angle - 180.0f;
                                // Saves the blend-mode index of the sticker, then removes the
                                // sticker from the layer now that its data is copied.
                                params.offset = selected.blendModeIndex;
                                backgroundCallback.activity.layerStateHolder.removeElement(selected);
                            }
                        }
                    }

                    BaseElementLayer brushLayerController = backgroundCallback.activity.stickerLayerController;
                    if (brushLayerController != null) {
                        BrushLayer brushElement = (BrushLayer) brushLayerController.selected;
                        if (brushElement != null) {
                            // The brush paths are handed to the params as they are, then the brush
                            // element is removed from its layer.
                            ArrayList brushPaths = brushElement.paths;
                            params.paths = brushPaths;
                            backgroundCallback.activity.stickerLayerController.removeElement(brushElement);
                        }
                    }
                }

                if (historySteps != null) {
                    // Records the exposure as its own history step, holding the params and the
                    // pre-exposure layer snapshot, with an empty layer list.
                    EditState state = new EditState();
                    state.originId = HistorySteps.HistoryIds.DOUBLE_EXPOSURE;
                    state.overlayParams = exposureParams;
                    state.tempLayers = historyItems;
                    ArrayList bitmapLayers = new ArrayList();
                    state.layers = bitmapLayers;
                    resultItems.add(state);
                    historySteps.addStep(state);
                }
                EditorSteps steps = controller.getStickerLayer();
                if (steps != null) {
                    // Builds the save pipeline from all results recorded so far and shows the
                    // items it returns.
                    List stickerItems = steps.createSavePipe(resultItems,false);
                    controller.showCollageItems(stickerItems);
                }
                // The panel closes once the step is queued.
                handler.sendEmptyMessage(1);
            }
        } else if (v.getId() == R.id.editor_dual_exposure) {
            // Blend tab: shows strength as a percentage, 204 becoming 204 × 100 / 255 = 80, and
            // points the callback at target 0.
            updateImageTint(exposureAdjustView, false);
            updateImageTint(dualExposureView, true);
            int progress = (int) (strength * 100f / 255);
            strengthText.setText(progress + "");
            strengthLabel.setText(getResources().getText(R.string.fenvaro_strength));
            dualExposureView.setSelected(true);
            exposureAdjustView.setSelected(false);
            operateLayout.setVisibility(View.VISIBLE);
            operateGroup.setVisibility(View.GONE);
            strengthSeekBar.setVisibility(View.VISIBLE);
            sizeSeekBar.setVisibility(View.GONE);
            targetIndex = 0;
            if (editorCallback != null) {
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setAdjustTarget(0,mode);
            }
        } else if (v.getId() == R.id.editor_exposure_adjust) {
            // Brush tab: only after a photo is chosen, otherwise a tip toast is shown.
            if (hasImage) {
                // The first tap hides the hint animation and its tip text for good.
                if (lottieView.getVisibility() != View.GONE) {
                    lottieView.playAnimation();
                    lottieView.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                }
                updateImageTint(dualExposureView, false);
                updateImageTint(exposureAdjustView, true);
                // Swaps the strength bar for the size bar and shows the stored size progress in
                // the shared value label.
                strengthSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.VISIBLE);
                strengthText.setText(sizeValue + "");
                strengthLabel.setText(getResources().getText(R.string.fenvaro_size));
                dualExposureView.setSelected(false);
                exposureAdjustView.setSelected(true);
                operateLayout.setVisibility(View.GONE);
                operateGroup.setVisibility(View.VISIBLE);
                // The brush always reopens in eraser mode (1) with target 1, and the callback gets
                // the current width, mode and target.
                mode = 1;
                targetIndex = 1;
                updateRadioButton(eraserRadio, true);
                updateRadioButton(drawRadio, false);
                if (editorCallback != null) {
                    DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                    backgroundCallback.setBrushSize(brushSize);
                    backgroundCallback.setBrushMode(mode);
                    backgroundCallback.setAdjustTarget(targetIndex,mode);
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.editor_dual_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.editor_dual_exposure_replace) {
            // Opening the gallery also dismisses the hint animation.
            if (lottieView.getVisibility() != View.GONE) {
                lottieView.playAnimation();
                lottieView.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
            }
            EditorFactory factory = androidx.activity.AppInstances.editorFactory();
            if (factory != null) {
                GallerySelectLauncher galleryActivityLauncher = factory.getGallerySelectLauncher();
                if (galleryActivityLauncher != null && getActivity() != null) {
                    // Request code 88 must match the check in onActivityResult.
                    galleryActivityLauncher.launch(getActivity(), this, 88);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Strength maps 0 to 100 back to 0 to 255 and truncates: progress 50 gives 50 × 255 / 100
        // = 127.5, so 127.
        if (seekBar.getId() == R.id.editor_dual_exposure_seek_bar) {
            strength = (int) ((float) progress * 255 / 100);
            strengthText.setText(progress + "");
            // The new alpha goes both into the saved params and, through the callback, into the
            // live blend.
            if (exposureParams != null) {
                exposureParams.alpha = strength;
            }
            if (editorCallback != null) {
                int i = strength;
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setBlendAlpha(i);
            }
        } else if (seekBar.getId() == R.id.editor_dual_size_seek_bar) {
            // Brush width uses the same third-of-progress dp rule as onViewCreated, and the
            // progress is kept in sizeValue for the label.
            brushSize = EditorUtils.dpToPx(getActivity(), progress / 3);
            if (editorCallback != null) {
                int i = brushSize;
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setBrushSize(i);
            }
            sizeValue = progress;
            strengthText.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Main-thread handler that closes the panel after OK while holding the fragment only weakly,
     * so a late message does nothing once the fragment is gone.
     */
    public static class WeakHandler extends Handler {
        public final WeakReference<DualExposureFragment> fragmentRef;

        public WeakHandler(DualExposureFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DualExposureFragment fragment = this.fragmentRef.get();
            // Message 1 is the only one handled; it hides the spinner, shows the sticker layer's
            // bitmaps as filters and closes the fragment.
            if (fragment != null && msg.what == 1 && fragment.controller != null) {
                fragment.progressBar.setVisibility(View.GONE);
                EditorSteps steps = fragment.controller.getStickerLayer();
                if (steps != null) {
                    List<PooledBitmap> stickerItems = steps.getBitmaps();
                    fragment.controller.showFilters(stickerItems);
                }
                fragment.controller.showFragment(fragment);
            }
        }
    }

    /**
     * Builds the blend-mode previews off the main thread: loads the photo, shrinks the base
     * thumbnail and draws the photo over a copy of it with each transfer mode.
     */
    public class PreviewLoadTask extends AsyncTask<String, Void, List<BlendLayer>> {
        @Override
        public List<BlendLayer> doInBackground(String... params) {
            // The fields items and loadedBitmap are filled on the worker thread and only handed to
            // the adapter in onPostExecute.
            items.clear();
            com.bumptech.glide.request.FutureTarget futureTarget;
            if (imagePath != null){
                futureTarget =
                        requestBuilder
                                .load(imagePath)
                                .apply(requestOptions)
                                .submit();
                try {
                    // Blocks the worker thread until Glide delivers the photo; on failure
                    // loadedBitmap keeps its earlier value.
                    loadedBitmap = (Bitmap) futureTarget.get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                int width = thumbBitmap.getWidth();
                int height = thumbBitmap.getHeight();
                Matrix matrix = new Matrix();
                float scale = 200 * 1.0f;
                // The same factor scales both sides so the longer side becomes 200 pixels: a 400 ×
                // 300 thumbnail becomes 200 × 150 with factor 0.5.
                float scaleWidth = Math.min(scale / width, scale / height);
                float scaleHeight = Math.min(scale / width, scale / height);
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap resizeBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, width, height, matrix, true);
                if (!thumbBitmap.isRecycled()) {
                    thumbBitmap.isRecycled();
                }
                thumbBitmap = resizeBitmap;
            }
            // One item per blend mode, each pairing a name with the xfermode at that index and
            // storing its index in alpha.
            for (int i = 0; i < blendModeNames.length; i++) {
                BlendLayer item = new BlendLayer();
                item.sourceBitmap = thumbBitmap;
                if (loadedBitmap != null) {
                    item.maskBitmap = loadedBitmap;
                }
                item.name = blendModeNames[i];
                item.xfermode = xfermodes[i];
                item.alpha = i;
                items.add(item);
            }
            // The selection must be taken after items is filled, so selectedIndex has to be within
            // the seven modes.
            selectedItem = items.get(selectedIndex);
            BlendLayer item;
            if (loadedBitmap != null) {
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    Bitmap sourceBitmap = item.sourceBitmap;
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        RectF rectf = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        try {
                            // Each preview draws onto its own mutable copy so the shared thumbnail
                            // is not changed.
                            sourceBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                        } catch (OutOfMemoryError error) {

                        }
                        Bitmap maskBitmap = item.maskBitmap;
                        if (maskBitmap != null) {
                            Canvas canvas = new Canvas(sourceBitmap);
                            paint.setXfermode(item.xfermode);
                            // Stretches the photo over the whole thumbnail with this mode's
                            // transfer mode and the near-opaque paint.
                            canvas.drawBitmap(maskBitmap, null, rectf, paint);
                        }
                        item.resultBitmap = sourceBitmap;
                    }
                }
            }
            return items;
        }

        @Override
        public void onPostExecute(List<BlendLayer> items) {
            super.onPostExecute(items);
            if (adapter != null) {
                // The adapter's list is replaced by the freshly built items, and the selection
                // returns to the first mode.
                ArrayList<BlendLayer> layers = DualExposureFragment.this.items;
                if (layers != null) {
                    adapter.items.clear();
                    adapter.items.addAll(layers);
                }
                adapter.notifyDataSetChanged();
                selectedIndex = 0;
                recyclerView.smoothScrollToPosition(0);
            }
            progressBar.setVisibility(View.GONE);
            // The loaded photo becomes the replace button's background.
            if (loadedBitmap != null && getActivity() != null) {
                Drawable drawable = new BitmapDrawable(getActivity().getResources(), loadedBitmap);
                replaceView.setBackgroundDrawable(drawable);
            }
            // The callback gets the current alpha and the selected blend item, so the live blend
            // matches the panel.
            if (editorCallback != null) {
                int i = strength;
                DualExposureCallback backgroundCallback = (DualExposureCallback) editorCallback;
                backgroundCallback.setBlendAlpha(i);
                DualExposureCallback blendCallback = (DualExposureCallback) editorCallback;
                blendCallback.setBlendLayer(selectedItem);
            }
        }
    }
}
