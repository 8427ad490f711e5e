/*
 * Checks that animateReset on a DismissFrameLayout brings both its stored mTranslationY and its
 * view translation back to 0.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DismissAnimatorsTest {
    @Test
    public void resetAnimationDragsTheFrameBackToItsStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DismissFrameLayout frame = new DismissFrameLayout(activity);
        frame.setMTranslationY(-100f);
        frame.setTranslationY(-50f);

        frame.animateReset();
        // 600 ms of main-looper time lets the reset animation run to its end before the values are
        // read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals(0f, frame.getMTranslationY(), 0f);
        assertEquals(0f, frame.getTranslationY(), 0f);
    }
}
