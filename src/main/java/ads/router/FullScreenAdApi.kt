/*
 * Contract for full-screen ads: load by placement, check whether loading is possible, query loaded
 * and ready state, and show either directly or in an activity with a show callback.
 */
package ads.router

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import callback.AdShowCallback

interface FullScreenAdApi : AdLifecycle {

    /**
     * 加载全屏广告
     */
    fun load(context: Context, placementId: Int, loadPosition: Int, callback: AdsHelper.FullScreenLoadCallback?)

    /**
     * 是否可以加载广告
     */
    fun canLoad(context: Context): Boolean

    /**
     * 广告是否已加载
     */
    fun isLoaded(): Boolean

    /**
     * 展示全屏广告
     */
    fun show(): Boolean

    fun isReady(): Boolean

    /**
     * 展示广告
     */
    fun showInLayout(activity: Activity, container: FrameLayout?, callback: AdShowCallback?)
}
