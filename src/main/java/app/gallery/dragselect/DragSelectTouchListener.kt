/*
 * Turns a finger drag across a RecyclerView into selection changes sent through SelectionCallback,
 * and scrolls the list while the finger stays near its top or bottom edge. onInterceptTouchEvent
 * claims events only while dragging is true and the adapter has items, and then records the view,
 * its height and the hotspot bands. onTouchEvent handles each move from there. AutoScrollRunnable
 * reads scrollingUp, scrollingDown, scrollSpeed, recyclerView and recyclerHeight from this object
 * and reposts itself on handler. reset() ends the drag and stops that loop.
 */
package app.gallery.dragselect

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.simple.widget.drag.Mode

/**
 * A 'listener' responsible for enabling drag select. This should be added to
 * your [RecyclerView] using [RecyclerView.addOnItemTouchListener]
 *
 */
class DragSelectTouchListener(context: Context, val callback: SelectionCallback) :
    RecyclerView.OnItemTouchListener {
    /**
     * Handler() binds to the Looper of the thread that builds this listener, and
     * AutoScrollRunnable is posted here.
     */
    val handler: Handler = Handler()
    /**
     * One shared instance, so removeCallbacks can cancel the self-reposting scroll loop before a
     * new one is posted.
     */
    val autoScrollRunnable: AutoScrollRunnable = AutoScrollRunnable(this)
    /**
     * Fixed end of a RANGE selection: each move selects from here to the touched item.
     */
    var anchorPosition: Int = 0
    /**
     * rangeStart..rangeEnd is the widest span touched since the finger was last on the anchor; a
     * bound of -1 counts as unset and is replaced by the touched position.
     */
    var rangeStart: Int = 0
    var rangeEnd: Int = 0
    /**
     * Set when interception begins and read by AutoScrollRunnable to scroll.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Height when interception began; AutoScrollRunnable skips a run and stores the new height
     * when the two differ.
     */
    var recyclerHeight: Int = 0
    /**
     * Hotspot bands in view pixels: the top band is 0..topHotspotEnd and the bottom band is
     * bottomHotspotStart..bottomHotspotEnd.
     */
    var topHotspotEnd: Int = 0
    var bottomHotspotStart: Int = 0
    var bottomHotspotEnd = 0
    /**
     * After a move is handled, at most one of these is true; AutoScrollRunnable keeps reposting
     * itself while either is set.
     */
    var scrollingUp: Boolean = false
    var scrollingDown: Boolean = false
    /**
     * Must be true for onInterceptTouchEvent to claim events; reset() clears it.
     */
    var dragging: Boolean = false
    var autoScrolling: Boolean = false
    /**
     * In pixels; a value below 0 leaves the bands uncomputed and skips every hotspot check, so no
     * auto-scroll starts.
     */
    var hotspotHeight = context.resources.getDimensionPixelSize(R.dimen.defaultHotspotHeight)

    /**
     * The current selection mode, default [Mode.RANGE]
     */
    var mode: Mode = Mode.RANGE

    /**
     * Pixels scrolled on each run of AutoScrollRunnable.
     */
    var scrollSpeed: Int = 15

    /**
     * The index of the last touched item
     */
    var lastTouchedPosition: Int = -1

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // A missing or empty adapter means no interception, so the RecyclerView handles the touch
        // normally.
        val intercept = rv.adapter != null && rv.adapter!!.getItemCount() != 0 && dragging
        if (intercept) {
            recyclerView = rv
            recyclerHeight = rv.height
            val offset = 0
            // Example: measuredHeight 1000 and hotspotHeight 56 give a top band of 0..56 and a
            // bottom band of 944..1000; offset is 0, so it changes nothing.
            if (hotspotHeight > -1) {
                topHotspotEnd = hotspotHeight + offset
                bottomHotspotStart = rv.measuredHeight - hotspotHeight - offset
                bottomHotspotEnd = rv.measuredHeight - offset
            }
        }

        // An intercepted UP ends the drag at once.
        if (intercept && e.action == MotionEvent.ACTION_UP) {
            reset()
        }

        return intercept
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val action = e.action
        // A point with no child under it, such as a gap or a point outside the list, gives
        // NO_POSITION. That skips the selection steps but still runs the hotspot check.
        val child = rv.findChildViewUnder(e.x, e.y)
        val position = child?.let { rv.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        val y = e.y

        when (action) {
            MotionEvent.ACTION_UP -> reset()
            MotionEvent.ACTION_CANCEL -> reset()
            MotionEvent.ACTION_MOVE -> {
                if (hotspotHeight > -1) {
                    // Check for auto-scroll hotspot
                    if (y >= 0 && y <= topHotspotEnd) {
                        scrollingDown = false
                        if (!scrollingUp) {
                            scrollingUp = true
                            // Pending runs are removed before posting, so only one scroll loop is
                            // active. The post happens only when this direction first turns on,
                            // not on every move.
                            handler.removeCallbacks(autoScrollRunnable)
                            handler.postDelayed(autoScrollRunnable, 0)
                            if (!autoScrolling) {
                                autoScrolling = true
                            }
                        }
                    } else if (y >= bottomHotspotStart && y <= bottomHotspotEnd) {
                        scrollingUp = false
                        if (!scrollingDown) {
                            scrollingDown = true
                            handler.removeCallbacks(autoScrollRunnable)
                            handler.postDelayed(autoScrollRunnable, 0)
                            if (!autoScrolling) {
                                autoScrolling = true
                            }
                        }
                    } else if (scrollingUp || scrollingDown) {
                        // Outside both bands, including above or below the view, any running
                        // scroll stops.
                        handler.removeCallbacks(autoScrollRunnable)
                        if (autoScrolling) {
                            autoScrolling = false
                        }
                        scrollingUp = false
                        scrollingDown = false
                    }
                }

                // Toggles each item once as the finger enters it; lastTouchedPosition blocks
                // repeat toggles from successive moves over the same item.
                if (mode == Mode.PATH && position != RecyclerView.NO_POSITION) {
                    // Prevent duplicate runs over the same item
                    if (lastTouchedPosition == position) {
                        return
                    }
                    lastTouchedPosition = position

                    // Simply toggle the item we touch
                    callback.setSelected(position, !callback.isSelected(position))
                } else if (mode == Mode.RANGE && position != RecyclerView.NO_POSITION) {
                    // Prevent duplicate runs over the same item
                    if (lastTouchedPosition == position) {
                        return
                    }
                    lastTouchedPosition = position

                    // Unset bounds take the current item, and then the bounds only grow to include
                    // it.
                    if (rangeStart == -1) rangeStart = position
                    if (rangeEnd == -1) rangeEnd = position

                    if (position > rangeEnd) {
                        rangeEnd = position
                    }
                    if (position < rangeStart) {
                        rangeStart = position
                    }

                    // Back on the anchor, every item in the span except the anchor is deselected;
                    // the anchor keeps its state.
                    if (anchorPosition == position) {
                        var i = rangeStart
                        if (i <= rangeEnd) {
                            do {
                                if (i != anchorPosition) {
                                    callback.setSelected(i, false)
                                }
                                if (i == rangeEnd) {
                                    break
                                }
                                i++
                            } while (true)
                        }
                    } else if (position < anchorPosition) {
                        // Above the anchor: select position..anchor, then clear items above
                        // position and below the anchor left from earlier moves. Example: anchor
                        // 10, span 5..12, now at 7: selects 7..10, clears 5 and 6, then 11 and 12.
                        var i = position
                        if (i <= anchorPosition) {
                            do {
                                callback.setSelected(i, true)
                                if (i == anchorPosition) {
                                    break
                                }
                                i++
                            } while (true)
                        }

                        if (rangeStart > -1 && rangeStart < position) {
                            var i = rangeStart
                            if (i < position) {
                                do {
                                    if (i != anchorPosition) {
                                        callback.setSelected(i, false)
                                    }
                                    i++
                                } while (i != position)
                            }
                        }

                        if (rangeEnd > -1) {
                            var i = anchorPosition + 1
                            if (i <= rangeEnd) {
                                do {
                                    callback.setSelected(i, false)
                                    if (i == rangeEnd) {
                                        break
                                    }
                                    i++
                                } while (true)
                            }
                        }

                    } else {
                        // Below the anchor, mirroring the case above: select anchor..position,
                        // clear position+1..rangeEnd, then rangeStart..anchor-1. Example: anchor
                        // 10, span 4..15, now at 13: selects 10..13, clears 14 and 15, then 4..9.
                        var i = anchorPosition
                        if (i <= position) {
                            do {
                                callback.setSelected(i, true)
                                if (i == position) {
                                    break
                                }
                                i++
                            } while (true)
                        }

                        if (rangeEnd > -1 && rangeEnd > position) {
                            var i = position + 1
                            if (i <= rangeEnd) {
                                do {
                                    if (i != anchorPosition) {
                                        callback.setSelected(i, false)
                                    }
                                    if (i == rangeEnd) {
                                        break
                                    }
                                    i++
                                } while (true)
                            }
                        }

                        if (rangeStart > -1) {
                            var i = rangeStart
                            while (i < anchorPosition) {
                                callback.setSelected(i, false)
                                i++
                            }
                        }
                    }

                    // Collapses the span to the anchor once the finger is back on it, so later
                    // moves only clear items touched after that.
                    if (anchorPosition == lastTouchedPosition) {
                        rangeStart = lastTouchedPosition
                        rangeEnd = lastTouchedPosition
                    }

                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Disallow requests are ignored; interception depends only on dragging and the adapter.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // No-op
    }

    /**
     * Clears the drag and scroll state and cancels pending scroll runs; anchorPosition, the range
     * bounds and lastTouchedPosition keep their values.
     */
    fun reset() {
        dragging = false
        scrollingUp = false
        scrollingDown = false
        handler.removeCallbacks(autoScrollRunnable)
        if (autoScrolling) {
            autoScrolling = false
        }
    }
}
