/*
 * Maps an input fraction to a value from a table of evenly spaced samples by blending the two
 * samples around the input; inputs at or beyond 0 or 1 return 0 or 1 directly.
 */
package animation;

import android.view.animation.Interpolator;

import androidx.appcompat.widget.Lerp;

public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0f) return 1.0f;
        if (input <= 0.0f) return 0.0f;

        // Five values give step 0.25, so input 0.6 picks position 2, quantized 0.5 and weight 0.4;
        // the min keeps position + 1 inside the array.
        final int position = Math.min((int) (input * (this.values.length - 1)), this.values.length - 2);
        final float quantized = position * this.step;
        final float difference = input - quantized;
        final float weight = difference / this.step;

        return Lerp.lerp(this.values[position + 1], this.values[position], weight, this.values[position]);
    }
}
