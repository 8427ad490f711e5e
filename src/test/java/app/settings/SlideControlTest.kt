/*
 * Checks the index order that SlideControl.buildOrder gives over four items (image, video, image,
 * image) for a start index and the settings that order applies.
 */
package app.settings

import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which items a slide show visits, and in what order. */
@RunWith(RobolectricTestRunner::class)
class SlideControlTest {
    private val items: List<MediaItem> = listOf(ImageItem(1), VideoItem(2), ImageItem(3), ImageItem(4))

    /**
     * The settings start from defaults and the lambda changes them; the test reads only the order
     * returned for the start index.
     */
    private fun order(current: Int, change: PlaybackSettings.() -> Unit): List<Int> {
        val settings = PlaybackSettings().apply(change)
        val pager = ViewPager2(RuntimeEnvironment.getApplication())
        return SlideControl(settings, pager, items, object : SlideControl.Callback {
            override fun onSlideShowEnd() {}
        }).buildOrder(current)
    }

    @Test
    fun startsAtTheShownItemAndSkipsTheExcludedKind() {
        // From index 2 the order wraps past the end. Without videos, index 1 drops out, and
        // without images, index 1 is all that is left.
        assertEquals(listOf(2, 3, 0, 1), order(2) {})
        assertEquals(listOf(2, 3, 0), order(2) { containVideo = false })
        assertEquals(listOf(1), order(2) { containImage = false })
    }

    @Test
    fun reversePlaybackGoesBackwardsFromTheShownItem() {
        assertEquals(listOf(2, 1, 0, 3), order(2) { reversePlayback = true })
        // Random order must still visit each of the four items exactly once.
        assertEquals(4, order(0) { randomOrder = true }.toSet().size)
    }
}
