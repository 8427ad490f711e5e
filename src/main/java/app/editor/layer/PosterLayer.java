/*
 * Keeps a poster layout as a list of FreeTransformController elements, one per image uri and
 * template path shape, and draws them over a solid fill. Taps, long presses, drags, rotations and
 * pinches are routed to the selected element. setTemplate builds or rebinds the elements from uris
 * and the template's paths, so uris must be filled first; mapRectBounds then fits each element's
 * shape to the layer bounds. getSource and createPipes turn each element's uri into a PresetJob
 * owned by that element. Selection lives in selected and lastSelected plus each element's state (8
 * for the selected one, 32 for the rest), which selectAt, clearSelection and swapSelected keep in
 * step.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.PhotoEditorActivityListener;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.bitmap.ElementRegistry;
import app.bitmap.PooledBitmap;
import app.collage.crop.CropState;
import app.collage.layer.EditorLayer;
import app.collage.layer.FreeTransformController;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import app.layout.model.Layout2;
import app.layout.model.PathShape;
import editing.EditorSteps;
import editor.ui.LayerPopup.LayerListener;
import editor.BaseEditor;
import editor.ui.OperateFragment3;
import gesture.GestureEvent;
import lombok.SneakyThrows;
import pipeline.AnimationInfo;
import app.filter.params.CurveFilterParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PosterLayer extends BaseLayer implements EditorSteps {
    public Layout2 template;
    /** The name of the poster layout the layer shows. */
    public String layoutName;
    public Context context;
    /**
     * Image uris in element order. setTemplate pairs uris.get(i) with template path i, and
     * swapSelected swaps entries here to follow swapped images.
     */
    public ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Cleared by getSource and returned from transformBounds and mapRectBounds.
     */
    public boolean needsRedraw = true;
    /**
     * Drawn in list order, so later elements paint over earlier ones; selectAt searches from the
     * end so that a tap hits the one on top.
     */
    public ArrayList<FreeTransformController> elements = new ArrayList<>();

    /**
     * Element that receives gestures; null when nothing is selected.
     */
    public FreeTransformController selected;

    /**
     * Rotation of selected at touch-down, used as the base that onRotate adds the gesture angle
     * to.
     */
    public float touchStartRotation = 0.0f;
    public Paint fillPaint;
    /**
     * When set, swapSelected exchanges the images of lastSelected and selected; it is reset after
     * every attempt and by clearSelection.
     */
    public boolean pendingSwap = false;
    /**
     * Element that was selected before the current one, recorded by selectAt when selection moves
     * to a different element.
     */
    public FreeTransformController lastSelected;
    public LayerListener listener;
    public int fillColor = -1;

    /**
     * Presets handed to every preview job that getSource builds.
     */
    public ArrayList filters = new ArrayList();
    /**
     * Time in milliseconds of the previous tap, compared in onSingleTapUp to detect a double tap.
     */
    public long lastTapTime;
    public boolean isDoubleTap = false;
    /**
     * Last value given to setVisibility, returned as the layer id.
     */
    public int state = 0;

    @Override
    public final List createSavePipe(List list, boolean z) {
        return null;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        for (FreeTransformController overLay : elements) {
            overLay.drawBorder(canvas);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The save count is recorded so that restoreToCount undoes any save an element's draw
        // leaves on the canvas.
        int sc = canvas.getSaveCount();

        // Draw background fill
        canvas.drawRect(0, 0, getRotation(), getOpacity(), fillPaint);

        for (FreeTransformController layer : elements) {
            layer.draw(canvas);
        }

        canvas.restoreToCount(sc);
    }

    /**
     * fillPaint takes fillColor once, here; changing fillColor later does not recolour the paint.
     * enabledFlag starts false, and selectAt raises it once an element is selected.
     */
    public PosterLayer(Context context, BaseEditor baseEditor) {
        super(context, baseEditor);
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1);
        enabledFlag = false;
    }

    @Override
    public final int getLayerId() {
        return state;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * Builds one preview PresetJob per element, each owned by its element and carrying the layer's
     * filters, grouped in a ProgressJobGroup. Marks every element firstLoad and clears
     * needsRedraw, so later transformBounds and mapRectBounds calls return false.
     */
    @Override
    public final AnimationInfo getSource() {
        needsRedraw = false;

        ProgressJobGroup jobGroup = new ProgressJobGroup<>(PipeType.Preview);
        for (FreeTransformController layer : elements) {
            PresetJob pipe = new PresetJob(PipeType.Preview, 1);
            pipe.uri = layer.imageUri;
            pipe.owner = layer;
            layer.firstLoad = true;
            pipe.setPresets(filters);
            jobGroup.add(pipe);
        }
        return jobGroup;
    }

    /**
     * Like getSource, but it uses the caller's presets and the size lock from options and returns
     * a plain list; firstLoad and needsRedraw are left untouched.
     */
    @Override
    public final List<PresetJob> createPipes(List<CurveFilterParams> list, PresetJobOptions options) {
        ArrayList<PresetJob> arrayList = new ArrayList<>();
        for (FreeTransformController layer : elements) {
            PresetJob pipe = new PresetJob(PipeType.Preview, 2);
            pipe.uri = layer.imageUri;
            pipe.sizeLocked = options.sizeLocked;
            pipe.setPresets(list);
            pipe.owner = layer;
            arrayList.add(pipe);
        }
        return arrayList;
    }

    /**
     * Skips elements whose source is not loaded yet, so the list may be shorter than elements.
     */
    @Override
    public final List<PooledBitmap> getBitmaps() {
        ArrayList<PooledBitmap> arrayList = new ArrayList<>();
        for (FreeTransformController source : elements) {
            if (source.source != null) {
                arrayList.add(source.source);
            }
        }
        return arrayList;
    }

    @Override
    @SneakyThrows
    public final void serialize(JsonWriter jsonWriter) {
        jsonWriter.beginObject();
        jsonWriter.name("LAYER").value("PosterLayer");
        jsonWriter.name("Width").value(this.template.width);
        jsonWriter.name("Height").value(this.template.height);
        this.template.serialize(jsonWriter);
        jsonWriter.name("PosterElement");
        jsonWriter.beginArray();
        for (FreeTransformController serialize : this.elements) {
            serialize.serialize(jsonWriter);
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    /**
     * True when any element has state 8, the value selectAt gives the selected element; false for
     * a null or empty list.
     */
    public final boolean hasActiveElement() {
        if (elements != null) {
            for (FreeTransformController freeTransformController : elements) {
                if (freeTransformController.state == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves the selected element's rotation as the base for onRotate and forwards the event;
     * returns false either way.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        if (selected != null) {
            touchStartRotation = selected.rotation;
            selected.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    /**
     * A tap within 300 ms of the previous one counts as a double tap: taps at 1000 and 1250 ms
     * differ by 250, so the second is double. isDoubleTap must be set before selectAt reads it,
     * and lastTapTime is updated only afterwards.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if ((System.currentTimeMillis() - lastTapTime) > 300) {
            isDoubleTap = false; // single tap
        } else {
            isDoubleTap = true; // double tap
        }
        boolean selectAt = selectAt(e.getX(), e.getY());
        lastTapTime = System.currentTimeMillis();

        // When the tap hits nothing or leaves nothing selected, any pending blurFragment on the
        // activity is shown. The activity's borderTask selection is then cleared and the pending
        // fragment dropped.
        if (selected == null || !selectAt) {
            if (listener != null)
            {
                PhotoEditorActivity activity = ((PhotoEditorActivityListener) listener).getActivity();
                OperateFragment3 blurFragment = activity.blurFragment;
                if (blurFragment != null)
                {
                    activity.showFragment(blurFragment);
                    PosterLayer borderTask = activity.borderTask;
                    if (borderTask != null)
                        borderTask.clearSelection();

                    activity.blurFragment = null;
                }
            }
        }
        return selectAt;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // With at most one element a long press selects nothing; only the pending fragment is handled.
        if (elements != null && elements.size() <= 1) {
            if (listener != null) {
                PhotoEditorActivityListener activityListener = (PhotoEditorActivityListener) listener;
                PhotoEditorActivity activity = activityListener.getActivity();
                OperateFragment3 blurFragment = activity.blurFragment;
                if (blurFragment != null)
                {
                    activity.showFragment(blurFragment);
                    PosterLayer borderTask = activity.borderTask;
                    if (borderTask != null)
                        borderTask.clearSelection();

                    activity.blurFragment = null;
                }
            }
            return;
        }

        // With two or more elements, a long press inside the already selected shape only forwards
        // the event. Otherwise selectAt picks the element under the finger, reading isDoubleTap
        // from the last tap. The event is then forwarded, and whatever ended up selected is marked
        // state 8. Nothing happens without a listener.
        if (listener != null) {
            if (selected != null && selected.shape.contains(x, y)) {
                ((PhotoEditorActivityListener) listener).onLongPressEvent(motionEvent);
                return;
            }
            selectAt(x, y);
            ((PhotoEditorActivityListener) listener).onLongPressEvent(motionEvent);
            if (selected != null) {
                selected.state = 8;
            }
        }
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    /**
     * Walks elements from last to first so the topmost element under (f, f2) is hit first. Every
     * missed element, and every element checked after a hit, is set to state 32. A hit on a
     * different element selects it with state 8 and keeps the old one in lastSelected. A hit on
     * the already selected element deselects it. Returns whether any element was hit.
     */
    public final boolean selectAt(float f, float f2) {
        boolean z = false;
        for (int size = elements.size() - 1; size >= 0; size--) {
            FreeTransformController freeTransformController = elements.get(size);
            if (!z) {
                z = freeTransformController.shape.contains(f, f2);
                if (z) {
                    // On a double tap the loop stops here, leaving elements not yet checked
                    // untouched. Without a listener, the double tap changes nothing at all.
                    if (isDoubleTap) {
                        // A double tap resets the hit element and stops the search
                        if (listener != null) {
                            if (freeTransformController.matrix != null) {
                                freeTransformController.scaleY = 1.0f;
                                freeTransformController.scaleX = 1.0f;
                                freeTransformController.rotation = 0.0f;
                                freeTransformController.flipX = 1.0f;
                                freeTransformController.flipY = 1.0f;
                                freeTransformController.translateX = 0.0f;
                                freeTransformController.translateY = 0.0f;
                                freeTransformController.mirror = Mirror.NONE;
                                freeTransformController.updateMatrix(true);
                                freeTransformController.invalidateView();
                            }
                            ((PhotoEditorActivityListener) listener).onSelectionChanged(freeTransformController, false);
                            if (selected != null) {
                                selected.state = 32;
                                selected = null;
                            }
                        }
                        break;
                    } else if (selected != freeTransformController) {
                        if (lastSelected != selected) {
                            lastSelected = selected;
                        }
                        selected = freeTransformController;
                        freeTransformController.state = 8;
                        if (listener != null) {
                            ((PhotoEditorActivityListener) listener).onSelectionChanged(freeTransformController, true);
                        }
                    } else {
                        if (selected != null && listener != null) {
                            ((PhotoEditorActivityListener) listener).onSelectionChanged(selected, false);
                        }
                        selected = null;
                        freeTransformController.state = 32;
                    }
                } else {
                    freeTransformController.state = 32;
                }
            } else {
                freeTransformController.state = 32;
            }
        }
        // enabledFlag is raised once a selection exists; this method never lowers it.
        if(selected != null)
            enabledFlag = true;

        return z;
    }

    /**
     * Moves the selected element only while the current pointer is inside its shape. f and f2 are
     * subtracted from the translation, so f = -10 adds 10 to translateX. The element is also
     * marked dirty.
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        if (selected != null && selected.shape.contains(motionEvent2.getX(), motionEvent2.getY())) {
            selected.dirty = true;
            selected.translateX += -f;
            selected.translateY += -f2;
            return true;
        }
        return false;
    }

    /**
     * Sets the rotation to the gesture's angle change plus the rotation saved in onDown, wrapped
     * with %, which keeps the sign. For example, 350 plus a 20 degree turn gives 10, while -30
     * stays -30.
     */
    @Override
    public final boolean onRotate(GestureEvent event) {
        if (selected == null) {
            return false;
        }
        float f = (event.angle - event.startAngle) + touchStartRotation;
        selected.dirty = true;
        selected.rotation = (f % 360.0f);
        return true;
    }

    /**
     * Forwards every event to the selected element and always returns false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (selected != null) {
            selected.onTouchEvent(event);
            return false;
        }
        return false;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        if (selected != null) {
            selected.lastTouchX = 1.0f;
            selected.lastTouchY = 1.0f;
        }
    }

    /**
     * Passes the same pinch factor for x and y to the selected element, so a factor of 1.1 is
     * applied to both axes alike.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (selected == null) {
            return false;
        }
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        selected.scaleBy(scaleFactor, scaleFactor);
        return true;
    }

    @Override
    public final boolean transformBounds(float f, float f2, float f3, float f4, Matrix matrix, boolean bl) {
        super.transformBounds(f, f2, f3, f4, matrix, bl);
        for (FreeTransformController transformBounds : elements) {
            transformBounds.getClass();
        }
        return this.needsRedraw;
    }

    /**
     * Fits each element's shape to the new layer bounds. When an element is pending a reset, or
     * its stored bounds are no longer the unit rect, the shape is scaled by new size over old. For
     * example, old 100x200 and new 300x200 give scaleX 3 and scaleY 1. The ratio must be taken
     * before originBounds is overwritten, and the element matrix is rebuilt only once a bitmap is
     * loaded.
     */
    @Override
    public final boolean mapRectBounds(RectF originBounds, RectF actualBounds, RectF viewBounds, boolean bl) {
        super.mapRectBounds(originBounds, actualBounds, viewBounds, bl);
        for (FreeTransformController freeTransformController : elements) {
            Matrix matrix = null;
            if (!freeTransformController.pendingReset && CropState.UNIT_RECT.equals(freeTransformController.originBounds)) {
                matrix = null;
            } else {
                float scaleX = originBounds.width() / freeTransformController.originBounds.width();
                float scaleY = originBounds.height() / freeTransformController.originBounds.height();
                matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
            }
            freeTransformController.originBounds.set(originBounds);
            freeTransformController.shape.setBounds(originBounds.left, originBounds.top, originBounds.right, originBounds.bottom, matrix);
            freeTransformController.viewBounds = freeTransformController.shape.getBounds();
            if (freeTransformController.bitmap != null) {
                freeTransformController.updateMatrix(true);
            }
        }
        return this.needsRedraw;
    }

    /**
     * Stores the value as the layer id. Any value other than 8 also drops selected, but element
     * states are left as they are.
     */
    @Override
    public final void setVisibility(int visibility) {
        state = visibility;
        if (visibility != 8) {
            selected = null;
        }
    }

    /**
     * Does nothing when a template with the same layoutId is already set; with an empty uris list
     * only template is replaced. Requires one path per uri, else it throws InflateException. If
     * the inherited dirty flag is clear or the element count differs, elements are rebuilt from
     * scratch. Otherwise the existing elements keep their images, have their transforms reset and
     * get release() called afterwards.
     */
    public final void setTemplate(Layout2 layout2) {
        if (template == null || template.layoutId != layout2.layoutId) {
            template = layout2;
            if (uris.size() > 0) {
                ArrayList<PathShape> paths = template.paths;
                int size = uris.size();
                if (paths.size() != size) {
                    throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                } else if (!dirty || elements.size() != paths.size()) {
                    elements.clear();
                    for (int i = 0; i < size; i++) {
                        PathShape pathShape = paths.get(i);
                        FreeTransformController freeTransformController = new FreeTransformController(this, pathShape);
                        freeTransformController.imageUri = uris.get(i);
                        freeTransformController.firstLoad = true;
                        {
                            // Transform Reset
                            freeTransformController.scaleY = 1.0f;
                            freeTransformController.scaleX = 1.0f;
                            freeTransformController.rotation = 0.0f;
                            freeTransformController.flipX = 1.0f;
                            freeTransformController.flipY = 1.0f;
                            freeTransformController.translateX = 0.0f;
                            freeTransformController.translateY = 0.0f;
                            freeTransformController.mirror = Mirror.NONE;
                        }

                        elements.add(freeTransformController);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        FreeTransformController freeTransformController = elements.get(i);
                        {
                            // Transform Reset
                            freeTransformController.scaleY = 1.0f;
                            freeTransformController.scaleX = 1.0f;
                            freeTransformController.rotation = 0.0f;
                            freeTransformController.flipX = 1.0f;
                            freeTransformController.flipY = 1.0f;
                            freeTransformController.translateX = 0.0f;
                            freeTransformController.translateY = 0.0f;
                            freeTransformController.mirror = Mirror.NONE;
                        }

                        freeTransformController.firstLoad = true;
                        PathShape shape = paths.get(i);
                        PathShape currentShape = freeTransformController.shape;
                        // Rebind the element to the new shape only when it changed
                        if (currentShape == null || currentShape.pathId != shape.pathId) {
                            freeTransformController.shape = shape;
                            shape.setListener(freeTransformController);
                            // When the host layer is dirty, the new shape is sized to the
                            // element's stored bounds with no extra scaling, and the view bounds
                            // and matrix follow.
                            BaseLayer parent = freeTransformController.host;
                            if (parent != null && parent.dirty) {
                                RectF bounds = freeTransformController.originBounds;
                                shape.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom, null);
                                freeTransformController.viewBounds.set(freeTransformController.shape.getBounds());
                                if (freeTransformController.bitmap != null) {
                                    freeTransformController.updateMatrix(true);
                                }
                            }
                        }
                    }
                    release();
                }
            }
        }
    }

    /**
     * Runs only when pendingSwap is set. With both lastSelected and selected present, it exchanges
     * their uris and loaded bitmaps and attaches each to a loader for its new uri. It then swaps
     * the matching uris entries, restores lastSelected's border colour and forgets it. Otherwise
     * it shows a toast. pendingSwap is cleared either way, and the method returns true only after
     * a swap.
     */
    public final boolean swapSelected(PhotoEditorActivity activity) {
        if (pendingSwap) {
            if (lastSelected != null && selected != null) {
                Uri lastSelectedUri = lastSelected.imageUri;
                PooledBitmap lastSelectedBitmap = lastSelected.source;
                lastSelected.imageUri = selected.imageUri;
                lastSelected.firstLoad = true;
                lastSelected.onResult(selected.source);
                selected.imageUri = lastSelectedUri;
                selected.firstLoad = true;
                selected.onResult(lastSelectedBitmap);
                ElementRegistry selroid = activity.loadImageFromUri(selected.imageUri);
                ElementRegistry lastSelectedRect = activity.loadImageFromUri(lastSelected.imageUri);
                selroid.attach(selected);
                lastSelectedRect.attach(lastSelected);
                int j = 0;
                int k = 0;
                // Finds where the two swapped uris sit in uris; an index stays 0 if no entry
                // matches.
                for (int i = 0; i < uris.size(); i++) {
                    if (selected.imageUri.equals(uris.get(i))) {
                        j = i;
                    }
                    if (lastSelected.imageUri.equals(uris.get(i))) {
                        k = i;
                    }
                }
                Collections.swap(uris, j, k);
                int colorBolder = activity.getResources().getColor(R.color.editor_color_bolder);
                lastSelected.borderColor = colorBolder;
                lastSelected.invalidateView();
                lastSelected = null;
                pendingSwap = false;
                return true;
            }
            Toast.makeText(context, context.getText(R.string.editor_no_select), 0).show();
            pendingSwap = false;
        }
        return false;
    }

    /**
     * Moves every state-8 element to 32 and repaints it; selected is cleared only if such an
     * element was found. pendingSwap is always cancelled.
     */
    public final void clearSelection() {
        if (elements != null) {
            for (FreeTransformController element : elements) {
                if (element.state == 8) {
                    element.state = 32;
                    element.invalidateView();
                    selected = null;
                }
            }
        }
        pendingSwap = false;
    }

    /**
     * Maps the mirror mode to the signs of flipX and flipY: HORIZONTAL negates x, VERTICAL negates
     * y, BOTH negates both. It then rebuilds the selected element's matrix and calls release();
     * without a selection nothing changes.
     */
    public final void setMirror(Mirror mirror) {
        if (selected != null) {
            selected.mirror = mirror;
            switch (mirror) {
                case NONE:
                    selected.flipX = 1.0f;
                    selected.flipY = 1.0f;
                    break;
                case HORIZONTAL:
                    selected.flipX = -1.0f;
                    selected.flipY = 1.0f;
                    break;
                case VERTICAL:
                    selected.flipX = 1.0f;
                    selected.flipY = -1.0f;
                    break;
                case BOTH:
                    selected.flipX = -1.0f;
                    selected.flipY = -1.0f;
                    break;
            }
            selected.updateMatrix(true);
            release();
        }
    }
}
