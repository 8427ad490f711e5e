/*
 * Runs gallery repository work for a detail screen inside coroutines tied to the ViewModel's
 * lifetime, so pending work is cancelled when the ViewModel is cleared. Each method fetches the
 * repository from the application and hands its arguments straight through. Listing, renaming and
 * permanent deletion first check whether the repository is preloading and quietly do nothing if it
 * is. Results return either through the albumChildren LiveData or through a caller-supplied
 * callback.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.callbacks.MediaItemCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.gallery.data.LifecycleCallback
import kotlinx.coroutines.launch

class SimpleDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 根据相册路径获取的该相册下的媒体内容列表。
     */
    val albumChildren = MutableLiveData<Pair<Int, List<MediaItem>>>()

    /**
     * 根据相册路径获取该相册下的媒体内容列表。
     *
     */
    fun getAlbumChildrenListByPath(uri: Uri, albumPath: String?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // An early return here posts nothing and tells the caller nothing, so the request must
            // be issued again after preloading.
            if (repository.isDataPreloading()) {
                return@launch
            }
            val mediaList = repository.provideCameraAlbumChildList(uri, albumPath)
            albumChildren.postValue(mediaList)
        }
    }

    /**
     * 重命名
     */
    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: MediaItemCallback
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val newItem = repository.renameItem(item, newName, newPath)
            // A null result means the listener is never called, so the caller gets no failure
            // signal.
            if (newItem != null) {
                itemChangeListener.onMediaItemSelected(newItem)
            }
        }
    }

    /**
     * 将媒体标记为已删除
     */
    fun markMediaTrashed(
        mediaItems: ArrayList<MediaItem>
    ) {
        // Unlike the other repository calls, trashing runs even while data is preloading.
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.markMediaTrashed(mediaItems)
        }
    }

    /**
     * 将媒体彻底删除
     */
    fun deleteMediaForever(
        mUpdatedMediaItems: ArrayList<MediaItem>,

        ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.deleteMediaForever(mUpdatedMediaItems,null)
        }
    }
    fun saveCacheFileToMediaStore(mediaItem: MediaItem,savePath:String?,saveCallback:LifecycleCallback?){
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // The callback is passed on as given, including null, and this call also skips the
            // preloading check.
            repository.saveCacheFileToGallery(mediaItem,savePath, saveCallback)
        }
    }
}
