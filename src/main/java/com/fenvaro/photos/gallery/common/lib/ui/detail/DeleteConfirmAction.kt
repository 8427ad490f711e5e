package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths

/**
 * Hidden items are always trashed, whatever skipRecycleBin says.
 */
class DeleteConfirmAction(private val fragment: BaseGalleryDetailFragment) : Function1<Boolean, Unit> {
    override fun invoke(skipRecycleBin: Boolean) {
        fragment.getCurrentItem()?.let {
            val list = arrayListOf(it)
            // Android 11+ goes through MediaActionHelper with this fragment; older versions delete
            // or trash through the view model directly.
            if (StoragePaths.isAndroid11OrLater()) {
                if (!it.hidden && skipRecycleBin) {
                    MediaActionHelper.requestDelete(fragment, list)
                } else {
                    MediaActionHelper.trashMedia(fragment, list, 2)
                }
            } else {
                if (!it.hidden && skipRecycleBin) {
                    fragment.detailViewModel.deleteMediaForever(list)
                } else {
                    fragment.detailViewModel.moveMediaToTrash(list)
                }
            }
        }
    }
}
