package provider

import android.app.Activity
import android.content.Context
import app.ads2.AdCompletionListener
import com.fenvaro.promotion.ads.helper.AdsHelper

/** An app open rule behind one placement id of an AppOpenAdRouter. */
interface AppOpenAdProvider {
    fun load(context: Context, loadPosition: Int, callback: AdsHelper.AppOpenLoadCallback?)
    fun isLoaded(): Boolean
    fun show(activity: Activity?, callback: AdCompletionListener?): Boolean
    fun clear()
}
