/*
 * Keeps the editor's layers in draw order, tracks the current one, and tells registered listeners
 * about insertions, removals and selection range changes. addLayer picks a slot from the layer's
 * priority: one background at the front, one image right after it, everything else appended. It
 * then notifies listeners and, unless suspended, selects the new layer, which resets every layer's
 * visibility. setSelectedIndex updates currentLayer and selectedIndex together. selectLayerAt,
 * selectLayer and removeLayer change only currentLayer.
 */
package app.edit;

import app.editor.layer.BaseElementLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LayerStack implements Iterable<Layer> {

    /**
     * Values compared with Layer.getPriority in addLayer. Any priority other than background or
     * image is appended at the end.
     */
    private final static int priorityBackground = 1;
    private final static int priorityImage = 2;
    private final static int priorityNormal = 3;

    /**
     * Raw lists. layers holds Layer objects and listeners holds LayerListener objects, and the
     * casts elsewhere depend on that.
     */
    public final ArrayList layers;
    public final ArrayList listeners;

    /**
     * When true, addLayer inserts without moving the selection or touching visibility.
     */
    public boolean suspended;

    public Layer currentLayer;

    /**
     * Index last applied by setSelectedIndex. It starts at 0 and is not shifted when layers are
     * added or removed.
     */
    public int selectedIndex;

    public LayerStack() {
        layers = new ArrayList<>();
        listeners = new ArrayList<>();
        suspended = false;
    }

    /**
     * Sets currentLayer to the layer at index without changing visibility or notifying listeners.
     * An index outside the list leaves currentLayer as it was.
     */
    public final void selectLayerAt(int index) {
        List<Layer> layers = this.layers;
        Iterator<Layer> iterator = layers.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            Layer next = iterator.next();
            if (position == index)
                currentLayer = next;
            position++;
        }
    }

    public final Layer getLayer(int index) {
        return (Layer) layers.get(index);
    }

    /**
     * Matches by identity. If the given layer is not in the stack, currentLayer is unchanged.
     */
    public final void selectLayer(BaseElementLayer baseElementView) {
        List<Layer> layers = this.layers;
        Iterator<Layer> iterator = layers.iterator();
        while (iterator.hasNext()) {
            Layer next = iterator.next();
            if (baseElementView == next) {
                currentLayer = next;
                return;
            }
        }
    }

    /**
     * @param index 层索引
     */
    public final void setSelectedIndex(int index) {
        // Layers below index are set to VISIBLE (0), the layer at index to GONE (8) and layers
        // above to INVISIBLE (4), and the layer at index becomes current. Visibility is reapplied
        // even when index equals the previous selection.
        List<Layer> layers = this.layers;
        Iterator<Layer> iterator = layers.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            Layer next = iterator.next();
            if (position < index) {
                next.setVisibility(0);
            } else if (position == index) {
                next.setVisibility(8);
                currentLayer = next;
            } else if (position > index) {
                next.setVisibility(4);
            }
            position++;
        }
        // Listeners hear about the span from the lower of the old and new index to the end. With 5
        // layers, moving from 3 to 1 or from 1 to 3 both give start 1 and count 4. Re-selecting
        // the same index sends nothing.
        int start = selectedIndex;
        if (start != index) {
            if (index <= start) {
                start = index;
            }
            // 每次更新数据都更新到最新的数据集合的大小
            int count = size() - start;
            Iterator listenerIterator = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                ((LayerListener) listenerIterator.next()).onLayersRangeChanged(start, count);
            }
            selectedIndex = index;
        }
    }

    public final int size() {
        return this.layers.size();
    }

    public interface LayerListener {
        void onLayerInserted(int index);

        void onLayerRemoved(int index);

        void onLayersCleared();

        void onLayersRangeChanged(int start, int count);

        void onLayersRangeRemoved(int start, int count);
    }

    /**
     * Throws IllegalArgumentException when a second background or image would be added. In either
     * case the stack, listeners and selection are left unchanged.
     */
    public final void addLayer(Layer layer) {
        int localIndex;
        if (layer.getPriority() == priorityBackground) {
            if (size() > 0 && getLayer(0).getPriority() == priorityBackground) {
                throw new IllegalArgumentException("Duplicate [Background]layers are not allowed.");
            }
            localIndex = 0;
        } else if (layer.getPriority() == priorityImage) {
            if (size() > 0) {
                if (size() == 1) {
                    Layer l = getLayer(0);
                    if (l.getPriority() == priorityImage) {
                        throw new IllegalArgumentException("Duplicate [Image]layers are not allowed.");
                    }
                    if (l.getPriority() != priorityNormal)
                        localIndex = 1;
                    else
                        localIndex = 0;
                } else {
                    Layer l = getLayer(0);
                    Layer l2 = getLayer(1);
                    if (l.getPriority() == priorityImage || l2.getPriority() == priorityImage) {
                        throw new IllegalArgumentException("Duplicate [Image]layers are not allowed.");
                    }
                    localIndex = getLayer(0).getPriority() == priorityBackground ? 1 : 0;
                }
            } else {
                localIndex = 0;
            }
        } else {
            localIndex = size();
        }
        // Listeners get onLayerInserted with the final slot before the selection moves to the new
        // layer.
        layers.add(localIndex, layer);
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((LayerListener) iterator.next()).onLayerInserted(localIndex);
        }
        if (!suspended) {
            setSelectedIndex(localIndex);
        }
    }

    /**
     * Clears currentLayer if that layer is the one removed. Only the first identity match is
     * removed, and its former index is reported. Visibility and selectedIndex are not updated.
     */
    public final void removeLayer(Layer layer) {
        if (layer == null) {
            return;
        }
        if (currentLayer == layer) {
            currentLayer = null;
        }
        for (int i = 0; i < size(); i++) {
            if (getLayer(i) == layer) {
                layers.remove(i);
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    ((LayerListener) iterator.next()).onLayerRemoved(i);
                }
                return;
            }
        }
    }

    @Override
    public final Iterator<Layer> iterator() {
        return this.layers.iterator();
    }
}
