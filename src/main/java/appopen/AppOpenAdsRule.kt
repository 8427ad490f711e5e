package appopen

import android.app.Activity
import android.app.Application
import android.content.Context
import app.ads2.AdCompletionListener
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.rule.AbsVideoAdsRule
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import db.VideoAdsCallback
import net.fenvaro.android.xmlparser.application.AbstractApplication

/** Rule 400: loads one rewarded video through the unit tiers and keeps it until it is shown. */
class AppOpenAdsRule : AbsVideoAdsRule() {
    private var ad: RewardedAd? = null

    private fun key(context: Context, source: Int, type: Int): String {
        val application = context.applicationContext
        return if (application is Application && application is AbstractApplication) application.getAdsKey(source, type) else ""
    }

    override fun getHighAdUnitId(context: Context, source: Int) = key(context, source, 4001)
    override fun getCommonAdUnitId(context: Context, source: Int) = key(context, source, 4002)
    override fun getLowAdUnitId(context: Context, source: Int) = key(context, source, 4003)

    override fun loadAd(context: Context, adUnitId: String, callback: VideoAdsCallback?, onFail: (String) -> Unit) {
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                this@AppOpenAdsRule.ad = ad
                callback?.onLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                onFail(error.toString())
            }
        })
    }

    override fun load(context: Context, loadPosition: Int, callback: AdsHelper.AppOpenLoadCallback?) {
        loadHighQualityAds(context, loadPosition, object : AdsHelper.VideoAdsHandler {
            override fun onLoaded(ad: Any?) {
                callback?.onAdLoaded(ad)
            }

            override fun onError(message: String) {
                callback?.onAdFailedToLoad(message)
            }
        })
    }

    override fun isLoaded() = ad != null

    /** Shows the loaded video once; the listener hears the reward and the dismissal. */
    override fun show(activity: Activity?, callback: AdCompletionListener?): Boolean {
        val shown = ad ?: return false
        if (activity == null) return false
        ad = null
        shown.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                callback?.onAdShowed()
            }

            override fun onAdDismissedFullScreenContent() {
                callback?.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                callback?.onAdDismissed()
            }
        })
        shown.show(activity) { callback?.onUserEarnedReward() }
        return true
    }

    override fun clear() {
        ad = null
    }
}
