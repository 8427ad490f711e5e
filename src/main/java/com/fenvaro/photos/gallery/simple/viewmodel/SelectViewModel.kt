/*
 * Loads gallery lists from GalleryRepository in viewModelScope coroutines and posts them to
 * LiveData fields, and starts move, copy and reload work in the same scope. Every method first
 * checks whether the repository is still preloading, and if so returns without posting anything,
 * so observers keep their old value until the call is repeated. getAlbumList and getAlbumData both
 * write albumListLiveData, so whichever finishes last wins. The coroutines start on the main
 * dispatcher, which is why LiveData values are assigned directly.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import grid.GridUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.util.MediaFiles
import app.media.util.StoragePaths
import app.model2.GroupMediaEntry
import app.model2.MediaEntry
import app.model2.AddMoreEntry
import app.model2.SimpleMediaEntry
import result.ListResult
import media.selection.SelectedItem
import sort.SortManager
import java.io.File

class SelectViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Carries the arranged grid for the album picker, built by getSelectAlbumChildrenList.
     */
    val selectChildrenLiveData = MutableLiveData<ListResult<MediaEntry>>()
    val albumListLiveData = MutableLiveData<List<AlbumItem>>()
    val mediaListLiveData = MutableLiveData<List<MediaItem>>()
    val sampleListLiveData = MutableLiveData<List<SelectedItem>>()

    fun getSelectAlbumChildrenList(
        albumItem: AlbumItem?,
        mediaType: Int,
        stepLength: Int,
        spanCount: Int,
        containCameraBtn: Boolean,
        sampleItems: List<SimpleMediaEntry>,
        filterOutGif: Boolean,
        isAddMoreItem: Boolean,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // While the repository preloads, nothing is posted, so the caller has to request again
            // later.
            if (repository.isDataPreloading()) return@launch
            val list = repository.provideSelectAlbumChildren(albumItem, mediaType)
            // Keep videos longer than one second; drop GIFs only when filterOutGif is set
            val newList = list.filter {
                // The comparison is strict, so a video of exactly 1000 ms is dropped.
                if (it is VideoItem) it.duration > 1000L else {
                    if (filterOutGif) {
                        !TextUtils.equals(it.folderName, "image/gif")
                    } else true
                }
            }
            // The insertion order fixes the final layout. Sample items go to the front first, and
            // then the camera entry is inserted at index 0 ahead of them. For example, with 2
            // samples, 5 kept media, a camera button and an add-more entry, the result is camera
            // at 0, samples at 1 to 2, media at 3 to 7, and add-more at 8.
            val tempList = newList.toMutableList<MediaEntry>()
            if (sampleItems.isNotEmpty()) {
                tempList.addAll(0, sampleItems)
            }
            if (containCameraBtn) tempList.add(0, GroupMediaEntry())
            if (isAddMoreItem) {
                tempList.add(AddMoreEntry())
            }
            // newList keeps only the filtered media without the extra entries, while the first
            // argument is the list that gets displayed.
            var groups = ListResult(tempList, newList, 3)
            // An empty list is posted as is, without calling GridUtils.arrange.
            if (tempList.isNotEmpty()) {
                val temp = GridUtils.arrange(stepLength, spanCount, tempList)
                groups = ListResult(temp, newList, 3)
            }
            selectChildrenLiveData.value = groups
        }
    }

    fun getAlbumList(mediaType: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val list = repository.provideSelectAlbumData(mediaType)
            albumListLiveData.value = list
        }
    }

    fun getAlbumData(albumMode: Int, mediaType: Int, supportMovies: Boolean, sortManager: SortManager?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val list = repository.provideAlbumData(albumMode, mediaType, sortManager)
            val newList = arrayListOf<AlbumItem>()
            // On Android 11 or later, albums whose path2 is null are dropped, as are albums
            // outside the public media directories. Earlier versions keep every album.
            if (StoragePaths.isAndroid11OrLater()) {
                list.forEach {
                    val path = it.path2
                    if (null != path) {
                        val file = File(path)
                        if (MediaFiles.isInPublicMediaDir(file, "", supportMovies)) {
                            newList.add(it)
                        }
                    }
                }
            } else {
                newList.addAll(list)
            }
            albumListLiveData.value = newList
        }
    }

    fun move2NewAlbum(
        albumName: String?,
        mediaItems: ArrayList<MediaItem>
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // albumName must be non-null, or the coroutine throws a NullPointerException here.
            val change = repository.move2NewAlbum(albumName!!, mediaItems, mProgressUpdateListener)
            // A null result skips the update. Otherwise its first two elements are passed to
            // replaceMediaItems to refresh the cached items.
            change?.let { repository.replaceMediaItems(it[0], it[1]) }
        }
    }

    fun copy2NewAlbum(
        albumName: String?,
        mediaItems: ArrayList<MediaItem>
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Unlike move2NewAlbum, the result is not used to replace cached media items.
            repository.copy2NewAlbum(albumName!!, mediaItems, mProgressUpdateListener)
        }
    }

    fun reloadAll() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // onDataChanged runs on the IO dispatcher so the main thread is not blocked while the
            // repository reloads.
            withContext(Dispatchers.IO) {
                repository.onDataChanged()
            }
        }
    }
}
