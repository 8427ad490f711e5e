/*
 * Turns vertical touch drags into either a scroll of the layout's own translationY or a
 * shrink-and-move of its AppCompatImageView children, and reports both to a DismissListener.
 * onInterceptTouchEvent and onTouchEvent store touch points and a gesture state on the shared
 * DismissGestureHandler. Once a move passes the touch slop, they pick state 3 for horizontal, 1
 * for scroll or 2 for scaling. Later moves then go to the callback's onScroll or onDrag. Lifting
 * the finger hands off to handler.onGestureEnd. On settle in state 2, a progress of at least 0.2
 * dismisses, and anything less animates the images back to their recorded size and margins. Scroll
 * translation is clamped between the listener's dismiss offset and 0.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.widget.DismissEndListener as DismissOffsetEndListener
import app.widget.DismissOffsetListener
import app.widget.DismissProgressListener
import app.widget.DismissUpdater
import app.widget.ImageHeightUpdater
import app.widget.ImageWidthUpdater
import app.widget.MarginOrAlphaUpdater
import app.widget.MarginOrProgressUpdater
import kotlin.math.abs

class DismissFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These are captured on the first drag frame while mInitHeight is not positive, and the settle
     * animation restores these values.
     */
    private var mInitHeight = 0
    private var mInitWidth = 0
    private var mInitMarginLeft = 0
    private var mInitMarginTop = 0
    /**
     * These are the last layout values written by onDrag. The settle animation starts from them.
     */
    private var mCurrentHeight = 0
    private var mCurrentWidth = 0
    private var mCurrentMarginLeft = 0
    private var mCurrentMarginTop = 0
    /**
     * Equals totalY / height, so a 300 px drag on a 1500 px layout gives 0.2, exactly the dismiss
     * threshold.
     */
    private var mScaleProgress = 0f
    val mGestureHelper: DismissGestureHandler
    var mDismissListener: DismissListener? = null
    /**
     * Refreshed from the listener on each drag, so the host can turn scaling on or off
     * mid-gesture.
     */
    private var mChildScaleEnabled = true
    /**
     * Keeps its last value when there is no listener, so with none ever set, canDismiss stays
     * false.
     */
    private var mDismissable = false
    /**
     * The logical scroll offset. The view's real translation moves only half of each step, as
     * dragBy shows.
     */
    var mTranslationY = 0f
    /**
     * The lower bound for mTranslationY, refreshed in onFling. At its default of 0, any upward
     * step clamps to 0 and then snaps back, so no scroll happens.
     */
    private var mDismissOffset = 0f

    /**
     * The host supplies the switches and the offset, and receives progress, offsets and the final
     * outcome.
     */
    interface DismissListener {
        fun isVerticalDragEnabled(): Boolean

        fun isScaleEnabled(): Boolean

        fun hasDismissOffset(): Boolean

        fun getDismissOffset(): Float

        fun onScaleProgress(progress: Float)

        fun onDragOffset(offset: Float)

        fun onRestore()

        fun onDismiss()

        fun onCancel()
    }

    init {
        mGestureHelper = DismissGestureHandler(
            context = context,
            callback = object : DismissGestureHandler.GestureCallback {
                // Clears both the logical and the view translation, then tells the listener offset
                // 0 before onRestore.
                override fun onSwipeCancel() {
                    mTranslationY = 0f
                    setTranslationY(0f)
                    if (mDismissListener != null) {
                        mDismissListener!!.onDragOffset(0f)
                    }
                    if (mDismissListener != null) {
                        mDismissListener!!.onRestore()
                    }
                }

                override fun canDismiss(): Boolean {
                    if (mDismissListener != null) {
                        mDismissable = mDismissListener!!.isVerticalDragEnabled()
                    }
                    return mDismissable
                }

                // dx and dy are the change since the previous move event. totalY is measured from
                // the point where the gesture was classified.
                override fun onDrag(dx: Float, dy: Float, totalY: Float) {
                    if (mDismissListener != null) {
                        mChildScaleEnabled = mDismissListener!!.isScaleEnabled()
                    }
                    if (mChildScaleEnabled && childCount > 0) {
                        for (i in 0..<childCount) {
                            val childAt = getChildAt(i)
                            if (childAt is AppCompatImageView) {
                                val image = childAt
                                var lp = image.layoutParams as ViewGroup.MarginLayoutParams
                                // Both values at or below 0 mean MATCH_PARENT or WRAP_CONTENT, so
                                // they are pinned to the measured size and the subtractions below
                                // work on pixels.
                                if (lp.width <= 0 && lp.height <= 0) {
                                    lp.width = image.width
                                    lp.height = image.height
                                }
                                if (mInitHeight <= 0) {
                                    mInitHeight = image.height
                                    mInitWidth = image.width
                                    mInitMarginLeft = lp.leftMargin
                                    mInitMarginTop = lp.topMargin
                                }
                                // Example: on a 2000 px layout, dy 20 gives 0.01, so a 1000x800
                                // image shrinks by 10x8. Its margins also move by 5 and 4 plus the
                                // finger delta, which keeps it centred under the finger. A
                                // negative dy gives negative offsets and grows the image back, and
                                // tiny steps truncate to 0.
                                val progress = dy / height
                                val offsetX = (mInitWidth * progress).toInt()
                                val offsetY = (mInitHeight * progress).toInt()
                                // The size changes only while the finger is below its start, but
                                // the margins follow the finger in both directions.
                                if (totalY > 0) {
                                    lp.width -= offsetX
                                    lp.height -= offsetY
                                }
                                lp.leftMargin += offsetX / 2 + dx.toInt()
                                lp.topMargin += offsetY / 2 + dy.toInt()
                                mCurrentHeight = lp.height
                                mCurrentWidth = lp.width
                                mCurrentMarginLeft = lp.leftMargin
                                mCurrentMarginTop = lp.topMargin
                                image.layoutParams = lp
                            }
                        }
                        // Computed after the loop from the whole drag, not the last step, and only
                        // when scaling is enabled and there are children.
                        mScaleProgress = totalY / height
                        if (mDismissListener != null) {
                            mDismissListener!!.onScaleProgress(mScaleProgress)
                        }
                    }
                }

                // Horizontal moves reach this callback, and it has no effect here.
                override fun onDragEnd() {}

                override fun onScroll(distance: Float) {
                    dragBy(distance)
                }

                // The dismiss offset is refreshed before the first step, so dragBy clamps against
                // the listener's current value.
                override fun onFling(velocity: Float) {
                    if (mDismissListener != null) {
                        mDismissOffset = mDismissListener!!.getDismissOffset()
                    }
                    dragBy(velocity)
                }

                // With a dismiss offset, the translation decelerates to that offset over 500 ms.
                // Otherwise it returns to 0.
                override fun onReset() {
                    if (mDismissListener != null && mDismissListener!!.hasDismissOffset()) {
                        val valueAnimator = ValueAnimator.ofFloat(mTranslationY, mDismissOffset)
                        valueAnimator.interpolator = DecelerateInterpolator()
                        valueAnimator.duration = 500
                        valueAnimator.addUpdateListener(DismissOffsetListener(this@DismissFrameLayout))
                        valueAnimator.addListener(DismissOffsetEndListener(this@DismissFrameLayout))
                        valueAnimator.start()
                    } else {
                        animateReset()
                    }
                }

                // Only state 2, the scaling drag, is handled here.
                override fun onSettle(state: Int) {
                    if (mDismissListener != null) {
                        if (state == 2) {
                            if (mScaleProgress >= 0.2f) {
                                mDismissListener!!.onDismiss()
                            } else {
                                val childCount = childCount
                                for (i in 0..<childCount) {
                                    val child: View = getChildAt(i)
                                    val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                                    // Runs only after at least one drag frame has recorded both
                                    // the initial and the current size. Children that are not
                                    // AppCompatImageView are skipped.
                                    if (mInitWidth > 0 && mInitHeight > 0 && mCurrentWidth > 0 && mCurrentHeight > 0 && child is AppCompatImageView) {
                                        val animWidthValue =
                                            ValueAnimator.ofInt(mCurrentWidth, mInitWidth)
                                        animWidthValue.interpolator = DecelerateInterpolator()
                                        animWidthValue.addUpdateListener(
                                            ImageWidthUpdater(
                                                lp, child
                                            )
                                        )
                                        val animHeightValue =
                                            ValueAnimator.ofInt(mCurrentHeight, mInitHeight)
                                        animHeightValue.interpolator = DecelerateInterpolator()
                                        animHeightValue.addUpdateListener(
                                            ImageHeightUpdater(
                                                lp, child
                                            )
                                        )
                                        val animStartValue = ValueAnimator.ofInt(
                                            mCurrentMarginLeft, mInitMarginLeft
                                        )
                                        animStartValue.interpolator = DecelerateInterpolator()
                                        animStartValue.addUpdateListener(
                                            MarginOrAlphaUpdater(
                                                lp, child, 0
                                            )
                                        )
                                        val animTopValue =
                                            ValueAnimator.ofInt(mCurrentMarginTop, mInitMarginTop)
                                        animTopValue.interpolator = DecelerateInterpolator()
                                        animTopValue.addUpdateListener(
                                            MarginOrProgressUpdater(
                                                lp, child, 0
                                            )
                                        )
                                        val animProgressValue =
                                            ValueAnimator.ofFloat(mScaleProgress, 0f)
                                        animProgressValue.interpolator = DecelerateInterpolator()
                                        animProgressValue.addUpdateListener(
                                            DismissUpdater(
                                                this@DismissFrameLayout, 0
                                            )
                                        )
                                        // The set's 500 ms duration applies to all five animators,
                                        // so size, margins and progress finish together.
                                        val animSet = AnimatorSet()
                                        animSet.duration = 500
                                        animSet.playTogether(
                                            animWidthValue,
                                            animHeightValue,
                                            animStartValue,
                                            animTopValue,
                                            animProgressValue
                                        )
                                        animSet.addListener(DismissCancelListener(this@DismissFrameLayout))
                                        animSet.start()
                                    }
                                }
                            }
                        }
                    }
                }

            }

        )
    }


    /**
     * Animates the logical offset back to 0. The gesture state is set to idle (0) and the stage to
     * 10 as soon as the animation starts, not when it ends.
     */
    fun animateReset() {
        val valueAnimator = ValueAnimator.ofFloat(mTranslationY, 0f)
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener(DismissProgressListener(this, 0))
        valueAnimator.addListener(DismissEndListener(this))
        valueAnimator.start()
        mGestureHelper.state = 0
        mGestureHelper.stage = 10
    }

    /**
     * Example: with a dismiss offset of -600 and mTranslationY at -500, a step of -200 would reach
     * -700. It is clamped to -100 and gives stage 11. mTranslationY becomes -600, the view moves
     * by -50, and the listener gets -900. A step that reaches 0 or above snaps to 0 with stage 12.
     */
    fun dragBy(distance: Float) {
        var distance = distance
        var translationY = mTranslationY + distance
        val dismissOffset = mDismissOffset
        if (translationY < dismissOffset) {
            distance = dismissOffset - mTranslationY
            translationY = dismissOffset
            mGestureHelper.stage = 11
        } else {
            mGestureHelper.stage = 13
        }
        if (translationY >= 0) {
            mTranslationY = 0f
            setTranslationY(mTranslationY)
            if (mDismissListener != null) {
                mDismissListener!!.onDragOffset(0f)
            }
            mGestureHelper.stage = 12
        } else {
            // The view gets only half the step, while the listener gets 1.5 times the logical
            // offset.
            mTranslationY += distance
            setTranslationY(this.translationY + distance / 2)
            if (mDismissListener != null) {
                mDismissListener!!.onDragOffset(translationY * 1.5f)
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var intercept = false
        val handler = mGestureHelper
        val action = ev.actionMasked
        val eventX = ev.rawX
        val eventY = ev.rawY
        // Ending here passes the recorded down point, not this event's position.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.onGestureEnd(handler.mDownX, handler.mDownY)
            intercept = false
        } else {
            // Once a gesture is classified, every later event goes to onTouchEvent instead of the
            // children.
            if (handler.hasMoved && action != MotionEvent.ACTION_DOWN) {
                return true
            }
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    handler.mDragX = eventX
                    handler.mDownX = handler.mDragX
                    handler.mDragY = eventY
                    handler.mDownY = handler.mDragY
                }
                MotionEvent.ACTION_MOVE -> {
                    val offsetY = eventY - handler.mDownY
                    val absMoveX = abs(eventX - handler.mDownX)
                    val absMoveY = abs(offsetY)
                    // Distance is measured from the down point, so a slow drag still builds up
                    // past the slop.
                    if (absMoveX > handler.mTouchSlop && absMoveX > absMoveY) {
                        handler.hasMoved = true
                        handler.state = 3
                    } else if (absMoveY > handler.mTouchSlop && absMoveY > absMoveX) {
                        handler.hasMoved = true
                        // Upward motion, or a state that is already set, picks scroll mode when
                        // dismissing is allowed. For example, a 40 px downward move from idle
                        // picks state 2, the scaling drag.
                        val movingState =
                            if (handler.callback.canDismiss() && (offsetY <= 0 || handler.state != 0)) 1 else 2
                        if (movingState == 1) {
                            // mDragY still holds the down position here, so this passes the whole
                            // offset moved so far.
                            handler.callback.onFling(eventY - handler.mDragY)
                        }
                        handler.state = movingState
                        // Resets both points to this event, so later deltas and onDrag's totalY
                        // count from where the gesture was classified.
                        handler.mDragX = eventX
                        handler.mDownX = handler.mDragX
                        handler.mDragY = eventY
                        handler.mDownY = handler.mDragY
                    }
                }
            }
            intercept = handler.hasMoved
        }
        return intercept
    }

    /**
     * Always returns true, so this view keeps receiving the rest of the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handler = mGestureHelper
        val action = ev.actionMasked
        val eventX = ev.rawX
        val eventY = ev.rawY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                handler.mDragX = eventX
                handler.mDownX = handler.mDragX
                handler.mDragY = eventY
                handler.mDownY = handler.mDragY
            }
            MotionEvent.ACTION_MOVE -> {
                // These are per-event deltas. The drag point is updated before dispatch, so each
                // move reports only its own step.
                val moveX = eventX - handler.mDragX
                val moveY = eventY - handler.mDragY
                handler.mDragX = eventX
                handler.mDragY = eventY
                if (handler.hasMoved) {
                    // 3: horizontal move, 2: vertical drag that scales the image, 1: vertical scroll
                    if (handler.state == 3) {
                        handler.callback.onDragEnd()
                    } else if (handler.state == 2) {
                        handler.callback.onDrag(moveX, moveY, eventY - handler.mDownY)
                    } else {
                        if (handler.state == 1) {
                            handler.callback.onScroll(moveY)
                        }
                    }
                } else {
                    // Unlike the intercept path, this compares single-event deltas with the slop,
                    // so a slow drag may never classify here.
                    val absMoveX = abs(moveX)
                    val absMoveY = abs(moveY)
                    if (absMoveX > handler.mTouchSlop && absMoveX > absMoveY) {
                        handler.hasMoved = true
                        handler.state = 3
                    } else if (absMoveY > handler.mTouchSlop && absMoveY > absMoveX) {
                        handler.hasMoved = true
                        val movingState =
                            if (handler.callback.canDismiss() && (moveY <= 0 || handler.state != 0)) 1 else 2
                        if (movingState == 1) {
                            // mDragY was just set to eventY, so this passes 0. It only refreshes
                            // the dismiss offset and applies dragBy(0).
                            handler.callback.onFling(eventY - handler.mDragY)
                        }
                        handler.state = movingState
                        handler.mDragX = eventX
                        handler.mDownX = handler.mDragX
                        handler.mDragY = eventY
                        handler.mDownY = handler.mDragY
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> handler.onGestureEnd(eventX, eventY)
        }
        return true
    }

    fun setDismissListener(listener: DismissListener?) {
        mDismissListener = listener
    }

    companion object {
        private const val STATE_IDLE = 0
    }
}
