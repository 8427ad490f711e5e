/*
 * Runs GalleryDetailActivity under Robolectric and drives its single GalleryDetailFragment. It
 * covers decrypting a private picture back to the timeline, deleting after the system's delete
 * request is allowed or refused, renaming from the more menu, and moving to the private album
 * behind a PIN. Before each test the process-wide PrefsManager and GalleryPicker instances are
 * dropped and the picker's directories are set up. The test then waits until GalleryRepository has
 * preloaded exactly three pictures. open fills DetailDataHub before the activity starts, so the
 * fragment finds its list there. Answers the system would send come in as direct onActivityResult
 * calls, and waitFor polls for background work.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import app.detail.DetailDataHub
import app.gallery.dialog.InputDialog
import app.media.util.StoragePaths
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.pinview.fragment.PinFragment
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * The gallery's detail screen as a media grid opens it when its screen names no viewer
 * (BaseControlMediaFragment's default): the grid's list in DetailDataHub, the tapped item in args-items.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryDetailActivityTest {
    private val host = Host()

    /**
     * The rule gets the host; picturesOnTheDevice expects the repository to end up with exactly
     * three image items from it.
     */
    @get:Rule
    val pictures = GalleryPictures(host)

    /**
     * Set only in picturesOnTheDevice; reading it earlier throws, because it is lateinit.
     */
    private lateinit var repository: GalleryRepository

    /** The PIN lives in the settings' process-wide instance: each test starts and leaves it fresh. */
    @Before
    @After
    fun freshSettings() {
        // Writing null into the static field by reflection drops the singleton, so the next
        // getInstance call builds a new one.
        app.settings2.PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun picturesOnTheDevice() {
        // Same reset for GalleryPicker, so that startDirectorySetup below works on a fresh
        // instance.
        GalleryPicker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GalleryPicker.startDirectorySetup(GalleryPicker.getInstance(), host.app())
        // GalleryRepository.get is a suspend call, so the test thread blocks on it.
        repository = runBlocking { GalleryRepository.get(host.app()) }
        // The preload runs in the background. If it never reaches three items, waitFor gives up
        // quietly and the tests' own asserts fail instead.
        waitFor { !repository.isDataPreloading() && repository.dataSource.imageItems.size == 3 }
    }

    /**
     * Polls up to 60 rounds, each a 50 ms sleep plus a host settle, and returns as soon as check
     * holds; it never fails on its own.
     */
    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    /**
     * The order matters: DetailDataHub gets the list and position before the activity starts.
     * indexOf gives -1 for an item that is not in the list.
     */
    private fun open(list: List<MediaItem>, item: MediaItem): GalleryDetailFragment {
        DetailDataHub.items.value = list
        DetailDataHub.position.value = list.indexOf(item)
        val intent = Intent(host.app(), GalleryDetailActivity::class.java)
            .putExtra("args-items", item).putExtra("args-from-fragment", "PrivateFragment")
        val activity = host.start(intent) as GalleryDetailActivity
        host.settle()
        // single() throws unless there is exactly one GalleryDetailFragment.
        return activity.supportFragmentManager.fragments.filterIsInstance<GalleryDetailFragment>().single()
    }

    @Test
    fun aPrivatePictureIsDecryptedBackOntoTheTimeLine() {
        val picture = repository.dataSource.imageItems.first()
        // These are the same steps as the move in movingToPrivateFromTheMoreMenuSetsThePinFirst:
        // copy, delete the original's row as an approved delete request would, then confirm.
        runBlocking {
            repository.move2PrivateAlbum(listOf(picture), null)
            host.app().contentResolver.delete(picture.queryUri!!, null, null)
            repository.confirmMoveMediaToPrivate(listOf(picture))
        }
        val private = runBlocking { repository.providePrivateData(1) }
        assertEquals(listOf(picture.displayName), private.map { it.displayName })

        val detail = open(private, private.single())
        assertEquals(picture.displayName, detail.mDragName.text.toString())
        assertEquals(View.VISIBLE, detail.requireView().findViewById<View>(R.id.bottom_control_decrypt).visibility)
        host.tap("bottom_control_decrypt")
        // Decrypting runs in the background. The wait ends once a picture with the same display
        // name is back among the image items.
        waitFor { repository.dataSource.imageItems.any { it.displayName == picture.displayName } }
        assertTrue(runBlocking { repository.providePrivateData(1) }.isEmpty())
        assertFalse(File(StoragePaths.externalDir!!, picture.displayName!!).exists())
    }

    /**
     * Delete with "Keep in the recycle bin" unticked: the system's delete request, answered by the host as the user
     * would: Allow deletes, Deny keeps the picture.
     */
    @Test
    fun deleteAsksTheSystemToDeleteThePictureWhichThenLeavesTheTimeLine() {
        val list = repository.dataSource.imageItems.toList()
        open(list, list[0])
        // Delete opens the dialog, the tap on delete_check unticks keeping in the recycle bin, and
        // confirm sends the system delete request.
        host.tap("bottom_control_delete")
        host.tap("delete_check")
        host.tap("confirm")
        waitFor { repository.dataSource.imageItems.none { it.mediaId == list[0].mediaId } }
        // Three pictures less the deleted one leaves 2.
        assertEquals(2, repository.dataSource.imageItems.size)
        assertFalse(File(list[0].path3!!).exists())
        assertTrue(host.log().contains("allowed: create_delete_request"))
    }

    @Test
    fun aRefusedDeleteKeepsThePicture() {
        val list = repository.dataSource.imageItems.toList()
        open(list, list[0])
        // Set before the delete, so the system request that follows is denied.
        host.refuse("requests")
        host.tap("bottom_control_delete")
        host.tap("delete_check")
        host.tap("confirm")
        assertEquals(3, repository.dataSource.imageItems.size)
        assertTrue(File(list[0].path3!!).exists())
        assertTrue(host.log().contains("refused: create_delete_request"))
    }

    @Test
    fun renameFromTheMoreMenuRenamesTheFileOnceTheSystemAllowsIt() {
        val list = repository.dataSource.imageItems.toList()
        val detail = open(list, list[0])
        val old = File(list[0].path3!!)
        // Calls the menu handler directly with a RoboMenuItem carrying the rename id, without
        // opening the popup.
        detail.onMoreMenuItemClick(RoboMenuItem(R.id.cgallery_detail_action_rename), list[0])
        val dialog = ShadowDialog.getLatestDialog() as InputDialog
        dialog.inputView.setText("renamed")
        dialog.confirmView.performClick()
        // Request code 3 with RESULT_OK is the system's approval that the rename waits for.
        detail.onActivityResult(3, Activity.RESULT_OK, null)
        // The typed name "renamed" keeps the original's extension and becomes renamed.png.
        waitFor { File(old.parentFile, "renamed.png").exists() }
        assertTrue(File(old.parentFile, "renamed.png").exists())
        assertFalse(old.exists())
        waitFor { detail.mDragName.text.toString() == "renamed.png" }
        assertEquals("renamed.png", detail.mDragName.text.toString())
    }

    @Test
    fun movingToPrivateFromTheMoreMenuSetsThePinFirst() {
        val list = repository.dataSource.imageItems.toList()
        val detail = open(list, list[0])
        detail.onMoreMenuItemClick(RoboMenuItem(R.id.cgallery_detail_action_private), list[0])
        host.settle()
        assertEquals(View.VISIBLE, detail.mPrivateContainer.visibility)
        val pin = detail.requireActivity().supportFragmentManager.fragments.filterIsInstance<PinFragment>().single()
        // The PIN is entered twice before the private container hides.
        for (round in 0 until 2) {
            pin.onPinEntered("1234")
            host.settle()
        }
        assertEquals(View.GONE, detail.mPrivateContainer.visibility)
        // The copy, then the system's delete request for the original (request 5), which the user approves.
        val copy = File(StoragePaths.externalDir!!, list[0].displayName!!)
        waitFor { copy.isFile }
        assertTrue(copy.isFile)
        // Removing the original's media store row first makes the approved request below find it
        // gone.
        host.app().contentResolver.delete(list[0].queryUri!!, null, null)
        detail.onActivityResult(5, Activity.RESULT_OK, null)
        waitFor { runBlocking { repository.providePrivateData(1) }.isNotEmpty() }
        assertEquals(listOf(list[0].displayName), runBlocking { repository.providePrivateData(1) }.map { it.displayName })
    }
}
