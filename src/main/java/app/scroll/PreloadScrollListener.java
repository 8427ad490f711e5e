/*
 * Feeds RecyclerView scroll positions to a Glide ListPreloader through RecyclerScrollAdapter so
 * images ahead of the visible range are requested early.
 */
package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestManager;

import app.gallery.adapter.MediaListAdapter;

public final class PreloadScrollListener<T> extends RecyclerView.OnScrollListener {
    public final RecyclerScrollAdapter adapter;

    public PreloadScrollListener(RequestManager requestManager, MediaListAdapter adapter, ListPreloader.PreloadSizeProvider sizeProvider, int maxPreload) {
        ListPreloader preloader = new ListPreloader(requestManager, adapter, sizeProvider, maxPreload);
        this.adapter = new RecyclerScrollAdapter(preloader);
    }

    /**
     * Only position changes are forwarded; scroll state changes fall to the base class and never
     * reach the preloader.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.adapter.onScrolled(recyclerView, dx, dy);
    }
}
