/*
 * Keeps a BaseMediaFragment's custom scroll bar in step with its list. Scroll-state changes toggle
 * loadingFlag and show the bar while dragging a list that can scroll. They also schedule the bar
 * to slide away one second after the list goes idle, and show or hide the back-to-top button. Each
 * scroll moves the thumb and date label in proportion to the scroll offset and labels them with
 * the name of the entry under the thumb.
 */
package app.gallery.ui3

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.adapter.MediaListAdapter
import app.model2.MediaEntry
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment

class MediaScrollListener(
    val fragment: BaseMediaFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                fragment.loadingFlag = false
                // configReady is true while FastScrollTouchListener holds the thumb, and that
                // listener posts its own delayed slide on release.
                if (!fragment.configReady) {
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    fragment.mainHandler.postDelayed(
                        { BaseMediaFragment.slideScrollBar(fragment) },
                        1000
                    )
                }
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    if (firstPosition > 0) {
                        BaseMediaFragment.showBackTopButton(fragment)
                    } else {
                        BaseMediaFragment.hideBackTopButton(fragment)
                    }
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                fragment.loadingFlag = true
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastPos = layoutManager.findLastVisibleItemPosition()
                    val firstPos = layoutManager.findFirstVisibleItemPosition()
                    // The bar is shown only when the first and last items are not both visible,
                    // that is, when the list can actually scroll.
                    if ((lastPos < fragment.adapter.itemCount - 1) || (firstPos > 0)) {
                        if (fragment.getScrollBarLayout().isVisible.not()) {
                            fragment.getScrollBarLayout().isVisible = true
                        }
                        fragment.getScrollBarLayout().translationX = 0f
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val scrollBarLayout = fragment.getScrollBarLayout()

        scrollBarLayout.recyclerView?.let { list ->
            val range = list.computeVerticalScrollRange()
            val max = if (range > 0) range else 0
            val span = max - list.computeVerticalScrollExtent()
            // Example: range 5000, extent 1000 and offset 2000 give span 4000 and rule 0.5; with
            // an 800 px track and a 100 px thumb, headY is 350.
            val rule =
                if (span > 0) list.computeVerticalScrollOffset() * 1.0 / span else 0.0
            // The thumb and the date label move together along the track
            val headY = (scrollBarLayout.mScrollBarTrack.height - scrollBarLayout.mScrollBar.height) * rule.toFloat()
            scrollBarLayout.mScrollBar.translationY = headY
            scrollBarLayout.mData.translationY = headY

            list.adapter?.let { adapter ->
                val headTop = scrollBarLayout.mScrollBar.y
                // The child at x 0 under the thumb's top supplies the label; if there is no such
                // child or its position is NO_POSITION, the text stays unchanged.
                val headTopItem = list.findChildViewUnder(0f, headTop)
                headTopItem?.also {
                    val headTopPos = list.getChildAdapterPosition(it)
                    if(adapter is MediaListAdapter && headTopPos != RecyclerView.NO_POSITION) {
                        scrollBarLayout.mData.text = (adapter.getCurrentList()[headTopPos] as MediaEntry).name
                    }
                }

            }
        }

    }
}
