/*
 * Drives the downward move of bottomContainer2 from animated values. When a frame's value equals
 * that container's height, it places bottomFragmentContainer fully below by its own height. It
 * then starts a second animator that moves that container from its height back up to 0, with
 * TranslationUpdateListener moving it and SlideAnimationListener handling start and end.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;

public final class SlideUpAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoEditorActivity activity;
    public final Fragment fragment;

    public SlideUpAnimator(PhotoEditorActivity PhotoEditorActivity,
                    Fragment fragment1) {
        activity = PhotoEditorActivity;
        fragment = fragment1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (Float) valueAnimator.getAnimatedValue();
        activity.bottomContainer2.setTranslationY(f);
        // The chained slide starts only on a frame whose value equals the height exactly; frames
        // short of it only move bottomContainer2.
        if (f == activity.bottomContainer2.getHeight() * 1.0f) {
            activity.bottomFragmentContainer.setAlpha(1.0f);
            activity.bottomFragmentContainer.setTranslationY(activity.bottomFragmentContainer.getHeight());
            float totalDistance = activity.bottomFragmentContainer.getHeight() * 1.0f;
            ValueAnimator upAnimator =
                ValueAnimator.ofFloat(totalDistance, 0.0f);
            // Duration in milliseconds equals the distance in pixels; for example, a 600 px tall
            // container slides up in 600 ms.
            upAnimator.setDuration((int) totalDistance);
            upAnimator.addUpdateListener(new TranslationUpdateListener(this));
            upAnimator.addListener(new SlideAnimationListener(this));
            upAnimator.start();
        }
    }
}
