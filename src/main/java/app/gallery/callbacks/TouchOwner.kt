package app.gallery.callbacks

import android.transition.Transition

/** A transition listener that hears only what its subclass overrides. */
abstract class TouchOwner : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
}
