/*
 * Shows a LayerStack's layers as a RecyclerView list and keeps it in step by registering itself as
 * a stack listener in the constructor. Each stack event maps onto a matching notify call. Each row
 * shows its layer's order, with a checked or selected state chosen by the layer id. Tapping a
 * row's text makes that layer the stack's selected one.
 */
package editor;

import android.view.ViewGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.edit.Layer;
import app.edit.LayerStack;

/**
 * Adapter for the layer list.
 */
public final class LayerHistoryAdapter extends RecyclerView.Adapter implements LayerStack.LayerListener {

    public final LayoutInflater inflater;
    public final LayerStack layers;

    public LayerHistoryAdapter(Context context, LayerStack layerStack) {
        inflater = LayoutInflater.from(context);
        context.getResources();
        this.layers = layerStack;
        // Registering here means the adapter receives every stack change from the moment it is
        // created.
        layerStack.listeners.add(this);
    }

    @Override
    public void onLayerInserted(int position) {
        // Single inserts and removals are sent as ranges of length 1.
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void onLayerRemoved(int position) {
        notifyItemRangeRemoved(position, 1);
    }

    @Override
    public void onLayersRangeChanged(int startPosition, int count) {
        notifyItemRangeChanged(startPosition, count);
    }

    @Override
    public void onLayersRangeRemoved(int startPosition, int count) {
        notifyItemRangeRemoved(startPosition, count);
    }

    public void onLayerMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onLayersCleared() {
        // A full clear has no range, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return layers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final LayerViewHolder layerViewHolder = (LayerViewHolder) holder;
        final Layer layer = layers.getLayer(position);
        layerViewHolder.textView.setText(layer.getOrder());
        int layerId = layer.getLayerId();
        // Ids 0, 4 and 8 set the row state. 0 clears both checked and selected. 4 sets checked and
        // leaves selected as it was. 8 unchecks and sets selected. Any other id leaves the
        // recycled row's previous state in place.
        switch (layerId) {
            case 0:
                layerViewHolder.textView.setSelected(false);
                layerViewHolder.textView.setChecked(false);
                break;
            case 4:
                layerViewHolder.textView.setChecked(true);
                break;
            case 8:
                layerViewHolder.textView.setChecked(false);
                layerViewHolder.textView.setSelected(true);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.editor_layer_history_item, parent, false);
        return new LayerViewHolder(itemView);
    }

    public final class LayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatCheckedTextView textView;
        public ImageButton deleteButton;

        public LayerViewHolder(final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.editor_layerHistoryItemText);
            deleteButton = itemView.findViewById(R.id.editor_layerHistoryItemDelete);
            // Only the text view gets this holder as its click listener.
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 while the row is being removed or is not laid out yet,
            // so such taps are dropped.
            if (position == -1) {
                return;
            }
            if (v.getId() == R.id.editor_layerHistoryItemText) {
                layers.setSelectedIndex(position);
            }
        }
    }
}
