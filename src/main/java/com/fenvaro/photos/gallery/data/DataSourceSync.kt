/*
 * Keeps in-memory, sorted lists of the device's images and videos in step with a local database
 * and the platform media store, and runs most edits (rename, trash, restore, favorite, label,
 * album copy and move) under one shared mutex. Media store changes reach this class through a
 * content observer running on its own handler thread. Full reloads go through onDataChanged, which
 * runs preloadData and then syncData, and folds any calls made during a running reload into one
 * more reload. Incremental list edits go through addToSortedCache and removeFromSortedCache, which
 * binary-search with MediaItem.REVERSE_ORDER and do nothing while loading is true. Most edit
 * methods write the database first and then launch a separate coroutine that waits for the same
 * mutex, so the lists change only after the edit has released it.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import app.dao.GalleryDataSource
import app.gallery.data.ProgressListener
import app.gallery.data.MediaDataSourceContract
import app.gallery.data.MediaStoreObserver
import app.gallery.diff.ImageCommitCallback
import app.gallery.diff.ImageDeleteCallback
import app.gallery.diff.ImageExifLoader
import app.gallery.diff.ImageKeepCallback
import app.gallery.feature.FeatureLoader
import app.gallery.feature.FeatureRemover
import app.gallery.feature.FeatureUpdater
import app.gallery.feature.ImageSorter
import app.gallery.feature.MediaSorter
import app.gallery.feature.VideoSorter
import app.gallery.transfer.FlagUpdateTask
import app.gallery.transfer.MediaBatchProcessor
import app.gallery.transfer.MediaCopier
import app.gallery.transfer.MediaMoveTask
import app.gallery.transfer.MediaMover
import app.gallery.transfer.MediaRefresher
import app.gallery.transfer.RenameItemProcessor
import app.geo.GeoProcessor
import app.media.util.DispatcherContext
import app.media.util.StoragePaths
import app.model2.TimedItem
import app.settings2.PrefsManager
import clean.CleanProcessor
import app.video.VideoDataHelper
import app.video.VideoLoadState
import app.video.VideoMetadataLoader
import app.video.VideoQueryHelper
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumDataProcessor
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import java.util.Calendar
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Acts as the MediaDataSourceContract callback target for the observer and for several helpers
 * that receive this instance. When changeListener is null, list and data changes are still made
 * but nobody is told through postUpdate.
 */
