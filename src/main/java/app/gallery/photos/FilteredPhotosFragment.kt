package app.gallery.photos

import app.media.util.StoragePaths
import app.system.PermissionUtils
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel

class FilteredPhotosFragment : PhotosFragment() {
    override fun reloadData() {
        // limited holds only when the platform check passes and storage permission is missing.
        val limited = StoragePaths.isAndroid14OrLater() &&
            !PermissionUtils.hasStoragePermissions(n1(), false)
        // The sixth argument is 32 here, against 96 in AllPhotosFragment.
        GalleryViewModel.refreshTimeLineWithNativeAd(
            viewModel,
            timeLineType,
            spanCount,
            columnCount,
            limited,
            32,
        )
    }

    override fun getRestoreMode(): Int {
        return -1
    }
}
