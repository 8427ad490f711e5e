/*
 * Requests native ads through the Google Mobile Ads AdLoader and binds a loaded NativeAd into a
 * NativeAdView. The AdLoader hands each ad to NativeAdLoadedCallback, which wraps it in a
 * NativeAdHolder for the AdsCallback. The AdListener in loadAd only counts how many ads arrived,
 * and it reports any shortfall through nextWaterFall. canRecycle later fills a NativeAdView's
 * asset views from one ad and registers the ad with that view. Ad unit ids come from getAdsKey,
 * where each tier passes its own type code to the AbstractApplication.
 */
package ads.nativelayout

import android.app.Application
import android.content.Context
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.rule.AbsNativeAdsRule
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import ads.holder.NativeAdHolder
import net.fenvaro.android.xmlparser.application.AbstractApplication
import db.AdsCallback
import container.AdsContainer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions

class AdMobRule : AbsNativeAdsRule() {
    /**
     * Replaced on every loadAd call. The AdListener of a batch reads this field, not its own
     * loader, to decide whether loading has finished, so the listener sees whichever loader was
     * built last.
     */
    var adLoader: AdLoader? = null
    /**
     * Returned by getTag.
     */
    val className: String = AdMobRule::class.java.simpleName

    /**
     * Only an AbstractApplication supplies a key; any other application context leaves id at its
     * initial value.
     */
    fun getAdsKey(context: Context, source: Int, type: Int): String {
        var id = ""
        if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            if (application is AbstractApplication) {
                id = application.getAdsKey(source, type)
            }
        }
        return id
    }

    override fun loadAd(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        scenario: String,
        type: Int,
        adsUnitId: Int,
        listener: AdsHelper.LoadListener?
    ) {

    }

    override fun preload(
        context: Context,
        source: Int,
        type: Int,
        scenario: String,
        adsUnitId: Int,
        preload: AdsHelper.PreloadListener?
    ) {
        // Loading is skipped only when the application is an AbstractApplication reporting ads
        // disabled; any other application still preloads.
        if(context.applicationContext is Application){
            if((context.applicationContext as? AbstractApplication)?.isAdsEnabled == false){
                return
            }
        }
        loadHighQualityAds(source, type, adsUnitId, 0, context, null, preload, scenario)
    }

    override fun loadAd(
        context: Context,
        adView: ViewGroup?,
        adUnitId: String,
        adCount: Int,
        scenario: String,
        type: Int,
        adsUnitId: Int,
        preload: AdsCallback?,
        nextWaterFall: (String, Int) -> Unit
    ) {
        // A zero or negative count returns before any loader is built, so neither the callback nor
        // nextWaterFall ever runs.
        if (adCount <= 0) return
        // [0] = ads loaded so far, [1] = ads still missing after a failure
        val types = arrayOf(0, 0)
        // Video ads start muted.
        val video = VideoOptions.Builder().setStartMuted(true).build()
        // The type argument is reused as the AdChoices placement value.
        val options = NativeAdOptions.Builder().setVideoOptions(video).setAdChoicesPlacement(type).build()

        val callBack = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                // Missing is requested minus loaded so far. For example, with adCount 3 and one ad
                // already loaded, a failure calls nextWaterFall(error text, 2).
                types[1] = adCount - types[0]
                nextWaterFall.invoke(errorCode.toString(), types[1])
            }

            // The SDK calls this once per ad. The shortfall is passed on only after the loader
            // stops loading, with an empty error text. For example, with adCount 3, if loading
            // ends after 2 ads, then nextWaterFall("", 1) is called. If adLoader is null,
            // isLoading counts as false and is treated as finished.
            override fun onAdLoaded() {
                types[0] += 1
                val loader = adLoader
                val isLoading = loader?.isLoading ?: false
                if (!isLoading) {
                    val lastRequest = adCount - types[0]
                    if (lastRequest > 0) {
                        nextWaterFall.invoke("", lastRequest)
                    }
                }
            }

        }
        // The ads themselves reach preload only through this callback; callBack sees the counts
        // and nothing else.
        val nativeAdListener = NativeAdLoadedCallback(preload)

        adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(nativeAdListener)
            .withAdListener(callBack)
            .withNativeAdOptions(options)
            .build()

        // Asks for adCount ads in a single loadAds call on the loader just stored.
        adLoader!!.loadAds(AdRequest.Builder().build(), adCount)
    }

    /**
     * Returns false unless the view is a NativeAdView and the ad is a NativeAd; nothing is
     * changed in that case.
     */
    override fun canRecycle(item: AdsContainer, adView: ViewGroup?): Boolean {
        if (adView is NativeAdView) {
            val nativeAd = item.getAd()
            if (nativeAd is NativeAd) {
                var headlineView: View? = null
                var bodyView: View? = null
                var callToActionView: View? = null
                var iconView: View? = null
                var advertiserView: View? = null
                // The media container is optional. When it exists, its children are replaced by a
                // fresh MediaView that fills it, and that MediaView is registered on the ad view.
                val mediaViewLayout = adView.findViewById<FrameLayout>(R.id.ads_media_view_layout)
                if (mediaViewLayout != null) {
                    val mediaView = MediaView(adView.context).apply {
                        setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        mediaViewLayout.removeAllViews()
                        mediaViewLayout.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                    adView.mediaView = mediaView
                }
                adView.apply {
                    // Any id missing from the inflated layout yields null, so that asset is
                    // registered as null and its binding block below is skipped.
                    headlineView = adView.findViewById(R.id.ads_headline_text_view)
                    bodyView = adView.findViewById(R.id.ads_body_text_view)
                    callToActionView = adView.findViewById(R.id.ads_call_to_action_button)
                    iconView = adView.findViewById(R.id.ads_app_icon_image_view)
                    advertiserView = adView.findViewById(R.id.ads_advertiser_text_view)
                }

                adView.apply {
                    setHeadlineView(headlineView)
                    setBodyView(bodyView)
                    setCallToActionView(callToActionView)
                    setIconView(iconView)
                    setAdvertiserView(advertiserView)
                }

                (adView.headlineView)?.apply {
                    // Headline, body, icon and rating use GONE when their value is absent, which
                    // removes their space. Call-to-action, advertiser and the media container use
                    // INVISIBLE, which keeps their space.
                    if(nativeAd.headline != null){
                        visibility = View.VISIBLE
                        (this as TextView).text = nativeAd.headline
                    } else {
                        visibility = View.GONE
                    }
                }

                (adView.mediaView)?.apply {
                    // Only the media container's visibility changes; the MediaView itself stays in
                    // it.
                    if (nativeAd.mediaContent != null) {
                        mediaViewLayout?.visibility = View.VISIBLE
                        setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        setMediaContent(nativeAd.mediaContent!!)
                    } else {
                        mediaViewLayout?.visibility = View.INVISIBLE
                    }
                }

                (adView.bodyView)?.apply {
                    if(nativeAd.body != null){
                        visibility = View.VISIBLE
                        (this as TextView).text = nativeAd.body
                    } else {
                        visibility = View.GONE
                    }
                }

                (adView.callToActionView)?.apply {
                    if(nativeAd.callToAction != null){
                        visibility = View.VISIBLE
                        (this as TextView).text = nativeAd.callToAction
                    } else {
                        visibility = View.INVISIBLE
                    }
                }

                (adView.iconView)?.apply {
                    val logo = nativeAd.icon
                    val drawable = logo?.drawable

                    // The icon is hidden if either the icon or its drawable is missing.
                    if(logo == null || drawable == null){
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        (this as ImageView).setImageDrawable(drawable)
                    }
                }

                (adView.starRatingView)?.apply {
                    // The star rating view is not looked up in this method, so it is bound only if
                    // it was already registered on the NativeAdView.
                    if( nativeAd.starRating != null){
                        visibility = View.VISIBLE
                        (this as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    } else {
                        visibility = View.GONE
                    }
                }

                (adView.advertiserView)?.apply {
                    if(nativeAd.advertiser != null){
                        visibility = View.VISIBLE
                        (this as TextView).text = nativeAd.advertiser
                    } else {
                        visibility = View.INVISIBLE
                    }
                }

                // Called last, after every asset view is registered and filled, because the SDK
                // ties the ad's clicks and impressions to the views registered at this point.
                adView.setNativeAd(nativeAd)
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    override fun release(adView: ViewGroup?) {
    }

    /**
     * The common, high and low tiers each pass a different type code to getAdsKey. ExitStyle and
     * both medium styles use the same three codes.
     */
    override fun getCommonAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6319)
    }

    override fun getHighAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6320)
    }

    override fun getLowAdUnitId(context: Context, adsUnitId: Int): String {
        return getAdsKey(context, adsUnitId, 6318)
    }

    override fun getTag(): String? {
        return className
    }

    /** Hands each ad loaded ahead to the preload listener, in its own container. */
    class NativeAdLoadedCallback(private val listener: AdsCallback?) : NativeAd.OnNativeAdLoadedListener {
        override fun onNativeAdLoaded(ad: NativeAd) {
            if (listener == null) {
                // With no listener, the ad is destroyed at once and not kept.
                ad.destroy()
            } else {
                listener.onAdReady(NativeAdHolder(ad))
            }
        }
    }
}
