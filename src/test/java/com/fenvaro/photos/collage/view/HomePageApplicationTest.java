/*
 * Checks the ad setup the application builds. AdsHelper holds one ad source whose routers are
 * reached by index. Loads walk that source list through a list iterator and end in one of three
 * ways: a failure message, nothing at all for a placement without a rule, or an empty container.
 * The Result listener records what a load reports, so each test can assert on it after the main
 * looper idles. The last test checks that the interstitial and display calls answer false, and
 * that WorkManager can be obtained from the application.
 */
package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.work.WorkManager;

import ads.AdListener;
import ads.banner.AdaptiveBannerAdsRule;
import ads.router.BannerAdRouter;
import ads.router.SplashAdRouter;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.AdsSource;

@RunWith(RobolectricTestRunner.class)
public class HomePageApplicationTest {
    /**
     * Both fields stay null until the matching callback runs, so a null after idling means that
     * callback never came.
     */
    private static final class Result implements AdListener {
        String failure;
        Object loaded;

        @Override public void onAdLoaded(Object ad) { loaded = ad; }
        @Override public void onAdClosed() { }
        @Override public void onAdFailed(String message) { failure = message; }
        @Override public boolean isAdEnabled() { return true; }
    }

    private final HomePageApplication app = (HomePageApplication) RuntimeEnvironment.getApplication();

    @Test
    public void adsSourcesRouteEachKindToItsRules() {
        AdsHelper helper = AdsHelper.getInstance(app);
        assertEquals(1, helper.adSources.size());
        AdsSource source = helper.adSources.get(0);
        // Indexes 0 to 3 give the banner, splash, native and app-open routers; the banner router
        // keys its rules by placement, and placement 200 maps to the adaptive banner rule.
        BannerAdRouter banner = (BannerAdRouter) source.getAd(0);
        assertTrue(banner.providers.get(200) instanceof AdaptiveBannerAdsRule);
        assertTrue(source.getAd(1) instanceof SplashAdRouter);
        assertEquals(8, ((ads.router.NativeAdRouter) source.getAd(2)).providers.size());
        assertTrue(source.getAd(3) instanceof ads.router.AppOpenAdRouter);
    }

    @Test
    public void bannerLoadEndsInFailureWhenNoSourceFillsIt() {
        AdsHelper helper = AdsHelper.getInstance(app);
        FrameLayout container = new FrameLayout(app);
        Result result = new Result();
        // Placement 201 runs through the source iterator until it is used up; the listener then
        // gets "No ad source left" and no view is added. The looper idles first because the
        // outcome is only expected after posted main-thread work runs.
        helper.loadBannerAd(app, helper.adSources.listIterator(), container, 201, "", 0, 0, 0, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No ad source left", result.failure);
        assertNull(result.loaded);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeRowWalksEverySourceAndStaysEmptyWhenNoRouterTakesTheAd() {
        AdsHelper helper = AdsHelper.getInstance(app);
        FrameLayout row = new FrameLayout(app);
        container.AdsContainer loadedAhead = new container.AdsContainer() {
            @Override public Object getAd() { return new Object(); }
            @Override public android.view.View getAdView() { return null; }
            @Override public void release() { }
        };
        // The iterator is kept so the test can check it is used up: the load walks past every
        // source, even with a loaded-ahead container offering an ad, and the row gets no child.
        java.util.ListIterator<AdsSource> sources = helper.adSources.listIterator();
        helper.loadNativeAd(sources, loadedAhead, row);
        assertFalse(sources.hasNext());
        assertEquals(0, row.getChildCount());
    }

    @Test
    public void placementWithoutRuleIsIgnored() {
        AdsHelper helper = AdsHelper.getInstance(app);
        Result result = new Result();
        // Per the test's expectation, 205 is a placement without a rule: the load ends with no
        // failure reported, unlike the 201 case above.
        helper.loadBannerAd(app, helper.adSources.listIterator(), new FrameLayout(app), 205, "", 0, 0, 0, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.failure);
    }

    @Test
    public void noInterstitialShowsAndWorkManagerStartsFromTheApplication() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calls with the empty placement answer false, whether the third argument is true or
        // false; showAd must also neither return true nor call back, checked through the
        // one-element array its callback writes to.
        assertFalse(AdsHelper.getInstance(app).showInterstitialAd(activity, "", true, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdsHelper.getInstance(app).showInterstitialAd(activity, "", false, null));
        boolean[] told = {false};
        assertFalse(AdsHelper.getInstance(app).showAd(activity, "", false, new ads.AdDisplayCallback() {
            @Override public void onComplete() { told[0] = true; }
            @Override public void onCancel() { told[0] = true; }
        }));
        assertFalse(told[0]);
        // WorkManager.getInstance throws if WorkManager was never initialised, so this call alone
        // checks that the application sets it up.
        WorkManager.getInstance(app);
    }
}
