/*
 * Each time a staggered grid comes to rest, copies its first visible adapter position into the
 * poster shop fragment's scrollPosition.
 */
package sticker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class ScrollPositionListener extends RecyclerView.OnScrollListener {
    public final PosterShopFragment fragment;

    public ScrollPositionListener(PosterShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // remember the first visible item once scrolling has stopped
        if (newState == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // Other layout managers leave the fragment's value untouched.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager =
                            (StaggeredGridLayoutManager) layoutManager;
                    // The array needs one slot per span. Only span 0's entry is kept: spans
                    // starting at items 6 and 7 store 6. An empty span reports
                    // RecyclerView.NO_POSITION (-1).
                    int[] positions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager
                            .getSpanCount()]);
                    fragment.scrollPosition = positions[0];
                }
            }
        }
    }

    /**
     * Left empty because only the idle transition matters.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    }
}
