package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bitmap.BitmapPoolManager;
import app.collage.crop.CropState;
import app.collage.layer.ImageItem2;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.filter.params.CurveFilterParams;
import app.shape.Layout2;
import app.shape.Shape;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;

import editor.BaseEditor;
import editing.EditorSteps;
import gesture.GestureEvent;
import com.google.android.gms.internal.ads.PresetJobOptions;
import app.bitmap.PooledBitmap;
import pipeline.AnimationInfo;

/**
 * The grid collage: one ImageItem2 cell for each shape of a layout, each cell showing one of the
 * picked photos. A cell is selected (state 8) by a tap; the others stay in state 32. Dragging a
 * selected cell onto another one swaps their photos (applyPipeline). The border panel sets the
 * outer, inner and corner values on every cell.
 */
public final class CollageLayer extends BaseLayer<AnimationInfo, Void> implements EditorSteps,
        app.collage.layer.BorderController {
    /**
     * The picked photos, one for each cell in cell order.
     */
    public final ArrayList<Uri> uris = new ArrayList<>();
    public final ArrayList<ImageItem2> items = new ArrayList<>();
    public ArrayList<CurveFilterParams> filters = new ArrayList<>();
    public Layout2<? extends Shape> layout;
    public ImageItem2 selected;
    /**
     * The cell under the finger while a selected cell is dragged; applyPipeline swaps the two.
     */
    public ImageItem2 lastSelected;
    public IController layerCallback;
    public LoadCallback loadCallback;
    public Object listener;
    /**
     * 0x08 while cells show their border and drag handles.
     */
    public int mode = 0x08;
    /**
     * The layer stack's state for the layer: 8 while it is the selected layer, 4 while a layer
     * below is selected (then it is not drawn, as BaseElementLayer does), 0 otherwise.
     */
    public int visibility = 0;
    public boolean interactive = true;
    public boolean visible = true;
    public boolean hasTouched;
    public boolean replaced;
    public boolean isDefault;
    /**
     * While a replaced photo loads, the cells count the results until expectedCount arrive.
     */
    public boolean waitingForLoad;
    public int loadedCount;
    public int expectedCount;
    public int presetCount;
    public float layerWidth;
    public float layerHeight;
    public int outerBorderWidth;
    public int innerBorderWidth;
    public int borderWidth;
    public int filletWidth;
    public boolean canUpdate = true;
    public final RectF viewBounds = new RectF(CropState.UNIT_RECT);

    public CollageLayer(Context context, BaseEditor editor) {
        super(context, editor);
    }

    /**
     * Told when a replaced photo's cells have all loaded.
     */
    public interface LoadCallback {
    }

    /**
     * Puts the cells on the shapes of layout, cell i on shape i. Cells that exist already keep
     * their photo and take the new shape; otherwise a cell is made for each picked photo, which
     * needs as many shapes as photos.
     */
    public final void setLayout(Layout2<? extends Shape> layout) {
        this.layout = layout;
        List<? extends Shape> shapes = layout.shapes;
        if (items.size() == shapes.size()) {
            for (int i = 0; i < shapes.size(); i++) {
                items.get(i).setItem(shapes.get(i), true);
            }
        } else if (uris.size() == shapes.size()) {
            items.clear();
            for (int i = 0; i < shapes.size(); i++) {
                ImageItem2 item = new ImageItem2(this, shapes.get(i));
                item.uri = uris.get(i);
                items.add(item);
            }
        }
        setOuterValue(outerBorderWidth);
        setInnerValue(innerBorderWidth);
        setFilletValue(filletWidth);
        release();
    }

    public final int getOuterValue() {
        return outerBorderWidth;
    }

    public final int getInnerValue() {
        return innerBorderWidth;
    }

    public final int getFilletValue() {
        return filletWidth;
    }

    public final boolean isShowInnerBorder() {
        return items.size() > 1;
    }

    public final void setOuterValue(int value) {
        outerBorderWidth = value;
        for (ImageItem2 item : items) {
            item.setOuterBorderWidth(value);
        }
        release();
    }

    public final void setInnerValue(int value) {
        innerBorderWidth = value;
        borderWidth = value;
        for (ImageItem2 item : items) {
            item.setInnerBorderWidth(value);
        }
        release();
    }

    public final void setFilletValue(int value) {
        filletWidth = value;
        for (ImageItem2 item : items) {
            item.setFilletBorderWidth(value);
        }
        release();
    }

    public final void setMirror(Mirror mirror) {
        ImageItem2 item = selected;
        if (item == null) {
            return;
        }
        item.mirror = mirror;
        item.flipX = mirror == Mirror.HORIZONTAL || mirror == Mirror.BOTH ? -1.0f : 1.0f;
        item.flipY = mirror == Mirror.VERTICAL || mirror == Mirror.BOTH ? -1.0f : 1.0f;
        item.fitBitmap();
        release();
    }

    public final boolean hasSelection() {
        return selected != null;
    }

    public final void clearSelection() {
        for (ImageItem2 item : items) {
            item.state = 32;
            item.setHighlight(false);
        }
        selected = null;
        lastSelected = null;
        release();
    }

    /**
     * A line between cells has moved: every cell refits to its changed shape.
     */
    public final boolean applyMove(boolean horizontal) {
        for (ImageItem2 item : items) {
            item.onChanged();
        }
        release();
        return true;
    }

    /**
     * After a selected cell was dropped on another cell, the two cells swap photos, and each takes
     * the pictures already made for its new photo.
     */
    public final void applyPipeline(BitmapPoolManager pipeline) {
        ImageItem2 from = selected;
        ImageItem2 to = lastSelected;
        if (hasTouched && from != null && to != null && from != to) {
            Uri uri = from.uri;
            from.uri = to.uri;
            to.uri = uri;
            Collections.swap(uris, uris.indexOf(from.uri), uris.indexOf(to.uri));
            PooledBitmap picture = from.source;
            from.needsFit = true;
            to.needsFit = true;
            from.onResult(to.source);
            to.onResult(picture);
            pipeline.getEntry(from.uri).attach(from);
            pipeline.getEntry(to.uri).attach(to);
        }
        hasTouched = false;
        lastSelected = null;
        release();
    }

    /**
     * Selects the topmost cell under (x, y), or clears the selection when there is none or the
     * cell is the selected one (a second tap lets it go); the listener opens or closes the cell's
     * panel. Returns whether a cell was hit.
     */
    public final boolean selectAt(float x, float y) {
        ImageItem2 hit = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            ImageItem2 item = items.get(i);
            if (hit == null && item.contains2(x, y)) {
                hit = item;
            }
        }
        ImageItem2 before = selected;
        selected = hit == before ? null : hit;
        for (ImageItem2 item : items) {
            item.state = item == selected ? 8 : 32;
        }
        if (listener != null) {
            PhotoEditorActivity.CollageCallback callback = (PhotoEditorActivity.CollageCallback) listener;
            if (selected != null) {
                callback.onCellSelected(selected, true);
            } else if (before != null) {
                callback.onCellSelected(before, false);
            }
        }
        release();
        return hit != null;
    }

    @Override
    public final boolean mapRectBounds(RectF bounds, RectF oldBounds, RectF target, boolean update) {
        super.mapRectBounds(bounds, oldBounds, target, update);
        Matrix matrix = null;
        if (CropState.UNIT_RECT.equals(viewBounds) && layerWidth > 0 && layerHeight > 0) {
            // A layer read back from its saved form (the save's export): its cells' corners, borders
            // and moved lines included, stand where the editor's layer of the saved size had them.
            viewBounds.set(0, 0, layerWidth, layerHeight);
        }
        if (!CropState.UNIT_RECT.equals(viewBounds) && viewBounds.width() > 0 && viewBounds.height() > 0) {
            matrix = new Matrix();
            matrix.setRectToRect(viewBounds, bounds, Matrix.ScaleToFit.FILL);
        }
        viewBounds.set(bounds);
        layerWidth = bounds.width();
        layerHeight = bounds.height();
        for (ImageItem2 item : items) {
            item.originBounds.set(bounds);
            item.item.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, matrix);
            item.onChanged();
        }
        return canUpdate;
    }

    @Override
    public final boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean update) {
        super.transformBounds(left, top, right, bottom, matrix, update);
        return canUpdate;
    }

    /** One preview job for each cell's photo with the given filters (the filter and adjust tools). */
    @Override
    public final List<PresetJob> createPipes(List<CurveFilterParams> list, PresetJobOptions options) {
        ArrayList<PresetJob> jobs = new ArrayList<>();
        for (ImageItem2 item : items) {
            PresetJob job = previewJob(item, list);
            job.sizeLocked = options.sizeLocked;
            jobs.add(job);
        }
        return jobs;
    }

    @Override
    public final List createSavePipe(List list, boolean keepAspect) {
        return null;
    }

    /** The cells' loaded pictures. */
    @Override
    public final List<PooledBitmap> getBitmaps() {
        ArrayList<PooledBitmap> bitmaps = new ArrayList<>();
        for (ImageItem2 item : items) {
            if (item.source != null) {
                bitmaps.add(item.source);
            }
        }
        return bitmaps;
    }

    @Override
    public final RectF getBounds2() {
        return viewBounds;
    }

    /** Grid cells are four-sided, so the border panel shows the inner border too. */
    @Override
    public final com.fenvaro.lib.photos.editor.geom.ShapeType getShapeType() {
        return com.fenvaro.lib.photos.editor.geom.ShapeType.QUADRANGLE;
    }

    @Override
    public final void setOuterBorderWidth(int width) {
        setOuterValue(width);
    }

    @Override
    public final void setInnerBorderWidth(int width) {
        setInnerValue(width);
    }

    @Override
    public final void setFilletBorderWidth(int width) {
        setFilletValue(width);
    }

    /** A tool panel closed: the cells leave the swap mode and the layer is drawn again. */
    public final void onToolClosed() {
        isDefault = false;
        lastSelected = null;
        release();
    }

    /**
     * One preview job for each cell's photo, with the layer's filters; after this the layer
     * reports no more bounds changes that need new pictures.
     */
    @Override
    public final AnimationInfo getSource() {
        canUpdate = false;
        ProgressJobGroup group = new ProgressJobGroup(PipeType.Preview);
        for (ImageItem2 item : items) {
            group.add(previewJob(item, filters));
        }
        return group;
    }

    /** The preview job of a cell's photo with the given filters, the photo keeping its aspect. */
    private static PresetJob previewJob(ImageItem2 item, List<CurveFilterParams> presets) {
        PresetJob job = new PresetJob(PipeType.Preview, 1);
        job.uri = item.uri;
        job.owner = item;
        job.keepAspect = true;
        job.setPresets(presets);
        return job;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!visible || visibility == 4) {
            return;
        }
        int save = canvas.getSaveCount();
        for (ImageItem2 item : items) {
            item.draw(canvas);
        }
        for (ImageItem2 item : items) {
            item.drawBorder(canvas);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        for (ImageItem2 item : items) {
            item.drawForeground(canvas);
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public final int getLayerId() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
    }

    /**
     * The selected cell takes the finger, but not while the activity drags it after a long press:
     * a drag pans its photo only while the finger is in the cell (a drag on another cell leaves
     * it), and a drag on a line's handle moves that line.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (selected == null || ((PhotoEditorActivity) context).hasTouched) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected.selection.key == -1
                && !selected.contains2(event.getX(), event.getY())) {
            // the next move in the cell pans from here, not from where the finger left it
            selected.touchX = (int) event.getX();
            selected.touchY = (int) event.getY();
            return false;
        }
        return selected.onTouchEvent(event);
    }

    @Override
    public final boolean onTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    /**
     * A tap selects the cell under the finger; after the panel's Swap (isDefault) a tap on another
     * cell swaps its photo with the marked cell's.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        ImageItem2 marked = isDefault ? selected : null;
        boolean hit = interactive && selectAt(event.getX(), event.getY());
        if (marked != null && selected != null && selected != marked) {
            isDefault = false;
            marked.setHighlight(false);
            lastSelected = marked;
            hasTouched = true;
            applyPipeline(((PhotoEditorActivity) context).processingService.pipeline);
        }
        return hit;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return selected != null;
    }

    /**
     * A long press picks up the cell under the finger (selecting it) for the activity's drag; let
     * go over another cell, the two swap photos (applyPipeline).
     */
    @Override
    public final void onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (interactive && (selected != null && selected.contains2(x, y) || selectAt(x, y))) {
            ((PhotoEditorActivity) context).startDrag(event, selected.bitmap);
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return selected != null && selected.onScale(detector);
    }

    @Override
    public final boolean onRotate(GestureEvent gestureEvent) {
        return false;
    }

    /**
     * Writes the layer in the form LayerEditorView's deserialize reads back: the layer size and
     * border widths, the layout, and one element for each cell.
     */
    @Override
    public final void serialize(JsonWriter writer) {
        try {
            writer.beginObject();
            writer.name("LAYER").value("COLLAGE");
            writer.name("SHOW_STATE").value(visibility);
            writer.name("PARAMS");
            writer.beginObject();
            writer.name("LayerWidth").value(layerWidth);
            writer.name("LayerHeight").value(layerHeight);
            writer.name("InnerBorderWidth").value(innerBorderWidth);
            writer.name("OuterBorderWidth").value(outerBorderWidth);
            writer.endObject();
            if (layout != null) {
                layout.serialize(writer);
            }
            writer.name("ShapeElement");
            writer.beginArray();
            for (ImageItem2 item : items) {
                item.serialize(writer);
            }
            writer.endArray();
            writer.endObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
