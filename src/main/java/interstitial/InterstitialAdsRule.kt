/*
 * Keeps at most one loaded interstitial for a placement and hands it out once. loadAd stores a
 * loaded ad in the shared ad field and then signals its descriptor. load passes in a descriptor
 * that forwards either the stored ad or the error message to the splash callback. show takes the
 * ad out of the field before showing it. isLoaded, isReady and clear all work on that same field.
 */
package interstitial

import android.app.Activity
import android.app.Application
import android.content.Context
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.rule.AbsInterstitialAdsRule
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import db.FunctionClassDescriptor
import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * An interstitial rule: loads one interstitial through the high, common and low unit tiers and
 * keeps it until it is shown. The three unit types pick the rule's keys from the application.
 */
abstract class InterstitialAdsRule(
    private val highType: Int, private val commonType: Int, private val lowType: Int
) : AbsInterstitialAdsRule() {
    /**
     * The one loaded, not yet shown ad. It is null before a load succeeds, and again after show
     * takes it or clear drops it.
     */
    private var ad: InterstitialAd? = null

    /**
     * Asks the application for the unit id of a source and unit type. An application that is not
     * an AbstractApplication gives an empty id.
     */
    private fun key(context: Context, source: Int, type: Int): String {
        val application = context.applicationContext
        return if (application is Application && application is AbstractApplication) application.getAdsKey(source, type) else ""
    }

    /**
     * The tiers differ only in the unit type passed on. For DefaultInterstitialAdsRule, source s
     * asks getAdsKey(s, 1001), getAdsKey(s, 1002) and getAdsKey(s, 1003).
     */
    override fun getHighAdUnitId(context: Context, source: Int) = key(context, source, highType)
    override fun getCommonAdUnitId(context: Context, source: Int) = key(context, source, commonType)
    override fun getLowAdUnitId(context: Context, source: Int) = key(context, source, lowType)

    override fun loadAd(
        context: Context, adUnitId: String, callback: FunctionClassDescriptor<Unit>?, onFail: (String) -> Unit
    ) {
        // On success the ad is written into the rule's field before the descriptor hears of it, so
        // a listener that reads the field sees the new ad. On failure the error's text goes to
        // onFail and the field is left alone.
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                this@InterstitialAdsRule.ad = ad
                callback?.onLoaded(Unit)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                onFail(error.toString())
            }
        })
    }

    override fun load(context: Context, loadPosition: Int, callback: AdsHelper.SplashLoadCallback?) {
        // No second load starts while an ad waits to be shown or a load is running, and the
        // callback is told nothing in that case.
        if (ad != null || isLoading()) return
        loadHighQualityAds(context, loadPosition, object : FunctionClassDescriptor<Unit> {
            override fun onLoaded(ad: Unit) {
                // The descriptor's Unit carries no ad, so the callback gets the ad from the stored
                // field instead.
                callback?.onLoaded(this@InterstitialAdsRule.ad)
            }

            override fun onError(message: String) {
                callback?.onError(message)
            }
        })
    }

    override fun isLoaded() = ad != null

    override fun isReady() = ad != null

    /** Shows the loaded interstitial once; false when none is loaded. */
    override fun show(activity: Activity, scenario: String, callback: AdsHelper.SplashShowCallback?): Boolean {
        val shown = ad ?: return false
        // The field is emptied before showing, so a second call returns false at once and a new
        // load may start while this ad is on screen.
        ad = null
        shown.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback?.onAdShowed()
            }

            override fun onAdDismissedFullScreenContent() {
                callback?.onAdDismissed()
            }
        })
        shown.show(activity)
        return true
    }

    override fun clear() {
        ad = null
    }
}
