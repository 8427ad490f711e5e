/*
 * Forwards actions from the media detail screen to the shared GalleryRepository, each in its own
 * coroutine on viewModelScope, so pending work is cancelled when the ViewModel is cleared. Every
 * method gets the repository through GalleryRepository.get with the application context. Most
 * changing actions first check isDataPreloading and quietly drop the request while it is true.
 * Results reach the caller through mediaItemLiveData for a URI lookup, or through the listener the
 * caller passes in; the other actions return nothing to the caller.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.callbacks.MediaItemCallback
import app.gallery.callbacks2.MediaListActions
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class DetailViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the item found by the most recent successful getMediaItemByUri; observers get nothing
     * until a lookup returns a non-null item.
     */
    val mediaItemLiveData = MutableLiveData<MediaItem>()

    fun add2Favorite(list: ArrayList<MediaItem>, isFavorite: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // While the repository is preloading, the request is dropped with no callback, so the
            // caller cannot tell a skipped request from a finished one.
            if (repository.isDataPreloading()) return@launch
            repository.add2Favorite(list, isFavorite, null)
        }
    }

    fun addToMemory(mediaList: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // There is no preloading check here, so the list reaches onVideosAdded even during
            // preloading.
            repository.onVideosAdded(mediaList)
        }
    }

    fun getMediaItemByUri(uri: Uri) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // viewModelScope runs on the main dispatcher, so value can be set directly. A null
            // lookup keeps the previous value.
            repository.getMediaItemByUri(uri)?.let {
                mediaItemLiveData.value = it
            }
        }
    }

    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: MediaItemCallback
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val update = repository.renameItem(item, newName, newPath)
            // When renameItem returns null, the listener is not called and the caller gets no
            // signal.
            update?.let {
                itemChangeListener.onMediaItemSelected(it)
            }
        }
    }

    fun deleteMediaForever(list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.deleteMediaForever(list, null)
        }
    }

    fun moveMediaToTrash(list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.moveMediaToTrash(list, null)
        }
    }

    fun copy2Album(currentAlbumItem: AlbumItem, targetItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.copy2ExistAlbum(currentAlbumItem, targetItems, null)

        }
    }

    fun addMediaClickTimes(it: MediaItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // There is no preloading check, so click counts are recorded even while data is
            // preloading.
            repository.addMediaClickTimes(it)
        }
    }

    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // Both lists go to the repository in one call. Nothing here checks that they are
            // disjoint or non-empty.
            repository.replaceMediaItems(removeItems, addItems)
        }
    }

    fun removeFromMemoryCache(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // This forwards the list to onImagesAdded as it stands, with no preloading check.
            repository.onImagesAdded(mediaList)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.confirmMoveMediaToPrivate(mediaItems)
            // This starts a second coroutine only after confirmMoveMediaToPrivate has returned in
            // this one, so the cache step follows the move.
            removeFromMemoryCache(mediaItems)
        }
    }

    fun markMediaTrashed(list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // This skips the preloading check, as restoreTrashedFeatureItems below does.
            repository.markMediaTrashed(list)
        }
    }

    fun restoreTrashedFeatureItems(list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.restoreTrashedFeatureItems(list)
        }
    }

    fun move2Private(itemChangeListener: BaseGalleryDetailFragment.ItemChangeListener, list: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            // The listener receives exactly what move2PrivateAlbum returns. It is never called
            // when the request is dropped for preloading.
            itemChangeListener.onDeleteItems(repository.move2PrivateAlbum(list, null))
        }
    }

    fun restoreFromRecyclerBin(list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.recoverMediaFromTrash(list, null)
        }
    }

    fun restoreFromPrivateAlbum(itemChangeListener: BaseGalleryDetailFragment.ItemChangeListener, list: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val results = repository.restoreFromPrivateAlbum(list, null)
            // The results of the restore are passed to onRestoreItems unchanged, after the
            // repository call completes.
            itemChangeListener.onRestoreItems(results)
        }
    }

    fun move2Album(
        targetAlbum: AlbumItem,
        mediaItems: ArrayList<MediaItem>,
        itemChangeListener: MediaListActions
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) return@launch
            val results = repository.move2ExistAlbum(targetAlbum, mediaItems, null)
            // This expects a non-null result with at least two entries. The first and second
            // entries are passed to onMoveItems in that order.
            itemChangeListener.onMoveItems(results!![0], results[1])
        }
    }
}
