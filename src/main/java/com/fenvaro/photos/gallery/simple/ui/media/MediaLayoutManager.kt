/*
 * A grid layout manager for media lists that lets callers turn vertical scrolling off through a
 * flag and turns off predictive item animations.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    /**
     * While false, canScrollVertically reports false; when true it defers to the grid's own
     * answer.
     */
    var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        return if (!scrollEnabled) false else super.canScrollVertically()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Any exception thrown during layout is printed and swallowed, so the list keeps its
            // previous layout instead of crashing.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
