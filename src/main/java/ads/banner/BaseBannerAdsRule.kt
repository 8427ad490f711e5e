/*
 * Drives the banner life cycle shared by the size-specific rules. loadBanner creates a muted
 * AdView sized by the subclass's getAdSize and marks the container as loading. loadAdInto then
 * requests an ad and installs BaseBannerAdListener. When the load finishes, that listener reads
 * the inherited loadingViews and bannerViews maps to decide whether the ad is shown, replaces an
 * older banner or is destroyed. showIn and destroyBanner act later on the same maps.
 */
package ads.banner

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.fenvaro.promotion.ads.rule.AbsBannerAdsRule
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import net.fenvaro.android.xmlparser.application.AbstractApplication
import ads.AdListener as BannerAdCallback
import ads.holder.AdViewHolder
import java.lang.ref.WeakReference

abstract class BaseBannerAdsRule : AbsBannerAdsRule() {

    companion object {
        private fun attachAd(
            rule: BaseBannerAdsRule,
            viewGroup: ViewGroup,
            adView: View,
            layoutColor: Int,
            closeLayout: Int,
            closeId: Int,
            viewHolder: AdViewHolder,
            adListener: BannerAdCallback?
        ) {
            // With a callback, the callback hears about the holder first, and the view is attached
            // only if isAdEnabled is true. The holder stays in bannerViews either way, so showIn
            // can attach it later. Without a callback the view is always attached.
            adListener?.let {
                it.onAdLoaded(viewHolder)
                if (it.isAdEnabled) {
                    rule.attachAdView(viewGroup, adView, layoutColor, closeLayout, closeId,it)
                }
            } ?: rule.attachAdView(viewGroup, adView, layoutColor, closeLayout, closeId,null)
        }

        /**
         * Ads are centred in FrameLayout and LinearLayout, and centred horizontally in
         * RelativeLayout. Any other container type gets null, and callers then add the view with
         * that container's default parameters.
         */
        private fun createLayoutParams(viewGroup: ViewGroup): ViewGroup.MarginLayoutParams? {
            var layoutParams: ViewGroup.MarginLayoutParams? = null
            when (viewGroup) {
                is FrameLayout -> {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                }
                is LinearLayout -> {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                }
                is RelativeLayout -> {
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }
            return layoutParams
        }
    }

    fun attachAdView(
        viewGroup: ViewGroup,
        adView: View,
        layoutColor: Int,
        closeLayout: Int,
        closeId: Int,
        adListener: BannerAdCallback?
    ) {
        viewGroup.setBackgroundColor(layoutColor)
        if (closeLayout != 0) {
            // A non-null close view must be a LinearLayout, as the cast assumes. A null result
            // falls back to adding the ad directly.
            val view = createCloseView(adView.context, closeLayout, closeId, adListener).get()
            view?.let {
                (it as LinearLayout).apply {
                    // The ad's current parent is emptied first because a view can belong to only
                    // one parent. This removes every child of that parent, not only the ad.
                    val vp = adView.parent as? ViewGroup
                    vp?.let { v -> v.removeAllViews() }
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.CENTER
                    addView(adView, layoutParams)
                }
                // In every branch the container is emptied and then gets exactly one child: the
                // close wrapper here, the bare ad elsewhere.
                viewGroup.removeAllViews()
                val layoutParams = createLayoutParams(viewGroup)
                layoutParams?.let { param ->
                    viewGroup.addView(it, param)
                } ?: viewGroup.addView(it)
            } ?: run {
                viewGroup.removeAllViews()
                val layoutParams = createLayoutParams(viewGroup)
                layoutParams?.let { layoutParam ->
                    viewGroup.addView(adView, layoutParam)
                } ?: viewGroup.addView(adView)
            }
        } else {
            viewGroup.removeAllViews()
            val layoutParams = createLayoutParams(viewGroup)
            layoutParams?.let { param ->
                viewGroup.addView(adView, param)
            } ?: viewGroup.addView(adView)
        }
    }

    /**
     * Resolves the ad unit key for [source] and [type]. An AdView that already has an ad unit
     * is destroyed and replaced by a new muted one.
     */
    fun prepareAdPair(context: Context, adView: View, source: Int, type: Int): Pair<String, View> {
        // The key stays empty unless the application is an AbstractApplication, which is asked for
        // it by source and type.
        val application = context.applicationContext
        var adKey = ""
        if (application is Application) {
            if (application is AbstractApplication) {
                adKey = application.getAdsKey(source, type)
            }
        }
        // Precondition: adView must be an AdView, or this cast throws ClassCastException.
        val currentAdView = adView as AdView
        // A view that already has an ad unit never gets a second one. It is destroyed, and a fresh
        // muted view sized for the screen width is returned, so callers must continue with the
        // returned view.
        if (!TextUtils.isEmpty(currentAdView.adUnitId)) {
            currentAdView.destroy()
            val baseAdView = AdView(context)
            baseAdView.adSize = getAdSize(context, Int.MIN_VALUE)
            baseAdView.videoController.mute(true)
            // An empty key leaves the ad unit unset, yet the pair is still returned with that
            // empty key.
            if (!TextUtils.isEmpty(adKey)) {
                baseAdView.adUnitId = adKey
            }
            return Pair(adKey, baseAdView)
        }
        if (!TextUtils.isEmpty(adKey)) {
            currentAdView.adUnitId = adKey
        }
        return Pair(adKey, adView)
    }

    override fun loadBanner(
        context: Context,
        layoutColor: Int,
        viewGroup: ViewGroup,
        scenario: String,
        closeLayout: Int,
        closeId: Int,
        scenarioFlag: Int,
        callback: BannerAdCallback
    ) {
        val application = context.applicationContext
        if (application is Application) {
            if (application is AbstractApplication) {
                // Disabled ads are reported as onAdLoaded(null), and nothing is registered or
                // requested.
                if (!application.isAdsEnabled) {
                    callback.onAdLoaded(null)
                    return
                }
            }
        }
        val adView = AdView(context)
        adView.adSize = getAdSize(context, Int.MIN_VALUE)
        adView.videoController.mute(true)
        // Registering the container as loading before the request lets BaseBannerAdListener accept
        // the result. Without it, the loaded ad would be destroyed.
        loadingViews.add(viewGroup)
        loadHighQualityBanner(
            context,
            layoutColor,
            viewGroup,
            adView,
            closeLayout,
            closeId,
            scenarioFlag,
            callback
        )
    }

    /**
     * Puts the banner loaded for the container back into it, as attached after its load.
     */
    override fun showIn(viewGroup: ViewGroup) {
        // Does nothing when no banner is stored for the container. Colour 0 gives a transparent
        // background and no close wrapper, so a banner first shown with a close layout returns
        // without it.
        bannerViews[viewGroup]?.getAdView()?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            attachAdView(viewGroup, it, 0, 0, 0, null)
        }
    }

