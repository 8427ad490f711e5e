/*
 * Shows a list of FrameAnimation entries as brush tiles a fifth of the screen wide, using each
 * entry's frameIndex as the image resource and its frameDuration value to choose a small badge.
 * The tile at selectedIndex gets the select background. A click moves the selection and then
 * drives the BrushFragment held as listener: it stores the position, switches which seek bar is
 * visible, applies progress and brush type, shows or hides the custom panel and turns off the
 * eraser tab. The listener must be a BrushFragment, and its magicItems list is indexed with this
 * adapter's positions, so both lists need the same order.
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

import app.filter.FrameAnimation;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.controller.IController;

import editor.ui.BrushFragment;

import java.util.ArrayList;
import java.util.List;

public final class MagicBrushAdapter extends RecyclerView.Adapter {
    public List<FrameAnimation> items;
    public LayoutInflater inflater;
    public int itemWidth;
    public int selectedIndex = 0;
    public int previousIndex;
    public MagicBrushListener listener;
    public IController.TypeStyle typeStyle;
    public int filterColor;
    public boolean enabled = true;

    public MagicBrushAdapter(Context context, ArrayList magics) {
        this.typeStyle = IController.TypeStyle.DEFAULT;
        inflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        itemWidth = dm.widthPixels / 5;
        items = magics;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MagicBrushViewHolder viewHolder = (MagicBrushViewHolder) holder;
        if (position != -1) {
            viewHolder.image.setImageResource(items.get(position).frameIndex);
            // Unselected tiles use editor_brush_defalut_white_shape outside the DEFAULT style and
            // editor_brush_defalut_shape in it.
            if (position == selectedIndex) {
                viewHolder.image.setBackgroundResource(R.drawable.editor_brush_select_shape);
            } else {
                if (typeStyle != IController.TypeStyle.DEFAULT) {
                    viewHolder.image.setBackgroundResource(R.drawable.editor_brush_defalut_white_shape);
                } else {
                    viewHolder.image.setBackgroundResource(R.drawable.editor_brush_defalut_shape);
                }
            }

            int frameDuration = items.get(position).frameDuration;
            // 0 hides the badge, and 1 and 2 show one of two badge images; any other value leaves
            // the badge as the recycled holder had it.
            if (frameDuration == 0) {
                viewHolder.magicColorIcon.setVisibility(View.GONE);
            } else if (frameDuration == 1) {
                viewHolder.magicColorIcon.setVisibility(View.VISIBLE);
                viewHolder.magicColorIcon.setImageResource(R.mipmap.ic_magic_text);
            } else if (frameDuration == 2) {
                viewHolder.magicColorIcon.setVisibility(View.VISIBLE);
                viewHolder.magicColorIcon.setImageResource(R.mipmap.ic_magic_color);
            }

            // Outside DEFAULT style, positions 0 to 2 are tinted with filterColor and later ones
            // are cleared; in DEFAULT style filters are not touched.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                if (position < 3) {
                    viewHolder.image.setColorFilter(filterColor);
                } else {
                    viewHolder.image.clearColorFilter();
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_adapter_brush_magic_item, parent, false);
        return new MagicBrushViewHolder(itemView);
    }

    public interface MagicBrushListener {
    }

    public final class MagicBrushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ImageView magicColorIcon;

        public MagicBrushViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_adapter_brush_magic_img);
            magicColorIcon = itemView.findViewById(R.id.editor_adapter_magic_color);
            itemView.setOnClickListener(this);
            // Width is set once per holder from itemWidth, not on every bind, e.g. 1080 / 5 = 216
            // pixels.
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = itemWidth;
            image.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1) {
                // Disabled clicks and clicks on the tile already selected do nothing; otherwise
                // both the new and the old tile are rebound.
                if (enabled && (previousIndex = selectedIndex) != position) {
                    selectedIndex = position;
                    notifyItemChanged(position);
                    notifyItemChanged(previousIndex);
                    if (listener != null) {
                        BrushFragment fragment = (BrushFragment) listener;
                        fragment.applyBrushProgress = position;

                        ArrayList list = fragment.magicItems;
                        // All further fragment updates are skipped when magicItems is null or
                        // empty, though applyBrushProgress has already been set.
                        if (list != null && list.size() > 0) {
                            // Position 0 shows textSeekBar and hides sizeSeekBar, every other
                            // position does the reverse, and applyCurrentProgress is told which
                            // case applies.
                            if (fragment.applyBrushProgress == 0) {
                                fragment.textSeekBar.setVisibility(View.VISIBLE);
                                fragment.sizeSeekBar.setVisibility(View.GONE);
                            } else {
                                fragment.textSeekBar.setVisibility(View.GONE);
                                fragment.sizeSeekBar.setVisibility(View.VISIBLE);
                            }

                            fragment.applyCurrentProgress(position == 0);

                            fragment.applyBrushType(position);
                            int frameDuration = ((FrameAnimation) fragment.magicItems.get(position)).frameDuration;
                            // frameDuration 2 shows customLayout, 0 or 1 hides it, and other
                            // values leave it unchanged.
                            if (frameDuration != 0 && frameDuration != 1) {
                                if (frameDuration == 2) {
                                    fragment.customLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                fragment.customLayout.setVisibility(View.GONE);
                            }

                            // Picking a brush turns off the eraser tab if it was on, updating both
                            // its selected state and its tint.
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
}
