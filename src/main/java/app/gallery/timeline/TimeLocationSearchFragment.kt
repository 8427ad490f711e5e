/*
 * Lists the media for a chosen time or location entry in a grid. setupViews starts a forever
 * observation of currentMonthLiveData and releaseResourcesHook removes it, so the observer stays
 * active until that hook runs rather than following a lifecycle. reloadData passes selectedItem to
 * getClickTimeLocationItem and does nothing while it is null. Opening the detail view publishes
 * the adapter's list and position to DetailDataHub, into the select fields in select mode and into
 * the detail fields otherwise.
 */
package app.gallery.timeline

import album.child.AlbumChildFragment
import app.detail.DetailDataHub
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import editor.ui.FragmentObserver

class TimeLocationSearchFragment : AlbumChildFragment() {
    val observer: FragmentObserver = FragmentObserver(1, this)
    var selectedItem: TimeLocationItem? = null
    /**
     * The parent's value is computed but discarded; the default span count here is always 4.
     */
    override fun getDefaultSpanCount(): Int {
        super.getDefaultSpanCount()
        return 4
    }

    override fun createScaleListener(): ScaleRecyclerView.ScaleListener {
        return BaseMediaFragment.ColumnScaleListener(this)
    }

    override fun setupViews() {
        // The observer passed here is the same instance passed in releaseResources, so the two
        // calls stay paired (releaseResourcesHook).
        getGalleryViewModel().currentMonthLiveData.observeForever(observer)
    }

    override fun releaseResourcesHook() {
        getGalleryViewModel().currentMonthLiveData.removeObserver(observer)
    }

    override fun reloadData() {
        selectedItem?.let { getGalleryViewModel().getClickTimeLocationItem(it) }
    }

    override fun getRestoreMode(): Int {
        return 0
    }

    override fun onDetailOpened(mediaItem: MediaItem?) {
        val list = adapter.getCurrentList() as List<MediaItem>
        if (inSelectMode) {
            DetailDataHub.selectMediaList.value = list
        } else {
            DetailDataHub.detailMediaList.value = list
        }
        // Set only after the list has been published to DetailDataHub.
        inDetail = true
    }

    override fun publishPosition(position: Int) {
        if (inSelectMode) {
            DetailDataHub.selectPosition.value = position
        } else {
            DetailDataHub.detailPosition.value = position
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
