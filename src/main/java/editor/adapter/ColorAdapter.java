/*
 * Loads a palette of color strings from the editor_color.json asset and shows each as a swatch,
 * marking the swatch at selectedIndex with separate selector and fill views. Selection can move
 * three ways: a tap, which also reports the parsed color to the listener; selectByColor, which
 * matches an ARGB int against the stored strings; and setSelectedIndex. Each of these rebinds the
 * old and new positions. Stored strings must be in a form Color.parseColor accepts, since binding,
 * clicks and getColor2 all parse them.
 */
package editor.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.resources.RoundOutlineProvider;

import collage.photocollage.editor.collagemaker.R;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public final class ColorAdapter extends RecyclerView.Adapter {
    public ArrayList colors;
    public LayoutInflater inflater;
    public ColorSelectionListener listener;
    /**
     * Starts at 1, the index selectByColor falls back to for -1 and the one swatch
     * onBindViewHolder draws with a drawable instead of its own color.
     */
    public int selectedIndex = 1;
    public int previousIndex;
    public boolean enabled = true;

    public ColorAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        context.getResources().getColor(R.color.editor_theme_color);
        colors = new ArrayList();
        AssetManager assets = context.getAssets();
        if (assets != null) {
            // Keys are read as color0, color1 and so on up to the object's size minus one; a
            // missing key is skipped without leaving a gap, so later colors shift down one index.
            // Any exception is swallowed, keeping whatever was added before it.
            try (InputStream colorStream = assets.open("editor_color.json")) {
                String colorJsonString = IOUtils.toString(colorStream, "UTF-8");
                JSONObject colorObject = JSON.parseObject(colorJsonString);
                if (colorObject != null) {
                    for (int i = 0; i < colorObject.size(); i++) {
                        String colorKey = "color" + i;
                        String color = colorObject.getString(colorKey);
                        if (color != null) {
                            colors.add(color);
                        }
                    }
                }

            } catch (Exception ignored) {
            }
        }

    }

    public final int getColor2(int defaultColor) {
        if (colors != null && defaultColor < colors.size() && defaultColor >= 0) {
            // This returns the swatch at defaultColor, whatever is selected. Out of range
            // returns -1.
            String color = (String) colors.get(defaultColor);
            return Color.parseColor(color);
        } else {
            return -1;
        }
    }

    public final void selectByColor(int color) {
        // -1 resets the highlight to index 1, rebinding the previously selected cell first.
        if (color == -1) {
            previousIndex = selectedIndex;
            notifyItemChanged(previousIndex);
            selectedIndex = 1;
            notifyItemChanged(selectedIndex);
        } else {
            // turn the ARGB hex string into "#RRGGBB" by replacing the alpha digits
            String c = Integer.toHexString(color);
            StringBuilder stringBuilder = new StringBuilder(c);
            c = stringBuilder.replace(0, 2, "#").toString();
            int n = colors.size();

            // For 0xFF3366CC the hex text is ff3366cc and becomes #3366cc; a swatch matches when
            // that text contains its stored string, a case-sensitive test, and the first match
            // wins. No match leaves the selection as it was.
            for (int i = 0; i < n; i++) {
                if (c.contains((CharSequence) colors.get(i))) {
                    if (selectedIndex != i) {
                        previousIndex = selectedIndex;
                        notifyItemChanged(selectedIndex);
                        selectedIndex = i;
                        notifyItemChanged(selectedIndex);
                    }
                    break;
                }
            }


        }
    }

    public final void setSelectedIndex(int selectedIndex) {
        // The update is skipped only when both the current and the new index are -1; otherwise
        // both positions are rebound.
        if (this.selectedIndex != -1 || selectedIndex != -1) {
            previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            notifyItemChanged(this.selectedIndex);
            notifyItemChanged(previousIndex);
        }
    }

    @Override
    public int getItemCount() {
        return colors != null ? colors.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) holder;
        if (position != -1) {
            String color = (String) colors.get(position);
            int colorInt = Color.parseColor(color);
            // The selected cell shows the selector and fill views and hides the plain swatch;
            // every other cell shows only the swatch.
            if (position == selectedIndex) {
                viewHolder.selectorText.setVisibility(View.VISIBLE);
                viewHolder.selectView.setVisibility(View.VISIBLE);
                viewHolder.colorText.setVisibility(View.GONE);
            } else {
                viewHolder.colorText.setVisibility(View.VISIBLE);
                viewHolder.selectorText.setVisibility(View.GONE);
                viewHolder.selectView.setVisibility(View.GONE);
            }

            // Position 1 always uses a drawable background in place of its parsed color, while its
            // fill view still gets the parsed color.
            if (position == 1) {
                viewHolder.colorText.setBackgroundResource(R.drawable.editor_color_default_white_shape);
            } else {
                viewHolder.colorText.setBackgroundColor(colorInt);
            }

            viewHolder.selectView.setBackgroundColor(colorInt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_adapter_circle_color_item, parent, false);
        return new ColorViewHolder(itemView);
    }

    public interface ColorSelectionListener {
        void onColorSelected(int color, int position, String colorHex);

        void onColorAdjusted(int color, int position);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView colorText;
        public AppCompatTextView selectorText;
        public AppCompatTextView selectView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorText = itemView.findViewById(R.id.editor_adapter_brush_color_text);
            selectorText = itemView.findViewById(R.id.editor_adapter_brush_color_selector_text);
            selectView = itemView.findViewById(R.id.editor_adapter_brush_color_select);
            itemView.setOnClickListener(this);
            // Each of the three views is clipped to the outline that RoundOutlineProvider
            // supplies.
            colorText.setOutlineProvider(new RoundOutlineProvider());
            colorText.setClipToOutline(true);
            selectorText.setOutlineProvider(new RoundOutlineProvider());
            selectorText.setClipToOutline(true);
            selectView.setOutlineProvider(new RoundOutlineProvider());
            selectView.setClipToOutline(true);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1) {
                // Only an enabled click on a different cell records previousIndex and moves the
                // selection; other clicks do nothing.
                if (enabled && (previousIndex = selectedIndex) != position) {
                    selectedIndex = position;
                    notifyItemChanged(position);
                    if (previousIndex >= 0) {
                        notifyItemChanged(previousIndex);
                    }

                    // onColorAdjusted is called before onColorSelected, both with the parsed int
                    // and the position; only onColorSelected also gets the raw palette string.
                    if (listener != null) {
                        String color = (String) colors.get(selectedIndex);
                        int colorInt = Color.parseColor(color);
                        listener.onColorAdjusted(colorInt, position);
                        listener.onColorSelected(colorInt, position, color);
                    }

                }
            }
        }
    }
}
