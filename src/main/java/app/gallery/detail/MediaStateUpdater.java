/*
 * Runnable that copies an item's hidden and trashed flags onto the detail fragment's bottom
 * control bar. The bar is read twice and must be initialized by the time run executes; otherwise
 * Kotlin's uninitialized-property exception is thrown.
 */
package app.gallery.detail;

import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import kotlin.jvm.internal.Intrinsics;

public final class MediaStateUpdater implements Runnable {
    public final BaseGalleryDetailFragment fragment;
    public final MediaItem item;

    public MediaStateUpdater(BaseGalleryDetailFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        BaseGalleryDetailFragment fragment = this.fragment;
        MediaItem item = this.item;
        int noId = BaseGalleryDetailFragment.NO_ID;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        GalleryDetailBottomControlBar galleryDetailBottomControlBar = fragment.bottomControlBar;
        if (galleryDetailBottomControlBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomControlBar");
            throw null;
        }
        // Cross mapping: hidden sets the bar's recycled flag, and trashed sets its privated flag
        // below.
        galleryDetailBottomControlBar.setMRecycled(item.hidden);
        GalleryDetailBottomControlBar galleryDetailBottomControlBar2 = fragment.bottomControlBar;
        if (galleryDetailBottomControlBar2 != null) {
            galleryDetailBottomControlBar2.setMPrivated(item.trashed);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBottomControlBar");
            throw null;
        }
    }
}
