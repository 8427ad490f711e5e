/*
 * Keeps an ordered list of transformable items, tracks one selected item, and forwards bounds
 * mapping, drawing, serialization and gestures to them. Elements later in the list are drawn on
 * top, and hit tests scan from the end, so the topmost item wins a touch. Selection is marked on
 * the items themselves: the chosen one gets state 8 and the rest get 32. The layer's own `state`
 * field doubles as its layer id. `updateState` clears id 8 on the controller's other layers before
 * claiming it, and `draw` and `onScroll` read this field. Tap handling also updates panels,
 * counters and flags on the editor activity reached through the listener.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import pipeline.AnimationInfo;
import app.collage.crop.CropState;
import app.collage.layer.EditorLayer;
import app.collage.layer.TextEditPanel;
import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;
import app.edit.Layer;
import gesture.GestureEvent;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.EditorSaveListener;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;

/**
 * Base class for layers that manage a collection of TransformableItems.
 * Provides common bounds mapping, selection, scaling, and serialization logic.
 */
public abstract class BaseElementLayer<T extends TransformableItem, Req> implements Layer<AnimationInfo, Object> {

    /**
     * The item that gestures are forwarded to; `addElement`, `onDown` and `onSingleTapUp` set it,
     * and `removeElement` clears it.
     */
    public T selected;
    /**
     * List order is draw order: index 0 is drawn first and the last element on top, and
     * `moveToTop` moves an item to the end.
     */
    public ArrayList<T> elements;
    public final BaseEditView controller;

    /**
     * Source rect of the last mapping; `addElement` replays it, with `baseBounds` and
     * `viewBounds`, onto elements added after the mapping.
     */
    public RectF bounds;
    /**
     * Angle already applied during the current rotate gesture, so `onRotate` applies only the
     * increase since the previous event.
     */
    public float lastDistance = 0;
    /**
     * Whether the latest touch fell inside the selected item's `mappedBounds`; it keeps its
     * previous value when those bounds are null.
     */
    public boolean inside = true;
    /**
     * When true, `onDown` and `onSingleTapUp` consume the event without changing the selection.
     */
    public boolean inputBlocked = false;
    /**
     * Returned by `getLayerId` and written by `setVisibility` only while visible; 4 suppresses
     * drawing, and 8 lets `onScroll` through.
     */
    public int state = 0;
    public final Context context;
    public EditorSaveListener listener;
    /**
     * Skips the editor panel bookkeeping in `onSingleTapUp`, but `onElementTouched` is still
     * reported.
     */
    public boolean suppressTap = false;
    /**
     * Until a mapping arrives, `mapRectBounds` always applies and `addElement` does not push
     * bounds to new elements.
     */
    public boolean boundsSet = false;
    /**
     * Lets `onScroll` proceed even when `state` is not 8.
     */
    public boolean scrollEnabled = false;
    public boolean visible = true;
    public RectF baseBounds;
    public RectF viewBounds;
    public boolean locked = false;

    /**
     * All three rects start as copies of `CropState.UNIT_RECT`, so they are never null, while
     * `boundsSet` stays false until the first mapping.
     */
    public BaseElementLayer(final @NonNull Context context, final @NonNull BaseEditView controller) {
        elements = new ArrayList<>();
        this.context = context;
        this.controller = controller;
        this.bounds = new RectF(CropState.UNIT_RECT);
        this.baseBounds = new RectF(CropState.UNIT_RECT);
        this.viewBounds = new RectF(CropState.UNIT_RECT);
    }

