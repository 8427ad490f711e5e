/*
 * Layout-change listener that refreshes a fragment's scroll bar from the adapter's current list
 * whenever the view's bottom edge moves.
 */
package app.gallery.ui3;

import android.view.View;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryLayoutListener implements View.OnLayoutChangeListener {
    public final BaseMediaFragment fragment;

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        BaseMediaFragment fragment = this.fragment;
        int i = BaseMediaFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // refresh the scroll bar when the view height changes
        if (bottom != oldBottom) {
            // Only the bottom coordinate is compared, so a change in the top alone, or a purely
            // horizontal change, does not refresh the scroll bar.
            fragment.mScrollBarLayout.setItems(fragment.getAdapter().getCurrentList());
        }
    }

    public GalleryLayoutListener(BaseMediaFragment fragment) {
        this.fragment = fragment;
    }
}
