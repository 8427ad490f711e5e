/*
 * Robolectric tests of the timed picker, started with media type 2 and two clip times of 1500 and
 * 3000 ms. The outer SelectWithTimeFragment keeps one slot per time in mSelectedItems and owns the
 * Next button. The inner list fragment's itemCallback is called directly to fill the slots one by
 * one. One test fills both slots and checks the returned URIs, and the other checks that
 * recreation keeps one outer fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeListFragment
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The timed picker: one slot a clip time, each pick fills the current slot, Next once every slot is filled. */
@RunWith(RobolectricTestRunner::class)
class CGallerySelectWithTimeActivityTest {
    /**
     * Declared ahead of the rule that is built with it.
     */
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    @Test
    fun fillsEverySlotThenHandsThePicturesBack() {
        val intent = Intent(host.app(), CGallerySelectWithTimeActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("key-select-video-times", longArrayOf(1500L, 3000L))
        val activity = host.start(intent) as AppCompatActivity
        val select = activity.supportFragmentManager.fragments.filterIsInstance<SelectWithTimeFragment>().single()
        val list = select.childFragmentManager.fragments.filterIsInstance<SelectWithTimeListFragment>().single()
        // The slot labels as shown: 1500 ms becomes "1.50s" and 3000 ms becomes "3s".
        assertEquals(listOf("1.50s", "3s"), select.mSelectedItems.map { it.videoTimeStr })

        // Calls the item callback directly with a throwaway View instead of tapping a grid cell.
        list.itemCallback.onItemClick(View(activity), 0)
        host.settle()
        // One slot of two is filled, so Next stays disabled.
        assertFalse(select.mMultiNext.isEnabled)
        list.itemCallback.onItemClick(View(activity), 2)
        host.settle()
        // Both slots are filled now, which enables Next.
        assertTrue(select.mMultiNext.isEnabled)
        host.tap("cgallery_select_multi_next")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uris = GalleryPicker.getSelectedUris(shadowOf(activity).resultIntent)
        // URIs come back in slot order, each slot's media thumbnail URI.
        assertEquals(select.mSelectedItems.map { it.mediaItem!!.thumbnailUri }, uris)
        assertEquals(2, uris.size)
    }

    @Test
    fun aRecreatedPickerKeepsOnePicker() {
        val intent = Intent(host.app(), CGallerySelectWithTimeActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("key-select-video-times", longArrayOf(1500L, 3000L))
        // Recreates right after start; the check below fails if a restored fragment and a freshly
        // added one both stay.
        host.start(intent).recreate()
        host.settle()
        val activity = host.top() as AppCompatActivity
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<SelectWithTimeFragment>().size)
    }
}
