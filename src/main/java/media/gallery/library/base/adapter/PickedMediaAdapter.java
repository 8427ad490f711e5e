/*
 * Keeps the picked MediaItems in one list that is both the adapter's data and the selection.
 * addItem appends, and removeItem deletes by id; each tells RecyclerView the exact position and
 * then calls the listener's onItemChanged. Rows are square ImageViews built in code, 64dp on a
 * side, loaded through a clone of the shared Glide request. A tap on a row passes that row's item
 * to onItemClick.
 */
package media.gallery.library.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.cgallery.datas.bean.MediaItem;

import lib.media.gallery.core.data.model.SelectableItem;

import java.util.ArrayList;

/** The strip of picked media, in pick order; a tap on a thumbnail and each pick added or taken back go to the listener. */
public class PickedMediaAdapter extends RecyclerView.Adapter<PickedMediaAdapter.Holder> {
    /** Taps on the items of the select screen's lists (picked media, albums, grid cells). */
    public interface OnItemClickListener {
        /**
         * Receives the tapped view and the items behind it; both adapters in this package pass a
         * single item.
         */
        void onItemClick(View itemView, SelectableItem... items);

        /**
         * Called after the list has changed, with the item and the position it was inserted at or
         * removed from.
         */
        void onItemChanged(SelectableItem item, int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    public final ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public OnItemClickListener listener;
    private final RequestBuilder<Drawable> requestBuilder;
    /**
     * Thumbnail edge in pixels: 64dp times the screen density, e.g. 168 at density 2.625.
     */
    private final int thumbSize;

    public PickedMediaAdapter(Context context, RequestBuilder<Drawable> requestBuilder) {
        this.requestBuilder = requestBuilder;
        this.thumbSize = Math.round(64 * context.getResources().getDisplayMetrics().density);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * The item goes to the end, so its position is the size minus one, e.g. 2 after the third
     * pick.
     */
    public void addItem(MediaItem item) {
        selectedItems.add(item);
        notifyItemInserted(selectedItems.size() - 1);
        if (listener != null) {
            listener.onItemChanged(item, selectedItems.size() - 1);
        }
    }

    /** Removes the picked item with the same id, whichever instance it is. */
    public void removeItem(MediaItem item) {
        // Matches by id rather than by identity, so a different MediaItem instance for the same
        // media removes the pick. Only the first match goes, and an item not in the list changes
        // nothing. The listener gets the passed-in item, not the stored one.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).id == item.id) {
                selectedItems.remove(i);
                notifyItemRemoved(i);
                if (listener != null) {
                    listener.onItemChanged(item, i);
                }
                return;
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(thumbSize, thumbSize));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Padding is in raw pixels, not dp.
        view.setPadding(4, 4, 4, 4);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaItem item = selectedItems.get(position);
        // Glide's load sets the model on the builder it is called on, so each row clones the
        // shared builder first.
        requestBuilder.clone().load(item.getUri()).into((ImageView) holder.itemView);
        // The lambda captures the item bound now; each rebind replaces the click listener, so a
        // recycled row reports its current item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedItems.size();
    }
}
