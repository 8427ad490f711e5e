package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A picture or video that another app asks to view (ACTION_VIEW) opens in the gallery's viewer. */
@RunWith(RobolectricTestRunner::class)
class ActionViewActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val host = Host()

    @Before
    fun mediaOnTheDevice() {
        GalleryPictures.freshGallery()
        val media = folder.newFolder("media")
        File("src/test/resources/pictures").copyRecursively(media)
        File("src/test/resources/videos").copyRecursively(media)
        host.pictures(media)
    }

    @After
    fun leave() {
        while (host.top() != null) host.tap("back")
        // The closed viewer's player thread releases its player (the process-wide PlayerController's)
        // before the next test opens one.
        val done = java.util.concurrent.CountDownLatch(1)
        runCatching { com.fenvaro.photos.gallery.simple.widget.video.PlayerController.getInstance(host.app()).playerHandler.post { done.countDown() } }
            .onSuccess { done.await(5, java.util.concurrent.TimeUnit.SECONDS) }
    }

    private fun view(collection: android.net.Uri, name: String, type: String): ActionViewDetailFragment {
        val id = host.app().contentResolver.query(collection, arrayOf("_id"), "_display_name = ?", arrayOf(name), null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        // The gallery has read the media store, as when the app runs already: the viewer's list is the gallery's,
        // and a picture not in it yet is looked for in vain (the viewer then shows the list's first).
        val repository = kotlinx.coroutines.runBlocking { GalleryRepository.get(host.app()) }
        for (round in 0 until 200) {
            if (!repository.isDataPreloading() && repository.dataSource.imageItems.size == 3 && repository.dataSource.videoItems.size == 1) break
            Thread.sleep(50)
            host.settle()
        }
        host.start(Intent(Intent.ACTION_VIEW).setDataAndType(ContentUris.withAppendedId(collection, id), type))
        val viewer = host.top() as ActionViewActivity
        return viewer.detailFragment as ActionViewDetailFragment
    }

    @Test
    fun aViewedPictureShowsWithItsTitle() {
        val detail = view(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "red.png", "image/png")
        assertEquals("red", detail.title.text.toString())
        assertTrue(host.screen(), host.screen().contains("#iv_pager_image"))
        assertFalse(host.screen(), host.screen().contains("#camera_simple_detail_play_btn"))
    }

    @Test
    fun aViewedVideoPlaysAndItsButtonPausesIt() {
        // Frames run only in the time that the test lets pass: each of the player's progress reports asks for
        // one, and Robolectric moves its clock 15 ms on for each (as in BaseGalleryDetailVideoTest).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val detail = view(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4")
        assertTrue(host.screen(), host.screen().contains("#camera_simple_detail_play_btn"))
        // The player prepares and starts on its own thread: a few rounds when that thread is slow.
        val player = com.fenvaro.photos.gallery.simple.widget.video.PlayerController.getInstance(host.app())
        for (round in 0 until 60) {
            if (!detail.isPaused && player.isPausedState()) break
            Thread.sleep(200)
            host.settle()
        }
        assertFalse("plays once ready", detail.isPaused)
        // The button's click straight away: the host's wait before a tap runs the clock on while the player's
        // thread is busy with its progress reports, and on a busy machine the one-minute video ended within
        // that wait (the button played it again).
        detail.requireView().findViewById<android.view.View>(collage.photocollage.editor.collagemaker.R.id.camera_simple_detail_play_btn).performClick()
        assertTrue(detail.isPaused)
    }

    /** The more menu's details item shows the viewed picture's details dialog. */
    @Test
    fun theDetailsItemShowsThePicturesDetails() {
        val detail = view(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "red.png", "image/png")
        // The more menu hands its item to the fragment's own listener.
        val menuListener = ActionViewDetailFragment::class.java.getDeclaredField("moreMenuItemListener")
            .apply { isAccessible = true }.get(detail) as androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
        menuListener.onMenuItemClick(org.robolectric.fakes.RoboMenuItem(collage.photocollage.editor.collagemaker.R.id.cgallery_detail_action_info))
        host.settle()
        val dialog = detail.childFragmentManager.findFragmentByTag("MediaDetailDialog") as app.gallery.dialog.MediaDetailDialog
        assertEquals("red.png", dialog.requireView().findViewById<android.widget.TextView>(collage.photocollage.editor.collagemaker.R.id.name).text.toString())
    }
}
