package provider

import android.content.Context
import android.view.ViewGroup
import com.fenvaro.promotion.ads.helper.AdsHelper

/** A banner rule behind one placement id of a BannerAdRouter. */
interface BannerAdProvider {
    fun load(
        context: Context, loadPosition: Int, warpContainer: ViewGroup, scenario: String,
        width: Int, height: Int, styleType: Int, callback: AdsHelper.BannerLoadCallback?
    )

    fun showIn(warpContainer: ViewGroup)

    fun clear()
}
