package q0;

import android.animation.ValueAnimator;

import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment;

import kotlin.jvm.internal.Ref;

/**
 * The app's own merged helper: an animator's update step, chosen by mode. Mode 1: a media grid's
 * fast scroll bar slides sideways by the animated value, out of sight at the bar's (signed) width.
 */
public final class AnimatorUpdateTask implements ValueAnimator.AnimatorUpdateListener {
    private final Object target;
    private final Ref.IntRef width;
    private final int mode;

    public AnimatorUpdateTask(Object target, Ref.IntRef width, int mode) {
        this.target = target;
        this.width = width;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (mode == 1) {
            BaseMediaFragment fragment = (BaseMediaFragment) target;
            fragment.mScrollBarLayout.setTranslationX((Float) animator.getAnimatedValue());
        }
    }
}
