/*
 * Adapter for a strip of splicing-group titles in the sticker shop, keeping one selected entry
 * highlighted. Each bind shows the group's label and styles it from selectedPosition. The
 * "default" style swaps both background shape and text colour, while any other style changes only
 * the text colour. A tap records the new selection. If it differs from previousPosition, the tap
 * reports the old and new indices to the SplicingSelectListener, then stores the new index as
 * previous. No notify call is made here, so a changed highlight shows only after the rows are
 * rebound elsewhere.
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

import com.fenvaro.lib.photos.stickershop.model.ShopSplicingGroup;

import java.util.ArrayList;
import java.util.List;

public final class SplicingGroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ShopSplicingGroup> groups;
    public SplicingSelectListener listener;
    /**
     * Both indices start at 0, so the first title counts as selected and tapping it first reports
     * nothing.
     */
    public int previousPosition = 0;
    public int selectedPosition = 0;
    public String style;

    @Override
    public final int getItemCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SplicingViewHolder holder = (SplicingViewHolder)viewHolder;
        // The label is always used here; unlike the poster adapter, there is no resource fallback.
        holder.titleText.setText(holder.groups.get(position).label);
        holder.itemLayout.setSelected(this.selectedPosition == position);
        // Only "default" sets a background; other styles keep the inflated background and change
        // just the text colour.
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

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        // Holders keep the list and listener references current at their creation.
        return new SplicingViewHolder(LayoutInflater.from((view).getContext()).inflate(R.layout.sticker_edit_splicing_item, view, false), this.context, this.groups, this.listener);
    }

    public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context context;
        public List<ShopSplicingGroup> groups;
        public SplicingSelectListener listener;
        public ConstraintLayout itemLayout;
        public TextView titleText;

        @Override
        public final void onClick(View view) {
            int position = this.getAdapterPosition();
            // The tapped index becomes selected before the comparison, whether or not the listener
            // is then called.
            SplicingGroupAdapter.this.selectedPosition = position;
            // For example, with previous 1, a tap on title 3 calls onSplicingChanged(1, 3) and
            // previous becomes 3; tapping 3 again reports nothing.
            if (SplicingGroupAdapter.this.previousPosition != position) {
                ShopSplicingGroup.EditSplicingType type = this.groups.get(position).type;
                // Without a listener, the indices still advance.
                if (this.listener != null) {
                    (this.listener).onSplicingChanged(SplicingGroupAdapter.this.previousPosition, SplicingGroupAdapter.this.selectedPosition);
                }

                SplicingGroupAdapter.this.previousPosition = SplicingGroupAdapter.this.selectedPosition;
            }

        }

        public SplicingViewHolder(View itemView, Context context, List<ShopSplicingGroup> groups, SplicingSelectListener listener) {
            super(itemView);
            this.context = context;
            this.groups = groups;
            this.listener = listener;
            this.itemLayout = (ConstraintLayout)itemView.findViewById(R.id.splicing_item_layout);
            this.titleText = (TextView)itemView.findViewById(R.id.splicing_item_text);
            this.itemLayout.setOnClickListener(this);
        }
    }

    public SplicingGroupAdapter(Context context, ArrayList<ShopSplicingGroup> groups, SplicingSelectListener listener, String style) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        this.style = style;
    }

    /**
     * Receives only the two indices; unlike the poster callback, it gets no group type.
     */
    public interface SplicingSelectListener {
        void onSplicingChanged(int previousPosition, int selectedPosition);
    }
}