    @Override
    public boolean mapRectBounds(@NonNull final RectF fromRect,
                                 @NonNull final RectF toRect,
                                 @NonNull final RectF toView,
                                 final boolean resize) {
        // The work is skipped when both the source and view rects match the last call; `toRect` is
        // not compared, so a call that differs only in `toRect` changes nothing.
        if (!boundsSet || !bounds.equals(fromRect) || !viewBounds.equals(toView)) {
            bounds.set(fromRect);
            baseBounds.set(toRect);
            viewBounds.set(toView);

            for (T element : elements) {
                element.applyBounds(fromRect, toRect, toView, resize);
            }

            boundsSet = true;
        }
        return false;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final float getOpacity() {
        return bounds.height();
    }

    @Override
    public final float getRotation() {
        return bounds.width();
    }

    @Override
    public void release() {
        if (controller != null) controller.refresh();
    }

    /**
     * The new element is selected at state 8, the previous selection drops to 32, and the list is
     * not checked for duplicates.
     */
    public final void addElement(final T element) {
        elements.add(element);

        if (boundsSet) {
            // Only a layer that has already been mapped passes bounds on; `resize` is false here.
            element.applyBounds(bounds, baseBounds, viewBounds, false);
        }

        element.setState(8);
        if (selected != null) {
            selected.setState(32);
        }
        selected = element;
    }

    public BaseEditView getController() {
        return controller;
    }

    @Override
    public final void draw(final Canvas canvas) {
        // State 4 skips drawing entirely, even when the layer is visible.
        if (state == 4) return;

        if (visible) {
            // Restoring to this count undoes any `save()` that an element or `drawContent` leaves
            // unbalanced.
            int saveCount = canvas.getSaveCount();
            for (TransformableItem element : elements) {
                element.draw(canvas);
            }
            drawContent(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Called after every element has drawn, so subclass content lands on top of them.
     */
    public abstract void drawContent(final Canvas canvas);

    @Override
    public final boolean onRotateBegin(final GestureEvent event) {
        // Resetting `lastDistance` makes the first `onRotate` measure from the gesture's start
        // angle; with no selection the rotation is declined.
        if (selected != null) {
            lastDistance = 0;
            return true;
        }
        return false;
    }

    @Override
    public final int getLayerId() {
        return state;
    }

    public void removeElement(final T element) {
        // Removing the selected element clears the selection; removing the last element also
        // removes this layer from the controller. The listener must be an EditorSaveListener, or
        // the cast throws.
        if (elements.remove(element)) {
            if (selected == element) selected = null;
            if (elements.isEmpty()) {
                selected = null;
                controller.layers.removeLayer(this);
            }

            // These steps run only when the element was actually in the list. An open sticker
            // fragment with edits is passed to `showFragment` and then dropped with its
            // controller, and scrolling is re-enabled for Splicing editors.
            if (listener != null) {
                PhotoEditorActivity editor = listener.owner;
                if (editor.stickerFragment != null && editor.hasEdits) {
                    editor.hasEdits = false;
                    editor.showFragment(editor.stickerFragment);
                    editor.stickerController = null;
                    editor.stickerFragment = null;
                }
                editor.activeLayer = null;
                if (editor.editorType == IController.TypeOfEditor.Splicing) {
                    editor.scrollView.setCanScroll(true);
                }
            }
        }
    }

    public final void setListener(final EditorSaveListener listener) {
        // The first listener set is kept; later calls are ignored.
        if (this.listener == null) this.listener = listener;
    }

    /**
     * Matches by identity and moves the item to the end, so it is drawn last and hit-tested first;
     * an item not in the list is ignored.
     */
    public final void moveToTop(final TransformableItem mTransformableItem) {
        if (elements != null && elements.size() > 0) {
            TransformableItem mCoreElement = null;
            int index = 0;
            for (int i = 0; i < elements.size(); i++) {
                if (mTransformableItem == elements.get(i)) {
                    mCoreElement = elements.get(i);
                    index = i;
                    break;
                }
            }

            if (mCoreElement != null) {
                elements.remove(index);
                elements.add((T) mCoreElement);
            }
        }
    }

    @Override
    public final boolean isSelectable() {
        return locked;
    }

    @Override
    public boolean onDown(final MotionEvent event) {
        if (inputBlocked) {
            return true;
        }

        // An existing selection receives the press alone, and its result is returned.
        if (selected != null) {
            updateState();
            return selected.onDown(event);
        }
        // Scans from the top down. The first element that accepts the press becomes selected, and
        // every other element gets 32. For example, with [A, B, C] and a press over A and C, C is
        // selected and A and B are deselected.
        for (int i = elements.size() - 1; i >= 0; i--) {
            final T element = elements.get(i);
            if (selected == null && element.onDown(event)) {
                selected = element;
                element.setState(8);
            } else {
                element.setState(32);
            }
        }
        // Always true without a selection, so the gesture stream keeps reaching this layer.
        return true;
    }

    @Override
    public final void onShowPress(final MotionEvent event) {
    }

    @Override
    public void onLongPress(final MotionEvent event) {
        if (selected != null) selected.onLongPress(event);
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        if (selected != null) {
            // A scale on an item not at state 8 first closes an open adjust panel, in the same way
            // as the tap handling.
            if (selected.state != 8 && listener != null) {
                EditorSaveListener callback = listener;
                if (callback.owner.adjustManager != null && callback.owner.adjustController2 != null) {
                    callback.owner.showCategoryFragment(callback.owner.adjustController2);
                    callback.owner.showFragment(callback.owner.adjustManager);
                    CollageLayer cb = callback.owner.activeToolEditor;
                    if (cb != null) {
                        cb.clearSelection();
                    }
                    callback.owner.adjustManager = null;
                }
            }
            final float scaleFactor = detector.getScaleFactor();
            // The same factor is applied on both axes, so scaling is uniform.
            selected.scaleBy(scaleFactor, scaleFactor);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final void onRotateEnd(final GestureEvent event) {
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
    }

    @Override
    public final boolean onScroll(final MotionEvent e1,
                                  final MotionEvent e2,
                                  final float distanceX,
                                  final float distanceY) {
        // Drags pass only while the layer holds state 8 or `scrollEnabled` is set; otherwise the
        // drag goes unhandled.
        if (state != 8 && !scrollEnabled) {
            return false;
        }
        if (selected != null) {
            final RectF rectF = selected.mappedBounds;
            if (rectF != null) {
                inside = rectF.contains(e2.getX(), e2.getY());
            }
            if (listener != null) {
                EditorSaveListener callback = listener;
                T mBaseEditLayer = selected;
                boolean mStickerMoving = inside;
                callback.onElementTouched(e2, mBaseEditLayer, mStickerMoving);
            }
            // The item moves only while the finger stays inside its bounds, or while it shows its
            // frame.
            if (inside || selected.showFrame) {
                selected.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        if (inputBlocked) {
            return true;
        }
        final float x = event.getX(), y = event.getY();
        // The selected item gets the first chance; when it takes the tap, the other elements keep
        // their states.
        boolean hit = selected != null && selected.onSingleTapUp(event);
        if (!hit) {
            // Top-down hit test: the first element containing the point becomes selected at 8, and
            // the rest get 32.
            for (int i = elements.size() - 1; i >= 0; i--) {
                final T element = elements.get(i);
                if (!hit && element.hitTest(x, y)) {
                    hit = true;
                    element.setState(8);
                    selected = element;
                } else {
                    element.setState(32);
                }
            }
        }

        if (listener != null && !suppressTap) {
            EditorSaveListener callback = listener;
            T holderLayer = selected;
            PhotoEditorActivity editor = callback.owner;
            // In Single editors the gesture layout is reset and frozen while an item is hit or
            // selected, so the underlying view does not move with it.
            if (editor.editorType == IController.TypeOfEditor.Single) {
                if ((holderLayer != null && holderLayer.state == 8) || hit) {
                    editor.gestureLayout.reset();
                    editor.gestureLayout.setCanOperate(false);
                } else {
                    editor.gestureLayout.setCanOperate(true);
                }
            }


            // Each of these four blocks runs only on a hit while its panel reference is set. It
            // shows the category and the panel, clears the related selection, and nulls the
            // reference, so it fires once per opening.
            if (callback.owner.blurFragment != null && hit && callback.owner.adjustController2 != null && !(callback.owner.isTemplateMode)) {
                callback.owner.showCategoryFragment(callback.owner.adjustController2);
                callback.owner.showFragment(callback.owner.blurFragment);
                if (callback.owner.borderTask != null) {
                    callback.owner.borderTask.clearSelection();
                }
                callback.owner.blurFragment = null;
            }

            if (callback.owner.brushFragment != null && hit && callback.owner.adjustController2 != null && !(callback.owner.isTemplateMode)) {
                callback.owner.showCategoryFragment(callback.owner.adjustController2);
                callback.owner.showFragment(callback.owner.brushFragment);
                if (callback.owner.bottomBar != null) {
                    callback.owner.bottomBar.clearSelection();
                }
                callback.owner.brushFragment = null;
            }

            if (callback.owner.adjustManager != null && hit && callback.owner.adjustController2 != null) {
                callback.owner.showCategoryFragment(callback.owner.adjustController2);
                callback.owner.showFragment(callback.owner.adjustManager);
                CollageLayer cb = callback.owner.activeToolEditor;
                if (cb != null) {
                    cb.clearSelection();
                }
                callback.owner.adjustManager = null;
            }

            if (callback.owner.borderManager != null && hit && callback.owner.adjustController2 != null) {
                callback.owner.showCategoryFragment(callback.owner.adjustController2);
                callback.owner.showFragment(callback.owner.borderManager);
                if (callback.owner.splicingEditor2 != null) {
                    callback.owner.splicingEditor2.clearSelection();
                }
                callback.owner.borderManager = null;
            }

            if (editor.editorType == IController.TypeOfEditor.Free && (holderLayer instanceof TextEditPanel) && editor.hasEdits) {
                editor.isSaving = true;
            }

            // Taps arriving within 50 ms of each other are counted together
            long elapsed = System.currentTimeMillis() - editor.lastSaveTime;
            editor.lastSaveTime = System.currentTimeMillis();
            // With a 30 ms gap on a text panel the count rises by one, while a 120 ms gap resets
            // it to 1 for text and 0 otherwise. A gap of exactly 50 ms changes neither the count
            // nor `tapHandled`.
            if (elapsed > 50) {
                if (holderLayer instanceof TextEditPanel) {
                    editor.textTapCount = 1;
                } else {
                    editor.textTapCount = 0;
                }
                editor.tapHandled = false;
            } else if ((elapsed < 50) && (holderLayer instanceof TextEditPanel)) {
                editor.textTapCount = editor.textTapCount + 1;
            }

            if (hit) {
                editor.tapHandled = true;
            }
            editor.isLocked = false;

            // A hit on a non-text item closes the sticker fragment outright. Otherwise, on an
            // unhandled tap, it closes when `textTapCount` equals the number of `TextLayer`
            // entries, for example 2 taps with two text layers, and no `splicingEditor2` exists.
            boolean closeSticker = hit && editor.stickerFragment != null && holderLayer != null && !(holderLayer instanceof TextEditPanel);
            if (!closeSticker && editor.stickerFragment != null && !editor.tapHandled) {
                int textLayerCount = 0;
                for (Object layer : editor.editorHolder.layers) {
                    if (layer instanceof TextLayer) {
                        textLayerCount++;
                    }
                }
                closeSticker = editor.textTapCount == textLayerCount && editor.splicingEditor2 == null;
            }
            if (closeSticker) {//非文字选中时要结束输入
                editor.hasEdits = false;
                editor.showFragment(editor.stickerFragment);
                editor.stickerFragment = null;
                editor.activeLayer = null;
                editor.textTapCount = 0;
                editor.tapHandled = false;
                if (editor.editorType == IController.TypeOfEditor.Collage) {
                    editor.isLocked = true;
                }
            }
            // The active layer is dropped when a non-text item is hit, or when a tap misses while
            // the selected text panel is the active one.
            if ((!(holderLayer instanceof TextEditPanel) && hit) || (!hit && (holderLayer instanceof TextEditPanel) && !editor.tapHandled && holderLayer == editor.activeLayer)) {
                editor.activeLayer = null;
            }

            if (editor.isFromSticker && editor.isCategoryShown && editor.autoHideTools) {
                editor.isFromSticker = false;
                editor.smoothScrollPanel(true);
            }
        }
        // The tap is reported whether or not `suppressTap` is set, with `inside` refreshed first.
        if (listener != null) {
            if (selected != null) {
                final RectF rectF = selected.mappedBounds;
                if (rectF != null) {
                    inside = rectF.contains(event.getX(), event.getY());
                }
            }
            EditorSaveListener callback = listener;
            T mBaseEditLayer = selected;
            boolean mStickerMoving = inside;
            callback.onElementTouched(event, mBaseEditLayer, mStickerMoving);

        }
        return hit;
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (selected != null) {
            if (listener != null) {
                if (selected.mappedBounds != null) {
                    inside = selected.mappedBounds.contains(event.getX(), event.getY());
                }
                EditorSaveListener callback = listener;
                T mBaseEditLayer = selected;
                boolean mStickerMoving = inside;
                callback.onElementTouched(event, mBaseEditLayer, mStickerMoving);
            }
            updateState();
            selected.onTouchEvent(event);
        }
        return selected != null;
    }

    @Override
    public boolean onRotate(final GestureEvent e2) {
        if (selected != null) {
            // Angles are measured from the gesture start. Events at 10, 25 and 40 apply rotations
            // of 10, 15 and 15.
            final float distance = e2.angle - e2.startAngle;
            selected.rotateBy(distance - lastDistance);
            lastDistance = distance;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setVisibility(final int state) {
        // A hidden layer keeps its previous state.
        if (visible) {
            this.state = state;
        }
    }

    /**
     * Draws the foreground pass of every element.
     *
     * @param canvas
     */
    @Override
    public void drawOverlay(final Canvas canvas) {
        if (visible) {
            for (TransformableItem item : elements) {
                item.drawForeground(canvas);
            }
        }
    }

    @Override
    public void serialize(final JsonWriter out) {
        // Each element writes itself in list order; no wrapper is written here.
        for (TransformableItem i : elements) {
            i.serialize(out);
        }
    }

    @Override
    public final boolean isEditable() {
        // One-shot: a pressed layer button is reported once and then cleared, so a second call
        // returns false.
        if (selected != null) {
            if (selected.layerButtonPressed) {
                selected.layerButtonPressed = false;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean z) {
        this.boundsSet = true;
        this.bounds.set(left, top, right, bottom);
        for (T element : this.elements) {
            element.setTargetBounds(left, top, right, bottom, matrix, z);
        }
        return false;
    }

    @Override
    public void handleTouch(final MotionEvent event) {
        if (selected != null) {
            selected.resetGestureState(event);
        }
    }

    /**
     * Requires a non-null selection. With `controller` null, it falls through to state 0.
     */
    public final void updateState() {
        // Every controller layer holding id 8 is reset to 0 before this layer claims 8, so the
        // selection's layer takes that id from the others.
        if (selected.state == 8 && controller != null) {
            for (Layer layer : controller.layers) {
                if (layer.getLayerId() == 8) {
                    layer.setVisibility(0);
                }
            }
            setVisibility(8);
        } else {
            setVisibility(0);
        }
    }

}
