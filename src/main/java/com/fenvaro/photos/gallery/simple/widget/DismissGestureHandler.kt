/*
 * Keeps the running state of a drag-to-dismiss touch gesture and reports its outcome through a
 * GestureCallback. Outside code sets the touch positions, drag offsets and move flag. onGestureEnd
 * reads state, stage and hasMoved to pick the callback, then clears hasMoved for the next gesture.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.view.ViewConfiguration

class DismissGestureHandler(context: Context, callback: GestureCallback) {

    val callback: GestureCallback = callback

    var state: Int = 0
    var stage: Int = skipped
    var hasMoved: Boolean = false
    var mDragX: Float = 0f
    var mDragY: Float = 0f
    var mDownX: Float = 0f
    var mDownY: Float = 0f

    /**
     * Distance in pixels a touch must travel before the platform treats it as a scroll.
     */
    val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    companion object{
        private const val skipped = 10
    }

    interface GestureCallback {

        fun onScroll(delta: Float)

        fun onDrag(fraction: Float, dragX: Float, dragY: Float)

        fun onFling(velocityX: Float)

        fun onSettle(stage: Int)

        fun onDragEnd()

        fun onReset()

        fun onSwipeCancel()

        fun canDismiss(): Boolean
    }
    fun onGestureEnd(x: Float, y: Float) {
        // State 2 calls onSettle only after a move. State 1 acts on stage 13 or 12 and ignores any
        // other stage.
        if (state == 2) {
            if (hasMoved) {
                callback.onSettle(state)
            }
            state = 0
        } else if (state == 1) {
            when (stage) {
                13 -> {
                    callback.onReset()
                }
                12 -> {
                    state = 0
                    stage = skipped
                    callback.onSwipeCancel()
                }
            }
        }
        hasMoved = false
    }
}
