package app.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper

/**
 * Restarts the family photo sync when the device gets a network that is not metered, so a pass
 * that stopped waiting for Wi-Fi continues (callbacks arrive off the main thread).
 */
class NetworkWatcher(private val owner: FamilyPhotoSync) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            Handler(Looper.getMainLooper()).post { owner.startSync() }
        }
    }
}
