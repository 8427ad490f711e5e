package ads.holder

import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import container.AdsContainer

/** A loaded native ad, with the view it is shown in once bound; destroyed on release. */
class NativeAdHolder(private val nativeAd: NativeAd, private var adView: View? = null) : AdsContainer {
    override fun getAd(): Any = nativeAd

    override fun getAdView(): View? = adView

    override fun release() {
        nativeAd.destroy()
        adView = null
    }
}