class DataSourceSync(
    mApplicationContext: Context,
    contentResolver: ContentResolver,
    mediaDao: GalleryDataSource,
    changeListener: GalleryRepository.Refresher?
) : MediaDataSourceContract {

    val context = mApplicationContext
    val contentResolver = contentResolver
    val mediaDao = mediaDao
    val changeListener = changeListener

    val imageCache = ImageCommitCallback(mediaDao)
    val videoCache = ImageDeleteCallback(mediaDao)
    val albumCache = ImageExifLoader(mediaDao)
    val labelCache = ImageKeepCallback(mediaDao)

    val imageSorter = ImageSorter()
    val videoSorter = VideoSorter()
    val mediaSorter = MediaSorter()

    val favoriteCache = VideoLoadState(mediaDao)
    val privateCache = VideoDataHelper(mediaDao)
    val trashCache = VideoMetadataLoader(mediaDao, this)
    val recentCache = VideoQueryHelper(mediaDao)

    val featureLoader = FeatureLoader()
    val featureUpdater = FeatureUpdater()
    val featureRemover = FeatureRemover()

    private val albumUpdater = MediaBatchProcessor(contentResolver, mediaDao)
    private val albumRestorer = MediaRefresher(contentResolver, mediaDao)
    /**
     * albumCopier, trashCache and trashManager receive this instance, so they can call back into
     * the cache-update methods below while an operation runs.
     */
    private val albumCopier = MediaMover(mediaDao, contentResolver, this)
    private val albumMover = MediaCopier(contentResolver, mediaDao)
    private val renamer = RenameItemProcessor(contentResolver, mediaDao)
    val trashManager = GeoProcessor(mApplicationContext, mediaDao, contentResolver, this)
    private val shareManager = CleanProcessor(contentResolver, mediaDao)
    /**
     * Stays null until set from outside; while it is null, syncData skips the language comparison
     * and goes straight to the incremental sync.
     */
    var preferences: PrefsManager? = null
    /**
     * Filled in init with codes 1 and 2; queryMediaByUri uses it to choose between the image and
     * video branches, and any URI that matches neither yields null.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Every background job in this class, including the incremental cache updates, is launched in
     * this scope.
     */
    val coroutineScope = DispatcherContext()

    /**
     * True while the cached state or a full preload is being built. The incremental callbacks and
     * both sorted-cache helpers check it and drop their work, because a reload rebuilds the lists
     * anyway.
     */
    private var loading = false
    var reloadPending = false
    /**
     * reloadRunning marks an onDataChanged reload in flight; reloadRequested records that another
     * change arrived meanwhile, so that exactly one more reload follows, however many calls came
     * in.
     */
    private var reloadRunning = false
    private var reloadRequested = false
    private var dirty = false
    /**
     * Set by syncData before it runs syncDataBody; while it is true, further syncData calls return
     * at once.
     */
    var syncing = false
    var paused = false
    /** The language changed on the last load: the addresses are decoded again. */
    var solveDate: Boolean
        get() = paused
        set(value) { paused = value }
    /** The first sync after a load has run (it loads everything; later ones only the changes). */
    var syncLoadData: Boolean
        get() = dirty
        set(value) { dirty = value }
    /**
     * A second name for syncing: reading or writing syncLoading reads or writes the same flag.
     */
    var syncLoading: Boolean
        get() = syncing
        set(value) { syncing = value }
    var pendingChange = false
    /**
     * kotlinx Mutex is not reentrant, so code holding it must not call a suspend method here that
     * also locks it; the callbacks below avoid this by launching a new coroutine that waits for
     * the lock.
     */
    val mutex = Mutex()

    /**
     * Both lists are kept in MediaItem.REVERSE_ORDER order, because the insert and remove helpers
     * find positions by binary search and would misplace items in a list sorted any other way.
     */
    @Volatile
    var imageItems: MutableList<ImageItem> = mutableListOf()

    @Volatile
    var videoItems: MutableList<VideoItem> = mutableListOf()

    init {
        // The observer's callbacks run on this dedicated thread's looper rather than on the main
        // thread.
        val thread = HandlerThread("data-repo")
        thread.start()
        val observer = MediaStoreObserver(this, Handler(thread.looper))
        // The second argument, true, also reports changes to descendant URIs, so edits to a single
        // item under the collection URI reach the observer too.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer
        )
        contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer
        )

        // The sorters and feature helpers are registered as processors of imageCache and
        // favoriteCache; they must be in place before the launched loadFromCache call below uses
        // favoriteCache.
        imageCache.processors.add(imageSorter)
        imageCache.processors.add(videoSorter)
        imageCache.processors.add(mediaSorter)
        favoriteCache.processors.add(featureLoader)
        favoriteCache.processors.add(featureUpdater)
        favoriteCache.processors.add(featureRemover)

        // loading stays true while the cached state is read, so incremental add and remove calls
        // made meanwhile are skipped instead of editing half-built lists.
        // Then the media store is read once, so every screen has the media without asking.
        coroutineScope.launch {
            loading = true
            favoriteCache.loadFromCache()
            loading = false
            changeListener?.postUpdate()
            // Runs only after the cached state has been posted, so screens can show the cached
            // lists before the media store read finishes.
            initPreferencesAndPreload()
        }

        // Match code 1 marks single image URIs, 2 marks single video URIs
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external/images/media/#", 1)
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/images/media/#", 1)
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external/video/media/#", 2)
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/video/media/#", 2)
    }

    /**
     * Inserts each image or video at its sorted position; items of any other type are ignored, and
     * the whole call is a no-op while loading is true.
     */
    private fun addToSortedCache(contentColumnId: DataSourceSync, list: List<MediaItem>) {
        if (!contentColumnId.loading) {
            list.forEach { item ->
                if (item is ImageItem) {
                    // An item already present under REVERSE_ORDER gives a non-negative index and
                    // is skipped, so duplicates are never inserted.
                    var insertId = contentColumnId.imageItems.binarySearch(item, MediaItem.REVERSE_ORDER)
                    if (insertId < 0) {
                        // A missing item gives -(insertion point) - 1, so abs(result) - 1 recovers
                        // the insertion point: a result of -3 means the item belongs at index 2.
                        insertId = abs(insertId) - 1
                        contentColumnId.imageItems.add(insertId, item)
                    }
                } else if (item is VideoItem) {
                    var insertId = contentColumnId.videoItems.binarySearch(item, MediaItem.REVERSE_ORDER)
                    if (insertId < 0) {
                        insertId = abs(insertId) - 1
                        contentColumnId.videoItems.add(insertId, item)
                    }
                }
            }
        }
    }

    /**
     * Holds the mutex for the whole reload, so no edit or incremental cache update runs while the
     * lists are rebuilt; loading stays true for that span and listeners are told only once the
     * rebuild has finished.
     */
    suspend fun preloadData(contentColumnId: DataSourceSync) {
        contentColumnId.mutex.withLock {
            contentColumnId.loading = true
            val start = System.currentTimeMillis()
            // The current time is passed in so preloadDataTask can measure from the moment the
            // lock was taken; the work runs on the IO dispatcher while the lock is still held.
            withContext(Dispatchers.IO) { contentColumnId.preloadDataTask(start) }

            contentColumnId.loading = false
            contentColumnId.changeListener?.postUpdate()
        }
    }

    /**
     * Mirrors addToSortedCache: it is skipped while loading, and an item that binary search does
     * not find is left alone rather than raising an error.
     */
    private fun removeFromSortedCache(contentColumnId: DataSourceSync, list: List<MediaItem>) {
        if (!contentColumnId.loading) {
            list.forEach { item ->
                if (item is ImageItem) {
                    var removeId = contentColumnId.imageItems.binarySearch(item, MediaItem.REVERSE_ORDER)
                    if (removeId >= 0) contentColumnId.imageItems.removeAt(removeId)
                } else if (item is VideoItem) {
                    var removeId = contentColumnId.videoItems.binarySearch(item, MediaItem.REVERSE_ORDER)
                    if (removeId >= 0) contentColumnId.videoItems.removeAt(removeId)
                }
            }
        }
    }

    /**
     * The items returned by albumUpdater.syncFeaturedItems are put back into the sorted lists;
     * that update is launched and waits until this block releases the mutex.
     */
    suspend fun recoverMediaFromTrash(
        mediaList: List<MediaItem>,
        layerCallback: ProgressListener?
    ) {
        mutex.withLock {
            var videosAdded = albumUpdater.syncFeaturedItems(mediaList, layerCallback)
            onVideosAdded(videosAdded)
        }
    }

    /**
     * Returns at once while loading. Otherwise it launches one locked update, so the removal and
     * the insertion reach listeners as a single change.
     */
    fun removeAndAddToMemoryCache(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        if (loading) return

        coroutineScope.launch {
            mutex.withLock {
                // Removal comes first: if a new item compares equal to an old one under
                // REVERSE_ORDER, inserting first would skip it as a duplicate and the removal
                // would then delete the only entry.
                removeFromSortedCache(this@DataSourceSync, removeItems)
                addToSortedCache(this@DataSourceSync, addItems)
                changeListener?.postUpdate()
            }
        }
    }

    /**
     * The move task gets the album's current children from provideAlbumItemList, which reads the
     * in-memory lists rather than the database.
     */
    suspend fun renameAlbum(albumItem: AlbumItem, newAlbumName: String, layerCallback: ProgressListener?
    ) {
        mutex.withLock {
            MediaMoveTask(
                albumItem,
                newAlbumName,
                contentResolver,
                this,
                provideAlbumItemList(albumItem),
                mediaDao,
                layerCallback
            ).run()
        }
    }

    /**
     * When the renamer returns null the cache is left unchanged and null is returned; otherwise
     * the old item is swapped for the returned one in the sorted lists.
     */
    suspend fun renameItem(
        mediaItem: MediaItem,
        s: String,
        s1: String
    ): MediaItem? {
        mutex.withLock {
            var newItem = renamer.renameItem(mediaItem, s, s1)
            newItem?.let {
                // Not a suspend call: it launches its own locked coroutine, which waits for this
                // block to release the mutex before it edits the lists.
                removeAndAddToMemoryCache(
                    mutableListOf(mediaItem), mutableListOf(it)
                )
            }
            return newItem
        }
    }

    /**
     * Gathers every favorite video and private item from the database and restores them in one
     * pass. True means syncItems returned as many items as it was given; with nothing to restore,
     * 0 equals 0 and the result is true.
     */
    suspend fun restoreAllPrivateAlbum(): Boolean {
        mutex.withLock {
            val videoListFavorites = albumRestorer.mediaDao.getFavoriteVideos()
            val privateItems = albumRestorer.mediaDao.getPrivateItems()
            val mergedList = mutableListOf<MediaItem>()
            mergedList.addAll(videoListFavorites)
            mergedList.addAll(privateItems)
            return albumRestorer.syncItems(mergedList, null).size == mergedList.size
        }
    }

    suspend fun restoreFromPrivateAlbum(list: MutableList<MediaItem>, layerCallback: ProgressListener?): MutableList<MediaItem> {
        mutex.withLock {
            var refreshed = albumRestorer.syncItems(list, layerCallback)
            // Only on versions before Android 11 are the refreshed items added back into the
            // in-memory lists here.
            if (!StoragePaths.isAndroid11OrLater()) onVideosAdded(refreshed)
            return refreshed
        }
    }

    /**
     * Clears hidden on the featured row that matches each image or video and writes the rows in
     * two batches; items without a featured row, and items of any other type, are skipped.
     */
    suspend fun restoreTrashedFeatureItems(list: List<MediaItem>) {
        mutex.withLock {
            val hiddenList = mutableListOf<FeaturedImageItem>()
            val featuredList = mutableListOf<FeaturedVideoItem>()
            for (item in list) {
                val featuredItem = when (item) {
                    is ImageItem -> mediaDao.getFeaturedImageAt(item.mediaId)
                    is VideoItem -> mediaDao.getFeaturedVideoAt(item.mediaId)
                    else -> null
                }

                if (featuredItem != null) {
                    featuredItem.hidden = false
                    if (featuredItem is FeaturedImageItem) hiddenList.add(featuredItem)
                    else featuredList.add(featuredItem as FeaturedVideoItem)
                }
            }

            // Each batch is written only when it has rows, so an empty input makes no database
            // calls.
            if (hiddenList.isNotEmpty()) mediaDao.setHiddenItems(hiddenList)
            if (featuredList.isNotEmpty()) mediaDao.setAlbumList(featuredList)
        }
    }

    /**
     * Builds a new processor on every call, handed the current imageItems and videoItems lists as
     * they stand at that moment.
     */
    fun getAlbumDataProcessor(): AlbumDataProcessor {
        return AlbumDataProcessor(this.context, imageItems, videoItems, mediaDao, contentResolver, shareManager)
    }

    /**
     * The language check runs before the lock is taken. On a mismatch the full reload through
     * onDataChanged is started instead, and that reload calls syncData again when it finishes.
     */
    suspend fun syncData() {
        if (syncing) return
        // A stored language that differs from the current one triggers a full reload
        val prefs = preferences
        if (prefs != null && prefs.defaultPrefs.getString("key_prefs_current_language", null) != Locale.getDefault().language) {
            onDataChanged()
            return
        }

        mutex.withLock {
            // syncing is set under the lock, so two callers that both passed the check above
            // cannot both run syncDataBody at once.
            syncing = true
            withContext(Dispatchers.IO) { syncDataBody() }
        }

    }

    /**
     * Removes the given items from the sorted lists in a launched, locked coroutine; delete and
     * trash operations use it once their database writes are done.
     */
    override fun onImagesAdded(mediaItems: List<MediaItem>) {
        if (loading) return

        coroutineScope.launch {
            mutex.withLock {
                removeFromSortedCache(this@DataSourceSync, mediaItems)
                changeListener?.postUpdate()
            }
        }
    }

    /**
     * Adds the given items to the sorted lists in a launched, locked coroutine; it is used after
     * restores and after queryMediaByUri inserts a row fetched from the media store.
     */
    override fun onVideosAdded(mediaItems: List<MediaItem>) {
        if (loading) return

        coroutineScope.launch {
            mutex.withLock {
                addToSortedCache(this@DataSourceSync, mediaItems)
                changeListener?.postUpdate()
            }
        }
    }

    /**
     * While a reload runs, further calls only set reloadRequested. Ten calls during one reload
     * lead to exactly one extra reload, and syncData runs only after the last reload with no
     * pending request.
     */
    override fun onDataChanged() {
        if (!reloadRunning) {
            reloadRunning = true

            coroutineScope.launch {
                preloadData(this@DataSourceSync)
                reloadRunning = false
                // A request that arrived during the reload wins over the sync; the recursive call
                // starts a new reload, and that reload ends with syncData.
                if (reloadRequested) {
                    reloadRequested = false
                    onDataChanged()
                } else {
                    syncData()
                }
            }
        } else {
            reloadRequested = true
        }
    }

    /**
     * Only the videos in the list are passed on, and a null list becomes an empty one. Unlike the
     * other callbacks, this one is not skipped while loading.
     */
    override fun onImagesUpdated(mediaList: List<MediaItem>?) {
        coroutineScope.launch {
            decodeVideoAddress(mediaList.orEmpty().filterIsInstance<VideoItem>())
        }
    }

    /**
     * Skipped while loading; otherwise updateMemoryCache runs in a launched coroutine, outside the
     * caller's lock.
     */
    override fun onVideosUpdated(mediaList: List<MediaItem>) {
        if (loading) return

        coroutineScope.launch { updateMemoryCache(mediaList) }
    }

    suspend fun add2Favorite(list: List<MediaItem>, isFavorite: Boolean, layerCallback: ProgressListener?) {
        mutex.withLock {
            FlagUpdateTask(mediaDao, list, isFavorite, this, layerCallback).run()
        }
    }

    /**
     * Writes the label into checksum on the given item, on its plain row and on its featured row.
     * For a featured item the matching plain row is looked up, and for a plain item the matching
     * featured row.
     */
    suspend fun addLabel(item: MediaItem, label: String) {
        mutex.withLock {
            item.checksum = label

            var mediaItem: MediaItem? = null
            var featuredItem: MediaItem? = null

            // The featured types are tested before ImageItem and VideoItem. An item of none of
            // these types only gets its own checksum set; it is not written to the database.
            when(item) {
                is FeaturedImageItem -> {
                    mediaItem = mediaDao.getImageAt(item.mediaId)
                    featuredItem = item
                }
                is FeaturedVideoItem -> {
                    mediaItem = mediaDao.getVideoAt(item.mediaId)
                    featuredItem = item
                }
                is ImageItem -> {
                    mediaItem = item
                    featuredItem = mediaDao.getFeaturedImageAt(item.mediaId)
                }
                is VideoItem -> {
                    mediaItem = item
                    featuredItem = mediaDao.getFeaturedVideoAt(item.mediaId)
                }
                else -> {
                    mediaItem = item
                }
            }

            mediaItem?.let {
                it.checksum = label
                if (it is ImageItem) {
                    mediaDao.insertImage(it)
                } else if (it is VideoItem) {
                    mediaDao.updateVideo(it)
                }
            }

            featuredItem?.let {
                it.checksum = label
                if (it is FeaturedImageItem) {
                    mediaDao.updateFeaturedImage(it)
                } else if (it is FeaturedVideoItem) {
                    mediaDao.updateFeaturedVideo(it)
                }
            }

            // The original item, not the looked-up rows, is passed on; onVideosUpdated launches
            // its cache update and returns without waiting for this lock.
            onVideosUpdated(arrayListOf(item))
            changeListener?.postUpdate()
        }
    }

    /**
     * Increments type on the item and saves it, but only when dateTaken falls in the current
     * calendar year as seen in the device's default time zone.
     */
    suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        mutex.withLock {
            val instance = Calendar.getInstance()
            instance.timeInMillis = System.currentTimeMillis()
            val currentYear = instance[Calendar.YEAR]
            instance.timeInMillis = mediaItem.dateTaken
            val year = instance[Calendar.YEAR]

            // An item taken in an earlier or later year returns here, with no increment and no
            // database write.
            if (year != currentYear) return

            mediaItem.type++

            if (mediaItem is ImageItem) {
                mediaDao.insertImage(mediaItem)
            } else if (mediaItem is VideoItem) {
                mediaDao.updateVideo(mediaItem)
            }
        }
    }

    /**
     * Marks each item and its featured row trashed, then writes them in four batches. The
     * in-memory lists are not changed here, and items that are neither images nor videos are
     * flagged but not saved.
     */
    suspend fun confirmMoveMediaToPrivate(list: List<MediaItem>) {
        mutex.withLock {
            val featuredImages = mutableListOf<FeaturedImageItem>()
            val featuredVideos = mutableListOf<FeaturedVideoItem>()
            val imageItems = mutableListOf<ImageItem>()
            val videoItems = mutableListOf<MediaItem>()

            for (item in list) {
                item.trashed = true
                when (item) {
                    is ImageItem -> {
                        val featuredItem = mediaDao.getFeaturedImageAt(item.mediaId)
                        if (featuredItem != null) {
                            featuredItem.trashed = true
                            featuredImages.add(featuredItem)
                        }
                        imageItems.add(item)
                    }
                    is VideoItem -> {
                        val featuredItem = mediaDao.getFeaturedVideoAt(item.mediaId)
                        if (featuredItem != null) {
                            featuredItem.trashed = true
                            featuredVideos.add(featuredItem)
                        }
                        videoItems.add(item)
                    }
                }
            }

            // Each of the four groups is written only when it has entries, so an empty input makes
            // no database calls.
            if (imageItems.isNotEmpty()) mediaDao.setVideoCacheList(imageItems)
            if (videoItems.isNotEmpty()) mediaDao.setPrivateItems(videoItems)
            if (featuredImages.isNotEmpty()) mediaDao.setHiddenItems(featuredImages)
            if (featuredVideos.isNotEmpty()) mediaDao.setAlbumList(featuredVideos)
        }

    }

    /**
     * Both copy methods only run the albumCopier call under the mutex; any cache updates are up to
     * that helper, which received this instance.
     */
    suspend fun copy2ExistAlbum(
        albumItem: AlbumItem,
        mediaList: MutableList<MediaItem>,
        layerCallback: ProgressListener?
    ) {
        mutex.withLock {
            albumCopier.moveMediaItemsToAlbum(mediaList, albumItem, layerCallback)
        }
    }

    suspend fun copy2NewAlbum(
        s: String,
        mediaList: MutableList<MediaItem>,
        layerCallback: ProgressListener?
    ) {
        mutex.withLock {
            albumCopier.copyMediaItemsToAlbum(layerCallback, s, mediaList)
        }
    }

    /**
     * The items returned by the permanent delete are taken out of the sorted lists through
     * onImagesAdded after the lock is released.
     */
    suspend fun deleteMediaForever(list: List<MediaItem>, layerCallback: ProgressListener?) {
        mutex.withLock {
            val videosAdded = albumUpdater.deleteMediaForever(list, layerCallback, contentResolver)
            onImagesAdded(videosAdded)
        }
    }

    /**
     * Does not take the mutex. It looks the item up in the database first and asks the media store
     * only on a miss, so repeated calls for the same URI hit the database.
     */
    suspend fun queryMediaByUri(uri: Uri?): MediaItem? {
        if (uri == null) return null

        var item: MediaItem? = null
        val path = uri.lastPathSegment

        path?.let {
            // The last path segment serves as the row id only when it consists of digits.
            if (Pattern.compile("[0-9]*").matcher(path).matches()) {
                val id = path.toLong()
                // Code 1 takes the image branch and code 2 the video branch; any other match
                // result leaves item null.
                val cacheItem: MediaItem?

                when (uriMatcher.match(uri)) {
                    1 -> {
                        cacheItem = mediaDao.getImageById(id)
                        if (cacheItem == null) {
                            // From Android 11 the query asks only for rows whose is_trashed column
                            // is 0, so an item in the system trash is not returned.
                            val queryItem = (if (StoragePaths.isAndroid11OrLater()) {
                                contentResolver.query(
                                    uri,
                                    ImageItem.PROJECTION,
                                    "is_trashed=?",
                                    arrayOf("0"),
                                    null
                                )
                            } else {
                                contentResolver.query(uri, ImageItem.PROJECTION, null, null, null)
                            })

                            queryItem?.let {
                                if (it.moveToFirst()) {
                                    item = ImageItem.ImageParcelCreator.fromCursor(it, false)

                                    if (item != null) {
                                        // A row read from the media store is saved to the
                                        // database, its location is resolved, and it is added to
                                        // the sorted lists, so the next call for the same URI is
                                        // served by the database.
                                        mediaDao.insertImage(item as ImageItem)
                                        trashManager.resolveLocations(
                                            mutableListOf(item as ImageItem),
                                            emptyList()
                                        )
                                        onVideosAdded(mutableListOf(item as ImageItem))
                                    }
                                }
                                // The cursor is closed whether or not a row was read.
                                it.close()
                            }
                        } else {
                            item = cacheItem
                        }
                    }
                    // Same flow as the image branch, with the video projection, insertVideo, and
                    // the item passed as the video argument of resolveLocations.
                    2 -> {
                        cacheItem = mediaDao.getVideoById(id)
                        if (cacheItem == null) {
                            val queryItem = (if (StoragePaths.isAndroid11OrLater()) {
                                contentResolver.query(
                                    uri,
                                    VideoItem.PROJECTION,
                                    "is_trashed=?",
                                    arrayOf("0"),
                                    null
                                )
                            } else {
                                contentResolver.query(uri, VideoItem.PROJECTION, null, null, null)
                            })

                            queryItem?.let {
                                if (it.moveToFirst()) {
                                    item = VideoItem.fromCursor(it, false)
                                    if (item != null) {
                                        mediaDao.insertVideo((item as VideoItem))
                                        trashManager.resolveLocations(
                                            emptyList(),
                                            mutableListOf(item as VideoItem)
                                        )
                                        onVideosAdded(mutableListOf(item as VideoItem))
                                    }
                                }
                                it.close()
                            }
                        } else {
                            item = cacheItem
                        }
                    }
                }
            }
        }
        return item
    }

    /**
     * Uses albumItem.type as the key. An unchecked album with no edit row gets a new row stamped
     * with the current time, and a checked album with a row has that row updated; in the other two
     * cases nothing is written.
     */
    suspend fun markAlbumTop(albumItem: AlbumItem) {
        mutex.withLock {
            val albumId = albumItem.type
            val desiredState = albumItem.checked
            var editItem = mediaDao.getEditItemAt(albumId)
            if (!desiredState && editItem == null) {
                val dateModified = System.currentTimeMillis()
                // A null path2 is stored as an empty string.
                val newEditItem = TimedItem(albumId.toLong(), dateModified, albumItem.path2 ?: "")
                mediaDao.insertEditItem(newEditItem)
            } else if (desiredState && editItem != null) {
                mediaDao.updateEditItem(editItem)
            }

            // Listeners are told in every case, including when neither branch wrote anything.
            changeListener?.postUpdate()
        }
    }

    /**
     * Resolves each input to its plain row and featured row, hides featured rows and clears their
     * favorite flag, saves plain images with updateImages and deletes plain videos with
     * deleteVideos, then removes the plain items from the sorted lists.
     */
    suspend fun markMediaTrashed(list: List<MediaItem>) {
        mutex.withLock {
            val response = mutableListOf<MediaItem>()
            val images = mutableListOf<ImageItem>()
            val videos = mutableListOf<VideoItem>()
            val featuredImages = mutableListOf<FeaturedImageItem>()
            val featuredVideos = mutableListOf<FeaturedVideoItem>()

            // If a ConcurrentModificationException stops the loop, it is logged and the batches
            // collected so far are still written below.
            try {
                for (mediaItem in list) {
                    var normalItem: MediaItem? = mediaItem
                    var featuredItem: MediaItem? = null
                    when(mediaItem) {
                        is FeaturedImageItem -> {
                            featuredItem = mediaItem
                            normalItem = mediaDao.getImageAt(mediaItem.mediaId)
                        }
                        is FeaturedVideoItem -> {
                            featuredItem = mediaItem
                            normalItem = mediaDao.getVideoAt(mediaItem.mediaId)
                        }
                        is ImageItem -> {
                            featuredItem = mediaDao.getFeaturedImageAt(mediaItem.mediaId)
                        }
                        is VideoItem -> {
                            featuredItem = mediaDao.getFeaturedVideoAt(mediaItem.mediaId)
                        }
                    }

                    // A featured input whose plain row is not in the database adds nothing here,
                    // so it is neither saved nor removed from the lists.
                    normalItem?.let {
                        if (it is ImageItem) {
                            images.add(it)
                        } else if (it is VideoItem) {
                            videos.add(it)
                        }
                        response.add(it)
                    }

                    featuredItem?.let {
                        it.hidden = true
                        it.favorite = false
                        if (it is FeaturedImageItem) {
                            featuredImages.add(it)
                        } else if (it is FeaturedVideoItem) {
                            featuredVideos.add(it)
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e("ProcessTimer", "markMediaTrashed error: $e")
            }

            if (images.isNotEmpty()) mediaDao.updateImages(images)
            if (videos.isNotEmpty()) mediaDao.deleteVideos(videos)
            if (featuredImages.isNotEmpty()) mediaDao.setHiddenItems(featuredImages)
            if (featuredVideos.isNotEmpty()) mediaDao.setAlbumList(featuredVideos)

            // Only plain rows collected above are taken out of the in-memory lists, in a coroutine
            // that waits for this lock.
            onImagesAdded(response)
        }
    }

    /**
     * The move methods return albumMover's nested result lists unchanged; this class makes no
     * cache update of its own for them.
     */
    suspend fun move2ExistAlbum(
        albumItem: AlbumItem,
        mediaList: MutableList<MediaItem>,
        layerCallback: ProgressListener?
    ): MutableList<MutableList<MediaItem>>? {
        mutex.withLock {
            return albumMover.copyToAlbum(mediaList, albumItem, layerCallback)
        }
    }

    suspend fun move2NewAlbum(
        s: String,
        mediaList: MutableList<MediaItem>,
        layerCallback: ProgressListener?
    ): MutableList<MutableList<MediaItem>>? {
        mutex.withLock {
            return albumMover.copyToNamedAlbum(layerCallback, s, mediaList)
        }
    }

    /**
     * Returns what albumRestorer.refreshItems gives back and does not touch the in-memory lists.
     */
    suspend fun move2PrivateAlbum(list: List<MediaItem>, layerCallback: ProgressListener?): MutableList<MediaItem> {
        mutex.withLock {
            return albumRestorer.refreshItems(list, layerCallback)
        }
    }

    /**
     * The items returned by updateMediaItems are removed from the sorted lists after the lock is
     * released.
     */
    suspend fun moveMediaToTrash(list: List<MediaItem>, layerCallback: ProgressListener?) {
        mutex.withLock {
            val trashedList = albumUpdater.updateMediaItems(list, layerCallback)
            onImagesAdded(trashedList)
        }
    }

    /**
     * mimeType selects the projection: a value starting with "image", ignoring case, reads an image row,
     * and anything else reads a video row. The position is looked up in a path-sorted snapshot of
     * both lists, and 0 is used when the item is not found.
     */
    suspend fun provideActionViewList(uri: Uri, mimeType: String?): Pair<Int, List<MediaItem>> {
        // With no mime type, queryMediaByUri runs, which may also save a fetched item to the
        // database and the lists; the typed branches below only read the media store and cache
        // nothing.
        val item = if (mimeType == null) {
            queryMediaByUri(uri)
        } else {
            if (mimeType.startsWith("image", true)) {
                var queryResult: Cursor? = null
                var result: MediaItem? = null
                queryResult = if (StoragePaths.isAndroid11OrLater()) {
                    contentResolver.query(
                        uri,
                        ImageItem.PROJECTION,
                        "is_trashed=?",
                        arrayOf("0"),
                        null
                    )
                } else {
                    contentResolver.query(uri, ImageItem.PROJECTION, null, null, null)
                }
                queryResult?.let {
                    if (it.moveToFirst()) {
                        result = ImageItem.ImageParcelCreator.fromCursor(it, false)
                    }
                    it.close()
                }

                result
            } else {
                var queryResult: Cursor? = null
                var result: MediaItem? = null
                queryResult = if (StoragePaths.isAndroid11OrLater()) {
                    contentResolver.query(
                        uri,
                        VideoItem.PROJECTION,
                        "is_trashed=?",
                        arrayOf("0"),
                        null
                    )
                } else {
                    contentResolver.query(uri, VideoItem.PROJECTION, null, null, null)
                }
                queryResult?.let {
                    if (it.moveToFirst()) {
                        result = VideoItem.fromCursor(it, false)
                    }
                    it.close()
                }

                result
            }
        }

        // The snapshot copies both lists, so sorting it by PATH_ORDER leaves imageItems and
        // videoItems in their REVERSE_ORDER order.
        val list = mutableListOf<MediaItem>()
        list.addAll(imageItems)
        list.addAll(videoItems)
        list.sortWith(MediaItem.PATH_ORDER)
        val targetPosition = Collections.binarySearch(list, item, MediaItem.PATH_ORDER)
        return Pair(if (targetPosition >= 0) targetPosition else 0, list)
    }

    /**
     * Returns an empty list when the processor reports no albums. Otherwise album type 1 or 6 maps
     * to the processor's mediaItems, 2 to its videoItems, and any other type to that key's
     * children, with null entries dropped.
     */
    suspend fun provideAlbumItemList(albumItem: AlbumItem): List<MediaItem> {
        val processor = getAlbumDataProcessor()
        var items: List<MediaItem>? = null

        if (processor.getAlbumItems().size > 0) {
            val albumId = albumItem.type

            items = when (albumId) {
                1 -> processor.mediaItems.filterNotNull()
                2 -> processor.videoItems.filterNotNull()
                6 -> processor.mediaItems.filterNotNull()
                else -> processor.albumChildrenMap[albumId].filterNotNull()
            }
        }
        return items ?: mutableListOf()
    }

    /**
     * The position is found with REVERSE_ORDER, which matches the sorted list built when typeId is
     * null; an item not found yields position 0.
     */
    suspend fun provideCameraAlbumChildList(uri: Uri, typeId: String?): Pair<Int, List<MediaItem>> {
        val currentItem = queryMediaByUri(uri)
        val list = provideActionsData(typeId)

        val targetIndex = Collections.binarySearch(list, currentItem, MediaItem.REVERSE_ORDER)
        return Pair(if (targetIndex < 0) 0 else targetIndex, list)
    }

    /**
     * With a type id, the lower-cased id's hash is passed to filterMediaByType, so "Camera" and
     * "camera" select the same items. Without one, all images and videos are merged into one new
     * list sorted by REVERSE_ORDER.
     */
    private fun provideActionsData(typeId: String?): MutableList<MediaItem> {
        return if (typeId != null) {
            val type = typeId.lowercase(Locale.ROOT).hashCode()
            getAlbumDataProcessor().filterMediaByType(type, 1)
        } else {
            val collection = mutableListOf<MediaItem>()
            collection.addAll(imageItems)
            collection.addAll(videoItems)
            collection.sortWith(MediaItem.REVERSE_ORDER)
            collection
        }
    }

    /**
     * From Android 11 the load runs without the mutex; on older versions it waits for the lock, so
     * it cannot overlap an edit.
     */
    suspend fun provideRecycleBinData(bucketId: Int): List<MediaItem> {
        val processor = getAlbumDataProcessor()
        return if (StoragePaths.isAndroid11OrLater()) {
            processor.loadMediaItems(bucketId)
        } else {
            mutex.withLock { processor.loadMediaItems(bucketId) }
        }
    }

}
