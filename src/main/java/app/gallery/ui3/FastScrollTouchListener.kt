/*
 * Drives fast scrolling of a BaseMediaFragment's list from touches on its scroll bar. A press
 * expands the app bar, shows hidden labels, disables the view pager and stores the start Y and the
 * visible range in fields of the fragment. Each move turns the Y travel since the press into an
 * adapter position and jumps there. Any other action ends the drag, re-enables the pager, hides
 * the labels and schedules the bar to slide away after one second. configReady and mainHandler are
 * shared with MediaScrollListener, which skips its own hide timer while configReady is true.
 */
package app.gallery.ui3

import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import app.gallery.event.HomeAppbarExpandEvent
import app.gallery.event.ViewPagerEnabledEvent
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import org.greenrobot.eventbus.EventBus

class FastScrollTouchListener(
    val fragment: BaseMediaFragment
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    EventBus.getDefault().post(
                        HomeAppbarExpandEvent(true)
                    )
                    if (fragment.hasScrollBarDataHidden()) {
                        fragment.getScrollBarLayout().labelViews.forEach {
                            it.isVisible = true
                        }
                        fragment.getScrollBarLayout().mData.isVisible = true
                    }
                    EventBus.getDefault().post(ViewPagerEnabledEvent(false))
                    fragment.configReady = true
                    fragment.pendingScale = event.rawY
                    // gridSpan is the last visible position minus spanCount, or 0 without a layout
                    // manager; for example, last visible 40 with 4 columns gives 36.
                    fragment.gridSpan = fragment.layoutManager?.findLastVisibleItemPosition()?.minus(fragment.layoutManager?.spanCount ?: 0)?: 0
                    fragment.lastColumns = fragment.layoutManager?.findFirstVisibleItemPosition()?: 0
                }

                MotionEvent.ACTION_MOVE -> {
                    fragment.configReady = true
                    // Map the finger's travel along the bar to an adapter position
                    val ratio = (event.rawY - fragment.pendingScale) / fragment.getScrollBarLayout().height
                    val deviant: Int = (fragment.adapter.itemCount * ratio).toInt()
                    // Downward travel counts from gridSpan and other travel from the first visible
                    // position. For example, 200 items and a bar 1000 px tall with 250 px of
                    // travel give ratio 0.25, deviant 50 and position 86. With 100 px of upward
                    // travel and lastColumns 10, the result is -10, which is clamped to 0.
                    val headTopPos = deviant.plus(if (deviant > 0) fragment.gridSpan else fragment.lastColumns)
                    var position = if (headTopPos >= 0) headTopPos else 0
                    if (position >= fragment.adapter.itemCount) {
                        position = fragment.adapter.itemCount - 1
                    }
                    // When the position has not changed, or lastPosition is negative, image
                    // loading is resumed instead of scrolling.
                    if (fragment.lastPosition < 0 || fragment.lastPosition == position) {
                        Glide.with(v.context).resumeRequests()
                    } else {
                        fragment.recyclerView?.scrollToPosition(position)

                        // A jump of more than two rows' worth of items pauses all image requests;
                        // a later unchanged move or the release resumes them.
                        if (Math.abs(position - fragment.lastPosition) > fragment.spanCount * 2) {
                            Glide.with(v.context).pauseAllRequests()
                        }

                        if (position != 0 && fragment.lastPosition < position) {
                            BaseMediaFragment.showBackTopButton(fragment)
                        }
                    }
                    fragment.lastPosition = position
                }

                else -> {
                    Glide.with(v.context).resumeRequests()
                    fragment.configReady = false

                    fragment.getScrollBarLayout().labelViews.forEach {
                        it.isVisible = false
                    }
                    fragment.getScrollBarLayout().mData.isVisible = false

                    EventBus.getDefault().post(ViewPagerEnabledEvent(true))
                    // Clears pending callbacks first, so only one delayed slide of the bar is
                    // queued.
                    fragment.mainHandler.removeCallbacksAndMessages(null)
                    fragment.mainHandler.postDelayed(
                        { BaseMediaFragment.slideScrollBar(fragment) },
                        1000
                    )
                    if (fragment.layoutManager?.findFirstVisibleItemPosition() == 0){
                        BaseMediaFragment.hideBackTopButton(fragment)
                    }
                }
            }
            // Any non-null event is consumed, so this view keeps receiving the rest of the
            // gesture.
            return true
        }
        return false
    }
}
