/*
 * Shows a list of BackgroundSpec images, loading each through a Glide request the caller supplies
 * and drawing a border around the selected row. setItems swaps in a new list and selection, and
 * onBindViewHolder draws each row. A tap moves the selection and writes its state into the
 * BackgroundFragment that listener is cast to: its flags, its page position, and the selectedIndex
 * of every LayerGroup in colorItems. It then resizes the canvas through the fragment's controller
 * and hands the tapped item to host. Taps do nothing unless listener is set, and the tap path
 * calls host without a null check.
 */
package editor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import collage.photocollage.editor.collagemaker.R;

import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import app.filter.LayerGroup;
import editor.ui.BackgroundFragment;
import app.model.BackgroundSpec;
import editor.model.ImageSourceHost;

import java.util.ArrayList;
import java.util.List;

public final class CollageBackgroundAdapter extends
        RecyclerView.Adapter {

    /**
     * Raw list; every bind and tap casts its elements to BackgroundSpec, so only that type or null
     * may be stored.
     */
    public ArrayList items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is bordered before any tap.
     */
    public int selectedIndex = 0;
    public int previousIndex = 0;

    public LayoutInflater inflater;
    public com.bumptech.glide.RequestBuilder glideRequest;

    public CollageBackgroundAdapter(FragmentActivity context, com.bumptech.glide.RequestBuilder glideRequest) {
        this.inflater = LayoutInflater.from(context);
        this.glideRequest = glideRequest;
    }

    /**
     * A null or empty list is ignored and the old rows and selection stay. Otherwise the contents
     * are copied and the whole list rebinds; for example, setItems(sixItems, 2) while row 0 is
     * selected gives previousIndex 0 and selectedIndex 2.
     */
    public final void setItems(List<BackgroundSpec> items, int selectedIndex) {
        if (items != null
                && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);

            previousIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;

            notifyDataSetChanged();
        }
    }


    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                        int position) {
        // The cast holds because onCreateViewHolder only ever creates CollageBackgroundViewHolder.
        CollageBackgroundViewHolder holder = (CollageBackgroundViewHolder) viewHolder;

        BackgroundSpec item = (BackgroundSpec) items.get(position);

        // Rows with no item or an empty image path get no image load; their image and border are cleared.
        if (item == null
                || TextUtils.isEmpty(item.getImagePath())) {
            // Clearing the Glide target cancels any pending load, so a recycled holder cannot
            // later receive the image of a row it showed before.
            com.bumptech.glide.Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.border.setShowBorder(false);
            return;
        }

        glideRequest.load(item.getImagePath()).into(holder.image);

        if (position == selectedIndex) {
            holder.border.setShowBorder(true);
        } else {
            holder.border.setShowBorder(false);
        }
        // Every bind overwrites previousIndex; only the tap handler relies on it, and it sets the
        // field again before use.
        previousIndex = selectedIndex;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.editor_adapter_collage_background, parent, false);

        return new CollageBackgroundViewHolder(view);
    }

    public CollageBackgroundListener listener;

    public final class CollageBackgroundViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public BorderImageView border;

        public CollageBackgroundViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.editor_adapter_collage_background);
            border = itemView.findViewById(R.id.editor_adapter_collage_background_border);

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is reported while the holder is being removed or a layout is pending, so
            // such taps are dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (listener != null) {
                // The selection is updated before the two notifications so both rebinds see the
                // new selectedIndex.
                previousIndex = selectedIndex;
                selectedIndex = position;

                CollageBackgroundAdapter.this.notifyItemChanged(position);
                CollageBackgroundAdapter.this.notifyItemChanged(previousIndex);

                ((BackgroundFragment) listener).isShowColor = false;
                ((BackgroundFragment) listener).isCustomImage = false;
                ((BackgroundFragment) listener).isCustomColor = false;
                ((BackgroundFragment) listener).pageSelectPosition = position;

                // The canvas size takes the head row chosen in the fragment (selectPosition)
                // together with this row.
                if (((BackgroundFragment) listener).controller != null) {
                    ((BackgroundFragment) listener).controller.setCanvasSize(((BackgroundFragment) listener).selectPosition, position);
                }

                ArrayList<LayerGroup> colorGroups
                        = (ArrayList<LayerGroup>) ((BackgroundFragment) listener).colorItems;

                // Only the group of the selected head item keeps the selection
                for (LayerGroup colorGroup : colorGroups) {
                    // With selectedPath "A", the group titled "A" records this row and every other
                    // group gets -1. The head adapter later passes that value back to setItems,
                    // which restores the border only in the group that was tapped.
                    if (colorGroup.title.equals(((BackgroundFragment) listener).selectedPath)) {
                        colorGroup.selectedIndex = position;
                    } else {
                        colorGroup.selectedIndex = -1;
                    }
                }

                BackgroundSpec item = (BackgroundSpec) items.get(position);
                host.onImageSelected(item);
            }
        }
    }

    public ImageSourceHost host;

    public interface CollageBackgroundListener {
    }

}
