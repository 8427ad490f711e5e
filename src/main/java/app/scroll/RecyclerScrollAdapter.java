/*
 * Translates RecyclerView scroll callbacks into AbsListView.OnScrollListener calls, passing a null
 * list view. Scroll positions are forwarded only when the first visible item, visible span or item
 * count differs from the last forwarded values.
 */
package app.scroll;

import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;

public final class RecyclerScrollAdapter extends RecyclerView.OnScrollListener {
    public final AbsListView.OnScrollListener listener;
    /**
     * All three start at -1 so the first onScrolled is always forwarded, since the span and item
     * count are never negative.
     */
    public int lastFirstItem = -1;
    public int lastVisibleCount = -1;
    public int lastItemCount = -1;

    public RecyclerScrollAdapter(ListPreloader listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Hand the scroll state on to the list-view listener; states 0..2 pass through unchanged.
        int listState = 2;
        // Any state other than 0, 1 or 2 is passed on as Integer.MIN_VALUE.
        if (newState != 0) {
            if (newState != 1) {
                if (newState != 2) {
                    listState = Integer.MIN_VALUE;
                }
            } else {
                listState = 1;
            }
        } else {
            listState = 0;
        }
        this.listener.onScrollStateChanged(null, listState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Requires a LinearLayoutManager and an attached adapter, or the cast and getItemCount
        // fail.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        // Last minus first, so items 4 through 9 on screen give 5.
        int abs = Math.abs(firstVisible - linearLayoutManager.findLastVisibleItemPosition());
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Repeated callbacks with the same position, span and count are dropped.
        if (firstVisible == this.lastFirstItem && abs == this.lastVisibleCount && itemCount == this.lastItemCount) {
            return;
        }
        this.listener.onScroll(null, firstVisible, abs, itemCount);
        this.lastFirstItem = firstVisible;
        this.lastVisibleCount = abs;
        this.lastItemCount = itemCount;
    }
}
