/*
 * Shows one child page in the search container. The time and place page is shown until a non-empty
 * text is searched. Then a search results page is shown, and later searches reuse it. Clearing the
 * text brings the time and place page back. The fragment subscribes to the default EventBus from
 * view creation until the view is destroyed, and in that window the posted flags show or hide the
 * empty notice.
 */
package app.gallery.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import flags.Flag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The gallery homes' search page: the time and place rows until a text is searched, then that
 * text's results. Both pages get this page's arguments.
 */
class EditorFragment : Fragment() {

    private lateinit var searchEdit: EditText
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_gallery_search, container, false).apply {
            setOnClickListener(ButtonClickListener())
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        emptyView = view.findViewById(R.id.search_empty)
        view.findViewById<View>(R.id.search_back).setOnClickListener { activity?.onBackPressed() }
        searchEdit = view.findViewById(R.id.search_edit)
        // Only the keyboard's search action is consumed and starts a search; any other action
        // returns false and gets its default handling.
        searchEdit.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(v.text.toString().trim()) }
        }
        // Clearing the text goes back to the time and place rows.
        searchEdit.doAfterTextChanged { if (it.isNullOrBlank()) showTimeLocation() }
        // After a recreation, the child fragment manager brings back the page that was shown, so
        // it is not replaced here.
        if (savedInstanceState == null) showTimeLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /** An empty text keeps the page as it is. */
    fun search(text: String) {
        if (text.isEmpty()) return
        emptyView.isVisible = false
        // If a results page is already shown, it only gets the new text, so repeated searches keep
        // one page.
        val shown = childFragmentManager.findFragmentById(R.id.search_content)
        if (shown is SearchResultFragment) {
            shown.setSearchText(text)
        } else {
            val results = SearchResultFragment()
            // The results page gets the same arguments bundle as this page.
            results.arguments = arguments
            results.setSearchText(text)
            childFragmentManager.beginTransaction().replace(R.id.search_content, results).commit()
        }
    }

    private fun showTimeLocation() {
        // Blank text fires on every blank edit, so an existing time and place page is left in
        // place rather than rebuilt.
        if (childFragmentManager.findFragmentById(R.id.search_content) is TimeLocationFragment) return
        val timeLocation = TimeLocationFragment()
        timeLocation.arguments = arguments
        childFragmentManager.beginTransaction().replace(R.id.search_content, timeLocation).commit()
    }

    /** Posted by the time and place rows: true when both are empty. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    internal fun onTimeLocationEmpty(flag: Flag) {
        // True shows the empty notice and false hides it.
        emptyView.isVisible = flag.value
    }

    companion object {
        const val INITIAL_POSITION = 0
        const val INIT_FLAG = 0
    }
}
