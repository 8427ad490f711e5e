/*
 * Shows two horizontal lists, one filled from monthListLiveData and one from allAlbumsLiveData of
 * the shared gallery view model, each with a "more" link that opens a TimeLocationMoreFragment.
 * Tapping an item in either list stores it in currentMonthLiveData and then opens a
 * TimeLocationSearchFragment. onViewCreated registers the observers before it calls
 * getTimeYearData and getLocalityData to load the data. Each observer posts a Flag over EventBus.
 * The fragment registers with EventBus in onViewCreated, unregisters in onDestroyView, and reloads
 * both lists whenever a MemoryUpdateEvent arrives.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import app.gallery.event.MemoryUpdateEvent
import app.gallery.viewer.ButtonClickListener
import app.gallery.timeline.SearchTimeAdapter
import app.gallery.timeline.TimeLocationSearchFragment
import viewer.SpacingItemDecoration
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import flags.Flag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLocationFragment : Fragment(), View.OnClickListener {

    /**
     * Scoped to the host activity, so every fragment of that activity that asks for
     * GalleryViewModel gets this same instance and its LiveData values.
     */
    private val viewModel: GalleryViewModel by activityViewModels()

    private lateinit var timeTitleLayout: RelativeLayout
    private lateinit var locationTitleLayout: RelativeLayout

    /**
     * Both lists are handed to their adapters once and then cleared and refilled in place by the
     * observers, so the adapters never need new list instances; each observer also reads the other
     * list to build the Flag.
     */
    private val timeItems = ArrayList<TimeLocationItem>()
    private val locationItems = ArrayList<TimeLocationItem>()

    /**
     * Starts true and changes only through restored state; when false, both "more" links are
     * hidden instead of wired up.
     */
    private var showMoreButton = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_time_location, container, false)
        rootView.setOnClickListener(ButtonClickListener())
        timeTitleLayout = rootView.findViewById(R.id.tv_title_time_layout)
        locationTitleLayout = rootView.findViewById(R.id.tv_title_location_layout)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each view lifecycle registers exactly
        // once; EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key must match the one read back in onViewCreated.
        outState.putBoolean("key-time-location-show-more-btn", showMoreButton)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // With no saved state the default of true is kept.
        savedInstanceState?.let {
            showMoreButton = it.getBoolean("key-time-location-show-more-btn", true)
        }
        val timeMore: AppCompatTextView = view.findViewById(R.id.time_more)
        val locationMore: AppCompatTextView = view.findViewById(R.id.location_more)
        if (showMoreButton) {
            timeMore.setOnClickListener(this)
            locationMore.setOnClickListener(this)
        } else {
            timeMore.visibility = View.GONE
            locationMore.visibility = View.GONE
        }

        val timeRv: RecyclerView = view.findViewById(R.id.rv_time)
        timeRv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        timeRv.setHasFixedSize(true)
        timeRv.addItemDecoration(SpacingItemDecoration())
        val timeAdapter = SearchTimeAdapter(
            layoutInflater,
            timeItems,
            object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The index check drops clicks on positions outside the current list, such as
                    // -1. The cast to MutableLiveData relies on the runtime type of
                    // currentMonthLiveData and throws ClassCastException if it is anything else.
                    if (position in timeItems.indices) {
                        (viewModel.currentMonthLiveData as MutableLiveData<TimeLocationItem>).value =
                            timeItems[position]
                        openTimeDetail(this@TimeLocationFragment)
                    }
                }

                override fun onPositionSelected(position: Int) {

                }
            }
        )
        timeRv.adapter = timeAdapter
        viewModel.monthListLiveData.observe(viewLifecycleOwner) {
            // The Flag is true only when both lists are empty, and it reflects whichever list has
            // loaded so far. For example, if months arrive empty before albums load, Flag(true) is
            // posted; Flag(false) follows once the album observer receives a non-empty list.
            timeItems.clear()
            timeItems.addAll(it)
            // Report whether both the time and the location lists are empty
            EventBus.getDefault().post(Flag(timeItems.isEmpty() && locationItems.isEmpty()))
            // An empty list hides the section title and skips the adapter notification.
            if (it.isEmpty()) {
                timeTitleLayout.visibility = View.GONE
            } else {
                timeTitleLayout.visibility = View.VISIBLE
                timeAdapter.notifyDataSetChanged()
            }
        }
        // Called after the observer is attached, so the loaded months reach it.
        viewModel.getTimeYearData()

        val locationRv: RecyclerView = view.findViewById(R.id.rv_location)
        locationRv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        locationRv.setHasFixedSize(true)
        locationRv.addItemDecoration(SpacingItemDecoration())
        val locationAdapter = SearchTimeAdapter(
            layoutInflater,
            locationItems,
            object : ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // A location item is stored in the same currentMonthLiveData as a month, so
                    // both lists lead to the same search screen.
                    if (position in locationItems.indices) {
                        (viewModel.currentMonthLiveData as MutableLiveData<TimeLocationItem>).value =
                            locationItems[position]
                        openTimeDetail(this@TimeLocationFragment)
                    }
                }

                override fun onPositionSelected(position: Int) {

                }
            }
        )
        locationRv.adapter = locationAdapter
        viewModel.allAlbumsLiveData.observe(viewLifecycleOwner) {
            locationItems.clear()
            locationItems.addAll(it)
            // Report whether both the time and the location lists are empty
            EventBus.getDefault().post(Flag(timeItems.isEmpty() && locationItems.isEmpty()))
            if (it.isEmpty()) {
                locationTitleLayout.visibility = View.GONE
            } else {
                locationTitleLayout.visibility = View.VISIBLE
                locationAdapter.notifyDataSetChanged()
            }
        }
        // Called after the album observer is attached, for the same reason as the month load.
        viewModel.getLocalityData()
    }

    override fun onClick(v: View?) {
        // Both branches build a TimeLocationMoreFragment carrying this fragment's arguments and
        // differ only in timeLocationType, which is 0 for the time list and 1 for the location
        // list. If the activity is missing or is not an AppCompatActivity, the click does nothing.
        when (v?.id) {
            R.id.time_more -> {
                (activity as? AppCompatActivity)?.apply {
                    val bundle = arguments
                    val timeLocationMoreFragment = TimeLocationMoreFragment()
                    timeLocationMoreFragment.arguments = bundle
                    timeLocationMoreFragment.timeLocationType = 0
                    addFragmentInActivity(
                        timeLocationMoreFragment,
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.simpleName
                    )
                }
            }
            R.id.location_more -> {
                (activity as? AppCompatActivity)?.apply {
                    val bundle = arguments
                    val timeLocationMoreFragment = TimeLocationMoreFragment()
                    timeLocationMoreFragment.arguments = bundle
                    timeLocationMoreFragment.timeLocationType = 1
                    addFragmentInActivity(
                        timeLocationMoreFragment,
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.simpleName
                    )
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        // Runs on the main thread. The reloaded data flows back through the observers in
        // onViewCreated, which refill the lists, update the titles and post a new Flag.
        viewModel.getLocalityData()
        viewModel.getTimeYearData()
    }

    companion object {
        /**
         * Takes the fragment explicitly because companion functions have no instance. It hands the
         * fragment's arguments to the search fragment, tags it with the class simple name, and
         * does nothing if there is no AppCompatActivity.
         */
        fun openTimeDetail(selectFragment: TimeLocationFragment) {
            (selectFragment.activity as? AppCompatActivity)?.apply {
                val bundle = selectFragment.arguments
                val timeLocationSearchFragment = TimeLocationSearchFragment()
                timeLocationSearchFragment.arguments = bundle
                addFragmentInActivity(
                    timeLocationSearchFragment,
                    R.id.child_fragment_container,
                    TimeLocationSearchFragment::class.simpleName
                )
            }
        }
    }
}
