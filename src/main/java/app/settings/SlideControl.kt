package app.settings

import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Runs a slide show on the viewer's pager: every intervalSeconds it turns to the next item that the
 * settings include (pictures, videos), backwards with reversePlayback, in a shuffled order with
 * randomOrder, and from the start again with loop. Without loop it ends after the last item.
 */
class SlideControl(
    val settings: PlaybackSettings,
    val pager: ViewPager2,
    val items: List<MediaItem>,
    val callback: Callback
) {
    interface Callback {
        fun onSlideShowEnd()
    }

    private var order: List<Int> = emptyList()
    private var step = 0
    var running = false
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            step++
            if (step >= order.size) {
                if (!settings.loop || order.isEmpty()) {
                    stop()
                    return
                }
                step = 0
            }
            pager.setCurrentItem(order[step], true)
            pager.postDelayed(this, settings.intervalSeconds * 1000L)
        }
    }

    /** The indices the show visits, starting at the shown item. */
    fun buildOrder(current: Int): List<Int> {
        val included = items.indices.filter {
            val item = items[it]
            (item is ImageItem && settings.containImage) || (item is VideoItem && settings.containVideo)
        }
        if (settings.randomOrder) return included.shuffled()
        val ordered = if (settings.reversePlayback) included.reversed() else included
        val from = ordered.indexOfFirst { if (settings.reversePlayback) it <= current else it >= current }
        return if (from <= 0) ordered else ordered.subList(from, ordered.size) + ordered.subList(0, from)
    }

    fun start() {
        order = buildOrder(pager.currentItem)
        step = 0
        running = true
        if (order.isNotEmpty() && order[0] != pager.currentItem) pager.setCurrentItem(order[0], false)
        pager.postDelayed(tick, settings.intervalSeconds * 1000L)
    }

    fun stop() {
        if (!running) return
        running = false
        pager.removeCallbacks(tick)
        callback.onSlideShowEnd()
    }
}
