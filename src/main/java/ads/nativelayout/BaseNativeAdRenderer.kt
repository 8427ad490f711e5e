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
import bc.a3_2
import bc.g0_2
import bc.o3_2
import bc.w2_2
import bc.z2_2
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.promotion.ads.rule.AbsNativeAdsRule
import com.google.android.gms.ads.internal.client.zzfl
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.au
import com.google.android.gms.internal.ads.bu
import com.google.android.gms.internal.ads.fr
import com.google.android.gms.internal.ads.uz
import com.google.android.gms.internal.ads.zzbee
import db.AdsApplication
import db.AdsCallback
import jb.AdsContainer
import ub.b_2
import ub.c_2
import ub.d_2
import ub.g_2
import ub.o
import za.AdsTracker

/**
 * Renders native ads into a caller's container. Subclasses pick the inflated layout through
 * getLayoutForRating and may override bindNativeAdView, createLayoutParams and
 * getAdChoicesPlacement.
 */
abstract class BaseNativeAdRenderer : AbsNativeAdsRule() {

    /**
     * Final and empty, so subclasses cannot add preloading. Native ads are only fetched when
     * loadAd is called.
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

    final override fun loadAd(context: Context, source: Int, adsContainer: ViewGroup, adScenario: String, adType: Int, maxAdViews: Int, listener: AdsHelper.LoadListener) {
        val application = context.applicationContext
        if (application is Application) {
            // Only an AdsApplication can switch ads off. Any other Application type goes on to
            // load.
            if (application is AdsApplication && !application.isAdsEnabled) {
                listener.onResult(null)
                return
            }
        }
        // The container is recorded before loading starts, so release can drop it even if no ad
        // ever arrives.
        pendingGroups.add(adsContainer)
        loadHighQualityAds(source, 1, maxAdViews, adType, context, adsContainer, listener, adScenario)
    }

    /**
     * Each builder step that can throw RemoteException is logged and skipped rather than rethrown.
     * A failure setting options or listeners does not stop the request from being sent.
     */
    final override fun loadAd(context: Context, adsContainer: ViewGroup, adUnitId: String, loadTimeoutMs: Int, adScenario: String, adType: Int, maxAdViews: Int, listener: AdsCallback?, errorHandler: (String, Int) -> Unit) {
        val builder = o.a_2()
        val adRequest2 = o(builder)

        val adChoicesPlacement = getAdChoicesPlacement()

        val adLoaderBuilder = bc.j_2(
            bc.p_2.f.b,
            context,
            adUnitId,
            fr()
        )
        val builder2 = adLoaderBuilder.d(context, false) as g0_2

        try {
            builder2.x0(zzbee(4, false, -1, false, adType, zzfl(adRequest2), false, adChoicesPlacement, 0, false))
        } catch (e: RemoteException) {
            uz.h("Failed to specify native ad options", e)
        }

        // Failures are passed to errorHandler together with loadTimeoutMs. Clicks go to listener.
        val adListener = NativeAdListener(listener, errorHandler, loadTimeoutMs)
        try {
            builder2.J3(o3_2(adListener))
        } catch (e: RemoteException) {
            uz.h("Failed to set AdListener.", e)
        }

        val adLoadedListener = NativeAdLoadedListener(adsContainer, this, maxAdViews, listener)
        try {
            builder2.H2(bu(adLoadedListener))
        } catch (e: RemoteException) {
            uz.h("Failed to add google native ad listener", e)
        }

        // If building the loader fails, a loader around an empty callback is used instead. The
        // load call below then always has something to call.
        val adLoader = try {
            c_2(context, builder2.zze())
        } catch (e: RemoteException) {
            uz.e("Failed to build AdLoader.", e)
            val emptyCallback = a3_2()
            c_2(context, z2_2(emptyCallback))
        }

        val builder3 = d_2.a_2()
        adLoader.a(d_2(builder3))
    }

    /**
     * Always false, so a container is never reused for another ad.
     */
    final override fun canRecycle(adsContainer: AdsContainer, adsContainerView: ViewGroup): Boolean {
        return false
    }

    /**
     * Safe to call for a container that never loaded or was already released. Views are cleared
     * and the cache entry removed only when a cached ad exists.
     */
    final override fun release(adsContainer: ViewGroup) {
        if (pendingGroups.contains(adsContainer)) {
            pendingGroups.remove(adsContainer)
        }

        val container = adCache[adsContainer]
        if (container != null) {
            container.destroy()
            adsContainer.removeAllViews()
            adCache.remove(adsContainer)
        }
    }

