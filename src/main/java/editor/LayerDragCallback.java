/*
 * Drives drag reordering and swipe gestures for the layer list through ItemTouchHelper. Dragging
 * moves a layer inside the activity's LayerStack and tells the stack's listeners which range
 * changed. Swiping only toggles the row's delete button, and swipe offsets are not drawn, so the
 * row stays in place. When a gesture ends, the current selection is applied again.
 */
package editor;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.edit.Layer;
import app.edit.LayerStack;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public final class LayerDragCallback extends ItemTouchHelper.Callback {

    public final PhotoEditorActivity activity;

    public LayerDragCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder source) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        // Rows can be dragged up or down and swiped toward either side.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                  float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        LayerStack layerStack = activity.editorHolder;
        // Out-of-range positions, including -1 for a holder no longer bound, throw instead of
        // returning false.
        if (from < 0 || to < 0 || from >= layerStack.size() || to >= layerStack.size()) {
            throw new IllegalArgumentException("The parameter(from, to) is out of range.");
        }
        Layer fromLayer = layerStack.getLayer(from);
        Layer toLayer = layerStack.getLayer(to);
        // layers with priority 1 or 2 can neither be moved nor be moved over
        if (fromLayer.getPriority() != 1 && fromLayer.getPriority() != 2
                && toLayer.getPriority() != 1 && toLayer.getPriority() != 2) {
            // Removing and then inserting at the target shifts every layer in between by one. For
            // example, moving 1 to 4 touches positions 1 to 4, so listeners get start min(1,4)=1
            // and count |1-4|+1=4.
            Layer moved = (Layer) layerStack.layers.remove(from);
            layerStack.layers.add(to, moved);
            for (LayerStack.LayerListener listener : (ArrayList<LayerStack.LayerListener>) layerStack.listeners) {
                listener.onLayersRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
            }
            // true tells ItemTouchHelper the move happened. false keeps the dragged row where it
            // was.
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            LayerStack layerStack = activity.editorHolder;
            // Setting selectedIndex to its own value runs setSelectedIndex's handling once more
            // after the gesture ends.
            layerStack.setSelectedIndex(layerStack.selectedIndex);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only rows from LayerHistoryAdapter react. Each swipe flips the delete button between
        // shown and hidden.
        if (viewHolder instanceof LayerHistoryAdapter.LayerViewHolder) {
            LayerHistoryAdapter.LayerViewHolder layerViewHolder = (LayerHistoryAdapter.LayerViewHolder) viewHolder;
            if (layerViewHolder.deleteButton.getVisibility() == View.VISIBLE) {
                layerViewHolder.deleteButton.setVisibility(View.GONE);
            } else {
                layerViewHolder.deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
