/*
 * Hosts the editor's children under one view matrix: multi-finger touches go to GestureController
 * for zoom and pan, and every other touch reaches the children after mapping through
 * inverseMatrix, while dispatchDraw applies viewMatrix to their drawing. The two matrices are
 * shared state that must stay each other's inverse for drawn and touched positions to agree.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alexvasilkov.gestures.GestureController;

import app.curves.EditorGestureListener;

/**
 * Holds the editor canvas and, while operating is allowed, zooms and pans it with two fingers.
 * The children are drawn through viewMatrix and get their touches mapped back through
 * inverseMatrix, so they always see the untransformed canvas.
 */
public class EditorGestureFrameLayout extends FrameLayout {
    public final Matrix viewMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final GestureController controller;
    public boolean isOperating = true;
    public boolean isTransformed;
    public boolean keepRatio;
    /**
     * Set once a touch sequence has gone to the controller and kept until the next ACTION_DOWN, so
     * events after one finger lifts still go to the controller rather than to the children.
     */
    boolean gesture;

    public EditorGestureFrameLayout(Context context) {
        this(context, null);
    }

    public EditorGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new GestureController(this);
        // Zoom is capped at four times and rotation is off, so only scale and pan reach the view
        // state.
        controller.getSettings().setMaxZoom(4f).setRotationEnabled(false);
        controller.addOnStateChangeListener(new EditorGestureListener(this));
    }

    public void setCanOperate(boolean canOperate) {
        isOperating = canOperate;
    }

    /**
     * Back to no zoom and no pan.
     */
    public void reset() {
        controller.resetState();
        viewMatrix.reset();
        inverseMatrix.reset();
        isTransformed = false;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Recomputed on each redraw request, so code that edits viewMatrix and then calls
        // invalidate keeps this flag in step.
        isTransformed = !viewMatrix.isIdentity();
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Viewport and image share the view's size, so the controller treats the whole layout as
        // its content; updateState applies the new settings.
        controller.getSettings().setViewport(w, h).setImage(w, h);
        controller.updateState();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gesture = false;
        }
        if (isOperating && (gesture || event.getPointerCount() > 1)) {
            // On the first multi-finger event the children get a cancelled copy, ending any drag
            // they had started before the controller takes over.
            if (!gesture) {
                gesture = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return controller.onTouch(this, event);
        }
        MotionEvent mapped = MotionEvent.obtain(event);
        // With a twofold zoom and no pan in viewMatrix, a touch at (200, 100) reaches the children
        // as (100, 50); the event is copied so the caller's event stays unchanged.
        mapped.transform(inverseMatrix);
        boolean handled = super.dispatchTouchEvent(mapped);
        mapped.recycle();
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore keep the matrix on the children's drawing only.
        canvas.save();
        canvas.concat(viewMatrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
