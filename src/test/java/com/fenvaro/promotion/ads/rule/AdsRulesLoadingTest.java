/*
 * Robolectric tests with two stub ad rules whose loadAd counts its calls and reports success at
 * once to any non-null callback. Each test loads twice in a row and expects two loadAd calls, so a
 * finished load must not stop the next one. The interstitial test also checks that the rule no
 * longer reports loading between the two loads.
 */
package com.fenvaro.promotion.ads.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads2.AdCompletionListener;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import db.FunctionClassDescriptor;
import db.VideoAdsCallback;
import interstitial.InterstitialAdsRule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsRulesLoadingTest {
    /** A video rule whose high tier loads its ad at once. */
    private static final class LoadingVideoRule extends AbsVideoAdsRule {
        /**
         * Counts loadAd calls, read by the video test.
         */
        int loads;

        /**
         * The high tier returns a fixed unit id, which is the tier loadHighQualityAds is driven
         * through.
         */
        @Override public String getHighAdUnitId(Context context, int source) { return "high"; }
        @Override public String getCommonAdUnitId(Context context, int source) { return ""; }
        @Override public String getLowAdUnitId(Context context, int source) { return ""; }

        @Override
        public void loadAd(Context context, String adUnitId, VideoAdsCallback callback, Function1<? super String, Unit> onFail) {
            loads++;
            // Reports the load as succeeded straight away, before loadAd returns.
            if (callback != null) callback.onLoaded("ad");
        }

        /**
         * The remaining members are inert, so only the loadAd path affects the count.
         */
        @Override public void load(Context context, int loadPosition, AdsHelper.AppOpenLoadCallback callback) { }
        @Override public boolean isLoaded() { return false; }
        @Override public boolean show(Activity activity, AdCompletionListener callback) { return false; }
        @Override public void clear() { }
    }

    /** An interstitial rule whose high tier loads at once and whose ad is shown at once. */
    private static final class LoadingInterstitialRule extends InterstitialAdsRule {
        /**
         * Counts loadAd calls, read by the interstitial test.
         */
        int loads;

        LoadingInterstitialRule() {
            super(1, 2, 3);
        }

        @Override public String getHighAdUnitId(Context context, int source) { return "high"; }

        @Override
        public void loadAd(Context context, String adUnitId, FunctionClassDescriptor<Unit> callback, Function1<? super String, Unit> onFail) {
            loads++;
            // Success is reported synchronously with Unit as the loaded value.
            if (callback != null) callback.onLoaded(Unit.INSTANCE);
        }
    }

    @Test
    public void videoRuleLoadsAgainAfterASuccessfulLoad() {
        Application app = RuntimeEnvironment.getApplication();
        LoadingVideoRule rule = new LoadingVideoRule();
        rule.loadHighQualityAds(app, 0, null);
        rule.loadHighQualityAds(app, 0, null);
        // Both calls reached loadAd, so the first successful load did not block the second.
        assertEquals(2, rule.loads);
    }

    @Test
    public void interstitialRuleLoadsAgainAfterASuccessfulLoad() {
        Application app = RuntimeEnvironment.getApplication();
        LoadingInterstitialRule rule = new LoadingInterstitialRule();
        rule.load(app, 0, null);
        // The synchronous success has already cleared the loading state.
        assertFalse(rule.isLoading());
        rule.load(app, 0, null);
        assertEquals(2, rule.loads);
    }
}
