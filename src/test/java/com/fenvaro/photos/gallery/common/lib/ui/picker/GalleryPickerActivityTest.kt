/*
 * Runs the album screens under Robolectric against pictures copied into the DCIM folder of the
 * test run's storage. One test copies a picture from the viewer into an existing album. The other
 * creates a new album and moves a picked picture into it. Before each test the gallery is reset,
 * the three album folders used are emptied, and the test pictures are copied in. Both tests start
 * at LibCameraAlbumActivity and wait for its adapter to list Camera. They then tap their way
 * through by id or title, polling with waitFor because loading and file work run in the
 * background. The move answers the system's write access request through onActivityResult with
 * code 8.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallery.dialog.InputDialog
import app.media.util.StoragePaths
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.album.LibCameraAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Create album: a name, then the pictures picked for it are moved into the new album. */
@RunWith(RobolectricTestRunner::class)
class GalleryPickerActivityTest {
    private val host = Host()
    /**
     * The parent of DCIM, set in picturesInTheCameraFolders; every album path below is relative to
     * it.
     */
    private lateinit var storage: File

    @Before
    fun picturesInTheCameraFolders() {
        GalleryPictures.freshGallery()
        // Android 11 and later list only the albums of the public media folders (DCIM ...), as the
        // app read them on its first use in this test run.
        val dcim = File(StoragePaths.dcimDir)
        storage = dcim.parentFile!!
        // The storage is the test run's: this test's albums start empty.
        for (album in listOf("DCIM/Camera", "DCIM/Screenshots", "Pictures/Trip")) File(storage, album).deleteRecursively()
        // Overwrite is on, so files already there replace rather than make the copy throw.
        File("src/test/resources/pictures").copyRecursively(dcim, true)
        // The whole storage is handed over, not only DCIM.
        host.pictures(storage)
    }

    /**
     * Up to 60 rounds of a 50 ms sleep plus a settle. It returns early once check holds and never
     * fails on its own; the asserts after it do.
     */
    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    /** The viewer's Copy to album: the picker lists the device's albums, and the one tapped gets a copy of the picture. */
    @Test
    fun theViewersCopyToAlbumCopiesThePictureIntoTheAlbumTapped() {
        val albumsScreen = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = albumsScreen.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        // Until the adapter lists Camera, the tap by title below would find nothing.
        waitFor { albums.getAlbumAdapter().getAlbums().any { it.getTitle(albumsScreen) == "Camera" } }
        host.tap("Camera")
        // The screen dump names views by id with a leading #.
        waitFor { host.screen().contains("#iv_image") }
        host.tap("iv_image")
        val viewer = host.top() as com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
        // The current item's file, read back later to compare its bytes with the copy.
        val picture = File(viewer.supportFragmentManager.fragments.filterIsInstance<selvirel.MediaDetailFragment>().single().getCurrentItem()!!.path3!!)
        host.tap("bottom_control_more")
        host.tap("Copy to album")
        assertTrue(host.top() is GalleryPickerActivity)
        // A title shows in the dump within quotes, which keeps it apart from ids.
        waitFor { host.screen().contains("\"Screenshots\"") }
        host.tap("Screenshots")
        val copy = File(storage, "DCIM/Screenshots/" + picture.name)
        waitFor { copy.isFile }
        // A copy, not a move: the original must still exist.
        assertTrue(picture.isFile)
        org.junit.Assert.assertArrayEquals(picture.readBytes(), copy.readBytes())
    }

    @Test
    fun movesAPictureIntoANewAlbum() {
        val albumsScreen = host.start(Intent(host.app(), LibCameraAlbumActivity::class.java)) as AppCompatActivity
        val albums = albumsScreen.supportFragmentManager.fragments.filterIsInstance<LibCameraAlbumFragment>().single()
        waitFor { albums.getAlbumAdapter().getAlbums().any { it.getTitle(albumsScreen) == "Camera" } }
        // Create album first asks for the name in an InputDialog, then opens the picker.
        host.tap("cgallery_action_create_album")
        val nameDialog = ShadowDialog.getLatestDialog() as InputDialog
        nameDialog.inputView.setText("Trip")
        nameDialog.confirmView.performClick()
        host.settle()

        val picker = host.top() as GalleryPickerActivity
        val pickerFragment = picker.supportFragmentManager.fragments.filterIsInstance<PickerFragment>().single()
        assertEquals("Trip", pickerFragment.albumName)
        // OK stays disabled while nothing is selected.
        assertFalse(pickerFragment.okButton.isEnabled)
        waitFor { host.screen().contains("\"Camera\"") }
        host.tap("Camera")
        val list = pickerFragment.childFragmentManager.fragments.filterIsInstance<PickerListFragment>().single()
        // The list holds entries other than MediaItem, so the first MediaItem's position is looked
        // up.
        waitFor { list.adapter.getCurrentList().any { it is MediaItem } }
        val position = list.adapter.getCurrentList().indexOfFirst { it is MediaItem }
        val picture = list.adapter.getCurrentList()[position] as MediaItem
        // The adapter's callback is called directly, with a throwaway View.
        list.itemCallback.onItemClick(View(picker), position)
        host.settle()
        assertEquals(listOf(picture), pickerFragment.selectedItems)
        assertTrue(pickerFragment.okButton.isEnabled)

        host.tap("cgallery_multi_picker_ok")
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Move (the second item): the system is asked for write access to the original first.
        choice.listView.performItemClick(choice.listView.getChildAt(1) ?: View(picker), 1, 1)
        host.settle()
        // Request code 8 with RESULT_OK grants the write access, after which the move runs.
        pickerFragment.onActivityResult(8, Activity.RESULT_OK, null)
        // The new album goes under picturesDir, not DCIM.
        val moved = File(StoragePaths.picturesDir, "Trip/" + picture.displayName)
        // Waits for both the moved file and the picker closing, since either can come last.
        waitFor { moved.isFile && picker.isFinishing }
        assertTrue(moved.isFile)
        assertFalse(File(picture.path3!!).exists())
        assertTrue(picker.isFinishing)
    }
}