    override fun destroyBanner(viewGroup: ViewGroup) {
        // With the container gone from loadingViews and bannerViews, a load that finishes later is
        // destroyed by the listener instead of attached.
        if (loadingViews.contains(viewGroup)) {
            loadingViews.remove(viewGroup)
        }
        val container = bannerViews[viewGroup]
        // Only a container with a stored banner is cleared; one still loading keeps its current
        // children.
        container?.let { con ->
            con.release()
            viewGroup.removeAllViews()
            bannerViews.remove(viewGroup)
        }
    }

    override fun loadAdInto(
        viewGroup: ViewGroup,
        adView: View,
        layoutColor: Int,
        closeLayout: Int,
        closeId: Int,
        adListener: BannerAdCallback?,
        onFailed: (error: String) -> Unit
    ) {
        (adView as? AdView)?.apply {
            // A view that is not an AdView is ignored, and onFailed is not called. The container
            // is held weakly so a pending load does not keep it alive.
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
            val weakReference = WeakReference(viewGroup)
            this.adListener = BaseBannerAdListener(weakReference,adView,this@BaseBannerAdsRule,layoutColor,closeLayout,closeId,adListener,onFailed)
        }
    }

    abstract fun getAdSize(context: Context, widthSize: Int): AdSize

    /**
     * Handles the callbacks of one load and chooses the ad's fate from the router's two maps.
     */
    class BaseBannerAdListener(
        private val reference:WeakReference<ViewGroup>,
        private val adView: View,
        private val router:BaseBannerAdsRule,
        private val layoutColor:Int,
        private val closeLayout:Int,
        private val closeId:Int,
        private val adRouter:BannerAdCallback?,
        private val onFailed:(error:String)->Unit
    ):AdListener(){
        override fun onAdFailedToLoad(error: LoadAdError) {
            // Gets the load ad error.
            val adError = error.toString()
            // The maps are left unchanged on failure, so the container stays in loadingViews.
            onFailed(adError)
        }

        override fun onAdLoaded() {
            val viewGroup = reference.get()
            // The container was garbage collected, so the ad has nowhere to go and is destroyed.
            if (viewGroup == null) {
                (adView as AdView).apply {
                    destroy()
                }
                return
            }
            // Reload: a banner is already stored, so the new holder replaces it, and the old ad is
            // released unless it is the same view.
            if (router.bannerViews.containsKey(viewGroup)) {
                val container = router.bannerViews[viewGroup]
                router.loadingViews.remove(viewGroup)
                val viewHolder = AdViewHolder(adView as AdView)
                router.bannerViews.put(viewGroup, viewHolder)
                container?.let { con ->
                    if (con.getAdView() != viewHolder.adView) {
                        con.release()
                    }
                }
                attachAd(
                    router,
                    viewGroup,
                    adView,
                    layoutColor,
                    closeLayout,
                    closeId,
                    viewHolder,
                    adRouter
                )
            } else {
                // First load: the container moves from loadingViews to bannerViews. If it is in
                // neither map, destroyBanner ran in the meantime and the ad is destroyed.
                if (router.loadingViews.contains(viewGroup)) {
                    router.loadingViews.remove(viewGroup)
                    val viewHolder = AdViewHolder(adView as AdView)
                    router.bannerViews.put(viewGroup, viewHolder)
                    attachAd(
                        router,
                        viewGroup,
                        adView,
                        layoutColor,
                        closeLayout,
                        closeId,
                        viewHolder,
                        adRouter
                    )
                } else {
                    (adView as AdView).apply {
                        destroy()
                    }
                }
            }
        }
    }
}
