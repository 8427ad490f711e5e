/*
 * Drives MarginOrProgressUpdater and MarginOrAlphaUpdater one frame at a time. Given the app bar
 * and its shadow drawable with mode 1, they set the elevation or alpha and pass it to the bar's
 * lift listeners. Given margin params and a view with mode 0, they move the view's margins.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppBarUpdatersTest {
    /**
     * A fraction of 1 puts the animator at its end value, so a single onAnimationUpdate applies
     * that value, e.g. 6 for ofFloat(0, 6).
     */
    private static ValueAnimator at(ValueAnimator animator) {
        animator.setCurrentFraction(1f);
        return animator;
    }

    @Test
    public void elevationAndAlphaReachTheBarsLiftListeners() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AppBarLayout bar = new AppBarLayout(context);
        List<float[]> heard = new ArrayList<>();
        // Each lift call is recorded as its elevation and color, in call order.
        bar.addLiftOnScrollListener((elevation, color) -> heard.add(new float[]{elevation, color}));
        MaterialShapeDrawable shadow = new MaterialShapeDrawable();
        shadow.setFillColor(ColorStateList.valueOf(0xFF336699));

        new MarginOrProgressUpdater(bar, shadow, 1).onAnimationUpdate(at(ValueAnimator.ofFloat(0f, 6f)));
        assertEquals(6f, shadow.getElevation(), 0f);
        assertEquals(6f, heard.get(0)[0], 0f);

        new MarginOrAlphaUpdater(bar, shadow, 1).onAnimationUpdate(at(ValueAnimator.ofFloat(0f, 128f)));
        assertEquals(128, shadow.getAlpha());
        // Alpha 128 is 0x80, so the listener receives the fill color 0xFF336699 with its alpha
        // byte replaced: 0x80336699.
        assertEquals((float) 0x80336699, heard.get(1)[1], 0f);
    }

    @Test
    public void marginsFollowTheRestoreAnimation() {
        AppCompatImageView image = new AppCompatImageView(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(10, 10);
        new MarginOrAlphaUpdater(params, image, 0).onAnimationUpdate(at(ValueAnimator.ofInt(0, 30)));
        new MarginOrProgressUpdater(params, image, 0).onAnimationUpdate(at(ValueAnimator.ofInt(0, 40)));
        // The alpha updater moved the left margin to 30 and the progress updater moved the top
        // margin to 40, both on params that end up on the image.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).leftMargin);
        assertEquals(40, ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin);
    }
}
