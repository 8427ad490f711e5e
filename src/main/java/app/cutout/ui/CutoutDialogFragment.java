/*
 * Runs a full-screen dialog where the user masks out part of an image with brush, shape and eraser
 * tools, then saves the result. onViewCreated binds the views, puts the screen into its starting
 * tool state and starts ShapeLoadTask. That task parses the shape outlines off the main thread
 * and, when no sourceBitmap was supplied, decodes imagePath at a size picked from the image, the
 * orientation and the screen width. onClick switches tools through operateMode and runs undo,
 * redo, preview, reset and save on the CutoutView2. The view calls back through
 * DetailView.DetailCallback; mode drives the undo and redo buttons, and isOk gates whether a saved
 * path is added to the sticker list.
 */
package app.cutout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.view.BaseCutoutView2;
import com.fenvaro.cutout.view.CutoutBgView;
import com.fenvaro.cutout.view.CutoutView2;
import com.fenvaro.cutout.view.DetailView;

import editor.adapter.CutoutShapeAdapter;

import asset.StickerAsset;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import androidx.core.content.ContextCompat;

import app.gallery.callback.GalleryActionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.layout.model2.KeyframeLayer;

import model.CutoutShapeItem;

import androidx.core.graphics.PathParser;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import sticker.CustomStickerFragment;

import com.bumptech.glide.load.MultiTransformation;

import app.system.DisplayUtils;
import util.ViewUtils;

/**
 * Listens to its own buttons, both seek bars, the cutout view and the shape adapter, so all user
 * input and view results arrive in the callbacks below.
 */
