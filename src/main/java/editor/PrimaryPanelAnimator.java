/*
 * Moves bottomContainer2 along with an animator's value. When the value equals that container's
 * height, it makes fifthContainerLayout opaque, pushes it down by its own height and then animates
 * it back to zero translation over 400 ms.
 */
package editor;

import android.animation.ValueAnimator;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class PrimaryPanelAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoEditorActivity activity;

    public PrimaryPanelAnimator(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        this.activity.bottomContainer2.setTranslationY(val);
        // The floats are compared exactly, so the handover runs only if some update's value is
        // exactly the height, for example an end value set to that height.
        if (val == (this.activity.bottomContainer2.getHeight() * 1.0f)) {
            this.activity.fifthContainerLayout.setAlpha(1.0f);
            this.activity.fifthContainerLayout.setTranslationY(this.activity.fifthContainerLayout.getHeight());
            ValueAnimator va = ValueAnimator.ofFloat((this.activity.fifthContainerLayout.getHeight() * 1.0f),0.0f);
            va.setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    activity.fifthContainerLayout.setTranslationY(val);
                }
            });
            va.start();
        }
    }
}
