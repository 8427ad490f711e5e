/*
 * Acts on a loaded media list according to the operation code that DeleteConfirmListener (0) and
 * RenameAlbumListener (1) pass to getAlbumDetail. Empty lists and any other code do nothing. On
 * Android 11 and later the work goes through MediaActionHelper, while older versions call the view
 * model directly.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import collage.photocollage.editor.collagemaker.R

import app.gallery.callbacks2.MediaPreviewListener
import app.media.trash.MediaActionHelper
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaOperationListener(private val albumFragment: BaseAlbumFragment) : MediaPreviewListener {
    override fun onMediaPreview(mediaList: List<MediaItem>, operation: Int) {
        if (mediaList.isNotEmpty()) {
            val list = ArrayList(mediaList)
            when (operation) {
                // Delete the media of the selected albums
                0 -> {
                    if (StoragePaths.isAndroid11OrLater()) {
                        // isMoveToTrash is set by DeleteConfirmListener before the media is
                        // loaded. When it is true the media is trashed, and when it is false
                        // permanent deletion is requested.
                        if (albumFragment.isMoveToTrash) {
                            MediaActionHelper.trashMedia(
                                albumFragment,
                                list
                            )
                        } else {
                            MediaActionHelper.requestDelete(
                                albumFragment,
                                list,
                                2
                            )
                        }
                    } else {
                        // Below Android 11 no system request is made here, so a waiting message is
                        // shown while the view model handles the list.
                        albumFragment.getProgressDialog().showMessage(R.string.fenvaro_waiting_deleting)
                        if (albumFragment.isMoveToTrash) {
                            albumFragment.getGalleryViewModel().moveMediaToTrash(
                                list
                            )
                        } else {
                            albumFragment.getGalleryViewModel().dropMedia(list)
                        }
                    }
                }
                // Ask for write access to the media before renaming the album
                1 -> {
                    // Below Android 11 this branch does nothing, because RenameAlbumListener
                    // renames directly on those versions.
                    if (StoragePaths.isAndroid11OrLater()) {
                        // Replaces, rather than extends, any earlier pending list with this one
                        // before the write request is made.
                        albumFragment.pendingWriteMedia.clear()
                        albumFragment.pendingWriteMedia.addAll(list)
                        MediaActionHelper.requestWrite(
                            albumFragment,
                            list,
                            6
                        )
                    }
                }
            }
        }
    }
}
