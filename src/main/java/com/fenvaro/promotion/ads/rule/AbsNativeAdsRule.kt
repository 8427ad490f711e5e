/*
 * Loads a native ad into an optional ViewGroup by trying up to three ad unit ids, high, common,
 * then low, through the subclass's loadAd. An empty id or an onFail call moves to the next tier
 * with the same source, scenario, AdChoices placement, close icon, group and callback. The level
 * can change along the way, because onFail hands back a new one. When the low tier is empty or
 * fails, the group is taken out of pendingGroups and the callback gets onError. There is no
 * loading flag here, so nothing in this class stops two chains from running at once.
 */
package com.fenvaro.promotion.ads.rule

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import net.fenvaro.android.xmlparser.application.AbstractApplication
import db.AdsCallback
import provider.NativeAdProvider

abstract class AbsNativeAdsRule : NativeAdProvider {
    private val tag = AbsNativeAdsRule::class.java.simpleName
    /**
     * The log calls below read the private tag field directly, so overriding getTag does not
     * change the tag they log under.
     */
    open fun getTag(): String? = tag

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

    val adCache = LinkedHashMap<Any, Any>()
    /**
     * A group is removed from here when a chain ends without an ad; nothing in this class removes
     * it after a successful load.
     */
    val pendingGroups = LinkedHashSet<ViewGroup>()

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

    final override fun clear() {

    }



    /**
     * onFail carries the error message and a level; the tier methods pass that level on to the
     * next tier instead of the one they were given.
     */
    abstract fun loadAd(
        context: Context,
        group: ViewGroup?,
        adUnitId: String,
        level: Int,
        scenario: String,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        callback: AdsCallback?,
        onFail: (String, Int) -> Unit
    )

    /**
     * Entry point of the chain; each argument except level reaches the lower tiers unchanged.
     */
    fun loadHighQualityAds(
        source: Int,
        level: Int,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        context: Context,
        group: ViewGroup?,
        callback: AdsCallback?,
        scenario: String
    ) {
        getHighAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                // The return value is ignored; this only notifies AbstractApplication before falling
                // through.
                handleAppContext(context)
                loadCommonQualityAds(
                    source,
                    level,
                    adChoicesPlacement,
                    closeIconRes,
                    context,
                    group,
                    callback,
                    scenario
                )
            } else {
                loadAd(
                    context,
                    group,
                    it,
                    level,
                    scenario,
                    adChoicesPlacement,
                    closeIconRes,
                    callback
                ) { msg, level ->
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load high quality failed")
                        Log.i(tag, msg)
                    }
                    // Here level is the lambda's parameter, which shadows the method's own. For
                    // example, a call with level 1 whose high load fails and reports 2 asks the
                    // common tier for level 2.
                    loadCommonQualityAds(
                        source,
                        level,
                        adChoicesPlacement,
                        closeIconRes,
                        context,
                        group,
                        callback,
                        scenario
                    )
                }
            }
        }
    }

    fun loadCommonQualityAds(
        source: Int,
        level: Int,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        context: Context,
        group: ViewGroup?,
        callback: AdsCallback?,
        scenario: String
    ) {
        getCommonAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                if (handleAppContext(context)) {
                    Log.i(tag, "Common quality AdUnitId is empty")
                }
                loadLowQualityAds(
                    source,
                    level,
                    adChoicesPlacement,
                    closeIconRes,
                    context,
                    group,
                    callback,
                    scenario
                )
            } else {
                loadAd(
                    context,
                    group,
                    it,
                    level,
                    scenario,
                    adChoicesPlacement,
                    closeIconRes,
                    callback
                ) { msg, level ->
                    if (handleAppContext(context)) {
                        Log.i(tag, "Load Common quality failed")
                        Log.i(tag, msg)
                    }
                    // As in the high tier, the low tier gets the level that this failure reported.
                    loadLowQualityAds(
                        source,
                        level,
                        adChoicesPlacement,
                        closeIconRes,
                        context,
                        group,
                        callback,
                        scenario
                    )
                }
            }
        }
    }

    /**
     * Final tier: whether the id is empty or the load fails, the group leaves pendingGroups and
     * the caller hears onError. The level that a failure reports here is not used.
     */
    fun loadLowQualityAds(
        source: Int,
        level: Int,
        adChoicesPlacement: Int,
        closeIconRes: Int,
        context: Context,
        group: ViewGroup?,
        callback: AdsCallback?,
        scenario: String
    ) {
        getLowAdUnitId(context, source).let {
            if (TextUtils.isEmpty(it)) {
                handleAppContext(context)
                // A group that was never added, or a null group, just skips the removal.
                if (pendingGroups.contains(group)) {
                    pendingGroups.remove(group)
                }
                // With every id empty, the caller sees only this fixed message and none of the
                // earlier tiers' reasons.
                callback?.onError("AdUnitId is empty")
            } else {
                loadAd(
                    context,
                    group,
                    it,
                    level,
                    scenario,
                    adChoicesPlacement,
                    closeIconRes,
                    callback
                ) { msg, level ->
                    handleAppContext(context)
                    if (pendingGroups.contains(group)) {
                        pendingGroups.remove(group)
                    }
                    callback?.onError(msg)
                }
            }
        }
    }

}
