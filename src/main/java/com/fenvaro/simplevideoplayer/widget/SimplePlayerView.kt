/*
 * Extends PlayerView so touches pass through a gesture detector: a double tap toggles playback and
 * a confirmed single tap is turned into a view click. Touches are taken only while a player is
 * attached; with none, onTouchEvent returns false and the event is not consumed.
 */
package com.fenvaro.simplevideoplayer.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.google.android.exoplayer2.ui.PlayerView

class SimplePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : PlayerView(context, attrs, 0) {

    private val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                Log.d("TAG", "onSingleTapConfirmed")
                player?.apply {
                    // While playing, isPlaying is true, so playWhenReady becomes false and
                    // playback pauses; otherwise it becomes true.
                    playWhenReady = !isPlaying
                }
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                Log.d("TAG", "onSingleTapConfirmed")
                // Sends the tap through performClick so any click listener set on this view runs.
                performClick()
                return super.onSingleTapConfirmed(e)
            }
        }
    )

    override fun onTouchEvent(event: MotionEvent): Boolean {
        player?.let {
            gestureDetector.onTouchEvent(event)
            return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun getAdOverlayViews(): Array<View> {
        // Reports no ad overlay views.
        return emptyArray()
    }

}
