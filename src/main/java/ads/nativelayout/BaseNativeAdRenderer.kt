/*
 * Loads native ads through the Google Mobile Ads AdLoader and renders them into a caller's
 * ViewGroup. The context-based loadAd checks whether ads are switched on, registers the container
 * in pendingGroups and hands off to loadHighQualityAds. The unit-id-based loadAd builds an
 * AdLoader: NativeAdListener handles failures and clicks, and NativeAdLoadedListener handles
 * results. When an ad arrives, NativeAdLoadedListener claims the container from pendingGroups,
 * stores a NativeAdHolder in adCache and calls renderNativeAd, which inflates the subclass's
 * layout and fills it through bindNativeAdView. release clears both pieces of state, so an ad that
 * arrives after release is destroyed instead of shown.
 */
package ads.nativelayout

import android.app.Application
import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.rule.AbsNativeAdsRule
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import android.util.Log
import net.fenvaro.android.xmlparser.application.AbstractApplication
import db.AdsCallback
import container.AdsContainer
import container.AdsContainer as AdsTracker
import ads.holder.NativeAdHolder

/**
 * Subclasses supply the layout through getLayoutForRating and may override asset binding, layout
 * params and AdChoices placement. Preloading, loading, recycling and release are final here.
 */
abstract class BaseNativeAdRenderer : AbsNativeAdsRule() {

    /**
     * Final and empty, so no subclass can add preloading, and the listener is never called from
     * here.
     */
    final override fun preload(
        context: Context,
        source: Int,
        adType: Int,
        adScenario: String,
        maxAdViews: Int,
        listener: AdsHelper.PreloadListener?
    ){
        // Native ads are not preloaded here
    }

    /**
     * When ads are switched off, the listener gets onResult(null) and the container is never
     * registered, so no later result can render into it.
     */
    final override fun loadAd(context: Context, source: Int, adsContainer: ViewGroup, adScenario: String, adType: Int, maxAdViews: Int, listener: AdsHelper.LoadListener?) {
        val application = context.applicationContext
        if (application is Application) {
            // Only an AbstractApplication can switch ads off. Any other Application type goes on to
            // load.
            if (application is AbstractApplication && !application.isAdsEnabled) {
                listener?.onResult(null)
                return
            }
        }
        // The container must be registered before the request starts, because
        // NativeAdLoadedListener only renders into containers it can remove from this set.
        pendingGroups.add(adsContainer)
        loadHighQualityAds(source, 1, maxAdViews, adType, context, adsContainer, listener, adScenario)
    }

    /**
     * Each call builds a new AdLoader and sends one request with a default AdRequest.
     * loadTimeoutMs is not enforced here; it is only handed to errorHandler when loading fails.
     */
    final override fun loadAd(context: Context, adsContainer: ViewGroup?, adUnitId: String, loadTimeoutMs: Int, adScenario: String, adType: Int, maxAdViews: Int, listener: AdsCallback?, errorHandler: (String, Int) -> Unit) {
        // Video creatives start muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

        // Subclasses move the AdChoices marker by overriding getAdChoicesPlacement.
        val adChoicesPlacement = getAdChoicesPlacement()

        val nativeAdOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(adChoicesPlacement)
            .build()

        val adListener = NativeAdListener(listener, errorHandler, loadTimeoutMs)

        val adLoadedListener = NativeAdLoadedListener(adsContainer, this, maxAdViews, listener)

        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(adLoadedListener)
            .withAdListener(adListener)
            .withNativeAdOptions(nativeAdOptions)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Returns false for every container, so this rule never reports one as recyclable.
     */
    final override fun canRecycle(adsContainer: AdsContainer, adsContainerView: ViewGroup?): Boolean {
        return false
    }

    /**
     * A null container is ignored. Dropping the container from pendingGroups first makes a load
     * still in flight destroy its ad on arrival. Then any cached holder is released, the container
     * is emptied and its cache entry is removed. A second call finds neither entry and does
     * nothing.
     */
    final override fun release(adsContainer: ViewGroup?) {
        if (adsContainer == null) return
        if (pendingGroups.contains(adsContainer)) {
            pendingGroups.remove(adsContainer)
        }

        val container = adCache[adsContainer]
        if (container != null) {
            (container as AdsTracker).release()
            adsContainer.removeAllViews()
            adCache.remove(adsContainer)
        }
    }

    /**
     * The media aspect ratio (the "rating") defaults to 1.0f without media and drops to 0.0f when
     * reading it throws. The result then selects the layout through getLayoutForRating.
     */
    fun renderNativeAd(adsContainer: ViewGroup, nativeAd: NativeAd, adsContainer2: AdsTracker, adIconRes: Int, closeClickListener: AdsCallback?){
        val vc: MediaContent? = nativeAd.mediaContent
        // For example, an ad with 16:9 media yields about 1.78, and square media yields 1.0;
        // getLayoutForRating decides which layout each value selects.
        var starRating = 1.0f

        if (vc != null) {
            try {
                starRating = vc.aspectRatio
            } catch (ignored: RemoteException) {
                Log.e(getTag(), "", ignored)
                starRating = 0.0f
            }
        }

        val context = adsContainer.context
        val adView = NativeAdView(context)
        adView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.promotion_native_ads_bg_color))
        // createLayoutParams defaults to full width and content height; subclasses may override
        // it.
        adView.layoutParams = createLayoutParams()

