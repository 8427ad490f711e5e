/*
 * Robolectric tests of the picker, started either with explicit media type 2 and min and max count
 * extras or as another app's ACTION_PICK. openPicker starts the activity and finds the single
 * SelectListFragment nested in the SelectFragment's child fragment manager. tap clicks a view
 * inside the grid holder at a position, the way a user does. The tests check that a tap on a cell
 * whose image has not loaded picks nothing, and that picks come back as URIs in the result intent
 * and its clip data. They also check that the preview's check mark picks the shown item, that a
 * single ACTION_PICK pick finishes at once, and that the maximum stops picking with a toast.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import collage.photocollage.editor.collagemaker.R
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.photos.gallery.simple.GalleryPicker
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment
import com.fenvaro.photos.gallery.GalleryPictures
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue

/** The picker that the app's jobs open: it lists the media store's pictures and hands the picked ones back. */
@RunWith(RobolectricTestRunner::class)
class CGallerySelectActivityTest {
    /**
     * Must stay above the rule, which is constructed with this host.
     */
    private val host = Host()

    @get:Rule
    val pictures = GalleryPictures(host)

    /**
     * Returns the activity as well so tests can read its result through its shadow.
     */
    private fun openPicker(intent: Intent): Pair<Activity, SelectListFragment> {
        val activity = host.start(intent)
        val select = (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<SelectFragment>().single()
        // single() throws unless exactly one list fragment sits inside the select fragment.
        val list = select.childFragmentManager.fragments.filterIsInstance<SelectListFragment>().single()
        return activity to list
    }

    /** A tap on the grid's picture at the position (or on its zoom icon), as the user taps it. */
    private fun tap(list: SelectListFragment, position: Int, id: Int = R.id.iv_image) {
        val grid = list.requireView().findViewById<RecyclerView>(R.id.media_item_recycler_view)
        // The !! fails if no holder is laid out at that position.
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun aTapBeforeThePictureHasLoadedPicksNothing() {
        // Media type 2, with one to nine picks allowed.
        val intent = Intent(host.app(), CGallerySelectActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("args-min-select-count", 1).putExtra("args-max-select-count", 9)
        val (_, list) = openPicker(intent)
        val grid = list.requireView().findViewById<RecyclerView>(R.id.media_item_recycler_view)
        (grid.findViewHolderForAdapterPosition(0) as app.media.BaseMediaViewHolder).imageLoaded = false
        // Position 0's holder was flagged as not loaded, so this tap is ignored.
        tap(list, 0)
        assertTrue(list.selectedItems.isEmpty())
        tap(list, 1)
        // Position 1 loaded normally, so its tap picks exactly that item.
        assertEquals(listOf(list.adapter.getItem(1)), list.selectedItems)
    }

    @Test
    fun picksPicturesAndHandsTheirUrisBack() {
        val intent = Intent(host.app(), CGallerySelectActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("args-min-select-count", 1).putExtra("args-max-select-count", 9)
            .putExtra("args-finish-activity", true)
        val (activity, list) = openPicker(intent)
        assertEquals(3, list.adapter.itemCount)
        // All media allowed (with the selected media's permission, as "Allow all" grants): no tip to allow more.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tips_need_more_permission).visibility)
        // Picks positions 0 and 2, leaving 1 unpicked.
        tap(list, 0)
        tap(list, 2)
        host.settle()
        host.tap("cgallery_select_multi_next")
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked URIs are read back from the result intent; two picks give two URIs.
        val uris: ArrayList<Uri> = GalleryPicker.getSelectedUris(result)
        assertEquals(2, uris.size)
        // The first URI also appears as the result's first clip data item.
        assertEquals(uris[0], result.clipData.getItemAt(0).uri)
    }

    @Test
    fun previewPicksThePictureItShows() {
        val intent = Intent(host.app(), CGallerySelectActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("args-min-select-count", 1).putExtra("args-max-select-count", 9)
        val (_, list) = openPicker(intent)
        // A tap on the zoom icon opens the preview instead of picking.
        tap(list, 1, R.id.cgallery_zoom_icon)
        host.settle()
        assertEquals(SelectDetailActivity::class.java, host.top().javaClass)
        // The check mark in the preview picks the item the list then reports as selected.
        host.tap("select_detail_check")
        assertEquals(listOf(list.adapter.getItem(1)), list.selectedItems)
        // Back leaves the preview and returns to the picker.
        host.tap("back")
        assertEquals(CGallerySelectActivity::class.java, host.top().javaClass)
    }

    @Test
    fun anotherAppsSinglePickEndsAtTheFirstPicture() {
        val intent = Intent(Intent.ACTION_PICK).setClass(host.app(), CGallerySelectActivity::class.java).setType("image/*")
        val (activity, list) = openPicker(intent)
        assertEquals(2, list.mediaType)
        assertEquals(1, list.maxSelectCount)
        tap(list, 1)
        host.settle()
        // With a maximum of one, the first pick finishes the picker at once.
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        // The single picked URI is both the result's data and the whole selected-URI list.
        assertEquals(listOf(result.data), GalleryPicker.getSelectedUris(result))
    }

    @Test
    fun picksStopAtTheMaximumWithAToast() {
        val intent = Intent(host.app(), CGallerySelectActivity::class.java)
            .putExtra("args-media-type", 2).putExtra("args-min-select-count", 1).putExtra("args-max-select-count", 2)
        val (activity, list) = openPicker(intent)
        // With a maximum of 2, the taps on positions 0 and 1 are kept and the tap on 2 is refused
        // with the limit toast naming 2.
        for (position in 0 until 3) tap(list, position)
        host.settle()
        assertEquals(2, list.selectedItems.size)
        assertEquals(activity.getString(R.string.toast_limit_decos, 2), ShadowToast.getTextOfLatestToast())
        // Picking one again takes it back out, and there is room for the third.
        tap(list, 0)
        tap(list, 2)
        assertEquals(listOf(list.adapter.getItem(1), list.adapter.getItem(2)), list.selectedItems)
    }
}
