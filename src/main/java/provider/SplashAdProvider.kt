package provider

import android.app.Activity
import android.content.Context
import com.fenvaro.promotion.ads.helper.AdsHelper

/** A splash rule behind one placement id of a SplashAdRouter. */
interface SplashAdProvider {
    fun load(context: Context, loadPosition: Int, callback: AdsHelper.SplashLoadCallback?)
    fun isLoading(): Boolean
    fun isLoaded(): Boolean
    fun isReady(): Boolean
    fun show(activity: Activity, scenario: String, callback: AdsHelper.SplashShowCallback?): Boolean
    fun clear()
}
