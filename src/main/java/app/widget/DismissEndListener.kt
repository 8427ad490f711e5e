package app.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

class DismissEndListener(
    private val layout: DismissFrameLayout
) : AnimatorListenerAdapter() {
    /**
     * This also runs after cancel(), because a cancelled animator still calls onAnimationEnd.
     */
    override fun onAnimationEnd(animation: Animator) {
        // gesture state value applied once the animation has ended
        layout.mGestureHelper.state = 11
    }
}
