/*
 * Reloads the timeline through the gallery view model, using spanCount as the step and columnCount
 * as the span count. It flags limited access only on Android 14 or later when storage permission
 * is missing; getRestoreMode returns -1.
 */
package app.gallery.photos

import app.media.util.StoragePaths
import app.system.PermissionUtils
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment

class FilteredPhotosFragment : PhotosFragment() {
    override fun reloadData() {
        val limited = StoragePaths.isAndroid14OrLater() &&
            !PermissionUtils.hasStoragePermissions(requireContext(), false)
        // The add-more entry shows while access is limited; AllPhotosFragment never adds it.
        getGalleryViewModel().refreshTimeLineWithNativeAd(
            timeLineType,
            stepLength = spanCount,
            spanCount = columnCount,
            containAd = limited,
        )
    }

    override fun getRestoreMode(): Int {
        return -1
    }
}