    /**
     * The rating defaults to 1.0f when nativeAd.g() is null and drops to 0.0f when reading it
     * throws. The result then selects the layout through getLayoutForRating.
     */
    fun renderNativeAd(adsContainer: ViewGroup, nativeAd: au, adsContainer2: AdsTracker, adIconRes: Int, closeClickListener: AdsCallback?){
        val vc: w2_2? = nativeAd.g()
        var starRating = 1.0f

        if (vc != null) {
            try {
                starRating = vc.a.zze()
            } catch (ignored: RemoteException) {
                uz.e("", ignored)
                starRating = 0.0f
            }
        }

        val context = adsContainer.context
        val adView = NativeAdView(context)
        adView.setBackgroundColor(g0.a_2.d_2.a(context, R.color.promotion_native_ads_bg_color))
        adView.layoutParams = createLayoutParams()

        adView.addView(LayoutInflater.from(context).inflate(getLayoutForRating(starRating), adView, false))

        val closeImageView = adView.findViewById<ImageView>(R.id.ads_close_image_view)
        // An adIconRes of 0 hides the close view. Safe calls allow layouts that have no
        // ads_close_image_view.
        if (adIconRes != 0) {
            closeImageView?.visibility = View.VISIBLE
            closeImageView?.setImageResource(adIconRes)
            closeImageView?.setOnClickListener { closeClickListener?.onAdClicked() }
        } else {
            closeImageView?.visibility = View.GONE
        }

        // Assets are bound before the view is attached to the container.
        bindNativeAdView(nativeAd, adView)

        // With a callback, the view is attached only if shouldShow() is true, but onAdReady is
        // called either way. Without a callback, it is always attached.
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
     * A new MediaView replaces any children of ads_media_view_layout. Missing headline, body, icon
     * and rating collapse to GONE. Missing call-to-action and advertiser stay INVISIBLE, so their
     * space is kept.
     */
    open fun bindNativeAdView(nativeAd: au, adView: NativeAdView){
        val mediaViewParent: FrameLayout? = adView.findViewById(R.id.ads_media_view_layout)
        if (mediaViewParent != null) {
            val mediaView = MediaView(adView.context)
            mediaViewParent.removeAllViews()
            mediaViewParent.addView(mediaView, ViewGroup.LayoutParams(-1, -1))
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

        adView.headlineView?.run {
            if (nativeAd.e() != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.e()
            } else {
                visibility = View.GONE
            }
        }

        if (adView.mediaView != null) {
            if (nativeAd.g() != null) {
                mediaViewParent?.visibility = View.VISIBLE
                adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                adView.mediaView.setMediaContent(nativeAd.g()!!)
            } else {
                // INVISIBLE keeps the media area's space, so the layout height does not change.
                mediaViewParent?.visibility = View.INVISIBLE
            }
        }

        adView.bodyView?.run {
            if (nativeAd.c() != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.c()
            } else {
                visibility = View.GONE
            }
        }

        adView.callToActionView?.run {
            if (nativeAd.d() != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.d()
            } else {
                visibility = View.INVISIBLE
            }
        }

        adView.iconView?.run {
            val variant = nativeAd.c
            val icon = variant?.b

            if (variant != null && icon != null) {
                visibility = View.VISIBLE
                (this as ImageView).setImageDrawable(icon)
            } else {
                visibility = View.GONE
            }
        }

        adView.starRatingView?.run {
            if (nativeAd.i() != null) {
                visibility = View.VISIBLE
                (this as RatingBar).rating = nativeAd.i()!!.toFloat()
            } else {
                visibility = View.GONE
            }
        }

        adView.advertiserView?.run {
            if (nativeAd.b() != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAd.b()
            } else {
                visibility = View.INVISIBLE
            }
        }
        // Called last, after every asset view has been registered on adView.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Full width, with height wrapping the inflated content.
     */
    open fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns an empty string when the application is not an AdsApplication.
     */
    fun getAdsKey(context: Context, source: Int, sourceType: Int): String {
        val application = context.applicationContext
        var adUnitId = ""
        if (application is Application) {
            if (application is AdsApplication) {
                adUnitId = application.getAdsKey(source, sourceType)
            }
        }
        return adUnitId
    }

    abstract fun getLayoutForRating(starRating: Float): Int
    open fun getAdChoicesPlacement(): Int {
        return 2
    }

    /**
     * b reports the error text together with the timeout given at construction. e forwards clicks
     * to listener, which may be null.
     */
    class NativeAdListener(private val listener: AdsCallback?,
                           private val errorHandler: (String, Int) -> Unit,
                           private val timeout: Int
    ): b_2() {
        override fun b(error: g_2) {
            errorHandler.invoke(error.toString(), timeout)
        }

        override fun e() {
            listener?.onAdClicked()
        }
    }
}
