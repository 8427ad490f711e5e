/*
 * Shows a media grid built on AlbumChildFragment that reacts to SelectedMediaHolder.selectedMedia
 * through a ListObserver. When a detail view opens, it publishes its list and positions to
 * DetailDataHub, and inSelectMode decides which DetailDataHub fields are written.
 */
package app.gallery.viewer

import android.view.View
import album.child.AlbumChildFragment
import app.detail.DetailDataHub
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

class MediaViewFragment : AlbumChildFragment() {

    private val scrollListener = ListObserver(this)

    override fun setupViews() {
        // The same scrollListener instance is passed again in releaseResourcesHook, so it must stay a
        // single final field.
        SelectedMediaHolder.selectedMedia.observeForever(scrollListener)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        toolbar.visibility = View.GONE
    }

    override fun onDetailOpened(item: MediaItem?) {
        // The adapter's current list is published as a whole; inSelectMode picks selectedItems or
        // allItems, and publishPosition makes the same choice for the position.
        val items = adapter.getCurrentList() as List<MediaItem>

        if (inSelectMode) {
            DetailDataHub.selectedItems.value = items
        } else {
            DetailDataHub.allItems.value = items
        }
        inDetail = true
    }

    override fun publishPosition(position: Int) {
        if (inSelectMode) {
            DetailDataHub.selectedPosition.value = position
        } else {
            DetailDataHub.currentPosition.value = position
        }
    }

    override fun releaseResourcesHook() {
        // observeForever is not tied to a lifecycle, so this removal is what detaches the
        // observer.
        SelectedMediaHolder.selectedMedia.removeObserver(scrollListener)
    }

    override fun getDefaultSpanCount(): Int = 4
    override fun getRestoreMode(): Int = -1
    override fun createScaleListener(): ScaleRecyclerView.ScaleListener? = null

    companion object {
        const val INITIAL_POSITION = 0
    }
}
