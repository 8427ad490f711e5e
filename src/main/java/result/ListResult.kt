package result

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * A list for a picker grid: the entries that the adapter shows (media plus camera, sample and
 * add-more entries) and the media alone, which positions and selections index into.
 */
class ListResult<T>(
    val entries: List<T> = emptyList(),
    val mediaItems: List<MediaItem> = emptyList(),
    val type: Int = 0
) {
    /** The shown entries under the name that the select list reads. */
    val items: List<T> get() = entries
}
