package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Intent
import app.settings2.PrefsManager
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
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
import org.robolectric.Shadows.shadowOf
import selvirel.MediaDetailFragment

/** A video opened in the gallery's viewer: it plays, the play button pauses it, the mute button sounds it. */
@RunWith(RobolectricTestRunner::class)
class BaseGalleryDetailVideoTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val host = Host()

    @Before
    fun aVideoOnTheDevice() {
        // Robolectric moves its clock 15 ms on for each frame asked for, and each of the player's progress
        // reports (which follow each other as fast as the machine runs) asks for one: on a slow machine the
        // one-minute video ended within one settle. Paused, frames run only in the time that the test lets pass.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        GalleryPictures.freshGallery()
        val videos = folder.newFolder("videos")
        File("src/test/resources/videos").copyRecursively(videos)
        host.pictures(videos)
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

    /** The albums screen, the video's album, a tap on the video. */
    private fun openViewer(): MediaDetailFragment {
        host.start(Intent(host.app(), LibCameraAlbumActivity::class.java))
        host.tap("Clips")
        host.tap("iv_image")
        val viewer = host.top() as LibMediaDetailActivity
        return viewer.supportFragmentManager.fragments.filterIsInstance<MediaDetailFragment>().single()
    }

    @Test
    fun aVideoPlaysPausesAndSounds() {
        val detail = openViewer()
        val video = detail.getCurrentItem() as VideoItem
        assertEquals(60_000L, video.duration)
        val player = PlayerController.getInstance(host.app())
        assertTrue("plays on its own once ready", playing(player, true))
        assertTrue(detail.playButton.isSelected)

        host.tap("detail_play_btn")
        assertFalse(playing(player, false))
        assertFalse(detail.playButton.isSelected)

        // Selected means sound on; a tap flips it, and the player and the stored setting follow.
        val soundWasOn = detail.muteButton.isSelected
        host.tap("cgallery_detail_video_mute")
        assertEquals(!soundWasOn, detail.muteButton.isSelected)
        assertEquals(soundWasOn, player.isMuted())
        assertEquals(soundWasOn, PrefsManager.getInstance(host.app()).defaultPrefs.getBoolean("key-video-play-mute", !soundWasOn))
    }

    private fun touchStrip(detail: MediaDetailFragment, action: Int) {
        val now = android.os.SystemClock.uptimeMillis()
        detail.mVideoThumbView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    /**
     * The player's thread handles every command sent so far, then the main looper runs what it
     * answered (in this order: the main looper's progress answer clears the player's queue). The
     * clock stands still: the one-minute video doesn't reach its end.
     */
    private fun caughtUp(player: PlayerController) {
        val done = java.util.concurrent.CountDownLatch(1)
        player.playerHandler.post { done.countDown() }
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The finger leaves the strip; its action runs 400 ms later. */
    private fun letGo(detail: MediaDetailFragment, player: PlayerController) {
        touchStrip(detail, android.view.MotionEvent.ACTION_UP)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        caughtUp(player)
    }

    /** A finger on the frame strip pauses the video; let go, a video that played plays on, a paused one stays paused. */
    @Test
    fun theFrameStripPausesWhileTouchedAndResumesOnlyWhatPlayed() {
        val detail = openViewer()
        val player = PlayerController.getInstance(host.app())
        repeat(3) { caughtUp(player) }
        // Plays on its own once ready (the play and mute test checks that); else the play button starts it.
        if (!player.isPausedState()) {
            detail.playButton.performClick()
            caughtUp(player)
        }
        assertTrue(player.isPausedState())
        touchStrip(detail, android.view.MotionEvent.ACTION_DOWN)
        caughtUp(player)
        assertFalse("paused while the finger is on the strip", player.isPausedState())
        assertFalse(detail.playButton.isSelected)
        letGo(detail, player)
        assertTrue("plays on once let go", player.isPausedState())
        assertTrue(detail.playButton.isSelected)

        detail.playButton.performClick()
        caughtUp(player)
        touchStrip(detail, android.view.MotionEvent.ACTION_DOWN)
        letGo(detail, player)
        assertFalse("a video paused before the touch stays paused", player.isPausedState())
        assertFalse(detail.playButton.isSelected)
    }

    /**
     * The player runs on its own thread: its state is read once that thread has caught up (given a
     * few rounds when it is slow), as playing (true) or not.
     */
    private fun playing(player: PlayerController, expected: Boolean): Boolean {
        for (round in 0 until 60) {
            Thread.sleep(200)
            host.settle()
            if (player.isPausedState() == expected) break
        }
        return player.isPausedState()
    }
}
