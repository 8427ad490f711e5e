/*
 * Tests the search page that the gallery home opens, driven through the test host. Before each
 * test the home is started, its photo list is awaited until it holds the three pictures the rule
 * supplies, and the search action is tapped. A query sent through search swaps the page's content
 * between the time line and the result list. The tests read that content and the newest fragment
 * of a type to follow each page a tap opens.
 */
package app.gallery.viewer

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.gallery.timeline.TimeLocationSearchFragment
import app.home.FileManagerHomeFragment
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gallery homes' search page: the time line rows, the search by name and folder, and their pages. */
@RunWith(RobolectricTestRunner::class)
class EditorFragmentTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    private lateinit var activity: AppCompatActivity

    @Before
    fun openTheSearchPage() {
        activity = host.start(Intent(host.app(), LibFileManagerHomeActivity::class.java)) as AppCompatActivity
        // The search page reads the pictures that the home has loaded.
        val home = activity.supportFragmentManager.fragments.filterIsInstance<FileManagerHomeFragment>().single()
        // Only MediaItem entries are counted, so other rows the adapter lists don't count toward
        // the three pictures.
        waitFor { home.photosFragment.adapter.getCurrentList().count { it is MediaItem } == 3 }
        host.tap("action_search")
    }

    /**
     * Found in the activity's fragment manager by a tag equal to EditorFragment's simple class
     * name.
     */
    private fun page() = activity.supportFragmentManager.findFragmentByTag(EditorFragment::class.java.simpleName) as EditorFragment

    /**
     * This container holds the time line while the query is empty and the result list after a
     * search, as the tests check.
     */
    private fun content(): Fragment? = page().childFragmentManager.findFragmentById(R.id.search_content)

    /**
     * last() picks the most recently added fragment of that type, which is the page the latest tap
     * opened.
     */
    private inline fun <reified T : Fragment> top(): T = activity.supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun waitFor(done: () -> Boolean) {
        // The one-element list only binds the deadline, 60 seconds from now. Each pass settles the
        // host, returns once done holds, and otherwise sleeps 50 ms. On timeout it returns
        // quietly, so the assertions after the call report the failure.
        for (end in listOf(System.currentTimeMillis() + 60_000)) while (System.currentTimeMillis() < end) {
            host.settle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun search(text: String) {
        val edit = page().requireView().findViewById<EditText>(R.id.search_edit)
        edit.setText(text)
        // The query is sent the way the keyboard's search key sends it, and the host then settles
        // so the content swap is done before the caller reads it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
    }

    @Test
    fun aYearOfTheTimeLineOpensItsPictures() {
        // GalleryPictures dates the three pictures in November 2023.
        waitFor { host.screen().contains("\"2023\"") }
        assertTrue(content() is TimeLocationFragment)
        host.tap("2023")
        val year = top<TimeLocationSearchFragment>()
        waitFor { year.mediaItems.size == 3 }
        assertEquals(3, year.mediaItems.size)
        assertEquals("2023", year.titleView.text.toString())
    }

    @Test
    fun aSearchFindsTheFolderAndOpensItsGroupAndClearingGoesBack() {
        search("camera")
        val results = content() as SearchResultFragment
        val count = results.requireView().findViewById<TextView>(R.id.tv_result_count)
        val preview = results.childFragmentManager.findFragmentById(R.id.item_search_result_container) as MediaViewFragment
        waitFor { preview.mediaItems.isNotEmpty() }
        val found = preview.mediaItems.size
        // Of the three pictures, one or two match camera, and the count line must print that same
        // number, e.g. 2 results.
        assertTrue(found in 1..2)
        assertEquals("$found results", count.text.toString())

        host.tap("See all")
        val group = top<SearchChildFragment>()
        waitFor { group.mediaItems.size == found }
        assertEquals(found, group.mediaItems.size)
        assertEquals("camera", group.titleView.text.toString())

        host.tap("back")
        // Clearing the query after going back must put the time line back in the content
        // container.
        search("")
        assertTrue(content() is TimeLocationFragment)
    }

    @Test
    fun aSearchWithoutMatchesShowsNoPhotos() {
        search("nothing-like-this")
        val results = content() as SearchResultFragment
        val none = results.requireView().findViewById<View>(R.id.cgallery_no_photos_layout)
        waitFor { none.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, none.visibility)
        assertEquals(View.GONE, results.requireView().findViewById<View>(R.id.search_has_result_layout).visibility)
    }
}
