/*
 * Drives either an image view's left margin or an app bar's shadow alpha from one ValueAnimator,
 * chosen by mode. The alpha path also sends the faded fill color to the app bar's lift-on-scroll
 * listeners so they track the shadow.
 */
package app.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * Mode 0: target is MarginLayoutParams and arg is the image view, animating leftMargin. Any other
 * mode: target is AppBarLayout and arg is MaterialShapeDrawable, animating alpha.
 */
class MarginOrAlphaUpdater(
    private val target: Any,
    private val arg: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val params = target as ViewGroup.MarginLayoutParams
                val view = arg as View
                params.leftMargin = animator.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }

            else -> {
                // The listener list is read by reflection from AppBarLayout's private
                // liftOnScrollListeners field, and getDeclaredField throws NoSuchFieldException if
                // that field is absent.
                val appBarLayout = target as AppBarLayout
                val shadowDrawable = arg as MaterialShapeDrawable
                // The Float is truncated toward zero, so 127.9 becomes 127; Drawable alpha runs
                // from 0 to 255.
                val alpha = (animator.animatedValue as Float).toInt()
                shadowDrawable.alpha = alpha
                (AppBarLayout::class.java.getDeclaredField("liftOnScrollListeners").apply { isAccessible = true }.get(appBarLayout) as List<AppBarLayout.LiftOnScrollListener>).forEach {
                    val fillColor = shadowDrawable.fillColor
                    if (fillColor != null) {
                        // withAlpha replaces the color's alpha, so opaque white with alpha 128
                        // gives 0x80FFFFFF.
                        it.onUpdate(shadowDrawable.elevation, fillColor.withAlpha(alpha).defaultColor)
                    }
                }
            }
        }
    }
}
