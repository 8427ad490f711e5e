package com.fenvaro.photos.gallery.detail

import android.content.Intent
import collage.photocollage.editor.collagemaker.R
import androidx.appcompat.app.AppCompatActivity
import app.home.CameraHomeFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selvirel.MediaDetailFragment

/** The gallery's viewer, opened by a tap on a picture of the home's photos grid. */
@RunWith(RobolectricTestRunner::class)
class LibMediaDetailActivityTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    /** Leaves the viewer and the home, as the user does, so that the next test starts clean. */
    @After
    fun leave() {
        while (host.top() != null) host.tap("back")
    }

    private fun loaded() = kotlinx.coroutines.runBlocking { !GalleryRepository.get(host.app()).isDataPreloading() }

    /** Opens the gallery home and waits until its photos grid lists the three pictures. */
    private fun openHome(): CameraHomeFragment {
        val activity = host.start(Intent(host.app(), LibCameraHomeActivity::class.java)) as AppCompatActivity
        val home = activity.supportFragmentManager.fragments.filterIsInstance<CameraHomeFragment>().single()
        for (round in 0 until 200) {
            if (loaded() && home.photosFragment.adapter.getCurrentList().count { it is MediaItem } == 3) break
            Thread.sleep(50)
            host.settle()
        }
        return home
    }

    /** Opens the gallery home and taps its first picture, which it hands back. */
    private fun tapFirstPicture(): MediaItem {
        val photos = openHome().photosFragment
        val first = photos.adapter.getCurrentList().indexOfFirst { it is MediaItem }
        host.settle()
        val grid = photos.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(collage.photocollage.editor.collagemaker.R.id.media_item_recycler_view)
        grid.findViewHolderForAdapterPosition(first)!!.itemView.findViewById<android.view.View>(collage.photocollage.editor.collagemaker.R.id.iv_image).performClick()
        return photos.adapter.getCurrentList()[first] as MediaItem
    }

    private fun viewer() = (host.top() as LibMediaDetailActivity).supportFragmentManager.fragments.filterIsInstance<MediaDetailFragment>().single()

    /** Opens the gallery home, taps the first picture and hands back the viewer's fragment. */
    private fun openViewer(): MediaDetailFragment {
        tapFirstPicture()
        host.settle()
        return viewer()
    }

    /**
     * The time line hands the viewer its list from a worker, which a busy machine runs after the viewer has started:
     * the list that an earlier screen left (the recycle bin's, empty once its last picture is gone) does not close the
     * viewer, which shows the picture tapped when the time line's list comes.
     */
    @Test
    fun aViewerThatStartsBeforeTheTimeLinesListWaitsForIt() {
        app.detail.DetailDataHub.items.value = emptyList()
        val tapped = tapFirstPicture()
        // The viewer starts before the main thread takes the time line's list from its worker.
        host.start(org.robolectric.Shadows.shadowOf(host.top()).nextStartedActivityForResult.intent)
        assertEquals(tapped.mediaId, viewer().getCurrentItem()!!.mediaId)
    }

    @Test
    fun aTapOnAPictureShowsItAndASwipeTheNext() {
        val detail = openViewer()
        assertEquals(3, detail.items.size)
        val shown = detail.getCurrentItem()!!
        assertEquals(shown.displayName, detail.mDragName.text.toString())
        detail.viewPager.setCurrentItem(1, false)
        host.settle()
        assertEquals(detail.items[1].displayName, detail.mDragName.text.toString())
        assertTrue(detail.items[1].mediaId != shown.mediaId)
    }

    @Test
    fun theFavouriteButtonMarksThePictureAndASecondTapClearsIt() {
        val detail = openViewer()
        host.tap("bottom_control_favorite")
        assertTrue(detail.bottomControlBar.mFavorited)
        assertTrue(detail.getCurrentItem()!!.favorite)
        host.tap("bottom_control_favorite")
        assertFalse(detail.bottomControlBar.mFavorited)
        assertFalse(detail.getCurrentItem()!!.favorite)
    }

    @Test
    fun theSlideshowTurnsThePagesAfterItsSettingsAndEnds() {
        // Robolectric moves its clock 15 ms on for each frame that any thread asks for: the frames drawn in a
        // settle (the pages' scrolls, and whatever else draws then) made it 8.2 s long, and 0.8 s more ended
        // the show before the check. Paused, frames run only in the time that the settle lets pass.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val detail = openViewer()
        detail.mToolbar.menu.performIdentifierAction(collage.photocollage.editor.collagemaker.R.id.cgallery_detail_action_slideShow, 0)
        host.settle()
        // Every three seconds the next picture; the host's settle runs eight seconds.
        host.tap("cgallery_slide_show_confirm")
        assertEquals(2, detail.currentIndex)
        assertTrue(detail.fullscreen)
        host.settle()
        assertFalse(detail.isPlaybackActive())
        assertFalse(detail.fullscreen)
    }

    /**
     * The bottom bar's more menu holds rename, details, label, set as, print, copy and move to an album
     * (no private item); set as offers the system's set-as choice, and copy puts a second file of the
     * picture into the album picked (the picker's answer handed back as the host would).
     */
    @Test
    fun theMoreMenuHoldsTheItemActionsAndCopiesIntoThePickedAlbum() {
        val detail = openViewer()
        val item = detail.getCurrentItem()!!
        val anchor = detail.requireView().findViewById<android.view.View>(R.id.bottom_control_more)
        val menu = androidx.appcompat.widget.PopupMenu(anchor.context, anchor).apply { inflate(detail.getPopupMenuRes(item)) }.menu
        assertEquals(listOf(R.id.cgallery_detail_action_rename, R.id.cgallery_detail_action_info, R.id.cgallery_detail_action_label,
            R.id.cgallery_detail_action_setAsWallpaper, R.id.cgallery_detail_action_print, R.id.cgallery_detail_action_copy2Album,
            R.id.cgallery_detail_action_move2Album), (0 until menu.size()).map { menu.getItem(it).itemId })
        val viewer = org.robolectric.Shadows.shadowOf(detail.requireActivity())

        detail.onMoreMenuItemClick(menu.findItem(R.id.cgallery_detail_action_setAsWallpaper), item)
        val chooser = viewer.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("android.intent.action.ATTACH_DATA", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        detail.onMoreMenuItemClick(menu.findItem(R.id.cgallery_detail_action_copy2Album), item)
        val pick = viewer.nextStartedActivityForResult
        assertEquals(com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity::class.java.name, pick.intent.component!!.className)
        // The pictures folder is the process's: an album of the same name may hold a file of this name from another test.
        val copies = java.io.File(app.media.util.StoragePaths.picturesDir, "Copies").apply { deleteRecursively() }.path
        viewer.receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().putExtra("key-result-pick-album",
            com.fenvaro.photos.gallery.data.bean.AlbumItem(0, "Copies", copies, java.util.concurrent.atomic.AtomicInteger(), java.util.concurrent.atomic.AtomicInteger())))
        fun copies() = host.app().contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data"), "_display_name = ?", arrayOf(item.displayName), null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.filter { java.io.File(it).isFile }.count() }
        for (round in 0 until 100) if (copies() < 2) { Thread.sleep(50); host.settle() }
        assertEquals(2, copies())
    }

    /**
     * The viewer's Delete with "Keep in the recycle bin" ticked (as the dialog opens) asks the system to trash the
     * picture, which stays on disk; in the recycle bin the viewer's Delete asks it to delete the picture for good.
     */
    @Test
    fun theViewersDeleteTrashesThePictureAndInTheBinDeletesItForGood() {
        val picture = java.io.File(openViewer().getCurrentItem()!!.path3!!)
        host.tap("bottom_control_delete")
        host.tap("confirm")
        assertTrue(host.log(), host.log().contains("allowed: create_trash_request"))
        assertTrue(picture.isFile)
        host.tap("back")
        host.tap("Albums")
        host.tap("Recycle bin")
        host.tap("iv_image")
        host.tap("bottom_control_delete")
        assertTrue(host.log(), host.log().contains("allowed: create_delete_request"))
        assertFalse(picture.exists())
    }

    /** A favourite stays when another picture goes to the recycle bin and the gallery reloads from the media store. */
    @Test
    fun aFavouriteStaysWhenAnotherPictureIsTrashed() {
        val favourite = openViewer().getCurrentItem()!!
        host.tap("bottom_control_favorite")
        host.swipe("detail_pager", "left")
        host.tap("bottom_control_delete")
        host.tap("confirm")
        host.tap("back")
        host.tap("Albums")
        val repository = kotlinx.coroutines.runBlocking { GalleryRepository.get(host.app()) }
        assertEquals(2, repository.dataSource.imageItems.size)
        assertEquals(listOf(favourite.mediaId), kotlinx.coroutines.runBlocking { repository.provideFavoriteData(2) }.map { it.mediaId })
    }

    /** More > Rename: the file takes the new name (the media store moves it), and the picture stays in the gallery under it. */
    @Test
    fun aRenamedPictureStaysInTheGalleryUnderItsNewName() {
        val old = java.io.File(openViewer().getCurrentItem()!!.path3!!)
        host.tap("bottom_control_more")
        host.tap("Rename")
        host.type("dialog_input_edit", "dawn")
        host.tap("OK")
        val renamed = java.io.File(old.parentFile, "dawn.png")
        assertTrue(renamed.isFile)
        assertFalse(old.exists())
        host.tap("back")
        val photos = (host.top() as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<CameraHomeFragment>().single().photosFragment
        fun shown() = photos.adapter.getCurrentList().filterIsInstance<MediaItem>().map { it.path3 }
        for (round in 0 until 60) if (renamed.path !in shown()) { Thread.sleep(50); host.settle() }
        assertEquals(3, shown().size)
        assertTrue(shown().toString(), renamed.path in shown())
    }

    /** Back goes to a dialog that shows over the viewer (the details) first, as on a device; the viewer stays. */
    @Test
    fun backClosesTheDetailsDialogBeforeTheViewer() {
        val viewer = openViewer().requireActivity()
        host.tap("bottom_control_more")
        host.tap("Details")
        assertTrue(host.screen().contains("#resolution"))
        host.tap("back")
        assertFalse(host.screen().contains("#resolution"))
        assertTrue(host.top() === viewer)
    }

    /** A recycle bin picture's own Restore asks the system to take it out of the trash; allowed, it is back on the time line. */
    @Test
    fun theViewersRestoreAsksTheSystemAndPutsTheBinPictureBack() {
        openHome()
        val data = kotlinx.coroutines.runBlocking { GalleryRepository.get(host.app()) }.dataSource
        host.longPress("iv_image")
        host.tap("Delete")
        host.tap("Albums")
        host.tap("Recycle bin")
        host.tap("iv_image")
        val picture = (host.top() as LibMediaDetailActivity).supportFragmentManager.fragments
            .filterIsInstance<MediaDetailFragment>().single().getCurrentItem()!!
        assertEquals(2, data.imageItems.size)
        host.tap("bottom_control_recover")
        assertEquals(2, host.log().split("allowed: create_trash_request").size - 1)
        for (round in 0 until 60) if (data.imageItems.size < 3) { Thread.sleep(50); host.settle() }
        assertTrue(data.imageItems.any { it.mediaId == picture.mediaId })
        assertEquals(3, data.imageItems.size)
    }
}
