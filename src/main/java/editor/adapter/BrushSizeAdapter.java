/*
 * Binds a list of brush options to image cells one sixth of the screen wide, highlighting the cell
 * at selectedIndex and drawing each option's icon or size icon depending on mode. A click moves
 * the selection, records it in the remembered index for the current mode, rebinds the old and new
 * cells, then writes the chosen type into the BrushFragment held as listener and asks the editor
 * callback to apply color, type and size. The listener must therefore be a BrushFragment.
 * typeStyle and filterColor are read when holders are created and bound, so they should be set
 * before that.
 */
package editor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.ui.BrushFragment;

import java.util.List;

public final class BrushSizeAdapter extends RecyclerView.Adapter {
    public List<BrushFragment.BrushOption> items;
    public Context context;
    public LayoutInflater inflater;
    public int itemWidth;
    /**
     * selectedIndex is the highlighted cell; defaultSelectedIndex and altSelectedIndex remember
     * the last pick made in mode 0 and in any other mode, starting at 0 and 2. This class only
     * writes the remembered values and never copies them back into selectedIndex when mode
     * changes.
     */
    public int selectedIndex = 0;
    public int defaultSelectedIndex = 0;
    public int altSelectedIndex = 2;
    public int previousIndex;
    public BrushSizeListener listener;
    public IController.TypeStyle typeStyle;
    public int filterColor;
    public boolean enabled = true;
    public int mode;

    public BrushSizeAdapter(Context context, List<BrushFragment.BrushOption> brushOptions) {
        this.typeStyle = IController.TypeStyle.DEFAULT;
        this.context = context;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Cells are a sixth of the display width in pixels, e.g. 1080 / 6 = 180; the width is
        // applied again on every bind.
        itemWidth = dm.widthPixels / 6;
        mode = 0;
        items = brushOptions;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrushSizeViewHolder viewHolder = (BrushSizeViewHolder) holder;
        if (position != -1) {
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            layoutParams.width = itemWidth;
            viewHolder.image.setLayoutParams(layoutParams);
            BrushFragment.BrushOption item = items.get(position);
            // Mode 0 shows iconRes and any other mode shows sizeIconRes, so changing mode only
            // shows up after the cells are rebound.
            if (mode == 0) {
                viewHolder.image.setImageResource(item.iconRes);
            } else {
                viewHolder.image.setImageResource(item.sizeIconRes);
            }

            // Tints apply only outside the DEFAULT style: the selected cell gets the theme color
            // and the rest get filterColor; in DEFAULT style only the selected state changes.
            if (position == selectedIndex) {
                viewHolder.image.setSelected(true);
                if (typeStyle != IController.TypeStyle.DEFAULT) {
                    viewHolder.image.setColorFilter(context.getResources().getColor(R.color.editor_theme_color));
                }
            } else {
                viewHolder.image.setSelected(false);
                if (typeStyle != IController.TypeStyle.DEFAULT) {
                    viewHolder.image.setColorFilter(filterColor);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_adapter_brush_item, parent, false);
        return new BrushSizeViewHolder(itemView);
    }

    public interface BrushSizeListener {
    }

    public final class BrushSizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;

        public BrushSizeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_adapter_brush_img);
            itemView.setOnClickListener(this);
            // The holder reads the adapter's typeStyle at creation, so holders made before a style
            // change keep the state they were given then.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                image.clearColorFilter();
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1) {
                // The assignment inside the test records the old selection only when enabled; a
                // click on the cell already selected, or any click while disabled, changes
                // nothing.
                if (enabled && (previousIndex = selectedIndex) != position) {
                    selectedIndex = position;
                    if (mode == 0) {
                        defaultSelectedIndex = position;
                    } else {
                        altSelectedIndex = position;
                    }
                    notifyItemChanged(position);
                    // The rebind of the old cell is skipped when that index is negative.
                    if (previousIndex >= 0) {
                        notifyItemChanged(previousIndex);
                    }

                    if (listener != null) {
                        // The cast throws ClassCastException if listener is not a BrushFragment.
                        // brushType is written before applyBrush so the callback gets the new type
                        // along with the fragment's current color and size.
                        BrushFragment fragment = (BrushFragment) listener;
                        fragment.savedSizeIndex = position;
                        fragment.brushType = fragment.brushOptions.get(position).type;
                        if (fragment.brushListener != null) {
                            ((PhotoEditorActivity.EditorCallbackImpl) fragment.brushListener).applyBrush(fragment.brushColor, fragment.brushType, fragment.brushSize);
                        }

                        fragment.defaultType = fragment.brushType;
                        // Picking a brush turns off the eraser tab if it was on, updating both its
                        // selected state and its tint.
                        if (fragment.eraserTabButton.isSelected()) {
                            fragment.eraserTabButton.setSelected(false);
                            fragment.tintButton(fragment.eraserTabButton, false);
                        }
                    }
                }
            }
        }
    }
}
