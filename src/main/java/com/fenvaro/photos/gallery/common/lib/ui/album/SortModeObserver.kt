/*
 * Ignores null emissions; otherwise stores the sort manager on the fragment before calling
 * onSortChanged with it.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import sort.SortManager

class SortModeObserver(private val albumFragment: BaseAlbumFragment) :
    Function1<SortManager?, Unit> {
    override fun invoke(it: SortManager?) {
        it?.let { sortManager ->
            albumFragment.sortManager = sortManager
            albumFragment.onSortChanged(sortManager)
        }
    }
}
