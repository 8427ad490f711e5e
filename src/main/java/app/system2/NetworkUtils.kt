/*
 * Three extensions, each forwarding to the same-named platform member; Kotlin resolves the call in
 * each body to that member, not back to the extension.
 */
package app.system2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getNetworkCapabilities(network: Network?):NetworkCapabilities?=getNetworkCapabilities(network)

fun NetworkCapabilities.hasCapability(capability: Int):Boolean=hasCapability(capability)

fun ConnectivityManager.unregisterNetworkCallback(networkCallback:ConnectivityManager.NetworkCallback)=unregisterNetworkCallback(networkCallback)
