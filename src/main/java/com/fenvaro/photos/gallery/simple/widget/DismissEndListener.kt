/*
 * Animator listener that calls onRestore on the layout's dismiss listener, if one is set, once the
 * animation ends.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissEndListener(private val layout: DismissFrameLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.mDismissListener?.onRestore()
    }

}
