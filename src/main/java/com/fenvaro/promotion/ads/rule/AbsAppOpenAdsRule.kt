/*
 * Tries app-open ad units in three tiers. loadHighQualityAds falls to loadCommonQualityAds, which
 * falls to loadLowQualityAds, whenever a tier's unit id is empty or loadAd reports failure through
 * its onFailure lambda. Subclasses supply the unit ids for each source and do the actual loading
 * in loadAd, which also receives the caller's callback. This class sets loadingHighQuality when
 * the high tier starts and clears it only when the low tier gives up, so a second high-quality
 * call is ignored while a chain runs. Only the low tier reports failure to the callback.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import net.fenvaro.android.xmlparser.application.AbstractApplication
import ads.LoadCallback

import provider.FullScreenAdProvider

abstract class AbsAppOpenAdsRule : FullScreenAdProvider {

    private val tag = AbsAppOpenAdsRule::class.java.simpleName
    open fun getTag() = tag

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

    /**
     * Backs isReady; this class only reads it.
     */
    var ready = false
    override fun isReady() = ready

    var loadingHighQuality = false
    override fun isLoadingHighQuality() = loadingHighQuality


    fun loadLowQualityAds(context: Context, source: Int, callback: LoadCallback<Unit>?) {
        getLowQualityAdUnitId(context, source).let {
            when {
                // An empty id ends the chain: the flag is cleared so the next high-quality load
                // can start, and the callback receives the failure.
                TextUtils.isEmpty(it) -> {
                    if (initApplicationAds(context)) {
                        Log.i(getTag(), "Low quality AdUnitId is empty")
                    }
                    loadingHighQuality = false
                    callback?.onFailure("AdUnitId is empty")
                }
                else -> loadAd(context, it, callback) { exception ->
                    if (initApplicationAds(context)) {
                        Log.i(getTag(), "Load low quality failed")
                        Log.i(getTag(), exception)
                    }
                    // A failed load ends the chain the same way and passes the exception text on.
                    loadingHighQuality = false
                    callback?.onFailure(exception)
                }
            }
        }
    }

    fun loadHighQualityAds(context: Context, source: Int, callback: LoadCallback<Unit>?) {
        // The flag is set before any id lookup, so a call made while a chain is still running
        // returns here.
        if (loadingHighQuality) return
        loadingHighQuality = true
        getHighQualityAdUnitId(context, source).let {
            when {
                TextUtils.isEmpty(it) -> {
                    // An empty high-tier id goes straight to the common tier without reporting
                    // anything.
                    initApplicationAds(context)
                    loadCommonQualityAds(context, source, callback)
                }
                else -> loadAd(context, it, callback) { exception ->
                    if (initApplicationAds(context)) {
                        Log.i(getTag(), "Load high quality failed")
                        Log.i(getTag(), exception)
                    }
                    // A high-tier failure is not reported; the chain continues with the common
                    // tier.
                    loadCommonQualityAds(context, source, callback)
                }
            }
        }
    }

    fun loadCommonQualityAds(context: Context, source: Int, callback: LoadCallback<Unit>?) {
        getCommonQualityAdUnitId(context, source).let {
            when {
                TextUtils.isEmpty(it) -> {
                    if (initApplicationAds(context)) {
                        Log.i(getTag(), "Common quality AdUnitId is empty")
                    }
                    // With no common id, the last tier is tried.
                    loadLowQualityAds(context, source, callback)
                }
                else -> loadAd(context, it, callback) { exception ->
                    if (initApplicationAds(context)) {
                        Log.i(getTag(), "Load common quality failed")
                        Log.i(getTag(), exception)
                    }
                    loadLowQualityAds(context, source, callback)
                }
            }
        }
    }

    /**
     * An empty string from any of these id getters means that tier has no unit and is skipped.
     */
    abstract fun getLowQualityAdUnitId(context: Context, source: Int): String

    abstract fun getHighQualityAdUnitId(context: Context, source: Int): String

    abstract fun getCommonQualityAdUnitId(context: Context, source: Int): String

    /**
     * The chain only advances when an implementation calls onFailure; any success reporting
     * through callback is left to the implementation.
     */
    abstract fun loadAd(
        context: Context,
        adUnitId: String,
        callback: LoadCallback<Unit>?,
        onFailure: (String) -> Unit
    )

    override fun clear() {
    }
}
