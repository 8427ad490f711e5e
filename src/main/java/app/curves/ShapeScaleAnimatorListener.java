/*
 * Animates a shape view by moving and resizing it away from its base bounds in proportion to the
 * animator's current value.
 */
package app.curves;

import android.animation.ValueAnimator;

import com.fenvaro.cutout.view.ShapeView;

import java.text.DecimalFormat;

public final class ShapeScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShapeView view;
    public final DecimalFormat format;

    public final float translateX, translateY, sizeDeltaX, sizeDeltaY;

    public ShapeScaleAnimatorListener(ShapeView shapeView, DecimalFormat decimalFormat,
            float translateDeltaX, float translateDeltaY,
            float sizeDeltaX, float sizeDeltaY) {
        view = shapeView;
        format = decimalFormat;

        translateX = translateDeltaX;
        translateY = translateDeltaY;
        this.sizeDeltaX = sizeDeltaX;
        this.sizeDeltaY = sizeDeltaY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float scaling = (Float) animation.getAnimatedValue();
        format.format(scaling);

        // Each bound is its base value minus delta times scaling. With baseWidth 200, sizeDeltaX
        // 50 and scaling 0.33, the width is 200 minus 16.5, truncated to 183, while X and Y stay
        // fractional.
        view.updateShape(
                (view.baseX - translateX * scaling),
                (view.baseY - translateY * scaling),
                (int) (view.baseWidth - sizeDeltaX * scaling),
                (int) (view.baseHeight - sizeDeltaY * scaling)
        );
    }
}
