package app.model2

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * SearchResultItem: model for search results
 */
data class SearchResultItem(
    var mSearchText: String = "",
    var mTitle: String? = null,
    var mCount: Int = 0,
    var mImageCount: Int = 0,
    var mVideoCount: Int = 0,
    val mMediaList: MutableList<MediaItem> = ArrayList(),
    var mType: Int = 0
)
