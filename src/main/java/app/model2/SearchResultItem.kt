package app.model2

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * SearchResultItem: model for search results
 */
data class SearchResultItem(
    var searchText: String = "",
    var title: String? = null,
    var count: Int = 0,
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    val mediaList: MutableList<MediaItem> = ArrayList(),
    var type: Int = 0
)
