/*
 * Scrollbar overlay for a media list that groups entries by their path and places one section
 * label for each group along the track. setItems rebuilds the item list and the maps of each
 * path's first index and count, then calls updateMarkers. updateMarkers posts a ScrollLabelAdder
 * for each section. If the view has no height yet, that work waits for onLayout, which also
 * recomputes trackHeight.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.MediaEntry
import app.widget.ScrollLabelAdder

class FastScrollBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var recyclerView: RecyclerView? = null
    lateinit var mScrollBar: View
    lateinit var mScrollBarTrack: View
    lateinit var mData: TextView
    @JvmField var scrollOffset: Int = 0
    @JvmField var topInset: Int = 0
    @JvmField var trackHeight: Int = 0
    private val items: MutableList<MediaEntry> = mutableListOf()
    // first item index of each section
    private val firstPositions: MutableMap<String, Int> = mutableMapOf()
    // running item count within each section
    @JvmField val sectionCounts: MutableMap<String, Int> = mutableMapOf()

    @JvmField val labelViews: MutableList<TextView> = mutableListOf()



    // set when markers are requested before the view has a height
    private var pendingUpdate: Boolean = false



    @JvmField var firstLabel: String? = "0"
    @JvmField var lastLabel: String? = "0"

    @JvmField var labelLimit: Int = 10
    @JvmField var indexOffset: Int = 0


    fun updateMarkers() {

        // Without a height the markers can't be placed, so the work is left for onLayout.
        if (height == 0) {
            pendingUpdate = true
            return
        }

        firstPositions.entries.forEach {
            // This is the fraction of the list before the section starts: with 200 items and a
            // section first at index 50, ratio is 0.25.
            val ratio = it.value * 1f / items.size
            post(ScrollLabelAdder(this, ratio, it))
        }

        // re-add the track so it stays above the labels
        removeView(mScrollBarTrack)
        addView(mScrollBarTrack)
    }


    fun setItems(newItems: List<MediaEntry>) {
        items.clear()
        firstPositions.clear()
        sectionCounts.clear()
        items.addAll(newItems)

        // Labels from the previous item list are removed from the layout before the maps are
        // rebuilt.
        labelViews.forEach {
            removeView(it)
        }
        labelViews.clear()

        if (items.isNotEmpty()) {
            var sectionCount = 0
            val size = items.size
            for (index in 0 until size) {
                val data = items[index]
                // Entries with a null path belong to no section and are skipped.
                val folder = data.path ?: continue
                sectionCount = (sectionCounts[folder] ?: 0) + 1
                sectionCounts[folder] = sectionCount
                // Only the first occurrence of a path is kept, so a path seen again later does not
                // move its section start.
                if (!firstPositions.containsKey(folder)) firstPositions[folder] = index
            }

            lastLabel = items[size - 1].path
            firstLabel = items[0].path


            updateMarkers()
           mData.text = items[0].name

        }
    }

    var scrollbar: View
        get() = mScrollBar
        set(value) {
            mScrollBar = value
        }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // With height 1000 and topInset 60 this gives 895.
        trackHeight = (height - topInset - 45)
        if (pendingUpdate) {
            updateMarkers()
            pendingUpdate = false
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
