/*
 * Animator listener that, when the animation ends, calls onCancel on the layout's dismiss listener
 * if one is set.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class DismissCancelListener(private val layout: DismissFrameLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.mDismissListener?.onCancel()
    }
}
