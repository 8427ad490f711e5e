package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.k_2;
import com.bumptech.glide.o;

import s4.f_2;

import app.gallery.adapter.MediaListAdapter;

/**
 * Drives a preloader through a RecyclerScrollAdapter so it receives list-view style scroll calls.
 */
public final class PreloadScrollListener<T> extends RecyclerView.r_2 {
    public final RecyclerScrollAdapter adapter;

    public PreloadScrollListener(o requestManager, MediaListAdapter adapter, f_2 sizeProvider, int maxPreload) {
        k_2 preloader = new k_2(requestManager, adapter, sizeProvider, maxPreload);
        this.adapter = new RecyclerScrollAdapter(preloader);
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        // Only this callback is passed on to the wrapped adapter.
        this.adapter.b(recyclerView, dx, dy);
    }
}
