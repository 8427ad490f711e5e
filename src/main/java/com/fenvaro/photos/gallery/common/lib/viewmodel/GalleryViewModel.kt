package com.fenvaro.photos.gallery.common.lib.viewmodel

import albumlist.AlbumListData
import ads.NativeAdHelper
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import listener.ItemChangeListener
import listitem.ListItem
import app.model2.SearchResultItem
import medialist.MediaListData
import sort.SortManager

/**
 * Each action launches on viewModelScope and returns at once. Results reach the UI through the
 * LiveData fields below or through the callbacks passed in, and pending work is cancelled when
 * this ViewModel is cleared. Only markAlbumTop, refreshOtherAlbum, search and getAlbumChildrenList
 * check isNotReady before using the repository.
 */
class GalleryViewModel(application: Application) : BaseViewModel(application) {
    val mediaSelectedChangeLiveData: MutableLiveData<MediaListData<ListItem>> = MutableLiveData()
    val mediaFilterChangeLiveData: MutableLiveData<MediaListData<ListItem>> = MutableLiveData()
    val mediaScanningChangeLiveData: MutableLiveData<AlbumListData> = MutableLiveData()
    val currentAllMediasLiveData: MutableLiveData<SearchResultItem> = MutableLiveData()
    val allMediasLiveData: MutableLiveData<List<SearchResultItem>> = MutableLiveData()
    val currentMediaLiveData: MutableLiveData<SearchResultItem> = MutableLiveData()
    val currentMonthLiveData: MutableLiveData<TimeLocationItem> = MutableLiveData()
    val monthListLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()
    val allAlbumsLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()
    val cleanerLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()

