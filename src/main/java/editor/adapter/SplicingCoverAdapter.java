/*
 * Shows LayoutItem covers for the splicing editor, loading each item's style.path through a single
 * bitmap Glide request. That request is built in the constructor with a placeholder, an error
 * image, a preview-sized decode and centre crop followed by rounded corners. The selected row
 * shows a border view. A tap on a different row moves the selection, refreshes the old and new
 * rows, and calls SplicingCoverFragment.selectCover(position, true) through listener.
 */
package editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

import app.editor.LayoutItem;
import editor.ui.SplicingCoverFragment;

public final class SplicingCoverAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public int selectedIndex = 0;
    public int previousIndex;
    /**
     * Raw list whose elements are cast to LayoutItem on bind.
     */
    public ArrayList items = new ArrayList<>();

    public com.bumptech.glide.RequestBuilder glideRequest;
    public boolean selectable = true;
    public int cornerRadius;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public com.bumptech.glide.request.RequestOptions requestOptions;

    public SplicingCoverListener listener;

    public SplicingCoverAdapter(
            FragmentActivity context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty; the notify has no effect this early because no
        // RecyclerView observes the adapter yet.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }

        // Unlike the poster covers, there is a single size here, taken from the free-preview and
        // dual-exposure dimensions.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));

        // One request is shared by all rows, and each bind only supplies a new path to load.
        glideRequest = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .placeholder(R.mipmap.icon_photo6))
                .error(R.mipmap.icon_photo6))
                .override(previewWidth, previewHeight))
                .apply(requestOptions);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SplicingCoverViewHolder viewHolder = (SplicingCoverViewHolder) holder;
        if (items != null) {
            LayoutItem item = (LayoutItem) items.get(position);
            // The source is always style.path, with no network check.
            glideRequest.load(item.style.path).into(viewHolder.image);

            // The border visibility is reset on every bind, because recycled holders keep their
            // last state.
            if (position == selectedIndex) {
                viewHolder.border.setVisibility(View.VISIBLE);
            } else {
                viewHolder.border.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.editor_adapter_splicing_cover,
                parent, false);
        return new SplicingCoverViewHolder(view);
    }

    public interface SplicingCoverListener {

    }

    public final class SplicingCoverViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public AppCompatImageView image;
        public AppCompatImageView border;

        public SplicingCoverViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_splicing_cover_icon);
            border = itemView.findViewById(R.id.editor_splicing_cover_border);

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            int position = getAdapterPosition();
            // -1 is NO_POSITION. While selectable is false, every tap is ignored.
            if (position != -1
                    && selectable) {
                previousIndex = selectedIndex;
                // Re-tapping the current row returns without refreshing and without reaching the
                // listener.
                if (previousIndex != position) {
                    selectedIndex = position;
                    // The payload goes to the default three-argument bind, which forwards to
                    // onBindViewHolder above, so the row is fully rebound.
                    SplicingCoverAdapter.this.notifyItemChanged(position, R.id.editor_splicing_cover_border);
                    // The previous row is refreshed only if it is a valid position; a negative
                    // selectedIndex set from outside has no row.
                    if (previousIndex >= 0) {
                        SplicingCoverAdapter.this.notifyItemChanged(previousIndex, R.id.editor_splicing_cover_border);
                    }
                    if (listener != null) {
                        ((SplicingCoverFragment) listener).selectCover(position, true);
                    }
                }
            }
        }
    }
}
