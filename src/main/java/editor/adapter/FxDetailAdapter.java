/*
 * Lists effect items as icon-and-name rows in a RecyclerView and tracks one selected row by its
 * index. The selected row is tinted with a colour resource taken from its item and may show a
 * progress mark. Other rows get a transparent background and either the style's text colour or the
 * primary text colour. Clicks from the holder update the selection and notify the
 * OnFxSelectedListener, while setSelectedPosition lets callers move the selection without firing
 * the listener.
 */
package editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;

import app.filter.FxItem;

import java.util.ArrayList;
import java.util.List;

public final class FxDetailAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FxItem> items = new ArrayList<>();
    public OnFxSelectedListener listener;
    public LayoutInflater inflater;

    /**
     * A value of -1 means no row is selected, so every row binds in the unselected style.
     */
    public int selectedPosition = -1;
    /**
     * Any style other than DEFAULT makes unselected rows use textColor instead of the primary text
     * colour resource.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    @ColorInt
    public int textColor = Color.BLACK;

    public FxDetailAdapter(FragmentActivity context, List<FxItem> items) {
        this.context = (Context) context;

        inflater = LayoutInflater.from((Context) context);
        WindowManager System = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        System.getDefaultDisplay().getMetrics(metrics);

        // The adapter keeps its own list, and a null or empty argument leaves it empty instead of
        // failing.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Rebinds only the old row and the new row. For example, moving from 2 to 5 refreshes row 2
     * into the plain style and row 5 into the tinted style. Passing the current index does
     * nothing.
     */
    public final void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            int lastPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FxViewHolder viewHolder = (FxViewHolder) holder;
        if (position == -1) return;
        viewHolder.icon.setImageResource(items.get(position).iconRes);
        // A trailing space is appended to every name.
        viewHolder.nameText.setText(items.get(position).text + " ");
        if (selectedPosition == position) {
            // The progress mark appears only on a selected row whose item has its selected flag
            // set.
            if (items.get(position).selected) {
                viewHolder.progressView.setVisibility(View.VISIBLE);
            }

            // The item's id is read as a colour resource, and that colour fills both the
            // background and the name text.
            int color = context.getResources().getColor(items.get(position).id);
            viewHolder.bgView.setBackgroundColor(color);
            viewHolder.nameText.setTextColor(color);
        } else {
            viewHolder.progressView.setVisibility(View.GONE);
            viewHolder.bgView.setBackgroundColor(Color.TRANSPARENT);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                viewHolder.nameText.setTextColor(textColor);
            } else {
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.editor_colorPrimaryText));
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_detail_fx, parent, false);
        return new FxViewHolder(view);
    }

    public interface OnFxSelectedListener {
        void onFxSelected(int position, FxItem item);
    }

    public final class FxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView icon;
        public AppCompatImageView progressView;
        public TextView nameText;

        public View bgView;

        public FxViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_fx_detail_icon);
            nameText = itemView.findViewById(R.id.tv_fx_detail_name);
            progressView = itemView.findViewById(R.id.iv_fx_detail_progress);
            bgView = itemView.findViewById(R.id.fx_detail_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // The first item cannot be selected by a click
            if (position == -1 || position == 0) return;
            // Clicking the row that is already selected neither refreshes the list nor calls the
            // listener. A change rebinds every row, since the old index is not kept here.
            if (selectedPosition != position) {
                selectedPosition = position;
                FxDetailAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onFxSelected(position, items.get(position));
                }
            }
        }
    }
}
