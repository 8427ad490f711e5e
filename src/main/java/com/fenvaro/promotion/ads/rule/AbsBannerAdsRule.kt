/*
 * Loads a banner into a given ViewGroup with a three-tier fallback: high quality, then common,
 * then low. It moves to the next tier when that tier's unit id is empty or loadAdInto calls its
 * onFailure lambda. Each getXAdUnit returns both a unit id and a view. That returned view, not the
 * one passed in, is what gets loaded and what is handed to the next tier. bannerViews maps each
 * host ViewGroup to its AdsContainer, and loadingViews tracks hosts with a load in flight. This
 * class only removes entries from them, on final failure or in clear. createCloseView builds a
 * close-icon row wired to the listener.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import click.ClickAdapterPlus

import com.google.android.gms.ads.AdView

import ads.AdListener
import net.fenvaro.android.xmlparser.application.AbstractApplication

import container.AdsContainer

import provider.BannerAdProvider

import java.lang.ref.WeakReference

abstract class AbsBannerAdsRule : BannerAdProvider {

    private val tag = AbsBannerAdsRule::class.java.simpleName
    open fun getTag() = tag

    /**
     * Keeps insertion order, so clear releases the containers in the order they were added.
     */
    val bannerViews = LinkedHashMap<ViewGroup, AdsContainer>()
    /**
     * A host leaves this set when the low tier fails, or in clear.
     */
    val loadingViews = LinkedHashSet<ViewGroup>()

    // Notifies the application; the result is always false, so the logs below stay off
    fun initApplicationAds(context: Context): Boolean {
        val applicationContext = context.applicationContext
        if (applicationContext is Application) {
            if (applicationContext is AbstractApplication) {
                applicationContext.initAds()
            }
        }
        return false
    }

    fun loadLowQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        bannerBackgroundRes: Int,
        adCloseIcon: Int,
        adCloseIconPadding: Int,
        callback: AdListener?
    ) {
        val pair = getLowQualityAdUnit(context, adView, source)
        val adUnitId = pair.first
        val newView = pair.second
        when {
            // The low tier ends the chain: whether the id is empty or the load fails, the host
            // leaves loadingViews and the callback receives the failure text.
            TextUtils.isEmpty(adUnitId) -> {
                initApplicationAds(context)
                if (loadingViews.contains(viewGroup)) {
                    loadingViews.remove(viewGroup)
                }
                callback?.onAdFailed("AdUnitId is empty")
            }
            else -> loadAdInto(
                viewGroup,
                newView,
                bannerBackgroundRes,
                adCloseIcon,
                adCloseIconPadding,
                callback
            ) { exception ->
                initApplicationAds(context)
                if (loadingViews.contains(viewGroup)) {
                    loadingViews.remove(viewGroup)
                }
                callback?.onAdFailed(exception)
            }
        }
    }

    fun loadHighQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: AdView,
        bannerBackgroundRes: Int,
        adCloseIcon: Int,
        adCloseIconPadding: Int,
        callback: AdListener?
    ) {
        // No loading flag is checked here, so each call starts its own chain. Only the high tier
        // requires an AdView, and the newView returned here is what the common tier receives.
        val pair = getHighQualityAdUnit(context, adView, source)
        val adUnitId = pair.first
        val newView = pair.second
        when {
            TextUtils.isEmpty(adUnitId) -> {
                initApplicationAds(context)
                // An empty high-tier id goes to the common tier without reporting anything.
                loadCommonQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newView,
                    bannerBackgroundRes,
                    adCloseIcon,
                    adCloseIconPadding,
                    callback
                )
            }
            else -> loadAdInto(
                viewGroup,
                newView,
                bannerBackgroundRes,
                adCloseIcon,
                adCloseIconPadding,
                callback
            ) { exception ->
                if (initApplicationAds(context)) {
                    Log.i(getTag(), "Load high quality failed")
                    Log.i(getTag(), exception)
                }
                // The failure is passed down rather than reported, and the same newView is offered
                // to the common tier.
                loadCommonQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newView,
                    bannerBackgroundRes,
                    adCloseIcon,
                    adCloseIconPadding,
                    callback
                )
            }
        }
    }

    fun loadCommonQualityBanner(
        context: Context,
        source: Int,
        viewGroup: ViewGroup,
        adView: View,
        bannerBackgroundRes: Int,
        adCloseIcon: Int,
        adCloseIconPadding: Int,
        callback: AdListener?
    ) {
        val pair = getCommonQualityAdUnit(context, adView, source)
        val adUnitId = pair.first
        val newView = pair.second
        when {
            TextUtils.isEmpty(adUnitId) -> {
                if (initApplicationAds(context)) {
                    Log.i(getTag(), "Common quality AdUnitId is empty")
                }
                // With no common id, the low tier is tried using the view this tier returned.
                loadLowQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newView,
                    bannerBackgroundRes,
                    adCloseIcon,
                    adCloseIconPadding,
                    callback
                )
            }
            else -> loadAdInto(
                viewGroup,
                newView,
                bannerBackgroundRes,
                adCloseIcon,
                adCloseIconPadding,
                callback
            ) { exception ->
                if (initApplicationAds(context)) {
                    Log.i(getTag(), "Load common quality failed")
                    Log.i(getTag(), exception)
                }
                loadLowQualityBanner(
                    context,
                    source,
                    viewGroup,
                    newView,
                    bannerBackgroundRes,
                    adCloseIcon,
                    adCloseIconPadding,
                    callback
                )
            }
        }
    }

    /**
     * Each returns the unit id, where empty means skip this tier, plus the view to load or pass
     * down.
     */
    abstract fun getLowQualityAdUnit(context: Context, adView: View, source: Int): Pair<String, View>

    abstract fun getCommonQualityAdUnit(context: Context, adView: View, source: Int): Pair<String, View>

    abstract fun getHighQualityAdUnit(context: Context, adView: AdView, source: Int): Pair<String, View>

    /**
     * The chain only advances when an implementation calls onFailure; any success reporting
     * through callback is left to the implementation.
     */
    abstract fun loadAdInto(
        viewGroup: ViewGroup,
        adView: View,
        bannerBackgroundRes: Int,
        adCloseIcon: Int,
        adCloseIconPadding: Int,
        callback: AdListener?,
        onFailure: (String) -> Unit
    )

    override fun clear() {
        // loadingViews is emptied first. Then each container is released before its host's child
        // views are removed, and the map is cleared last.
        loadingViews.clear()
        bannerViews.forEach { (viewGroup, adsContainer) ->
            adsContainer.release()
            viewGroup.removeAllViews()
        }
        bannerViews.clear()
    }

    companion object {
        @JvmStatic
        fun createCloseView(
            context: Context,
            adCloseIcon: Int,
            adCloseIconPadding: Int,
            callback: AdListener?
        ): WeakReference<LinearLayout> {
            // A full-width, wrap-height row that holds only the close icon.
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            val imageView =
                ImageView(context).apply {
                    setImageResource(adCloseIcon)
                    // Equal padding on all four sides enlarges the clickable area around the icon.
                    setPadding(
                        adCloseIconPadding,
                        adCloseIconPadding,
                        adCloseIconPadding,
                        adCloseIconPadding
                    )
                }
            layout.removeAllViews()
            layout.addView(
                imageView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // END places the icon at the trailing edge of the full-width row.
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            )
            // The caller's listener, which may be null, is passed to ClickAdapterPlus as is.
            imageView.setOnClickListener(
                ClickAdapterPlus(
                    callback,
                    6
                )
            )
            // The returned reference also keeps the layout strongly reachable, so get() stays
            // valid while callers hold it; callers should still keep a strong reference.
            return object : WeakReference<LinearLayout>(layout) {
                private val strongLayout = layout
            }
        }
    }
}
