package com.fenvaro.photos.gallery.common.lib.ui.detail

/**
 * Restores the shown item from the recycle bin; does nothing when none is current.
 */
class RestoreFromRecyclerBinAction(private val fragment: BaseGalleryDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.getCurrentItem()?.let {
            fragment.detailViewModel.restoreFromRecyclerBin(arrayListOf(it))
        }
    }
}
