/*
 * Runs once deletion is confirmed: records whether to trash, snapshots the current selection into
 * operateAlbums, then loads that media with operation 0.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

class DeleteConfirmListener(private val albumFragment: BaseAlbumFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        albumFragment.isMoveToTrash = it
        albumFragment.operateAlbums.clear()
        albumFragment.operateAlbums.addAll(albumFragment.selectedAlbums)
        albumFragment.getGalleryViewModel().getAlbumDetail(
            albumFragment.operateAlbums,
            albumFragment.mediaOperationListener,
            0
        )
    }
}
