/*
 * Click handler that only reads a static field of SearchResultFragment and discards it; the
 * clicked view is not used.
 */
package app.gallery.viewer;

import android.view.View;

import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment;

public final class SearchResultClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        int ignored = SearchResultFragment.FIRST_INDEX;
    }
}
