/*
 * Turns connectivity callbacks into true/false updates posted to the monitor: onAvailable posts
 * true, onLost posts false, and a capability change posts whether the network counts as connected.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkStateCallback(
    private val monitor: NetworkStateMonitor,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        NetworkStateMonitor.postStateUpdate(monitor, true)
    }

    override fun onLost(network: Network) {
        NetworkStateMonitor.postStateUpdate(monitor, false)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Both flags are needed, so a network that has internet but is not validated posts false.
        val isConnected = hasInternet && isValidated
        NetworkStateMonitor.postStateUpdate(monitor, isConnected)
    }
}
