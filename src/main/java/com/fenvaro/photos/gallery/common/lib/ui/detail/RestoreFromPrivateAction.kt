/*
 * Restores the currently shown item from the private album through the detail view model; does
 * nothing when no item is current.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

class RestoreFromPrivateAction(private val fragment: BaseGalleryDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.getCurrentItem()?.let {
            fragment.detailViewModel.restoreFromPrivateAlbum(
                fragment.mOperationListener,
                arrayListOf(it)
            )
        }
    }
}
