/*
 * Loads album sections from the GalleryRepository on viewModelScope and publishes them as
 * AlbumData through albums. The two refresh methods differ only in the first argument they pass to
 * provideAlbumData.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.AlbumData
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class LibViewModel(application: Application) : GalleryViewModel(application) {
    val albums = MutableLiveData<AlbumData>()

    fun refreshCameraAlbum() {
        viewModelScope.launch {
            val repo = GalleryRepository.get(getApplication<Application>())
            // While the repository is still preloading, nothing is published and albums keeps its
            // last value.
            if (repo.isDataPreloading()) return@launch
            val sections = repo.provideAlbumData(8, 1, null)
            val albumData = AlbumData(sections)
            // Runs before albums is set, so observers are notified only after this call returns.
            updateAlbumStats(sections, albumData)
            albums.value = albumData
        }
    }

    fun refreshFileManagerAlbum() {
        viewModelScope.launch {
            val repo = GalleryRepository.get(getApplication<Application>())
            if (repo.isDataPreloading()) return@launch
            // Same flow as refreshCameraAlbum, with 16 in place of 8.
            val sections = repo.provideAlbumData(16, 1, null)
            val albumData = AlbumData(sections)
            updateAlbumStats(sections, albumData)
            albums.value = albumData
        }
    }
}
