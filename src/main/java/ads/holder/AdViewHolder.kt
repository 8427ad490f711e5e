package ads.holder

import android.view.View
import com.google.android.gms.ads.AdView
import container.AdsContainer

/** A loaded banner: its AdView, destroyed on release. */
class AdViewHolder(@JvmField val adView: AdView) : AdsContainer {
    override fun getAd(): Any = adView

    override fun getAdView(): View = adView

    override fun release() {
        adView.destroy()
    }
}
