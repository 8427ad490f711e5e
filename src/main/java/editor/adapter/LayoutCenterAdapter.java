/*
 * Shows layout entries from a CoverSet as thumbnail tiles in a RecyclerView and outlines the tile
 * at selectedPosition. Thumbnails load through the Glide request builder the caller supplies, so
 * its options decide sizing and placeholders. A tap records the new selection and reports the
 * element and its index to the OnLayoutSelectedListener. The adapter does not rebind any rows on
 * its own, so the selected outline moves only when the caller refreshes the list.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.collage.resources.CoverSet;
import app.sticker2.LayoutElement;

public final class LayoutCenterAdapter extends RecyclerView.Adapter {

    /**
     * Rows are read by index with valueAt, so row positions follow the set's internal order. While
     * the set is null, the list shows no rows.
     */
    public CoverSet<LayoutElement> items;
    public LayoutInflater inflater;
    public com.bumptech.glide.RequestBuilder glideManager;
    /**
     * Starts at 0, so the first tile is outlined before any tap.
     */
    public int selectedPosition = 0;
    public int lastSelectedPosition = 0;
    public OnLayoutSelectedListener listener;

    public LayoutCenterAdapter(Context context, com.bumptech.glide.RequestBuilder glideManager) {
        inflater = LayoutInflater.from(context);
        WindowManager System = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        System.getDefaultDisplay().getMetrics(metrics);
        int itemWidth = metrics.widthPixels / 5;
        this.glideManager = glideManager;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LayoutViewHolder viewHolder = (LayoutViewHolder) holder;
        LayoutElement element = items.valueAt(position);
        if (element != null) {
            // The name label is hidden only when a thumbnail path exists. Otherwise it stays as
            // the inflated layout left it.
            if (element.getLayoutPath() != null) {
                glideManager.load(element.getLayoutPath())
                        .into(viewHolder.image);
                viewHolder.nameText.setVisibility(View.GONE);
            }
        }
        if (position == selectedPosition) {
            viewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_select_shape);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.editor_layout_bg_shape);
        }
        // Updated on every bind, so it holds the selection as of the most recent bind.
        lastSelectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_fragment_layout_center_adapter, parent, false);
        return new LayoutViewHolder(view);
    }

    public interface OnLayoutSelectedListener {
        void onLayoutSelected(LayoutElement element, int position);
    }

    public final class LayoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public AppCompatTextView nameText;
        public LinearLayoutCompat container;

        public LayoutViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_layout_center_icon);
            nameText = itemView.findViewById(R.id.editor_layout_center_name);
            container = itemView.findViewById(R.id.editor_layout_center_adapter);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            if (position != -1) {
                // The listener is called even when the tapped tile is already selected.
                selectedPosition = position;
                LayoutElement element = items.valueAt(position);
                if (listener != null) {
                    listener.onLayoutSelected(element, position);
                }
            }

        }
    }
}
