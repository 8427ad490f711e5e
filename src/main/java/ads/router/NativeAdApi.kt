/*
 * Contract for native ads: load one ad into a wrapper container, preload a number of ads for a
 * scenario, release by placement, and show a loaded AdsContainer in a view, returning whether it
 * was shown.
 */
package ads.router

import android.content.Context
import android.view.ViewGroup
import com.fenvaro.promotion.ads.helper.AdsHelper
import container.AdsContainer

/**
 * 原生广告接口
 */
interface NativeAdApi : AdLifecycle {

    /**
     * 加载原生广告
     */
    fun load(
        placementId: Int, loadPosition: Int, loadType: Int, styleType: Int, context: Context,
        warpContainer: ViewGroup, callback: AdsHelper.LoadListener?, scenario: String
    )

    fun loadWithScenario(
        context: Context, placementId: Int, loadPosition: Int, num: Int, scenario: String,
        nativeStyleType: Int, callback: AdsHelper.PreloadListener?
    )

    /**
     * 销毁广告
     */
    fun destroy(placementId: Int, warpContainer: ViewGroup?)

    /**
     * 展示广告
     */
    fun showInView(container: AdsContainer?, warpContainer: ViewGroup?): Boolean
}
