/*
 * Shows a row of FxGroup categories. Each cell is sized to a fifth of the screen width and shows
 * an icon, a label and a background colour taken from the group's resource-id fields. The selected
 * cell gets the select border drawable and the others get the unselect one. Selection moves either
 * through setSelectedIndex or through a tap. A tap also reports the position to listener, even
 * when the tapped cell was already selected.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.FxGroup;

import collage.photocollage.editor.collagemaker.R;

import java.util.ArrayList;
import java.util.List;

public final class FxCategoryAdapter extends
        RecyclerView.Adapter {
    /**
     * Pixel width given to each icon, fixed once in the constructor.
     */
    public int itemWidth;
    public int selectedIndex = 0;
    public LayoutInflater inflater;
    public Context context;
    public List<FxGroup> items;

    public OnItemSelectedListener listener;

    /**
     * The list is kept as passed, not copied, so later changes to it by the caller show up here
     * after a notify.
     */
    public FxCategoryAdapter(
            Context context,
            ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Each item takes a fifth of the screen width
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        itemWidth = metrics.widthPixels / 5;

        this.items = items;
    }

    /**
     * Both rows are refreshed without a range check; if index equals the current selection, the
     * same row is notified twice.
     */
    public final void setSelectedIndex(int index) {
        previousIndex = selectedIndex;

        selectedIndex = index;
        notifyItemChanged(index);
        notifyItemChanged(previousIndex);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        FxViewHolder viewHolder = (FxViewHolder) holder;

        if (position != -1) {

            ViewGroup.LayoutParams iconParams = viewHolder.icon.getLayoutParams();
            // The width is applied on every bind because recycled views keep whatever layout
            // params they had before.
            iconParams.width = itemWidth;
            viewHolder.icon.setLayoutParams(iconParams);

            // rowCount is passed to setImageResource, columnCount to setText(int) and spacing to
            // getColor, so each is used as a drawable, string or colour resource id.
            viewHolder.icon.setImageResource(items.get(position).rowCount);
            viewHolder.name.setText(items.get(position).columnCount);
            viewHolder.background.setBackgroundColor(
                    context.getResources().getColor(items.get(position).spacing));

            if (position == selectedIndex) {
                viewHolder.container.setBackgroundResource(R.drawable.editor_border_select);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.editor_border_unselect);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_category_fx, parent, false);
        return new FxViewHolder(view);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Holds the row to un-highlight after a selection change.
     */
    public int previousIndex;

    public final class FxViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ImageView icon;
        public TextView name;
        public View background;
        public RelativeLayout container;

        public FxViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_fx_icon);
            name = itemView.findViewById(R.id.tv_fx_name);
            background = itemView.findViewById(R.id.tv_bg);
            container = itemView.findViewById(R.id.rl_fx);

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();

            // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to a row.
            if (position != -1) {
                previousIndex = selectedIndex;

                // Tapping the selected cell again skips the redraw but still reaches the listener
                // below.
                if (previousIndex != position) {
                    selectedIndex = position;

                    FxCategoryAdapter.this.notifyItemChanged(position);
                    FxCategoryAdapter.this.notifyItemChanged(previousIndex);
                }

                if (listener != null) {
                    listener.onItemSelected(position);
                }

            }
        }
    }
}