public class CutoutDialogFragment extends DialogFragment implements View.OnClickListener, DetailView.DetailCallback,
        SeekBar.OnSeekBarChangeListener, CutoutShapeAdapter.CutoutShapeListener {

    public CutoutView2 cutoutView;
    public CutoutBgView cutoutBgView;
    public AppCompatSeekBar sizeSeekBar;
    public AppCompatImageButton cancelButton, okButton;
    public AppCompatImageView smearView, shapeView, rubberView, smearShutView, resetView;
    public AppCompatImageView lastView, nextView, previewView;
    public RecyclerView recyclerView;
    public LinearLayout adjustLayout, offsetLayout;
    public ProgressBar loadingBar;

    /**
     * Must be a CustomStickerFragment.StickerCallback, because onPathSelected casts it to that
     * type before adding the saved sticker.
     */
    public StickerListener stickerListener;

    /**
     * When set before the view is created, it is shown at once and ShapeLoadTask skips decoding
     * the file; otherwise ShapeLoadTask fills it from imagePath.
     */
    public Bitmap sourceBitmap;
    /**
     * Undo/redo state reported by the cutout view. The start value 3 disables both buttons; see
     * updateUndoRedoState for the other values.
     */
    public int mode = 3;
    /**
     * Set only by the OK button, so onPathSelected adds a sticker only for a save the user asked
     * for.
     */
    public boolean isOk = false;
    public int saveType = 0;
    public String saveName;
    public boolean saveSticker = true;
    /**
     * Active tool, passed to cutoutView.setOperateMode: 0 smear-shut, 1 smear, 2 shape, 3 rubber,
     * going by the button that sets each value.
     */
    public int operateMode = 0;
    public int selectPosition = 0;
    public ArrayList<CutoutShapeItem> shapes = new ArrayList<>();
    /**
     * Icons for the shapes, matched by index to the R.array.cutout_shape path strings. That array
     * may hold at most these twelve entries, because ShapeLoadTask reads imgId[i] for each one.
     */
    public int[] imgId = {R.drawable.ic_cutout_shape1, R.drawable.ic_cutout_shape2,
            R.drawable.ic_cutout_shape3, R.drawable.ic_cutout_shape4,
            R.drawable.ic_cutout_shape5, R.drawable.ic_cutout_shape6,
            R.drawable.ic_cutout_shape7, R.drawable.ic_cutout_shape8,
            R.drawable.ic_cutout_shape9, R.drawable.ic_cutout_shape10,
            R.drawable.ic_cutout_shape11, R.drawable.ic_cutout_shape12};
    public AppCompatSeekBar offsetSeekBar;
    public CutoutShapeAdapter shapeAdapter;
    public String imagePath;
    /**
     * Read from the image's EXIF tags; they stay 0 when the tags are missing, which makes the
     * decode size fall back to 1080.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Orientation code from DisplayUtils; the values 0 and 1 change the decode cap in
     * ShapeLoadTask.
     */
    public int orientation = 3;
    /**
     * Device width in pixels, filled in onViewCreated before ShapeLoadTask starts and used there
     * as a candidate decode cap.
     */
    public int screenWidth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a full-screen theme, so onStart only has to size and tint the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_cutout, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window settings have to be applied in onStart, because the dialog window exists by
        // then; they are skipped when getWindow returns null.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setNavigationBarColor(getResources().getColor(R.color.cutout_colorPrimary));
            window.setStatusBarColor(getResources().getColor(R.color.cutout_colorPrimary));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Match-parent in both directions with bottom gravity, so the dialog fills the screen
            // and uses the input-method slide animation.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
            window.setAttributes(layoutParams);
            Dialog dialog = getDialog();
            FragmentActivity activity = getActivity();
            int barColor = ContextCompat.getColor(activity, R.color.cutout_colorPrimary);
            // Draw edge to edge and tint the system bars
            Window dialogWindow = dialog.getWindow();
            // dialog is getDialog(), so this is the same window already null-checked above.
            dialogWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setNavigationBarColor(barColor);
            dialogWindow.setStatusBarColor(barColor);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are optional; without them the defaults are save type 0, an empty name and
        // saving as a sticker.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt("SaveType", 0);
            saveName = bundle.getString("SaveName", "");
            saveSticker = bundle.getBoolean("SaveSticker", true);
        }

        cutoutView = (CutoutView2) view.findViewById(R.id.cutout);
        cancelButton = (AppCompatImageButton) view.findViewById(R.id.cutoutCancel);
        smearView = (AppCompatImageView) view.findViewById(R.id.cutout_smear);
        shapeView = (AppCompatImageView) view.findViewById(R.id.cutout_shape);
        rubberView = (AppCompatImageView) view.findViewById(R.id.cutout_rubber);
        okButton = (AppCompatImageButton) view.findViewById(R.id.cutoutOk);
        cutoutBgView = (CutoutBgView) view.findViewById(R.id.cutout_bg);
        sizeSeekBar = (AppCompatSeekBar) view.findViewById(R.id.cutout_seekBar);
        lastView = (AppCompatImageView) view.findViewById(R.id.cutout_last);
        nextView = (AppCompatImageView) view.findViewById(R.id.cutout_next);
        previewView = (AppCompatImageView) view.findViewById(R.id.cutout_preview);
        recyclerView = (RecyclerView) view.findViewById(R.id.cutout_recycler);
        adjustLayout = (LinearLayout) view.findViewById(R.id.ll_cutout_adjust);
        loadingBar = (ProgressBar) view.findViewById(R.id.cutout_loading);
        smearShutView = (AppCompatImageView) view.findViewById(R.id.cutout_smear_shut);
        resetView = (AppCompatImageView) view.findViewById(R.id.cutout_reset);
        offsetLayout = (LinearLayout) view.findViewById(R.id.ll_cutout_offset);
        AppCompatTextView textView = (AppCompatTextView) view.findViewById(R.id.editor_cutout_offset_size);
        offsetSeekBar = (AppCompatSeekBar) view.findViewById(R.id.cutout_offset_seekBar);

        cancelButton.setOnClickListener(this);
        smearShutView.setOnClickListener(this);
        smearView.setOnClickListener(this);
        shapeView.setOnClickListener(this);
        rubberView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The cutout view reports undo state, saved paths and completion to this fragment through
        // the DetailCallback methods.
        cutoutView.setCutoutViewListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        lastView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        cancelButton.setColorFilter(Color.WHITE);
        okButton.setColorFilter(Color.WHITE);

        orientation = DisplayUtils.getOrientation(getActivity());
        RequestOptions options = new RequestOptions().transform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .apply(options);

        shapeAdapter = new CutoutShapeAdapter(getActivity());
        getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shapeAdapter);
        shapeAdapter.listener = this;

        // Save type and name must reach the cutout view before any save runs, since OK only
        // triggers the save.
        cutoutView.setSaveType(saveType);
        // A bitmap given before showing is used at once; the width/height ratio, e.g. 1200x800
        // gives 1.5, is given to both the cutout and background views before the bitmap itself.
        if (sourceBitmap != null) {
            float ratio = (1.0f * sourceBitmap.getWidth()) / sourceBitmap.getHeight();
            cutoutView.setBitmapRadio(ratio);
            cutoutView.setBitmap(sourceBitmap);
            cutoutBgView.setBitmapRadio(ratio);
            cutoutBgView.setBitmap(sourceBitmap);
        }
        cutoutView.setSaveName(saveName);
        // The brush starts at the seek bar's raw progress; later moves add 10 in
        // onProgressChanged.
        int brushSize = sizeSeekBar.getProgress();
        cutoutView.setPaintSize(brushSize);
        // Net starting state matches the smear-shut button: that tool selected, the size bar
        // disabled, only the offset row visible with a 17.5 dp bottom margin, and undo and redo
        // disabled because mode starts at 3.
        smearView.setSelected(true);
        cutoutView.setDrawMode(true);
        cutoutView.setCutoutPreview(false);
        setLayoutBottomMargin(offsetLayout, 17.5f);
        sizeSeekBar.setEnabled(false);
        smearShutView.setSelected(true);
        smearView.setSelected(false);
        shapeView.setSelected(false);
        rubberView.setSelected(false);
        recyclerView.setVisibility(View.GONE);
        adjustLayout.setVisibility(View.GONE);
        offsetLayout.setVisibility(View.VISIBLE);
        updateUndoRedoState();

        // Tint each seek bar's thumb and track white; a bar without one of these drawables is left
        // as is.
        Drawable thumbDrawable1 = sizeSeekBar.getThumb();
        if (thumbDrawable1 != null)
            thumbDrawable1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        Drawable seekBarProgressDrawable1 = sizeSeekBar.getProgressDrawable();
        if (seekBarProgressDrawable1 != null)
            seekBarProgressDrawable1.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        Drawable thumbDrawable2 = offsetSeekBar.getThumb();
        if (thumbDrawable2 != null)
            thumbDrawable2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        Drawable seekBarProgressDrawable2 = offsetSeekBar.getProgressDrawable();
        if (seekBarProgressDrawable2 != null)
            seekBarProgressDrawable2.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The spinner stays up until ShapeLoadTask.onPostExecute hides it, after both the shapes
        // and any image are loaded.
        loadingBar.setVisibility(View.VISIBLE);
        Resources resources = getResources();
        Bitmap bitmapHeader = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg);
        cutoutBgView.setCutoutBackgroundBitmap(bitmapHeader);
        // The screen width has to be read before the task starts, because doInBackground uses it
        // in the decode-size choice.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        new ShapeLoadTask().execute();
    }

    /**
     * Maps mode to the buttons: 2 enables only undo (lastView), 1 enables only redo (nextView), 3
     * disables both, and any other value enables both.
     */
    public final void updateUndoRedoState() {
        if (mode == 2) {
            nextView.setEnabled(false);
            lastView.setEnabled(true);
        } else if (mode == 1) {
            nextView.setEnabled(true);
            lastView.setEnabled(false);
        } else if (mode == 3) {
            lastView.setEnabled(false);
            nextView.setEnabled(false);
        } else {
            lastView.setEnabled(true);
            nextView.setEnabled(true);
        }
    }

    /**
     * The layout's params must be LinearLayoutCompat.LayoutParams, or the cast fails; the margin
     * is given in dp and converted to pixels.
     */
    public final void setLayoutBottomMargin(LinearLayout layout, float marginDp) {
        LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) layout.getLayoutParams();
        layoutParams.bottomMargin = ViewUtils.dpToPx(getActivity(), marginDp);
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cutoutCancel) { // Cancel
            dismiss();
        } else if (id == R.id.cutoutOk) {
            // Every tool button except reset does nothing while cutoutView.isUp is false.
            if (!cutoutView.isUp) {
                return;
            }
            // isOk must be set before the save starts, so the path reported back through
            // onPathSelected is added as a sticker.
            isOk = true;
            loadingBar.setVisibility(View.VISIBLE);
            cutoutView.setSave(true);
            cutoutView.commitShape();
            // The preview task is started only when filterResult is 0; otherwise only the save
            // flag and the committed shape are set here.
            if (cutoutView.filterResult == 0) {
                cutoutView.new PreviewTask().execute(new String[0]);
            }
        } else if (id == R.id.cutout_smear_shut) {
            if (!cutoutView.isUp) {
                return;
            }
            // Smear-shut hides the shape list and the size row and keeps only the offset row,
            // lifted 17.5 dp; the size bar is disabled for this tool.
            setLayoutBottomMargin(offsetLayout, 17.5f);
            recyclerView.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);
            operateMode = 0;
            sizeSeekBar.setEnabled(false);
            smearShutView.setSelected(true);
            rubberView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_smear) {
            if (!cutoutView.isUp) {
                return;
            }
            // Smear and rubber both show the size and offset rows with no extra margin and enable
            // the size bar, and both turn the preview off.
            setLayoutBottomMargin(offsetLayout, 0);
            operateMode = 1;
            recyclerView.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            rubberView.setSelected(false);
            smearView.setSelected(true);
            shapeView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_shape) {
            if (!cutoutView.isUp) {
                return;
            }
            // The shape tool shows only the shape list and leaves the draw and preview modes as
            // they are.
            operateMode = 2;
            recyclerView.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            smearShutView.setSelected(false);
            rubberView.setSelected(false);
            smearView.setSelected(false);
            shapeView.setSelected(true);
            previewView.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            // selectPosition becomes -1 and is copied into the adapter's selectedIndex, so
            // entering shape mode clears the highlighted shape; the old row and the new index are
            // both refreshed.
            selectPosition = -1;
            if (shapes != null && selectPosition < shapes.size()) {
                // Move the adapter's selection and refresh the old and new items
                CutoutShapeAdapter adapter = shapeAdapter;
                int position = selectPosition;
                int previous = adapter.previousIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(previous);
                adapter.notifyItemChanged(adapter.selectedIndex);
            }
        } else if (id == R.id.cutout_rubber) { // eraser
            if (!cutoutView.isUp) {
                return;
            }
            setLayoutBottomMargin(offsetLayout, 0);
            operateMode = 3;
            recyclerView.setVisibility(View.GONE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setEnabled(true);
            smearShutView.setSelected(false);
            smearView.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
            shapeView.setSelected(false);
            rubberView.setSelected(true);
            cutoutView.setOperateMode(operateMode);
        } else if (id == R.id.cutout_last) {
            if (!cutoutView.isUp) {
                return;
            }
            // undo returns the new undo/redo state, which is stored in mode and shown on the
            // buttons; drawing mode is restored and the preview turned off.
            mode = cutoutView.undo();
            updateUndoRedoState();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
        } else if (id == R.id.cutout_next) {
            if (!cutoutView.isUp) {
                return;
            }
            mode = cutoutView.redo();
            updateUndoRedoState();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewView.setSelected(false);
        } else if (id == R.id.cutout_preview) {
            if (!cutoutView.isUp) {
                return;
            }
            // Preview toggles: selecting it shows the spinner and asks the view to build the
            // preview, while deselecting it returns straight to drawing mode.
            if (previewView.isSelected()) {
                previewView.setSelected(false);
                cutoutView.setCutoutPreview(false);
                cutoutView.setDrawMode(true);
            } else {
                previewView.setSelected(true);
                loadingBar.setVisibility(View.VISIBLE);
                if (cutoutView.filterResult == 0) {
                    cutoutView.new PreviewTask().execute(new String[0]);
                }
            }
        } else if (id == R.id.cutout_reset) {
            // Reset is not guarded by isUp; it disables undo and redo directly, without changing
            // mode.
            lastView.setEnabled(false);
            nextView.setEnabled(false);
            cutoutView.setCutoutPreview(false);
            cutoutView.setDrawMode(true);
            previewView.setSelected(false);
            // Clear all edits and restore the original size, position and scale
            CutoutView2 view = cutoutView;
            // Clears the history index, all three paths and both history lists, then puts scale
            // back to 1 and shift back to 0 on both the fields and the View itself before
            // rebuilding the matrix.
            view.historyIndex = 0;
            view.drawPath.reset();
            view.eraserPath.reset();
            view.historyData.clear();
            view.visibleData.clear();
            view.strokePath.reset();
            view.scaleX = 1.0f;
            view.scaleY = 1.0f;
            view.shiftX = 0.0f;
            view.shiftY = 0.0f;
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.updateMatrix();
            view.invalidate();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Brush size is progress plus 10, e.g. progress 0 gives 10 and 40 gives 50; showing the
        // point gives a live preview of the brush while dragging.
        if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(true);
            cutoutView.setPaintSize(progress + 10);
            cutoutView.invalidate();
        } else if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            cutoutView.setShowPoint(true);
            // The offset is the progress negated, e.g. progress 20 becomes -20 dp, converted to
            // pixels.
            int progress1 = -seekBar.getProgress();
            cutoutView.setOffset(ViewUtils.dpToPx(getActivity(), progress1));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // On release the offset is sent once more with the point preview hidden; for the size bar
        // only the point is hidden.
        if (seekBar.getId() == R.id.cutout_offset_seekBar) {
            // The dp conversion uses getActivity(), so the final offset is skipped when that returns null.
            if (getActivity() == null) {
                return;
            }
            cutoutView.setShowPoint(false);
            int progress = -seekBar.getProgress();
            cutoutView.setOffset(ViewUtils.dpToPx(getActivity(), progress));
        } else if (seekBar.getId() == R.id.cutout_seekBar) {
            cutoutView.setShowPoint(false);
            cutoutView.invalidate();
        }
    }

    @Override
    public final void onPathSelected(String path) {
        // Paths from the cutout view are ignored unless OK was pressed.
        if (isOk) {
            StickerListener listener = stickerListener;
            if (listener != null) {
                // The listener is the sticker fragment's callback; add the saved cutout as a new sticker there
                CustomStickerFragment.StickerCallback callback = (CustomStickerFragment.StickerCallback) listener;
                if (path != null) {
                    // The saved file is sent to the gallery listener as a sticker layer with two
                    // keyframes, at index 0.
                    KeyframeLayer item = new KeyframeLayer(0L, "sticker", path);
                    item.keyframeCount = 2;
                    item.path = path;
                    GalleryActionListener galleryListener = callback.fragment.callback;
                    if (galleryListener != null) {
                        galleryListener.onMediaSelected(item, 0);
                    }
                    StickerAsset asset = new StickerAsset();
                    asset.path = path;
                    asset.checked = false;
                    // Inserting at index 1 leaves the first entry first and needs the list to hold
                    // at least one item, or add throws; the adapter then gets the whole list
                    // again.
                    callback.fragment.items.add(1, asset);
                    CustomStickerFragment fragment = callback.fragment;
                    fragment.adapter.setStickers(fragment.items);
                }
            }
        }
    }

    /**
     * The cutout view reports a new undo/redo state here after each change, keeping the buttons in
     * step with its history.
     */
    @Override
    public final void onProgressChanged2(int state) {
        mode = state;
        updateUndoRedoState();
    }

    @Override
    public final void onCutoutFinished() {
    }

    @Override
    public final void onEraseToggled(boolean erasing) {
        // The spinner started by OK or preview is hidden; when the flag is true the dialog closes.
        loadingBar.setVisibility(View.GONE);
        if (erasing) {
            dismiss();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onUndo() {
    }

    /**
     * A shape picked from the shape list is handed to the cutout view as its shape outline.
     */
    @Override
    public final void onShapeSelected(int position) {
        selectPosition = position;
        // selectPosition is stored even for an index out of range, such as -1, but only a valid
        // index changes the cutout view's shape path.
        if (shapes != null && position >= 0 && position < shapes.size()) {
            cutoutView.setShapePath(shapes.get(position).path);
        }
    }

    @Override
    public final void onReset() {
        // Clears the highlighted shape by setting selectedIndex to -1 and refreshing the row that
        // was selected.
        CutoutShapeAdapter adapter = shapeAdapter;
        if (adapter != null) {
            int previous = adapter.previousIndex = adapter.selectedIndex;
            adapter.selectedIndex = -1;
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(adapter.selectedIndex);
        }
    }

    /**
     * doInBackground parses the shapes and, if needed, decodes the image on a worker thread;
     * onPostExecute then fills the shape list and installs the bitmap on the main thread.
     */
    public final class ShapeLoadTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected final Bitmap doInBackground(String... strings) {
            requireActivity();
            // Each string is SVG-style path data turned into a Path; shapes is cleared first so a
            // second run does not duplicate entries.
            String[] resourceArray = requireActivity().getResources().getStringArray(R.array.cutout_shape);
            shapes.clear();
            for (int i = 0; i < resourceArray.length; i++) {
                Path path = PathParser.createPathFromPathData(resourceArray[i]);
                CutoutShapeItem shape = new CutoutShapeItem();
                shape.path = path;
                shape.iconRes = imgId[i];
                shapes.add(shape);
            }
            Bitmap bitmap = null;
            // Returns null when a bitmap was already supplied or imagePath is empty, so
            // onPostExecute then only refreshes the shapes.
            if (sourceBitmap == null) {
                String path = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    path = imagePath;
                }

                if (!TextUtils.isEmpty(path)) {
                    ExifInterface exifInterface;
                    try {
                        exifInterface = new ExifInterface(path);
                        // A missing EXIF tag gives null, and Integer.valueOf then throws
                        // NumberFormatException, which is logged and leaves both sizes unchanged.
                        imageWidth = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                        imageHeight = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Pick a decode size from the image's largest side, the orientation and the screen width
                    int width = imageWidth;
                    int height = imageHeight;
                    int screenOrientation = orientation;
                    int maxScaleSize = screenWidth;
                    boolean sticker = saveSticker;
                    // imageSize is a tier from the longest side: under 720 gives 720, 720 to 1079
                    // gives 1080, 1080 to 1919 gives 1440, 1920 to 2999 gives 1920, and 3000 or
                    // more keeps 3000; unknown sizes give 1080. E.g. 1500x1000 gives 1440.
                    int imageSize = 3000;
                    if (width > 0 && height > 0) {
                        int max = Math.max(width, height);
                        if (max < 720) {
                            imageSize = 720;
                        } else if (max >= 1080) {
                            if (max < 1920) {
                                imageSize = 1440;
                            } else if (max < 3000) {
                                imageSize = 1920;
                            }
                        } else {
                            imageSize = 1080;
                        }
                    } else {
                        imageSize = 1080;
                    }
                    // For stickers the cap is 1080 when orientation is 1 and the tier exceeds
                    // 1080, stays at the screen width when orientation is 0 and the tier exceeds
                    // it, and is otherwise 1920. E.g. orientation 0, screen 1080, tier 1920 keeps
                    // 1080.
                    if (sticker) {
                        if (screenOrientation != 1 || imageSize <= 1080) {
                            if (screenOrientation != 0 || imageSize <= maxScaleSize) {
                                maxScaleSize = 1920;
                            }
                        } else {
                            maxScaleSize = 1080;
                        }
                    } else {
                        // Otherwise the cap becomes the tier unless orientation 0 with a tier
                        // above the screen width keeps the screen width, and is then limited to
                        // 1080. E.g. orientation 1 and tier 720 gives 720.
                        if (screenOrientation == 1 && imageSize > 1080) {
                            maxScaleSize = 1080;
                        } else if (screenOrientation != 0 || imageSize <= maxScaleSize) {
                            maxScaleSize = imageSize;
                        }
                        if (maxScaleSize > 1080) {
                            maxScaleSize = 1080;
                        }
                    }
                    RequestOptions options = new RequestOptions();
                    FragmentActivity activity = getActivity();
                    com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = com.bumptech.glide.Glide.with(activity)
                            .asBitmap()
                            .apply(options);
                    RequestOptions requestOptions = new RequestOptions()
                            .override(maxScaleSize, maxScaleSize);
                    FutureTarget target1 = requestBuilder.load(path)
                            .apply(requestOptions)
                            .submit();
                    try {
                        // get blocks this worker thread until the image is decoded; a failure or
                        // interruption is logged and leaves bitmap null.
                        bitmap = (Bitmap) target1.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Bitmap o) {
            super.onPostExecute(o);
            // Runs on the main thread after doInBackground, so the adapter and views can be
            // changed here.
            loadingBar.setVisibility(View.GONE);
            CutoutShapeAdapter adapter = shapeAdapter;
            if (shapes != null) {
                // The adapter gets copies of the parsed shapes, with its old items replaced.
                adapter.items.clear();
                adapter.items.addAll(shapes);
                adapter.notifyDataSetChanged();
            }
            // A null result keeps any bitmap already shown; a loaded one replaces sourceBitmap and
            // goes to both views with its width/height ratio.
            if (o != null) {
                sourceBitmap = o;
                float ratio = (1.0f * o.getWidth()) / sourceBitmap.getHeight();
                cutoutView.setBitmapRadio(ratio);
                cutoutView.setBitmap(sourceBitmap);
                cutoutBgView.setBitmapRadio(ratio);
                cutoutBgView.setBitmap(sourceBitmap);
            }
        }
    }

    /**
     * Declares no methods; onPathSelected relies on casting the instance to the sticker fragment's
     * callback.
     */
    public interface StickerListener {
    }
}
