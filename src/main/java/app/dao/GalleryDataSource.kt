/*
 * Declares the data-access contract for gallery media: images, videos, trash, favorites, featured
 * images and videos, private, hidden, duplicate and recycle lists, and TimedItem edit entries.
 * Each group pairs bulk setters with lookups by id, position or album id, counts, and single-item
 * inserts, updates and deletes. Image and video lookups by id or index return nullable items,
 * while featured and edit-item lookups by index are non-null, so an implementer must decide how to
 * answer an index with no item.
 */
package app.dao

import app.model2.TimedItem
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

interface GalleryDataSource {

    fun setImageList(imageList: List<ImageItem>?)
    /**
     * Nullable result, so callers must handle an id with no image before using it.
     */
    fun getImageById(id: Long): ImageItem?
    fun getImageTotal(): Int
    fun getImageCount(): Int
    fun getRecentImages(): ArrayList<ImageItem>
    fun getImageAt(index: Int): ImageItem?
    fun getAlbumImages(albumId: Long): ArrayList<ImageItem>
    fun countImagesInAlbum(albumId: Long): Int
    fun deleteImage(image: ImageItem)
    fun deleteImages(imageList: List<ImageItem>?)
    fun insertImage(image: ImageItem)


    fun setVideoCacheList(videos: List<ImageItem>?)
    fun setVideoList(videoList: List<VideoItem>?)
    fun getVideoById(id: Long): VideoItem?
    fun getVideoAt(index: Int): VideoItem?
    fun getAlbumVideos(albumId: Long): ArrayList<VideoItem>
    fun countVideosInAlbum(albumId: Long): Int
    fun deleteVideos(videoList: List<VideoItem>?)
    fun deleteVideo(video: VideoItem)
    fun insertVideo(video: VideoItem)
    fun updateVideo(video: VideoItem)
    /**
     * Returns one page of CacheImageItem entries for an Int page number; page size and whether
     * numbering starts at 0 or 1 are left to the implementer.
     */
    fun getVideosPage(page: Int): ArrayList<CacheImageItem>

    fun getTrashList(): ArrayList<ImageItem>
    fun setTrashList(trashList: ArrayList<ImageItem>?)

    fun setAlbumList(albums: List<FeaturedVideoItem>?)

    fun getFavoriteList(): ArrayList<ImageItem>
    fun setFavoriteList(favorites: ArrayList<ImageItem>?)
    fun setFeaturedList(featuredItems: List<FeaturedImageItem>?)
    fun deleteFeaturedVideo(video: FeaturedVideoItem)
    fun getFavoriteVideos(): ArrayList<VideoItem>
    fun getFeaturedVideos(): ArrayList<FeaturedVideoItem>
    fun getFeaturedImages(): ArrayList<FeaturedImageItem>
    fun deleteFeaturedImage(image: FeaturedImageItem)
    fun insertFeaturedImage(image: FeaturedImageItem)
    fun insertFeaturedVideo(video: FeaturedVideoItem)
    fun getFeaturedVideoAt(index: Int): FeaturedVideoItem
    fun getFeaturedImageAt(index: Int): FeaturedImageItem
    fun updateFeaturedImage(image: FeaturedImageItem)
    fun updateFeaturedVideo(video: FeaturedVideoItem)

    /**
     * Unlike the other bulk setters this one takes a non-null list, so callers pass an empty list
     * instead of null.
     */
    fun setAllMedia(mediaList: List<CacheVideoItem>)
    fun getAlbumItems(albumId: Long): ArrayList<MediaItem>
    fun setPrivateItems(privateItems: List<MediaItem>?)
    fun getPrivateItems(): ArrayList<MediaItem>
    fun getHiddenItems(): ArrayList<MediaItem>
    fun setHiddenItems(hiddenItems: List<FeaturedImageItem>?)

    fun getImagesPage(page: Int): ArrayList<CacheVideoItem>
    fun getDuplicateItems(): ArrayList<MediaItem>
    fun setDuplicateItems(items: List<CacheImageItem>?)
    fun getRecycleItems(): ArrayList<MediaItem>
    fun getAlbumMedia(albumId: Long): ArrayList<MediaItem>

    fun setEditItems(list: List<TimedItem>?)
    fun insertEditItem(item: TimedItem)
    fun getEditItems(): ArrayList<TimedItem>
    fun updateEditItem(item: TimedItem)
    fun getEditItemAt(index: Int): TimedItem

    fun getLocalImages(): ArrayList<ImageItem>
    fun getAllImages(): ArrayList<ImageItem>
    fun getAllVideos(): ArrayList<VideoItem>
    /**
     * Takes a Long time value and returns a read-only List type, unlike the ArrayList returned by
     * most getters here.
     */
    fun getExpiredImages(time: Long): List<ImageItem>
    fun getExpiredVideos(time: Long): List<VideoItem>
    fun removeImages(imageList: List<ImageItem>?)
    fun getLocalVideos(): ArrayList<VideoItem>
    fun updateImage(image: ImageItem)
    fun updateImages(imageList: List<ImageItem>?)
}
