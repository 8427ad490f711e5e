package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import ads.AdDisplayCallback
import ads.AdListener
import ads.router.AppOpenAdApi
import ads.router.BannerAdApi
import ads.router.SplashAdApi
import ads.router.NativeAdApi
import callback.AdShowCallback
import container.AdsContainer
import net.fenvaro.android.xmlparser.application.AbstractApplication
import source.AdsSource

/**
 * The app's one way to ads. Each request walks the application's ad sources in order: a source
 * without a router of the asked kind, or whose load fails, hands on to the next; the caller hears
 * the failure once no source is left. Router keys: 0 banner, 1 interstitial, 2 native, 3 app open.
 */
class AdsHelper private constructor(val application: Application) {

    /** The application's ad sources; empty when the application serves none or ads are off. */
    @JvmField
    val adSources: List<AdsSource> =
        (application as? AbstractApplication)?.takeIf { it.isAdsEnabled }?.getAdsSources()
            ?.filterIsInstance<AdsSource>() ?: emptyList()

    /** Whether an app open ad may show when the app comes back to the front. */
    var appOpenAdEnabled = true

    /** Set while the app itself opens another app's activity (camera, picker), so no app open ad shows on return. */
    var openingExternalActivity = false

    /** Native loads into a view; onResult(null) when ads are off. */
    interface LoadListener : db.AdsCallback {
        fun onResult(result: Any?)
    }

    /** Native ads loaded ahead. */
    interface PreloadListener : db.AdsCallback

    /** Interstitial loads. */
    interface FullScreenLoadCallback {
        fun onLoaded(ad: Any?)
        fun onError(error: String)
    }

    /** App open and rewarded loads. */
    interface AppOpenLoadCallback {
        fun onAdLoaded(ad: Any?)
        fun onAdFailedToLoad(errorMsg: String)
    }

    interface SplashLoadCallback {
        fun onLoaded(ad: Any?)
        fun onError(error: String)
    }

    /** The rewarded video rule's own load callback. */
    interface VideoAdsHandler : db.VideoAdsCallback

    interface SplashShowCallback {
        fun onAdShowed()
        fun onAdDismissed()
    }

    /** Loads a banner of [placementId] into [container], trying each source left in [sources]. */
    fun loadBannerAd(
        context: Context, sources: ListIterator<AdsSource>, container: ViewGroup, placementId: Int,
        scenario: String, backgroundRes: Int, closeIcon: Int, closePadding: Int, callback: AdListener?
    ) {
        val router = nextRouter<BannerAdApi>(sources, 0)
        if (router == null) {
            callback?.onAdFailed("No ad source left")
            return
        }
        router.load(context, placementId, sources.previousIndex(), container, scenario, backgroundRes, closeIcon, closePadding,
            object : AdListener {
                override fun onAdLoaded(ad: Any?) {
                    callback?.onAdLoaded(ad)
                }

                override fun onAdClosed() {
                    callback?.onAdClosed()
                }

                override fun onAdFailed(message: String) {
                    loadBannerAd(context, sources, container, placementId, scenario, backgroundRes, closeIcon, closePadding, callback)
                }

                override fun isAdEnabled(): Boolean = callback?.isAdEnabled ?: true
            })
    }

    /** Loads the screen-wide banner (placement 200) into [container] from the first source that fills it. */
    fun loadBannerAd(context: Context, container: ViewGroup) {
        loadBannerAd(context, adSources.listIterator(), container, 200, "", 0, 0, 0, null)
    }

    /** The banner calls of the gallery and AI screens: [loadBannerAd] of placement 200. */
    fun showBannerAd(context: Context, container: ViewGroup) {
        loadBannerAd(context, container)
    }

    fun showBannerAd(container: ViewGroup) {
        loadBannerAd(container.context, container)
    }

    /** Takes the banner out of [container], as [destroyBannerAd]. */
    fun hideBannerAd(activity: Activity, container: ViewGroup?) {
        destroyBannerAd(container)
    }

    /** The AI screens' call for a native ad in [container]: [loadAdLayout]. */
    fun showAd(
        activity: Activity, sources: ListIterator<AdsSource>, container: ViewGroup, placementId: Int,
        scenario: String, loadType: Int, styleType: Int, callback: LoadListener?
    ) {
        loadAdLayout(activity, sources, container, placementId, scenario, loadType, styleType, callback)
    }

