/*
 * Builds the gallery data the UI shows: flat timelines, album lists in many layouts, album
 * contents, time, location and search groups. It also passes edits such as move, copy, trash,
 * favorite and rename on to DataSourceSync. That DataSourceSync comes from the process-wide
 * GalleryDataHolder, which the first repository creates with its Room DAO and a Refresher that
 * posts MemoryUpdateEvent, so every repository works on the same media set. Most methods switch to
 * Dispatchers.IO and read dataSource's imageItems and videoItems or its album processor. Album
 * layouts mix real albums with synthetic AlbumItems that carry fixed type numbers, while a real
 * album's type is compared with bucket ids. Pinned albums are matched to stored edit records by
 * getSubItem, and get() creates the single instance.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.gallery.data.LifecycleCallback
import app.gallery.data.MediaDataSourceContract
import app.gallery.data.ProgressListener
import app.gallery.data.TrashedMediaQuery
import app.gallery.grouping.MediaTimeLocationGrouper
import app.gallery.sort.AlbumItemAscComparator
import app.gallery.sort.AlbumItemDescComparatorD
import app.gallery.sort.AlbumItemDescComparatorE
import app.gallery.sort.AlbumItemDescComparatorF
import app.geo.AddressProcessor
import app.media.util.DateFormatter
import app.media.util.DispatcherContext
import app.media.util.GridMetrics
import app.media.util.StoragePaths
import app.model2.SearchResultItem
import app.model2.TimedItem
import app.search.MediaSearcher
import app.settings2.PrefsManager
import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils
import save.CacheFileSaver
import sort.SortManager
import org.greenrobot.eventbus.EventBus
import app.gallery.data.DataRefreshListener
import app.gallery.event.MemoryUpdateEvent
import app.model2.MediaEntry
import app.sort.TimeLineComparator
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import org.apache.commons.lang3.time.DateUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import kotlin.math.abs

/**
 * Repository that serves gallery media data from [DataSourceSync], running the queries on the IO dispatcher.
 */
class GalleryRepository(private val context: Context) : MediaDataSourceContract {

    /**
     * Room database file "cgallery-db". Each migration is registered before build, so Room can
     * raise an older file one version at a time, from 1 up to 6. If no chain of migrations reaches
     * the current version, Room fails when it opens the database instead of rebuilding it.
     */
    val database: AppMediaDatabase = Room.databaseBuilder(context, AppMediaDatabase::class.java, "cgallery-db").apply {
        addMigrations(migration1To2)
        addMigrations(migration2To3)
        addMigrations(migration3To4)
        addMigrations(migration4To5)
        addMigrations(migration5To6)
    }.build()

    /**
     * The DAO is also handed to GalleryDataHolder as its GalleryDataSource, so DataSourceSync
     * works on this same database.
     */
    private val dao = database.getAppMediaDao()
    /**
     * Assigned once in init, from the shared holder.
     */
    val dataSource: DataSourceSync

    init {
        val resolver = context.contentResolver

        // The holder is created under GalleryDataHolder.lock only when none exists. If one already
        // exists, its DataSourceSync is reused, and the dao and Refresher built here are never
        // attached to it.
        val holder = synchronized(GalleryDataHolder.lock) {
            if (GalleryDataHolder.instance == null) {
                GalleryDataHolder.instance = GalleryDataHolder(
                    context,
                    resolver,
                    dao,
                    Refresher()
                )
            }
            GalleryDataHolder.instance!!
        }
        dataSource = holder.dataSource

        // Grid layout metrics
        val overrideSizes = GridMetrics.overrideSizes
        // Grid spacing is read in pixels from the item_media_spacing dimension.
        GridMetrics.gridSpacing =
            context.resources.getDimensionPixelSize(collage.photocollage.editor.collagemaker.R.dimen.item_media_spacing)
        // Uses the system display metrics and takes the longer side, so the result does not depend
        // on orientation.
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenSize = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        // For each span count from 2 to 8, stores how many grid items of the computed size fit
        // along the longer screen side, using integer division. For example, a 2400 px side and a
        // 540 px item store 4.
        for (spanCount in 2..8) {
            val itemSize = GridMetrics.computeGridItemSize(spanCount, 0)
            overrideSizes[spanCount] = screenSize / itemSize
        }
    }

    /**
     * DataSourceSync calls this listener. Each postUpdate posts a new MemoryUpdateEvent on the
     * default EventBus for whatever subscribers are registered at that moment.
     */
    class Refresher : DataRefreshListener {
        override fun postUpdate() {
            EventBus.getDefault().post(MemoryUpdateEvent())
        }
    }

    /**
     * Returns a flat list of group headers, each followed by the items of its group. mediaType 2
     * takes images, 4 takes videos and 1 takes both; any other value gives an empty list.
     * timeLineType picks the grouping key: 0 uses title3, 1 uses address, and any other value uses
     * location.
     */
    suspend fun provideTimeLineData(timeLineType: Int, mediaType: Int): List<MediaEntry> = withContext(Dispatchers.IO) {
        val temMedia = ArrayList<MediaItem>()
        when (mediaType) {
            2 -> {
                temMedia.addAll(dataSource.imageItems)
            }

            4 -> {
                temMedia.addAll(dataSource.videoItems)
            }

            1 -> {
                temMedia.addAll(dataSource.imageItems)
                temMedia.addAll(dataSource.videoItems)
            }
        }
        val timelineHeaders: MutableList<TimeLineGroupItem> = ArrayList()
        val timelineChildMapValue = ArrayListValuedHashMap<String, MediaItem>()
        val s = System.currentTimeMillis()
        val result = ArrayList<MediaEntry>()
        val comParator = TimeLineComparator(1)
        for (item in temMedia) {
            // Null entries in the source lists are skipped.
            if (item == null) { continue }
            val key = when (timeLineType) {
                0 -> {
                    item.title3
                }

                1 -> {
                    item.address
                }

                else -> {
                    item.location
                }
            }
            // Items whose chosen key field is null join no group and do not appear in the result.
            key?.let {
                // The multimap's get never returns null: for an unknown key it gives an empty list
                // that writes through to the map. So an empty list here means this item is the
                // first one with this key.
                val list = timelineChildMapValue[key]
                if (list.isEmpty()) {
                    timelineChildMapValue.put(key, item)
                    // The first item seen for a key becomes the group's header. Its dateTaken sets
                    // checked when it falls on the same calendar day as now.
                    val tempHeader = TimeLineGroupItem(item)
                    val dateTa = tempHeader.dateTaken
                    val today = DateFormatter.nowDate
                    val tempDate = DateFormatter.lastDate
                    today.time = System.currentTimeMillis()
                    tempDate.time = dateTa
                    tempHeader.checked = DateUtils.isSameDay(today, tempDate)
                    val dateTaken = tempHeader.dateTaken
                    // yesterday: same year and one day of year earlier
                    tempHeader.selected = synchronized(DateFormatter) {
                        today.time = System.currentTimeMillis()
                        tempDate.time = dateTaken
                        val calendar = Calendar.getInstance()
                        val tempCalendar = Calendar.getInstance()
                        calendar.time = today
                        tempCalendar.time = tempDate
                        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
                        val tempDayOfYear = tempCalendar.get(Calendar.DAY_OF_YEAR)
                        calendar.get(Calendar.YEAR) == tempCalendar.get(Calendar.YEAR) && dayOfYear - tempDayOfYear == 1
                    }

                    // Headers stay sorted by TimeLineComparator(1) through binary-search
                    // insertion. A result of -3 means not found, with insertion point abs(-3) - 1
                    // = 2. A header that the comparator finds equal to one already in the list is
                    // not added.
                    val index = Collections.binarySearch(timelineHeaders, tempHeader, comParator)
                    if (index < 0) {
                        val insertionIndex = abs(index) - 1
                        timelineHeaders.add(insertionIndex, tempHeader)
                    }
                } else {
                    // Later items with the same key go into the group's live list in
                    // MediaItem.REVERSE_ORDER, at the point binarySearch reports, and an item
                    // equal to one already there is not added. The first item was put without
                    // sorting, but it was then the only element, so the list stays ordered.
                    val index = Collections.binarySearch(list, item, MediaItem.REVERSE_ORDER)
                    if (index < 0) {
                        val insertionIndex = abs(index) - 1  // 计算应该插入的位置
                        list.add(insertionIndex, item)
                    }
                }
            }

        }
        val e = System.currentTimeMillis() - s
        " process  $e"
        // Second pass, in header order: the key is read from the header with the same field
        // choice, then the header is added followed by its group, and position records the group
        // size. Headers A with 3 items and B with 2 give [A, a1, a2, a3, B, b1, b2], with
        // A.position 3 and B.position 2.
        for ((index, header) in timelineHeaders.withIndex()) {
            header.style = timeLineType
            val key = when (timeLineType) {
                0 -> {
                    header.title3
                }

                1 -> {
                    header.address
                }

                else -> {
                    header.location
                }
            }
            // If the header's own key field matches no group, get returns an empty list and the
            // header is added with position 0.
            val refreshList: List<MediaItem> = timelineChildMapValue[key]
            result.add(header)
            result.addAll(refreshList)
            header.position = refreshList.size
        }
        return@withContext result
    }

