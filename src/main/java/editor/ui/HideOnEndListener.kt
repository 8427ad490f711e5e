package editor.ui

import android.animation.Animator
import android.view.View
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Once the animation ends, hides the activity's float layout
 * through the fragment's callback, if one is set.
 */
class HideOnEndListener(val fragment: MultipleEditFragment) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        run {
            // With no callback set, the layout stays visible after the animation.
            if (fragment.callback != null) {
                val cb = fragment.callback as PhotoEditorActivity.FloatFragmentCallback
                cb.activity.categoryContainer.visibility = View.GONE
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}

    /**
     * Nothing here; Animator.cancel() still reaches onAnimationEnd, which hides the layout.
     */
    override fun onAnimationCancel(animator: Animator) {}
}
