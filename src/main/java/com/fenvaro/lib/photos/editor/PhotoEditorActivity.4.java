package com.fenvaro.lib.photos.editor;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.edit.Layer;
import canvas.LayerContainer;
import app.edit.LayerStack;
import app.collage.resources.CoverSet;
import editor.LayerEditorView;
import app.collage.layer.TextEditPanel;
import geometry.EditorDefaults;
import launcher.EditorLauncher;
import launchers.DefaultEditorLauncher;
import app.editor.layer.CollageLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.layer.TextLayer;
import layouts.Layout2;
import app.bitmap.EditState;
import app.filter.TextStyle;
import app.image.edit.ImageTransform;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import editor.ui.OperateFragment2;
import editor.ui.FreeBackgroundFragment;
import editor.ui.SplicingCoverFragment;
import editor.ui.LayoutPageFragment;
import editor.ui.CategoryFloatFragment;
import editor.ui.TextEditorFragment;

import callbacks.ActivityCallback;
import callbacks.EditorHost;
import callbacks.AspectRatioListener2;
import listeners.EditorListener;
import resources.ImageSourceHost;
import resources.ResourceLoader;

public class PhotoEditorActivity extends AppCompatActivity implements
        IController,
        ResourceLoader.LoaderListener,
        ImageSourceHost,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        EditorHost,
        AspectRatioListener2,
        ActivityCallback,
        EditorListener,
        Toolbar.OnMenuItemClickListener {

    public ArrayList<Uri> imageUris;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public CoverSet<Layout2> dataLoaderC;
    public LayerEditorView editorModel;
    public LayerStack editorHolder;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public AppCompatImageView compareButton;
    public CollageLayer activeToolEditor;
    public SingleImageLayer singleEditor;
    public EditorView editorView;
    public int statusBarHeight;
    public HistorySteps historySteps;
    public EditorScrollView scrollView;
    public CutoutFragment activeFragment;
    public CategoryFloatFragment bottomPanelFragment;
    public TextEditorFragment stickerFragment;
    public SplicingCoverFragment frameManager;
    public LottieAnimationView loadingAnimation;
    public EditorLauncher adConfig;
    public LayoutPageFragment cropManager;
    public FrameLayout bottomContainer2;
    public FreeBackgroundFragment blurController2;
    public OperateFragment2 borderManager;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorMode = "single";
    public boolean isCompareShown = false;
    public String outputFormat = "JPEG";
    public int scrollStep = 0;
    public boolean hasHistory = false;
    public boolean isPendingSave = false;
    public long lastSaveTime = 0L;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxSize = 1080;
    public boolean transparentBackground = true;
    public boolean autoHideTools = true;
    public boolean busy = false;
    public boolean isCategoryShown = false;
    public EditorSaveListener clickHandler;
    public TextureCallback toolListener;

    /**
     * Always adds a new TextLayer to the stack, even when the text is null or empty. In that case
     * the layer gets no element and no style is applied.
     */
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
            // Android's setShadowLayer removes the shadow when the radius is 0, so adding 1 keeps
            // a shadow. For example, a style radius of 0 becomes 1, and an offset of 3 becomes 6.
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
            // Size is the panel's base size plus the style offset, for example 40 + 10 = 50. It
            // goes on both paints so the outline keeps the same size as the fill.
            float textSize = panel.textSize = panel.baseTextSize + style.textSizeOffset;
            panel.textPaint.setTextSize(textSize);
            panel.strokePaint.setTextSize(panel.textSize);
            // The outline is drawn only when there is a non-zero stroke width.
            if (panel.strokeWidth == 0.0F) {
                panel.drawStroke = false;
            } else {
                panel.drawStroke = true;
            }
            int strokeColor = panel.strokeColor = style.strokeColor;
            panel.strokePaint.setColor(strokeColor);
            panel.shadowColor = style.shadowColor;
            panel.decoration = style.decoration;
            // Paint letter spacing is in ems, so a style value of 25 becomes 0.05 em.
            float letterSpacing = panel.letterSpacing = style.letterSpacing / 500.0F;
            panel.lineSpacing = style.lineSpacing;
            panel.textPaint.setLetterSpacing(letterSpacing);
            panel.strokePaint.setLetterSpacing(panel.letterSpacing);
            panel.textPaint.setShadowLayer(panel.shadowRadius, panel.shadowDx, panel.shadowDy, panel.shadowColor);
            Layout.Alignment alignment = panel.alignment = style.alignment;
            // Any alignment not matched here leaves alignmentName as it was.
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
            // The curve is stored on the style and on the panel before applyCurve. updateLayout
            // then measures the curved text.
            int curve = style.curve;
            panel.textStyle.curve = curve;
            panel.curve = curve;
            panel.applyCurve(curve);
            panel.updateLayout();
            // In splicing mode the text is placed at a fixed spot of the visible area
            if (this.editorType == IController.TypeOfEditor.Splicing) {
                // For an editor width of 1080, text starts at x = 270 and y = 675 plus the current
                // scroll. This keeps it inside the part of the long splice that is on screen.
                float quarterWidth = editorView.getEditorWidth() / 4;
                float startY = 2.5F * quarterWidth + scrollView.getScrollY();
                textLayer.editable = false;
                textLayer.startX = quarterWidth;
                textLayer.startY = startY;
            }
            boolean editable = textLayer.editable;
            // Non-editable layers fix the panel at the layer's start point instead of letting it
            // be placed freely.
            if (!editable) {
                panel.positionSet = true;
                float startX = textLayer.startX;
                float startY = textLayer.startY;
                panel.positionX = startX;
                panel.positionY = startY;
                panel.editable = editable;
            }
            textLayer.addElement(panel);
            textLayer.activeElement = panel;
            compareButton.setVisibility(View.VISIBLE);
            hasHistory = true;
            Random random = panel.random;
            if (random != null) {
                // Each axis moves by 0 to 99 with a random sign. This way, stickers added one
                // after another do not sit exactly on top of each other. Bounds are updated after
                // the move so hit testing follows the new position.
                panel.translate(random.nextInt(100) * (panel.random.nextInt(2) == 1 ? 1 : -1),
                        panel.random.nextInt(100) * (panel.random.nextInt(2) != 1 ? -1 : positiveSign));
                panel.updateBounds();
            }
        }
    }

    @Override
    public final TextureCallback getTextureCallback() {
        return this.toolListener;
    }

    public final void startCutout(Uri uri, int width, int height) {
        // The longer side sets the size limit, so 1200 x 800 gives a maxSize of 1200.
        maxSize = Math.max(width, height);
        imageWidth = width;
        imageHeight = height;
        // PNG output is used so the transparent background of the cutout is kept.
        outputFormat = "png";
        transparentBackground = true;
        CutoutFragment fragment = this.activeFragment;
        if (fragment != null && fragment.L0()) {
            this.activeFragment.close();
        }
        EditState state = new EditState();
        state.originId = HistorySteps.HistoryIds.CUTOUT;
        state.layers = new ArrayList<>();
        state.outputWidth = width;
        state.maxSize = maxSize;
        state.outputHeight = height;
        state.overlay = null;
        ImageTransform transform = new ImageTransform(null);
        historySteps.steps.push(transform.matrix, transform.bounds);
        // After this, the list holds only the cutout image. The state points to this same list.
        imageUris.clear();
        imageUris.add(uri);
        state.uris = imageUris;
        setSelectedItem(state);
        // A new step has just been pushed, so undo is enabled and redo has nothing to redo.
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
            // Crop, display and clip are reset to the default rect, and the transform is reset, so
            // an earlier crop is not applied to the cutout.
            RectF cropRect = singleLayer.cropRect;
            RectF defaultRect = EditorDefaults.DEFAULT_RECT;
            cropRect.set(defaultRect);
            singleLayer.displayRect.set(defaultRect);
            singleLayer.clipRect.set(defaultRect);
            SingleImageLayer currentLayer = singleEditor;
            currentLayer.resetPending = true;
            currentLayer.setTransform(new ImageTransform(null));
        }
        // Asks for a new layout so the editor measures again for the new image size.
        editorView.requestLayout();
    }

    @Override
    public final void refresh() {
        smoothScrollPanel(isCategoryShown);
    }

    @Override
    public final void clearSelection() {
        EditorLauncher launcher = this.adConfig;
        if (launcher != null) {
            ((DefaultEditorLauncher) launcher).launch(this, null, 5);
        }
    }

    /**
     * Scrolls the editor while an item is dragged near the top or below the editor container.
     */
    public final void onDragging(MotionEvent motionEvent) {
        float rawY = motionEvent.getRawY();
        int scrollY = scrollView.getScrollY();
        // Scrolls up when the touch is within 300 px below the status bar, but only if there is
        // room to scroll. Both checks use the scroll value read before any change. With scrollStep
        // at 0, nothing moves.
        if (rawY < statusBarHeight + 300 && scrollY > 0) {
            this.scrollView.setScrollY(scrollY - this.scrollStep);
        }
        if (rawY > editorContainer.getBottom()) {
            this.scrollView.setScrollY(scrollY + scrollStep);
        }
    }

    /**
     * Returns false when there is no editor model or no layer has id 8.
     */
    public final boolean hasMaskLayer() {
        LayerContainer container = editorModel;
        if (container != null) {
            for (Layer layer : container.layers) {
                if (layer.getLayerId() == 8) {
                    return true;
                }
            }
        }
        return false;
    }
}
