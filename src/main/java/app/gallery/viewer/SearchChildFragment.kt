package app.gallery.viewer

import album.child.AlbumChildFragment
import androidx.lifecycle.Observer
import app.model2.SearchResultItem

/** All the pictures of the search result group that was tapped, as an album page. */
class SearchChildFragment : AlbumChildFragment() {
    var selectedItem: SearchResultItem? = null

    private val resultObserver = Observer<SearchResultItem?> { item ->
        if (item == null) return@Observer
        selectedItem = item
        mediaItems = item.mediaList
        setNoPhotosVisible(mediaItems.isEmpty())
        adapter.submitList(mediaItems)
        item.title?.let { titleView.text = it }
        updateSubTitle(item.imageCount, item.videoCount)
    }

    override fun setupViews() {
        getGalleryViewModel().currentAllMediasLiveData.observeForever(resultObserver)
    }

    override fun releaseResourcesHook() {
        getGalleryViewModel().currentAllMediasLiveData.removeObserver(resultObserver)
    }

    /** Reads the group again from the media store (nothing before a group was shown). */
    override fun reloadData() {
        selectedItem?.let { getGalleryViewModel().getClickSearchResultItem(it) }
    }
}
