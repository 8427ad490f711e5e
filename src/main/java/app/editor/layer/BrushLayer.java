/*
 * Holds brush strokes. A press with nothing selected creates a new stroke element seeded with the
 * layer's current stroke settings. While a stroke is selected, every element receives the raw
 * touch events. Serialization writes the elements through the base class, then, when any exist, an
 * object carrying the layer index, state, visibility and an array of the elements.
 */
package app.editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import pipeline.AnimationInfo;
import app.collage.layer.EditorLayer;
import app.collage.layer.TransformableItem;
import app.edit.BaseEditView;

/**
 * Drawing layer that wraps a collection of brush elements.
 * Delegates rendering and gesture handling to the active element.
 */
public final class BrushLayer extends BaseElementLayer<app.drawing.BrushLayer, Void> {

    /**
     * Given to each new stroke and written as `brushLayerIndex`.
     */
    public int layerIndex = 0;

    /**
     * Updated from the most recently restored element, so the next new stroke inherits its
     * settings.
     */
    public int strokeWidth;
    public int strokeHardness;
    public int strokeAlpha;
    public boolean visibleFlag = false;

    public BrushLayer(final @NonNull Context context,
                                  final @NonNull BaseEditView controller) {
        super(context, controller);
    }

    /**
     * Besides adding and selecting the element, this sets its `enabled` to `visibleFlag` and
     * copies its settings back into the layer fields.
     */
    public final void restoreElement(final app.drawing.BrushLayer element) {
        addElement(element);
        element.enabled = visibleFlag;
        strokeWidth = element.shapeType;
        strokeHardness = element.brushSize;
        strokeAlpha = element.color;
    }

    @Override
    public final void drawContent(@NonNull final Canvas canvas) {
    }

    @Override
    public final boolean onDown(final MotionEvent e) {
        // The base class lets an existing selection or a hit element take the press first.
        final boolean result = super.onDown(e);

        if (selected == null) {
            // The fields go back in the same pairing that `restoreElement` read them out, so the
            // settings round-trip unchanged.
            final app.drawing.BrushLayer brushElement = new app.drawing.BrushLayer(this, layerIndex);
            brushElement.setColor2(strokeAlpha);
            brushElement.setBrushSize(strokeHardness);
            brushElement.shapeType = strokeWidth;
            restoreElement(brushElement);
            return brushElement.onDown(e);
        } else
            return result;

    }

    @Override
    public final boolean onTouchEvent(final MotionEvent e) {
        if (selected != null) {
            // Every element, not only the selected one, receives the event.
            for (final app.drawing.BrushLayer element : elements) {
                if (element != null) element.onTouchEvent(e);
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public final void serialize(final JsonWriter out) {
        // `JsonWriter` methods throw `IOException`; `sneakyThrow` rethrows it unchecked, because
        // `serialize` declares no exceptions.
        try {
            super.serialize(out);
            // An empty layer writes no wrapper object.
            if (elements.size() > 0) {
                out.beginObject();
                out.name("brushLayerIndex");
                out.value(layerIndex);
                out.name("LAYER");
                out.value("BrushNewLayer");
                out.name("SHOW_STATE");
                out.value(getLayerId());
                out.name("isShowLayer");
                out.value(isVisible());
                out.name("BrushNewElement");
                out.beginArray();
                for (final app.drawing.BrushLayer element : elements) {
                    element.serialize(out);
                }
                out.endArray();
                out.endObject();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean onTapEvent(final MotionEvent e) {
        return false;
    }

    @Override
    public final AnimationInfo getSource() {
        return null;
    }

    @Override
    public final int getOrder() {
        return 0;
    }

    @Override
    public final void handleTouch(final MotionEvent event) {
        if (elements != null) {
            // Gesture state is reset on every element, not only the selected one.
            for (app.drawing.BrushLayer ptr : elements) {
                if (ptr instanceof TransformableItem) {
                    ((TransformableItem) ptr).resetGestureState(event);
                }
            }
        }
    }

    // Rethrows checked exceptions from JsonWriter without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
