/*
 * Searches media for a text and groups the hits into SearchResultItem groups. The constructor
 * merges the given images and videos into one list sorted by MediaItem.REVERSE_ORDER. search
 * matches paths and names ignoring case, then a text joined from metadata of local media read from
 * the data source, then checksums with case respected. It returns path and name groups, then type
 * 1 groups, then type 2 groups. searchAll flattens all of them into one type -1 group without
 * duplicates, kept in sorted order.
 */
package app.search

import app.dao.GalleryDataSource
import app.model2.SearchResultItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.Collections
import kotlin.math.abs

class MediaSearcher(
    mImageItems: List<ImageItem>,
    mVideoItems: List<VideoItem>,
    mAppMediaDao: GalleryDataSource
) {

    /**
     * Filled once in init; every later search call reads it.
     */
    val mediaItems = ArrayList<MediaItem>()
    val appMediaDao: GalleryDataSource = mAppMediaDao

    init {
        mediaItems.addAll(mImageItems)
        mediaItems.addAll(mVideoItems)
        Collections.sort(mediaItems, MediaItem.REVERSE_ORDER)
    }

    /**
     * Each call builds fresh groups; an item is counted in every group whose text it matches, and
     * each group's mediaList keeps the sort order of its source list.
     */
    fun search(search: String): ArrayList<SearchResultItem> {
        val searchResults = ArrayList<SearchResultItem>()
        // Path and name matches share one group per matched text
        val pathArray = ArrayList<SearchResultItem>()
        // Paths and names share one map keyed by the matched text, so a name equal to some path
        // joins that path's group.
        val pathItemMap = HashMap<String, SearchResultItem>()

        var isExist: Boolean
        for (mi in mediaItems) {
            val path = mi.path
            if (path != null) {
                isExist = path.contains(search, true)
                if (isExist) {
                    var pathItem = pathItemMap[path]
                    if (pathItem == null) {
                        pathItem = SearchResultItem(search, path)
                        pathArray.add(pathItem)
                        pathItemMap[path] = pathItem
                    }
                    // An item whose path and name both match is counted in each of the two groups.
                    pathItem.count++
                    if (mi is ImageItem) {
                        pathItem.imageCount++
                    } else if (mi is VideoItem) {
                        pathItem.videoCount++
                    }
                    pathItem.mediaList.add(mi)
                }
            }
            val name = mi.name
            if (name != null) {
                isExist = name.contains(search, true)
                if (isExist) {
                    var nameItem = pathItemMap[name]
                    if (nameItem == null) {
                        nameItem = SearchResultItem(search, name)
                        pathArray.add(nameItem)
                        pathItemMap[name] = nameItem
                    }


                    nameItem.count++
                    if (mi is ImageItem) {
                        nameItem.imageCount++
                    } else if (mi is VideoItem) {
                        nameItem.videoCount++
                    }
                    nameItem.mediaList.add(mi)
                }
            }
        }
        searchResults.addAll(pathArray)

        // 创建地点索引
        val mediaList = appMediaDao.getLocalImages()
        // Address candidates, the local images and videos, are read from the data source on every
        // search, not from the constructor lists.
        val videoItems = appMediaDao.getLocalVideos()
        val addressMediaList = ArrayList<MediaItem>()
        addressMediaList.addAll(mediaList)
        addressMediaList.addAll(videoItems)
        // Sorted so that each address group lists its media in REVERSE_ORDER.
        Collections.sort(addressMediaList, MediaItem.REVERSE_ORDER)

        val addressItemMap = HashMap<String, SearchResultItem>()
        val addressArray = ArrayList<SearchResultItem>()
        for (mi in addressMediaList) {
            // Items without cameraMake are skipped, although cameraMake itself is not part of the
            // joined text.
            if (mi.cameraMake == null) {
                continue
            }
            // Present fields are joined with ", ", with none before the first: cameraModel "X"
            // and exposure "1/60" give "X, 1/60".
            val addressBuilder = StringBuilder()
            if (mi.tags != null) {
                addressBuilder.append(mi.tags)
            }
            if (mi.cameraModel != null) {
                addressBuilder.append(if (addressBuilder.isEmpty()) "" else ", ").append(mi.cameraModel)
            }
            if (mi.exposure != null) {
                addressBuilder.append(if (addressBuilder.isEmpty()) "" else ", ").append(mi.exposure)
            }
            if (mi.description != null) {
                addressBuilder.append(if (addressBuilder.isEmpty()) "" else ", ").append(mi.description)
            }
            val address = addressBuilder.toString()
            isExist = address.contains(search, true)
            if (isExist) {
                var addressItem = addressItemMap[address]
                if (addressItem == null) {
                    addressItem = SearchResultItem(search, address, type = 1)
                    addressArray.add(addressItem)
                    addressItemMap[address] = addressItem
                }

                // Address groups are keyed by the full joined text, so items with identical
                // metadata share one group.
                addressItem.count++
                addressItem.mediaList.add(mi)
                if (mi is ImageItem) {
                    addressItem.imageCount++
                } else if (mi is VideoItem) {
                    addressItem.videoCount++
                }
            }
        }
        searchResults.addAll(addressArray)

        val checksumArray = ArrayList<SearchResultItem>()
        val checksumItemMap = HashMap<String, SearchResultItem>()
        for (mi in mediaItems) {
            val checksum = mi.checksum
            if (checksum != null) {
                // Unlike the other matches, checksum matching respects case.
                isExist = checksum.contains(search, false)
                if (isExist) {
                    var checksumItem = checksumItemMap[checksum]
                    if (checksumItem == null) {
                        checksumItem = SearchResultItem(search, checksum, type = 2)
                        checksumItemMap[checksum] = checksumItem
                        checksumArray.add(checksumItem)
                    }

                    checksumItem.count++
                    checksumItem.mediaList.add(mi)
                    if (mi is ImageItem) {
                        checksumItem.imageCount++
                    } else if (mi is VideoItem) {
                        checksumItem.videoCount++
                    }
                }
            }
        }
        searchResults.addAll(checksumArray)
        return searchResults
    }

    fun searchAll(search: String): SearchResultItem {
        val searchResult = search(search)
        val result = SearchResultItem(title = search, type = -1)
        for (item in searchResult) {
            for (mi in item.mediaList) {
                // binarySearch returns -(insertion point) - 1 when the item is absent, so
                // abs(index) - 1 is the insertion point; for example, -4 inserts at 3. Items
                // already present are skipped, so media shared by several groups is counted once.
                // This relies on result.mediaList staying sorted by REVERSE_ORDER, which holds
                // because every insert goes through this search.
                val index = Collections.binarySearch(result.mediaList, mi, MediaItem.REVERSE_ORDER)
                if (index < 0) {
                    result.mediaList.add(abs(index) - 1, mi)
                    result.count++
                    if (mi is ImageItem) {
                        result.imageCount++
                    } else if (mi is VideoItem) {
                        result.videoCount++
                    }
                }
            }
        }
        return result
    }
}
