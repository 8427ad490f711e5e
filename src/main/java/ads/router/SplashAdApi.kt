package ads.router

import android.app.Activity
import android.content.Context
import com.fenvaro.promotion.ads.helper.AdsHelper

/**
 * 开屏广告接口
 */
interface SplashAdApi : AdLifecycle {

    /**
     * 加载开屏广告
     */
    fun load(context: Context, placementId: Int, loadPosition: Int, callback: AdsHelper.SplashLoadCallback?)

    /**
     * 开屏广告是否已加载
     */
    fun isLoaded(): Boolean

    /**
     * 开屏广告是否已准备好
     */
    fun isReady(): Boolean

    /**
     * 显示开屏广告
     */
    fun show(activity: Activity, scenario: String, callback: AdsHelper.SplashShowCallback?): Boolean
}
