/*
 * RecyclerView that turns pinch gestures into zoom-in and zoom-out calls on onScaleListener while
 * keeping list scrolling out of the way. It acts as its own touch listener, which counts pointers.
 * onTouchEvent feeds every event to a ScaleGestureDetector. Ordinary scrolling runs only with one
 * pointer, no scale in progress and no scale lock. Change animations stay off except between
 * onScaleBegin and onScaleEnd.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager

class ScaleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    private val scaleDetector: ScaleGestureDetector
    var onScaleListener: ScaleListener? = null
    private var pointerCount = 0

    private var lastScaleTime = 0L
    private var scaleLocked: Boolean = false

    init {
        setOnTouchListener(this)
        itemAnimator?.let {
            if (it is DefaultItemAnimator) it.supportsChangeAnimations = false
            if (it is SimpleItemAnimator) it.supportsChangeAnimations = false
        }

        scaleDetector = ScaleGestureDetector(context, this)
    }

    /**
     * Stops the parent from taking the touch stream and turns off scrolling when the layout
     * manager is a MediaLayoutManager. scaleLocked stays set until ACTION_UP.
     */
    private fun lockLayoutForScale() {
        parent.requestDisallowInterceptTouchEvent(true)
        val lm = layoutManager as? MediaLayoutManager
        lm?.scrollEnabled = false
        scaleLocked = true
    }

    /**
     * Returning false leaves the detector accumulating the factor across events, so a slow pinch
     * still crosses a threshold. Returning true resets its baseline.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        lockLayoutForScale()
        if (detector.scaleFactor >= 1.4) {
            //scale up
            val currentTime = System.currentTimeMillis()
            // At most one zoom call fires per 500 ms. For example, a factor of 1.5 at time 1000
            // with lastScaleTime 600 gives 400, so nothing fires, yet true is still returned.
            if (currentTime - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomIn()
            }
            return true
        } else if (detector.scaleFactor <= 0.7) {
            //down
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut()
            }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        itemAnimator?.let {
            if (it is DefaultItemAnimator) {
                it.supportsChangeAnimations = true
            }
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = true
            }
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        itemAnimator?.let {
            if (it is DefaultItemAnimator) {
                it.supportsChangeAnimations = false
            }
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerCount = 1
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger locks scrolling at once, before the detector reports a scale.
                // Returning true consumes the event before onTouchEvent sees it.
                pointerCount++
                lockLayoutForScale()
                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                pointerCount--
            }
            MotionEvent.ACTION_UP -> {
                pointerCount = 0
                scaleLocked = false
                // Posted, so the full rebind runs after this event is handled rather than inside
                // it.
                post { adapter?.notifyDataSetChanged() }
            }
            else -> {}
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        // If any of these conditions fails, the event goes to the detector only, and returning
        // true still claims the gesture.
        if (pointerCount < 2 && !scaleDetector.isInProgress && !scaleLocked) {
            return super.onTouchEvent(e)
        }
        return true
    }

    companion object {
        const val initialState = 0
    }

    interface ScaleListener {
        fun onZoomIn()
        fun onZoomOut()
    }
}
