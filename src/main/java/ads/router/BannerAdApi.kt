package ads.router

import android.content.Context
import android.view.ViewGroup
import ads.AdListener

/**
 * Banner广告接口
 */
interface BannerAdApi : AdLifecycle {

    /**
     * 加载横幅广告
     *
     * @param context       上下文
     * @param placementId   广告位ID
     * @param loadPosition  加载广告的位置
     * @param warpContainer 广告容器
     * @param scenario      加载广告的场景
     * @param width         广告宽度
     * @param height        广告高度
     * @param styleType     广告布局样式
     * @param callback      广告加载回调
     */
    fun load(
        context: Context, placementId: Int, loadPosition: Int, warpContainer: ViewGroup,
        scenario: String, width: Int, height: Int, styleType: Int, callback: AdListener
    )

    /**
     * 显示广告
     *
     * @param placementId  广告位ID
     * @param warpContainer 广告容器
     */
    fun showIn(placementId: Int, warpContainer: ViewGroup)
}
