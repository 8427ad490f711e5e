package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.content.Intent
import com.fenvaro.camera.ui.activity.CameraActivity
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The camera's own viewer, opened by the thumbnail of the last photo. */
@RunWith(RobolectricTestRunner::class)
class CameraSimpleDetailActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val host = Host()

    private lateinit var store: java.io.File

    @Before
    fun aMediaStore() {
        GalleryPictures.freshGallery()
        store = folder.newFolder("store")
        java.io.File("src/test/resources/videos").copyRecursively(store)
        host.pictures(store)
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

    @Test
    fun theThumbnailOpensTheLastPhotoInTheCameraViewer() {
        host.start(Intent(host.app(), CameraActivity::class.java).putExtra("action", "fenvaro.camera.action.CAMERA_APP"))
        host.tap("ui_photo_zoom_and_shot")
        val toast = ShadowToast.getTextOfLatestToast().toString()
        val name = toast.substring(toast.lastIndexOf('/') + 1).substringBeforeLast('.')
        host.tap("ui_photo_thumbnail")
        val viewer = host.top() as CameraSimpleDetailActivity
        val page = viewer.detailFragment as CameraSimpleDetailFragment
        assertEquals(1, page.items.size)
        assertEquals(name, page.titleView.text.toString())
        assertTrue(host.screen(), host.screen().contains("#iv_pager_image"))
    }

    /** A video of the camera's folder plays in the viewer, its controls hiding; its play button pauses it and its mute button sounds it. */
    @Test
    fun aVideoPlaysPausesAndSoundsInTheCameraViewer() {
        val id = host.app().contentResolver.query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        host.start(Intent(host.app(), CameraSimpleDetailActivity::class.java)
            .setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id))
            .putExtra("key-album-path", java.io.File(store, "Clips").absolutePath))
        val page = (host.top() as CameraSimpleDetailActivity).detailFragment as CameraSimpleDetailFragment
        val player = com.fenvaro.photos.gallery.simple.widget.video.PlayerController.getInstance(host.app())
        assertTrue("plays once ready", player.isPausedState() && !page.isPaused && page.playButton.isSelected)
        // Two seconds into playback the controls hide (full screen); a tap on the video shows them again.
        assertTrue(page.fullscreen && !page.playButton.isShown)
        // Tapped with the clock held still, so that the short clip doesn't play to its end first.
        page.requireView().findViewById<android.view.View>(collage.photocollage.editor.collagemaker.R.id.cgallery_detail_video).performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!page.fullscreen && page.playButton.isShown)

        // The pause reaches the player's thread before the main looper runs on (its progress answer clears that queue).
        page.playButton.performClick()
        val done = java.util.concurrent.CountDownLatch(1)
        player.playerHandler.post { done.countDown() }
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!player.isPausedState() && page.isPaused && !page.playButton.isSelected)

        val soundWasOn = page.muteButton.isSelected
        host.tap("cgallery_detail_video_mute")
        assertTrue(page.muteButton.isSelected != soundWasOn && player.isMuted() == soundWasOn)
        assertEquals(soundWasOn, app.settings2.PrefsManager.getInstance(host.app()).defaultPrefs.getBoolean("key-video-play-mute", !soundWasOn))
    }

    /** The more menu's details item shows the item's details dialog. */
    @Test
    fun theDetailsItemShowsTheItemsDetails() {
        val id = host.app().contentResolver.query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        host.start(Intent(host.app(), CameraSimpleDetailActivity::class.java)
            .setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id))
            .putExtra("key-album-path", java.io.File(store, "Clips").absolutePath))
        val page = (host.top() as CameraSimpleDetailActivity).detailFragment as CameraSimpleDetailFragment
        // The more menu hands its item to the fragment's own listener.
        val menuListener = CameraSimpleDetailFragment::class.java.getDeclaredField("menuItemClickListener")
            .apply { isAccessible = true }.get(page) as androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener
        menuListener.onMenuItemClick(org.robolectric.fakes.RoboMenuItem(collage.photocollage.editor.collagemaker.R.id.cgallery_detail_action_info))
        host.settle()
        val dialog = page.childFragmentManager.findFragmentByTag("MediaDetailDialog") as app.gallery.dialog.MediaDetailDialog
        assertEquals("clip.mp4", dialog.requireView().findViewById<android.widget.TextView>(collage.photocollage.editor.collagemaker.R.id.name).text.toString())
    }
}
