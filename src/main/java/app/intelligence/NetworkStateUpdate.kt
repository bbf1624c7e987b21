/*
 * Function object that a caller applies to its own network cache to get a NetworkInfo2. Each call
 * either reuses the cached entry for the network or builds a new entry and writes it into that
 * map. The map belongs to the caller.
 */
package app.intelligence

import android.net.Network
import android.net.NetworkCapabilities
import app.memory.search.SocketBinding

/**
 * Returns the cached entry for [network] when its flags are unchanged; otherwise builds
 * a new entry from the current capabilities and stores it in the cache.
 */
internal class NetworkStateUpdate(
    private val network: Network,
    private val cellular: Boolean,
    private val metered: Boolean,
    private val backgroundRestricted: Boolean,
    private val capabilities: NetworkCapabilities,
) : (HashMap<Network, NetworkInfo2>) -> NetworkInfo2 {
    override fun invoke(cache: HashMap<Network, NetworkInfo2>): NetworkInfo2 {
        val existing = cache[network]
        if (existing != null) {
            // Only these three flags decide reuse: a cached entry whose transport has changed but
            // whose flags match is still returned.
            if (existing.isCellular == cellular &&
                existing.isExpensive == metered &&
                existing.isConstrained == backgroundRestricted
            ) return existing
        }
        // The first transport that matches wins, so a network that reports both Wi-Fi and VPN is
        // labelled "wifi".
        val transport = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
            else -> "other"
        }
        // The new entry ties both its socket factory and its DNS binding to this specific network.
        val info = NetworkInfo2(
            transport = transport, isCellular = cellular, isExpensive = metered,
            isConstrained = backgroundRestricted,
            socketFactory = network.socketFactory,
            dns = SocketBinding(network, 10),
        )
        // Replaces any stale entry for the same network.
        cache[network] = info
        return info
    }
}
