/*
 * Robolectric tests that open the album screen for the "Camera" folder under the pictures rule's
 * directory and wait until its list fragment holds two media items. The tests then check three
 * things: that the grid cells show real thumbnails and a tap opens the detail screen titled with
 * that picture's name, that confirming and approving a delete removes the file from disk, and that
 * recreating the activity keeps a single list fragment. Every test starts through openAlbum, and
 * one Host starts activities, runs pending work through settle and reports the top activity.
 * waitFor polls a condition, because the list and thumbnails fill in only after the screen has
 * started.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.gallery.dialog.MessageDialog
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The cutout album (the pictures of one folder) and its detail screen. */
@RunWith(RobolectricTestRunner::class)
class CutoutAlbumChildrenActivityTest {
    /**
     * Declared before the rule, because Kotlin initialises properties in order and the rule is
     * built with this host; swapping the two would pass an uninitialised host.
     */
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    private lateinit var album: File

    @Before
    fun picturesOnTheDevice() {
        album = File(pictures.dir, "Camera")
    }

    /**
     * Gives up after 60 rounds of 50 ms plus a settle, about three seconds, and returns quietly on
     * timeout, so the assertion that follows is what reports the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    private fun openAlbum(): CutoutChildrenFragment {
        // Opens the album by its absolute folder path with media type 1.
        val intent = Intent(host.app(), CutoutAlbumChildrenActivity::class.java)
            .putExtra("key-album-path", album.absolutePath).putExtra("args-media-type", 1)
        val activity = host.start(intent) as CutoutAlbumChildrenActivity
        // single() throws if the activity holds no CutoutChildrenFragment or more than one.
        val children = activity.supportFragmentManager.fragments.filterIsInstance<CutoutChildrenFragment>().single()
        // Two is the number of pictures the tests expect in the folder; only MediaItem entries are
        // counted.
        waitFor { children.adapter.getCurrentList().count { it is MediaItem } == 2 }
        return children
    }

    @Test
    fun theAlbumListsItsFolderAndATapOpensThePictureInItsDetail() {
        val children = openAlbum()
        // Sorted because the list order is not what this test checks.
        assertEquals(listOf("green.png", "red.png"), children.adapter.getCurrentList().map { (it as MediaItem).displayName!! }.sorted())
        val grid = children.requireView().findViewById<RecyclerView>(R.id.media_item_recycler_view)
        // The cell shows its picture (Glide reads the media store's thumbnail), not the placeholder.
        val cell = grid.findViewHolderForAdapterPosition(0) as app.media.BaseMediaViewHolder
        // Waits for the cell to report its image loaded before looking at the drawable.
        waitFor { cell.imageLoaded }
        assertTrue(cell.thumbnailView.drawable is android.graphics.drawable.BitmapDrawable)
        assertNotSame(children.placeholder, cell.thumbnailView.drawable)
        // Clicks the picture view inside the cell, as a user's tap would.
        cell.itemView.findViewById<android.view.View>(R.id.iv_image).performClick()
        host.settle()
        // The cast fails the test unless the tap brought the detail activity to the top.
        val detail = (host.top() as CutoutDetailActivity).supportFragmentManager.fragments
            .filterIsInstance<CutoutDetailFragment>().single()
        val shown = children.adapter.getCurrentList()[0] as MediaItem
        assertEquals(shown.displayName, detail.requireView().findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theDetailsDeleteRemovesThePictureOnceTheSystemAgrees() {
        val children = openAlbum()
        val grid = children.requireView().findViewById<RecyclerView>(R.id.media_item_recycler_view)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_image).performClick()
        host.settle()
        val detail = (host.top() as CutoutDetailActivity).supportFragmentManager.fragments
            .filterIsInstance<CutoutDetailFragment>().single()
        // The file is captured before the delete so its disappearance can be checked afterwards.
        val shown = File((children.adapter.getCurrentList()[0] as MediaItem).path3!!)
        host.tap("bottom_control_delete")
        (ShadowDialog.getLatestDialog() as? MessageDialog)?.confirmView?.performClick()
        host.settle()
        // The system's delete request (2) is approved.
        detail.onActivityResult(2, Activity.RESULT_OK, null)
        // waitFor returns silently on timeout, so the assertFalse below is what fails if the file
        // stays.
        waitFor { !shown.exists() }
        assertFalse(shown.exists())
    }

    @Test
    fun aRecreatedAlbumShowsItsFolderOnce() {
        // Recreation goes through saved state; the check below fails if the restored fragment and
        // a newly added one both end up attached.
        openAlbum().requireActivity().recreate()
        host.settle()
        val activity = host.top() as CutoutAlbumChildrenActivity
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<CutoutChildrenFragment>().size)
    }
}
