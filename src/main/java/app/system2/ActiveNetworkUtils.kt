/*
 * Forwards to ConnectivityManager's own getActiveNetwork; the member wins call resolution, so the
 * body does not recurse.
 */
package app.system2

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? = getActiveNetwork()
