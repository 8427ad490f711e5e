package app.gallery.photos

import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment

class AllPhotosFragment : PhotosFragment() {
    override fun reloadData() {
        // containAd is always false here, whatever permission has been granted.
        getGalleryViewModel().refreshTimeLineWithNativeAd(
            timeLineType,
            stepLength = spanCount,
            spanCount = columnCount,
            containAd = false,
        )
    }
}
