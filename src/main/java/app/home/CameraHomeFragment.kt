/*
 * Builds a two-page ViewPager2 that holds a filtered-photos page and an album page, each given
 * this fragment's arguments. An optional TabSetupCallback is notified once the view exists. The
 * event bus subscription runs from onStart to onPause. During that time, select-mode events lock
 * paging and record the mode in selectMode. Enable events then change paging only while that flag
 * is false.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import tab.TabSetupCallback
import app.gallery.event.SelectModeEvent
import app.gallery.event.ViewPagerEnabledEvent
import app.gallery.photos.FilteredPhotosFragment
import app.gallery.ui2.HomePagerAdapter
import app.util.AppUtils
import app.util.FrameworkDbUtil
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.album.LibCameraAlbumFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraHomeFragment : Fragment() {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    /**
     * This is optional; when it is null, onViewCreated skips the onViewPagerCreated notification.
     */
    var actionController: TabSetupCallback? = null
    /**
     * Holds the last select-mode state received; while it is true, ViewPagerEnabledEvent cannot
     * turn swiping back on.
     */
    var selectMode: Boolean = false
    /**
     * Assigned in onCreateView, which runs before onStart registers the subscribers, so events
     * arriving after registration find it set.
     */
    lateinit var viewPager: ViewPager2
    lateinit var photosFragment: FilteredPhotosFragment
    lateinit var albumFragment: LibCameraAlbumFragment

    override fun onPause() {
        super.onPause()
        androidx.appcompat.widget.LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    override fun onStart() {
        super.onStart()
        androidx.appcompat.widget.LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    /**
     * Runs after onCreateView, so the controller is notified only once the pager and its adapter
     * exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val controller = this.actionController
        controller?.let {
            it.onViewPagerCreated()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        viewPager = root.findViewById(R.id.pager)
        FrameworkDbUtil.configureViewPager(viewPager)
        // Both child pages receive this fragment's arguments before they go into the adapter.
        FilteredPhotosFragment().also {
            it.arguments = arguments
            photosFragment = it
        }
        LibCameraAlbumFragment().also {
            it.arguments = arguments
            // The album page is told not to show ads inside this host.
            it.showAds = false
            albumFragment = it
        }
        // One page is kept alive on each side, so with two pages both stay created whichever one
        // is shown.
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(
            HomePagerAdapter(
                childFragmentManager,
                lifecycle,
                AppUtils.listOfVarargs(this.photosFragment, this.albumFragment)
            )
        )
        return root
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, which the ViewPager2 calls here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        // Swiping is turned off when select mode starts and turned back on when it ends.
        viewPager.setUserInputEnabled(event.inSelectMode.not())
        // The mode is recorded so that onViewPagerEnabled can refuse to override the lock.
        selectMode = event.inSelectMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // paging stays locked while selection mode is active
        if (!this.selectMode) {
            // Outside select mode the event's flag applies directly: true enables swiping and
            // false disables it.
            viewPager.setUserInputEnabled(event.enabled)
        }
    }
}
