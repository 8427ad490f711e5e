/*
 * Connects the AI module to the ad helper and to a usage counter kept in default shared
 * preferences. showMelriVanAd asks the helper to show an ad whose completion runs the callback,
 * and runs the callback at once if the helper reports no ad shown. onFinishMelriVanProcess
 * increments the free use count on the IO dispatcher.
 */
package com.fenvaro.photos.collage.melrivan

import ads.AdDisplayCallback
import aiset.MelriVanCallback
import android.content.Context
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.fenvaro.promotion.ads.helper.AdsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AISetModuleCallback : MelriVanCallback {

    fun showMelriVanAd(
        activity: FragmentActivity,
        callback: () -> Unit
    ): Boolean {
        val application = activity.application
        application?.let {
            // The result is true whenever an application exists, whether or not an ad was shown;
            // false only when the application is null.
            if (!AdsHelper.getInstance(it).showAd(
                    activity,
                    "",
                    true, AdCallback(callback)
                )
            ) {
                callback.invoke()
            }
            return true
        }
        return false
    }

    fun onFinishMelriVanProcess(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            val freeUseCount = sharedPreferences.getInt("key_ai_effect_free_use_count", 0)
            sharedPreferences.edit {
                putInt("key_ai_effect_free_use_count", freeUseCount + 1)
            }
        }
    }

    class AdCallback(val callback: () -> Unit) : AdDisplayCallback {
        override fun onComplete() {
            callback.invoke()
        }

        /**
         * Cancelling leaves the callback unrun.
         */
        override fun onCancel() {

        }
    }
}
