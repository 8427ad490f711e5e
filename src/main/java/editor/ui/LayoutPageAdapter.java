/*
 * Shows collage layout thumbnails from a CoverSet in a RecyclerView, each item a fifth of the
 * screen width, with images loaded through one shared Glide request builder. pages and listener
 * are assigned from outside, and with no pages the list is empty. A tap records the selected
 * position, applies that layout to the host activity's active collage layer, and rebinds the
 * previous and the new item so the selected state moves.
 */
package editor.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.resources.CoverSet;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity.LayoutProvider;
import app.editor.layer.CollageLayer;
import app.shape.Layout2;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class LayoutPageAdapter
        extends RecyclerView.Adapter {
    public com.bumptech.glide.RequestBuilder glideManager;
    public LayoutInflater inflater;
    public int itemWidth;

    public CoverSet<Layout2> pages;

    public LayoutProvider listener;

    /**
     * previousPosition is copied from selectedPosition whenever an item with an asset URL binds,
     * so at a tap it still holds the old selection. Example: with 2 selected, a tap on 4 sets
     * selectedPosition to 4 and notifies items 2 and 4, whose rebinds unselect 2 and select 4.
     */
    public int previousPosition;
    public int selectedPosition;

    public LayoutPageAdapter(Context context, com.bumptech.glide.RequestBuilder glideManager) {
        this.selectedPosition = 0;
        this.previousPosition = 0;
        this.inflater = LayoutInflater.from(context);
        DisplayMetrics mMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(mMetrics);
        // Example: a display 1080 px wide gives items 216 px wide; integer division drops any
        // remainder.
        this.itemWidth = mMetrics.widthPixels / 5;
        this.glideManager = glideManager;
    }

    @Override
    public final int getItemCount() {
        CoverSet<Layout2> pages = this.pages;
        return pages != null ? pages.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder pageViewHolder = (PageViewHolder) holder;
        CoverSet<Layout2> pages = this.pages;
        Layout2 layout = pages.valueAt(position);
        if (layout != null && layout.getAssetUrl() != null) {
            this.glideManager.load(layout.getAssetUrl()).into(pageViewHolder.thumbnail);
            if (position == this.selectedPosition) {
                pageViewHolder.thumbnail.setSelected(true);
            } else {
                pageViewHolder.thumbnail.setSelected(false);
            }

            this.previousPosition = this.selectedPosition;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.editor_fragment_layout_page_item, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = this.itemWidth;
        return new PageViewHolder(itemView);
    }

    public final class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;

        public PageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.editor_layoutItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position;
            // such clicks are ignored.
            int position = this.getAdapterPosition();
            if (position != -1) {
                LayoutPageAdapter.this.selectedPosition = position;
                CoverSet<Layout2> pages = LayoutPageAdapter.this.pages;
                Layout2 item = pages.valueAt(position);
                LayoutProvider listener = LayoutPageAdapter.this.listener;
                if (listener != null) {
                    // Only a PhotoEditorActivity.LayoutPageListener works here, because any other
                    // LayoutProvider fails this cast; its this$0 field gives the activity.
                    PhotoEditorActivity activity = ((PhotoEditorActivity.LayoutPageListener) listener).this$0;
                    CollageLayer layer = activity.activeToolEditor;
                    // Without an active collage layer the layout is not applied and layoutPosition
                    // keeps its value, though the highlight still moves.
                    if (layer != null) {
                        activity.layoutPosition = position;
                        layer.setLayout(item);
                    }
                }

                LayoutPageAdapter.this.notifyItemChanged(LayoutPageAdapter.this.previousPosition);
                LayoutPageAdapter.this.notifyItemChanged(LayoutPageAdapter.this.selectedPosition);
            }

        }
    }
}
