/*
 * Shows LayoutItem covers for the poster editor in one of two sizes chosen by the multiple flag.
 * The constructor copies the items and reads corner radius and preview size from dimension
 * resources for that mode. It then builds one bitmap Glide request with a placeholder, an error
 * image, a fixed decode size, centre crop and rounded corners. Each bind picks the image source
 * from the item's style.doodleWidth and the network state, and shows a border view on the selected
 * row. A tap on a new row moves the selection and calls PosterFragment.notifyItem through
 * listener; taps are ignored while selectable is false.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.layout.model.LayoutItem;
import network.NetworkUtils;
import app.collage.resources.EditorUtils;
import editor.ui.PosterFragment;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;

public final class PosterCoverAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;

    public int selectedIndex = 0;
    public int previousIndex;
    public ArrayList items = new ArrayList<>();

    public com.bumptech.glide.RequestBuilder glideRequest;
    /**
     * When false, taps neither move the selection nor reach the listener.
     */
    public boolean selectable = true;
    public int cornerRadius;
    public int previewHeight = 0;
    public int previewWidth = 0;
    public com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Chooses both the dimension set and the layout inflated in onCreateViewHolder.
     */
    public boolean multiple;

    public PosterCoverListener listener;

    public PosterCoverAdapter(
            FragmentActivity context, ArrayList items, boolean multiple) {
        this.context = context;
        this.multiple = multiple;

        inflater = LayoutInflater.from(context);
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
        // The corner radius is read before requestOptions is built, because RoundedCorners takes
        // its value at construction.
        if (!multiple) {
            cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
            previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_height);
            previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_free_preview_width);
        } else {
            cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_radius);
            previewHeight = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_height);
            previewWidth = context.getResources().getDimensionPixelOffset(R.dimen.editor_multiple_layout_width);
        }
        // The transformations run in order, so the bitmap is cropped to fill first and its corners
        // are rounded afterwards.
        requestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)));

        // override makes Glide decode at preview size instead of full size, and icon_photo6 is
        // shown both while loading and if the load fails.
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
        PosterCoverViewHolder viewHolder = (PosterCoverViewHolder) holder;

        if (this.items != null) {
            LayoutItem layoutItem = (LayoutItem) this.items.get(position);
            // doodleWidth selects the source. With 0 or 2, title is loaded directly. Any other
            // value, such as 1, loads photoLibBaseUrl() + description when the network is up and
            // falls back to title when it is down.
            int pass = layoutItem.style.doodleWidth;

            if (pass == 2 || pass == 0) {
                glideRequest.load(((LayoutItem) items.get(position)).title)
                        .into(viewHolder.coverImage);
            } else {
                if (NetworkUtils.isNetworkAvailable(this.context)) {
                    String url = AppUtils.photoLibBaseUrl() + layoutItem.description;

                    glideRequest.load(url)
                            .into(viewHolder.coverImage);
                } else {
                    glideRequest.load(((LayoutItem) items.get(position)).title)
                            .into(viewHolder.coverImage);
                }
            }

            // The border is set on every bind so a recycled holder does not keep the state of a
            // row it showed earlier.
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
        if (multiple) {
            View view = inflater.inflate(R.layout.editor_adapter_poster_cover_multiple,
                    parent, false);
            return new PosterCoverViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.editor_adapter_poster_cover,
                    parent, false);
            return new PosterCoverViewHolder(view);
        }
    }

    public interface PosterCoverListener {

    }

    public final class PosterCoverViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public AppCompatImageView coverImage;
        public AppCompatImageView border;

        public PosterCoverViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_poster_cover_icon);
            border = itemView.findViewById(R.id.editor_poster_cover_border);

            itemView.setOnClickListener(this);

            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public final void getOutline(View view, Outline outline) {
                    // The outline is worked out from the view's size each time it is queried, so
                    // it follows later size changes, with 5 dp corners.
                    outline.setRoundRect(
                            0, 0, view.getWidth(),
                            view.getHeight(), EditorUtils.dpToPx(context, 5.0F));
                }
            };

            coverImage.setOutlineProvider(viewOutlineProvider);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();

            if (position != -1 && selectable) {

                previousIndex = selectedIndex;
                // Tapping the row that is already selected does nothing, including the listener
                // call.
                if (previousIndex != position) {
                    selectedIndex = position;
                    // A payload sends RecyclerView to the three-argument onBindViewHolder. That
                    // method is not overridden here, and its default forwards to the full bind, so
                    // the whole row is redrawn.
                    PosterCoverAdapter.this.notifyItemChanged(position, R.id.editor_splicing_cover_border);
                    // selectedIndex starts at 0, but a public write could make it negative, and
                    // then there is no old row to refresh.
                    if (previousIndex >= 0) {
                        PosterCoverAdapter.this.notifyItemChanged(previousIndex, R.id.editor_splicing_cover_border);
                    }
                    if (listener != null) {
                        LayoutItem item = (LayoutItem) items.get(position);
                        ((PosterFragment) listener).notifyItem(position, item);
                    }
                }
            }
        }
    }
}
