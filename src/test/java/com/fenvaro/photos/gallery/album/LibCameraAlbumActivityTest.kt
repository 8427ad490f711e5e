/*
 * Runs the albums screen over the pictures GalleryPictures copies into the media store before each
 * test. The album list fills in over several settle rounds, so each test first polls its adapter
 * until Screenshots holds 1 picture or Camera holds 2. It then works through taps by name: a
 * long-press select mode with its cancel and back, and a rename dialog that leaves a pending name
 * and write request. It also opens an album into its child fragment and checks that a trashed
 * picture shows in the recycle bin. The host shared with the rule starts each activity and settles
 * its work.
 */
package com.fenvaro.photos.gallery.album

import android.content.ContentValues
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import collage.photocollage.editor.collagemaker.R
import album.child.AlbumChildFragment
import app.gallery.dialog.InputDialog
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The albums screen: the albums of the media store's pictures and their select mode. */
@RunWith(RobolectricTestRunner::class)
class LibCameraAlbumActivityTest {
    /**
     * The same host is handed to the GalleryPictures rule, which points it at the copied pictures
     * before each test.
     */
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    @Test
    fun listsTheAlbumsAndSelectsOneByALongPress() {
        val activity = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = activity.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        val adapter = albums.getAlbumAdapter()
        // Polls up to 40 rounds, sleeping 50 ms and settling the host each time, about two seconds
        // in all; it falls through without failing, so an album list that never filled shows up in
        // the assertions below.
        for (round in 0 until 40) {
            if (adapter.getAlbums().any { it.getTitle(activity) == "Screenshots" && it.totalCount == 1 }) break
            Thread.sleep(50)
            host.settle()
        }
        // Requires a cover as well as the title, so the album under test is one whose cover has
        // been loaded.
        val screenshots = adapter.getAlbums().first { it.getTitle(activity) == "Screenshots" && it.cover != null }
        assertEquals(1, screenshots.totalCount)
        assertTrue(adapter.getAlbums().any { it.getTitle(activity) == "Camera" && it.totalCount == 2 })

        // Selecting one album by position enters select mode: the select bar shows and the toolbar
        // turns INVISIBLE, which keeps its layout space.
        albums.onPositionSelected(adapter.getAlbums().indexOf(screenshots))
        host.settle()
        assertEquals(listOf(screenshots), albums.selectedAlbums)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.select_top_bar).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.album_toolbar).visibility)

        // Cancel empties the selection; the back press then leaves select mode, and the select bar
        // ends GONE rather than INVISIBLE.
        host.tap("select_cancel")
        assertTrue(albums.selectedAlbums.isEmpty())
        host.tap("back")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.select_top_bar).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.album_toolbar).visibility)
    }

    @Test
    fun renamesAnAlbumThroughItsNameDialog() {
        val activity = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = activity.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        val adapter = albums.getAlbumAdapter()
        for (round in 0 until 40) {
            if (adapter.getAlbums().any { it.getTitle(activity) == "Screenshots" && it.totalCount == 1 }) break
            Thread.sleep(50)
            host.settle()
        }
        val screenshots = adapter.getAlbums().first { it.getTitle(activity) == "Screenshots" && it.cover != null }
        albums.onPositionSelected(adapter.getAlbums().indexOf(screenshots))
        host.settle()

        host.tap("select_rename_layout")
        // The dialog opens with the album's current name, which is then replaced before
        // confirming.
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        assertTrue(dialog.isShowing)
        assertEquals("Screenshots", dialog.inputView.text.toString())
        dialog.inputView.setText("Trips")
        dialog.confirmView.performClick()
        // The rename counts as started once a write request is pending; 40 rounds of 50 ms bound
        // the wait.
        for (round in 0 until 40) {
            if (albums.pendingWriteMedia.isNotEmpty()) break
            Thread.sleep(50)
            host.settle()
        }
        // The rename waits for the system's write access to the album's picture.
        assertEquals("Trips", albums.pendingAlbumName)
        assertEquals(1, albums.pendingWriteMedia.size)
    }

    @Test
    fun opensAnAlbumWithItsPictures() {
        val activity = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = activity.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        for (round in 0 until 40) {
            if (albums.getAlbumAdapter().getAlbums().any { it.getTitle(activity) == "Camera" && it.totalCount == 2 }) break
            Thread.sleep(50)
            host.settle()
        }
        // Tapping the album's title opens its child fragment, whose list is awaited until it holds
        // the two Camera pictures, titled "Camera" with the subtitle "2 photos".
        host.tap("Camera")
        val child = activity.supportFragmentManager.fragments.filterIsInstance<AlbumChildFragment>().single()
        for (round in 0 until 40) {
            if (child.adapter.getCurrentList().size == 2) break
            Thread.sleep(50)
            host.settle()
        }
        assertEquals(2, child.adapter.getCurrentList().count { it is MediaItem })
        assertEquals("Camera", child.titleView.text.toString())
        assertEquals("2 photos", child.subtitleView.text.toString())

        // Back removes the child fragment and leaves the albums list.
        host.tap("back")
        assertTrue(activity.supportFragmentManager.fragments.none { it is AlbumChildFragment })
    }

    @Test
    fun theRecycleBinListsTheTrashedPictures() {
        val activity = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = activity.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        for (round in 0 until 40) {
            if (albums.getAlbumAdapter().getAlbums().any { it.getTitle(activity) == "Camera" && it.totalCount == 2 }) break
            Thread.sleep(50)
            host.settle()
        }
        host.tap("Camera")
        val camera = activity.supportFragmentManager.fragments.filterIsInstance<AlbumChildFragment>().single()
        for (round in 0 until 40) {
            if (camera.adapter.getCurrentList().size == 2) break
            Thread.sleep(50)
            host.settle()
        }
        // The first Camera picture is marked trashed in the media store, and the view model is
        // told, so the recycle bin can list it.
        val trashed = camera.adapter.getCurrentList().filterIsInstance<MediaItem>().first()
        // The user approves the trash request: the media store moves the picture to its recycle bin.
        val values = ContentValues().apply { put("is_trashed", 1) }
        activity.contentResolver.update(trashed.queryUri!!, values, null, null)
        camera.getGalleryViewModel().markMediaTrashed(arrayListOf(trashed))
        host.tap("back")

        // The recycle bin opens by its label; once its list fills it must hold only the trashed
        // picture's name, with the bin's hint shown.
        host.tap("Recycle bin")
        val bin = activity.supportFragmentManager.fragments.filterIsInstance<RecyclerBinFragment>().single()
        for (round in 0 until 40) {
            if (bin.adapter.getCurrentList().isNotEmpty()) break
            Thread.sleep(50)
            host.settle()
        }
        assertEquals(listOf(trashed.displayName), bin.adapter.getCurrentList().filterIsInstance<MediaItem>().map { it.displayName })
        assertEquals("Recycle bin", bin.titleView.text.toString())
        assertEquals(View.VISIBLE, bin.requireView().findViewById<View>(R.id.cgallery_recycleBin_hint).visibility)
    }
}
