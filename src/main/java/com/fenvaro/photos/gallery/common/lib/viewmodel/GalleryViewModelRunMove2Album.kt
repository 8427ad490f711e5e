/*
 * Moves media into an existing album through the repository, reporting progress through the view
 * model's mProgressUpdateListener. It then hands the first two returned lists to onMoveItems.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.gallery.callbacks2.MediaListActions
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository

suspend inline fun GalleryViewModel.runMove2Album(
    target: AlbumItem,
    mediaItems: MutableList<MediaItem>,
    itemChangeListener: MediaListActions
) {
    val repository = GalleryRepository.get(getApplication())
    if (repository.isDataPreloading()) return
    // A null result ends the call with no callback. A non-null result must hold at least two
    // elements.
    val albumMediaUpdateList =
        repository.move2ExistAlbum(
            target,
            mediaItems,
            mProgressUpdateListener
        ) ?: return
    itemChangeListener.onMoveItems(
        albumMediaUpdateList[0],
        albumMediaUpdateList[1]
    )
}