    fun move2Private(
        mediaItems: ArrayList<MediaItem>,
        itemChangeCallback: BaseControlMediaFragment.ItemChangeCallback
    ) {
        // The listener is read here, on the calling thread. The coroutine keeps the one set when
        // the action was requested, even if mProgressUpdateListener is replaced before it runs.
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.move2Private(mediaItems, progressListener, itemChangeCallback)
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.moveMediaToTrash(mUpdatedMediaItems, progressListener)
        }
    }

    fun refreshTimeLine(spanCount: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.refreshTimeLine(false, true, spanCount)
        }
    }

    fun refreshTimeLineWithNativeAd(
        timeLineType: Int = 2,
        forceUpdate: Boolean = false,
        notifyChange: Boolean = true,
        stepLength: Int = 0,
        spanCount: Int,
        groupByDate: Boolean = true,
        containAd: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // The arguments go in a different order from this method's parameters: containAd first
            // and timeLineType last. Several are Boolean or Int, so a swap still compiles and
            // misroutes values silently. Keep this list in step with the repository signature.
            repository.refreshTimeLineWithNativeAd(
                containAd, forceUpdate, notifyChange, groupByDate, stepLength, spanCount, timeLineType
            )
        }
    }

    fun renameAlbum(albumItem: AlbumItem, newAlbumName: String) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.renameAlbum(albumItem, newAlbumName, progressListener)
        }
    }

    fun renameAlbumAfterAndroidR(newAlbumName: String?, mediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.renameAlbumAfterAndroidR(newAlbumName, mediaItems, progressListener)
        }
    }

    fun restoreFromPrivateAlbum(mediaItems: ArrayList<MediaItem>, callback: PrivateFragment.RestoreCallback) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.restoreFromPrivateAlbum(mediaItems, progressListener, callback)
        }
    }

    fun restoreFromRecyclerBin(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.restoreFromRecyclerBin(mUpdatedMediaItems, progressListener)
        }
    }

    fun viewTimeLineDetailList(mediaItem: MediaItem?, refresh: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.viewTimeLineDetailList(1, mediaItem, refresh)
        }
    }

    fun add2Favorite(mUpdatedMediaItems: ArrayList<MediaItem>, isFavorite: Boolean) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.add2Favorite(mUpdatedMediaItems, isFavorite, progressListener)
        }
    }

    // Counts the top albums and remembers the position of an album of type 16 or 7
    private fun countAlbums(albums: List<AlbumItem>, albumListData: AlbumListData) {
        val size = albums.size
        for (i in 0 until size) {
            val item = albums[i]
            // topCount is added to, never reset here, so running this twice on the same
            // albumListData counts each top album twice.
            if (item.isTop) {
                albumListData.topCount++
            }
            val albumType = item.albumType
            // When several albums match, the last index wins; with no match specialAlbumPosition
            // keeps its previous value. For example, types [7, 3, 16] give position 2.
            if (albumType == 16 || albumType == 7) {
                albumListData.specialAlbumPosition = i
            }
        }
    }

    /**
     * Only ImageItem and VideoItem are counted and any other ListItem is ignored. An empty list
     * sets both counts to 0. Both fields are overwritten, not added to.
     */
    fun countMedia(list: List<ListItem>, mediaListData: MediaListData<ListItem>) {
        var imageCount = 0
        var videoCount = 0
        for (item in list) {
            // The continue skips the VideoItem test once an item is counted as an image.
            if (item is ImageItem) {
                imageCount++
                continue
            }
            if (item is VideoItem) {
                videoCount++
            }
        }
        mediaListData.imageCount = imageCount
        mediaListData.videoCount = videoCount
    }

    fun dropMedia(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.dropMedia(mUpdatedMediaItems, progressListener)
        }
    }

    fun getFavoriteData(stepLength: Int, spanCount: Int, containAd: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.getFavoriteData(1, containAd, stepLength, spanCount)
        }
    }

    fun getRecyclerBinList(stepLength: Int, spanCount: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.getRecyclerBinList(1, false, stepLength, spanCount)
        }
    }

    fun markAlbumTop(albumItem: AlbumItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // While the repository is not ready the request is dropped, not queued, so the caller
            // has to ask again.
            if (!repository.isNotReady()) {
                repository.markAlbumTop(albumItem)
            }
        }
    }

    fun markMediaTrashed(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.markMediaTrashed(mediaItems)
        }
    }

    fun move2Album(albumItem: AlbumItem?, mediaItems: ArrayList<MediaItem>, itemChangeListener: ItemChangeListener) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.move2Album(albumItem, mediaItems, itemChangeListener)
        }
    }

    fun refreshOtherAlbum(mode: Int, sortManager: SortManager) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // Returning early leaves mediaScanningChangeLiveData at its previous value, so
            // observers see no change until a later call gets through.
            if (repository.isNotReady()) {
                return@launch
            }
            val albums = repository.getAlbums(mode, 1, sortManager)
            val albumListData = AlbumListData(albums)
            countAlbums(albums, albumListData)
            // Setting value needs the main thread. viewModelScope runs on the main dispatcher, so
            // this holds as long as launch is not given another dispatcher.
            mediaScanningChangeLiveData.value = albumListData
        }
    }

    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.removeAndAddItems(removeItems, addItems)
        }
    }

    fun removeFromMemoryCache(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.removeFromMemoryCache(mediaList)
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.restoreTrashedFeatureItems(mediaItems)
        }
    }

    fun search(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // When not ready, allMediasLiveData keeps the previous search result rather than being
            // cleared.
            if (repository.isNotReady()) {
                return@launch
            }
            allMediasLiveData.value = repository.search(searchText)
        }
    }

    fun addLabel(item: MediaItem?, label: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.addLabel(item, label)
        }
    }

    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.addMediaClickTimes(mediaItem)
        }
    }

    fun addToMemory(mediaList: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.addToMemory(mediaList)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.confirmMoveMediaToPrivate(mediaItems)
        }
    }

    fun copy2Album(albumItem: AlbumItem?, mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.copy2Album(albumItem, mediaItems)
        }
    }

    fun getAlbumChildrenList(albumItem: AlbumItem?, stepLength: Int, spanCount: Int, containAd: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            if (repository.isNotReady()) {
                return@launch
            }
            val mediaList = repository.getAlbumChildren(albumItem)
            // The media are copied into a separate ArrayList<ListItem>; mediaList itself is handed
            // on as the second argument of both MediaListData values.
            val allList = ArrayList<ListItem>()
            allList.addAll(mediaList)
            val mediaListData = MediaListData<ListItem>(allList, mediaList, 3)
            countMedia(allList, mediaListData)
            // Observers get the plain list first, so the media show without waiting for ad
            // insertion.
            mediaFilterChangeLiveData.value = mediaListData
            // A second value replaces it only when ads are wanted and the album is not empty, so
            // an empty album never gets ads. Counts are taken again on adList so they describe the
            // list actually posted.
            if (containAd && allList.size > 0) {
                val adList = NativeAdHelper.insertAdItems(stepLength, spanCount, allList)
                val adListData = MediaListData<ListItem>(adList, mediaList, 3)
                countMedia(adList, adListData)
                mediaFilterChangeLiveData.value = adListData
            }
        }
    }

    fun getAlbumDetail(
        albums: ArrayList<AlbumItem>,
        albumDetailCallback: BaseAlbumFragment.AlbumDetailCallback,
        position: Int
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.getAlbumDetail(albums, albumDetailCallback, position)
        }
    }

    fun getClickSearchResultItem(item: SearchResultItem?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            currentAllMediasLiveData.value = repository.getClickSearchResultItem(item)
        }
    }

    fun getClickTimeLocationItem(timeLocationItem: TimeLocationItem?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            currentMonthLiveData.value = repository.getClickTimeLocationItem(timeLocationItem)
        }
    }

    fun getLocalityData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            allAlbumsLiveData.value = repository.getLocalityData()
        }
    }

    fun getPrivateData(stepLength: Int, spanCount: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            repository.getPrivateData(1, false, stepLength, spanCount)
        }
    }

    fun getSearchResultAllItem(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            currentMediaLiveData.value = repository.getSearchResultAllItem(searchText)
        }
    }

    // Type 0 loads the year data, any other type the locality data
    fun getTimeLocationMoreData(type: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // Both branches write cleanerLiveData, so the value alone does not show which kind of
            // data it holds. Observers must remember the type they asked for.
            if (type == 0) {
                cleanerLiveData.value = repository.getTimeYearData()
            } else {
                cleanerLiveData.value = repository.getLocalityData()
            }
        }
    }

    fun getTimeYearData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get2(getApplication())
            // This is the same repository call as type 0 of getTimeLocationMoreData, but the
            // result goes to monthListLiveData instead of cleanerLiveData.
            monthListLiveData.value = repository.getTimeYearData()
        }
    }
}
