/*
 * Adapter for a strip of poster-group titles in the sticker shop, highlighting one selected entry.
 * Binding picks the title text and colours from selectedPosition and the style string. "default"
 * also swaps the background shape, while any other style changes only the text colour. A tap
 * records the new selection. When it differs from previousPosition, the tap tells the
 * PosterSelectListener the old and new indices and the group's type, then stores the new index as
 * previous. The adapter issues no notify call itself, so highlights change only when something
 * else rebinds the rows.
 */
package app.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;

import java.util.ArrayList;
import java.util.List;

public final class PosterGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ShopPosterGroup> groups;
    public PosterSelectListener listener;
    /**
     * Index of the last selection reported to the listener; it starts at 0, so tapping the first
     * title before anything else reports nothing.
     */
    public int previousPosition;
    /**
     * Index highlighted on bind; it also starts at 0.
     */
    public int selectedPosition;
    public String style;

    @Override
    public final int getItemCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        PosterViewHolder holder = (PosterViewHolder)viewHolder;
        // A group without a label falls back to its string resource titleRes.
        if (holder.groups.get(position).label == null) {
            holder.titleText.setText(holder.groups.get(position).titleRes);
        } else {
            holder.titleText.setText(holder.groups.get(position).label);
        }

        // Only the "default" style sets a background; with any other style the background stays as
        // inflated and only the text colour changes.
        if ("default".equals(style)) {
            if (this.selectedPosition == position) {
                holder.titleText.setBackgroundResource(R.drawable.sticker_adpater_title_default_select_shape);
                holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.sticker_shop_title_select_default_color));
            } else {
                holder.titleText.setBackgroundResource(R.drawable.sticker_adpater_title_default_shape);
                holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.sticker_shop_title_default_color));
            }
        } else if (this.selectedPosition == position) {
            holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.sticker_shop_title_select_color));
        } else {
            holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.sticker_shop_title_default_white_color));
        }

        // The selected flag lets any state-aware drawables on the item layout reflect the
        // selection.
        holder.itemLayout.setSelected(this.selectedPosition == position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // Each holder gets the adapter's current list and listener references, so replacing those
        // fields later does not reach holders that already exist.
        return new PosterViewHolder(LayoutInflater.from((view).getContext()).inflate(R.layout.sticker_edit_poster_item, view, false), this.context, this.groups, this.listener);
    }

    public final class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context context;
        public List<ShopPosterGroup> groups;
        public PosterSelectListener listener;
        public ConstraintLayout itemLayout;
        public TextView titleText;

        @Override
        public final void onClick(View view) {
            int position = this.getAdapterPosition();
            // selectedPosition is overwritten before the checks, so even a tap that reports
            // nothing, such as one at -1, changes it.
            PosterGroupAdapter.this.selectedPosition = position;
            // For example, with previous 0, a tap on title 2 reports (0, 2, type of group 2) and
            // previous becomes 2; a second tap on 2 reports nothing.
            if ((PosterGroupAdapter.this.previousPosition != position) && (position != -1)) {
                ShopPosterGroup.EditPosterType type = (this.groups.get(position)).type;
                // With no listener, the selection still moves and previousPosition is still
                // updated.
                if (this.listener != null) {
                    (this.listener).onPosterChanged(PosterGroupAdapter.this.previousPosition, PosterGroupAdapter.this.selectedPosition, type);
                }

                PosterGroupAdapter.this.previousPosition = PosterGroupAdapter.this.selectedPosition;
            }

        }

        public PosterViewHolder(View itemView, Context context, List<ShopPosterGroup> groups, PosterSelectListener listener) {
            super(itemView);
            this.context = context;
            this.groups = groups;
            this.listener = listener;
            this.itemLayout = (ConstraintLayout)itemView.findViewById(R.id.poster_item_layout);
            this.titleText = (TextView)itemView.findViewById(R.id.poster_item_text);
            this.itemLayout.setOnClickListener(this);
        }
    }

    public PosterGroupAdapter(Context context, ArrayList<ShopPosterGroup> groups, PosterSelectListener listener, String style) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        this.style = style;
    }

    public interface PosterSelectListener {
        void onPosterChanged(int previousPosition, int selectedPosition, ShopPosterGroup.EditPosterType type);
    }
}
