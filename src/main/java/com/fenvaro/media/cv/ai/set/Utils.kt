/*
 * Reports whether the active network has internet access that the system has validated, with the
 * check bounded in time.
 */
package com.fenvaro.media.cv.ai.set

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class Utils {
    companion object {
        @SuppressLint("ServiceCast")
        suspend fun isNetworkValidated(context: Context): Boolean {
            // The lookup runs on the IO dispatcher; if it takes longer than 3000 ms, withTimeout
            // throws TimeoutCancellationException to the caller instead of returning false.
            return withContext(Dispatchers.IO) {
                withTimeout(3000L) {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // When there is no default network, activeNetwork is null,
                    // getNetworkCapabilities returns null, and the result is false.
                    val nc =  cm.getNetworkCapabilities(cm.activeNetwork)
                    // VALIDATED means the system has confirmed internet access on this network,
                    // which is a stronger condition than simply being connected.
                    nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                }
            }
        }
    }
}
