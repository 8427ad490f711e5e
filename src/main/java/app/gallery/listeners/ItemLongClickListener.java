/*
 * Bridges a view's long press to an ItemClickListener: it keeps the listener and the item's view
 * holder, and on each long press asks the holder for its binding-adapter position at that moment,
 * not one captured at construction, then reports it.
 */
package app.gallery.listeners;

import android.view.View;

import app.gallery.callbacks.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a long press to onPositionSelected with the holder's adapter position.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemClickListener listener;
    public final ItemViewHolder holder;

    public ItemLongClickListener(ItemClickListener itemClickListener, ItemViewHolder itemViewHolder) {
        this.listener = itemClickListener;
        this.holder = itemViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemClickListener itemClickListener = this.listener;
        ItemViewHolder itemViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(itemClickListener, "$listener");
        Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
        itemClickListener.onPositionSelected(itemViewHolder.getBindingAdapterPosition());
        // Returning true tells the view that the long press was consumed.
        return true;
    }
}
