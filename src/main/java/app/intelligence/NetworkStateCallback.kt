package app.intelligence

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps a NetworkStateMonitor up to date. Kind 0 is registered for every network with internet
 * and tracks their capabilities; kind 1 is the default-network callback and tracks which network
 * is active.
 */
class NetworkStateCallback(private val monitor: NetworkStateMonitor, private val kind: Int) :
    ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        if (kind == 1) monitor.activeNetwork = network
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        if (kind == 1) {
            monitor.activeNetwork = network
        } else {
            synchronized(monitor.knownNetworks.lock) { monitor.knownNetworks.value[network] = networkCapabilities }
        }
    }

    override fun onLost(network: Network) {
        if (kind == 1) {
            if (monitor.activeNetwork == network) monitor.activeNetwork = null
        } else {
            synchronized(monitor.knownNetworks.lock) { monitor.knownNetworks.value.remove(network) }
        }
    }
}
