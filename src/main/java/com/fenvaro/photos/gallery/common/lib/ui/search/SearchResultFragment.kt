/*
 * Shows search results for a query held in the activity-scoped GalleryViewModel. setSearchText, a
 * restored state or onViewCreated calls performSearch, which asks the view model to search.
 * LiveData observers then refill the result list and switch between the empty layout and the
 * result layout. Tapping a result row or the more button puts that group into
 * currentAllMediasLiveData and adds a SearchChildFragment to the activity. The group from
 * currentMediaLiveData feeds a preview of up to eight media to SelectedMediaHolder and sets the
 * count label, and a MemoryUpdateEvent reruns the search while the view exists.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.callbacks.ItemClickListener
import app.gallery.event.MemoryUpdateEvent
import app.gallery.viewer.MediaViewFragment
import app.gallery.viewer.SearchChildFragment
import app.gallery.viewer.SearchResultAdapter
import app.gallery.viewer.SearchResultClickListener
import app.gallery.viewer.SelectedMediaHolder
import app.model2.SearchResultItem
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchResultFragment : Fragment(), View.OnClickListener {

    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * An empty value makes performSearch do nothing.
     */
    private var searchText = ""
    /**
     * The same list object is passed to the adapter and is cleared and refilled in place by the
     * allMediasLiveData observer.
     */
    private val searchResults = arrayListOf<SearchResultItem>()
    /**
     * This is the last value from currentMediaLiveData; while it is null, the more button does
     * nothing.
     */
    private var selectedGroup: SearchResultItem? = null

    private lateinit var noPhotosLayout: RelativeLayout
    private lateinit var hasResultLayout: ViewGroup
    private lateinit var searchCountView: AppCompatTextView

    /**
     * Before the fragment is added, the text is only stored, and onViewCreated runs the search
     * later.
     */
    fun setSearchText(searchText: String) {
        this.searchText = searchText
        if (isAdded) {
            performSearch()
        }
    }

    /**
     * This runs only when the host is an AppCompatActivity. The child fragment gets this
     * fragment's arguments and is tagged with its class's simple name.
     */
    private fun showChildFragment() {
        val hostActivity = activity
        if (hostActivity is AppCompatActivity) {
            hostActivity.addFragmentInActivity(SearchChildFragment().apply {
                arguments = this@SearchResultFragment.arguments
            }, R.id.child_fragment_container, SearchChildFragment::class.java.simpleName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_search_result, container, false)
        root.setOnClickListener(SearchResultClickListener())
        root.findViewById<View>(R.id.btn_more).apply {
            setOnClickListener(this@SearchResultFragment)
        }
        noPhotosLayout = root.findViewById(R.id.cgallery_no_photos_layout)
        hasResultLayout = root.findViewById(R.id.search_has_result_layout)
        searchCountView = root.findViewById(R.id.tv_result_count)
        root.findViewById<TextView>(R.id.btn_more).setOnClickListener(this)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so events stop once the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onViewCreated reads the query back under this same key.
        outState.putString("key-search-text", searchText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The fragment is already added at this point, so this restore also starts a search.
            setSearchText(savedInstanceState.getString("key-search-text", ""))
        }
        EventBus.getDefault().register(this)
        val rvSearchResult = view.findViewById<RecyclerView>(R.id.rv_search_result)
        rvSearchResult.layoutManager = LinearLayoutManager(requireContext())
        rvSearchResult.setHasFixedSize(true)
        val adapter = SearchResultAdapter(
            layoutInflater,
            searchResults,
            object : ItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // Positions outside the current list are ignored, so a click cannot index past
                    // the refilled results.
                    if (position in searchResults.indices) {
                        galleryViewModel.currentAllMediasLiveData.value = searchResults[position]
                        showChildFragment()
                    }
                }

                override fun onPositionSelected(position: Int) {}
            }
        )
        rvSearchResult.adapter = adapter

        galleryViewModel.allMediasLiveData.observe(viewLifecycleOwner) {
            searchResults.clear()
            searchResults.addAll(it)
            adapter.notifyDataSetChanged()
            // An empty result hides the result layout and shows the no-photos layout instead.
            if (it.isEmpty()) {
                noPhotosLayout.visibility = View.VISIBLE
                hasResultLayout.visibility = View.GONE
            } else {
                noPhotosLayout.visibility = View.GONE
                hasResultLayout.visibility = View.VISIBLE
            }
        }

        galleryViewModel.currentMediaLiveData.observe(viewLifecycleOwner) {
            selectedGroup = it
            if (it == null) return@observe
            // Only the first 8 items are shown as a preview
            val mediaList = it.mediaList
            // With 20 media, subList(0, 8) keeps indices 0 to 7; with 5 media, all 5 are kept.
            // Copying into an ArrayList detaches the value from the source list.
            val previewList = if (mediaList.size > 8) mediaList.subList(0, 8) else mediaList
            SelectedMediaHolder.selectedMedia.value = ArrayList<MediaItem>(previewList)
            // The string resource is formatted with the group's total count, not with the preview
            // size.
            searchCountView.text = getString(R.string.search_item_count).format(it.count)
        }

        performSearch()

        // After recreation, the fragment manager restores the child, so the replace runs only on a
        // fresh start to avoid adding a second MediaViewFragment.
        if (savedInstanceState == null) {
            val mediaFragment = MediaViewFragment()
            mediaFragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .replace(R.id.item_search_result_container, mediaFragment)
                .commit()
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.btn_more -> {
                // With no selected group, the click is ignored.
                val res = selectedGroup ?: return
                galleryViewModel.currentAllMediasLiveData.value = res
                showChildFragment()
            }
        }
    }

    /**
     * Delivery on the main thread keeps the view model calls that performSearch makes on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        performSearch()
    }

    /**
     * Both view model calls get the same non-empty text; an empty text skips both.
     */
    private fun performSearch() {
        if (!TextUtils.isEmpty(searchText)) {
            galleryViewModel.search(searchText)
            galleryViewModel.getSearchResultAllItem(searchText)
        }
    }

    private val galleryViewModel: GalleryViewModel
        get() {
            return viewModel
        }

    companion object {
        const val FIRST_INDEX = 0
    }
}
