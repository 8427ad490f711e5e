/*
 * List listener for the fragment's async differ that, whenever the displayed list changes while
 * the fragment is in detail mode, calls onDetailOpened again with a null argument.
 */
package app.gallery.ui3;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.model2.MediaEntry;

public final class GalleryListChangeListener implements androidx.recyclerview.widget.AsyncListDiffer.ListListener<MediaEntry> {
    public final BaseMediaFragment fragment;

    @Override
    public final void onCurrentListChanged(List<MediaEntry> previousList, List<MediaEntry> currentList) {
        BaseMediaFragment fragment = this.fragment;
        int i = BaseMediaFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(previousList, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(currentList, "<anonymous parameter 1>");
        // Both lists are null-checked above but not otherwise used; only the inDetail flag decides
        // whether anything happens.
        boolean inDetail = fragment.inDetail;
        if (inDetail) {
            fragment.onDetailOpened(null);
        }
    }

    public GalleryListChangeListener(BaseMediaFragment fragment) {
        this.fragment = fragment;
    }
}
