/*
 * Builds the file-manager home pager with an all-photos page and an album page, both receiving
 * this fragment's arguments. The last selected page is restored from the default preferences under
 * key_prefs_simple_current_ui. HomePageSaver writes it back on every page change. The event bus
 * subscription spans onViewCreated to onDestroyView. Select-mode and enable events both set
 * swiping directly, so the latest event of either kind decides.
 */
package app.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.gallery.event.SelectModeEvent
import app.gallery.event.ViewPagerEnabledEvent
import app.gallery.photos.AllPhotosFragment
import app.gallery.ui2.HomePagerAdapter
import app.settings2.PrefsManager
import app.util.AppUtils
import app.util.FrameworkDbUtil
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.album.LibFileManagerHomeAlbumFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tab.TabSetupCallback

class FileManagerHomeFragment : Fragment() {

    companion object {
        const val DEFAULT_PAGE = 0
    }

    /**
     * This is optional and is notified from onViewCreated once the pager has been built.
     */
    var actionController: TabSetupCallback? = null
    lateinit var viewPager: ViewPager2
    lateinit var photosFragment: AllPhotosFragment
    lateinit var albumFragment: LibFileManagerHomeAlbumFragment

    /**
     * Pairs with the registration in onViewCreated, so events stop arriving once the view and its
     * pager are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        androidx.appcompat.widget.LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionController?.onViewPagerCreated()
        // Registration happens after onCreateView has assigned viewPager, so the subscribers find
        // it set.
        androidx.appcompat.widget.LayoutFilterBusHelpers.registerOnEventBus(this)
    }

    override fun onCreateView(
        factory: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        val inflate = factory.inflate(R.layout.fragment_home, container, false)
        viewPager = inflate.findViewById(R.id.pager)
        FrameworkDbUtil.configureViewPager(viewPager)
        // Both child pages receive this fragment's arguments before the adapter is built.
        photosFragment = AllPhotosFragment().also {
            it.arguments = arguments
        }
        albumFragment = LibFileManagerHomeAlbumFragment().also {
            it.arguments = arguments
        }
        val adapter = HomePagerAdapter(childFragmentManager, lifecycle, AppUtils.listOfVarargs(photosFragment, albumFragment))
        // With one offscreen page on each side, both pages stay created.
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(adapter)
        // restore the last selected page and keep saving it on change
        val prefs = PrefsManager.getInstance(inflate.context)
        // Uses 0 when the key is absent. The page is set before the saver is registered, so
        // restoring it does not write the value back.
        viewPager.setCurrentItem(
            prefs.defaultPrefs.getInt("key_prefs_simple_current_ui", 0)
        )
        viewPager.registerOnPageChangeCallback(HomePageSaver(prefs))
        return inflate
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        Log.e("HomeALbum", "   " + event.inSelectMode)
        // No select-mode flag is kept here, unlike in the camera home, so a later
        // ViewPagerEnabledEvent can turn swiping back on during select mode.
        viewPager.setUserInputEnabled(event.inSelectMode.not())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // Applies the flag directly, even while select mode is active.
        viewPager.setUserInputEnabled(event.enabled)
    }
}
