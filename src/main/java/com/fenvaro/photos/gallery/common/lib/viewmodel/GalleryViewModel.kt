/*
 * Connects gallery screens to the gallery data. Each public method launches a coroutine on
 * viewModelScope and does one of two things: it hands its arguments to a task function, or it
 * reads from the GalleryRepository singleton and posts the result to one of the LiveData fields.
 * Several loaders check isDataPreloading first and return without posting, so observers keep their
 * previous value. Each call starts its own coroutine, and no method waits for another. Callers who
 * need an order have to observe the LiveData rather than rely on the order of their calls.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import app.album.AlbumData
import app.model2.MediaEntry
import app.util.CoroutineScopes
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.common.lib.viewmodel.addToMemory as addToMemoryTask
import com.fenvaro.photos.gallery.common.lib.viewmodel.confirmMoveMediaToPrivate as confirmMoveMediaToPrivateTask
import com.fenvaro.photos.gallery.common.lib.viewmodel.copy2Album as copy2AlbumTask
import com.fenvaro.photos.gallery.common.lib.viewmodel.getAlbumDetail as getAlbumDetailTask
import app.gallery.callbacks2.MediaListActions
import app.gallery.callbacks2.MediaPreviewListener
import app.model2.SearchResultItem
import model.MediaListResult
import sort.SortManager

/**
 * Open so subclasses can add screens. The state it holds is the LiveData fields below, and
 * observers see the newest value posted to each.
 */
