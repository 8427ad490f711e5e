package app.gallery.photos

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel

class AllPhotosFragment : PhotosFragment() {
    override fun reloadData() {
        // forceLimited is always false here, whatever permission has been granted.
        GalleryViewModel.refreshTimeLineWithNativeAd(
            viewModel,
            timeLineType,
            spanCount,
            columnCount,
            forceLimited = false,
            visibleMediaCap = 96,
        )
    }
}
