package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import app.home.CameraHomeFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.GalleryPictures
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import host.Host
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gallery home: the photos time line and the albums of the media store's pictures. */
@RunWith(RobolectricTestRunner::class)
class LibCameraHomeActivityTest {
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    /** Opens the home and waits until the media store has been read (on the data layer's own threads). */
    private fun openHome(): CameraHomeFragment {
        val activity = host.start(Intent(host.app(), LibCameraHomeActivity::class.java)) as AppCompatActivity
        val home = activity.supportFragmentManager.fragments.filterIsInstance<CameraHomeFragment>().single()
        for (round in 0 until 20) {
            if (home.photosFragment.adapter.getCurrentList().count { it is MediaItem } == 3) break
            Thread.sleep(50)
            host.settle()
        }
        return home
    }

    @Test
    fun showsThePicturesByDateSelectsThemAndListsTheirAlbums() {
        val home = openHome()
        val photos = home.photosFragment
        val rows = photos.adapter.getCurrentList()
        assertEquals(3, rows.count { it is MediaItem })
        assertTrue(rows.first() is TimeLineGroupItem)

        photos.itemCallback.onItemLongClick(photos.requireView(), rows.indexOfFirst { it is MediaItem })
        host.settle()
        assertTrue(photos.inSelectMode)
        assertEquals(1, photos.selectedItems.size)
        host.tap("select_all")
        assertEquals(3, photos.selectedItems.size)
        host.tap("select_cancel")
        assertFalse(photos.inSelectMode)
        assertTrue(photos.selectedItems.isEmpty())

        // The page takes the time line type published on AlbumIndexHolder and reloads with it.
        app.album.AlbumIndexHolder.albumIndexLiveData.value = 1
        assertEquals(1, photos.timeLineType)
        host.settle()
        assertEquals(3, photos.adapter.getCurrentList().count { it is MediaItem })
        app.album.AlbumIndexHolder.albumIndexLiveData.value = 2

        host.tap("Albums")
        val context = home.requireContext()
        val albums = home.albumFragment.getAlbumAdapter().getAlbums().filter { it.cover != null }
        assertTrue(albums.any { it.getTitle(context) == "Camera" && it.totalCount == 2 })
        assertTrue(albums.any { it.getTitle(context) == "Screenshots" && it.totalCount == 1 })
    }

    /**
     * Delete in select mode asks the system to trash the picture; allowed, it leaves the time line (also once the
     * media store's change reloads the pictures) for the recycle bin, and back leaves the bin's page.
     */
    @Test
    fun aPictureDeletedIntoTheRecycleBinLeavesTheTimeLine() {
        val home = openHome()
        val photos = home.photosFragment
        val data = runBlocking { GalleryRepository.get(host.app()) }.dataSource
        val loaded = data.imageItems
        host.longPress("iv_image")
        host.tap("Delete")
        assertTrue(host.log().contains("allowed: create_trash_request"))
        // The media store's change reloads the pictures into a new list, under the data layer's lock.
        for (round in 0 until 60) {
            if (data.imageItems !== loaded) break
            Thread.sleep(50)
            host.settle()
        }
        runBlocking { data.mutex.withLock {} }
        host.settle()
        assertEquals(2, photos.adapter.getCurrentList().count { it is MediaItem })

        host.tap("Albums")
        host.tap("Recycle bin")
        val bin = home.parentFragmentManager.fragments.filterIsInstance<RecyclerBinFragment>().single()
        assertEquals(1, bin.adapter.getCurrentList().count { it is MediaItem })
        // The system's back (the host's back key goes first to the tab bar, which it leaves focused).
        home.requireActivity().onBackPressed()
        host.settle()
        assertEquals(0, home.parentFragmentManager.backStackEntryCount)
    }

    @Test
    fun theFastScrollBarHoldsThePagerWhileDragged() {
        val home = openHome()
        val scrollbar = home.photosFragment.getScrollBarLayout().scrollbar
        scrollbar.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        host.settle()
        assertFalse(home.viewPager.isUserInputEnabled)
        scrollbar.dispatchTouchEvent(MotionEvent.obtain(0L, 10L, MotionEvent.ACTION_UP, 5f, 5f, 0))
        host.settle()
        assertTrue(home.viewPager.isUserInputEnabled)
    }
}