        // Inflating with adView as parent but attachToRoot false gives the root view params from
        // adView before it is added as adView's only child.
        adView.addView(LayoutInflater.from(context).inflate(getLayoutForRating(starRating), adView, false))

        val closeImageView = adView.findViewById<ImageView>(R.id.ads_close_image_view)
        // An adIconRes of 0 means no close icon, so the view is hidden. A tap on the icon reports
        // onAdClicked to closeClickListener, the same callback that NativeAdListener uses for ad
        // clicks.
        if (adIconRes != 0) {
            closeImageView?.visibility = View.VISIBLE
            closeImageView?.setImageResource(adIconRes)
            closeImageView?.setOnClickListener { closeClickListener?.onAdClicked() }
        } else {
            closeImageView?.visibility = View.GONE
        }

        // Binding happens before the view is attached, so the assets are in place when it first
        // appears.
        bindNativeAdView(nativeAd, adView)

        // With a callback, shouldShow decides whether the container's content is replaced, and
        // onAdReady fires with the holder either way. Without a callback, the ad is always shown.
        if (closeClickListener != null) {
            if (closeClickListener.shouldShow()) {
                adsContainer.removeAllViews()
                adsContainer.addView(adView)
            }
            closeClickListener.onAdReady(adsContainer2)
        } else{
            adsContainer.removeAllViews()
            adsContainer.addView(adView)
        }
    }

    /**
     * Looks up the asset views by id and registers them on adView, then shows each one with its
     * asset or hides it when the asset is null. Ids the layout lacks are skipped through the
     * null-safe calls.
     */
    open fun bindNativeAdView(nativeAd: NativeAd, adView: NativeAdView){
        val mediaViewParent: FrameLayout? = adView.findViewById(R.id.ads_media_view_layout)
        if (mediaViewParent != null) {
            // A new MediaView replaces whatever the placeholder held, so binding the same layout
            // again does not stack MediaViews.
            val mediaView = MediaView(adView.context)
            mediaViewParent.removeAllViews()
            mediaViewParent.addView(mediaView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            adView.mediaView = mediaView
        }

        val headlineView = adView.findViewById<TextView>(R.id.ads_headline_text_view)
        val bodyView = adView.findViewById<TextView>(R.id.ads_body_text_view)
        val callToActionButton = adView.findViewById<View>(R.id.ads_call_to_action_button)
        val advertiserTextView = adView.findViewById<TextView>(R.id.ads_advertiser_text_view)
        val adAppIconImageView = adView.findViewById<ImageView>(R.id.ads_app_icon_image_view)

        adView.headlineView = headlineView
        adView.bodyView = bodyView
        adView.callToActionView = callToActionButton
        adView.iconView = adAppIconImageView
        adView.advertiserView = advertiserTextView

        // Missing text and icon assets use GONE, so neighbouring views close the gap. The
        // call-to-action and advertiser views use INVISIBLE and keep their space.
        adView.headlineView?.run {
            if (nativeAd.headline != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.headline
            } else {
                visibility = View.GONE
            }
        }

        // Missing media makes the placeholder INVISIBLE rather than GONE, so the layout's media
        // area keeps its size.
        if (adView.mediaView != null) {
            if (nativeAd.mediaContent != null) {
                mediaViewParent?.visibility = View.VISIBLE
                // CENTER_CROP fills the media box and crops the edges that do not fit.
                adView.mediaView!!.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                adView.mediaView!!.setMediaContent(nativeAd.mediaContent!!)
            } else {
                mediaViewParent?.visibility = View.INVISIBLE
            }
        }

        adView.bodyView?.run {
            if (nativeAd.body != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.body
            } else {
                visibility = View.GONE
            }
        }

        adView.callToActionView?.run {
            if (nativeAd.callToAction != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.callToAction
            } else {
                visibility = View.INVISIBLE
            }
        }

        adView.iconView?.run {
            val variant = nativeAd.icon
            val icon = variant?.drawable

            // The icon is shown only when both the image and its drawable are present.
            if (variant != null && icon != null) {
                visibility = View.VISIBLE
                (this as ImageView).setImageDrawable(icon)
            } else {
                visibility = View.GONE
            }
        }

        adView.starRatingView?.run {
            if (nativeAd.starRating != null) {
                visibility = View.VISIBLE
                (this as RatingBar).rating = nativeAd.starRating!!.toFloat()
            } else {
                visibility = View.GONE
            }
        }

        adView.advertiserView?.run {
            if (nativeAd.advertiser != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.advertiser
            } else {
                visibility = View.INVISIBLE
            }
        }
        // setNativeAd comes last, after every asset view is registered, so the SDK sees the
        // complete set of views for this ad.
        adView.setNativeAd(nativeAd)
    }

    open fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns an empty string when the application is not an AbstractApplication.
     */
    fun getAdsKey(context: Context, source: Int, sourceType: Int): String {
        val application = context.applicationContext
        var adUnitId = ""
        if (application is Application) {
            if (application is AbstractApplication) {
                adUnitId = application.getAdsKey(source, sourceType)
            }
        }
        return adUnitId
    }

    /**
     * Maps the media aspect ratio computed in renderNativeAd to a layout resource id, which is
     * inflated into a NativeAdView.
     */
    abstract fun getLayoutForRating(starRating: Float): Int
    /**
     * The value goes to NativeAdOptions.setAdChoicesPlacement; override it to move the AdChoices
     * marker.
     */
    open fun getAdChoicesPlacement(): Int {
        return 2
    }

    /**
     * A failed load reports the error text together with the timeout given at construction. Clicks
     * go to listener, which may be null.
     */
    class NativeAdListener(private val listener: AdsCallback?,
                           private val errorHandler: (String, Int) -> Unit,
                           private val timeout: Int
    ): AdListener() {
        /**
         * The error's string form and the timeout go to errorHandler; listener hears nothing about
         * the failure.
         */
        override fun onAdFailedToLoad(error: LoadAdError) {
            errorHandler.invoke(error.toString(), timeout)
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }
    }

    /**
     * Renders each loaded ad into its container, unless the container was released meanwhile;
     * closeIconRes is the close icon to show on it.
     */
    class NativeAdLoadedListener(
        private val adsContainer: ViewGroup?,
        private val renderer: BaseNativeAdRenderer,
        private val closeIconRes: Int,
        private val listener: AdsCallback?
    ) : NativeAd.OnNativeAdLoadedListener {
        /**
         * pendingGroups.remove both checks and uses up the registration, so a null container, a
         * released one or a second ad for the same container ends in destroy. If adCache already
         * held a tracker for the container, put returns it, and it is released before the new
         * holder takes its place.
         */
        override fun onNativeAdLoaded(ad: NativeAd) {
            if (adsContainer == null || !renderer.pendingGroups.remove(adsContainer)) {
                ad.destroy()
                return
            }
            val holder = NativeAdHolder(ad)
            (renderer.adCache.put(adsContainer, holder) as? AdsTracker)?.release()
            renderer.renderNativeAd(adsContainer, ad, holder, closeIconRes, listener)
        }
    }
}
