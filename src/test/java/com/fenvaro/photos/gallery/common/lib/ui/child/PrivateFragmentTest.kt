package com.fenvaro.photos.gallery.common.lib.ui.child

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import app.gallery.dialog2.PrivateMoveDialog
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.home.CameraHomeFragment
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.pinview.fragment.PinFragment
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import app.media.util.StoragePaths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.settings2.PrefsManager
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The private album: moving a picture in asks for a new PIN first; the private album page. */
@RunWith(RobolectricTestRunner::class)
class PrivateFragmentTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    @Before
    fun picturesOnTheDevice() {
        // The app starts with media access held: the Application sets up the private folder.
        GalleryPicker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        GalleryPicker.startDirectorySetup(GalleryPicker.getInstance(), host.app())
    }

    private fun waitFor(check: () -> Boolean) {
        for (round in 0 until 60) {
            if (check()) return
            Thread.sleep(50)
            host.settle()
        }
    }

    @Test
    fun movingAPictureInSetsThePinFirst() {
        val activity = host.start(Intent(host.app(), LibCameraHomeActivity::class.java)) as AppCompatActivity
        val photos = activity.supportFragmentManager.fragments.filterIsInstance<CameraHomeFragment>().single().photosFragment
        waitFor { photos.adapter.getCurrentList().count { it is MediaItem } == 3 }
        val picture = photos.adapter.getCurrentList().first { it is MediaItem } as MediaItem
        photos.itemCallback.onItemLongClick(photos.requireView(), photos.adapter.getCurrentList().indexOf(picture))
        host.settle()
        assertEquals(1, photos.selectedItems.size)

        // The homes show the more menu without the private item (isLoading is false): the item is
        // chosen through the menu's own listener, as the full menu would hand it on.
        val menuListener = BaseControlMediaFragment::class.java.getDeclaredField("menuItemClickListener")
            .apply { isAccessible = true }.get(photos) as PopupMenu.OnMenuItemClickListener
        menuListener.onMenuItemClick(RoboMenuItem(R.id.action_add2private))
        val question = ShadowDialog.getLatestDialog() as PrivateMoveDialog
        question.confirmView.performClick()
        host.settle()
        val pin = activity.supportFragmentManager.fragments.filterIsInstance<PinFragment>().single()
        for (round in 0 until 2) {
            pin.requireView().findViewById<EditText>(R.id.pin_input).setText("1234")
            pin.requireView().findViewById<android.view.View>(R.id.pin_confirm).performClick()
            host.settle()
        }
        // The PIN typed twice is stored, and the PIN screen hands on to the move.
        assertEquals("1234", PrefsManager.getInstance(activity).encryptedPrefs.getString("key_prefs_private_password", null))
        assertTrue(activity.supportFragmentManager.fragments.none { it is PinFragment })

        // The picture is copied into the private folder, then the system is asked to delete the
        // original: the user approves, the media store deletes it and the move is confirmed.
        val copy = File(StoragePaths.externalDir!!, picture.displayName!!)
        waitFor { copy.isFile }
        assertTrue(copy.isFile)
        activity.contentResolver.delete(picture.queryUri!!, null, null)
        photos.onActivityResult(BaseControlMediaFragment.REQUEST_CODE_TRASH_PRIVATE_CONFIRM, Activity.RESULT_OK, null)
        waitFor { photos.adapter.getCurrentList().count { it is MediaItem } == 2 }
        assertFalse(File(picture.path3!!).exists())
        assertTrue(photos.adapter.getCurrentList().none { it is MediaItem && it.displayName == picture.displayName })

        val private = PrivateFragment()
        activity.addFragmentInActivity(private, R.id.child_fragment_container, PrivateFragment::class.java.simpleName)
        host.settle()
        assertEquals(activity.getString(R.string.cloud_share_private), private.titleView.text.toString())
        assertTrue(private.bottomControlBar.isPrivate)
        // The page lists the moved picture (the media store syncs keep the private row).
        activity.contentResolver.notifyChange(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        host.settle()
        private.reloadData()
        waitFor { private.adapter.getCurrentList().any { it is MediaItem } }
        val moved = private.adapter.getCurrentList().single { it is MediaItem } as MediaItem
        assertEquals(picture.displayName, moved.displayName)

        // Restore (decrypt) puts it back into the media store and onto the time line.
        private.itemCallback.onItemLongClick(private.requireView(), private.adapter.getCurrentList().indexOf(moved))
        host.settle()
        private.requireView().findViewById<android.view.View>(R.id.select_decrypt_layout).performClick()
        (ShadowDialog.getLatestDialog() as app.gallery.dialog.MessageDialog).confirmView.performClick()
        waitFor { private.adapter.getCurrentList().none { it is MediaItem } }
        assertTrue(private.adapter.getCurrentList().none { it is MediaItem })
        assertFalse(copy.exists())
        waitFor { photos.adapter.getCurrentList().any { it is MediaItem && it.displayName == picture.displayName } }
        assertTrue(photos.adapter.getCurrentList().any { it is MediaItem && it.displayName == picture.displayName })
    }
}
