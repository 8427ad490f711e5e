/*
 * Handles a confirmed rename. It stores the new name on the fragment first. On Android 11 and
 * later it then loads the selected albums' media with operation 1 so that write access can be
 * requested. Below Android 11 it shows a message and renames directly through the view model.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import collage.photocollage.editor.collagemaker.R

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem

import app.media.util.StoragePaths

class RenameAlbumListener(
    private val albumFragment: BaseAlbumFragment,
    private val albumItem: AlbumItem
) :
    Function2<String, String, Unit> {
    override fun invoke(newAlbumName: String, oldAlbumName: String) {
        albumFragment.pendingAlbumName = newAlbumName
        if (StoragePaths.isAndroid11OrLater()) {
            albumFragment.operateAlbums.clear()
            albumFragment.operateAlbums.addAll(albumFragment.selectedAlbums)
            albumFragment.getGalleryViewModel().getAlbumDetail(
                albumFragment.operateAlbums,
                albumFragment.mediaOperationListener,
                1
            )
        } else {
            albumFragment.getProgressDialog().showMessage(R.string.cgallery_album_renaming)
            // Only albumItem is renamed here, while the Android 11 path gathers every selected
            // album.
            albumFragment.getGalleryViewModel().renameAlbum(albumItem, newAlbumName)
        }
    }
}
