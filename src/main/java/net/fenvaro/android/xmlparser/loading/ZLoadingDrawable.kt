/*
 * A looping ValueAnimator moves progress steadily from 0 to 1 every 1200 ms. Each update stores
 * the value and invalidates, so draw passes the new progress and the current bounds to
 * StarBuilder, giving one full star turn per cycle. The intrinsic size is the builder's 48dp.
 */
package net.fenvaro.android.xmlparser.loading

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/** A loading animation drawn by its builder, turning while started. */
class ZLoadingDrawable(private val builder: StarBuilder) : Drawable(), Animatable {
    private var progress = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        builder.draw(canvas, bounds, progress)
    }

    override fun getIntrinsicWidth() = builder.size

    override fun getIntrinsicHeight() = builder.size

    /**
     * Alpha and colour filters are ignored, so the star always keeps its paint colour.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() {
        // The guard stops a repeated start from resetting the cycle to 0.
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning() = animator.isRunning
}
