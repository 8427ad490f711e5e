package editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

import splicing.SplicingCoverItem;
import editor.ui.SplicingCoverFragment;

/**
 * Shows splicing covers with one selected index. Every row loads its path through a single shared
 * request.
 */
public final class SplicingCoverAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public int selectedIndex = 0;
    public int previousIndex;
    public ArrayList items = new ArrayList<>();

    public com.bumptech.glide.RequestBuilder glideRequest;
    public boolean selectable = true;
    public int cornerRadius;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public o4.f_2 requestOptions;

    public SplicingCoverListener listener;

    public SplicingCoverAdapter(
            FragmentActivity context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        // With a null list, items stays empty. Otherwise the entries are copied into this
        // adapter's own list.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }

        // These values must be set before requestOptions and glideRequest below, which are built
        // from them.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
        previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        requestOptions = new o4.f_2()
                .M(new x3.c_2<>(new g4.i_2(), new g4.t_2(cornerRadius)), true);

        glideRequest = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(context)
                .f(context)
                .l()
                .l(R.mipmap.icon_photo6))
                .z(R.mipmap.icon_photo6))
                .x(previewWidth, previewHeight))
                .P_2(requestOptions);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SplicingCoverViewHolder viewHolder = (SplicingCoverViewHolder) holder;
        if (items != null) {
            SplicingCoverItem item = (SplicingCoverItem) items.get(position);
            glideRequest.a0(item.path).T(viewHolder.image);

            // Both branches are needed because recycled holders would otherwise keep another row's
            // border.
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
            // A -1 result or selectable being false leaves the selection unchanged.
            if (position != -1
                    && selectable) {
                previousIndex = selectedIndex;
                // Re-clicking the selected cover does nothing, and the listener is not called.
                if (previousIndex != position) {
                    selectedIndex = position;
                    SplicingCoverAdapter.this.u(position, R.id.editor_splicing_cover_border);
                    // A negative previousIndex is skipped so u only receives positions of at least
                    // zero.
                    if (previousIndex >= 0) {
                        SplicingCoverAdapter.this.u(previousIndex, R.id.editor_splicing_cover_border);
                    }
                    // The listener must be a SplicingCoverFragment or this cast throws.
                    if (listener != null) {
                        ((SplicingCoverFragment) listener).selectCover(position, true);
                    }
                }
            }
        }
    }
}
