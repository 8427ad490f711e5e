package task

import android.content.Intent
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import collage.photocollage.editor.collagemaker.R

/** A video that fails to play in the gallery's viewer shows the video error dialog. */
@RunWith(RobolectricTestRunner::class)
class ErrorDialogTaskTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val host = Host()

    @After
    fun leave() {
        // The error dialog can't be cancelled: back stays with it, and its OK closes it, as the user does.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        while (host.top() != null) host.tap("back")
    }

    @Test
    fun aVideoThatFailsToPlayShowsTheErrorDialog() {
        GalleryPictures.freshGallery()
        val videos = folder.newFolder("videos")
        File("src/test/resources/videos").copyRecursively(videos)
        host.pictures(videos)
        host.start(Intent(host.app(), LibCameraAlbumActivity::class.java))
        host.tap("Clips")
        host.tap("iv_image")

        // the player reports an unknown error, as a broken file makes it do
        val player = PlayerController.getInstance(host.app()).mediaPlayer
        shadowOf(player).invokeErrorListener(1, 0)
        host.settle()
        ShadowLooper.idleMainLooper()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(host.app().getString(R.string.cgallery_VideoView_error_text_unknown), shadowOf(dialog).message)
    }
}
