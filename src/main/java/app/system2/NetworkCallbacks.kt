/*
 * Forwards to ConnectivityManager's own registerDefaultNetworkCallback, which takes precedence
 * over this extension.
 */
package app.system2

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback)=registerDefaultNetworkCallback(networkCallback)
