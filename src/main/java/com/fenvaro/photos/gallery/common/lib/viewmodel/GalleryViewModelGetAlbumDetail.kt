/*
 * Gathers the media of every given album, in album order, into one list and hands it with the mode
 * to the preview callback, returning silently while preloading.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.util.Log
import app.gallery.callbacks2.MediaPreviewListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlin.coroutines.cancellation.CancellationException

suspend fun GalleryViewModel.getAlbumDetail(
    albums: List<AlbumItem>,
    albumDetailCallback: MediaPreviewListener,
    mode: Int
) {
    val data = GalleryRepository.get(getApplication())
    if (data.isDataPreloading()) return
    val mediaItems = mutableListOf<MediaItem>()
    try {
        albums.forEach {
            mediaItems.addAll(data.provideAlbumDetailData(it))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures are only logged.
        Log.e("GalleryViewModel", "getAlbumDetail: $e")
    }
    // After a failure the callback still runs, with the albums read before the error, possibly
    // none.
    albumDetailCallback.onMediaPreview(mediaItems, mode)
}
