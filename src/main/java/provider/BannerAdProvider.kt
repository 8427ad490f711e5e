package provider

import android.content.Context
import android.view.ViewGroup
import ads.AdListener

/** A banner rule behind one placement id of a BannerAdRouter. */
interface BannerAdProvider {
    /** Loads a banner into viewGroup, with its background, close icon and the icon's padding. */
    fun loadBanner(
        context: Context, layoutColor: Int, viewGroup: ViewGroup, scenario: String,
        closeLayout: Int, closeId: Int, scenarioFlag: Int, callback: AdListener
    )

    /** Shows again the banner that was loaded for viewGroup. */
    fun showIn(viewGroup: ViewGroup)

    fun destroyBanner(viewGroup: ViewGroup)

    fun clear()
}
