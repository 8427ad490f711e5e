/*
 * Gives media, group, simple and positioned entries one grid cell each. Every other entry,
 * including out-of-range positions, spans the layout manager's full current span count.
 */
package app.gallery.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.model2.PositionedMediaEntry
import app.model2.GroupMediaEntry
import app.model2.SimpleMediaEntry
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager

class MediaSpanSizeLookup(
    private val adapter: MediaListAdapter,
    private val layoutManager: MediaLayoutManager
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItem(position)) {
            is MediaItem, is GroupMediaEntry, is SimpleMediaEntry, is PositionedMediaEntry -> 1
            else -> layoutManager.spanCount
        }
    }
}
