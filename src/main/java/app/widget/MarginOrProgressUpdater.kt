package app.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable

/**
 * Mode 0: target is MarginLayoutParams and arg is the image view, animating topMargin. Any other
 * mode: target is AppBarLayout and arg is MaterialShapeDrawable, animating elevation.
 */
class MarginOrProgressUpdater(
    private val target: Any,
    private val arg: Any,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val params = target as ViewGroup.MarginLayoutParams
                val view = arg as View
                params.topMargin = animator.animatedValue as Int
                (view as AppCompatImageView).layoutParams = params
            }

            else -> {
                val appBarLayout = target as AppBarLayout
                val shadowDrawable = arg as MaterialShapeDrawable
                val progress = animator.animatedValue as Float
                shadowDrawable.setElevation(progress)
                val backgroundDrawable = appBarLayout.statusBarForeground
                // The bar background takes the same elevation only when it is a MaterialShapeDrawable.
                // Other backgrounds keep theirs.
                if (backgroundDrawable is MaterialShapeDrawable) {
                    backgroundDrawable.setElevation(progress)
                }
                (AppBarLayout::class.java.getDeclaredField("liftOnScrollListeners").apply { isAccessible = true }.get(appBarLayout) as List<AppBarLayout.LiftOnScrollListener>).forEach {
                    it.onUpdate(progress, shadowDrawable.resolvedTintColor)
                }
            }

        }
    }
}
