/*
 * Feeds a RecyclerView of mosaic tiles from a list that the caller replaces or patches. It keeps
 * the current and the last selected positions in public fields, which the holder updates on each
 * tap. Each bound row picks its image in a fixed order: a resource id first, then a Glide load of
 * the path, then a default drawable. With a null listener, taps only move the highlight.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.layout.model2.FilterLayer;
import collage.photocollage.editor.collagemaker.R;

/**
 * The mosaic panel's list: the built-in shapes (their icon in keyIndex) and the library's mosaics (filterWidth 1 while
 * still to be downloaded, then their file in path). A tap selects the row and tells the listener.
 */
public final class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {
    public interface ItemListener {
        void onItemSelected(int position);
    }

    public final Context context;
    public final RequestOptions options;
    public final ArrayList<FilterLayer> items = new ArrayList<>();
    public ItemListener listener;
    /**
     * Starts at 0, so the first row is highlighted before any tap; neither setMosaics nor select
     * changes it.
     */
    public int selectedPosition = 0;
    public int previousPosition = -1;

    public MosaicAdapter(Context context, RequestOptions options) {
        this.context = context;
        this.options = options;
    }

    public void setMosaics(List<FilterLayer> mosaics) {
        items.clear();
        items.addAll(mosaics);
        notifyDataSetChanged();
    }

    /** The row at the position shows the mosaic's new state (downloaded, in progress). */
    public void select(FilterLayer mosaic, int position) {
        // Positions out of range, including -1, are ignored.
        if (position >= 0 && position < items.size()) {
            items.set(position, mosaic);
            notifyItemChanged(position);
        }
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicHolder(LayoutInflater.from(context).inflate(R.layout.editor_adapter_mosaic, parent, false));
    }

    @Override
    public void onBindViewHolder(MosaicHolder holder, int position) {
        FilterLayer mosaic = items.get(position);
        // A keyIndex above 0 is used as a drawable resource id and wins over path, so a row that
        // has both shows the icon.
        if (mosaic.keyIndex > 0) {
            holder.image.setImageResource(mosaic.keyIndex);
        } else if (!TextUtils.isEmpty(mosaic.path)) {
            Glide.with(context).load(mosaic.path).apply(options).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.pe_mosaic);
        }
        holder.download.setVisibility(mosaic.filterWidth == 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final ImageView download;

        public MosaicHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_mosaic_item_image);
            download = itemView.findViewById(R.id.editor_mosaic_item_download);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes while the row is being removed or the list is changing, and the
            // tap is then dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Both the old and the new row are rebound, so only one shows as selected; on the
            // first tap previousPosition becomes 0, the initial selection.
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(position);
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }
    }
}