    /** Loads a native ad of [placementId] into [container], trying each source left in [sources]. */
    fun loadAdLayout(
        context: Context, sources: ListIterator<AdsSource>, container: ViewGroup, placementId: Int,
        scenario: String, loadType: Int, styleType: Int, callback: LoadListener?
    ) {
        val router = nextRouter<NativeAdApi>(sources, 2)
        if (router == null) {
            callback?.onError("No ad source left")
            return
        }
        router.load(placementId, sources.previousIndex(), loadType, styleType, context, container,
            object : LoadListener {
                override fun onResult(result: Any?) {
                    callback?.onResult(result)
                }

                override fun onAdReady(container: Any?) {
                    callback?.onAdReady(container)
                }

                override fun onError(message: String) {
                    loadAdLayout(context, sources, container, placementId, scenario, loadType, styleType, callback)
                }

                override fun onAdClicked() {
                    callback?.onAdClicked()
                }

                override fun shouldShow(): Boolean = callback?.shouldShow() ?: true
            }, scenario)
    }

    /**
     * Shows [container], a native ad loaded ahead, in [view]: the first source left in [sources]
     * whose native router takes the container shows it; nothing shows when none does.
     */
    fun loadNativeAd(sources: ListIterator<AdsSource>, container: AdsContainer, view: ViewGroup) {
        val router = nextRouter<NativeAdApi>(sources, 2) ?: return
        if (!router.showInView(container, view)) {
            loadNativeAd(sources, container, view)
        }
    }

    /** Loads [num] native ads of [placementId] ahead, trying each source left in [sources]. */
    fun loadAds(
        context: Context, sources: ListIterator<AdsSource>, placementId: Int, num: Int,
        scenario: String, styleType: Int, callback: PreloadListener?
    ) {
        val router = nextRouter<NativeAdApi>(sources, 2)
        if (router == null) {
            callback?.onError("No ad source left")
            return
        }
        router.loadWithScenario(context, placementId, sources.previousIndex(), num, scenario, styleType,
            object : PreloadListener {
                override fun onAdReady(container: Any?) {
                    callback?.onAdReady(container)
                }

                override fun onError(message: String) {
                    loadAds(context, sources, placementId, num, scenario, styleType, callback)
                }

                override fun onAdClicked() {
                    callback?.onAdClicked()
                }

                override fun shouldShow(): Boolean = callback?.shouldShow() ?: true
            })
    }

    /** Loads an app open (or rewarded) ad of [placementId], trying each source left in [sources]. */
    fun showAd(activity: Activity, sources: ListIterator<AdsSource>, placementId: Int, callback: AppOpenLoadCallback?) {
        val router = nextRouter<AppOpenAdApi>(sources, 3)
        if (router == null) {
            callback?.onAdFailedToLoad("No ad source left")
            return
        }
        router.load(activity, placementId, sources.previousIndex(), object : AppOpenLoadCallback {
            override fun onAdLoaded(ad: Any?) {
                callback?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(errorMsg: String) {
                showAd(activity, sources, placementId, callback)
            }
        })
    }

    /**
     * Shows the first ready interstitial (placement 100) of any source. False when none is ready,
     * and then the callback is never told anything, so the caller goes on by itself; with
     * [reload] a load starts so that a later call may show one.
     */
    fun showInterstitialAd(activity: Activity, scenario: String, reload: Boolean, callback: AdShowCallback?): Boolean {
        for (source in adSources) {
            val router = source.getAd(1) as? SplashAdApi ?: continue
            if (router.isReady()) {
                return router.show(activity, scenario, object : SplashShowCallback {
                    override fun onAdShowed() {
                        callback?.onAdShowed()
                    }

                    override fun onAdDismissed() {
                        callback?.onAdDismissed()
                    }
                })
            }
        }
        if (reload) {
            adSources.forEachIndexed { index, source ->
                (source.getAd(1) as? SplashAdApi)?.load(activity, 100, index, null)
            }
        }
        return false
    }

    /**
     * [showInterstitialAd] for callers that wait for the ad: onComplete once it is dismissed. False
     * when none is ready, and then the callback hears nothing.
     */
    fun showAd(activity: Activity, scenario: String, reload: Boolean, callback: AdDisplayCallback?): Boolean =
        showInterstitialAd(activity, scenario, reload, object : AdShowCallback {
            override fun onAdShowed() {}

            override fun onAdDismissed() {
                callback?.onComplete()
            }
        })

    /** Takes the native ad of [placementId] out of [container] in every source. */
    fun hideAd(placementId: Int, container: ViewGroup?) {
        for (source in adSources) {
            (source.getAd(2) as? NativeAdApi)?.destroy(placementId, container)
        }
    }

    /** Takes the banner out of [container]. */
    fun destroyBannerAd(container: ViewGroup?) {
        container?.removeAllViews()
    }

    private inline fun <reified T> nextRouter(sources: ListIterator<AdsSource>, key: Int): T? {
        while (sources.hasNext()) {
            val router = sources.next().getAd(key)
            if (router is T) return router
        }
        return null
    }

    companion object {
        private var instance: AdsHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): AdsHelper {
            return instance?.takeIf { it.application === application }
                ?: AdsHelper(application).also { instance = it }
        }
    }
}
