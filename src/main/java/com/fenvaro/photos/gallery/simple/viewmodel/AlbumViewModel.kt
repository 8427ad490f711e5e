package com.fenvaro.photos.gallery.simple.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch
import app.gallery.data.ProgressListener

fun AlbumViewModel.deleteMediaForever(mUpdatedMediaItems: List<MediaItem>, listener: ProgressListener) {
    viewModelScope.launch {
        GalleryRepository.get(getApplication()).apply {
            // While preloading, the delete is dropped rather than queued, and this function never
            // calls the listener.
            if (isDataPreloading()) {
                return@launch
            }
            deleteMediaForever(mUpdatedMediaItems, listener)
        }
    }

}
fun AlbumViewModel.getAlbumChildrenListByPath(albumPath: String, mediaType: Int, fileSourceType: Int) {
    viewModelScope.launch {
        GalleryRepository.get(getApplication()).apply {
            // While preloading, _albumChildren keeps its previous value.
            if (isDataPreloading()) {
                return@launch
            }
            _albumChildren.value = provideAlbumChildListByPath(
                albumPath, mediaType, fileSourceType
            )
        }
    }
}
