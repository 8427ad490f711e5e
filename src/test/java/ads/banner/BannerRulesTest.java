/*
 * Runs the adaptive banner rule under Robolectric with an application that gives an ad unit key
 * for every request. One test loads a banner whose requests all fail and checks that the listener
 * gets a failure and no ad, and that the loading set and the container end empty. The other checks
 * the adaptive sizes for a narrow and a wide width against a height bound taken from the screen.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fenvaro.photos.collage.view.HomePageApplication;
import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.AdListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = BannerRulesTest.KeyedApplication.class)
public class BannerRulesTest {
    /** An application that has an ad unit key for every placement and type. */
    public static class KeyedApplication extends HomePageApplication {
        /**
         * The key depends only on the type, e.g. unit-2 for type 2; the source is ignored.
         */
        @Override
        public String getAdsKey(int source, int type) {
            return "unit-" + type;
        }
    }

    private static final class Result implements AdListener {
        String failure;
        Object loaded;

        @Override public void onAdLoaded(Object ad) { loaded = ad; }
        @Override public void onAdClosed() { }
        @Override public void onAdFailed(String message) { failure = message; }
        @Override public boolean isAdEnabled() { return true; }
    }

    @Test
    public void everyTierFailsThenTheLowTiersErrorIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        AdaptiveBannerAdsRule rule = new AdaptiveBannerAdsRule();
        FrameLayout container = new FrameLayout(app);
        Result result = new Result();
        // The container is registered as loading before any request has been answered, which the
        // next assertion checks while the looper is still paused.
        rule.loadBanner(app, 0, container, "", 0, 0, 0, result);
        assertTrue(rule.getLoadingViews().contains(container));
        // Draining the main looper lets every queued request fail and the rule report its final
        // error before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.failure, result.failure.contains("Code: 3"));
        assertNull(result.loaded);
        assertTrue(rule.getLoadingViews().isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adaptiveHeightFollowsTheWidthWithinTheScreenBound() {
        Application app = RuntimeEnvironment.getApplication();
        AdaptiveBannerAdsRule rule = new AdaptiveBannerAdsRule();
        // The bound is the screen height in dp times 0.15, capped at 90; e.g. a 640dp screen gives
        // min(90, 96) = 90.
        int screenDp = Math.round(app.getResources().getDisplayMetrics().heightPixels / app.getResources().getDisplayMetrics().density);
        int bound = Math.min(90, Math.round(screenDp * 0.15f));
        AdSize narrow = rule.getAdSize(app, 320);
        assertEquals(320, narrow.getWidth());
        // The bound is first limited to 50 and then raised to at least 50, so the expected height
        // for width 320 is 50 whatever the bound is.
        assertEquals(Math.max(Math.min(50, bound), 50), narrow.getHeight());
        AdSize wide = rule.getAdSize(app, 728);
        assertEquals(Math.max(Math.min(90, bound), 50), wide.getHeight());
        assertTrue(wide.d);
    }
}