open class GalleryViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The same object that mediaListData returns, so a value posted under either name reaches
     * observers of both.
     */
    val mediaSelectedChangeLiveData: MutableLiveData<MediaListResult> = MutableLiveData()
    /**
     * The same object that albumChildrenData returns. getAlbumChildrenList is the method here that
     * posts to it.
     */
    val mediaFilterChangeLiveData: MutableLiveData<MediaListResult> = MutableLiveData()
    /** The time line grid's pages. */
    val mediaListData: MutableLiveData<MediaListResult> get() = mediaSelectedChangeLiveData
    /** The album children's pages. */
    val albumChildrenData: MutableLiveData<MediaListResult> get() = mediaFilterChangeLiveData
    /**
     * Receives the AlbumData built by refreshOtherAlbum, after updateAlbumStats has filled in its
     * counts.
     */
    val mediaScanningChangeLiveData: MutableLiveData<AlbumData> = MutableLiveData()
    /**
     * Set by getClickSearchResultItem. It is posted as null when the clicked item is null.
     */
    val currentAllMediasLiveData: MutableLiveData<SearchResultItem> = MutableLiveData()
    /**
     * Filled by search. It is not updated while the repository is preloading.
     */
    val allMediasLiveData: MutableLiveData<List<SearchResultItem>> = MutableLiveData()
    /**
     * Set by getSearchResultAllItem with the repository's result for the search text.
     */
    val currentMediaLiveData: MutableLiveData<SearchResultItem> = MutableLiveData()
    /**
     * Set by getClickTimeLocationItem. It is posted as null when the item is null.
     */
    val currentMonthLiveData: MutableLiveData<TimeLocationItem> = MutableLiveData()
    /**
     * Year data posted by getTimeYearData.
     */
    val monthListLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()
    /**
     * Locality data posted by getLocalityData.
     */
    val allAlbumsLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()
    /**
     * Shared by both branches of getTimeLocationMoreData. An observer cannot tell from this field
     * alone whether it holds year data or locality data.
     */
    val cleanerLiveData: MutableLiveData<List<TimeLocationItem>> = MutableLiveData()

    fun move2Private(
        mediaItems: ArrayList<MediaItem>,
        itemChangeCallback: MediaListActions
    ) {
        // Reads mProgressUpdateListener once, at call time. The launched coroutine then uses that
        // listener even if the field changes before the coroutine runs.
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            runMove2Private(mediaItems, progressListener, itemChangeCallback)
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            runMoveMediaToTrash(mUpdatedMediaItems, progressListener)
        }
    }

    /**
     * Calls the three-argument refreshTimeLine overload, not itself. The two flags are passed as
     * false and then true, with the caller's spanCount.
     */
    fun refreshTimeLine(spanCount: Int) {
        viewModelScope.launch {
            refreshTimeLine(false, true, spanCount)
        }
    }

    /**
     * The defaults let callers pass only spanCount. Note that the task receives the arguments in a
     * different order from this signature: containAd comes first and timeLineType comes last.
     */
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
            refreshTimeLineWithNativeAdTask(
                containAd, forceUpdate, notifyChange, groupByDate, stepLength, spanCount, timeLineType
            )
        }
    }

    fun renameAlbum(albumItem: AlbumItem, newAlbumName: String) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            renameAlbumTask(albumItem, newAlbumName, progressListener)
        }
    }

    /**
     * A null name is passed on as an empty string, so the task never receives null.
     */
    fun renameAlbumAfterAndroidR(newAlbumName: String?, mediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            renameAlbumAfterAndroidRTask(newAlbumName ?: "", mediaItems, progressListener)
        }
    }

    fun restoreFromPrivateAlbum(mediaItems: ArrayList<MediaItem>, callback: MediaListActions) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            restoreFromPrivateAlbumTask(mediaItems, progressListener, callback)
        }
    }

    fun restoreFromRecyclerBin(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            restoreFromRecyclerBinTask(mUpdatedMediaItems, progressListener)
        }
    }

    /**
     * The constant 1 goes first, ahead of the item and the refresh flag.
     */
    fun viewTimeLineDetailList(mediaItem: MediaItem?, refresh: Boolean) {
        viewModelScope.launch {
            viewTimeLineDetailListTask(1, mediaItem, refresh)
        }
    }

    /**
     * The inner call has three arguments, so it resolves to the overload that takes the listener,
     * not back to this method.
     */
    fun add2Favorite(mUpdatedMediaItems: ArrayList<MediaItem>, isFavorite: Boolean) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            add2Favorite(mUpdatedMediaItems, isFavorite, progressListener)
        }
    }

    // Counts the top albums and remembers the position of an album of type 16 or 7
    fun updateAlbumStats(albums: List<AlbumItem>, albumListData: AlbumData) {
        val size = albums.size
        for (i in 0 until size) {
            val item = albums[i]
            // canSelectSize is only incremented, never reset. Calling this twice on the same
            // AlbumData counts every checked album twice; for example, 3 checked albums give +6.
            if (item.checked) {
                albumListData.canSelectSize++
            }
            val albumType = item.type
            // moreAlbumIndex is overwritten on every match, so the last match wins. For example,
            // matches at indices 2 and 5 leave 5. With no match, the field is left untouched.
            if (albumType == 16 || albumType == 7) {
                albumListData.moreAlbumIndex = i
            }
        }
    }

    /**
     * Counts ImageItem entries into headerCount and VideoItem entries into footerCount, replacing
     * any earlier values. Entries of any other type add to neither. For example, 4 images, 2
     * videos and 1 other entry give 4 and 2.
     */
    fun countMediaTypes(list: List<MediaEntry>, mediaListData: MediaListResult) {
        var imageCount = 0
        var videoCount = 0
        for (item in list) {
            if (item is ImageItem) {
                // The continue means an entry already counted as an image is not tested against
                // VideoItem.
                imageCount++
                continue
            }
            if (item is VideoItem) {
                videoCount++
            }
        }
        mediaListData.headerCount = imageCount
        mediaListData.footerCount = videoCount
    }

    fun dropMedia(mUpdatedMediaItems: ArrayList<MediaItem>) {
        val progressListener = mProgressUpdateListener
        viewModelScope.launch {
            // Resolves to the two-argument overload that takes the listener, not back to this
            // method.
            dropMedia(mUpdatedMediaItems, progressListener)
        }
    }

    fun getFavoriteData(stepLength: Int, spanCount: Int, containAd: Boolean) {
        viewModelScope.launch {
            // The constant 1 goes first, and the flag comes before stepLength and spanCount.
            getFavoriteData(1, containAd, stepLength, spanCount)
        }
    }

    fun getRecyclerBinList(stepLength: Int, spanCount: Int) {
        viewModelScope.launch {
            // The constant 1 and false go ahead of the caller's step length and span count.
            loadRecyclerBinList(1, false, stepLength, spanCount)
        }
    }

    fun markAlbumTop(albumItem: AlbumItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // While the repository is preloading, the request is dropped without notice rather
            // than queued.
            if (!repository.isDataPreloading()) {
                repository.markAlbumTop(albumItem)
            }
        }
    }

    fun markMediaTrashed(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            runMarkMediaTrashed(mediaItems)
        }
    }

    fun move2Album(albumItem: AlbumItem?, mediaItems: ArrayList<MediaItem>, itemChangeListener: MediaListActions) {
        viewModelScope.launch {
            // A null album means nothing is moved and the listener is not called from here.
            albumItem?.let { runMove2Album(it, mediaItems, itemChangeListener) }
        }
    }

    fun refreshOtherAlbum(mode: Int, sortManager: SortManager) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            // Albums are fetched with the caller's mode, the constant 1 and the sort manager.
            val albums = repository.provideAlbumData(mode, 1, sortManager)
            val albumListData = AlbumData(albums)
            // The stats are filled in before posting, so observers see the counts together with
            // the albums.
            updateAlbumStats(albums, albumListData)
            mediaScanningChangeLiveData.value = albumListData
        }
    }

    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // Removal and addition go through a single repository call.
            repository.replaceMediaItems(removeItems, addItems)
        }
    }

    fun removeFromMemoryCache(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // Passing an empty add list makes the replace call a pure removal.
            repository.replaceMediaItems(mediaList, emptyList())
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            restoreTrashedFeatureItemsTask(mediaItems)
        }
    }

    fun search(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            // Skipped while preloading, so the previous results stay visible.
            allMediasLiveData.value = repository.provideSearchData(searchText)
        }
    }

    fun addLabel(item: MediaItem?, label: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // A null item adds no label, although the repository is still obtained.
            item?.let { repository.addLabel(it, label) }
        }
    }

    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.addMediaClickTimes(mediaItem)
        }
    }

    fun addToMemory(mediaList: ArrayList<MediaItem>) {
        viewModelScope.launch {
            addToMemoryTask(mediaList)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            confirmMoveMediaToPrivateTask(mediaItems)
        }
    }

    fun copy2Album(albumItem: AlbumItem?, mediaItems: ArrayList<MediaItem>) {
        viewModelScope.launch {
            // A null album means nothing is copied.
            albumItem?.let { copy2AlbumTask(it, mediaItems) }
        }
    }

    fun getAlbumChildrenList(albumItem: AlbumItem?, stepLength: Int, spanCount: Int, containAd: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            // A null album posts an empty list instead of skipping.
            val mediaList = albumItem?.let { repository.provideAlbumDetailData(it) } ?: emptyList()
            val allList = ArrayList<MediaEntry>()
            allList.addAll(mediaList)
            // The list shown and the list of real media start as the same contents in separate
            // lists.
            val mediaListData = MediaListResult(allList, mediaList, 3)
            countMediaTypes(allList, mediaListData)
            mediaFilterChangeLiveData.value = mediaListData
            // With ads enabled and a non-empty list, observers get two posts: first the plain
            // list, then the list with ads inserted. The second MediaListResult still carries the
            // original mediaList, while its counts are recomputed over adList.
            if (containAd && allList.size > 0) {
                val adList = CoroutineScopes.insertAdItems(stepLength, spanCount, allList)
                val adListData = MediaListResult(adList, mediaList, 3)
                countMediaTypes(adList, adListData)
                mediaFilterChangeLiveData.value = adListData
            }
        }
    }

    fun getAlbumDetail(
        albums: ArrayList<AlbumItem>,
        albumDetailCallback: MediaPreviewListener,
        position: Int
    ) {
        viewModelScope.launch {
            getAlbumDetailTask(albums, albumDetailCallback, position)
        }
    }

    fun getClickSearchResultItem(item: SearchResultItem?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // A null item posts null without touching the repository.
            currentAllMediasLiveData.value = item?.let { repository.getSearchResultDetail(it) }
        }
    }

    fun getClickTimeLocationItem(timeLocationItem: TimeLocationItem?) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            currentMonthLiveData.value = timeLocationItem?.let { repository.getTimeLocationDetail(it) }
        }
    }

    fun getLocalityData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            allAlbumsLiveData.value = repository.provideLocalityData()
        }
    }

    fun getPrivateData(stepLength: Int, spanCount: Int) {
        viewModelScope.launch {
            loadPrivateData(1, false, stepLength, spanCount)
        }
    }

    fun getSearchResultAllItem(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            currentMediaLiveData.value = repository.getSearchResultAllItem(searchText)
        }
    }

    // Type 0 loads the year data, any other type the locality data
    fun getTimeLocationMoreData(type: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (type == 0) {
                cleanerLiveData.value = repository.provideTimeYearData()
            } else {
                // Any nonzero type loads the same locality data as getLocalityData, but posts it
                // to cleanerLiveData.
                cleanerLiveData.value = repository.provideLocalityData()
            }
        }
    }

    fun getTimeYearData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // Unlike getTimeLocationMoreData, this posts the year data to monthListLiveData.
            monthListLiveData.value = repository.provideTimeYearData()
        }
    }
}
