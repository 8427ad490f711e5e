package editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.filter.LoadResult;
import collage.photocollage.editor.collagemaker.R;

/**
 * The rows of the layers popup: each loaded element's picture, its show/hide switch and its
 * delete button. The switch and the button are handled by ActionClickListener and
 * DeleteOrPrivacyClickListener (kind 0), which report to the listener.
 */
public final class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerHolder> {
    /** The popup that owns the rows; the click listeners act on it. */
    public interface LayerAdapterListener {
    }

    public final LayoutInflater inflater;
    /** The rows; fromCache holds whether the element is shown. */
    public List<LoadResult> items;
    public LayerAdapterListener listener;

    public LayerAdapter(Context context, List<LoadResult> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public LayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayerHolder holder = new LayerHolder(inflater.inflate(R.layout.editor_adapter_layer, parent, false));
        holder.eye.setOnClickListener(new ActionClickListener(this, holder, 0));
        holder.delete.setOnClickListener(new DeleteOrPrivacyClickListener(this, holder, 0));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LayerHolder holder, int position) {
        LoadResult item = items.get(position);
        holder.image.setImageBitmap(item.bitmap);
        bindEye(holder, item);
    }

    /** A change with the eye's id as payload only redraws the switch. */
    @Override
    public void onBindViewHolder(@NonNull LayerHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(R.id.editor_adapter_layer_eye)) {
            bindEye(holder, items.get(position));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void bindEye(LayerHolder holder, LoadResult item) {
        holder.eye.setImageResource(item.fromCache ? R.drawable.editor_ic_layer_eye : R.drawable.editor_ic_layer_eye_off);
    }

    public static final class LayerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView eye;
        public final ImageView delete;

        public LayerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_adapter_layer_image);
            eye = itemView.findViewById(R.id.editor_adapter_layer_eye);
            delete = itemView.findViewById(R.id.editor_adapter_layer_delete);
        }
    }
}
