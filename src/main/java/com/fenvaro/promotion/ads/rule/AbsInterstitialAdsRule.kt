/*
 * Tries up to three ad unit ids in order, high then common then low, loading a splash ad through
 * the subclass's loadAd and moving to the next tier when an id is empty or onFail fires.
 * loadHighQualityAds is the entry point: it raises the loading flag and wraps the caller's
 * callback so that a loaded ad clears the flag. The low tier lowers the flag when the chain runs
 * out, and isLoading reports it. Each tier also calls handleAppContext, which calls initAds on the
 * application when it is an AbstractApplication.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import net.fenvaro.android.xmlparser.application.AbstractApplication
import db.FunctionClassDescriptor
import provider.SplashAdProvider

abstract class AbsInterstitialAdsRule : SplashAdProvider {
    open val tag = AbsInterstitialAdsRule::class.java.simpleName
    /**
     * True from the start of loadHighQualityAds until an ad loads or the low tier gives up;
     * outside code reads it only through isLoading.
     */
    private var loading: Boolean = false



    abstract fun getHighAdUnitId(context: Context, source: Int): String
    abstract fun getCommonAdUnitId(context: Context, source: Int): String
    abstract fun getLowAdUnitId(context: Context, source: Int): String


    /**
     * 通知 AbstractApplication；始终返回false，因此调试日志不会输出
     */
    fun handleAppContext(context: Context): Boolean {
        context.applicationContext.let {
            if (it is Application && it is AbstractApplication) {
                it.initAds()
            }
        }
        return false
    }

    /**
     * Subclasses load one ad unit; onFail is the only path from one tier to the next, so a failure
     * that skips it stops the chain at that tier.
     */
    abstract fun loadAd(
        context: Context,
        adUnitId: String,
        callback: FunctionClassDescriptor<Unit>?,
        onFail: (String) -> Unit
    )

    final override fun isLoading() = loading

    fun loadHighQualityAds(
        context: Context,
        source: Int,
        callback: FunctionClassDescriptor<Unit>?
    ) {
        // Set once at the head of the chain. It goes back to false when a tier loads its ad, or
        // when the low tier is empty or fails. There is no guard here, so a call made while
        // loading still starts a new chain.
        this.loading = true
        // Only onLoaded clears the flag; onError is forwarded as it is, so an error reported on
        // this callback does not by itself lower loading.
        val chainCallback = object : FunctionClassDescriptor<Unit> {
            override fun onLoaded(ad: Unit) {
                loading = false
                callback?.onLoaded(ad)
            }

            override fun onError(message: String) {
                callback?.onError(message)
            }
        }
        getHighAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                // The return value is ignored; this only notifies AbstractApplication before falling
                // through.
                handleAppContext(context)
                loadCommonQualityAds(context, source, chainCallback)
            } else {
                loadAd(context, it, chainCallback) {
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load high quality failed")
                        Log.i(tag, it)
                    }
                    loadCommonQualityAds(context, source, chainCallback)
                }
            }
        }
    }

    /**
     * The high tier passes the wrapped callback here; if this is called directly, the flag is not
     * raised and a loaded ad does not change it.
     */
    fun loadCommonQualityAds(
        context: Context,
        source: Int,
        callback: FunctionClassDescriptor<Unit>?
    ) {
        getCommonAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                if (handleAppContext(context)) {
                    Log.i(tag, "Common quality AdUnitId is empty")
                }
                loadLowQualityAds(context, source, callback)
            } else {
                loadAd(context, it, callback) {
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load common quality failed")
                        Log.i(tag, it)
                    }
                    loadLowQualityAds(context, source, callback)
                }
            }
        }

    }

    /**
     * Last tier, where every outcome other than a loaded ad ends the chain. Example: the high id
     * is empty, the common id loads and fails, and the low id is empty: the flag drops to false
     * and the caller gets onError with the fixed empty-id message.
     */
    fun loadLowQualityAds(
        context: Context,
        source: Int,
        callback: FunctionClassDescriptor<Unit>?
    ) {
        getLowAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                if (handleAppContext(context)) {
                    Log.i(tag, "Low quality AdUnitId is empty")
                }
                this.loading = false
                callback?.onError("AdUnitId is empty")
            } else {
                // The low tier's own failure message reaches the caller, not the messages from the
                // earlier tiers.
                loadAd(context, it, callback) { msg ->
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load low quality failed")
                        Log.i(tag, msg)
                    }
                    loading = false
                    callback?.onError(msg)
                }
            }
        }
    }

}
