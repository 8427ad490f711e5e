/*
 * Shows the head row of the background picker: one cover image per EditorItem, with a border on
 * selectedIndex. setSelectedIndex is the only code here that moves that border; a tap does not
 * change this adapter's own selection. Instead, a tap writes into the BackgroundFragment that
 * listener is cast to: it clears the custom-image and show-colour flags, stores the tapped
 * position, syncs tabAdapter, switches colour mode off and resizes the canvas. It then looks up
 * the LayerGroup whose title matches the tapped item's name and loads that group's items and
 * remembered selection into the fragment's patternAdapter.
 */
package editor.adapter;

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
import app.model.EditorItem;

import java.util.ArrayList;
import java.util.List;

public final class CollageBackgroundHeadAdapter extends
        RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to EditorItem on bind.
     */
    public ArrayList items = new ArrayList<>();
    public int selectedIndex = 0;
    public int previousIndex = 0;
    public LayoutInflater inflater;
    public com.bumptech.glide.RequestBuilder glideRequest;

    public CollageBackgroundHeadListener listener;

    /**
     * No bounds check; for example, moving from 1 to 3 stores previousIndex 1 and rebinds rows 3
     * and 1 so the border moves.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(selectedIndex);
        notifyItemChanged(previousIndex);
    }

    public CollageBackgroundHeadAdapter(FragmentActivity context, com.bumptech.glide.RequestBuilder glideRequest) {
        this.inflater = LayoutInflater.from(context);
        this.glideRequest = glideRequest;
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder, int position) {
        CollageBackgroundHeadViewHolder holder = (CollageBackgroundHeadViewHolder) viewHolder;

        // Only a null cover path skips the load; an empty string is still passed to Glide.
        EditorItem item = (EditorItem) items.get(position);

        // A null item or cover path gets no image load; its image and border are cleared.
        if (item == null
                || item.getCoverPath() == null) {
            com.bumptech.glide.Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.border.setShowBorder(false);
            return;
        }

        glideRequest.load(item.getCoverPath()).into(holder.image);

        if (position == selectedIndex) {
            holder.border.setShowBorder(true);
        } else {
            holder.border.setShowBorder(false);
        }
        // This overwrite on every bind leaves previousIndex equal to selectedIndex once binding
        // has finished.
        previousIndex = selectedIndex;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.editor_adapter_collage_background_head, parent, false);

        return new CollageBackgroundHeadViewHolder(view);
    }

    public interface CollageBackgroundHeadListener {
    }

    public final class CollageBackgroundHeadViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatImageView image;
        public BorderImageView border;

        public CollageBackgroundHeadViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.editor_adapter_collage_background_head);
            border = itemView.findViewById(R.id.editor_adapter_collage_background_head_border);

            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (listener != null) {
                ((BackgroundFragment) listener).isCustomImage = false;
                ((BackgroundFragment) listener).isShowColor = false;
                ((BackgroundFragment) listener).selectPosition = position;

                // Only the tab strip's selection follows the tap; this adapter's own border is
                // left to setSelectedIndex.
                if (((BackgroundFragment) listener).tabAdapter != null) {
                    ((BackgroundFragment) listener).tabAdapter.setSelectedIndex(position);
                }
                ((BackgroundFragment) listener).updateColorMode(false);
                // selectPosition was stored just above, so the canvas gets the new head row paired
                // with the current page row.
                if (((BackgroundFragment) listener).controller != null) {
                    ((BackgroundFragment) listener).controller.setCanvasSize(
                            ((BackgroundFragment) listener).selectPosition,
                            ((BackgroundFragment) listener).pageSelectPosition);
                }

                // This is the fragment's list, not this adapter's, and it is indexed with this
                // adapter's position, so the two lists must stay in the same order.
                List<EditorItem> items = ((BackgroundFragment) listener).items;

                // With an empty fragment list, selectedPath and the pattern row are left as they
                // were.
                if (items != null
                        && items.size() > 0) {
                    ((BackgroundFragment) listener).selectedPath =
                            items.get(position).name;

                    // Show the patterns of the group that belongs to the selected head item
                    ArrayList<LayerGroup> colorGroups = (ArrayList<LayerGroup>) ((BackgroundFragment) listener).colorItems;
                    // Only the first group with a matching title is used, because the return ends
                    // the tap there; if no title matches, the pattern row keeps its old contents.
                    for (LayerGroup group : colorGroups) {
                        if (group.title.equals(((BackgroundFragment) listener).selectedPath)) {
                            List colors = group.items;
                            ((BackgroundFragment) listener).patternAdapter.setItems(colors,
                                    group.selectedIndex);
                            return;
                        }
                    }
                }
            }
        }
    }
}
