/*
 * Declares what an interstitial provider offers its router: loading for a position with a load
 * callback, status queries, showing directly or inside an activity's layout with a show callback,
 * and clearing.
 */
package provider

import android.app.Activity
import android.content.Context
import callback.AdShowCallback
import com.fenvaro.promotion.ads.helper.AdsHelper

/** An interstitial rule behind one placement id of a FullScreenAdRouter. */
interface FullScreenAdProvider {
    fun load(context: Context, loadPosition: Int, callback: AdsHelper.FullScreenLoadCallback?)
    fun canLoad(context: Context): Boolean
    fun isLoaded(): Boolean
    fun isReady(): Boolean
    fun isLoadingHighQuality(): Boolean
    fun show()
    fun showInLayout(activity: Activity, callback: AdShowCallback?)
    fun clear()
}
