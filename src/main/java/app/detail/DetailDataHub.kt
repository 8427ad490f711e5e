package app.detail

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What a media grid hands to the full-screen viewer that it opens: the list to page through, the
 * position to start at and the picked items. The grids set these under the names of their own
 * screens (detail, time line, album children, trash ...); the viewers read items, position and
 * selectedItems.
 */
object DetailDataHub {
    val items = MutableLiveData<List<MediaItem>>()
    val position = MutableLiveData<Int>()
    val selectedItems = MutableLiveData<List<MediaItem>>()

    val detailData get() = items
    val detailDataTrash get() = items
    val detailMedias get() = items
    val detailMediaList get() = items
    val mediaItems get() = items
    val mediaItemsLiveData get() = items
    val mediaList get() = items
    val mediaChildren get() = items
    val allItems get() = items
    val timeLineDetail get() = items
    val selectTimeLineDetail get() = items

    val currentIndex get() = position
    val currentPosition get() = position
    val currentPositionTrash get() = position
    val detailPosition get() = position
    val indexLiveData get() = position
    val selectPosition get() = position
    val selectedPosition get() = position
    val timeLinePosition get() = position
    val selectTimeLinePosition get() = position

    val selectedData get() = selectedItems
    val selectMediaList get() = selectedItems

    val instance get() = this

    fun setSelectedItems(list: List<MediaItem>) {
        selectedItems.value = list
    }
}
