package provider

import android.content.Context
import android.view.ViewGroup
import com.fenvaro.promotion.ads.helper.AdsHelper
import container.AdsContainer

/** A native ad rule behind one placement id of a NativeAdRouter. */
interface NativeAdProvider {
    /** Loads an ad into adsContainer; closeIconRes is the close icon to show on it. */
    fun loadAd(
        context: Context, source: Int, adsContainer: ViewGroup, adScenario: String, adType: Int,
        closeIconRes: Int, listener: AdsHelper.LoadListener?
    )

    /** Loads count ads ahead, handed to the listener as they arrive. */
    fun preload(
        context: Context, source: Int, adType: Int, adScenario: String, count: Int,
        listener: AdsHelper.PreloadListener?
    )

    /** Binds an ad loaded ahead into the view; false when it can't. */
    fun canRecycle(adsContainer: AdsContainer, adsContainerView: ViewGroup?): Boolean

    fun release(adsContainer: ViewGroup?)

    fun clear()
}
