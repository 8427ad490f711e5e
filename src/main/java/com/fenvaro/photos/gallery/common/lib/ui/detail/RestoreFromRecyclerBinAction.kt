package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths

/**
 * Restores the shown item from the recycle bin; does nothing when none is current. Android 11+
 * asks the system first (its answer comes back as request 7, as in the recycle bin's grid).
 */
class RestoreFromRecyclerBinAction(private val fragment: BaseGalleryDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.getCurrentItem()?.let {
            if (StoragePaths.isAndroid11OrLater()) MediaActionHelper.requestTrash(fragment, arrayListOf(it))
            else fragment.detailViewModel.restoreFromRecyclerBin(arrayListOf(it))
        }
    }
}
