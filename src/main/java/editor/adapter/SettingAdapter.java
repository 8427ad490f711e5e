/*
 * Shows a row of text options, each a quarter of the screen wide, and marks one selected option by
 * swapping its background. The theme string is compared with "white" in the constructor, in binds
 * and at holder creation to pick colors and drawables. A click rebinds the old and new cells and
 * reports the position; setSelectedIndex changes the selection without a callback.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;
import app.filter.TextOption;

import java.util.ArrayList;
import java.util.List;

public final class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingHolder> {

    public LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy, so changes to it show only after a notify
     * call.
     */
    public List<TextOption> settings;
    public int selectedPosition = 0;
    public int lastSelected;
    public OnSettingSelectedListener listener;
    public int itemWidth;
    public String theme;
    /**
     * Set only for the white theme. Otherwise they stay 0, and they are read only when the theme
     * is white.
     */
    public int lightColor;
    public int darkColor;

    public interface OnSettingSelectedListener {
        void onSettingSelected(int position);
    }

    public SettingAdapter(Context context, ArrayList<TextOption> list, String theme) {
        this.theme = theme;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // For example, 1080 pixels across gives 270-pixel labels.
        itemWidth = dm.widthPixels / 4;
        this.settings = list;

        if ("white".equals(this.theme)) {
            darkColor = context.getResources().getColor(R.color.editor_white_mode_color);
            lightColor = context.getResources().getColor(R.color.editor_white);
        }
    }

    /**
     * Sets both indices and rebinds all cells; the listener is not called.
     */
    public void setSelectedIndex(int position) {
        selectedPosition = position;
        lastSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (settings != null) {
            return settings.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        holder.nameText.setText(settings.get(position).text);
        // The selected cell gets the same shape in every theme, while the others get a default
        // that depends on the theme.
        if (position == selectedPosition) {
            holder.nameText.setBackgroundResource(R.drawable.editor_setting_shape);
        } else {
            if ("white".equals(theme)) {
                holder.nameText.setBackgroundResource(R.drawable.editor_setting_default_dark_shape);
            } else {
                holder.nameText.setBackgroundResource(R.drawable.editor_setting_default_shape);
            }
        }
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.editor_adapter_setting, parent, false);

        return new SettingHolder(view);
    }

    public final class SettingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView nameText;
        public RelativeLayout itemLayout;

        public SettingHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.editor_adapter_setting_name);
            itemLayout = itemView.findViewById(R.id.rl_adapter_setting);
            itemView.setOnClickListener(this);

            // The width is forced on the label at holder creation so every cell is the same size.
            ViewGroup.LayoutParams lp = nameText.getLayoutParams();
            lp.width = itemWidth;
            nameText.setLayoutParams(lp);

            if ("white".equals(theme)) {
                itemLayout.setBackgroundColor(lightColor);

                nameText.setTextColor(darkColor);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Clicking the cell that is already selected does nothing. Otherwise both cells
                // rebind and the listener gets the new position.
                lastSelected = selectedPosition;
                if (lastSelected != position) {
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(lastSelected);
                    if (listener != null) {
                        listener.onSettingSelected(position);
                    }
                }
            }
        }
    }
}
