/*
 * Contract for app-open ads: load an ad by placement, check whether one is loaded, then show it in
 * an activity and report completion through the listener.
 */
package ads.router

import android.app.Activity
import android.content.Context
import app.ads2.AdCompletionListener
import com.fenvaro.promotion.ads.helper.AdsHelper

interface AppOpenAdApi : AdLifecycle {
    fun load(context: Context, placementId: Int, loadPosition: Int, callback: AdsHelper.AppOpenLoadCallback?)
    fun isLoaded(): Boolean
    fun show(activity: Activity?, callback: AdCompletionListener?): Boolean
}
