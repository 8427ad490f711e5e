/*
 * Abstract edit view that owns a LayerStack, registers itself as that stack's listener, and routes
 * touch gestures from three detectors to the layers. Scale, rotate, scroll and long-press
 * callbacks go to the stack's currentLayer, and each scale, rotate or scroll update calls refresh,
 * which asks the ViewCallback to invalidate. Down events go to activeLayer instead. A single tap
 * searches the layers from the top for one to select, but only while no editable layer is active.
 * The scaling and rotating flags are true between the begin and end callbacks of their gestures,
 * and subclasses supply drawing, moving and bounds fitting.
 */
package app.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.imaging.JsonSerializable;
import gesture.GestureEvent;

public abstract class BaseEditView implements LayerStack.LayerListener, JsonSerializable<ProgressJobGroup> {
    public boolean locked = false;
    public boolean enabled = true;
    public final Context context;
    public final LayerStack layers;
    /**
     * Receives down events. Each tap hit test resets it to the stack's current layer, and taps
     * search for a new layer only while it is null or not editable.
     */
    public Layer activeLayer;
    public Layer selectedLayer;
    /** The layer that was active before the last touch chose another. */
    public Layer previousLayer;
    /** A touch went to a selectable layer, which takes the gestures instead of the canvas. */
    public boolean layerSelected;
    /** Touches may pick a layer to edit. */
    public boolean selectable = true;
    /**
     * May be null, in which case refresh does nothing.
     */
    public ViewCallback listener;
    public boolean dirty;
    public ScaleGestureDetector scaleDetector;
    public GestureEvent rotateDetector;
    public GestureDetector gestureDetector;
    /**
     * The handlers are created by field initialisers, which run before the constructor body, so
     * they already exist when the detectors are built from them.
     */
    public GestureHandler gestureHandler = new GestureHandler();
    public ScaleHandler scaleHandler = new ScaleHandler();
    public RotateHandler rotateHandler = new RotateHandler();

    public abstract void draw(Canvas canvas);

    public abstract void moveBy(float dx, float dy, boolean aligned);

    public abstract void fitBounds(RectF source, RectF preferredPosition, RectF viewport, boolean confined);

    /**
     * Set true by onRotateBegin and false by onRotateEnd; scaling follows the same rule for the
     * scale gesture.
     */
    public boolean rotating;
    public boolean scaling;

    public BaseEditView(Context context) {
        this.context = context;
        layers = new LayerStack();
        // Registering here sends changes in the stack to this view's LayerListener methods.
        layers.listeners.add(this);

        // Each detector reports back only to its matching inner handler, so all gesture routing
        // goes through the three handler classes below.
        gestureDetector = new GestureDetector(context, gestureHandler);
        scaleDetector = new ScaleGestureDetector(context, scaleHandler);
        rotateDetector = new GestureEvent(rotateHandler);
    }

    public final void refresh() {
        if (listener != null) listener.invalidate();
    }

    class ScaleHandler implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale updates go to the stack's current layer, not to activeLayer.
            if (layers.currentLayer != null) {
                layers.currentLayer.onScale(detector);
                refresh();
            }
            // Returning false leaves the event unhandled, so ScaleGestureDetector keeps
            // accumulating the scale factor from the last handled event rather than from the
            // previous one.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            if (layers.currentLayer != null) {
                layers.currentLayer.onScaleBegin(detector);
            }
            // Returning true accepts the gesture; returning false would make the detector ignore
            // the rest of it.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            if (layers.currentLayer != null) {
                layers.currentLayer.onScaleEnd(detector);
            }
        }
    }

    class RotateHandler implements GestureEvent.Listener {
        @Override
        public void onRotateEnd(GestureEvent e) {
            rotating = false;
            if (layers.currentLayer != null) {
                layers.currentLayer.onRotateEnd(e);
            }
        }

        @Override
        public boolean onRotate(GestureEvent e) {
            if (layers.currentLayer != null) {
                layers.currentLayer.onRotate(e);
                refresh();
            }
            return false;
        }

        @Override
        public boolean onRotateBegin(GestureEvent e) {
            rotating = true;
            if (layers.currentLayer != null) {
                layers.currentLayer.onRotateBegin(e);
            }
            return true;
        }
    }

    class GestureHandler implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            if (activeLayer != null) {
                // The active layer's onDown result decides whether the same event is also passed
                // to its onTouchEvent.
                if (activeLayer.onDown(event)) {
                    activeLayer.onTouchEvent(event);
                }
            }
            // Always returns true, so the down is reported as handled no matter whether any layer
            // took it.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            boolean detected = false;
            // Hit testing runs only when no layer is active or the active one is not editable;
            // otherwise the tap is not consumed.
            if (null == activeLayer || !activeLayer.isEditable()) {
                // Walks from the highest index down, so the topmost visible layer gets the first
                // chance to claim the tap.
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Layer layer = layers.getLayer(i);
                    if (!layer.isVisible()) continue;

                    // Layers with id 4 are never tested, and once one layer claims the tap no
                    // further layer is tested. A tested layer that claims the tap is set GONE and
                    // one that misses is set VISIBLE. For example, with three visible layers,
                    // layer 2 misses and stays VISIBLE, layer 1 hits, is hidden and is selected,
                    // and layer 0 is then set VISIBLE by the else branch.
                    if (!detected && layer.getLayerId() != 4) {
                        detected = layer.onSingleTapUp(event);
                        layer.setVisibility(detected ? View.GONE : View.VISIBLE);
                        if (detected) {
                            layers.selectLayerAt(i);
                        }
                        // Runs after every tested layer, including misses, so activeLayer tracks
                        // the stack's current layer even when nothing is hit.
                        activeLayer = layers.currentLayer;
                    } else if (detected) {
                        layer.setVisibility(View.VISIBLE);
                    }
                }
                if (detected) {
                    refresh();
                }
            }
            return detected;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The scroll is consumed only when the stack has a current layer to move.
            if (layers.currentLayer != null) {
                layers.currentLayer.onScroll(e1, e2, distanceX, distanceY);
                refresh();
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (layers.currentLayer != null) {
                layers.currentLayer.onLongPress(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are never consumed.
            return false;
        }
    }
}
