/*
 * Manages an ordered list of image items that a LayoutElement lays out, turns those items into
 * preview processing jobs, and routes taps to the owning editor activity. applyLayout binds layout
 * entry i to item i and rebuilds each item's base matrix. getSource and createPipes build one
 * PresetJob per item, keyed by its image URI and owned by that item. onSingleTapUp lets the base
 * handler choose the selection, then reorders the activity's bottomBar items and switches its
 * fragments. serialize writes the config followed by each item. The editable and initialTouchDone
 * flags gate a one-time true result that mapRectBounds and transformBounds share.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorSaveListener;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.model.Mirror;
import com.google.android.gms.internal.ads.PresetJobOptions;

import app.bitmap.PooledBitmap;
import app.collage.layer.EditorLayer;
import app.collage.layer.MirrorImageLayer;
import app.collage.layer.TransformableItem;
import app.collage.resources.EditorUtils;
import app.edit.BaseEditView;
import app.edit.JobGroup;
import app.edit.PresetJob;
import app.edit.ProgressJobGroup;
import editing.EditorSteps;
import app.filter.params.CurveFilterParams;
import pipeline.AnimationInfo;
import app.sticker2.LayoutElement;
import app.sticker2.StickerElement;
import editor.ui.CategoryMainFragment;
import editor.ui.FreeBackgroundFragment;
import editor.ui.FreeOperatingFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FreeEffectSplicingLayer extends BaseElementLayer<MirrorImageLayer, List<JobGroup>> implements EditorSteps {
    /**
     * Holds the layout last passed to applyLayout; serialize dereferences it, so it must be set
     * before serialize is called.
     */
    public LayoutElement config;
    /**
     * Both mapRectBounds and transformBounds read this flag, so whichever of them runs first uses
     * up the one-time result.
     */
    public boolean initialTouchDone;
    /**
     * Image URIs of elements2 in its current order, rebuilt after a tap reorders the list.
     */
    public ArrayList layerIds;
    /**
     * Cleared by getSource, after which the first-pass checks can no longer return true.
     */
    public boolean editable = true;
    /** The first layout of a restored free collage selects no item. */
    public boolean autoSelect = true;
    /**
     * Image items in draw order; the item at index i takes layout line i in applyLayout.
     */
    public ArrayList elements2 = new ArrayList<>();

    /**
     * Presets attached to every job that getSource builds.
     */
    public ArrayList effects = new ArrayList<>();

    public FreeEffectSplicingLayer(Context context, BaseEditView baseEditView) {
        super(context, baseEditView);
        this.layerIds = new ArrayList<>();
        this.initialTouchDone = false;
        // locked is inherited from the base layer, and this layer starts with it set.
        this.locked = true;
    }

    // Reports true only on the first pass, while the layer is still editable and has elements.
    @Override
    public final boolean mapRectBounds(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        // The base mapping runs before the flag is checked, so the returned flag never skips it.
        super.mapRectBounds(rectF, rectF2, rectF3, z);
        // With editable true and two items, the first call returns true and every later call
        // returns false; with no items, even the first call returns false.
        if (!this.initialTouchDone) {
            this.initialTouchDone = true;
            if (editable && elements2.size() > 0) {
                return true;
            }
        }
        return false;
    }

    // Moves every element in state 8 (selected) to state 32 and redraws it.
    public final void clearSelection() {
        // Works on the inherited elements list, not on elements2, and a null list does nothing.
        ArrayList arrayList = this.elements;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // The cast assumes every entry is a MirrorImageLayer; any other type throws.
                TransformableItem transformableItem = (MirrorImageLayer) it.next();
                if (transformableItem.state == 8) {
                    transformableItem.setState(32);
                    transformableItem.refresh();
                }
            }
        }
    }

    /**
     * True if any inherited element is in state 8, the state clearSelection moves out of; a null
     * or empty list gives false.
     */
    public final boolean hasSelected() {
        ArrayList arrayList = this.elements;
        if (arrayList == null) {
            return false;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (((EditorLayer) it.next()).getState() == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds each item to its layout line and rebuilds the item's base matrix from that line's
     * scale.
     */
    public final void applyLayout(LayoutElement layoutElement) {
        this.config = layoutElement;
        // A null layout is still stored in config but touches no item.
        if (layoutElement == null || this.elements2 == null) {
            return;
        }
        ArrayList list = layoutElement.lines;
        for (int i = 0; i < this.elements2.size(); i++) {
            StickerElement stickerElement = (StickerElement) list.get(i);
            stickerElement.index = i;
            MirrorImageLayer mirrorImageLayer = (MirrorImageLayer) this.elements2.get(i);
            mirrorImageLayer.item = stickerElement;
            mirrorImageLayer.mirror = Mirror.NONE;
            // An item without a bitmap still takes the new line and the mirror reset but gets no
            // matrix.
            if (mirrorImageLayer.bitmap != null) {
                // A line scale of 0.5 with a fitScale of 2 scales the bitmap by 1.0.
                float scale = stickerElement.scale * mirrorImageLayer.fitScale;
                RectF rectF = new RectF(0.0f, 0.0f, mirrorImageLayer.bitmap.getWidth(), mirrorImageLayer.bitmap.getHeight());
                // Items restored from JSON keep their translation, rotation and scale; all other
                // items are reset to identity first.
                if (!mirrorImageLayer.fromJson) {
                    mirrorImageLayer.translateX = 0.0f;
                    mirrorImageLayer.translateY = 0.0f;
                    mirrorImageLayer.degree = 0.0f;
                    mirrorImageLayer.mappedBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
                    mirrorImageLayer.transformMatrix.reset();
                    mirrorImageLayer.scaleX = 1.0f;
                    mirrorImageLayer.scaleY = 1.0f;
                }
                Matrix matrix = new Matrix();
                mirrorImageLayer.bounds = new RectF();
                // Scaling about the bitmap's center keeps the bounds centered: a 100x50 bitmap at
                // scale 2 maps to -50,-25 through 150,75.
                matrix.postScale(scale, scale, rectF.centerX(), rectF.centerY());
                matrix.mapRect(mirrorImageLayer.bounds, rectF);
                mirrorImageLayer.matrix.set(matrix);
                mirrorImageLayer.pendingTransform = mirrorImageLayer.item;
                mirrorImageLayer.updateTransform();
                mirrorImageLayer.refresh();
            }
        }
    }

    /**
     * Builds one preview job per item, each carrying the shared effects list and owned by its
     * item, and groups them in a ProgressJobGroup.
     */
    @Override
    public final AnimationInfo getSource() {
        // Once editable is cleared, the first pass of mapRectBounds or transformBounds can no
        // longer return true.
        this.editable = false;
        final ProgressJobGroup progressJobGroup = new ProgressJobGroup(PipeType.Preview);
        for (MirrorImageLayer mirrorImageLayer : (ArrayList<MirrorImageLayer>) this.elements2) {
            final PresetJob presetJob = new PresetJob(PipeType.Preview, 1);
            presetJob.uri = mirrorImageLayer.imageUri;
            // Each item is flagged for relayout as its job is queued.
            mirrorImageLayer.needsLayout = true;
            presetJob.setPresets(this.effects);
            presetJob.owner = mirrorImageLayer;
            progressJobGroup.add(presetJob);
        }
        return progressJobGroup;
    }

    /**
     * Builds the same per-item jobs as getSource and returns them as a plain list. These use the
     * caller's presets, the sizeLocked option and a different second constructor argument, and
     * they leave editable and needsLayout untouched.
     */
    @Override
    public final List<PresetJob> createPipes(List<CurveFilterParams> params, PresetJobOptions options) {
        final ArrayList<PresetJob> list = new ArrayList<>();
        for (MirrorImageLayer mirrorImageLayer : (ArrayList<MirrorImageLayer>) elements2) {
            final PresetJob presetJob = new PresetJob(PipeType.Preview, 2);
            presetJob.uri = mirrorImageLayer.imageUri;
            // options is dereferenced once per item, so it must be non-null whenever elements2 is
            // non-empty.
            presetJob.sizeLocked = options.sizeLocked;
            presetJob.setPresets(params);
            presetJob.owner = mirrorImageLayer;
            list.add(presetJob);
        }
        return list;
    }

    @Override
    public final List<PooledBitmap> getBitmaps() {
        final ArrayList<PooledBitmap> list = new ArrayList<>();
        for (final MirrorImageLayer mirrorImageLayer : (ArrayList<MirrorImageLayer>) this.elements2) {
            if (mirrorImageLayer.source != null) {
                list.add(mirrorImageLayer.source);
            }
        }
        return list;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    /**
     * Lets the base handler choose the selection, then, if a listener is attached, updates the
     * owning activity's panels and bottomBar order. Finally it moves the selected item to the top
     * and returns the base result.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // Set before delegating, so the base handler sees it during this tap.
        suppressTap = true;
        boolean z = super.onSingleTapUp(motionEvent);
        // Read after the base call, so this is the selection left by this tap and may be null.
        TransformableItem transformableItem = selected;
        EditorSaveListener layerSaveListener = this.listener;
        // Without a listener, only the base handling and moveToTop take place.
        if (layerSaveListener != null) {
            final EditorSaveListener editorSaveListener = layerSaveListener;
            // Every tap that reaches the listener clears the activity's current item.
            editorSaveListener.owner.currentItem = null;
            PhotoEditorActivity activity;
            // Only Free editors act on the tap, and only once the 200 interval has elapsed. Any
            // other case falls to the last branch, which clears the bottomBar selection if no
            // brush fragment is open.
            if (EditorUtils.isIntervalElapsed(200) && (activity = editorSaveListener.owner).editorType == IController.TypeOfEditor.Free) {
                // A pending isSaving flag uses up this tap: the flag is reset and the bottomBar
                // selection cleared, with no reorder and no fragment change.
                if (activity.isSaving) {
                    activity.isSaving = false;
                    final FreeEffectSplicingLayer bottomBar = activity.bottomBar;
                    if (bottomBar != null) {
                        bottomBar.clearSelection();
                    }
                } else {
                    // The cast assumes the selected item is a MirrorImageLayer; a null selection
                    // stays null.
                    final MirrorImageLayer mirrorImageLayer = (MirrorImageLayer) transformableItem;
                    activity.cropItem = mirrorImageLayer;
                    final FreeEffectSplicingLayer bottomBar2 = activity.bottomBar;
                    if (bottomBar2 != null) {
                        final ArrayList elements2 = bottomBar2.elements2;
                        if (elements2 != null && elements2.size() > 0) {
                            int i = 0;
                            int index;
                            MirrorImageLayer mirrorImageLayer2;
                            // Searches by identity. If the item is absent or null,
                            // mirrorImageLayer2 stays null and nothing moves. With items A, B, C
                            // and B tapped, the index is 1 and the list becomes A, C, B.
                            while (true) {
                                index = i;
                                if (i >= bottomBar2.elements2.size()) {
                                    mirrorImageLayer2 = null;
                                    index = 0;
                                    break;
                                }
                                if (mirrorImageLayer == bottomBar2.elements2.get(i)) {
                                    mirrorImageLayer2 = (MirrorImageLayer) bottomBar2.elements2.get(i);
                                    break;
                                }
                                i++;
                            }
                            // Moves the tapped element to the end of the list so it is drawn on top.
                            if (mirrorImageLayer2 != null) {
                                bottomBar2.elements2.remove(index);
                                bottomBar2.elements2.add(mirrorImageLayer2);
                            }
                            // Cleared and refilled so the list matches the new order, giving the
                            // URIs of A, C and B in the example.
                            final ArrayList layerIds = bottomBar2.layerIds;
                            if (layerIds != null) {
                                layerIds.clear();
                                for (final MirrorImageLayer mirrorImageLayer3 : (ArrayList<MirrorImageLayer>) bottomBar2.elements2) {
                                    bottomBar2.layerIds.add(mirrorImageLayer3.imageUri);
                                }
                            }
                        }
                    }
                    final PhotoEditorActivity activity2 = editorSaveListener.owner;
                    // Any tap in a Free editor while not saving closes an open category panel.
                    if (activity2.isCategoryShown) {
                        activity2.isCategoryShown = false;
                        activity2.smoothScrollPanel(false);
                    }
                    final PhotoEditorActivity activity3 = editorSaveListener.owner;
                    // In template or locked mode, a tap the base did not handle shows the open
                    // brush fragment and drops the reference; a handled tap does nothing here.
                    if (activity3.isTemplateMode || activity3.isLocked) {
                        if (!z) {
                            final FreeOperatingFragment brushFragment = activity3.brushFragment;
                            if (brushFragment != null) {
                                activity3.showFragment(brushFragment);
                                editorSaveListener.owner.brushFragment = null;
                            }
                        }
                    } else if (z) {
                        // In any other mode, a handled tap with no brush fragment cancels the blur
                        // controller, removes the layout fragments, refreshes the adjust adapter
                        // and opens a new FreeOperatingFragment. If a brush fragment already
                        // exists, it is recorded as currentFragment3 instead.
                        final FreeOperatingFragment brushFragment2 = activity3.brushFragment;
                        if (brushFragment2 == null) {
                            final FreeBackgroundFragment blurController2 = activity3.blurController2;
                            if (blurController2 != null) {
                                blurController2.cancelled = true;
                            }
                            PhotoEditorActivity.removeLayoutFragments(activity3);
                            final CategoryMainFragment adjustController2 = editorSaveListener.owner.adjustController2;
                            if (adjustController2 != null) {
                                adjustController2.refreshAdapter();
                            }
                            editorSaveListener.owner.brushFragment = new FreeOperatingFragment();
                            final PhotoEditorActivity activity4 = editorSaveListener.owner;
                            activity4.showCategoryFragment(activity4.brushFragment);
                        } else {
                            activity3.currentFragment3 = brushFragment2;
                        }
                        // The compare button is hidden whenever the base handler returned true.
                        editorSaveListener.owner.compareButton.setVisibility(View.GONE);
                    } else {
                        // An unhandled tap outside template and locked mode also shows the open
                        // brush fragment and drops the reference.
                        final FreeOperatingFragment brushFragment3 = activity3.brushFragment;
                        if (brushFragment3 != null) {
                            activity3.showFragment(brushFragment3);
                            editorSaveListener.owner.brushFragment = null;
                        }
                    }
                }
            } else {
                final PhotoEditorActivity activity5 = editorSaveListener.owner;
                final FreeEffectSplicingLayer bottomBar3 = activity5.bottomBar;
                if (bottomBar3 != null && activity5.brushFragment == null) {
                    bottomBar3.clearSelection();
                }
            }
        }
        // Runs whether or not a listener is attached, as long as the base handler left a
        // selection.
        if (transformableItem != null) {
            moveToTop(transformableItem);
        }
        return z;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) {
        try {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value("FreeEffectSplicingLayer");
            this.config.serialize(jsonWriter);
            jsonWriter.name("FreeElement");
            jsonWriter.beginArray();
            final Iterator iterator = this.elements2.iterator();
            while (iterator.hasNext()) {
                ((MirrorImageLayer) iterator.next()).serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        }
        catch (IOException ex) {
            // Rethrows the writer's IOException unchanged, even though the method declares no
            // checked exception.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Follows the same one-shot rule as mapRectBounds and shares initialTouchDone with it, so only
     * the first call across both methods can return true.
     */
    @Override
    public final boolean transformBounds(float dx, float dy, float scaleX, float scaleY, Matrix pendingTransform, boolean isAnimating) {
        super.transformBounds(dx, dy, scaleX, scaleY, pendingTransform, isAnimating);
        if (!this.initialTouchDone) {
            this.initialTouchDone = true;
            if (editable && elements2.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void drawContent(Canvas canvas) {
    }

    @Override
    public final int getOrder() {
        // The order value returned is a string resource id.
        return R.string.fenvaro_stickers;
    }

    @Override
    public final void handleTouch(MotionEvent motionEvent) {
    }

    @Override
    public final List createSavePipe(List list, boolean z) {
        return null;
    }

    @Override
    public final boolean onTapEvent(MotionEvent motionEvent) {
        return false;
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generic types are erased, this cast is never checked, so the original throwable
        // propagates as it is. The RuntimeException return type lets callers write throw
        // sneakyThrow(ex).
        throw (T) thrown;
    }
}
