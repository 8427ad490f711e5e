/*
 * Gives an animator a listener whose start and end callbacks, in their isReverse forms, do
 * nothing.
 */
package editor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class NoOpAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse) {
    }

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {
    }
}
