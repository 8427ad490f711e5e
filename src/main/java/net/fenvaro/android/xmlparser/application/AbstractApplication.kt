package net.fenvaro.android.xmlparser.application

import android.app.Application
import com.google.android.gms.ads.MobileAds

/**
 * The ads application: hands AdsHelper its ad sources (routing tables) and the rules their ad unit
 * keys.
 */
abstract class AbstractApplication : Application() {

    init {
        instance = this
    }

    /** The ad sources, tried in order, each with its routers keyed 0 banner .. 3 app open. */
    abstract fun getAdsSources(): ArrayList<*>

    /**
     * The ad unit key of a placement and type. This build carries no ad unit keys, so every lookup
     * is empty and each rule reports "AdUnitId is empty".
     */
    open fun getAdsKey(source: Int, type: Int): String = ""

    /** Ads stay on: nothing in the app buys them off. */
    open val isAdsEnabled: Boolean
        get() = true

    /** A debuggable build: the game center then opens its test pages. */
    open val isDebug: Boolean
        get() = applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Starts the ad SDK; the rules call it before they try (again) to load. */
    open fun initAds() {
        MobileAds.initialize(this)
    }

    companion object {
        private var instance: AbstractApplication? = null

        /** The running application; the game screens read its debug flag from it. */
        @JvmStatic
        fun getApplication(): Application = instance!!
    }
}