    /**
     * Runs a full DataSourceSync sync on the IO dispatcher and suspends until it returns.
     */
    suspend fun syncData() = withContext(Dispatchers.IO) {
        dataSource.syncData()
    }

    // Reload everything in the background
    override fun onDataChanged() {
        // Returns at once. The reload runs in a coroutine launched on DispatcherContext, so
        // callers cannot wait for it.
        DispatcherContext().launch {
            dataSource.onDataChanged()
        }
    }

    /**
     * The add and update callbacks are not suspend functions and call DataSourceSync on the
     * caller's thread.
     */
    override fun onImagesAdded(mediaItems: List<MediaItem>) {
        dataSource.onImagesAdded(mediaItems)
    }

    override fun onVideosAdded(mediaItems: List<MediaItem>) {
        dataSource.onVideosAdded(mediaItems)
    }

    override fun onVideosUpdated(mediaList: List<MediaItem>) {
        dataSource.onVideosUpdated(mediaList)
    }

    override fun onImagesUpdated(list: List<MediaItem>?) {
        // Nothing to do here
    }

    // Data queries
    suspend fun provideTimeLineData(mediaType: Int) = withContext(Dispatchers.IO) {
        // Timeline grouped by address (timeLineType 1).
        provideTimeLineData(1, mediaType)
    }

