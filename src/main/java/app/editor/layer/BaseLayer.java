/*
 * Shared base for editor layers. It keeps the context, the editor to refresh, the layer's
 * rectangle, and a dirty flag that is set when that rectangle is changed. Subclasses read the
 * layer's size through getRotation() (width) and getOpacity() (height), and call release() to have
 * the editor redraw. Both bound-setting methods return false here, and subclasses may return true
 * from their overrides.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import app.collage.crop.CropState;
import app.edit.BaseEditView;
import app.edit.Layer;
import editor.BaseEditor;
import gesture.GestureEvent;
import pipeline.AnimationInfo;

/**
 * Base implementation of an Editor Layer
 */
public abstract class BaseLayer<FirstReq extends AnimationInfo, Req> implements Layer<FirstReq, Req> {
    public final Context context;
    public final BaseEditor editorListener;
    /**
     * A copy of CropState.UNIT_RECT, so later set() calls change only this layer's rect and not
     * the shared constant.
     */
    public RectF bounds = new RectF(CropState.UNIT_RECT);
    public boolean enabledFlag = false;

    public BaseLayer(Context context, BaseEditor host) {
        this.context = context;
        editorListener = host;
        dirty = false;
    }

    public boolean dirty;

    @Override
    public boolean mapRectBounds(RectF rectF, RectF rectF2, RectF rectF3, boolean z) {
        // Only the first rect is used and the other arguments are ignored. An equal rect leaves
        // dirty untouched, so repeat calls with the same size do not mark the layer changed.
        if (!bounds.equals(rectF)) {
            bounds.set(rectF);
            dirty = true;
        }
        return false;
    }

    @Override
    public final float getRotation() {
        return bounds.width();
    }

    @Override
    public void release() {
        // With no editor this does nothing.
        BaseEditView baseEditView = editorListener;
        if (baseEditView != null) {
            baseEditView.refresh();
        }
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isSelectable() {
        // Selection follows enabledFlag, which starts as false.
        return enabledFlag;
    }

    @Override
    public final float getOpacity() {
        return bounds.height();
    }

    @Override
    public boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix, boolean z) {
        // Unlike mapRectBounds, this always marks the layer dirty, even for the same rect. The
        // matrix and z are ignored.
        bounds.set(left, top, right, bottom);
        dirty = true;
        return false;
    }

    @Override
    public final boolean onRotateBegin(GestureEvent s) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public void drawOverlay(Canvas canvas) {}

    @Override
    public final void onRotateEnd(GestureEvent s) {}

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

}
