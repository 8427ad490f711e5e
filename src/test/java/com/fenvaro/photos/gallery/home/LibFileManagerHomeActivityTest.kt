/*
 * Starts the file manager home over the rule's three pictures and checks its photos time line and
 * albums tab, how back unwinds select mode before finishing, and that it reopens on the page it
 * last showed. openHome starts the activity, finds its single FileManagerHomeFragment and polls
 * until the photos adapter holds three MediaItem rows. It returns both the activity and the
 * fragment, so tests can call back and finish on the activity while reading the pager, select mode
 * and adapter lists straight off the fragment.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.home.FileManagerHomeFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The file manager home: all photos on a time line, and the albums with the All photos album. */
@RunWith(RobolectricTestRunner::class)
class LibFileManagerHomeActivityTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    private fun openHome(): Pair<AppCompatActivity, FileManagerHomeFragment> {
        val activity = host.start(Intent(host.app(), LibFileManagerHomeActivity::class.java)) as AppCompatActivity
        val home = activity.supportFragmentManager.fragments.filterIsInstance<FileManagerHomeFragment>().single()
        // Polls at most 100 rounds of a 50 ms sleep plus a settle, about five seconds. If the
        // count never reaches three, the loop simply ends and leaves the check to the caller.
        for (round in 0 until 100) {
            if (home.photosFragment.adapter.getCurrentList().count { it is MediaItem } == 3) break
            Thread.sleep(50)
            host.settle()
        }
        return activity to home
    }

    @Test
    fun listsAllPhotosAndTheFileManagerAlbums() {
        val (_, home) = openHome()
        assertEquals(3, home.photosFragment.adapter.getCurrentList().count { it is MediaItem })
        host.tap("Albums")
        val context = home.requireContext()
        val titles = home.albumFragment.getAlbumAdapter().getAlbums().map { it.getTitle(context) }
        // Passing the titles as the message shows the whole list when any of the three is absent.
        assertTrue(titles.toString(), "All photos" in titles && "Camera" in titles && "Screenshots" in titles)
    }

    @Test
    fun backLeavesSelectModeFirstAndThenCloses() {
        val (activity, home) = openHome()
        val photos = home.photosFragment
        photos.itemCallback.onItemLongClick(photos.requireView(), photos.adapter.getCurrentList().indexOfFirst { it is MediaItem })
        host.settle()
        assertTrue(photos.inSelectMode)
        // Select mode also turns off user swipes on the home's pager.
        assertFalse(home.viewPager.isUserInputEnabled)
        activity.onBackPressed()
        host.settle()
        assertFalse(photos.inSelectMode)
        // The first back only leaves select mode; the second, with no selection left, finishes the
        // activity.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reopensOnThePageLastShown() {
        val (activity, home) = openHome()
        host.tap("Albums")
        // Albums is the pager's second page, index 1.
        assertEquals(1, home.viewPager.currentItem)
        // Finishing and settling lets this instance go before the second start. The page checked
        // next therefore belongs to a new activity.
        activity.finish()
        host.settle()
        val (_, again) = openHome()
        assertEquals(1, again.viewPager.currentItem)
    }
}
