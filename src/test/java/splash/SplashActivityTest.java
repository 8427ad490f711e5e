/*
 * Checks that the launch screen caps its terms box. The text is replaced with 60 lines after
 * create() and before start, the activity is made visible and the main looper drained, and then
 * the box, measured without limit, must be taller than the dimension
 * promotion_term_of_service_height while its layout height equals it.
 */
package splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.photos.collage.view.LaunchActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** A terms text taller than the box is capped at promotion_term_of_service_height (and scrolls). */
    @Test
    public void termsBoxIsCapped() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).create();
        LaunchActivity splash = controller.get();
        TextView terms = splash.findViewById(R.id.splash_terms_text);
        // new char[60] holds 60 NUL characters, so replacing each gives 60 copies of the line.
        terms.setText(new String(new char[60]).replace("\0", "Terms of service line.\n"));
        controller.start().resume().visible();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int cap = splash.getResources().getDimensionPixelSize(R.dimen.promotion_term_of_service_height);
        // A measure spec of 0 is UNSPECIFIED, so the box measures to its full content rather than
        // to its cap.
        splash.termsScrollView.measure(0, 0);
        assertTrue(splash.termsScrollView.getMeasuredHeight() > cap);
        assertEquals(cap, splash.termsScrollView.getLayoutParams().height);
    }
}
