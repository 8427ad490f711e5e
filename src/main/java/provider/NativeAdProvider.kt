package provider

import android.content.Context
import android.view.ViewGroup
import com.fenvaro.promotion.ads.helper.AdsHelper
import container.AdsContainer

/** A native ad style behind one placement id of a NativeAdRouter. */
interface NativeAdProvider {
    fun load(
        context: Context, loadPosition: Int, warpContainer: ViewGroup, scenario: String,
        styleType: Int, loadType: Int, callback: AdsHelper.NativeLoadCallback?
    )

    fun destroy(warpContainer: ViewGroup?)

    fun loadWithScenario(
        context: Context, loadPosition: Int, num: Int, scenario: String, nativeStyleType: Int,
        callback: AdsHelper.NativeBatchLoadCallback?
    )

    fun showInView(container: AdsContainer?, warpContainer: ViewGroup?): Boolean

    fun clear()
}
