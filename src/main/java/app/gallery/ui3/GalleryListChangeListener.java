package app.gallery.ui3;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import di.g_2;

import java.util.List;

/**
 * After every list change, if the fragment is in detail view, it calls onDetailOpened again with
 * null. Otherwise it does nothing.
 */
public final class GalleryListChangeListener implements androidx.recyclerview.widget.e_2.a_2 {
    public final BaseMediaFragment fragment;

    @Override
    public final void a(List previousList, List currentList) {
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
