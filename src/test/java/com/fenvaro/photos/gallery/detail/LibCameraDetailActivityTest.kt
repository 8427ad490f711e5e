/*
 * Opens the camera viewer and the file manager viewer on a picture found in the media store by its
 * display name, and checks which pictures each viewer's fragment holds and where the camera
 * viewer's Gallery menu item leads. uriOf turns a name into a content URI through the image
 * collection's _id column. Each test starts an activity with that URI as its data and reads the
 * detail fragment off the activity on top. After each test, back is pressed until no activity is
 * left, so the next test starts with none open.
 */
package com.fenvaro.photos.gallery.detail

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selvirel.CameraDetailFragment
import selvirel.FileManagerDetailFragment

/** The camera home's and the file manager's viewers, opened on a picture of the media store. */
@RunWith(RobolectricTestRunner::class)
class LibCameraDetailActivityTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    @After
    fun leave() {
        while (host.top() != null) host.tap("back")
    }

    private fun uriOf(name: String): Uri {
        // The match is on _display_name, so the rule's picture names must differ. The first row's
        // _id is appended to the collection URI: an _id of 7 gives EXTERNAL_CONTENT_URI followed
        // by /7.
        host.app().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), "_display_name = ?", arrayOf(name), null)!!.use {
            it.moveToFirst()
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
        }
    }

    @Test
    fun theCameraViewerShowsThePicturesOfItsAlbumAndItsMenuGoesToTheHome() {
        val camera = File(pictures.dir, "Camera")
        // The album path extra names the Camera folder, so this viewer is expected to list only
        // that folder's two pictures.
        host.start(Intent(host.app(), LibCameraDetailActivity::class.java).setData(uriOf("red.png"))
            .putExtra("key-album-path", camera.absolutePath))
        val viewer = host.top() as LibCameraDetailActivity
        val detail = viewer.detailFragment as CameraDetailFragment
        // Sorting keeps the check independent of the order the viewer lists the album in.
        assertEquals(listOf("green.png", "red.png"), detail.items.mapNotNull { it.displayName }.sorted())
        assertEquals("red.png", detail.mDragName.text.toString())

        // The toolbar's overflow menu item Gallery.
        detail.mToolbar.menu.performIdentifierAction(collage.photocollage.editor.collagemaker.R.id.cgallery_detail_action_main, 0)
        // Settling lets the menu action's finish and the home's start run before the checks.
        host.settle()
        assertTrue(viewer.isFinishing)
        assertTrue(host.top() is LibCameraHomeActivity)
    }

    @Test
    fun theFileManagerViewerShowsEveryPictureFromTheOneItWasOpenedOn() {
        host.start(Intent(host.app(), LibFileManagerDetailActivity::class.java).setData(uriOf("blue.png")))
        val detail = (host.top() as LibFileManagerDetailActivity).detailFragment as FileManagerDetailFragment
        // Three is every picture the rule provides across both folders, unlike the camera viewer's
        // album-limited list.
        assertEquals(3, detail.items.size)
        assertEquals("blue.png", detail.getCurrentItem()!!.displayName)
    }
}