    /**
     * Merges the lists chosen by mediaType (1 both, 2 images, 4 videos, any other value nothing)
     * into a new list and sorts that copy, so dataSource's own lists keep their order.
     */
    suspend fun provideSortedTimeLineData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        val mediaItems = arrayListOf<MediaItem>()
        when (mediaType) {
            1 -> {
                mediaItems.addAll(dataSource.imageItems)
                mediaItems.addAll(dataSource.videoItems)
            }

            2 -> {
                mediaItems.addAll(dataSource.imageItems)
            }

            4 -> {
                mediaItems.addAll(dataSource.videoItems)
            }
        }
        mediaItems.sortWith(MediaItem.REVERSE_ORDER)
        mediaItems
    }

    /**
     * Album picker list: a type 6 entry summing all media of mediaType comes first, followed by
     * whatever processor.addMediaToAlbum appends to the list for each item.
     */
    suspend fun provideSelectAlbumData(mediaType: Int): List<AlbumItem> = withContext(Dispatchers.IO) {
        val processor = dataSource.getAlbumDataProcessor()
        val albumItems = ArrayList<AlbumItem>()
        // The excluded kind gets a zero count: mediaType 4 zeroes images, 2 zeroes videos, and 1
        // keeps both sizes.
        val totalImageCount = if (mediaType == 4) AtomicInteger(0) else AtomicInteger(
            processor.imageItems.size
        )
        val totalVideoCount = if (mediaType == 2) AtomicInteger(0) else AtomicInteger(
            processor.videoItems.size
        )
        val albumAllItem = AlbumItem(
            6,
            "null",
            "null",
            totalImageCount,
            totalVideoCount
        )
        // The cover is element 0 of the matching processor list. An empty list, or a mediaType
        // other than 1, 2 or 4, leaves the entry without a cover.
        if (mediaType == 1 && !processor.mediaItems.isEmpty()) {
            albumAllItem.cover = processor.mediaItems[0]
        } else if (mediaType == 2 && !processor.imageItems.isEmpty()) {
            albumAllItem.cover = processor.imageItems[0]
        } else if (mediaType == 4 && !processor.videoItems.isEmpty()) {
            albumAllItem.cover = processor.videoItems[0]
        }
        albumItems.add(albumAllItem)
        // albumItemsById is cleared before the loop, so addMediaToAlbum sees no entries left from
        // an earlier call.
        processor.albumItemsById.clear()
        when (mediaType) {
            1 -> {
                for (mediaItem in processor.mediaItems) {
                    processor.addMediaToAlbum(mediaItem, albumItems)
                }
            }

            2 -> {
                for (mediaItem in processor.imageItems) {
                    processor.addMediaToAlbum(mediaItem, albumItems)
                }
            }

            4 -> {
                for (mediaItem in processor.videoItems) {
                    processor.addMediaToAlbum(mediaItem, albumItems)
                }
            }
        }
        albumItems
    }

    /**
     * Returns the contents of one picker entry. A null item or the type 6 entry gives the whole
     * processor list for mediaType. Any other item keeps the media whose bucketId equals its type,
     * in processor order. A mediaType other than 1, 2 or 4 gives an empty list.
     */
    suspend fun provideSelectAlbumChildren(item: AlbumItem?, mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        val processor = dataSource.getAlbumDataProcessor()
        val mediaItems: MutableList<MediaItem> = ArrayList<MediaItem>()
        if (item == null || item.type == 6) {
            when (mediaType) {
                1 -> {
                    mediaItems.addAll(processor.mediaItems)
                }

                2 -> {
                    mediaItems.addAll(processor.imageItems)
                }

                4 -> {
                    mediaItems.addAll(processor.videoItems)
                }
            }
        } else {
            val bucketId = item.type
            when (mediaType) {
                1 -> {
                    for (mediaItem in processor.mediaItems) {
                        if (mediaItem.bucketId == bucketId) {
                            mediaItems.add(mediaItem)
                        }
                    }
                }

                2 -> {
                    for (mediaItem2 in processor.imageItems) {
                        if (mediaItem2.bucketId == bucketId) {
                            mediaItems.add(mediaItem2)
                        }
                    }
                }

                4 -> {
                    for (mediaItem3 in processor.videoItems) {
                        if (mediaItem3.bucketId == bucketId) {
                            mediaItems.add(mediaItem3)
                        }
                    }
                }
            }
        }
        mediaItems
    }

    /**
     * Builds the album screen list for one layout, chosen by albumMode; a mode outside 0 to 17
     * returns an empty list. Several modes add synthetic AlbumItems, with fixed type numbers and
     * zero or computed counts, around the real albums from processor.getAlbumItems().
     */
    suspend fun provideAlbumData(
        albumMode: Int,
        mediaType: Int,
        sortManager: SortManager?
    ): List<AlbumItem> = withContext(Dispatchers.IO) {
        val processor = dataSource.getAlbumDataProcessor()
        val albumItems = arrayListOf<AlbumItem>()
        when (albumMode) {
            0 -> {
                // Modes 0 and 4 to 9 leave the whole list to a processor builder. They differ only
                // in the flags, the skip count and whether sortManager is passed; modes 5 and 9
                // make the same call.
                return@withContext processor.buildAlbumItems(false, true)
            }

            1 -> {
                val removeSingleAlbums = arrayListOf<AlbumItem>()
                val hasSingleAlbums = arrayListOf<AlbumItem>()
                val albumSize = processor.getAlbumItems().size
                var count = 0
                // Mode 1 keeps the first five albums whose path2 is not the camera directory,
                // counting a null path2 as such, in processor order. If more exist, it ends with a
                // type 5 entry titled after the sixth one. Eight such albums give five albums plus
                // that entry; five or fewer give only the albums.
                for (i in 0 until albumSize) {
                    val albumItem = processor.getAlbumItems()[i]
                    if (albumItem.path2 == null || albumItem.path2 != StoragePaths.cameraDir) {
                        if (count < 5) {
                            count++
                            removeSingleAlbums.add(albumItem)
                        } else {
                            hasSingleAlbums.add(albumItem)
                        }
                    }
                }
                if (hasSingleAlbums.size > 0) {
                    val guideAlbum = AlbumItem(
                        5,
                        hasSingleAlbums[0].title2,
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                    removeSingleAlbums.add(guideAlbum)
                }
                return@withContext removeSingleAlbums
            }

            2 -> {
                val removeSingleAlbums = arrayListOf<AlbumItem>()
                val albumSize = processor.getAlbumItems().size
                var count = 0
                // Mode 2 returns the complement of mode 1: the non-camera albums after the first
                // five. Eight such albums give the last three.
                for (i in 0 until albumSize) {
                    val albumItem = processor.getAlbumItems()[i]
                    if (albumItem.path2 == null || albumItem.path2 != StoragePaths.cameraDir) {
                        if (count < 5) {
                            count++
                        } else {
                            removeSingleAlbums.add(albumItem)
                        }
                    }
                }
                return@withContext removeSingleAlbums
            }

            3 -> {
                // Sorts the processor's own album list in place with sortManager and returns that
                // same list, not a copy.
                processor.sortAlbums(processor.getAlbumItems(), sortManager)
                return@withContext processor.getAlbumItems()
            }

            4 -> {
                return@withContext processor.buildSortedAlbumList(sortManager)
            }

            5 -> {
                return@withContext processor.buildAlbumListSkipping(0, sortManager)
            }

            6 -> {
                return@withContext processor.buildSortedAlbumList(null)
            }

            7 -> {
                return@withContext processor.buildAlbumListSkipping(5, null)
            }

            8 -> {
                return@withContext processor.buildAlbumList(true, sortManager)
            }

            9 -> {
                return@withContext processor.buildAlbumListSkipping(0, sortManager)
            }

            10 -> {
                // Mode 10 adds entries of type 19, 8, 4 and 18, in that order, to the list from
                // buildAlbumList(false, ...). Only the type 4 entry gets counts, and only the type
                // 18 entry gets the clean size text.
                val groupedAlbums = processor.buildAlbumList(false, sortManager)
                val totalImageCount: AtomicInteger
                val totalVideoCount: AtomicInteger
                // On Android 11 or later the two counts come from TrashedMediaQuery over the
                // content resolver; on older versions they come from DAO counts that take
                // DateFormatter's cutoff time.
                if (StoragePaths.isAndroid11OrLater()) {
                    val trashedImages = TrashedMediaQuery.getTrashedImages(processor.mContentResolver)
                    totalImageCount = AtomicInteger(trashedImages.size)
                    val trashedVideos = TrashedMediaQuery.getTrashedVideos(processor.mContentResolver)
                    totalVideoCount = AtomicInteger(trashedVideos.size)
                } else {
                    val mediaCount = processor.mAppMediaDao.countVideosInAlbum(DateFormatter.getCutoffTime())
                    totalImageCount = AtomicInteger(mediaCount)
                    val mediaCount2 = processor.mAppMediaDao.countImagesInAlbum(DateFormatter.getCutoffTime())
                    totalVideoCount = AtomicInteger(mediaCount2)
                }
                groupedAlbums.add(
                    AlbumItem(
                        19, null, null, AtomicInteger(
                            0
                        ), AtomicInteger(
                            0
                        )
                    )
                )
                groupedAlbums.add(
                    AlbumItem(
                        8,
                        "null",
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )
                groupedAlbums.add(
                    AlbumItem(
                        4,
                        "null",
                        "null",
                        totalImageCount,
                        totalVideoCount
                    )
                )
                val cacheAlbum = AlbumItem(
                    18,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
                val cleanItem = processor.mCleanProcessor.cleanItem
                // A zero total leaves path2 unset; otherwise path2 holds the size text followed by
                // its unit.
                if (cleanItem.totalFileSize != 0L) {
                    cacheAlbum.path2 = cleanItem.fileSizeStr + cleanItem.unit
                }
                groupedAlbums.add(cacheAlbum)
                return@withContext groupedAlbums
            }

            // Mode 11 builds, in order: media summary entries, a type 16 entry, up to five user
            // albums with any overflow collapsed into one entry, and entries of type 19, 4 and 18.
            // With no media at all, the summary part is skipped.
            11 -> {
                val standardMedia = arrayListOf<AlbumItem>()
                val tempAlbumItems = arrayListOf<AlbumItem>()
                if (!processor.mediaItems.isEmpty()) {
                    val albumSize2 = processor.getAlbumItems().size

                    var pictureAlbum: AlbumItem? = null
                    var screenshotAlbum: AlbumItem? = null
                    // Finds the camera and screenshot albums. An album whose path2 equals
                    // cameraDir falls through to the assignment below, so the last such album
                    // wins. Any other album only goes through the screenshot check, which keeps
                    // the first match, and an album with a null path2 is skipped.
                    for (i in 0 until albumSize2) {
                        val albumItem = processor.getAlbumItems()[i]
                        if (albumItem.path2 == null || albumItem.path2 != StoragePaths.cameraDir) {
                            val bucketPath = albumItem.path2 ?: continue
                            if (pictureAlbum != null || !TextUtils.equals(bucketPath, StoragePaths.cameraDir)) {
                                if (screenshotAlbum == null && TextUtils.equals(
                                        bucketPath,
                                        StoragePaths.screenshotsDir
                                    )
                                ) {
                                    screenshotAlbum = albumItem
                                }
                                continue
                            }
                        }
                        pictureAlbum = albumItem
                    }

                    // The summary part is ordered: camera album, type 1 all-media entry, type 2
                    // video entry when videos exist, screenshot album, then the type 3 featured
                    // entry.
                    if (pictureAlbum != null) {
                        tempAlbumItems.add(0, pictureAlbum)
                    }

                    val allMedia = AlbumItem(
                        1,
                        "null",
                        "null",
                        AtomicInteger(
                            processor.imageItems.size
                        ),
                        AtomicInteger(
                            processor.videoItems.size
                        )
                    )
                    // mediaItems is non-empty inside this branch, so index 0 exists.
                    allMedia.cover = processor.mediaItems[0]
                    tempAlbumItems.add(allMedia)
                    // The type 1 and type 2 entries are stored in albumItemsById under their type
                    // numbers.
                    processor.albumItemsById[allMedia.type] = allMedia
                    if (processor.videoItems.size > 0) {
                        val videoAlbum = AlbumItem(
                            2,
                            "null",
                            "null",
                            AtomicInteger(0),
                            AtomicInteger(processor.videoItems.size)
                        )
                        videoAlbum.cover = processor.videoItems[0]
                        tempAlbumItems.add(videoAlbum)
                        processor.albumItemsById[videoAlbum.type] = videoAlbum
                    }
                    if (screenshotAlbum != null) {
                        tempAlbumItems.add(screenshotAlbum)
                    }

                    // The featured entry counts favorite items as images and featured videos as
                    // videos. Its cover is the first item after both lists are merged and sorted
                    // with REVERSE_ORDER, and it has no cover when both lists are empty.
                    val allFeatured = ArrayList<MediaItem>()
                    val favoriteItems = processor.mAppMediaDao.getFavoriteList()
                    val featuredVideos = processor.mAppMediaDao.getFeaturedVideos()
                    val featuredAlbum = AlbumItem(
                        3,
                        "null",
                        "null",
                        AtomicInteger(
                            favoriteItems.size
                        ),
                        AtomicInteger(
                            featuredVideos.size
                        )
                    )
                    allFeatured.addAll(favoriteItems)
                    allFeatured.addAll(featuredVideos)
                    allFeatured.sortWith(MediaItem.REVERSE_ORDER)
                    if (!allFeatured.isEmpty()) {
                        featuredAlbum.cover = allFeatured[0]
                    }
                    tempAlbumItems.add(featuredAlbum)
                }

                standardMedia.addAll(tempAlbumItems)
                standardMedia.add(
                    AlbumItem(
                        16,
                        null,
                        null,
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )

                // The processor's album list is sorted in place first, so unpinned albums keep the
                // sortManager order in what follows.
                processor.sortAlbums(processor.getAlbumItems(), sortManager)
                val albumSize = processor.getAlbumItems().size
                // Edit records from the DAO. getSubItem removes each record it matches from this
                // list.
                val allEditableItems = processor.mAppMediaDao.getEditItems()
                val checkedAlbums = arrayListOf<AlbumItem>()
                val unCheckedAlbums = arrayListOf<AlbumItem>()

                // Each album that is neither the camera folder nor the screenshots folder, or has
                // a null path2, is marked selected and put in the pinned or unpinned list
                // depending on whether an edit record matches it.
                for (j in 0 until albumSize) {
                    val albumItem = processor.getAlbumItems()[j]
                    val bucketPath = albumItem.path2
                    if (bucketPath == null || !TextUtils.equals(
                            bucketPath,
                            StoragePaths.screenshotsDir
                        ) && !TextUtils.equals(
                            bucketPath,
                            StoragePaths.cameraDir
                        )
                    ) {
                        albumItem.selected = true
                        val subItem = getSubItem(albumItem, allEditableItems)
                        if (subItem) {
                            checkedAlbums.add(albumItem)
                        } else {
                            unCheckedAlbums.add(albumItem)
                        }
                    }
                }

                // Records left after matching pin no album and are removed from storage, only when
                // some are left.
                if (!allEditableItems.isEmpty()) {
                    processor.mAppMediaDao.setEditItems(allEditableItems)
                }

                if (checkedAlbums.size > 1) {
                    checkedAlbums.sortWith(AlbumItemDescComparatorD())
                }

                val visibleDisplayed = arrayListOf<AlbumItem>()
                val propagateItems = arrayListOf<AlbumItem>()
                // Five slots are filled with pinned albums first, then unpinned ones, and the rest
                // overflow. Two pinned and six unpinned albums show 2 + 3 and overflow 3. Seven
                // pinned and two unpinned show the first five pinned and overflow 2 pinned
                // followed by 2 unpinned.
                if (checkedAlbums.size < 5) {
                    val visibleSubItems = checkedAlbums.size
                    visibleDisplayed.addAll(checkedAlbums)
                    val remaining = 5 - visibleSubItems
                    if (unCheckedAlbums.size > remaining) {
                        // subList returns views of unCheckedAlbums, and addAll copies their
                        // elements into the target lists.
                        val head = unCheckedAlbums.subList(0, remaining)
                        visibleDisplayed.addAll(head)

                        val tail = unCheckedAlbums.subList(remaining, unCheckedAlbums.size)
                        propagateItems.addAll(tail)
                    } else {
                        visibleDisplayed.addAll(unCheckedAlbums)
                    }
                } else {
                    val checkedHead = checkedAlbums.subList(0, 5)
                    visibleDisplayed.addAll(checkedHead)
                    val checkedTail = checkedAlbums.subList(5, checkedAlbums.size)
                    propagateItems.addAll(checkedTail)
                    propagateItems.addAll(unCheckedAlbums)
                }
                // A single overflow album is shown as itself. Two or more collapse into an
                // OtherAlbumItem titled after the first overflow album, with the overflow count.
                val visibleSize = propagateItems.size
                if (visibleSize == 1) {
                    visibleDisplayed.add(propagateItems[0])
                } else if (propagateItems.size > 1) {
                    val firstVisibleItem = propagateItems[0]
                    val dropDownHost = OtherAlbumItem(
                        firstVisibleItem.title2,
                        AtomicInteger(visibleSize),
                        AtomicInteger(0)
                    )
                    visibleDisplayed.add(dropDownHost)
                    val itemList = mutableListOf<MediaItem>()
                    var bottomIndex = 0
                    // With six overflow albums, the covers of the first four become items (null
                    // covers are skipped), nameBuffer reads "t1,t2,t3,t4,t5,t6" with no trailing
                    // comma, and count becomes 2, the albums beyond those four.
                    for (albumItem2 in propagateItems) {
                        val currentIndex = bottomIndex++
                        if (currentIndex < 4) {
                            val cover = albumItem2.cover
                            if (cover != null) {
                                itemList.add(cover)
                            }
                        }
                        dropDownHost.nameBuffer.append(albumItem2.getTitle(processor.context))
                        if (currentIndex < visibleSize - 1) {
                            dropDownHost.nameBuffer.append(",")
                        }
                    }
                    dropDownHost.items.clear()
                    dropDownHost.items.addAll(itemList)
                    if (visibleSize > 4) {
                        dropDownHost.count = visibleSize - 4
                    }
                }

                visibleDisplayed.add(
                    AlbumItem(
                        19,
                        null,
                        null,
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )
                val trashedImageCount: Int
                val trashedVideoCount: Int
                // Trash counts use the same sources as in mode 10.
                if (StoragePaths.isAndroid11OrLater()) {
                    trashedImageCount = TrashedMediaQuery.getTrashedImages(processor.mContentResolver).size
                    trashedVideoCount = TrashedMediaQuery.getTrashedVideos(processor.mContentResolver).size
                } else {
                    trashedImageCount = processor.mAppMediaDao.countVideosInAlbum(DateFormatter.getCutoffTime())
                    trashedVideoCount = processor.mAppMediaDao.countImagesInAlbum(DateFormatter.getCutoffTime())
                }
                val bottom = AlbumItem(
                    4,
                    "null",
                    "null",
                    AtomicInteger(trashedImageCount),
                    AtomicInteger(trashedVideoCount)
                )
                visibleDisplayed.add(bottom)
                val cmCache = AlbumItem(
                    18,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
                val tempCacheItem = processor.mCleanProcessor.cleanItem
                if (tempCacheItem.totalFileSize != 0L) {
                    cmCache.path2 = tempCacheItem.fileSizeStr + tempCacheItem.unit
                }
                visibleDisplayed.add(cmCache)
                standardMedia.addAll(visibleDisplayed)
                return@withContext standardMedia
            }

            // Mode 12 applies the same pinning as mode 11 to albums that are neither the camera
            // nor the screenshots folder. Pinned albums come first, sorted with
            // AlbumItemDescComparatorE when there are several, then the rest in sortManager order.
            12 -> {
                val sortedAlbums = ArrayList<AlbumItem>()

                val albumCount = processor.getAlbumItems().size
                processor.sortAlbums(processor.getAlbumItems(), sortManager)

                val paywallRecord = processor.mAppMediaDao.getEditItems()
                val itemsWithRecord = ArrayList<AlbumItem>()
                val otherItems = ArrayList<AlbumItem>()
                for (m in 0 until albumCount) {
                    val item6 = processor.getAlbumItems()[m]
                    val bucketPath = item6.path2
                    if (bucketPath == null || !TextUtils.equals(
                            bucketPath,
                            StoragePaths.screenshotsDir
                        ) && !TextUtils.equals(
                            bucketPath,
                            StoragePaths.cameraDir
                        )
                    ) {
                        item6.selected = true

                        // sort by edit items
                        val subItem = getSubItem(item6, paywallRecord)
                        if (subItem) {
                            itemsWithRecord.add(item6)
                        } else {
                            otherItems.add(item6)
                        }
                    }
                }

                // Unmatched records are written back only when some remain, as in mode 11.
                if (!paywallRecord.isEmpty()) {
                    processor.mAppMediaDao.setEditItems(paywallRecord)
                }

                if (itemsWithRecord.size > 1) {
                    itemsWithRecord.sortWith(AlbumItemDescComparatorE())
                }

                sortedAlbums.addAll(itemsWithRecord)
                sortedAlbums.addAll(otherItems)
                return@withContext sortedAlbums
            }

            13 -> {
                // Mode 13 starts with four fixed entries of type 18, 4, 8 and 6. Pinned albums and
                // the favorites entry follow, sorted with AlbumItemDescComparatorF, then the
                // remaining albums sorted with sortManager.
                val allPlugins = arrayListOf<AlbumItem>()
                val cacheAlbum = AlbumItem(
                    18,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
                allPlugins.add(cacheAlbum)
                val tempCacheItem = processor.mCleanProcessor.cleanItem
                if (tempCacheItem.totalFileSize != 0L) {
                    // This cache entry puts the size text in title2, not path2.
                    cacheAlbum.title2 = tempCacheItem.fileSizeStr + tempCacheItem.unit
                }
                allPlugins.add(
                    AlbumItem(
                        4,
                        "null",
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )
                allPlugins.add(
                    AlbumItem(
                        8,
                        "null",
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )
                allPlugins.add(
                    AlbumItem(
                        6,
                        "null",
                        "null",
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )
                val partEditableList = arrayListOf<AlbumItem>()
                val allEditableItems = processor.mAppMediaDao.getEditItems()
                val others7 = arrayListOf<AlbumItem>()
                // Here every album, camera and screenshots included, is marked selected and
                // checked against the edit records.
                for (item in processor.getAlbumItems()) {
                    item.selected = true
                    val subItem = getSubItem(item, allEditableItems)
                    if (subItem) {
                        partEditableList.add(item)
                    } else {
                        others7.add(item)
                    }
                }

                // Favorites album
                val featuredList = processor.loadMediaForType(1)
                // With no favorites, no favorites entry is added.
                if (featuredList.size > 0) {
                    val favoriteAlbum = AlbumItem(
                        3,
                        "null",
                        "null",
                        AtomicInteger(
                            featuredList.size
                        ),
                        AtomicInteger(
                            0
                        )
                    )
                    for (item2 in featuredList) {
                        favoriteAlbum.lastModified += item2.orientation.toLong()
                    }
                    favoriteAlbum.selected = true
                    favoriteAlbum.cover = featuredList[0]
                    favoriteAlbum.dateTaken = featuredList[0].dateTaken

                    // Pinned position of the favorites album
                    val featuredOrder = processor.mAppMediaDao.getEditItemAt(3)
                    // A record stored under key 3 pins the favorites entry, and its size becomes
                    // lastUpdate, the same field getSubItem fills for albums. Without that record
                    // the entry is sorted with the unpinned albums.
                    if (featuredOrder != null) {
                        favoriteAlbum.checked = true
                        favoriteAlbum.lastUpdate = featuredOrder.size
                        partEditableList.add(favoriteAlbum)
                    } else {
                        others7.add(favoriteAlbum)
                    }
                }

                processor.sortAlbums(others7, sortManager)
                if (partEditableList.size > 1) {
                    partEditableList.sortWith(AlbumItemDescComparatorF())
                }

                // Index 4 places the pinned group right after the four fixed entries.
                allPlugins.addAll(4, partEditableList)
                allPlugins.addAll(others7)
                return@withContext allPlugins
            }

            14 -> {
                // Mode 14 puts camera-folder albums first; each is inserted at index 0, so their
                // processor order is reversed. Every other album follows, marked selected and
                // sorted with sortManager.
                val tempList2 = arrayListOf<AlbumItem>()
                val systemAlbums = arrayListOf<AlbumItem>()
                for (albumItem in processor.getAlbumItems()) {
                    val bucketPath = albumItem.path2
                    if (bucketPath == null || bucketPath != StoragePaths.cameraDir) {
                        albumItem.selected = true
                        systemAlbums.add(albumItem)
                    } else {
                        tempList2.add(0, albumItem)
                    }
                }
                processor.sortAlbums(systemAlbums, sortManager)
                tempList2.addAll(systemAlbums)
                return@withContext tempList2
            }

            15 -> {
                val tempList2 = arrayListOf<AlbumItem>()
                // Mode 15 returns the buildAlbumItems output, a type 18 cache entry, a type 7
                // entry, then buildSortedAlbumList(sortManager).
                tempList2.addAll(processor.buildAlbumItems(false, true))
                val tempCacheItem = AlbumItem(
                    18,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
                val cacheData = processor.mCleanProcessor.cleanItem
                if (cacheData.totalFileSize != 0L) {
                    tempCacheItem.path2 = cacheData.fileSizeStr + cacheData.unit
                }
                tempList2.add(tempCacheItem)

                tempList2.add(
                    AlbumItem(
                        7,
                        null,
                        null,
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )

                val sortedGroupList = processor.buildSortedAlbumList(sortManager)
                tempList2.addAll(sortedGroupList)

                return@withContext tempList2
            }

            16 -> {
                // Mode 16, when media exists, puts type 1 at index 0, type 2 at index 1 when
                // videos exist, then a camera-folder album. The list always ends with a type 7
                // entry and buildSortedAlbumList(null).
                val result = ArrayList<AlbumItem>()

                if (!processor.mediaItems.isEmpty()) {
                    val recents = AlbumItem(
                        1,
                        "null",
                        "null",
                        AtomicInteger(processor.imageItems.size),
                        AtomicInteger(processor.videoItems.size)
                    )
                    recents.cover = processor.mediaItems[0]
                    result.add(0, recents)
                    processor.albumItemsById[recents.type] = recents
                    if (processor.videoItems.size > 0) {
                        val videoAlbum = AlbumItem(
                            2,
                            "null",
                            "null",
                            AtomicInteger(0),
                            AtomicInteger(processor.videoItems.size)
                        )
                        videoAlbum.cover = processor.videoItems[0]
                        result.add(1, videoAlbum)
                        processor.albumItemsById[videoAlbum.type] = videoAlbum
                    }

                    val processedAlbums = processor.getAlbumItems().size
                    var pictureAlbum: AlbumItem? = null
                    // All albums are scanned, and the last one whose path2 equals cameraDir is
                    // kept.
                    for (m2 in 0 until processedAlbums) {
                        val albumItem = processor.getAlbumItems()[m2]
                        val bucketPath = albumItem.path2
                        if (bucketPath != null && bucketPath == StoragePaths.cameraDir) {
                            pictureAlbum = albumItem
                        }
                    }

                    if (pictureAlbum != null) {
                        result.add(pictureAlbum)
                    }
                }

                result.add(
                    AlbumItem(
                        7,
                        null,
                        null,
                        AtomicInteger(0),
                        AtomicInteger(0)
                    )
                )

                val sortedGroupList = processor.buildSortedAlbumList(null)
                result.addAll(sortedGroupList)
                return@withContext result
            }

            // Mode 17 orders the list: all-media entry, video entry, pinned albums, the camera and
            // screenshot albums unless pinned, then the rest in processor order. Without media it
            // returns an empty list.
            17 -> {
                val sortedAlbums = arrayListOf<AlbumItem>()
                if (!processor.mediaItems.isEmpty()) {
                    val allMedia = AlbumItem(
                        1,
                        null,
                        null,
                        AtomicInteger(processor.imageItems.size),
                        AtomicInteger(processor.videoItems.size)
                    )
                    allMedia.cover = processor.mediaItems[0]
                    allMedia.checked = true
                    var videoAlbum: AlbumItem? = null
                    if (!processor.videoItems.isEmpty()) {
                        videoAlbum = AlbumItem(
                            2,
                            "null",
                            "null",
                            AtomicInteger(0),
                            AtomicInteger(processor.videoItems.size)
                        )
                        videoAlbum.cover = processor.videoItems[0]
                        videoAlbum.checked = true
                        processor.albumItemsById[videoAlbum.type] = videoAlbum
                    }
                    val paywallRecord = processor.mAppMediaDao.getEditItems()
                    val pinnedAlbums = arrayListOf<AlbumItem>()
                    var cameraAlbum: AlbumItem? = null
                    var screenshotAlbum: AlbumItem? = null
                    for (albumItem in processor.getAlbumItems()) {
                        // getSubItem runs before the camera and screenshot checks, so those albums
                        // still use up a matching record and get checked set.
                        val subItem = getSubItem(albumItem, paywallRecord)
                        val bucketPath = albumItem.path2
                        if (bucketPath != null) {
                            // Only the first camera album and the first screenshot album are set
                            // aside; later ones are handled like any other album.
                            if (cameraAlbum == null && TextUtils.equals(bucketPath, StoragePaths.cameraDir)) {
                                cameraAlbum = albumItem
                                continue
                            }
                            if (screenshotAlbum == null && TextUtils.equals(bucketPath, StoragePaths.screenshotsDir)) {
                                screenshotAlbum = albumItem
                                continue
                            }
                        }
                        if (subItem) {
                            pinnedAlbums.add(albumItem)
                        } else {
                            sortedAlbums.add(albumItem)
                        }
                    }
                    // The screenshot album is inserted at index 0 before the camera album is, so
                    // when neither is pinned the camera album comes first and the screenshot album
                    // second.
                    if (screenshotAlbum != null) {
                        if (screenshotAlbum.checked) {
                            pinnedAlbums.add(screenshotAlbum)
                        } else {
                            sortedAlbums.add(0, screenshotAlbum)
                        }
                    }
                    if (cameraAlbum != null) {
                        if (cameraAlbum.checked) {
                            pinnedAlbums.add(cameraAlbum)
                        } else {
                            sortedAlbums.add(0, cameraAlbum)
                        }
                    }
                    if (!paywallRecord.isEmpty()) {
                        processor.mAppMediaDao.setEditItems(paywallRecord)
                    }
                    // Pinned albums are sorted with AlbumItemAscComparator and then reversed,
                    // which gives the opposite of that comparator's order, and are placed before
                    // every other album.
                    if (!pinnedAlbums.isEmpty()) {
                        if (pinnedAlbums.size > 1) {
                            pinnedAlbums.sortWith(AlbumItemAscComparator())
                        }
                        pinnedAlbums.reverse()
                        sortedAlbums.addAll(0, pinnedAlbums)
                    }
                    // Both entries are inserted at index 0 after the pinned albums, so the final
                    // list starts with all-media, then video, then the pinned albums.
                    if (videoAlbum != null) {
                        sortedAlbums.add(0, videoAlbum)
                    }
                    sortedAlbums.add(0, allMedia)
                }
                return@withContext sortedAlbums
            }

            else -> return@withContext albumItems
        }
    }

    /**
     * Location groups built by AddressProcessor from the DAO.
     */
    suspend fun provideLocalityData(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        AddressProcessor(dataSource.mediaDao).buildLocationItems()
    }

    suspend fun provideTimeYearData(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        // Groups the current image and video lists by time and location.
        val activeGrouper = MediaTimeLocationGrouper(dataSource.imageItems, dataSource.videoItems)
        activeGrouper.groupByTimeLocation()
    }

    /**
     * Refreshes one group: type 0 rebuilds the time groups and any other type the location groups,
     * and the last group whose title equals item.title is returned. With no match, the passed item
     * has its counts, media list and size cleared and is returned, so a vanished group comes back
     * empty rather than null.
     */
    suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem = withContext(Dispatchers.IO) {
        val activeGrouper = if (item.type == 0) {
            MediaTimeLocationGrouper(dataSource.imageItems, dataSource.videoItems).groupByTimeLocation()
        } else {
            AddressProcessor(dataSource.mediaDao).buildLocationItems()
        }
        var activeRegion: TimeLocationItem? = null
        val activeId = item.title
        for (regionItem in activeGrouper) {
            if (TextUtils.equals(activeId, regionItem.title)) {
                activeRegion = regionItem
            }
        }
        if (activeRegion == null) {
            item.count = 0
            item.videoCount = 0
            item.imageCount = 0
            item.mediaList.clear()
            item.fileSize = 0
        }
        return@withContext activeRegion ?: item
    }

    suspend fun provideSearchData(searchText: String): List<SearchResultItem> = withContext(Dispatchers.IO) {
        MediaSearcher(dataSource.imageItems, dataSource.videoItems, dataSource.mediaDao).search(searchText)
    }

    /**
     * Refreshes one search result: type -1 runs searchAll on item.title and any other type runs
     * search, and the last result with that title is returned. A null title or no match returns
     * the passed item with its counts and list cleared.
     */
    suspend fun getSearchResultDetail(item: SearchResultItem): SearchResultItem = withContext(Dispatchers.IO) {
        val searchResultItems: List<SearchResultItem>
        val primaryCache = MediaSearcher(dataSource.imageItems, dataSource.videoItems, dataSource.mediaDao)
        var targetItem: SearchResultItem? = null
        val sourceKey = item.title
        if (sourceKey != null) {
            if (item.type == -1) {
                searchResultItems = arrayListOf(primaryCache.searchAll(sourceKey))
            } else {
                searchResultItems = primaryCache.search(sourceKey)
            }
            if (!searchResultItems.isEmpty()) {
                for (resolvedItem in searchResultItems) {
                    if (TextUtils.equals(sourceKey, resolvedItem.title)) {
                        targetItem = resolvedItem
                    }
                }
            }
        }
        if (targetItem == null) {
            item.count = 0
            item.videoCount = 0
            item.imageCount = 0
            item.mediaList.clear()
        }
        return@withContext targetItem ?: item
    }

    suspend fun getSearchResultAllItem(searchText: String): SearchResultItem = withContext(Dispatchers.IO) {
        MediaSearcher(dataSource.imageItems, dataSource.videoItems, dataSource.mediaDao).searchAll(searchText)
    }

    suspend fun getMediaItemByUri(uri: Uri): MediaItem? = withContext(Dispatchers.IO) {
        dataSource.queryMediaByUri(uri)
    }

    suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener
    ) = withContext(Dispatchers.IO) {
        dataSource.renameAlbum(albumItem, newAlbumName, onProgressUpdateListener)
    }

    /**
     * Copies a cached image into the gallery folder: savePath when given, otherwise a Gallery
     * folder under the public DCIM directory. Android 11 or later saves through MediaStore and
     * older versions save to a file. The callback then gets onStop when cacheFileSaver.saved is
     * set and onStart otherwise. A CacheVideoItem, a null path or a missing source file skips the
     * save steps.
     */
    suspend fun saveCacheFileToGallery(mediaItem: MediaItem, savePath: String?, callback: LifecycleCallback?): Unit =
        withContext(Dispatchers.IO) {
            val resolver = dataSource.contentResolver
            val cacheFileSaver = CacheFileSaver(dataSource.context, resolver, callback)
            val defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + File.separator + "Gallery"
            val saveDir = savePath ?: defaultSavePath

            if (mediaItem is CacheImageItem) {
                val filePath = mediaItem.path3
                if (filePath != null) {
                    val sourceFile = File(filePath)
                    if (sourceFile.exists()) {
                        // decodeStream reads the stream to its end, so a second stream is opened
                        // for the save itself.
                        var inputStream: InputStream = FileInputStream(sourceFile)
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream.close()
                        inputStream = FileInputStream(sourceFile)
                        // The target keeps the source file name: a source of /x/cache/a.jpg is
                        // saved as saveDir/a.jpg.
                        val targetPath = saveDir + File.separator + FilenameUtils.getName(filePath)
                        try {
                            val uri = if (StoragePaths.isAndroid11OrLater()) {
                                cacheFileSaver.saveWithMediaStore(targetPath, mediaItem.folderName, bitmap, inputStream)
                            } else {
                                cacheFileSaver.saveWithFile(targetPath, mediaItem.folderName, bitmap, inputStream)
                            }
                            // When the save returns a null uri, MediaScannerConnection.scanFile is
                            // run on the target path.
                            if (uri == null) {
                                MediaScannerConnection.scanFile(
                                    cacheFileSaver.context,
                                    arrayOf(targetPath),
                                    arrayOf(mediaItem.folderName),
                                    null
                                )
                            }
                            // An IOException or IllegalArgumentException from the save skips this
                            // assignment and is otherwise ignored.
                            cacheFileSaver.saved = true
                        } catch (e: IOException) {
                        } catch (e: IllegalArgumentException) {
                        }
                        inputStream.close()
                    }
                }
            } else if (mediaItem is CacheVideoItem) {
                // Cached videos are not copied
            }
            if (cacheFileSaver.saved) {
                val listener = cacheFileSaver.callback
                listener?.onStop()
            } else {
                val listener = cacheFileSaver.callback
                listener?.onStart()
            }
        }

    suspend fun markAlbumTop(albumItem: AlbumItem) = withContext(Dispatchers.IO) {
        dataSource.markAlbumTop(albumItem)
    }

    suspend fun provideAlbumDetailData(albumItem: AlbumItem) = withContext(Dispatchers.IO) {
        dataSource.provideAlbumItemList(albumItem)
    }

    /**
     * Favorites come from the album processor, with mediaType passed on as it is.
     */
    suspend fun provideFavoriteData(mediaType: Int) = withContext(Dispatchers.IO) {
        dataSource.getAlbumDataProcessor().loadMediaForType(mediaType)
    }

    suspend fun provideRecycleBinData(mediaType: Int) = withContext(Dispatchers.IO) {
        dataSource.provideRecycleBinData(mediaType)
    }

    suspend fun providePrivateData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        // Merges the DAO's favorite videos and private items into one list sorted with
        // REVERSE_ORDER.
        val videos = dataSource.mediaDao.getFavoriteVideos()
        val privateMediaItemList = dataSource.mediaDao.getPrivateItems()
        val privateItems = ArrayList<MediaItem>()
        privateItems.addAll(videos)
        privateItems.addAll(privateMediaItemList)
        privateItems.sortWith(MediaItem.REVERSE_ORDER)
        return@withContext privateItems
    }

    /**
     * The mutating calls from here on delegate to DataSourceSync on the IO dispatcher, and their
     * results and progress reports come from it.
     */
    suspend fun move2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.move2ExistAlbum(target, mediaItems, onProgressUpdateListener)
        }

    suspend fun copy2ExistAlbum(target: AlbumItem, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.copy2ExistAlbum(target, mediaItems, onProgressUpdateListener)
        }

    suspend fun add2Favorite(mUpdatedMediaItems: List<MediaItem>, isAddFavorite: Boolean, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.add2Favorite(mUpdatedMediaItems, isAddFavorite, onProgressUpdateListener)
        }

    suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        return withContext(Dispatchers.IO) {
            dataSource.restoreTrashedFeatureItems(mediaItems)
        }
    }

    suspend fun restoreFromPrivateAlbum(mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            return@withContext dataSource.restoreFromPrivateAlbum(mediaItems, onProgressUpdateListener)
        }

    suspend fun recoverMediaFromTrash(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.recoverMediaFromTrash(mUpdatedMediaItems, onProgressUpdateListener)
        }

    suspend fun copy2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.copy2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
        }

    suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            return@withContext dataSource.move2PrivateAlbum(mediaItems, onProgressUpdateListener)
        }

    suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
        dataSource.confirmMoveMediaToPrivate(mediaItems)
    }

    suspend fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.deleteMediaForever(mUpdatedMediaItems, onProgressUpdateListener)
        }

    suspend fun renameItem(mediaItem: MediaItem, newName: String, newPath: String): MediaItem? =
        withContext(Dispatchers.IO) {
            return@withContext dataSource.renameItem(mediaItem, newName, newPath)
        }

    /**
     * Not a suspend function: it updates DataSourceSync on the caller's thread.
     */
    fun replaceMediaItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        dataSource.removeAndAddToMemoryCache(removeItems, addItems)
    }

    suspend fun moveMediaToTrash(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) =
        withContext(Dispatchers.IO) {
            dataSource.moveMediaToTrash(mUpdatedMediaItems, onProgressUpdateListener)
        }

    suspend fun addLabel(mediaItem: MediaItem, label: String) = withContext(Dispatchers.IO) {
        dataSource.addLabel(mediaItem, label)
    }

    /**
     * Items directly inside the screenshots folder are not counted. The check runs on the caller's
     * thread before the switch to IO. getFullPathNoEndSeparator("/a/Screenshots/b.png") gives
     * "/a/Screenshots".
     */
    suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        val bucketPath = mediaItem.path3
        if (FilenameUtils.getFullPathNoEndSeparator(bucketPath) == StoragePaths.screenshotsDir) {
            return
        }
        withContext(Dispatchers.IO) {
            dataSource.addMediaClickTimes(mediaItem)
        }
    }

    suspend fun markMediaTrashed(mediaList: List<MediaItem>) = withContext(Dispatchers.IO) {
        dataSource.markMediaTrashed(mediaList)
    }

    suspend fun move2NewAlbum(newAlbumName: String, mediaItems: MutableList<MediaItem>, onProgressUpdateListener: ProgressListener?): List<MutableList<MediaItem>>? =
        withContext(Dispatchers.IO) {
            dataSource.move2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
        }

    /**
     * Returns false only when both pendingChange and reloadPending are set on the data source.
     */
    fun isDataPreloading(): Boolean {
        return !dataSource.pendingChange || !dataSource.reloadPending
    }

    suspend fun provideActionViewList(uri: Uri, mimeType: String?): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        dataSource.provideActionViewList(uri, mimeType)
    }

    suspend fun provideCameraAlbumChildList(uri: Uri, albumPath: String?): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        dataSource.provideCameraAlbumChildList(uri, albumPath)
    }

    /**
     * fileSourceType 1 reads the cache tables for the folder. Any other value filters the
     * processor's media by bucket id and mediaType.
     */
    suspend fun provideAlbumChildListByPath(
        albumPath: String,
        mediaType: Int,
        fileSourceType: Int
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        if (fileSourceType == 1) {
            var imgList: List<CacheImageItem> = emptyList()
            var videoList: List<CacheVideoItem> = emptyList()

            val dao = dataSource.mediaDao
            val list = ArrayList<MediaItem>()
            val duplicateList = ArrayList<CacheImageItem>()
            val duplicateList2 = ArrayList<CacheVideoItem>()
            val file = File(albumPath)
            // When the path is not an existing directory nothing is queried, and the result is an
            // empty list.
            if (file.exists() && file.isDirectory) {
                // The bucket id is the hashCode of the path lowercased with Locale.ROOT, so
                // /A/Pics and /a/pics share an id. The else branch derives it the same way.
                val bucketTuple = albumPath.lowercase(Locale.ROOT).hashCode()
                if (mediaType == 1) {
                    imgList = dao.getVideosPage(bucketTuple)
                    videoList = dao.getImagesPage(bucketTuple)
                } else if (mediaType == 2) {
                    imgList = dao.getVideosPage(bucketTuple)
                } else if (mediaType == 4) {
                    videoList = dao.getImagesPage(bucketTuple)
                }
            }

            // Keep the cached files that still exist and drop the records of missing ones
            for (item in imgList) {
                // Items with a null path3 go into neither the result nor the missing lists.
                val srcPath = item.path3
                if (srcPath != null) {
                    val externalFile = File(srcPath)
                    if (externalFile.exists()) {
                        list.add(item)
                    } else {
                        duplicateList.add(item)
                    }
                }
            }

            for (item in videoList) {
                val srcPath = item.path3
                if (srcPath != null) {
                    val externalFile = File(srcPath)
                    if (externalFile.exists()) {
                        list.add(item)
                    } else {
                        duplicateList2.add(item)
                    }
                }
            }

            // The missing-file lists are passed to the DAO only when they are non-empty.
            if (duplicateList.isNotEmpty()) {
                dao.setDuplicateItems(duplicateList)
            }

            if (duplicateList2.isNotEmpty()) {
                dao.setAllMedia(duplicateList2)
            }

            // Images and videos are merged into one list sorted with REVERSE_ORDER.
            list.sortWith(MediaItem.REVERSE_ORDER)
            return@withContext list
        } else {
            val tempPath = albumPath.lowercase(Locale.ROOT)
            val bucketId = tempPath.hashCode()
            return@withContext dataSource.getAlbumDataProcessor().filterMediaByType(bucketId, mediaType)
        }
    }

    companion object {
        private var instance: GalleryRepository? = null

        /**
         * Creates the single repository lazily, checking again inside the class lock so concurrent
         * first calls build it only once. Construction runs on IO because it sets up Room and the
         * data holder and reads resources. Later calls ignore applicationContext.
         */
        suspend fun get(applicationContext: Context): GalleryRepository {
            return withContext(Dispatchers.IO) {
                if (instance == null) {
                    synchronized(GalleryRepository::class.java) {
                        if (instance == null) {
                            instance = GalleryRepository(applicationContext)
                        }
                    }
                }
                return@withContext instance!!
            }
        }

        /**
         * Schema 1 to 2 adds location and clickTimes columns to both media tables and creates the
         * two featured tables. SQLite requires a default for a NOT NULL column added by ALTER
         * TABLE, hence DEFAULT 0 on clickTimes. The final tables must match the entities that Room
         * checks after migrating.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val imageItemSql = arrayOf<String>(
                    "ALTER TABLE ImageItem ADD COLUMN address TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN admin TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN locality TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT"
                )
                val imageItemSql2 = arrayOf(
                    "ALTER TABLE ImageItem ADD COLUMN countryName TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0",
                    "ALTER TABLE VideoItem ADD COLUMN address TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN admin TEXT"
                )
                val imageItemSql3 = arrayOf(
                    "ALTER TABLE VideoItem ADD COLUMN locality TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN countryName TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0"
                )
                val featuredImageItemSql =
                    "CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)"
                val featuredVideoItemSql =
                    "CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)"

                imageItemSql.forEach { database.execSQL(it) }
                imageItemSql2.forEach { database.execSQL(it) }
                imageItemSql3.forEach { database.execSQL(it) }

                database.execSQL(featuredImageItemSql)
                database.execSQL(featuredVideoItemSql)

                // The upgrade flag is written to preferences only if a repository instance is
                // already stored; otherwise this step is skipped.
                instance?.let {
                    val pref = PrefsManager.getInstance(it.context)
                    val editor = pref.defaultPrefs.edit()
                    editor.putBoolean("key_is_app_upgrade", true)
                    editor.apply()
                }
            }
        }

        /**
         * Schema 2 to 3 adds a nullable label column to all four media tables.
         */
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val imageItemSql = "ALTER TABLE ImageItem ADD COLUMN label TEXT"
                val videoItemSql = "ALTER TABLE VideoItem ADD COLUMN label TEXT"
                val featuredImageItemSql = "ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT"
                val featuredVideoItemSql = "ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT"

                database.execSQL(imageItemSql)
                database.execSQL(videoItemSql)
                database.execSQL(featuredImageItemSql)
                database.execSQL(featuredVideoItemSql)
            }
        }

        /**
         * Schema 3 to 4 creates the two cache tables, laid out like the featured tables but with
         * no featuredYear column. IF NOT EXISTS leaves an existing table as it is.
         */
        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val cloudImageItemSql =
                    "CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)"
                val cloudVideoItemSql =
                    "CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)"

                database.execSQL(cloudImageItemSql)
                database.execSQL(cloudVideoItemSql)
            }
        }

        /**
         * Schema 4 to 5 adds four nullable date-part text columns to all six media tables;
         * existing rows get NULL.
         */
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                arrayOf(
                    "ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
                arrayOf(
                    "ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
                arrayOf(
                    "ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
                arrayOf(
                    "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
                arrayOf(
                    "ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
                arrayOf(
                    "ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT",
                    "ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT",
                    "ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT",
                    "ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT"
                ).forEach { database.execSQL(it) }
            }
        }

        /**
         * Schema 5 to 6 creates the TopAlbum table, keyed by bucket_id with a default of 0.
         */
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)"
                )
            }
        }

        // Marks the album as pinned when it has a stored edit record and consumes that record
        private fun getSubItem(item: AlbumItem, checkedList: MutableList<TimedItem>): Boolean {
            // An empty list returns false without touching item.checked, so the flag keeps any
            // value it had before.
            if (checkedList.isEmpty()) {
                return false
            }
            // binarySearch needs checkedList sorted in TimedItem's natural order, keyed here by
            // the album's type; on an unsorted list the result is undefined.
            val index = checkedList.binarySearch(TimedItem(item.type.toLong()))
            val isExist = index >= 0
            item.checked = isExist
            if (isExist) {
                item.lastUpdate = checkedList[index].size
                // The matched record is removed, so each stored record can pin at most one album
                // per pass. What is left, the stale records, callers remove from storage.
                checkedList.removeAt(index)
            }
            return isExist
        }
    }
}
