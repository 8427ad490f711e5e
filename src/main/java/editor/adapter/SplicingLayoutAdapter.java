/*
 * Shows splicing layout previews as rounded thumbnails in a RecyclerView and marks the row at
 * selectedPosition with a border view. The constructor builds one Glide bitmap request, sized to
 * the layout dimensions and cropped with rounded corners, and every row reuses it. Taps only
 * report the position to the OnSplicingSelectedListener. The adapter never changes
 * selectedPosition itself, so the listener's owner must set it and refresh the rows for the border
 * to move.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import app.layout.model2.BlurLayer;

import java.util.ArrayList;

public final class SplicingLayoutAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public ArrayList<BlurLayer> items = new ArrayList<>();
    public com.bumptech.glide.request.RequestOptions requestOptions;
    public com.bumptech.glide.RequestBuilder glideManager;
    public int itemHeight = 0, itemWidth = 0;
    public int selectedPosition = 0, defaultPosition = 0, cornerRadius;
    public OnSplicingSelectedListener listener;

    public SplicingLayoutAdapter(Context context, ArrayList<BlurLayer> items) {
        inflater = LayoutInflater.from(context);

        // The adapter keeps its own copy of the list, and a null argument leaves it empty with no
        // rows shown.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        cornerRadius = context.getResources()
                .getDimensionPixelOffset(R.dimen.editor_multiple_radius);
        itemHeight = context.getResources()
                .getDimensionPixelOffset(R.dimen.editor_multiple_layout_height);
        itemWidth = context.getResources()
                .getDimensionPixelOffset(R.dimen.editor_multiple_layout_width);

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image and stay visible at the thumbnail's edges.
        com.bumptech.glide.load.MultiTransformation transformations = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius));
        requestOptions = new com.bumptech.glide.request.RequestOptions().transform(transformations);

        // Every load decodes to a bitmap at the layout item's width and height and applies the
        // crop and corner transform. The same icon is shown while loading and on failure.
        glideManager = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asBitmap().placeholder(R.mipmap.icon_photo6)).error(R.mipmap.icon_photo6)).override(itemWidth, itemHeight)).apply(requestOptions);

    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SplicingViewHolder viewHolder = (SplicingViewHolder) holder;
        if (items != null) {
            // Each item's remark is the source handed to Glide.
            glideManager.load(items.get(position)
                    .remark)
                    .into(viewHolder.image);
            // Only the selected row shows its border.
            if (position == selectedPosition) {
                viewHolder.borderView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.borderView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_layout_splicing, parent, false);
        return new SplicingViewHolder(view);
    }

    public interface OnSplicingSelectedListener {
        void onSplicingSelected(int position);
    }

    public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView borderView;

        public SplicingViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_splicing_layout_icon);
            borderView = itemView.findViewById(R.id.editor_splicing_layout_border);
            itemView.setOnClickListener(this);

            // Clip both views to rounded corners
            ViewOutlineProvider imageOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is computed when the framework asks for it, so it uses the
                    // view's laid-out size. With clipping on, the drawn content is cut to this
                    // rounded rectangle with the same corner radius as the thumbnails.
                    outline.setRoundRect(0,
                            0,
                            image.getWidth(),
                            image.getHeight(),
                            cornerRadius);
                }
            };

            image.setOutlineProvider(imageOutline);
            image.setClipToOutline(true);

            ViewOutlineProvider borderOutline = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0,
                            0,
                            borderView.getWidth(),
                            borderView.getHeight(),
                            cornerRadius);
                }
            };

            borderView.setOutlineProvider(borderOutline);
            borderView.setClipToOutline(true);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            if (position == -1) return;
            // Tapping the current row is ignored. A different row is only reported here, not
            // selected.
            if (selectedPosition != position) {
                if (null != listener) {
                    listener.onSplicingSelected(position);
                }
            }
        }
    }
}
