/*
 * Loads an app-open ad by trying the high, common and low ad unit ids in turn through the
 * subclass's loadAd, moving down when an id is empty or onFail fires. loadHighQualityAds guards
 * the chain with the loading flag, so a call made while a chain is in progress returns at once
 * without notifying its handler. It adapts the caller's VideoAdsHandler into the VideoAdsCallback
 * that the tiers pass on. The flag falls when an ad loads or when the low tier is empty or fails.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.fenvaro.promotion.ads.helper.AdsHelper.VideoAdsHandler
import net.fenvaro.android.xmlparser.application.AbstractApplication
import db.VideoAdsCallback
import provider.AppOpenAdProvider

abstract class AbsVideoAdsRule : AppOpenAdProvider {
    open val tag = AbsVideoAdsRule::class.java.simpleName

    /**
     * If loadAd reports neither a load nor a failure, this stays true and every later
     * loadHighQualityAds call is dropped.
     */
    private var loading: Boolean = false

    /**
     * 获取高优先级AdUnitId值
     */
    abstract fun getHighAdUnitId(context: Context, source: Int): String

    /**
     * 获取较高优先级AdUnitId值，备用
     */
    abstract fun getCommonAdUnitId(context: Context, source: Int): String

    /**
     * 获取低优先级AdUnitId值,再次备用
     */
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



    abstract fun loadAd(
        context: Context,
        adUnitId: String,
        callback: VideoAdsCallback?,
        onFail: (String) -> Unit
    )

    fun loadHighQualityAds(
        context: Context,
        source: Int,
        callback: VideoAdsHandler?
    ) {
        if (loading) return
        this.loading = true
        // A loaded ad ends the chain too: the flag is cleared before the handler hears of it.
        val chainCallback = object : VideoAdsCallback {
            override fun onLoaded(ad: Any?) {
                loading = false
                callback?.onLoaded(ad)
            }

            // Errors are forwarded without clearing the flag; only the low tier's failure paths
            // clear it.
            override fun onError(message: String) {
                callback?.onError(message)
            }
        }
        getHighAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                handleAppContext(context)
                loadCommonQualityAds(context, source, chainCallback)
            } else {
                // The wrapped handler is the VideoAdsCallback that each tier hands to loadAd.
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
     * This can also be called directly with a plain VideoAdsCallback, which skips the guard and
     * leaves the flag unchanged unless the low tier ends the chain.
     */
    fun loadCommonQualityAds(
        context: Context,
        source: Int,
        callback: VideoAdsCallback?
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

    fun loadLowQualityAds(
        context: Context,
        source: Int,
        callback: VideoAdsCallback?
    ) {
        getLowAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                this.loading = false
                if (handleAppContext(context)) {
                    Log.i(tag, "Low quality AdUnitId is empty")
                }
                callback?.onError("AdUnitId is empty")
            } else {
                // The flag is cleared before the handler is told, so a handler that retries from
                // onError gets past the guard. If all three loads fail, the caller gets only the
                // low tier's message.
                loadAd(context, it, callback) {
                    loading = false
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load low quality failed")
                        Log.i(tag, it)
                    }
                    callback?.onError(it)
                }
            }
        }
    }

}
