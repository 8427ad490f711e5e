package click;

import android.view.View;

import ads.AdListener;

/** kind picks the click action, and target is cast to match it: 6 closes a banner (its AdListener). */
public final class ClickAdapterPlus implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickAdapterPlus(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 6 && target != null) {
            ((AdListener) target).onAdClosed();
        } else if (kind == 1) {
            // The other-albums tile of the album grid opens like any album.
            gallery.album.holder.AlbumItemViewHolder holder = (gallery.album.holder.AlbumItemViewHolder) target;
            holder.getMCallback().onItemClick(view, holder.getBindingAdapterPosition());
        } else if (kind == 2) {
            // The create-album tile of the album grid.
            gallery.album.holder.CreateAlbumViewHolder holder = (gallery.album.holder.CreateAlbumViewHolder) target;
            holder.getMAlbumCallback().onItemClick(view, holder.getBindingAdapterPosition());
        } else if (kind == 5) {
            // The timed picker grid's add-more row asks for access to more pictures.
            ((gallery.select.SelectListAdapter) target).getCallback().invoke();
        }
    }
}
