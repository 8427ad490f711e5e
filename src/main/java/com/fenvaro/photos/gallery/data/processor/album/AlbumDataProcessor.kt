/*
 * Turns in-memory image and video lists into album entries and builds the album lists that screens
 * show. The constructor merges both lists into mediaItems sorted by MediaItem.REVERSE_ORDER.
 * getAlbumItems groups that list by bucket id once and caches the result in albumItems,
 * albumItemsById and albumChildrenMap. The builder methods read that cache, sort it in place
 * through sortAlbums, and split it into pinned and other albums using the edit list kept by the
 * DAO. They also add system entries (all media, videos, camera, group album, trash and a divider)
 * built from the cached lists, DAO queries or, on Android 11 or later, TrashedMediaQuery.
 */
package com.fenvaro.photos.gallery.data.processor.album

import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import clean.CleanProcessor
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.OtherAlbumItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.sort.AlbumItemDescComparatorA
import app.gallery.sort.AlbumItemDescComparatorB
import app.gallery.sort.AlbumItemDescComparatorC
import app.dao.GalleryDataSource
import kotlinx.coroutines.runBlocking
import app.model2.TimedItem
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import sort.SortManager
import app.gallery.data.TrashedMediaQuery
import app.media.util.DateFormatter
import app.media.util.PinyinUtils
import app.media.util.StoragePaths
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class AlbumDataProcessor(
    val context: Context,
    imageItems: List<ImageItem>,
    videoItems: List<VideoItem>,
    val mAppMediaDao: GalleryDataSource,
    val mContentResolver: ContentResolver,
    val mCleanProcessor: CleanProcessor) {

    /**
     * Holds all images and videos, sorted by MediaItem.REVERSE_ORDER in init, so index 0 is the
     * first item under that order.
     */
    val mediaItems = ArrayList<MediaItem>()
    
    /**
     * Keeps the constructor's order; it is not re-sorted, so videoItems[0], used below as a cover,
     * is simply the first video passed in.
     */
    val imageItems = ArrayList<ImageItem>()
    
    val videoItems = ArrayList<VideoItem>()
    
    /**
     * Maps bucket ids to their albums; buildAlbumItems and buildAlbumListWithGroups also store
     * system albums here under their type value, in the same key space.
     */
    val albumItemsById = SparseArray<AlbumItem?>()
    
    /**
     * Lists each bucket's items in REVERSE_ORDER; getAlbumItems keeps this order by inserting at
     * the binary-search insertion point.
     */
    val albumChildrenMap = ArrayListValuedHashMap<Int?, MediaItem?>()
    
    /**
     * Lazily filled cache; getAlbumItems fills it only while it is empty, and sortAlbums reorders
     * it in place.
     */
    val albumItems = ArrayList<AlbumItem>()

    /**
     * The constructor parameters shadow the fields here, so the addAll calls on mediaItems read
     * the parameter lists, and the fields get copies.
     */
    init {
        this.imageItems.addAll(imageItems)
        this.videoItems.addAll(videoItems)
        mediaItems.addAll(imageItems)
        mediaItems.addAll(videoItems)
        Collections.sort(mediaItems, MediaItem.REVERSE_ORDER)
    }

    /**
     * Add the album of the item's bucket to the list if it is not known yet and count the item in it.
     */
    fun addMediaToAlbum(mediaItem: MediaItem?, albums: ArrayList<AlbumItem>) {
        // A null item is ignored. The album's date fields come from the first item seen for that
        // bucket. An item that is neither ImageItem nor VideoItem still creates the album but adds
        // to no count. This method shares albumItemsById with getAlbumItems, so a bucket
        // registered here is reused there and is not appended to albumItems.
        if (mediaItem != null) {
            val bucketId: Int = mediaItem.bucketId
            var albumItem = albumItemsById[bucketId]
            if (albumItem == null) {
                albumItem = AlbumItem(mediaItem)
                albumItem.dateAdded2 = mediaItem.dateAdded2
                albumItem.dateTaken = mediaItem.dateTaken
                albumItem.dateModified2 = mediaItem.dateModified2
                albums.add(albumItem)
                albumItemsById.put(bucketId, albumItem)
            }
            if (mediaItem is ImageItem) {
                albumItem.primaryCount!!.incrementAndGet()
            } else if (mediaItem is VideoItem) {
                albumItem.secondaryCount!!.incrementAndGet()
            }
        }
    }

    /**
     * runBlocking runs the body on the calling thread and blocks until it returns; the body never
     * suspends. If mediaItems is empty, albumItems stays empty and the scan is repeated on every
     * call.
     */
    fun getAlbumItems(): MutableList<AlbumItem> = runBlocking {
        if (albumItems.size == 0) {
            val sss = mediaItems.size
            for (i in 0 until sss) {
                val mediaItem: MediaItem = mediaItems[i] ?: continue
                val bucketId: Int = mediaItem.bucketId
                // ArrayListValuedHashMap.get returns a live list view; adding to it stores the
                // entry in the map, so a bucket with no list yet needs no separate put.
                val collection: MutableList<MediaItem?> =
                    albumChildrenMap.get(bucketId)
                var albumItem = albumItemsById[bucketId]
                if (albumItem == null) {
                    albumItem = AlbumItem(mediaItem)
                    albumItem.dateAdded2 = mediaItem.dateAdded2
                    albumItem.dateTaken = mediaItem.dateTaken
                    albumItem.dateModified2 = mediaItem.dateModified2
                    albumItems.add(albumItem)
                    albumItemsById.put(bucketId, albumItem)
                }
                // binarySearch needs collection sorted by REVERSE_ORDER, which holds because every
                // insert goes to the returned insertion point. A hit (index >= 0) means an equal
                // item is already there, so that item is neither stored nor counted.
                val index = Collections.binarySearch(collection, mediaItem, MediaItem.REVERSE_ORDER)
                if (index < 0) {
                    // A miss returns -(insertionPoint + 1), so index -1 gives 0 and index -3 gives
                    // 2. Because mediaItems is already in REVERSE_ORDER, only a bucket's first
                    // item normally lands at 0 and becomes the cover.
                    val insertIndex = abs(index) - 1
                    collection.add(insertIndex, mediaItem)
                    if (insertIndex == 0) {
                        albumItem.cover = mediaItem
                    }
                    if (mediaItem is ImageItem) {
                        albumItem.primaryCount!!.incrementAndGet()
                    } else if (mediaItem is VideoItem) {
                        albumItem.secondaryCount!!.incrementAndGet()
                    }
                    // lastModified builds up the sum of absolute orientation values of the counted
                    // items; ValueComparator in sortAlbums mode 2 orders albums by this sum.
                    albumItem.lastModified += abs(mediaItem.orientation).toLong()
                }
            }
        }
        albumItems
    }

    /**
     * A mediaType of 4 skips the first query and 2 skips the second; any other value runs both. On
     * Android 11 or later both lists come from the content resolver. On earlier versions they come
     * from DAO queries bounded by DateFormatter.getCutoffTime(). Both branches merge the lists and
     * sort them by REVERSE_ORDER.
     */
    fun loadMediaItems(mediaType: Int): ArrayList<MediaItem> {
        var albumVideos: List<MediaItem> = emptyList()
        var appVideos: List<MediaItem> = emptyList()
        val result = ArrayList<MediaItem>()
        if (StoragePaths.isAndroid11OrLater()) {
            if (mediaType != 4) {
                albumVideos = TrashedMediaQuery.getTrashedImages(mContentResolver)
            }
            if (mediaType != 2) {
                appVideos = TrashedMediaQuery.getTrashedVideos(mContentResolver)
            }
            result.addAll(albumVideos)
            result.addAll(appVideos)
            Collections.sort(result, MediaItem.REVERSE_ORDER)
        } else {
            if (mediaType != 4) {
                albumVideos =
                    mAppMediaDao.getAlbumVideos(DateFormatter.getCutoffTime())
            }
            if (mediaType != 2) {
                appVideos = mAppMediaDao.getAlbumMedia(DateFormatter.getCutoffTime())
            }
            result.addAll(albumVideos)
            result.addAll(appVideos)
            Collections.sort(result, MediaItem.REVERSE_ORDER)
        }
        return result
    }

    /**
     * Filter media items by specific album ID and media type.
     */
    fun filterMediaByType(bucketId: Int, mediaType: Int): ArrayList<MediaItem> {
        // Types 1, 3 and 5 scan the sorted mediaItems, 2 scans imageItems and 4 scans videoItems,
        // so only the first group returns items in REVERSE_ORDER. Any other type returns an empty
        // list.
        val mediaItemList = ArrayList<MediaItem>()
        when (mediaType) {
            1 -> for (mediaItem in mediaItems) {
                if (mediaItem != null && mediaItem.bucketId == bucketId) {
                    mediaItemList.add(mediaItem)
                }
            }
            2 -> for (imageItem in imageItems) {
                if (imageItem != null && imageItem.bucketId == bucketId) {
                    mediaItemList.add(imageItem)
                }
            }
            4 -> for (videoItem in videoItems) {
                if (videoItem != null && videoItem.bucketId == bucketId) {
                    mediaItemList.add(videoItem)
                }
            }
            3, 5 -> for (mediaItem in mediaItems) {
                if (mediaItem != null && mediaItem.bucketId == bucketId) {
                    mediaItemList.add(mediaItem)
                }
            }
        }
        return mediaItemList
    }

    /**
     * Load the group album's media items from the DAO, filtered by media type.
     */
    fun loadMediaForType(type: Int): ArrayList<MediaItem> {
        // These locals shadow the imageItems and videoItems fields. Type 4 skips getFavoriteList
        // and type 2 skips getFeaturedVideos.
        var imageItems: List<MediaItem> = emptyList()
        var videoItems: List<MediaItem> = emptyList()
        val allItems = ArrayList<MediaItem>()
        if (type != 4) imageItems = mAppMediaDao.getFavoriteList()
        if (type != 2) videoItems = mAppMediaDao.getFeaturedVideos()
        allItems.addAll(imageItems)
        allItems.addAll(videoItems)
        Collections.sort(allItems, MediaItem.REVERSE_ORDER)
        return allItems
    }

    /**
     * Build the album list with system groups (videos, camera, group album), a divider and the albums.
     */
    fun buildAlbumListWithGroups(
        commonApi: SortManager?): ArrayList<AlbumItem> {
        // The result order is the system groups, then the divider, then up to five albums plus an
        // optional entry that stands for the remaining albums.
        val finalList = ArrayList<AlbumItem>()
        val systemGroups = ArrayList<AlbumItem>()
        var cameraAlbum: AlbumItem? = null

        if (!mediaItems.isEmpty()) {
            // getAlbumItems fills the cache on its first call; the later calls in the loop return
            // the same list.
            val total = getAlbumItems().size
            if (videoItems.isNotEmpty()) {
                val videoAlbum = AlbumItem(2, "null", "null",
                    AtomicInteger(0), AtomicInteger(videoItems.size))
                videoAlbum.cover = videoItems[0]
                // The video album goes in front, but a camera album found below is then inserted
                // ahead of it, giving camera, videos, then the group album.
                systemGroups.add(0, videoAlbum)
                albumItemsById.put(videoAlbum.type, videoAlbum)
            }
            for (s in 0 until total) {
                val item = getAlbumItems()[s]
                val path = item.path2
                // The loop does not stop at a match, so if several albums have the camera path,
                // the last one wins. That album is skipped again later so it appears only among
                // the system groups.
                if (path != null && path == StoragePaths.cameraDir) {
                    cameraAlbum = item
                }
            }
            if (cameraAlbum != null) {
                systemGroups.add(0, cameraAlbum)
            }

        }
        val groupMediaList = ArrayList<MediaItem?>()
        val favList = mAppMediaDao.getFavoriteList()
        val trashList = mAppMediaDao.getFeaturedVideos()
        // The group album is always added, even when both DAO lists are empty; in that case it has
        // zero counts and no cover.
        val albumItem = AlbumItem(3, "null", "null",
            AtomicInteger(favList.size), AtomicInteger(trashList.size))
        groupMediaList.addAll(favList)
        groupMediaList.addAll(trashList)
        Collections.sort(groupMediaList, MediaItem.REVERSE_ORDER)
        if (!groupMediaList.isEmpty()) {
            albumItem.cover = groupMediaList[0]
        }
        systemGroups.add(albumItem)

        finalList.addAll(systemGroups)

        // Insert divider
        finalList.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        // albumCount is read before sorting, which only reorders the cached list and does not
        // change its size.
        val albumCount = getAlbumItems().size
        sortAlbums(getAlbumItems(), commonApi)

        val editedAlbums = mAppMediaDao.getEditItems()
        val visibleAlbums = ArrayList<AlbumItem>()
        val hiddenAlbums = ArrayList<AlbumItem>()

        for (index in 0 until albumCount) {
            val album = getAlbumItems()[index]
            val bucketPath = album.path2
            if (bucketPath != null && bucketPath == StoragePaths.cameraDir) continue

            album.selected = true
            var isEdited = false
            if (editedAlbums.isNotEmpty()) {
                // binarySearch needs editedAlbums sorted by TimedItem's natural order, and the
                // album type value is used as the key.
                val foundIndex = Collections.binarySearch(editedAlbums, TimedItem(album.type.toLong()))
                isEdited = foundIndex >= 0
                album.checked = isEdited
                if (isEdited) {
                    album.lastUpdate = editedAlbums[foundIndex].size
                    // Removing the match leaves only unmatched entries, which are what
                    // setEditItems receives below.
                    editedAlbums.removeAt(foundIndex)
                }
            }
            // Every non-camera album also gets selected set to true, and checked is set whenever
            // the edit list is not empty.
            if (isEdited) visibleAlbums.add(album) else hiddenAlbums.add(album)
        }

        if (editedAlbums.isNotEmpty()) {
            // Removes the stored entries that matched no album, when some remain.
            mAppMediaDao.setEditItems(editedAlbums)
        }

        if (visibleAlbums.size > 1) {
            visibleAlbums.sortWith(AlbumItemDescComparatorA<AlbumItem>())
        }

        val visible = ArrayList<AlbumItem>()
        val others = ArrayList<AlbumItem>()
        // Up to five slots are filled, pinned albums first. Example: with 2 pinned and 7 other
        // albums, visible gets 2 pinned and 3 others, and the remaining 4 go to others. With 6
        // pinned albums, visible gets the first 5, and others gets the sixth followed by all
        // unpinned albums.
        if (visibleAlbums.size < 5) {
            visible.addAll(visibleAlbums)
            val remaining = 5 - visibleAlbums.size
            if (hiddenAlbums.size > remaining) {
                visible.addAll(hiddenAlbums.subList(0, remaining))
                others.addAll(hiddenAlbums.subList(remaining, hiddenAlbums.size))
            } else {
                visible.addAll(hiddenAlbums)
            }
        } else {
            visible.addAll(visibleAlbums.subList(0, 5))
            others.addAll(visibleAlbums.subList(5, visibleAlbums.size))
            others.addAll(hiddenAlbums)
        }

        val otherAlbumCount = others.size
        // A single leftover album is shown as itself. Two or more are folded into one
        // OtherAlbumItem titled after the first leftover album.
        when {
            otherAlbumCount == 1 -> visible.add(others[0])
            otherAlbumCount > 1 -> {
                val otherAlbum = OtherAlbumItem(others[0].title2, AtomicInteger(0), AtomicInteger(0))
                visible.add(otherAlbum)
                val preview = ArrayList<MediaItem?>()
                var i = 0
                for (album in others) {
                    // i is read before the increment on the comma line, so covers come only from
                    // the first four leftover albums, and a null cover simply leaves a gap.
                    if (i < 4 && album.cover != null) {
                        preview.add(album.cover)
                    }
                    otherAlbum.nameBuffer.append(album.getTitle(context))
                    // No comma follows the last title. Example: three leftovers give "a,b,c".
                    if (i++ < otherAlbumCount - 1) otherAlbum.nameBuffer.append(",")
                }
                otherAlbum.items.clear()
                otherAlbum.items.addAll(preview.filterNotNull())
                // count is set only above four leftovers. Example: 6 leftovers give count 2, while
                // 4 leave count unchanged.
                if (otherAlbumCount > 4) otherAlbum.count = otherAlbumCount - 4
            }
        }

        finalList.addAll(visible)
        return finalList
    }

    /**
     * Build a sorted album list with visible (pinned) and others.
     */
    fun buildSortedAlbumList(manager: SortManager?): ArrayList<AlbumItem> {
        // Runs the same pinned-and-others split as buildAlbumListWithGroups, but orders pinned
        // albums with AlbumItemDescComparatorB and returns no system entries.
        val count = getAlbumItems().size
        sortAlbums(getAlbumItems(), manager)
        val editedAlbums = mAppMediaDao.getEditItems()

        val visibleAlbums = ArrayList<AlbumItem>()
        val hiddenAlbums = ArrayList<AlbumItem>()

        for (i in 0 until count) {
            val album = getAlbumItems()[i]
            val path = album.path2
            if (path != null && TextUtils.equals(path, StoragePaths.cameraDir)) continue

            album.selected = true
            var isEdited = false
            if (editedAlbums.isNotEmpty()) {
                val index = Collections.binarySearch(editedAlbums, TimedItem(album.type.toLong()))
                isEdited = index >= 0
                album.checked = isEdited
                if (isEdited) {
                    album.lastUpdate = editedAlbums[index].size
                    editedAlbums.removeAt(index)
                }
            }
            if (isEdited) visibleAlbums.add(album) else hiddenAlbums.add(album)
        }

        if (editedAlbums.isNotEmpty()) {
            mAppMediaDao.setEditItems(editedAlbums)
        }

        if (visibleAlbums.size > 1) {
            visibleAlbums.sortWith(AlbumItemDescComparatorB<AlbumItem>())
        }

        val visible = ArrayList<AlbumItem>()
        val others = ArrayList<AlbumItem>()
        if (visibleAlbums.size < 5) {
            visible.addAll(visibleAlbums)
            val remaining = 5 - visibleAlbums.size
            if (hiddenAlbums.size > remaining) {
                visible.addAll(hiddenAlbums.subList(0, remaining))
                others.addAll(hiddenAlbums.subList(remaining, hiddenAlbums.size))
            } else {
                visible.addAll(hiddenAlbums)
            }
        } else {
            visible.addAll(visibleAlbums.subList(0, 5))
            others.addAll(visibleAlbums.subList(5, visibleAlbums.size))
            others.addAll(hiddenAlbums)
        }

        val otherAlbumCount = others.size
        when {
            otherAlbumCount == 1 -> visible.add(others[0])
            otherAlbumCount > 1 -> {
                val otherAlbum =
                    OtherAlbumItem(others[0].title2, AtomicInteger(0), AtomicInteger(0))
                visible.add(otherAlbum)
                val preview = ArrayList<MediaItem?>()
                var i = 0
                for (album in others) {
                    if (i < 4 && album.cover != null) {
                        preview.add(album.cover)
                    }
                    otherAlbum.nameBuffer.append(album.getTitle(context))
                    if (i++ < otherAlbumCount - 1) otherAlbum.nameBuffer.append(",")
                }
                otherAlbum.items.clear()
                otherAlbum.items.addAll(preview.filterNotNull())
                if (otherAlbumCount > 4) otherAlbum.count = otherAlbumCount - 4
            }
        }

        return visible
    }

    /**
     * Build a sorted album list while skipping a number of entries from the front.
     */
    fun buildAlbumListSkipping(skipCount: Int, manager: SortManager?): ArrayList<AlbumItem> {
        // Returns what would follow the first skipCount entries of pinned-then-other albums, with
        // pinned albums ordered by AlbumItemDescComparatorC.
        val count = getAlbumItems().size
        sortAlbums(getAlbumItems(), manager)
        val editedAlbums = mAppMediaDao.getEditItems()

        val visibleAlbums = ArrayList<AlbumItem>()
        val hiddenAlbums = ArrayList<AlbumItem>()

        for (i in 0 until count) {
            val album = getAlbumItems()[i]
            val path = album.path2
            if (path != null && TextUtils.equals(path, StoragePaths.cameraDir)) continue

            album.selected = true
            var isEdited = false
            if (editedAlbums.isNotEmpty()) {
                val index = Collections.binarySearch(editedAlbums, TimedItem(album.type.toLong()))
                isEdited = index >= 0
                album.checked = isEdited
                if (isEdited) {
                    album.lastUpdate = editedAlbums[index].size
                    editedAlbums.removeAt(index)
                }
            }
            if (isEdited) visibleAlbums.add(album) else hiddenAlbums.add(album)
        }

        val result = ArrayList<AlbumItem>()
        if (editedAlbums.isNotEmpty()) {
            mAppMediaDao.setEditItems(editedAlbums)
        }

        if (visibleAlbums.size > 1) {
            visibleAlbums.sortWith(AlbumItemDescComparatorC<AlbumItem>())
        }

        // Example: skipCount 5 with 2 pinned and 9 other albums gives remaining 3 and returns
        // others 3 to 8. If there are no more unpinned albums than remaining, the result is empty.
        if (visibleAlbums.size < skipCount) {
            val remaining = skipCount - visibleAlbums.size
            if (hiddenAlbums.size > remaining) {
                result.addAll(hiddenAlbums.subList(remaining, hiddenAlbums.size))
            }
        } else {
            // When there are at least skipCount pinned albums, subList starts at skipCount, and
            // every unpinned album follows.
            result.addAll(visibleAlbums.subList(skipCount, visibleAlbums.size))
            result.addAll(hiddenAlbums)
        }

        return result
    }

    /**
     * Build the system albums followed by a divider and the sorted album list.
     */
    fun buildAlbumList(withCounts: Boolean, sortManager: SortManager?): ArrayList<AlbumItem> {
        // Passing false for forEditPage means the group album is always included, and the trash
        // album is included when withCounts is true.
        val albums = ArrayList<AlbumItem>()
        albums.addAll(buildAlbumItems(false, withCounts))
        albums.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        albums.addAll(buildSortedAlbumList(sortManager))
        return albums
    }

    /**
     * Apply sorting to album list based on sort mode/order.
     */
    fun sortAlbums(albums: MutableList<AlbumItem>, sortManager: SortManager?) {
        // A null sortManager gives a null mode, which matches no branch and leaves the order
        // unchanged. compareValues puts null titles first. The sort works in place, so when
        // getAlbumItems() is passed, the cached order changes for later callers.
        val mode = sortManager?.mAlbumSortMode
        when (mode) {
            1 -> {
                if (albums.size > 1) {
                    albums.sortWith(
                        Comparator<AlbumItem> { first, second ->
                        compareValues(
                            PinyinUtils.toPinyin(
                                first.getTitle(context)?.lowercase()),
                            PinyinUtils.toPinyin(
                                second.getTitle(context)?.lowercase()))
                    })
                }
            }
            2 -> if (albums.size > 1) albums.sortWith(
                ValueComparator()
            )
            3 -> if (albums.size > 1) albums.sortWith(
                AlbumIdComparator()
            )
            4 -> if (albums.size > 1) albums.sortWith(
                Comparator<AlbumItem> { first, second -> compareValues(first.getTitle(context)?.length, second.getTitle(context)?.length) })
        }
        // The reverse runs after any mode, including an unmatched one, so order 2 flips the
        // current order even when nothing was sorted.
        if (sortManager?.mAlbumSortOrder == 2) {
            albums.reverse()
        }
    }

    /**
     * Build the system albums: all media, videos, camera, group album and, optionally, trash.
     */
    fun buildAlbumItems(
        forEditPage: Boolean,
        withCounts: Boolean): ArrayList<AlbumItem> {
        // If mediaItems is empty, the all-media, video and camera entries are all skipped, and
        // only DAO-based entries can appear.
        val groupAlbums = ArrayList<AlbumItem>()
        var cameraAlbum: AlbumItem? = null

        if (mediaItems.isNotEmpty()) {
            val imageCount = imageItems.size
            val videoCount = videoItems.size

            val allGroup =
                AlbumItem(
                    1,
                    "null", "null",
                    AtomicInteger(imageCount),
                    AtomicInteger(videoCount)
                )
            // mediaItems is sorted in init, so the cover is the first item under REVERSE_ORDER.
            allGroup.cover = mediaItems[0]
            groupAlbums.add(0, allGroup)
            albumItemsById.put(allGroup.type, allGroup)

            if (videoItems.isNotEmpty()) {
                val videoGroup = AlbumItem(2, "null", "null",
                    AtomicInteger(0), AtomicInteger(videoCount))
                videoGroup.cover = videoItems[0]
                // Inserting at 1 keeps the video group right after the all-media group. The camera
                // album is appended after both.
                groupAlbums.add(1, videoGroup)
                albumItemsById.put(videoGroup.type, videoGroup)
            }

            val albumCount = getAlbumItems().size
            for (j in 0 until albumCount) {
                val album = getAlbumItems()[j]
                val path = album.path2
                if (path != null && path == StoragePaths.cameraDir) {
                    cameraAlbum = album
                }
            }
            if (cameraAlbum != null) {
                groupAlbums.add(cameraAlbum)
            }

        }

        if (!forEditPage) {
            val groupMediaList = ArrayList<MediaItem>()
            val favoriteItems = mAppMediaDao.getFavoriteList()
            val trashedItems = mAppMediaDao.getFeaturedVideos()
            val favoriteAlbum =
                AlbumItem(
                    3,
                    "null", "null",
                    AtomicInteger(favoriteItems.size),
                    AtomicInteger(trashedItems.size)
                )
            groupMediaList.addAll(favoriteItems)
            groupMediaList.addAll(trashedItems)
            Collections.sort(groupMediaList, MediaItem.REVERSE_ORDER)
            if (groupMediaList.isNotEmpty()) {
                favoriteAlbum.cover = groupMediaList[0]
            }
            groupAlbums.add(favoriteAlbum)

            if (withCounts) {
                // On Android 11 or later both counts are the sizes of the content resolver trash
                // lists. Earlier versions use the DAO count queries bounded by the cutoff time.
                val trashedImageCount = if (StoragePaths.isAndroid11OrLater()) {
                    TrashedMediaQuery.getTrashedImages(mContentResolver).size
                } else {
                    mAppMediaDao.countVideosInAlbum(DateFormatter.getCutoffTime())
                }
                val trashedVideoCount = if (StoragePaths.isAndroid11OrLater()) {
                    TrashedMediaQuery.getTrashedVideos(mContentResolver).size
                } else {
                    mAppMediaDao.countImagesInAlbum(DateFormatter.getCutoffTime())
                }
                val trashAlbum =
                    AlbumItem(
                        4,
                        "null", "null",
                        AtomicInteger(trashedImageCount),
                        AtomicInteger(trashedVideoCount)
                    )
                groupAlbums.add(trashAlbum)
            }
        }
        return groupAlbums
    }

    // Comparator classes
    class ValueComparator : Comparator<AlbumItem> {
        /**
         * Orders by ascending lastModified, which getAlbumItems builds up from item orientations.
         */
        override fun compare(o1: AlbumItem, o2: AlbumItem): Int {
            return compareValues(o1.lastModified, o2.lastModified)
        }
    }

    class AlbumIdComparator : Comparator<AlbumItem> {
        /**
         * Orders by ascending dateTaken, which is copied from the first item that created the
         * album.
         */
        override fun compare(o1: AlbumItem, o2: AlbumItem): Int {
            return compareValues(o1.dateTaken, o2.dateTaken)
        }
    }
}
