package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths

/**
 * The delete dialog's answer: true keeps the item in the recycle bin (the dialog's check), as the grid's
 * and the album's delete read it. An item already in the recycle bin (hidden) is deleted for good, as the
 * bin's own select bar does.
 */
class DeleteConfirmAction(private val fragment: BaseGalleryDetailFragment) : Function1<Boolean, Unit> {
    override fun invoke(moveToTrash: Boolean) {
        fragment.getCurrentItem()?.let {
            val list = arrayListOf(it)
            // Android 11+ goes through MediaActionHelper with this fragment; older versions delete
            // or trash through the view model directly.
            if (StoragePaths.isAndroid11OrLater()) {
                if (it.hidden || !moveToTrash) {
                    MediaActionHelper.requestDelete(fragment, list)
                } else {
                    MediaActionHelper.trashMedia(fragment, list, 2)
                }
            } else {
                if (it.hidden || !moveToTrash) {
                    fragment.detailViewModel.deleteMediaForever(list)
                } else {
                    fragment.detailViewModel.moveMediaToTrash(list)
                }
            }
        }
    }
}
