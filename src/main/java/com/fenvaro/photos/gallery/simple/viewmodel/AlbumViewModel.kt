/*
 * The view model loads one album's media into albumChildren and deletes media permanently, both
 * through the GalleryRepository instance obtained from the application. Each public method
 * launches a coroutine in viewModelScope that calls a private helper, which launches another
 * coroutine to do the work. Both helpers return early while the repository reports preloading.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch
import app.gallery.data.ProgressListener

class AlbumViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * 根据相册路径获取的该相册下的媒体内容列表。
     */
    val albumChildren = MutableLiveData<List<MediaItem>>()

    /**
     * 根据相册路径获取该相册下的媒体内容列表。
     *
     */
    fun getAlbumChildrenListByPath(offset: Int, limit: Int, path: String?) {
        viewModelScope.launch {
            getAlbumChildrenListByPathCoroutine(
                "getAlbumChildrenListByBucketId",
                path,
                offset,
                limit
            )
        }
    }

    /**
     * 将媒体彻底删除
     */
    fun deleteMediaForever(
        mUpdatedMediaItems: ArrayList<MediaItem>,
        deleteCallback: ProgressListener?
    ) {
        viewModelScope.launch {
            deleteMediaForeverCoroutine(
                "deleteMediaForever",
                mUpdatedMediaItems,
                deleteCallback
            )
        }
    }

    private fun deleteMediaForeverCoroutine(tag: String, mUpdatedMediaItems: List<MediaItem>, listener: ProgressListener?) {
        viewModelScope.launch {
            GalleryRepository.get(getApplication()).apply {
                // During preloading, nothing is deleted and the listener is never handed to the
                // repository, so it gets no callbacks.
                if (isDataPreloading()) {
                    return@launch
                }
                deleteMediaForever(mUpdatedMediaItems, listener)
            }
        }

    }
    private fun getAlbumChildrenListByPathCoroutine(tag: String, albumPath: String?, mediaType: Int, fileSourceType: Int) {
        viewModelScope.launch {
            GalleryRepository.get(getApplication()).apply {
                // While preloading, albumChildren keeps its previous value.
                if (isDataPreloading() || albumPath == null) {
                    return@launch
                }
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here and notifies active observers right away.
                albumChildren.value = provideAlbumChildListByPath(
                    albumPath, mediaType, fileSourceType
                )
            }
        }
    }
}
