/*
 * Moves bottomContainer2 as the animator runs. When the value reaches that container's height
 * exactly, freeFragmentLayout is shown at full opacity, shifted down by its own height and slid
 * back up to zero over 400 ms.
 */
package editor;

import android.animation.ValueAnimator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class SecondaryPanelAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoEditorActivity activity;

    public SecondaryPanelAnimator(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        this.activity.bottomContainer2.setTranslationY(val);
        // The floats are compared exactly, so the slide-in starts only on an update whose value is
        // exactly the height, such as an end value equal to it.
        if (val == this.activity.bottomContainer2.getHeight() * 1.0f) {
            this.activity.freeFragmentLayout.setAlpha(1.0f);
            this.activity.freeFragmentLayout.setTranslationY(this.activity.freeFragmentLayout.getHeight());
            ValueAnimator va = ValueAnimator.ofFloat((this.activity.freeFragmentLayout.getHeight() * 1.0f),0.0f);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    activity.freeFragmentLayout.setTranslationY(val);
                }
            });
            va.start();
        }
    }
}
