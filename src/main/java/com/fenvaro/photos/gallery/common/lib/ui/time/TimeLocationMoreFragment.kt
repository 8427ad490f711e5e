/*
 * Shows a grid of time or location items whose data comes from the activity-scoped
 * GalleryViewModel. onViewCreated restores the type, registers with LayoutFilterBusHelpers, wires
 * the toolbar and gift item, builds the grid, observes cleanerLiveData and then requests data for
 * timeLocationType. A MemoryUpdateEvent repeats that request, and tapping an item publishes it to
 * currentMonthLiveData and adds TimeLocationSearchFragment to the activity. In portrait, a banner
 * ad is loaded in onViewCreated and shown again in onResume.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.AppInstances
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.LayoutFilterBusHelpers
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import app.gallery.event.MemoryUpdateEvent
import app.gallery.viewer.ButtonClickListener
import app.gallery.timeline.TimeLocationSearchFragment
import app.gallery.timeline.TimeMoreAdapter
import app.gallery.ui2.GridSpacingItemDecoration
import app.media.trash.MediaActionHelper
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import config.ConfigUtils
import gift.GiftUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLocationMoreFragment : Fragment() {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Selects which data getTimeLocationMoreData loads; it is saved under "key-time-location-type"
     * and restored from that key in onViewCreated.
     */
    var timeLocationType = DEFAULT_TYPE
    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * The adapter holds this same list, so it is changed in place rather than replaced. Click
     * positions are indexed into it.
     */
    private val timeLocationItems = ArrayList<TimeLocationItem>()
    /**
     * Assigned near the end of onViewCreated and read in onResume, which runs after the view
     * exists.
     */
    private lateinit var mBannerAdLayout: FrameLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_time_location_more, container, false)
            .apply { setOnClickListener(ButtonClickListener()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so bus events stop reaching this fragment
        // once its view is gone.
        LayoutFilterBusHelpers.unregisterFromEventBus(this)
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Uses the same orientation check as the banner load in onViewCreated, so the banner
            // is shown only in portrait.
            if (!MediaActionHelper.isLandscape(it)) {
                AppInstances.applicationOf(it)?.run {
                    AdsHelper.getInstance(this).showBannerAd(mBannerAdLayout)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read in onViewCreated.
        outState.putInt("key-time-location-type", timeLocationType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The fallback 0 equals DEFAULT_TYPE.
            timeLocationType = it.getInt("key-time-location-type", 0)
        }
        LayoutFilterBusHelpers.registerOnEventBus(this)
        val toolbar = view.findViewById<Toolbar>(R.id.more_toolbar)
        toolbar.setNavigationOnClickListener {
            if (activity is AppCompatActivity) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        val giftLayout =
            layoutInflater.inflate(R.layout.layout_toolbar_gift_item, null)
        val giftSwitchView: GiftSwitchView =
            giftLayout.findViewById(R.id.iv_gift_cover)
        // The gift view follows the view's lifecycle, so a discarded view is not kept.
        viewLifecycleOwner.lifecycle.addObserver(giftSwitchView)
        val giftMenuItem = toolbar.menu.findItem(R.id.menu_gift_switch)
        if (ConfigUtils.isGiftEnabled() && !GiftUtils.isGiftHidden()) {
            giftSwitchView.visibility = View.VISIBLE
            GiftUtils.bindGiftMenu(requireActivity(), giftMenuItem, giftSwitchView)
        } else {
            giftSwitchView.visibility = View.GONE
        }
        val timeListRv = view.findViewById<RecyclerView>(R.id.more_list)
        // Landscape uses 6 columns and portrait uses 3. For example, 12 items fill 2 rows in
        // landscape and 4 rows in portrait.
        val gridLayoutManager: GridLayoutManager = if (view.context.resources.configuration
                .orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            GridLayoutManager(view.context, 6)
        } else {
            GridLayoutManager(view.context, 3)
        }
        timeListRv.layoutManager = gridLayoutManager
        val itemClickListener: ItemClickListener = object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Drops positions outside the current list, such as a click that arrives after an
                // update has shrunk it.
                if (position < 0 || position >= timeLocationItems.size) return
                val item = timeLocationItems[position]
                // The chosen item is published through the shared view model, and the new fragment
                // receives this fragment's arguments unchanged.
                viewModel.currentMonthLiveData.value = item
                val activity = activity
                if (activity is AppCompatActivity) {
                    val fragment = TimeLocationSearchFragment()
                    fragment.arguments = arguments
                    activity.addFragmentInActivity(
                        fragment,
                        R.id.child_fragment_container,
                        TimeLocationSearchFragment::class.simpleName
                    )
                }
            }

            override fun onPositionSelected(position: Int) {}
        }
        val adapter =
            TimeMoreAdapter(layoutInflater, timeLocationItems, itemClickListener)
        timeListRv.setHasFixedSize(true)
        timeListRv.addItemDecoration(
            GridSpacingItemDecoration(
                timeListRv.context,
                R.dimen.cgallery_time_margin_top
            )
        )
        timeListRv.adapter = adapter
        // Each emission replaces the entire list, so the adapter is told the whole data set
        // changed. The observer is tied to viewLifecycleOwner, so it stops when the view is
        // destroyed.
        viewModel.cleanerLiveData.observe(viewLifecycleOwner, Observer {
            timeLocationItems.clear()
            timeLocationItems.addAll(it)
            adapter.notifyDataSetChanged()
        })
        // Requested after the observer is attached. Results are delivered through cleanerLiveData
        // and do not come from this call's return.
        viewModel.getTimeLocationMoreData(timeLocationType)
        // Found only after the list setup, but before onResume can read it.
        mBannerAdLayout = view.findViewById(R.id.gallery_bannerAd)
        if (!MediaActionHelper.isLandscape(view.context)) {
            AppInstances.applicationOf(mBannerAdLayout.context)?.run {
                AdsHelper.getInstance(this)
                    .loadBannerAd(mBannerAdLayout.context, mBannerAdLayout)
            }
        }
    }

    /**
     * Delivered on the main thread and reloads using the current timeLocationType, so the list
     * refreshes through the same observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        viewModel.getTimeLocationMoreData(timeLocationType)
    }
}
