/*
 * Contract for a drawable, gesture-driven layer on the editing canvas. It combines Android's tap
 * and scale gesture listeners with a rotate listener and JSON serialization. It adds drawing and
 * an overlay pass, visibility, opacity and rotation, selectable and editable flags, and bounds
 * mapping through a Matrix or rectangles. getSource gives access to the AnimationInfo behind the
 * layer. LayerStack reads getPriority to decide where each layer is inserted and calls
 * setVisibility with Android View visibility values.
 */
package app.edit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import app.imaging.JsonSerializable;
import gesture.GestureEvent;
import pipeline.AnimationInfo;

public abstract interface Layer<T extends AnimationInfo, R> extends JsonSerializable<R>, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, GestureEvent.Listener {

    @Override
    boolean onRotateBegin(GestureEvent gestureEvent);

    @Override
    void onRotateEnd(GestureEvent gestureEvent);

    void release();

    @Override
    boolean onScaleBegin(android.view.ScaleGestureDetector detector);

    @Override
    void onScaleEnd(android.view.ScaleGestureDetector detector);

    void setVisibility(int visibility);

    void draw(android.graphics.Canvas canvas);

    int getLayerId();

    int getPriority();

    float getRotation();

    float getOpacity();

    boolean isVisible();

    boolean isEditable();

    void handleTouch(android.view.MotionEvent event);

    boolean onTouchEvent(android.view.MotionEvent event);

    boolean isSelectable();

    void drawOverlay(android.graphics.Canvas canvas);

    boolean onTapEvent(android.view.MotionEvent event);

    boolean transformBounds(float left, float top, float right, float bottom, Matrix matrix,
                            boolean apply);

    boolean mapRectBounds(RectF source, RectF bounds, RectF target, boolean apply);

    T getSource();

    int getOrder();
}
