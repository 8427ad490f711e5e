/*
 * Binds a list of ElementLayer entries to thumbnail cells and tracks one selected cell, which gets
 * a border. Each thumbnail loads through one shared Glide bitmap request. The constructor copies
 * the given list and reads the preview size and corner radius from resources before it builds that
 * request, because every bind uses it. A click moves the selection, rebinds the old and new cells
 * so the border moves, and passes the new position and its entry to the listener.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;
import app.layout.model2.ElementLayer;
import network.NetworkUtils;

import java.util.ArrayList;

public final class CutoutBackgroundAdapter2
        extends RecyclerView.Adapter<CutoutBackgroundAdapter2.BackgroundHolder> {

    public LayoutInflater inflater;
    /**
     * Holds the adapter's own copy of the caller's list, filled once in the constructor, so later
     * changes to the caller's list do not show here.
     */
    public ArrayList<ElementLayer> items;

    /**
     * Index of the cell that shows the border, starting at the first entry. During a click,
     * lastSelected keeps the old value so that cell can be rebound.
     */
    public int selectedPosition = 0;
    public int lastSelected;
    /**
     * When false, clicks are ignored and the selection stays where it is.
     */
    public boolean selectable = true;

    public OnBackgroundSelectedListener listener;
    public Context context;

    /**
     * Built once in the constructor and reused for every cell, so each load gets the same
     * placeholder, error image, fixed size and crop.
     */
    public com.bumptech.glide.RequestBuilder glideRequest;
    public int previewHeight = 0;
    public int previewWidth = 0;
    /**
     * Used in two places: Glide rounds the bitmap with it and each cell's outline clips the view
     * with it, so both use the same radius.
     */
    public int cornerRadius;
    public com.bumptech.glide.request.RequestOptions requestOptions;

    public interface OnBackgroundSelectedListener {
        void onItemSelected(int position, ElementLayer element);
    }

    public CutoutBackgroundAdapter2(Context context, ArrayList<? extends ElementLayer> list) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);

        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        // These resource values must be read before the request below is built, because its
        // override size and rounding take them.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_cutout_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_cutout_preview_width);

        // Center-crop runs first and rounding second, so the corners are cut on the already
        // cropped preview.
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));

        glideRequest = com.bumptech.glide.Glide.with(context).asBitmap().placeholder(R.mipmap.icon_photo6).error(R.mipmap.icon_photo6).override(previewWidth, previewHeight).apply(requestOptions);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(BackgroundHolder holder, int position) {
        if (position != RecyclerView.NO_POSITION) {
            ElementLayer layer = items.get(position);

            int layerX = layer.layerX;

            // The remote address is a fixed prefix followed by the entry's fontPath.
            String url = "https://cdn.example/photolib/" + layer.fontPath;

            // layerX chooses the cell state. With 1, the remote image loads and the download icon
            // is shown. With 0 or 2, the icon and the progress label are hidden.
            if (layerX == 1) {
                glideRequest.load(url).into(holder.image);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // When endTime is 1, the label shows startTime as a percent, so 42 becomes "42%".
                // Otherwise the label is hidden so a recycled cell does not keep old text.
                if (layer.endTime == 1) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(layer.startTime + "%");
                } else {
                    holder.progressText.setVisibility(View.GONE);
                }
            } else if (layerX == 2 || layerX == 0) {
                // When offline, the entry's soundPath is loaded instead of the remote address.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    glideRequest.load(url).into(holder.image);
                } else {
                    glideRequest.load(layer.soundPath).into(holder.image);
                }
                holder.downloadIcon.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }
            // The border is set one way or the other on every bind, because a recycled cell may
            // still show it from an earlier position.
            if (position == selectedPosition) {
                // clicked position
                holder.borderView.setVisibility(View.VISIBLE);
            } else {
                holder.borderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_cutout_background_item, parent, false);

        return new BackgroundHolder(view);
    }

    public final class BackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView borderView;
        public AppCompatImageView downloadIcon;
        public AppCompatTextView progressText;

        public BackgroundHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cutout_background_image);
            borderView = itemView.findViewById(R.id.editor_cutout_background_border);
            downloadIcon = itemView.findViewById(R.id.iv_cutout_background_download);
            progressText = itemView.findViewById(R.id.tv_cutout_download_progress);
            itemView.setOnClickListener(this);
            // The outline is computed from the image's size when it is requested, and with
            // clipping on, the view itself is cut to the same corner radius.
            image.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, image.getWidth(),
                            image.getHeight(), cornerRadius);
                }
            });
            image.setClipToOutline(true);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                if (selectable) {
                    // The old selection is saved before it is overwritten so both cells can be
                    // rebound. A click on the cell that is already selected does nothing and does
                    // not call the listener.
                    lastSelected = selectedPosition;
                    if (lastSelected != position) {
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                        // A negative old index means no cell had the border, so only the new cell
                        // needs a rebind.
                        if (lastSelected >= 0) {
                            notifyItemChanged(lastSelected);
                        }
                        if (listener != null) {
                            listener.onItemSelected(position, items.get(position));
                        }
                    }
                }
            }
        }
    }
}
