package app.gallery.dragselect

/**
 * A [Runnable] responsible for determining if auto-scrolling needs to occur
 */
class AutoScrollRunnable(val listener: DragSelectTouchListener) : Runnable {

    override fun run() {
        val rV = listener.recyclerView
        // When the height has changed, the new height is recorded and nothing is reposted, so the
        // scroll loop ends on this run.
        if (rV != null && rV.height != listener.recyclerHeight) {
            // The height of the RecyclerView has changed; the current run is skipped.
            listener.recyclerHeight = rV.height
            return
        }

        when {
            listener.scrollingUp -> {
                listener.recyclerView?.scrollBy(0, -listener.scrollSpeed)
                // A zero delay reposts at once. The view scrolls scrollSpeed pixels on each pass
                // until removeCallbacks stops it. When neither flag is set, nothing is reposted.
                listener.handler.postDelayed(this, 0)
            }
            listener.scrollingDown -> {
                listener.recyclerView?.scrollBy(0, listener.scrollSpeed)
                listener.handler.postDelayed(this, 0)
            }
        }
    }
}
