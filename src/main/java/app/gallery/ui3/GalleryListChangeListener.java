package app.gallery.ui3;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import di.g_2;

import java.util.List;

import app.model2.MediaEntry;

/**
 * After every list change, if the fragment is in detail view, it calls onDetailOpened again with
 * null. Otherwise it does nothing.
 */
public final class GalleryListChangeListener implements androidx.recyclerview.widget.AsyncListDiffer.ListListener<MediaEntry> {
    public final BaseMediaFragment fragment;

    @Override
    public final void onCurrentListChanged(List<MediaEntry> previousList, List<MediaEntry> currentList) {
        BaseMediaFragment fragment = this.fragment;
        int i = BaseMediaFragment.DEFAULT_POSITION;
        g_2.f(fragment, "this$0");
        g_2.f(previousList, "<anonymous parameter 0>");
        g_2.f(currentList, "<anonymous parameter 1>");
        boolean inDetail = fragment.inDetail;
        if (inDetail) {
            fragment.onDetailOpened(null);
        }
    }

    public GalleryListChangeListener(BaseMediaFragment fragment) {
        this.fragment = fragment;
    }
}
