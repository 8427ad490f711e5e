/*
 * Handles the result of an app-open ad load while a waiting dialog is on screen. On success the
 * dialog is closed, and the first ad source with a loaded AppOpenAdApi from getAd(3) is asked to
 * show it; an earned reward reaches the callback through AdCompletionListener. On failure an
 * interstitial is tried instead. DialogAdListener closes the dialog once that ad shows and reports
 * true when it is dismissed. If no interstitial can be shown, the dialog is closed and a
 * loading-failed toast appears.
 */
package app.ads2

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.widget.Toast
import ads.router.AppOpenAdApi
import callback.AdShowCallback
import collage.photocollage.editor.collagemaker.R
import com.fenvaro.promotion.ads.helper.AdsHelper

class AdShowHandler(
    private val application: Application,
    private val activity: Activity,
    private val dialog: AlertDialog,
    private val callback: (Boolean) -> Unit
) : AdsHelper.AppOpenLoadCallback {

    class DialogAdListener(
        private val dialog: AlertDialog,
        private val callback: (Boolean) -> Unit
    ) : AdShowCallback {
        override fun onAdDismissed() { callback.invoke(true) }
        override fun onAdShowed() { dialog.dismiss() }
    }

    override fun onAdLoaded(ad: Any?) {
        dialog.dismiss()
        val adsHelper = AdsHelper.getInstance(application)
        val currentActivity = activity
        val completionListener = AdCompletionListener(callback)
        // Only try to show when one of the ad sources has a loaded ad of type 3
        var hasLoadedAd = false
        // This first pass only checks for a loaded ad. If no source has one, nothing is shown and
        // the callback is never called.
        for (source in adsHelper.adSources) {
            val sourceAd = source.getAd(3)
            if (sourceAd is AppOpenAdApi && sourceAd.isLoaded()) {
                hasLoadedAd = true
                break
            }
        }
        if (hasLoadedAd) {
            for (source in adsHelper.adSources) {
                val sourceAd = source.getAd(3)
                // Sources are tried in list order, and the first show that returns true ends the
                // method.
                if (sourceAd is AppOpenAdApi && sourceAd.show(currentActivity, completionListener)) {
                    return
                }
            }
        }
    }

    override fun onAdFailedToLoad(errorMsg: String) {
        if (!AdsHelper.getInstance(application).showInterstitialAd(activity, "", true,
                DialogAdListener(dialog, callback))) {
            dialog.dismiss()
            Toast.makeText(activity,
                R.string.ai_effect_loading_failed_toast_tip,
                Toast.LENGTH_LONG).show()
        }
    }
}
